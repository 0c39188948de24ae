/*
 * Serves as the MIDlet entry point. startApp only hands start-up to a VservManager built from a
 * configuration table. startMainApp, a VservInterface method, opens MenuGame unless pauseApp has
 * run, in which case resumeMIDlet leaves the screen alone. switchDisplayable sets the current
 * screen, showing an alert first when one is given, and exitMIDlet clears the screen before ending
 * the MIDlet.
 */
package net.zensalia.caromini;

import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import vAdEngine.VservInterface;
import vAdEngine.VservManager;

public class CaroMini extends MIDlet implements VservInterface
{
    private boolean midletPaused = false;
    String zoneID = "YOUR_ZONE_ID";
    private Displayable vservDisplayable;

    public void startMIDlet()
    {
        switchDisplayable(null, new MenuGame(this));
    }

    public Display display = Display.getDisplay(this);

    public void resumeMIDlet()
    {
    }

    public void switchDisplayable(Alert alert, Displayable nextDisplayable)
    {
        Display display = getDisplay();
        if (alert == null)
        {
            display.setCurrent(nextDisplayable);
        }
        else
        {
            display.setCurrent(alert, nextDisplayable);
        }
    }

    public void showMidAd()
    {
        Hashtable vservConfigTableAd = new Hashtable();
        // The keys zoneId, viewMandatory and showAt configure VservManager; only the showAt value
        // differs from the table in startApp.
        vservConfigTableAd.put("zoneId", zoneID);
        vservConfigTableAd.put("viewMandatory", "true");
        vservConfigTableAd.put("showAt", "mid");
        new VservManager(this, vservConfigTableAd);
    }

    public Display getDisplay()
    {
        return Display.getDisplay(this);
    }

    public void exitMIDlet()
    {
        // The display is cleared before destroyApp and notifyDestroyed end the MIDlet.
        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }

    public void startApp()
    {
        Hashtable vservConfigTableAd = new Hashtable();
        vservConfigTableAd.put("zoneId", zoneID);
        vservConfigTableAd.put("viewMandatory", "true");
        vservConfigTableAd.put("showAt", "start");
        new VservManager(this, vservConfigTableAd);
    }

    public void pauseApp()
    {
        midletPaused = true;
    }

    public void destroyApp(boolean unconditional)
    {
    }

    public void resumeMainApp()
    {
    }

    public void startMainApp()
    {
        if (midletPaused)
        {
            resumeMIDlet();
        }
        else
        {
            startMIDlet();
        }

        // The flag is cleared on both paths, so a later call opens the menu again.
        midletPaused = false;
    }

    public void constructorMainApp()
    {
    }

    public void more()
    {
        try
        {
            // Asks the platform to open a store web page; a ConnectionNotFoundException is only
            // printed.
            platformRequest("http://store.ovi.com/publisher/examplepublisher/?clickSource=search");
        }
        catch (ConnectionNotFoundException e)
        {
            e.printStackTrace();
        }
    }
}
