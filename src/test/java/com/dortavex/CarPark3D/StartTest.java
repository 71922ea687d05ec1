/*
 * Starts the MIDlet from two descriptors and checks what each start stores and shows, and that
 * RecordStorage replaces a value rather than adding a record. The ad-supported start stores "Yes"
 * under CheckADD, shows the logo, ignores keys until the splash asks for one, and then moves on to
 * the splash. The purchase-check start leaves both the stored value and isRFWP empty.
 */
package com.dortavex.CarPark3D;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest {

    static final int LOGO = 0xF57C00;
    static final int SPLASH = 0x2E7D32;

    @Test
    public void adSupportedStartShowsLogoThenSplashAndOpensMenuOnKeyOnceItAsks() throws Exception {
        Phone.start(Phone.JAD);
        assertEquals("Yes", RecordStorage.loadValue("CheckADD"));
        assertEquals(LOGO, Phone.pixel(Phone.paint(), 120, 160));
        Phone.key(-5);
        // A key pressed while the logo is still up must not leave the splash screen.
        assertTrue("a key before the prompt is ignored", Phone.current() instanceof SplashCanvas);
        Image screen = Phone.paint();
        // The logo gives way to the splash picture within five painted frames.
        for (int i = 0; i < 5 && Phone.pixel(screen, 120, 160) == LOGO; i++) {
            screen = Phone.paint();
        }
        assertEquals(SPLASH, Phone.pixel(screen, 120, 160));
        Phone.passSplash(false);
    }

    @Test
    public void purchaseCheckStartAnswersUnpaidStoresNothingAndWaitsForKey() throws Exception {
        Phone.start("src/test/resources/purchase-check.jad");
        assertEquals("", RecordStorage.loadValue("CheckADD"));
        assertEquals("", CarPark3D.isRFWP);
        assertEquals(LOGO, Phone.pixel(Phone.paint(), 120, 160));
        Phone.passSplash(false);
    }

    @Test
    public void recordStorageReplacesASavedValueAndReadsEmptyForANewKey() throws Exception {
        Phone.start(Phone.JAD);
        assertEquals("", RecordStorage.loadValue("levelun"));
        RecordStorage.saveValue("levelun", "3");
        assertEquals("3", RecordStorage.loadValue("levelun"));
        // The number of records is taken before saving the key a second time, so the test can show
        // the value was replaced in place.
        int records = RecordStore.openRecordStore("loveSMS_11", false).getNumRecords();
        RecordStorage.saveValue("levelun", "4");
        assertEquals("4", RecordStorage.loadValue("levelun"));
        assertEquals(records, RecordStore.openRecordStore("loveSMS_11", false).getNumRecords());
        assertEquals("Yes", RecordStorage.loadValue("CheckADD"));
    }
}
