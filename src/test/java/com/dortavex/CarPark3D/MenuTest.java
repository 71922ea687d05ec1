/*
 * Drives the main menu and its pages through the headless phone and identifies what is shown by
 * single pixel colours of the placeholder art. The tests cover moving through the five items with
 * wrap-around, selecting by key or touch, the wrapped and scrolling help text, the About page and
 * its privacy button, and Exit. Private fields such as the help text's lines and scroll offset are
 * read by reflection. Each test starts the MIDlet afresh with Phone.startAtMenu or Phone.start.
 */
package com.dortavex.CarPark3D;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MenuTest {

    // Colours of the placeholder art: menu items 1-5, the Play page's option, the pages' backgrounds
    static final int[] ITEMS = {0xC62828, 0x6A1B9A, 0x1565C0, 0x00838F, 0x4E342E};
    static final int OPTION = 0x00695C;
    static final int HELP_PAGE = 0x3C0F01;
    static final int LOGO = 0xF57C00;
    static final int PRIVACY_SELECTED = 0x0D47A1;
    /**
     * The menu row sits 13 percent above the bottom: 320 - 320 * 13 / 100 = 320 - 41 = 279.
     */
    static final int MENU_Y = Phone.HEIGHT - Phone.HEIGHT * 13 / 100;

    /**
     * The colour at the middle of the menu row tells which item is selected.
     */
    static int item() throws Exception {
        return Phone.pixel(Phone.paint(), Phone.WIDTH / 2, MENU_Y);
    }

    @Test
    public void menuMovesWithWrapAroundAndSelectsByFireOrTouch() throws Exception {
        Phone.startAtMenu(false);
        assertEquals(ITEMS[0], item());
        Phone.key(-3);
        assertEquals(ITEMS[4], item());
        Phone.key(-4);
        assertEquals(ITEMS[0], item());
        // A touch on the right side steps to the next item, one on the left to the previous item,
        // and one in the middle selects the item shown.
        Phone.touch(Phone.WIDTH - 5, MENU_Y);
        assertEquals(ITEMS[1], item());
        Phone.touch(5, MENU_Y);
        assertEquals(ITEMS[0], item());
        Phone.touch(Phone.WIDTH / 2, MENU_Y);
        // Selecting the first item opens the Play page, whose option is checked at y 113.
        assertEquals(OPTION, Phone.pixel(Phone.paint(), Phone.WIDTH / 2, 113));
    }

    @Test
    public void publisherNoteAndControlsHelpShowTheirTextWrappedAndGoBack() throws Exception {
        MenuCanvas menu = Phone.startAtMenu(false);
        ScrollText text = (ScrollText) Phone.field(menu, "helpText");
        // One step right reaches the second item, whose page shows the publisher note.
        Phone.key(-4);
        Phone.key(-5);
        Phone.paint();
        assertEquals(HELP_PAGE, Phone.pixel(Phone.paint(), 2, 2));
        assertLinesFit(text, AppStrings.publisherNote);
        // Neither a key down nor an upward drag of 70 pixels may move text that fits the page.
        Phone.key(-2);
        Phone.touch(100, 200);
        for (int i = 0; i < 8; i++) {
            Phone.drag(100, 100 - i * 10);
        }
        assertEquals("the text is shorter than the page", 0, Phone.intField(text, "scrollOffset"));
        Phone.key(-7);
        assertEquals(ITEMS[0], item());

        // Two steps right reach the third item, which shows the controls help in the same
        // ScrollText.
        Phone.key(-4);
        Phone.key(-4);
        Phone.key(-5);
        Phone.paint();
        assertEquals(HELP_PAGE, Phone.pixel(Phone.paint(), 2, 2));
        assertLinesFit(text, AppStrings.controlsHelp);
        // A touch in the bottom-right corner leaves the page as the right soft key does.
        Phone.touch(Phone.WIDTH - 2, Phone.HEIGHT - 2);
        assertEquals(ITEMS[0], item());
    }

    // Each line fits the width the menu gave the text, and no word is lost.
    private static void assertLinesFit(ScrollText text, String shown) throws Exception {
        String[] lines = (String[]) Phone.field(text, "lines");
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        StringBuffer words = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            // The message of each failure is the line that was too wide.
            assertTrue(lines[i], font.stringWidth(lines[i]) <= text.textWidth);
            // Joining the lines with single spaces gives back the text only if wrapping split it
            // at spaces and dropped nothing.
            words.append(i > 0 ? " " : "").append(lines[i]);
        }
        // The text needs more than one line and was given between 120 and 240 pixels of width.
        assertTrue(lines.length > 1 && text.textWidth > Phone.WIDTH / 2 && text.textWidth < Phone.WIDTH);
        assertEquals(shown, words.toString());
    }

    @Test
    public void scrollTextScrollsOnlyBetweenItsEnds() throws Exception {
        // The MIDlet is started so that fonts are available, but the ScrollText is built and sized
        // by hand.
        Phone.start(Phone.JAD);
        ScrollText text = new ScrollText();
        text.textWidth = 100;
        text.textHeight = 30;
        text.setText(AppStrings.controlsHelp);
        text.scrollUp();
        assertEquals(0, Phone.intField(text, "scrollOffset"));
        text.scrollDown();
        // With these sizes one step down moves the text by 25 pixels.
        assertEquals(25, Phone.intField(text, "scrollOffset"));
        for (int i = 0; i < 20; i++) {
            text.scrollDown();
        }
        // Twenty more steps stop at the content height minus the 30-pixel page, not past it.
        assertEquals(text.getContentHeight() - 30, Phone.intField(text, "scrollOffset"));
        for (int i = 0; i < 20; i++) {
            text.scrollUp();
        }
        assertEquals(0, Phone.intField(text, "scrollOffset"));
    }

    // Opens About from the menu and returns the privacy button's middle.
    private static int openAbout() throws Exception {
        Phone.startAtMenu(false);
        Phone.key(-3);
        Phone.key(-3);
        Phone.key(-5);
        Phone.paint();
        assertEquals(LOGO, Phone.pixel(Phone.paint(), Phone.WIDTH / 2, 20));
        int fontHeight = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
        // The button lies four lines of font height plus 5 below a start two font heights above
        // the middle, plus half of an 8-percent-high button: 160 - 2f + 4(f + 5) + 25 / 2 = 192 +
        // 2f.
        return Phone.HEIGHT / 2 - 2 * fontHeight + 4 * (fontHeight + 5) + (Phone.HEIGHT * 8 / 100) / 2;
    }

    @Test
    public void aboutShowsTheDescriptorAndItsButtonOpensThePrivacyPolicy() throws Exception {
        int buttonY = openAbout();
        assertEquals("CarPark3D", AppInfo.name);
        assertEquals("Version 1.0.0", AppInfo.version);
        assertEquals("Dortavex", AppInfo.vendor);
        // Two steps down select the privacy button, which then shows its selected colour.
        Phone.key(-2);
        Phone.key(-2);
        assertEquals(PRIVACY_SELECTED, Phone.pixel(Phone.paint(), Phone.WIDTH / 2, buttonY));
        Phone.key(-5);
        // Pressing fire and touching the button each make the phone report the privacy URL.
        Phone.waitForMessage(AppStrings.privacyUrl);
        Phone.touch(Phone.WIDTH / 2, buttonY);
        Phone.waitForMessage(AppStrings.privacyUrl);
    }

    @Test
    public void anEmptyPrivacyUrlOpensTheStoreInstead() throws Exception {
        String privacyUrl = AppStrings.privacyUrl;
        // The static URL is emptied for this test and restored in finally so that later tests see
        // it again.
        AppStrings.privacyUrl = "";
        try {
            Phone.touch(Phone.WIDTH / 2, openAbout());
            Phone.waitForMessage("http://store.ovi.com/publisher/Sample%20Publisher");
        } finally {
            AppStrings.privacyUrl = privacyUrl;
        }
    }

    @Test
    public void exitHandsBackThroughTheAdManagerAndDestroysTheMidlet() throws Exception {
        Phone.startAtMenu(false);
        CarPark3D midlet = CarPark3D.midlet;
        // Going back from the first item wraps to Exit, and selecting it ends the MIDlet.
        Phone.key(-3);
        assertEquals(ITEMS[4], item());
        Phone.key(-5);
        Phone.waitForDestroyed(midlet);
    }
}
