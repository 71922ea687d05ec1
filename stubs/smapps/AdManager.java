package smapps;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the smapps ad SDK's manager (not available here). No ad is
 * shown, so starting hands straight back to the app and exiting straight to
 * its exit.
 */
public final class AdManager {

    private AdListener listener;

    public AdManager(MIDlet midlet, int smid, String stats, AdListener listener) {
        this.listener = listener;
    }

    public void onStart() {
        listener.startMainApp();
    }

    public void onExit() {
        listener.ExisMainApp();
    }
}
