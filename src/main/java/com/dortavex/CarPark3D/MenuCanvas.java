/*
 * Draws the game's full-screen menu as a small state machine: state picks what paint draws and how
 * keyPressed reads each key code. Taps and drags become synthetic key codes passed to keyPressed,
 * so touch and keys share one path. Help, About and settings screens are reached through
 * stateLoading, which shows the AdView full-screen ad; applyPendingState then moves to the state
 * saved in pendingState. Every screen also draws the AdView header and footer and passes keys and
 * taps to it. Ad focus moves to the header or footer when the selection runs past either end of a
 * list.
 */
package com.dortavex.CarPark3D;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdView;
import smapps.AdViewListener;
import unnamed.ImageScaler;

/**
 * <p>This is main menu class which show the all the menus like High Score,Setting,and
 * about menu. This class also show the full screen add when user open it.
 *
 */
public final class MenuCanvas extends Canvas implements CommandListener, AdViewListener {
    
    /**
     * Used to switch to the game canvas and to stop the app.
     */
    private CarPark3D owner;
    /**
     * Set to the most recently built menu canvas.
     */
    public static MenuCanvas instance;

    /**
     * Values taken by state and pendingState; pendingState is set to -1, which matches none of
     * them, once it has been applied.
     */
    private int stateMenu = 0;
    private int stateHelpOne = 1;
    private int stateHelpTwo = 2;
    private int stateAbout = 3;
    private int stateLoading = 4;
    private int statePlay = 5;
    private int stateSettingFirst = 6;
    private int stateSettingSec = 7;

    /**
     * Starts at 0, so a new canvas opens on the main menu.
     */
    private int state;  // current state name
    // layout variables
    private int canvasWidth;
    private int canvasHeight;
    /**
     * Vertical centre of the main-menu button; paint recomputes it each time from the footer
     * height.
     */
    private int menuY;
    private int centerX;

    // layout variables - help text
    private ScrollText helpText;
    /**
     * Heights of the ad header and footer bars, read from adLayout; the help text area fills the
     * space between them.
     */
    private int headerHeight, footerHeight;
    private Image menuImages[];
    private Image optionImages[];
    private Image backImage;
    private Image soundSelectImage;
    private Image selectedImage;
    private Image unselectedImage;
    private Image privacyImage,  privacyImageAlt;
    private Image splashImage;
    private Image logoImage;
    private Image onImage,  offImage;
    private static Image overlayImage;
    private int gap;
    /**
     * Screen to show after the full-screen ad in stateLoading; applyPendingState consumes it.
     */
    private int pendingState;
    private Command backCommand;

    // variables for key pressed events
    private int selection = 0;
    /**
     * When true, the play screen draws no highlight behind the selected option.
     */
    public static boolean selectionHidden = false;

    // dynamic text
    private Font font;
    private String labels[] = new String[5];
    private String subLabels[] = new String[5];
    private String wrappedText[];
    /**
     * Settings cursor wrapping over 0..3; 0 and 3 focus the ad header and footer.
     */
    private int slideIndex;

    private AdView adLayout;
    /**
     * Y of the last press and the number of drag events since it; pointerDragged compares against
     * and counts from these.
     */
    private int dragStartY = 0;
    private int dragCount = 0;
    /**
     * Number of main-menu items; 4 drops item 4, the exit entry that keyPressed handles with
     * midpStop.
     */
    private int menuCount = 5;

    public MenuCanvas(CarPark3D owner) {
        // Full-screen mode is set before the size is read, because getWidth and getHeight report
        // the area available in the current mode.
        setFullScreenMode(true);
        instance = this;
        this.canvasWidth = this.getWidth();
        this.canvasHeight = this.getHeight();
        this.owner = owner;
        // On these devices exit is reached by the back command (key -7 on the main menu) instead
        // of a fifth menu item.
        if (CarPark3D.isNokiaAsha501()) {
            menuCount = 4;
        } else {
            menuCount = 5;
        }
        // create ads 
         adLayout = AdView.create(owner, canvasWidth, canvasHeight, this, this, CarPark3D.isRFWP);
        // initialize and format the help page text
       
        helpText = new ScrollText();

        font = Font.getFont(Font.FACE_MONOSPACE,
                Font.STYLE_PLAIN, Font.SIZE_SMALL);
        try {

            splashImage = Image.createImage("/res/splash/Splash.png");
            // Stretched to exactly the canvas size, so it always fills the screen as a background.
            splashImage = ImageScaler.scale(splashImage, canvasWidth, canvasHeight);
            overlayImage = createBlankImage();
            // initialize internal layer
            createBannerImage(canvasWidth, 30);

            backImage = Image.createImage("/res/menu/back.png");
            // Back button is 20% of the width by 12% of the height; on 240x320 that is 48x38,
            // drawn in the bottom-right corner.
            backImage = ImageScaler.scale(backImage,
                    canvasWidth * 20 / 100,
                    (canvasHeight * 12) / 100);

            privacyImage = Image.createImage("/res/menu/privacyPolicy1.png");
            privacyImageAlt = Image.createImage("/res/menu/privacyPolicy.png");

            onImage = Image.createImage("/res/menu/on.png");
            onImage = ImageScaler.scale(onImage,
                    (canvasWidth * 60) / 100,
                    (canvasHeight * 13) / 100);

            offImage = Image.createImage("/res/menu/off.png");
            offImage = ImageScaler.scale(offImage,
                    (canvasWidth * 60) / 100,
                    (canvasHeight * 13) / 100);


            // Square image whose sides are 13% of the canvas height.
            soundSelectImage = Image.createImage("/res/menu/sund-slect.png");
            soundSelectImage = ImageScaler.scale(soundSelectImage,
                    (canvasHeight * 13) / 100,
                    (canvasHeight * 13) / 100);

           
            // scale the privacy policy buttons by orientation
            if (canvasWidth > canvasHeight) {
                privacyImage = ImageScaler.scale(privacyImage,
                        (canvasWidth * 40) / 100,
                        (canvasHeight * 13) / 100);
                privacyImageAlt = ImageScaler.scale(privacyImageAlt,
                        (canvasWidth * 40) / 100,
                        (canvasHeight * 13) / 100);
            } else {
                privacyImage = ImageScaler.scale(privacyImage,
                        (canvasWidth * 65) / 100,
                        (canvasHeight * 8) / 100);
                privacyImageAlt = ImageScaler.scale(privacyImageAlt,
                        (canvasWidth * 65) / 100,
                        (canvasHeight * 8) / 100);
                
            }
            // The loop fills indices 0 and 1 from 11.png and 12.png; the play screen draws and
            // hit-tests only index 0.
            optionImages = new Image[3];
            for (int i = 0; i < optionImages.length - 1; i++) {
                optionImages[i] = Image.createImage("/res/menu/" + (i + 11) + ".png");
                optionImages[i] = ImageScaler.scale(optionImages[i],
                        (canvasWidth * 60) / 100,
                        (canvasHeight * 13) / 100);
            }
            // Only these devices get the soft BACK command; other devices get the back image drawn
            // in a corner and hit-tested in pointerPressed.
            if (CarPark3D.isNokiaAsha501()) {
                backCommand = new Command("BACK", Command.BACK, 1);
                addCommand(backCommand);
                setCommandListener(this);
            }
            // Loads 1.png up to menuCount.png; all are scaled to the same size, so menuImages[0]
            // supplies the size used for layout and hit tests.
            menuImages = new Image[menuCount];
            for (int i = 0; i < menuImages.length; i++) {
                menuImages[i] = Image.createImage("/res/menu/" + (i + 1) + ".png");
                menuImages[i] = ImageScaler.scale(menuImages[i],
                        (canvasWidth * 60) / 100,
                        (canvasHeight * 13) / 100);
            }
            logoImage = Image.createImage("/res/splash/logo.png");
            logoImage = ImageScaler.scale(logoImage,
                    ImageScaler.percent(canvasWidth, 66.0),
                    ImageScaler.percent(canvasHeight, 50.0));

            selectedImage = Image.createImage("/res/menu/slct.png");
            selectedImage = ImageScaler.scale(selectedImage,
                    (canvasWidth * 80) / 100,
                    (canvasHeight * 13) / 100);
            unselectedImage = Image.createImage("/res/menu/unslect.png");
            unselectedImage = ImageScaler.scale(unselectedImage,
                    (canvasWidth * 60) / 100,
                    (canvasHeight * 13) / 100);

            // get the height of internal
            headerHeight = adLayout.getHeaderHeight();
            footerHeight = adLayout.getFooterHeight();

            int screenTextHeight = canvasHeight - ((headerHeight + footerHeight));

            // size of the text area and of the text inside its border and padding
            int textAreaWidth = ImageScaler.percent(canvasWidth, 96.0);
            int textAreaHeight = screenTextHeight - 10;
            helpText.viewWidth = textAreaWidth;
            helpText.viewHeight = textAreaHeight;
            // The text width leaves room for margin and inset on both sides plus the scroll bar;
            // for example, a 230-pixel view with margin 2, inset 3 and scroll bar 5 gives
            // 230-4-6-5 = 215.
            helpText.textWidth = textAreaWidth - 2 * helpText.margin - 2 * helpText.inset - helpText.scrollBarWidth;
            helpText.textHeight = textAreaHeight - 2 * helpText.margin - 2 * helpText.inset;

            helpText.setOrigin(ImageScaler.percent(canvasWidth, 2.0), canvasHeight / 2);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ImageScaler.wrapText(AppStrings.publisherNote,
                font, (canvasWidth - 20));
        // Lines wrapped to the canvas width minus 20 pixels in the small monospace font.
        wrappedText = ImageScaler.wrapText(AppStrings.controlsHelp, font, (canvasWidth - 20));

        // Gap of 2% of the height between stacked options, for example 6 pixels on a 320-pixel
        // screen.
        gap = ((canvasHeight * 2) / 100);

        if (canvasWidth <= canvasHeight) {
            menuY = ((canvasHeight - adLayout.getHeaderHeight()) + (menuImages[0].getHeight()));
        }
        centerX = canvasWidth / 2;
        // Centres the button one button-height above the footer top; with height 320, footer 50
        // and button 41 this gives 229.
        menuY = ((canvasHeight - adLayout.getFooterHeight()) - (menuImages[0].getHeight()));
       
            labels[0] = "***";
            labels[1] = "***";
            labels[2] = "***";
            labels[3] = "***";
            labels[4] = "***";

            subLabels[0] = "***";
            subLabels[1] = "***";
            subLabels[2] = "***";
            subLabels[3] = "***";
            subLabels[4] = "***";
        
    }

    /**
     * Each paint activates the ad view and sets fulladSkipAction to 1, which commandAction checks
     * before handling the back command.
     */
    protected final void paint(Graphics g) {
        adLayout.setActive(true);
        CarPark3D.midlet.fulladSkipAction = 1;
        g.drawImage(splashImage, canvasWidth / 2, canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        if (overlayImage != null) {
            g.drawImage(overlayImage, canvasWidth / 2, canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        menuY = ((canvasHeight - adLayout.getFooterHeight()) - (menuImages[0].getHeight()));

        // Clamped to 0..4 so the index into menuImages never goes negative, for example when
        // selection is -1.
        int menuIndex = selection;
        if (selection < 0) {
            menuIndex = 0;
        } else if (selection > 4) {
            menuIndex = 4;
        }

        // The main menu shows one item at a time, with the highlight frame and then the current
        // item drawn at the same centre.
        if (state == stateMenu) { // draw menu screen 

            g.drawImage(splashImage, canvasWidth / 2, canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(selectedImage, centerX, menuY, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(menuImages[menuIndex], centerX, menuY, Graphics.VCENTER | Graphics.HCENTER);
            adLayout.setFullScreen(false);
            adLayout.draw(g, 0, 0);
            
        } else if (state == statePlay) { // draw the Play page
            // The first option is centred one option-height plus gap above the screen middle;
            // pointerPressed uses the same formula for its hit test.
            int tempMenuY = ((canvasHeight / 2) - optionImages[0].getHeight()) - gap;
            g.setColor(0x3c0f01);
            g.fillRect(0, 0, canvasWidth, canvasHeight);
            for (int i = 0; i <= 0; i++) {

                // The highlight is drawn behind the option, only when selection is 0 and not
                // hidden.
                if (!selectionHidden && selection == i) {
                    g.drawImage(unselectedImage, centerX, tempMenuY, Graphics.VCENTER | Graphics.HCENTER);
                }
                g.drawImage(optionImages[i], centerX, tempMenuY, Graphics.VCENTER | Graphics.HCENTER);

                tempMenuY += optionImages[i].getHeight() + gap;
            }
            adLayout.setFullScreen(false);
            adLayout.draw(g, 0, 0);
            // The back image is anchored bottom-right at the canvas corner; pointerPressed tests
            // the same rectangle.
            if (!CarPark3D.isNokiaAsha501()) {
                g.drawImage(backImage,
                        canvasWidth,
                        canvasHeight,
                        Graphics.BOTTOM | Graphics.RIGHT);
            }
        } else if (state == stateHelpOne) { // game help 
            g.setColor(0x3c0f01);
            g.fillRect(0, 0, canvasWidth, canvasHeight);
            g.setColor(0xffffff);
            helpText.draw(g);
            // The clip is reset to the whole canvas before the ad bars and back image are drawn,
            // so no clip left by the text view can cut them off.
            g.setClip(0, 0, canvasWidth, canvasHeight);

            adLayout.setFullScreen(false);
            adLayout.draw(g, 0, 0);
            if (!CarPark3D.isNokiaAsha501()) {
                g.drawImage(backImage,
                        canvasWidth,
                        canvasHeight,
                        Graphics.BOTTOM | Graphics.RIGHT);
            }
        } else if (state == stateHelpTwo) { // game help next page
            g.setColor(0x3c0f01);
            g.fillRect(0, 0, canvasWidth, canvasHeight);
            g.setColor(0xffffff);
            helpText.draw(g);
            g.setClip(0, 0, canvasWidth, canvasHeight);

            adLayout.setFullScreen(false);
            adLayout.draw(g, 0, 0);
            if (!CarPark3D.isNokiaAsha501()) {
                g.drawImage(backImage, canvasWidth, canvasHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
        } else if (state == stateAbout) { // draw about canvas
            // Grey panel starting just below the header, as wide as the logo area and as tall as
            // the logo area plus the privacy button.
            g.setColor(128, 128, 128);
            g.fillRect(canvasWidth / 2 - logoImage.getWidth() / 2,
                    headerHeight + 10,
                    ImageScaler.percent(canvasWidth, 66.0),
                    ImageScaler.percent(canvasHeight, 50.0) + privacyImage.getHeight());
            g.drawImage(logoImage, canvasWidth / 2, headerHeight + 10, Graphics.TOP | Graphics.HCENTER);
            g.setColor(0x000000);
            // The text block starts two font lines above centre and steps font height + 5 per
            // line. With height 320 and font 13, lines sit at 134, 152, 170 and 188, and the
            // privacy button's top is at 206.
            int tempy = (canvasHeight / 2) - (font.getHeight() * 2);
            g.drawString(AppInfo.name, canvasWidth / 2, tempy, Graphics.TOP | Graphics.HCENTER);
            g.drawString(AppInfo.version, canvasWidth / 2, (tempy + font.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
            g.drawString("Developed By", canvasWidth / 2, (tempy + 2 * (font.getHeight() + 5)), Graphics.TOP | Graphics.HCENTER);
            g.drawString(AppInfo.vendor, canvasWidth / 2, (tempy + 3 * (font.getHeight() + 5)), Graphics.TOP | Graphics.HCENTER);
            // Selection 2 draws privacyImage and any other value draws privacyImageAlt; the hit
            // test always uses privacyImage's size.
            if (selection == 2) {
                g.drawImage(privacyImage,
                        canvasWidth / 2,
                        ((tempy + 4 * (font.getHeight() + 5)) + privacyImage.getHeight() / 2),
                        Graphics.VCENTER | Graphics.HCENTER);

            } else {
                g.drawImage(privacyImageAlt,
                        canvasWidth / 2,
                        ((tempy + 4 * (font.getHeight() + 5)) + privacyImage.getHeight() / 2),
                        Graphics.VCENTER | Graphics.HCENTER);


            }
            adLayout.setFullScreen(false);
            adLayout.draw(g, 0, 0);
            if (!CarPark3D.isNokiaAsha501()) {
                g.drawImage(backImage,
                        canvasWidth,
                        canvasHeight,
                        Graphics.BOTTOM | Graphics.RIGHT);
            }

        } else if (state == stateLoading) { // draw full ad canvas
            // While the full-screen ad is up the menu is not drawn; when drawFullScreen returns
            // false, the pending screen is applied at once.
            adLayout.setFullScreen(true);
            if (!adLayout.drawFullScreen(g)) {
                applyPendingState(AdView.adClosedEvent);
            }
        }
    }

    protected final void pointerPressed(int x, int y) {
        // Each press resets the drag baseline and count, so drag direction is measured from the
        // press point.
        dragStartY = y;
        dragCount = 0;
        if (state == stateAbout) { // about screen
            int tempy = (canvasHeight / 2) - (font.getHeight() * 2);
            // Same position formula as paint, so the tap area matches the drawn privacy button.
            int privacypolicey = ((tempy + 4 * (font.getHeight() + 5)) + privacyImage.getHeight() / 2);

            if (x > (canvasWidth / 2 - privacyImage.getWidth() / 2) && x < (canvasWidth / 2 + privacyImage.getWidth() / 2)
                    && y > (privacypolicey - privacyImage.getHeight() / 2) && y < (privacypolicey + privacyImage.getHeight() / 2)) {
                CarPark3D.midlet.openUrl(AppStrings.privacyUrl);
            }
        } 
        if (state == stateMenu) { //  main menu
            // A tap on the button clears ad focus and fires (-5) on the current item.
            if (x > (centerX - (menuImages[0].getWidth() / 2))
                    && x < (centerX + (menuImages[0].getWidth() / 2))
                    && y > (menuY - (menuImages[0].getHeight() / 2))
                    && y < (menuY + (menuImages[0].getHeight() / 2))) {
                adLayout.setFocus(false, false);
                keyPressed(-5);
            }
            // A tap in the button's row but left of it sends -3 (previous item); right of it sends
            // -4 (next item).
            if (y > (menuY - (menuImages[0].getHeight() / 2)) && y < (menuY + (menuImages[0].getHeight() / 2))) {
                if (x > 0 && x < (centerX - (menuImages[0].getWidth() / 2))) {
                    keyPressed(-3);
                } else if (x < canvasWidth && x > (centerX + (menuImages[0].getWidth() / 2))) {
                    keyPressed(-4);
                }
            }
        } else if (state == statePlay) { //  Play page
            // Mirrors the play-screen layout in paint; a hit selects option 0 and fires.
            int tempy = (canvasHeight / 2) - optionImages[0].getHeight() - gap;
            for (int i = 0; i <= 0; i++) {
                if (x > (centerX - (optionImages[0].getWidth() / 2))
                        && x < (centerX + (optionImages[0].getWidth() / 2))
                        && y > (tempy - (optionImages[0].getHeight() / 2))
                        && y < ((tempy + (optionImages[0].getHeight() / 2)))) {
                    selection = 0;
                    keyPressed(-5);
                }
                tempy += optionImages[0].getHeight() + gap;
            }
        } 
        if (!CarPark3D.isNokiaAsha501()) {
            // A tap on the back image sends -7 and returns, skipping the repaint and the ad
            // forward below, since keyPressed already repaints.
            if (y > canvasHeight - backImage.getHeight() && y < canvasHeight
                    && x > (canvasWidth - backImage.getWidth())
                    && x < (canvasWidth)) {
                keyPressed(-7);
                adLayout.setFocus(false, false);
                return;
            }
        }
        // Taps that hit nothing above still repaint and are passed to the ad view, which may treat
        // them as taps on its own banners.
        repaint();
        adLayout.pointerPressed(x, y);

    }

    protected final void pointerDragged(int x, int y) {
        // Only every fourth drag event sends a key. For a press at y=200 dragged through 190, 185,
        // 180 and 175, the fourth event sends -1, because the pointer is above the press point;
        // otherwise it sends -2.
        dragCount++;
        if ((dragCount % 4) == 0) {
            if (dragStartY > y) {
                keyPressed(-1);
            } else {
                keyPressed(-2);
            }
        }
    }

    /**
     * Handles the key for the current state first; -7 is then handled for every state, and finally
     * the screen repaints and the key goes to the ad view.
     */
    protected final void keyPressed(int keyCode) {

        // The first settings state only moves ad focus: -1 to the header, -2 to the footer.
        if (state == stateSettingFirst) { //  setting option menu
            if (keyCode == -1) {
                adLayout.setFocus(true, false);

            } else if (keyCode == -2) {
                adLayout.setFocus(false, true);

            }
        } else if (state == stateSettingSec) { // set for sound effect option menu
            // -1 from 0 wraps to 3 and -2 from 3 wraps to 0; fire on 1 or 2 returns to the play
            // screen.
            if (keyCode == -1) {
                if (slideIndex <= 0) {
                    slideIndex = 3;
                } else {
                    slideIndex--;
                }
            } else if (keyCode == -2) {
                if (slideIndex > 2) {
                    slideIndex = 0;
                } else {
                    slideIndex++;
                }
            } else if (keyCode == -5) {
                if (slideIndex == 1) {
                    state = statePlay;
                } else if (slideIndex == 2) {
                    state = statePlay;
                }

            }
            // Ad focus follows slideIndex: 0 is the header, 3 the footer, and 1 or 2 neither.
            if (slideIndex == 0) {
                adLayout.setFocus(true, false);

            } else if (slideIndex == 3) {
                adLayout.setFocus(false, true);

            } else {
                adLayout.setFocus(false, false);


            }

        } else if (state == statePlay) { // Play page
            // Selection cycles -1, 0, 1, 2: -1 steps from -1 to 2, and -2 steps from 2 to -1.
            if (keyCode == -1) {
                if (selection < 0) {
                    selection = 2;
                } else {
                    selection--;
                }
            } else if (keyCode == -2) {
                if (selection > 1) {
                    selection = -1;
                } else {
                    selection++;
                }
            }
            if (selection == -1) {
                adLayout.setFocus(true, false);
            } else if (selection == 2) {
                adLayout.setFocus(false, true);

            } else {
                adLayout.setFocus(false, false);
            }
            if (keyCode == -5) {

                // Fire on 0 shows the game canvas without changing state; fire on 1 goes through
                // the full-screen ad to the second settings state.
                if (selection == 0) {
                    owner.callGameCanvas();
                } else if (selection == 1) {
                    pendingState = stateSettingSec;
                    state = stateLoading;
                }

            }

        } else if (state == stateMenu) { // draw main menu
            // -3 and -4 wrap within 0..menuCount-1; for example, with menuCount 4, -4 at 3 returns
            // to 0.
            if (keyCode == -3) {
                if (selection <= 0) {
                    selection = (menuCount - 1);
                } else {
                    selection--;
                }
            } else if (keyCode == -4) {
                if (selection >= (menuCount - 1)) {
                    selection = 0;
                } else {
                    selection++;
                }
            }
            // -1 and -2 move focus to the ad header or footer; fire opens the selected item; any
            // other key, including -3 and -4, clears ad focus.
            if (keyCode == -1) {
                adLayout.setFocus(true, false);

            } else if (keyCode == -2) {
                adLayout.setFocus(false, true);
            } else if (keyCode == -5) {
                if (selection == 0) {
                    state = statePlay;
                    selection = 0;
                } else if (selection == 1) {
                    // The help text is set before the ad shows, then its origin is moved so the
                    // content is centred vertically: y = height/2 - contentHeight/2.
                    pendingState = stateHelpOne;
                    state = stateLoading;
                    helpText.setText(AppStrings.publisherNote);
                    helpText.setOrigin(ImageScaler.percent(canvasWidth, 2.0), (canvasHeight / 2) - (helpText.getContentHeight() / 2));
                } else if (selection == 2) {
                    pendingState = stateHelpTwo;
                    state = stateLoading;
                    helpText.setText(AppStrings.controlsHelp);
                    helpText.setOrigin(ImageScaler.percent(canvasWidth, 2.0),
                            (canvasHeight / 2) - (helpText.getContentHeight() / 2));

                } else if (selection == 3) {
                    pendingState = stateAbout;
                    state = stateLoading;
                } else if (selection == 4) {
                    // Index 4 is reachable only when menuCount is 5.
                    owner.midpStop();
                }
            } else {
                adLayout.setFocus(false, false);
            }
            // On these devices -7 on the main menu stops the app; the shared -7 handling below
            // still runs afterwards.
            if (keyCode == -7) {
                if (CarPark3D.isNokiaAsha501()) {
                    owner.midpStop();
                }
            }

        } else if (state == stateHelpOne) { //  game help menu page 1
            // On help screens -1 scrolls up and focuses the header, and -2 scrolls down and
            // focuses the footer; selection is forced to 1 or 2 to match.
            if (keyCode == -1) {
                helpText.scrollUp();
                selection = 1;
                if (selection == 1) {
                    adLayout.setFocus(true, false);
                } else {
                    adLayout.setFocus(false, false);
                }

            } else if (keyCode == -2) {
                helpText.scrollDown();
                selection = 2;
                if (selection == 2) {
                    adLayout.setFocus(false, true);

                } else {
                    adLayout.setFocus(false, false);
                }

            } else if (keyCode == -5) {
                if (selection == 1) {
                } else if (selection == 2) {
                }
            }

        } else if (state == stateHelpTwo) { // game help menu page 2
            if (keyCode == -1) {
                helpText.scrollUp();
                selection = 1;
                if (selection == 1) {
                    adLayout.setFocus(true, false);
                } else {
                    adLayout.setFocus(false, false);
                }

            } else if (keyCode == -2) {
                helpText.scrollDown();
                selection = 2;
                if (selection == 2) {
                    adLayout.setFocus(false, true);

                } else {
                    adLayout.setFocus(false, false);
                }
            } else if (keyCode == -5) {
                if (selection == 1) {
                } else if (selection == 2) {
                }
            }

        } else if (state == stateAbout) { // checked selection value about  option menu
            // Selection wraps over 1..3: 1 focuses the header, 3 focuses the footer, and 2
            // highlights the privacy button, where fire opens the privacy URL.
            if (keyCode == -1) {
                if (selection <= 1) {
                    selection = 3;
                } else {
                    selection--;
                }
                if (selection == 1) {
                    adLayout.setFocus(true, false);
                } else if (selection == 3) {
                    adLayout.setFocus(false, true);

                } else {
                    adLayout.setFocus(false, false);
                }
            } else if (keyCode == -2) {
                if (selection >= 3) {
                    selection = 1;
                } else {
                    selection++;
                }
                if (selection == 1) {
                    adLayout.setFocus(true, false);
                } else if (selection == 3) {
                    adLayout.setFocus(false, true);

                } else {
                    adLayout.setFocus(false, false);
                }
            } else if (keyCode == -5) {
                if (selection == 1) {
                } else if (selection == 2) {
                    CarPark3D.midlet.openUrl(AppStrings.privacyUrl);
                } else if (selection == 3) {
                }
            }
        }
        // Back from either settings state returns to the play screen; from any other state it
        // returns to the main menu. Selection resets to 0, and on devices without the BACK command
        // this canvas is made current again.
        if (keyCode == -7) {
            if (state == stateSettingSec || state == stateSettingFirst) {
                state = statePlay;
            } else {
                state = stateMenu;
            }
            selection = 0;
            if (!CarPark3D.isNokiaAsha501()) {
                owner.callMainCanvas();
            }

        }
        // The ad view receives every key, including those already handled above.
        repaint();
        adLayout.keyPressed(keyCode);
    }

    /**
     * create translucent overlay image covering the whole screen
     */
    private Image createBlankImage() {
        // One int per screen pixel, all set to the same ARGB value; createRGBImage with
        // processAlpha true keeps the alpha channel. A 240x320 canvas needs 76,800 ints.
        int rgb[] = new int[canvasWidth * canvasHeight]; //for alpha channel
        for (int i = rgb.length; i-- != 0;) {
           
            rgb[i] = 0x550000ff;
        }
        Image img = Image.createRGBImage(rgb, canvasWidth, canvasHeight,
                true);  //processAlpha
        rgb = null;
        return img;
    }

    /**
     * create translucent banner image, 30 pixels high
     *
     * @param width
     * @param height unused, the height is always 30
     */
    private static Image createBannerImage(int width, int height) {
        // The height argument is ignored; the image is always 30 rows, so the array holds width *
        // 30 pixels.
        int rgb[] = new int[width * 30]; //for alpha channel
        for (int i = rgb.length; i-- != 0;) {
           
            rgb[i] = 0x550000ff;
        }
        Image img = Image.createRGBImage(rgb, width, 30,
                true);  //processAlpha
        rgb = null;
        return img;
    }

    /*
     * Switch to the state that was waiting for the full screen ad.
     */
    public final void applyPendingState(int eventId) {
        // apply the pending state
        if (CarPark3D.midlet.fulladSkipAction == 2) {
            // With fulladSkipAction 2, state stays stateLoading and pendingState is kept for a
            // later call.
            return;
        } else {
            // Only the help, About and settings states are applied; a pendingState holding any
            // other value leaves state unchanged.
            if (pendingState == stateHelpOne) {
                state = stateHelpOne;
            } else if (pendingState == stateHelpTwo) {
                state = stateHelpTwo;
            } else if (pendingState == stateAbout) {
                state = stateAbout;
            } else if (pendingState == stateSettingFirst) {
                state = stateSettingFirst;
            } else if (pendingState == stateSettingSec) {
                state = stateSettingSec;
            }
            // Reset to -1, which matches no state, so a repeated call changes nothing.
            pendingState = -1;
        }
        // repaint
        
            repaint();
        
    }

    /*
     * Requests a repaint.
     */
    public final void requestRedraw() {
        repaint();
    }

    public final void commandAction(Command com, Displayable disp) {
        // The back command acts only while fulladSkipAction is 1, which paint sets, and then
        // behaves like key -7.
        if (com == backCommand) {
            if (CarPark3D.midlet.fulladSkipAction == 1) {
                keyPressed(-7);
            }
        }
    }
}
