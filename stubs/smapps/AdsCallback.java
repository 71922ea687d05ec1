package smapps;

/**
 * Stand-in for the smapps ad SDK (not available here): the game canvas that
 * a MenuOverlay reports to.
 */
public interface AdsCallback {

    void onAdAction(int action);

    void onAdRefresh();
}
