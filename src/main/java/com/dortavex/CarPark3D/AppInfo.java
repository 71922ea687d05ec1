/*
 * Shared static slots for descriptor values. They start null, or zero for smidValue, until
 * something assigns them.
 */
package com.dortavex.CarPark3D;

/**
 * <p>Values read from the application descriptor.</p>
 */
public final class AppInfo {

    public static String version;
    public static String vendor;
    public static String name;
    public static String smid;
    public static String stats;
    public static String iof;
    public static int smidValue;
}
