/*
 * Sprite that slices its image into a grid of equal frames, using the given column and row counts,
 * and places it at the given position.
 */
package net.zensalia.caromini;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class MySprite extends Sprite{
	public MySprite(Image image,int frameColumn,int frameRow,int x,int y){
		
		super(image);
		int frameWidth=image.getWidth()/frameColumn;
		int frameHeight=image.getHeight()/frameRow;
		setImage(image,frameWidth,frameHeight);
		this.setPosition(x,y);
		
		
	}
}
