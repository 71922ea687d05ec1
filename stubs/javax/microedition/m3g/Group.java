package javax.microedition.m3g;

/**
 * Stand-in for the phone's 3D renderer, JSR 184 (not available here). A node
 * keeps its position as plain numbers; it has no geometry, so nothing can be
 * picked, and rotating, showing and animating do nothing.
 */
public class Group extends Object3D {

    private float[] translation = new float[3];

    public void getTranslation(float[] xyz) {
        System.arraycopy(translation, 0, xyz, 0, 3);
    }

    public void setTranslation(float x, float y, float z) {
        translation[0] = x;
        translation[1] = y;
        translation[2] = z;
    }

    public void translate(float x, float y, float z) {
        translation[0] += x;
        translation[1] += y;
        translation[2] += z;
    }

    public void postRotate(float angle, float ax, float ay, float az) {
    }

    public void setOrientation(float angle, float ax, float ay, float az) {
    }

    public void setRenderingEnable(boolean enable) {
    }

    public int animate(int time) {
        return 0;
    }

    public boolean pick(int scope, float x, float y, Camera camera, RayIntersection ri) {
        return false;
    }
}
