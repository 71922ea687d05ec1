/*
 * Checks that with the platform property naming a Nokia Asha 501 the menu drops its last item, a
 * help page draws no back button in its corner and leaves by its back command, and the right soft
 * key ends the MIDlet. The property is put back afterwards so later tests run as the plain
 * emulator.
 */
package com.dortavex.CarPark3D;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.app.util.MIDletSystemProperties;

public class AshaTest {

    static final int BACK_BUTTON = 0xD32F2F;

    @Test
    public void asha501MenuHasNoExitGoesBackByCommandAndExitsOnRightSoftKey() throws Exception {
        MIDletSystemProperties.setProperty("microedition.platform", "Nokia Asha 501");
        try {
            MenuCanvas menu = Phone.startAtMenu(false);
            CarPark3D midlet = CarPark3D.midlet;
            Phone.key(-3);
            // Going back from the first item wraps to the fourth, so only four items remain here.
            assertEquals(MenuTest.ITEMS[3], MenuTest.item());
            Phone.key(-4);
            Phone.key(-4);
            Phone.key(-5);
            Phone.paint();
            assertFalse(BACK_BUTTON == Phone.pixel(Phone.paint(), Phone.WIDTH - 2, Phone.HEIGHT - 2));
            menu.commandAction((Command) Phone.field(menu, "backCommand"), menu);
            assertEquals(MenuTest.ITEMS[0], MenuTest.item());
            Phone.key(-7);
            Phone.waitForDestroyed(midlet);
        } finally {
            MIDletSystemProperties.setProperty("microedition.platform", "MicroEmulator");
        }
    }
}
