/*
 * Starts the application. The constructor reads the descriptor properties into AppInfo, then uses
 * a stored flag and a purchase check to decide whether ads start. It also builds the menu and game
 * canvases that the other methods switch between. The flag is held in the static isRFWP, saved
 * through RecordStorage under checkAddKey, and compared with pasString ignoring case wherever it
 * is checked. MenuCanvas reaches this object through the static midlet field to open URLs, switch
 * canvases and stop the app through midpStop.
 */
package com.dortavex.CarPark3D;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import smapps.AdListener;
import smapps.AdManager;
import smapps.AdView;
import unnamed.ParkingCanvas;
import unnamed.PurchaseChecker;

/**
 * <p> This is class which extends the MIDlet class which starts application from here.
 * At here the splash screen is shown and all the canvases are initialized.</p>
 * <p> This class also implements AdListener; the ad manager is started when the app
 * starts and again when the app is stopped.
 */
public class CarPark3D extends MIDlet implements AdListener {

    /**
     * Set first in the constructor; callMainCanvas and callGameCanvas show canvases through it.
     */
    public static Display display;
    /**
     * Set in the constructor once the properties are read; MenuCanvas reads fulladSkipAction and
     * calls openUrl through it.
     */
    public static CarPark3D midlet;
    public static String pasString = "Yes";
    /**
     * Empty until the constructor loads it from storage; it is compared with pasString here and in
     * midpStop, and passed to AdView.create by MenuCanvas.
     */
    public static String isRFWP = "";

    private String checkAddKey = "CheckADD";

    private AdManager adManager;
    private boolean isAdSkipped = false;

    private String storeUrl = "http://store.ovi.com/publisher/Sample%20Publisher";

    public MenuCanvas mainCanvas;

    public ParkingCanvas gameCanvas;

    /**
     * MenuCanvas.paint sets this to 1 on every paint; commandAction handles the back command only
     * when it is 1, and applyPendingState does nothing when it is 2.
     */
    public int fulladSkipAction;

    public CarPark3D() {
        display = Display.getDisplay(this);
        try {
            // All property reads share one try block. An absent or non-numeric SMID makes parseInt
            // throw, so smidValue keeps its earlier value and the exception is swallowed.
            AppInfo.version = "Version " + this.getAppProperty("MIDlet-Version");
            AppInfo.vendor = this.getAppProperty("MIDlet-Vendor");
            AppInfo.name = this.getAppProperty("MIDlet-Name");
            AppInfo.smid = this.getAppProperty("SMID");
            AppInfo.stats = this.getAppProperty("STATS");
            AppInfo.iof = this.getAppProperty("IOF");
            this.getAppProperty("ZID");
            this.getAppProperty("IA-X-appID");
            this.getAppProperty("WWWD");
            AppInfo.smidValue = Integer.parseInt(AppInfo.smid);
        } catch (Exception e) {
        }
        // <editor-fold defaultstate="collapsed" desc="save flow">
        midlet = this;
        // Starts as an empty string so the null check and comparison below work even if the
        // purchase check throws.
        String checkFull = "";
        try {
             // An IOF value of "No", in any case, saves pasString before the flag is loaded, so
             // the load below returns pasString and the first branch runs.
             if (AppInfo.iof.equalsIgnoreCase("No")) {
                isRFWP = pasString;
                RecordStorage.saveValue(checkAddKey, pasString);
            }
            // The flag is read back from storage, so a value saved on an earlier launch also
            // selects the first branch.
            isRFWP = RecordStorage.loadValue(checkAddKey);
           
            // Flag set: the canvases are built and ads start at once, with no splash and no
            // purchase check.
            if (isRFWP.equalsIgnoreCase(pasString)) {
                mainCanvas = new MenuCanvas(this);
                createGameCanvas();
                startAds();
            } else {
                
                // The splash is made current before the purchase check runs, so it stays on screen
                // during the check.
                SplashCanvas splash = new SplashCanvas(this, false);
                display.setCurrent(splash);
                try {
                    PurchaseChecker.init();
                    checkFull = PurchaseChecker.check(AdView.productId);
                } catch (Exception e) {
                }
                // A null result is treated as empty so equalsIgnoreCase below cannot throw.
                if (checkFull == null) {
                    checkFull = "";
                }
                // Confirmed purchase: isAdSkipped is set and the flag is saved, so the next launch
                // takes the first branch directly.
                if (checkFull.equalsIgnoreCase(pasString)) {
                    isAdSkipped = true;
                    isRFWP = pasString;
                    RecordStorage.saveValue(checkAddKey, pasString);
                    mainCanvas = new MenuCanvas(this);
                    createGameCanvas();
                    startAds();
                } else {
                    mainCanvas = new MenuCanvas(this);
                    createGameCanvas();
                    // No purchase: the canvases exist but ads are not started; the splash is told
                    // to wait for a key.
                    splash.waitForKey = true;
                }
            }
        } catch (Exception e) {
        }

        // </editor-fold>

    }

    public void startApp() {
    }

   
    protected void destroyApp(boolean unconditional) {
        this.notifyDestroyed();
    }

    protected void pauseApp() {
    }
    
    /**
     * True only when the microedition.platform property is present and contains "501" anywhere; a
     * null property gives false.
     */
    public static boolean isNokiaAsha501(){
        boolean iamasha501=false;
        String support = System.getProperty("microedition.platform");
        if (support != null && support.indexOf("501") != -1) {
          iamasha501 = true;
        }
        return iamasha501;
    }

    /**
     * create the game canvas object
     */
    private void createGameCanvas() {
        gameCanvas = new ParkingCanvas(this);
    }

    /**
     * this method is call to open url
     *
     * @param url
     */
    public void openUrl(String url) {
        System.out.println("openUrl "+url);

        // An empty URL, or one not starting with "http", is replaced with storeUrl.
        if (url.length() == 0 || !url.startsWith("http")) {
            url = storeUrl;
        }
        try {
            System.out.println("openUrl " + url);

            // Exceptions from platformRequest are swallowed, so a failed request leaves the app
            // running unchanged.
            platformRequest(url);
        } catch (Exception ex) {
        }
    }

    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }

    public void callGameCanvas() {
        display.setCurrent(gameCanvas);
    }

    /**
     * Without the flag the app is destroyed at once; with it, a new AdManager is created and its
     * onExit is called instead.
     */
    public void midpStop() {
        if (!isRFWP.equalsIgnoreCase(pasString)) {
            destroyApp(true);
        } else {
            adManager = new AdManager(this, AppInfo.smidValue, AppInfo.stats, this);
            adManager.onExit();
        }
    }

    private void startAds() {
        // start ad
        adManager = new AdManager(this, AppInfo.smidValue, AppInfo.stats, this);
        // Each call builds a fresh AdManager and calls its onStart.
        adManager.onStart();
    }

    public void startMainApp() {
        if (isRFWP.equalsIgnoreCase(pasString) && !isAdSkipped) {
            SplashCanvas splash = new SplashCanvas(this, true);
            display.setCurrent(splash);
        } else {
            SplashCanvas splash = new SplashCanvas(this, true);
            display.setCurrent(splash);
        }

    }

    public void ExisMainApp() {
        // Same as destroyApp(true), which calls notifyDestroyed.
        destroyApp(true);
    }
}
