package javax.microedition.m3g;

import java.io.IOException;

/**
 * Stand-in for the phone's 3D renderer, JSR 184 (not available here). No
 * scene file is read: every load gives an empty world.
 */
public class Loader {

    public static Object3D[] load(String name) throws IOException {
        return new Object3D[]{new World()};
    }
}
