package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the phone's 3D renderer, JSR 184 (not available here). There
 * is no scene to draw: rendering fills the bound target with one plain colour.
 */
public class Graphics3D {

    private static Graphics3D instance;
    private Graphics target;

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    public void bindTarget(Object target) {
        this.target = (Graphics) target;
    }

    public void render(World world) {
        int color = target.getColor();
        target.setColor(0xA0A0A0);
        target.fillRect(target.getClipX(), target.getClipY(), target.getClipWidth(), target.getClipHeight());
        target.setColor(color);
    }

    public void releaseTarget() {
        target = null;
    }
}
