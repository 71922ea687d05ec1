package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the smapps ad SDK's in-game banners and loading ads (not
 * available here). No banner is drawn and there is never a loading ad, so
 * the game goes on to the state it was waiting for.
 */
public final class MenuOverlay {

    public static int STATE_LOADED = 2;

    public static MenuOverlay create(MIDlet midlet, int width, int height, Canvas canvas, AdsCallback callback, String paid) {
        return new MenuOverlay();
    }

    public void setVisible(boolean visible) {
    }

    public void setKeys(boolean up, boolean down) {
    }

    public void draw(Graphics g, int x, int y) {
    }

    // Answers whether a loading ad is still drawn.
    public boolean drawLoading(Graphics g) {
        return false;
    }

    public int getHudY() {
        return 0;
    }

    public int getBottomHeight() {
        return 0;
    }

    public void onPointer(int x, int y) {
    }

    public void notifyKey(int keyCode) {
    }
}
