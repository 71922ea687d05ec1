/*
 * Holds the game's fixed user-facing texts as public static fields. A static initializer fills
 * them once, when the class is first used, so every reader sees the same strings from its first
 * access on.
 */
package com.dortavex.CarPark3D;

public final class AppStrings {

    /**
     * Privacy policy address, kept here only as a plain string.
     */
    public static String privacyUrl;
    public static String publisherNote;
    public static String controlsHelp;

    static {
        privacyUrl = "http://studio.example/privacypolicy.html";

        // Publisher text, shown as written.
        publisherNote = "The games have been developed by Example Games only for bringing immense fun and real joy of playing best quality mobile games to the users.";
        // The four control hints are joined with plain + and no separator, so they form one run-on
        // string; any line breaking is left to the code that draws it.
        controlsHelp = "Press Right key / touch Right button to move Car in right side."
                + "Press Left key / touch left button to move Car in left side."
                + "Press Down key / touch on down button to bacward Car."
                + "Press Up key / touch on screen to forward the Car.";
        String[] statusText = new String[]{
                    "Level Successfully Completed.",
                    "Level Successfully Completed." + "Destroy only enemy ships and achive 100 points for the Next level." + "Press any key / Touch on screen.",
                    "Level Successfully Completed." + "Destroy only enemy ships and achive 100 points for the Next level." + "Press any key / Touch on screen.",
                    "Level Successfully Completed." + "Destroy only enemy ships and achive 100 points for the Next level." + "Press any key / Touch on screen.",
                    "Level Successfully Completed." + "Destroy only enemy ships and achive 100 points for the Next level." + "Press any key / Touch on screen.",
                    "Level Successfully Completed." + "Destroy only enemy ships and achive 100 points for the Next level." + "Press any key / Touch on screen.",
                    "Level Successfully Completed." + "Destroy only enemy ships and achive 100 points for the Next level." + "Press any key / Touch on screen.",
                    "Level Successfully Completed." + "Destroy only enemy ships and achive 100 points for the Next level." + "Press any key / Touch on screen.",
                    "Level Successfully Completed." + "Destroy only enemy ships and achive 100 points for the Next level." + "Press any key / Touch on screen.",
                    "Level Successfully Completed." + "Destroy only enemy ships and achive 100 points for the Next level." + "Press any key / Touch on screen."
                };
    }
}
