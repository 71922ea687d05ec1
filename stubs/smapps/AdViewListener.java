package smapps;

/**
 * Stand-in for the smapps ad SDK (not available here): the menu canvas that
 * an AdView reports to.
 */
public interface AdViewListener {

    void applyPendingState(int eventId);

    void requestRedraw();
}
