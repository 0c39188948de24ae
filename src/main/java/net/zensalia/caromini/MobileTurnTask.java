/*
 * Runs the computer's move on the owner's Timer thread, records it for undo, returns the turn to
 * the player, and ends the game with win code 2 if the computer won.
 */
package net.zensalia.caromini;

import java.util.TimerTask;

class MobileTurnTask extends TimerTask {
	final OneGameScreen owner;

	MobileTurnTask(OneGameScreen o) {
		owner = o;
	}

	public void run() {
		owner.al.decision();
		
		owner.current.addElement(new int[] { owner.al.current_me_X,
				owner.al.current_me_Y });
		
		// Giving the turn back and advancing both indicator sprites reverses what the player's
		// move did in pointerReleased.
		owner.isTurn = true;
		owner.mobileTurn.nextFrame();
		
		owner.yourTurn.nextFrame();
	

		if(owner.al.isMeWin()){
			owner.win=2;
			owner.isExpand=true;
			owner.gameOver = true;
			
			owner.repaint();
			
			owner.notifyMobileWinGame();
		
		}else{
			owner.repaint();
		}
	}
}
