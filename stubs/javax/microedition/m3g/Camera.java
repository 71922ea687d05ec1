package javax.microedition.m3g;

/**
 * Stand-in for the phone's 3D renderer, JSR 184 (not available here). A
 * camera is a node here, so that any node found in the world can be one.
 */
public class Camera extends Group {

    public static final int GENERIC = 48;

    // Answers GENERIC: there is no projection to fit the screen to.
    public int getProjection(float[] params) {
        // Always GENERIC, and params is left untouched; the JSR 184 Camera answers whichever
        // projection was last set on it.
        return GENERIC;
    }
}
