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
         this.owner.statusResponse = null;
         byte[] response;
         if ((response = AdsManager.request(this.owner, AdsManager.getStatusUrl(this.owner), (Hashtable)null)) != null) {
            this.owner.statusResponse = new String(response);
         }

         if (this.owner.statusResponse != null && this.owner.statusResponse.equalsIgnoreCase("ON")) {
            AdsManager.setAdsOn(this.owner, true);
         } else {
            AdsManager.setAdsOn(this.owner, false);
         }

         // Report only on every 12th tick
         if (this.appId != null && AdsManager.isAdsEnabled(this.owner) && AdsManager.nextTick() % 12 == 0) {
            AdsManager.request(this.owner, this.appId, (Hashtable)null);
            Hashtable params;
            (params = new Hashtable()).put("SMAppID", new StringBuffer().append("").append(AdsManager.getSmAppId(this.owner)).toString());
            params.put("PlatformID", "3");
            params.put("AdsNetworkID", this.owner.adsNetworkId);
            AdsManager.request(this.owner, AdsManager.getReportUrl(this.owner), params);
         }

      } catch (Exception e) {
         System.out.println(new StringBuffer().append(" Exception  in handleInnerActiveSuv = ").append(e).toString());
      }
   }
}
