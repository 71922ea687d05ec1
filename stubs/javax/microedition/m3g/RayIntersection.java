package javax.microedition.m3g;

/**
 * Stand-in for the phone's 3D renderer, JSR 184 (not available here): the
 * result of a pick, which never hits anything here.
 */
public class RayIntersection {
}
