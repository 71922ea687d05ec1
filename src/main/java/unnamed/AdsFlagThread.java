/*
 * Runs on its own thread and hands the stored flag to AdsManager.setEnabledState for the given
 * manager.
 */
package unnamed;

final class AdsFlagThread extends Thread {
   private final boolean enabled;
   private final AdsManager owner;

   AdsFlagThread(AdsManager owner, boolean enabled) {
      this.owner = owner;
      this.enabled = enabled;
   }

   public final void run() {
      AdsManager.setEnabledState(this.owner, this.enabled);
   }
}
