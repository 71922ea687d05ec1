package com.dortavex.CarPark3D;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Starts the MIDlet in MicroEmulator with no window, as the phone does, hands
 * it keys and touches through the phone's event queue, and reads what it shows.
 */
public final class Phone {

    public static final String JAD = "CarPark3D.jad";
    public static final int WIDTH = 240;
    public static final int HEIGHT = 320;
    // What the phone was told: the URLs the MIDlet asked it to open, among others
    private static final Vector messages = new Vector();

    static {
        // Collects every message for the whole run; start does not clear it, and waitForMessage
        // removes only the one it matches.
        Message.addListener(new MessageListener() {

            public void showMessage(int level, String title, String text, Throwable throwable) {
                messages.addElement(text);
            }
        });
    }

    private Phone() {
    }

    // Starts the game with the descriptor, fresh record stores and no touch yet.
    public static void start(String jad) throws Exception {
        // These statics outlive the previous test in this JVM, so they are reset before each
        // start.
        CarPark3D.midlet = null;
        MenuCanvas.selectionHidden = false;
        // The system class loader makes the MIDlet's classes the same as the tests', so the tests
        // can read its statics and fields.
        Headless.main(new String[]{"--usesystemclassloader", "--propertiesjad", jad,
                    "--resizableDevice", "" + WIDTH, "" + HEIGHT, CarPark3D.class.getName()});
        waitFor(SplashCanvas.class);
    }

    // Starts the game and passes the splash with a key (or a touch).
    public static MenuCanvas startAtMenu(boolean touch) throws Exception {
        start(JAD);
        return passSplash(touch);
    }

    // Answers the splash's blinking prompt with a key (or a touch) until the menu shows.
    public static MenuCanvas passSplash(boolean touch) throws Exception {
        // At most five tries, because a key sent before the prompt shows is ignored.
        for (int i = 0; i < 5 && !(current() instanceof MenuCanvas); i++) {
            waitForPrompt();
            if (touch) {
                touch(WIDTH / 2, HEIGHT / 2);
            } else {
                key(-5);
            }
        }
        return (MenuCanvas) waitFor(MenuCanvas.class);
    }

    // Paints the splash until it shows "Press Any Key/Touch Screen" (the splash picture with a black band).
    private static void waitForPrompt() throws Exception {
        for (int i = 0; i < 20; i++) {
            Image screen = paint();
            // The prompt shows as black 12 px above the bottom (y 308) while the middle of the
            // screen is not black.
            if (pixel(screen, 5, HEIGHT - 12) == 0 && pixel(screen, 5, HEIGHT / 2) != 0) {
                return;
            }
        }
        throw new AssertionError("the splash never asked for a key");
    }

    // Waits (at most 5 s) until the phone shows a screen of that class.
    public static Displayable waitFor(Class screen) throws InterruptedException {
        // 500 tries of 10 ms.
        for (int i = 0; i < 500; i++) {
            if (screen.isInstance(current())) {
                return current();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + screen.getName() + " shown, but " + current());
    }

    // Waits (at most 5 s) until the phone was told something holding that text.
    public static void waitForMessage(String part) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (int m = 0; m < messages.size(); m++) {
                String message = (String) messages.elementAt(m);
                if (message.indexOf(part) != -1) {
                    // Removed so the same message cannot satisfy a later wait.
                    messages.removeElementAt(m);
                    return;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the phone was never told of " + part + ": " + messages);
    }

    // Waits (at most 5 s) until the MIDlet was destroyed.
    public static void waitForDestroyed(CarPark3D midlet) throws InterruptedException {
        // The context is gone once the MIDlet is destroyed.
        for (int i = 0; i < 500 && MIDletBridge.getMIDletContext(midlet) != null; i++) {
            Thread.sleep(10);
        }
        if (MIDletBridge.getMIDletContext(midlet) != null) {
            throw new AssertionError("the MIDlet is still running");
        }
    }

    public static Displayable current() {
        return CarPark3D.display.getCurrent();
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(CarPark3D.midlet).getDisplayAccess();
    }

    public static void key(int keyCode) throws InterruptedException {
        display().keyPressed(keyCode);
        settle();
    }

    public static void release(int keyCode) throws InterruptedException {
        display().keyReleased(keyCode);
        settle();
    }

    public static void touch(int x, int y) throws InterruptedException {
        display().pointerPressed(x, y);
        settle();
    }

    public static void drag(int x, int y) throws InterruptedException {
        display().pointerDragged(x, y);
        settle();
    }

    public static void lift(int x, int y) throws InterruptedException {
        display().pointerReleased(x, y);
        settle();
    }

    // Waits until the input and what it queued in turn (a new screen, a repaint) have run.
    private static void settle() throws InterruptedException {
        // One pass would return before a screen change or repaint that the input had queued in
        // turn.
        serially(null);
        serially(null);
    }

    // Paints the current screen into an image, between the phone's own events.
    public static Image paint() throws InterruptedException {
        // Painting on the event thread keeps it from running while a key or touch is being
        // handled.
        final Image screen = Image.createImage(WIDTH, HEIGHT);
        serially(new Runnable() {

            public void run() {
                display().paint(screen.getGraphics());
            }
        });
        return screen;
    }

    // Runs the task on the phone's event thread once what is queued before it has run
    // (a destroyed MIDlet's queue runs nothing more).
    private static void serially(final Runnable task) throws InterruptedException {
        // Taken when called, so the wait below follows the MIDlet that received the task.
        final CarPark3D midlet = CarPark3D.midlet;
        final boolean[] done = new boolean[1];
        CarPark3D.display.callSerially(new Runnable() {

            public void run() {
                if (task != null) {
                    task.run();
                }
                synchronized (done) {
                    done[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 5000;
            // Stops waiting after 5 s, or as soon as the MIDlet is destroyed, since its queue then
            // never runs the task.
            while (!done[0] && System.currentTimeMillis() < end && MIDletBridge.getMIDletContext(midlet) != null) {
                done.wait(100);
            }
        }
        if (!done[0] && MIDletBridge.getMIDletContext(midlet) != null) {
            throw new AssertionError("the phone's event queue is stuck");
        }
    }

    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is dropped so the result compares with 0xRRGGBB constants.
        return rgb[0] & 0xFFFFFF;
    }

    // Reads a field the program keeps to itself.
    public static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        // getDeclaredField finds only fields declared on the owner's own runtime class, not
        // inherited ones.
        field.setAccessible(true);
        return field.get(owner);
    }

    public static int intField(Object owner, String name) throws Exception {
        // Field.get boxes an int field as Integer; a field of any other type fails this cast.
        return ((Integer) field(owner, name)).intValue();
    }
}
