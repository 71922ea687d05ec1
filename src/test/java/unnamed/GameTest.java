package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.RayIntersection;

import org.junit.Test;

import com.dortavex.CarPark3D.MenuCanvas;
import com.dortavex.CarPark3D.Phone;

public class GameTest {

    // Colours of the placeholder art and of the 3D stand-in's frame
    static final int CELL = 0x6D4C41;
    static final int SELECTION = 0xFFEB3B;
    static final int BACKGROUND = 0x2E7D32;
    static final int OPTION = 0x00695C;
    static final int ACCELERATE = 0x263238;
    static final int GEAR = 0x607D8B;
    static final int REVERSE_GEAR = 0xFF5722;
    static final int GAME_OVER = 0xB71C1C;
    static final int PLAY = 0x388E3C;
    static final int NEXT = 0x00C853;
    static final int STAGE = 0xA0A0A0;
    /**
     * Seconds allowed for levels 1 to 10, indexed by level - 1.
     */
    static final int[] TIME_LIMITS = {20, 25, 45, 50, 55, 30, 35, 35, 50, 35};
    // Level cells: 60 pixels square, columns at x 30 and 150, rows at y 32, 130 and 228, labels in their middle
    static final int ROW_3 = 280;

    private ParkingCanvas game;

    // Starts the game and goes Play, then the Play page's option, as a player does.
    private ParkingCanvas toLevelSelector(boolean touch) throws Exception {
        Phone.startAtMenu(touch);
        Phone.key(-5);
        Phone.key(-5);
        return (ParkingCanvas) Phone.waitFor(ParkingCanvas.class);
    }

    private int timeLeft() throws Exception {
        return Phone.intField(game, "timeLeft");
    }

    private float[] car() throws Exception {
        float[] position = new float[3];
        ((Group) Phone.field(game, "carGroup")).getTranslation(position);
        return position;
    }

    private void paint(int frames) throws Exception {
        for (int i = 0; i < frames; i++) {
            Phone.paint();
        }
    }

    // Paints (at most 60 frames) until the level selector has slid a page.
    private void slide() throws Exception {
        Object selector = Phone.field(game, "levelSelector");
        // Paints until neither sliding flag is set, so that paging has finished before the screen
        // is read.
        for (int i = 0; i < 60 && (sliding(selector, "slidingLeft") || sliding(selector, "slidingRight")); i++) {
            Phone.paint();
        }
        assertFalse(sliding(selector, "slidingLeft") || sliding(selector, "slidingRight"));
    }

    private static boolean sliding(Object selector, String way) throws Exception {
        return ((Boolean) Phone.field(selector, way)).booleanValue();
    }

    @Test
    public void playPageOptionOpensTheGameCanvasAtTheLevelSelector() throws Exception {
        game = toLevelSelector(false);
        assertEquals(6, game.gameState);
        Image screen = Phone.paint();
        // The pixel just inside the first cell's corner at x 30 and y 32 shows the selection frame
        // on level 1.
        assertEquals(SELECTION, Phone.pixel(screen, 31, 33));
        assertEquals(CELL, Phone.pixel(screen, 40, 80));
        assertEquals(CELL, Phone.pixel(screen, 180, ROW_3));
    }

    @Test
    public void levelSelectorStartsTheChosenLevelByKeyOrTouch() throws Exception {
        game = toLevelSelector(false);
        // Two steps right move from level 1 to level 3, which starts with TIME_LIMITS[2], 45
        // seconds.
        Phone.key(-4);
        Phone.key(-4);
        Phone.key(-5);
        assertEquals(1, game.gameState);
        assertEquals(3, game.level);
        assertEquals(45, timeLeft());

        game = toLevelSelector(false);
        // The point (180, 60) is in the second column and first row, that is level 2, which starts
        // only once the touch is lifted.
        Phone.touch(180, 60);
        Phone.lift(180, 60);
        assertEquals(1, game.gameState);
        assertEquals(2, game.level);
        assertEquals(25, timeLeft());
    }

    @Test
    public void everyLevelHasItsOwnTimeLimit() throws Exception {
        game = toLevelSelector(false);
        for (int level = 1; level <= 10; level++) {
            // setLevel resets the clock to that level's limit.
            game.setLevel(level);
            assertEquals("level " + level, TIME_LIMITS[level - 1], timeLeft());
        }
    }

    @Test
    public void selectorSlidesAPageFrom6To7AndBackAndBySwipeOrDrag() throws Exception {
        game = toLevelSelector(false);
        // Five steps right reach level 6, the last cell of the first page of two columns and three
        // rows.
        for (int i = 0; i < 5; i++) {
            Phone.key(-4);
        }
        assertEquals(CELL, Phone.pixel(Phone.paint(), 40, ROW_3));
        // A sixth step right slides to the second page, which has no third row and shows levels 7
        // to 10.
        Phone.key(-4);
        slide();
        Image screen = Phone.paint();
        assertEquals("second page: no third row", BACKGROUND, Phone.pixel(screen, 40, ROW_3));
        assertEquals("level 7 selected at the first column", SELECTION, Phone.pixel(screen, 31, 33));
        // Just left of the first column must be background, so the page stopped at x 30 and not
        // beyond.
        assertEquals("and not past it", BACKGROUND, Phone.pixel(screen, 28, 50));
        Phone.key(-3);
        slide();
        screen = Phone.paint();
        assertEquals(CELL, Phone.pixel(screen, 40, ROW_3));
        assertEquals("level 6 selected", SELECTION, Phone.pixel(screen, 151, 229));
        assertEquals(BACKGROUND, Phone.pixel(screen, 28, 50));

        // A swipe of 150 pixels to the left goes on to the second page.
        Phone.touch(200, 110);
        Phone.lift(50, 110);
        slide();
        assertEquals(BACKGROUND, Phone.pixel(Phone.paint(), 40, ROW_3));
        // A drag to the right followed by a lift far to the left leaves the last page aligned at
        // its columns, with level 9 at x 30.
        Phone.touch(100, 110);
        Phone.drag(150, 110);
        Phone.lift(40, 110);
        slide();
        screen = Phone.paint();
        assertEquals("dragged back, swiped on: level 9 at its column", CELL, Phone.pixel(screen, 31, 150));
        assertEquals(BACKGROUND, Phone.pixel(screen, 28, 150));
        Phone.touch(50, 110);
        Phone.lift(200, 110);
        slide();
        assertEquals(CELL, Phone.pixel(Phone.paint(), 40, ROW_3));

        // While the finger is still down, a drag of 50 pixels to the left moves the first column
        // from x 30 to -20, so x 16 is in a cell and x 76 is in the gap.
        Phone.touch(200, 110);
        Phone.drag(150, 110);
        screen = Phone.paint();
        assertEquals(CELL, Phone.pixel(screen, 16, ROW_3));
        assertEquals(BACKGROUND, Phone.pixel(screen, 16 + 60, ROW_3));
        // A swipe back from the dragged position settles the first page again at x 30.
        Phone.touch(50, 110);
        Phone.lift(200, 110);
        slide();
        screen = Phone.paint();
        assertEquals("dragged on, swiped back: level 5 at its column", CELL, Phone.pixel(screen, 31, ROW_3));
        assertEquals(BACKGROUND, Phone.pixel(screen, 28, ROW_3));
    }

    @Test
    public void arrowsDriveTheCarAndTheHudShowsLevelAndTime() throws Exception {
        game = toLevelSelector(false);
        Phone.key(-5);
        float[] start = car();
        // Holding key -1 for five frames moves the car to a smaller y without changing its x, and
        // key -2 then moves it back toward a larger y.
        Phone.key(-1);
        paint(5);
        Phone.release(-1);
        float[] forward = car();
        assertTrue(forward[1] < start[1]);
        assertEquals("straight ahead", start[0], forward[0], 0.0001);
        Phone.key(-2);
        paint(5);
        Phone.release(-2);
        assertTrue(car()[1] > forward[1]);

        Image screen = Phone.paint();
        assertEquals(STAGE, Phone.pixel(screen, 120, 100));
        assertTrue("Time: is drawn", hasText(screen, 1));
        // The time is drawn at the top left and the level at the top right, found as black pixels.
        assertTrue("Level: is drawn", hasText(screen, Phone.WIDTH - 60));
    }

    // Whether any black pixel stands in the 60 x 12 pixels at the top, from x on.
    private static boolean hasText(Image screen, int x) {
        int[] rgb = new int[60 * 12];
        // Reads the 60 by 12 block with a scan length of 60, one row after another.
        screen.getRGB(rgb, 0, 60, x, 0, 60, 12);
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xFFFFFF) == 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void forwardAfterALeftTurnIsNoLongerStraightAhead() throws Exception {
        game = toLevelSelector(false);
        Phone.key(-5);
        float[] start = car();
        // Holding key -3 while driving forward turns the car, so its x grows.
        Phone.key(-3);
        Phone.key(-1);
        paint(10);
        Phone.release(-1);
        Phone.release(-3);
        assertTrue(car()[0] > start[0] + 0.01);
    }

    @Test
    public void afterATouchTheOnScreenControlsAreDrawnAndDrive() throws Exception {
        game = toLevelSelector(true);
        Phone.key(-5);
        Image screen = Phone.paint();
        // The touch used to pass the splash makes the game draw its accelerate and gear controls.
        assertEquals(ACCELERATE, Phone.pixel(screen, 230, 240));
        assertEquals(GEAR, Phone.pixel(screen, 230, 200));
        float[] start = car();
        Phone.touch(230, 240);
        paint(5);
        Phone.lift(230, 240);
        float[] forward = car();
        assertTrue(forward[1] < start[1]);
        // Tapping the gear control switches to reverse, drawn in REVERSE_GEAR, and accelerating
        // then moves the car toward a larger y.
        Phone.touch(230, 200);
        Phone.lift(230, 200);
        assertEquals(REVERSE_GEAR, Phone.pixel(Phone.paint(), 230, 200));
        Phone.touch(230, 240);
        paint(5);
        Phone.lift(230, 240);
        assertTrue(car()[1] > forward[1]);
        // A touch at the left edge held down together with key -1 steers the car, so its x grows.
        Phone.touch(10, 150);
        Phone.key(-1);
        paint(10);
        Phone.release(-1);
        assertTrue("steered left", car()[0] > start[0] + 0.01);
    }

    @Test
    public void clockRunsOutToGameOverAndTryAgainRestartsTheLevel() throws Exception {
        game = toLevelSelector(false);
        Phone.key(-5);
        float[] start = car();
        // Waits up to three seconds of real time for level 1's 20 seconds to drop to 19 while the
        // test itself paints nothing.
        for (int i = 0; i < 300 && timeLeft() == 20; i++) {
            Thread.sleep(10);
        }
        assertEquals("the game's own frames count a second off", 19, timeLeft());
        Phone.key(-1);
        // Paints at most 400 frames while the game is still in play, long enough for the rest of
        // the clock to run out.
        for (int i = 0; i < 20 * 20 && game.gameState == 1; i++) {
            Phone.paint();
        }
        assertEquals(2, game.gameState);
        assertEquals(0, timeLeft());
        assertEquals(GAME_OVER, Phone.pixel(Phone.paint(), 120, 160));
        // Key -6 on the game-over screen restarts the level with its full time, at the start
        // position and steering straight ahead.
        Phone.key(-6);
        Phone.paint();
        assertEquals(1, game.gameState);
        assertEquals(20, timeLeft());
        float[] back = car();
        assertEquals(start[0], back[0], 0.0001);
        assertEquals(start[1], back[1], 0.0001);
        float sin = ((Float) Phone.field(game, "sinSteer")).floatValue();
        float cos = ((Float) Phone.field(game, "cosSteer")).floatValue();
        // sinSteer and cosSteer must form a unit vector, as they do for the starting heading.
        assertEquals("straight ahead at full speed", 1, sin * sin + cos * cos, 0.0001);
    }

    @Test
    public void leftSoftKeyPausesAndStopsTheClockThenResumes() throws Exception {
        game = toLevelSelector(false);
        Phone.key(-5);
        // Key -6 during play pauses the game, and thirty painted frames leave the clock where it
        // was.
        Phone.key(-6);
        assertEquals(4, game.gameState);
        int time = timeLeft();
        Image screen = Phone.paint();
        assertEquals(0, Phone.pixel(screen, 62, 162));
        assertEquals(PLAY, Phone.pixel(screen, 5, Phone.HEIGHT - 5));
        paint(30);
        assertEquals(time, timeLeft());
        Phone.key(-6);
        assertEquals(1, game.gameState);
    }

    @Test
    public void nextStartsTheFollowingLevelAndTheLastShowsGameCompleted() throws Exception {
        game = toLevelSelector(false);
        Phone.key(-5);
        // Nine hits, then a miss, then a hit do not finish the level, because the count starts
        // again after a miss.
        park(new boolean[]{true, true, true, true, true, true, true, true, true, false, true});
        assertEquals("touches apart don't add up", 1, game.gameState);
        park(new boolean[]{true, true, true, true, true, true, true, true, true, true});
        // Ten hits in a row finish the level, and a Next button is drawn at the bottom left.
        assertEquals("ten frames on the target", 5, game.gameState);
        assertEquals(NEXT, Phone.pixel(Phone.paint(), 5, Phone.HEIGHT - 5));
        // Key -6 on Next starts level 2 with its 25 seconds.
        Phone.key(-6);
        Phone.paint();
        assertEquals(1, game.gameState);
        assertEquals(2, game.level);
        assertEquals(25, timeLeft());
        // State 7 is set directly, and its page background is checked at the top-left corner.
        game.gameState = 7;
        assertEquals(0x3C0F01, Phone.pixel(Phone.paint(), 5, 5));
    }

    // Puts a parking target on the level whose picks answer hits in turn, then miss, and plays them out.
    private void park(final boolean[] hits) throws Exception {
        // The pick counter is kept in an array so that the anonymous Group can increment it.
        final int[] picks = new int[1];
        ((Group[]) Phone.field(game, "levelTargetGroups"))[game.level] = new Group() {

            public boolean pick(int scope, float x, float y, Camera camera, RayIntersection ri) {
                // Each pick returns the next entry of hits, and returns false once they are all
                // used.
                return picks[0] < hits.length && hits[picks[0]++];
            }
        };
        // Paints until every hit has been used, the state leaves play, or 100 frames have passed.
        for (int i = 0; i < 100 && picks[0] < hits.length && game.gameState == 1; i++) {
            Phone.paint();
        }
    }

    @Test
    public void backGoesToThePlayPageAndTheGameComesBackAtTheSelector() throws Exception {
        game = toLevelSelector(false);
        Phone.key(-5);
        // The right soft key during play returns to the menu's Play page, and selecting its option
        // brings back the same canvas at the selector.
        Phone.key(-7);
        Phone.paint();
        Phone.waitFor(MenuCanvas.class);
        assertEquals(OPTION, Phone.pixel(Phone.paint(), Phone.WIDTH / 2, 113));
        Phone.key(-5);
        Phone.waitFor(ParkingCanvas.class);
        assertEquals(6, game.gameState);
        Phone.key(-7);
        Phone.paint();
        Phone.waitFor(MenuCanvas.class);
    }

    @Test
    public void adScreensPassStraightToThePageTheyWaitFor() throws Exception {
        MenuCanvas menu = Phone.startAtMenu(false);
        Phone.key(-3);
        Phone.key(-3);
        // Two steps back from the first item reach About, which the menu records as state 3.
        Phone.key(-5);
        Phone.paint();
        assertEquals("About", 3, Phone.intField(menu, "state"));
        // Back, then fire twice, go through Play and its option to the game, and back during play
        // returns to the selector's state 6.
        Phone.key(-7);
        Phone.key(-5);
        Phone.key(-5);
        game = (ParkingCanvas) Phone.waitFor(ParkingCanvas.class);
        Phone.key(-5);
        Phone.key(-7);
        Phone.paint();
        assertEquals(6, game.gameState);
    }
}
