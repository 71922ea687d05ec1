package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the smapps ad SDK's menu banners and full-screen ads (not
 * available here). No banner is drawn and there is never a full-screen ad,
 * so the menu goes on to the page it was waiting for.
 */
public final class AdView {

    public static String productId = "";
    public static int adClosedEvent = 1;

    public static AdView create(MIDlet midlet, int width, int height, Canvas canvas, AdViewListener listener, String paid) {
        return new AdView();
    }

    public void setActive(boolean active) {
    }

    public void setFullScreen(boolean fullScreen) {
    }

    public void setFocus(boolean header, boolean footer) {
    }

    public void draw(Graphics g, int x, int y) {
    }

    // Answers whether a full-screen ad was drawn.
    public boolean drawFullScreen(Graphics g) {
        return false;
    }

    public int getHeaderHeight() {
        return 0;
    }

    public int getFooterHeight() {
        return 0;
    }

    public void pointerPressed(int x, int y) {
    }

    public void keyPressed(int keyCode) {
    }
}
