package javax.microedition.m3g;

/**
 * Stand-in for the phone's 3D renderer, JSR 184 (not available here): the
 * base of every loaded node.
 */
public class Object3D {
}
