package javax.microedition.m3g;

import java.util.Hashtable;

/**
 * Stand-in for the phone's 3D renderer, JSR 184 (not available here). There
 * is no scene: each user ID finds a blank node of its own.
 */
public class World extends Group {

    private Hashtable nodes = new Hashtable();
    private Camera activeCamera = new Camera();

    public Camera getActiveCamera() {
        return activeCamera;
    }

    public Object3D find(int userID) {
        Integer key = new Integer(userID);
        Object3D node = (Object3D) nodes.get(key);
        if (node == null) {
            node = new Camera();
            nodes.put(key, node);
        }
        return node;
    }
}
