package vAdEngine;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK: it shows no ad and hands control straight back to the MIDlet,
 * startMainApp for the "start" placement and resumeMainApp for any other.
 */
public class VservManager
{
    public VservManager(MIDlet midlet, Hashtable config)
    {
        VservInterface app = (VservInterface) midlet;
        if ("start".equals(config.get("showAt")))
        {
            app.startMainApp();
        }
        else
        {
            app.resumeMainApp();
        }
    }
}
