package vAdEngine;

/**
 * Stand-in for the ad SDK: the callbacks through which VservManager hands control back to the
 * MIDlet.
 */
public interface VservInterface
{
    void startMainApp();

    void resumeMainApp();
}
