/*
 * Asks the ad server whether ads are on and records the answer in the shared AdsManager, and
 * sometimes also sends a usage report. Any exception is caught and printed, so a failed request
 * never escapes the run method.
 */
package unnamed;

import java.util.Hashtable;

final class AdsStatusTask implements Runnable {
   private final String appId;
   private final AdsManager owner;

   AdsStatusTask(AdsManager owner, String appId) {
      this.owner = owner;
      this.appId = appId;
   }

   public final void run() {
      try {
         // Cleared first so that a request that fails or returns null leaves no stale answer, and
         // ads are then switched off below.
         this.owner.statusResponse = null;
         byte[] response = AdsManager.request(this.owner, AdsManager.getStatusUrl(this.owner), null);
         if (response != null) {
            this.owner.statusResponse = new String(response);
         }

         // Only the exact text "ON", in any letter case, turns ads on; any other reply, or none,
         // turns them off.
         if (this.owner.statusResponse != null && this.owner.statusResponse.equalsIgnoreCase("ON")) {
            AdsManager.setAdsOn(this.owner, true);
         } else {
            AdsManager.setAdsOn(this.owner, false);
         }

         // Report only on every 12th tick
         if (this.appId != null && AdsManager.isAdsEnabled(this.owner) && AdsManager.nextTick() % 12 == 0) {
            // Sends a request using appId in the same position as the URLs in the other calls,
            // with no parameters, and then posts the report fields to the report URL.
            AdsManager.request(this.owner, this.appId, null);
            Hashtable params = new Hashtable();
            params.put("SMAppID", "" + AdsManager.getSmAppId(this.owner));
            params.put("PlatformID", "3");
            params.put("AdsNetworkID", this.owner.adsNetworkId);
            AdsManager.request(this.owner, AdsManager.getReportUrl(this.owner), params);
         }

      } catch (Exception e) {
         System.out.println(" Exception  in handleInnerActiveSuv = " + e);
      }
   }
}
