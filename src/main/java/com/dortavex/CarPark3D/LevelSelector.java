/*
 * Shows a sideways-scrolling grid of level cells over the splash background and turns a key press,
 * swipe, drag or tap into a chosen level handed to ParkingCanvas.instance. The constructor lays
 * cells out two across and three down, six per page, with each page one screen width to the right
 * of the one before. While slidingLeft or slidingRight is set, draw moves every cell one slideStep
 * per call, so a page change plays out over several repaints; handleKey and onRelease only set
 * those flags. onPress has to come before dragTo and onRelease, because it sets the positions they
 * measure from.
 */
package com.dortavex.CarPark3D;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageScaler;
import unnamed.ParkingCanvas;

public final class LevelSelector {

    private int screenWidth;
    private int screenHeight;
    private Image backgroundImage;
    private Image lockedImage;
    private Image selectImage;
    private int pressX;
    private int releaseX;
    private int swipeDelta;
    private int dragX;
    private int dragOffset;
    private int scrollBase;
    /**
     * Starts at 1. A finished left slide adds 6 while it is below 7, and a finished right slide
     * subtracts 6 while it is above 2.
     */
    private int currentPage = 1;
    private boolean slidingLeft;
    private boolean slidingRight;
    private Font labelFont;
    private int cellX;
    private int cellY;
    /**
     * Pixels every cell moves per frame of a slide, or per step of dragTo.
     */
    private int slideStep;
    private int selectedLevel = 1;
    /**
     * This default is what the array initializers below see; the constructor then replaces it with
     * maxLevels.
     */
    private int levelCount = 10;
    private int cellWidth;
    private int cellHeight;
    private int cellGap;
    private int topMargin;
    /**
     * Level 1's cell must reach this x for a left slide to end: one screen width left of its home
     * x of cellWidth / 2.
     */
    private int scrollLimit;
    private static String levelKey = "levelun";
    /**
     * Indexed by level number, so slot 0 stays null. Field initializers run before the constructor
     * body, so both arrays get 11 slots from the default levelCount of 10.
     */
    private PositionedImage[] levelCells = new PositionedImage[levelCount + 1];
    private LevelLabel[] levelLabels = new LevelLabel[levelCount + 1];

    public LevelSelector(int screenWidth, int screenHeight, int maxLevels) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        levelCount = maxLevels;
        loadUnlockedLevel();

        // Screens smaller than 240×320 on both sides get a 10% top margin; all others get 20%.
        if (this.screenWidth < 240 && this.screenHeight < 320) {
            topMargin = (this.screenHeight * 10) / 100;
        } else {
            topMargin = (this.screenHeight * 20) / 100;
        }
        cellWidth = this.screenWidth / 4;
        cellHeight = cellWidth;
        // If the height left after the margin and three rows is more than two cell heights, each
        // row gap is one cell height. Otherwise the leftover is split into two gaps. On 240×320:
        // margin 64, cell 60, leftover 320 − 64 − 180 = 76, which is not above 120, so the gap is
        // 38.
        if ((this.screenHeight - topMargin) - (cellHeight * 3) > cellHeight * 2) {
            cellGap = cellHeight;
        } else {
            cellGap = ((this.screenHeight - topMargin) - (cellHeight * 3)) / 2;
        }
        labelFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

        // On IOException the stack trace is printed and construction carries on, leaving any image
        // not yet loaded null.
        try {
            backgroundImage = Image.createImage("/res/splash/Splash.png");
            backgroundImage = ImageScaler.scale(backgroundImage,this.screenWidth,this.screenHeight);
            lockedImage = Image.createImage("/res/levelSelection/UnlockLevel.png");
           lockedImage =ImageScaler.scale( lockedImage,cellWidth,cellHeight);
            selectImage = Image.createImage("/res/levelSelection/LevelSelection.png");
            selectImage =ImageScaler.scale( selectImage,cellWidth,cellHeight);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        // The first row starts 10% down, plus half of what the three rows, two gaps and top margin
        // leave over. On 240×320 that is 32 + 0 = 32.
        cellY = ((this.screenHeight * 10) / 100) + (this.screenHeight - (cellHeight * 3 + cellGap * 2 + topMargin)) / 2;
        cellX = cellWidth / 2;

        for (int i = 1; i <= levelCount; i++) {
            levelCells[i] = new PositionedImage(cellX, cellY, lockedImage);
            int labelX = cellX + cellWidth / 2;
            int labelY = cellY + cellHeight / 2 - labelFont.getHeight() / 2;
            levelLabels[i] = new LevelLabel(labelX, labelY, i);
            // Moves to the second column by default; the checks below override this at the end of
            // a row or a page.
            cellX = cellX + (cellWidth * 2);

            // After each even level a new row starts. On page one it starts back at cellWidth / 2;
            // on later pages it starts at the x of the cell four levels back plus two cell widths,
            // which is that page's first column.
            if (i % 2 == 0) {
                if (i > 4) {
                    cellX = levelCells[i - 4].posX + (cellWidth * 2);
                } else {
                    cellX = cellWidth / 2;
                }
                cellY = cellY + cellHeight + cellGap;
            }
            // After every sixth level the next page starts back at the first row. For level 7 its
            // x is level 2's 2.5 cell widths plus 2, giving 4.5: exactly one screen width (four
            // cells) right of level 1.
            if (i % 6 == 0) {
                cellY = ((this.screenHeight * 10) / 100) + (this.screenHeight - (cellHeight * 3 + cellGap * 2 + topMargin)) / 2;
                cellX = levelCells[i - 4].posX + (cellWidth * 2);
            }
        }

        // When the cell width divides by 4 the step is a quarter cell, so a 240-pixel screen (cell
        // 60) slides a page in 16 steps of 15. Any other width uses a fixed 45.
        if (cellWidth % 4 == 0) {
            slideStep = cellWidth / 4;
        } else {
            slideStep = 45;
        }
        // For a 240-pixel width this is −240 + 30 = −210, which level 1 reaches after moving
        // exactly one page of 240 pixels.
        scrollLimit = -this.screenWidth + cellWidth / 2;
    }

    /**
     * Reads the "levelun" record and parses it. An empty value gives 1, and a non-numeric one
     * makes Integer.parseInt throw NumberFormatException.
     */
    private static int loadUnlockedLevel() {
        int level;
        String storedValue = RecordStorage.loadValue(levelKey);
        if (storedValue.length() > 0) {
            level = Integer.parseInt(storedValue);
        } else {
            level = 1;
        }
        return level;
    }

    /**
     * Each call paints one frame and, during a slide, also advances it by slideStep, so slide
     * speed follows how often the canvas is repainted.
     */
    public final void draw(Graphics g) {
        loadUnlockedLevel();
        g.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        for (int i = 1; i < levelCount + 1; i++) {
            if (levelCells[i] != null) {
                g.drawImage(levelCells[i].image, levelCells[i].posX, levelCells[i].posY, Graphics.TOP | Graphics.LEFT);
                LevelLabel label = levelLabels[i];
                g.setColor(0xFFFFFF);
                g.drawString("" + label.number, label.posX, label.posY, Graphics.HCENTER | Graphics.TOP);
                System.out.println("levelBg[index].Xcord=" + levelCells[currentPage].posX);

                if (slidingLeft) {
                    levelCells[i].posX -= slideStep;
                    levelLabels[i].posX -= slideStep;
                    System.out.println("levelBg[index].Xcord=" + levelCells[currentPage].posX);
                    // The stop test sits on the last index, so every cell has moved before level
                    // 1's position is checked, and all cells keep the same spacing.
                    if (i == levelCount && levelCells[1].posX <= scrollLimit) {
                        slidingLeft = false;
                        if (currentPage < 7) {
                            currentPage += 6;
                        }
                    }
                }

                if (slidingRight) {
                    levelCells[i].posX += slideStep;
                    levelLabels[i].posX += slideStep;

                    // A right slide stops once level 1 is back at or past its home x of cellWidth
                    // / 2.
                    if (i == levelCount && levelCells[1].posX >= cellWidth / 2) {
                        slidingRight = false;
                        if (currentPage > 2) {
                            currentPage -= 6;
                        }
                    }
                }

            }
        }

        // The highlight frame goes over selectedLevel's cell only when no slide is running.
        if (!slidingLeft && !slidingRight) {
            for (int i = 0; i < levelCount + 1; i++) {
                if (i == selectedLevel) {
                    g.drawImage(selectImage, levelCells[i].posX, levelCells[i].posY, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    /**
     * -3 and -4 step the selection down and up, both within 1..levelCount and both ignored
     * mid-slide. -5 starts selectedLevel.
     */
    public final void handleKey(int keyCode) {
        if (keyCode == -3) {
            if (selectedLevel > 1 && !slidingLeft && !slidingRight) {
                selectedLevel--;
            }
            // Stepping from 7 to 6 crosses back to page one, so it starts a right slide. Going
            // from 6 to 7, in the next branch, starts a left slide.
            if (selectedLevel == 6) {
                slidingRight = true;
            }
        } else if (keyCode == -4) {
            if (selectedLevel < levelCount && !slidingLeft && !slidingRight) {
                selectedLevel++;
            }
            if (selectedLevel == 7) {
                slidingLeft = true;
            }
        } else if (keyCode == -5) {
            ParkingCanvas.instance.gameState = 1;
            ParkingCanvas.instance.level = selectedLevel;
            ParkingCanvas.instance.setLevel(selectedLevel);
        }
    }

    /**
     * Each call with the finger more than 30 px from scrollBase shifts all cells one slideStep and
     * moves scrollBase by the same amount, so a long drag keeps stepping. Example: base 200 and
     * finger 160 give an offset of 40, so the cells move left 15 and the base becomes 185.
     */
    public final void dragTo(int x) {
        dragX = x;
        dragOffset = scrollBase - dragX;
        if (dragOffset > 0) {
            if (dragOffset > 30) {
                if (!slidingLeft) {
                    // A left drag stops once the last level's cell is back at the second column's
                    // home x, so the last page stays on screen.
                    if (levelCells[levelCount].posX > cellWidth / 2 + (cellWidth * 2)) {
                        for (int i = 1; i < levelCount + 1; i++) {
                            levelCells[i].posX -= slideStep;
                            levelLabels[i].posX -= slideStep;
                        }
                        scrollBase -= slideStep;
                    }
                }
            }
        } else if (dragOffset < -30) {
            // A right drag runs only while level 1 sits left of its home x.
            if (levelCells[1].posX < cellWidth / 2) {

                if (!slidingRight) {
                    for (int i = 1; i < levelCount + 1; i++) {
                        levelCells[i].posX += slideStep;
                        levelLabels[i].posX += slideStep;
                    }
                    scrollBase += slideStep;
                }

            }
        }
    }

    /**
     * A release more than 30 px from the press starts a full-page slide, which draw then animates;
     * shorter moves do nothing here.
     */
    public final void onRelease(int x, int y) {
        releaseX = x;
        swipeDelta = pressX - releaseX;
        if (swipeDelta > 0) {
            if (swipeDelta > 30) {
                if (!slidingLeft && !slidingRight) {
                    if (levelCells[levelCount].posX > cellWidth / 2 + (cellWidth * 2)) {
                        slidingLeft = true;
                    }
                }
            }
        } else if (swipeDelta < -30) {
            if (!slidingRight && !slidingLeft) {
                if (levelCells[1].posX < cellWidth / 2) {
                    slidingRight = true;
                }
            }
        }
    }

    public final void onPress(int x, int y) {
        pressX = x;
        // Resets the drag base to the press point, so dragTo measures from here.
        scrollBase = x;

        for (int i = 1; i < levelCount + 1; i++) {
            // The hit test uses strict bounds, so a cell's edge pixels don't count. A hit selects
            // that level and launches it at once through handleKey(-5).
            if ((x > levelCells[i].posX) && (x < (levelCells[i].posX + levelCells[i].image.getWidth()))
                    && (y > levelCells[i].posY) && (y < (levelCells[i].posY + levelCells[i].image.getHeight()))) {
                selectedLevel = i;
                handleKey(-5);
            }
        }
    }
}
