/*
 * Runs a full-screen splash on a timer task scheduled at once and then every second. Each paint
 * bumps paintCount: the first two paints show the logo centred on black, and later ones show the
 * splash image on white. With waitForKey set, a prompt blinks at the bottom once keyDelay paints
 * have passed, and a key or touch then stops the timer and hands over through
 * midlet.callMainCanvas. Without waitForKey, input never leaves this screen.
 */
package com.dortavex.CarPark3D;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageScaler;

public final class SplashCanvas extends Canvas {

    private int screenHeight;
    private int screenWidth;
    private Timer timer;
    private Image splashImage;
    private Image logoImage;
    private CarPark3D midlet;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int paintCount = 0;
    public boolean waitForKey = false;
    private int keyDelay = 5;

    public SplashCanvas(CarPark3D midlet, boolean waitForKey) {
        setFullScreenMode(true);
        this.waitForKey = waitForKey;
        this.midlet = midlet;
        screenHeight = getHeight();
        screenWidth = getWidth();

        try {
            splashImage = Image.createImage("/res/splash/Splash.png");
            logoImage = Image.createImage("/res/splash/logo.png");
            // Only a screen of exactly 240×320 keeps the image unscaled. Any loading failure is
            // swallowed, leaving that image null, and paint then skips it.
            if (screenHeight != 320 || screenWidth != 240) {
                System.out.println("scale image");
                splashImage = ImageScaler.scale(splashImage, screenWidth, screenHeight);
            }
        } catch (Exception exc) {
        }

        startTimer();
    }

    private void startTimer() {

        // The null check stops a second call from starting another timer.
        if (timer == null) {
            timer = new Timer();
            TimerTask task = new RepaintTask(this);
            long interval = 1000;
            timer.schedule(task, 0, interval);
        }
    }

    private void stopTimer() {
        System.out.println("call logo");
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot be scheduled again, so the field is cleared and startTimer
            // would build a new one.
            timer = null;
        }
    }

    public final void paint(Graphics g) {
        g.setFont(font);
        paintCount++;
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (splashImage != null && paintCount > 2) {
            g.drawImage(splashImage, screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
        }
        if (paintCount <= 2 && logoImage != null) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(logoImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }

        // At paintCount keyDelay + 1 the prompt is drawn over a black strip. The next paint sees
        // keyDelay + 2, draws no prompt and resets to keyDelay, so the prompt shows on every other
        // paint: 6, then 7 reset to 5, then 6 again.
        if (waitForKey) {
            if (paintCount > keyDelay) {
                if (screenWidth > 128) {
                    g.setColor(255, 0, 0);


                    if (paintCount == keyDelay + 1) {
                        g.setColor(0, 0, 0);
                        g.fillRect(0, screenHeight - (font.getHeight() + 10), screenWidth, font.getHeight());
                        g.setColor(255, 0, 0);
                        g.drawString("Press Any Key/Touch Screen", screenWidth / 2, screenHeight - (font.getHeight() + 10), Graphics.TOP | Graphics.HCENTER);
                        g.setColor(255, 255, 255);
                    } else if (paintCount > keyDelay + 1) {
                        paintCount = keyDelay;
                    }
                    // The two bottom lines leave a gap of 2·width/9 around the centre; at 240 wide
                    // they run 0–94 and 146–240. They are white right after the prompt and red on
                    // the other paints.
                    g.drawLine(0, screenHeight - 10, screenWidth / 2 - (screenWidth / 9), screenHeight - 10);
                    g.drawLine(screenWidth / 2 + (screenWidth / 9), screenHeight - 10, screenWidth, screenHeight - 10);
                } else {
                    g.setColor(255, 0, 0);
                    if (paintCount == keyDelay + 1) {
                        g.setColor(0, 0, 0);
                        g.fillRect(0, screenHeight - (font.getHeight() + 8), screenWidth, font.getHeight());
                        g.setColor(255, 0, 0);
                        g.drawString("Press Any Key", screenWidth / 2, screenHeight - (font.getHeight() + 8), Graphics.TOP | Graphics.HCENTER);
                        g.setColor(255, 255, 255);
                    } else if (paintCount > keyDelay + 1) {
                        paintCount = keyDelay;
                    }
                    g.drawLine(0, screenHeight - 10, screenWidth / 2 - (screenWidth / 9), screenHeight - 10);
                    g.drawLine(screenWidth / 2 + (screenWidth / 9), screenHeight - 10, screenWidth, screenHeight - 10);
                }
            }
        }
    }

    /**
     * Input counts only while paintCount is above keyDelay. Because paint drops it back to
     * keyDelay every other frame, a press acts only after a paint that showed the prompt.
     * MenuCanvas.selectionHidden is set before the waitForKey check, so it changes even when the
     * press does not leave the screen.
     */
    protected final void pointerPressed(int x, int y) {
        if (paintCount > keyDelay) {

            MenuCanvas.selectionHidden = true;
            if (waitForKey) {
                stopTimer();
                midlet.callMainCanvas();
            }
        }
    }

    protected final void keyPressed(int keyCode) {
        if (paintCount > keyDelay) {
            if (waitForKey) {
                stopTimer();
                midlet.callMainCanvas();
            }
        }
    }
}
