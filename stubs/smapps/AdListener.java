package smapps;

/**
 * Stand-in for the smapps ad SDK (not available here): the app the ad
 * manager hands back to when it starts and when it exits.
 */
public interface AdListener {

    void startMainApp();

    void ExisMainApp();
}
