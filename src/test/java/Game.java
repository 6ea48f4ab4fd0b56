/*
 * Runs the game inside the test JVM and lets tests drive and inspect it. start launches the
 * emulator once and keeps the canvas in a static field shared by every test class, so state
 * carries across tests. get, i, b, set and call reach the canvas's private members by reflection.
 * serially, and paint through it, run canvas methods on the display's event queue and block until
 * they finish. key, touch and frames let the canvas's own loop run by sleeping, so every wait
 * depends on timing rather than on synchronisation with that loop.
 */
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Test harness: starts the real MIDlet M in MicroEmulator inside the test JVM (headless, RMS in
 * memory) and reaches the canvas it shows. Keys go in through keyPressed/keyReleased, state comes
 * out through the canvas's own fields.
 */
public class Game {
    /**
     * This is set by the first start and never cleared, so every test in the JVM works on the same
     * canvas.
     */
    static GameCanvas canvas;

    static synchronized GameCanvas start() throws Exception {
        // Only the first call starts the emulator. Later calls return the same canvas.
        if (canvas == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "M"});
            canvas = (GameCanvas) get(M.app, "canvas");
        }
        return canvas;
    }

    /**
     * getDeclaredField looks only at the target's own class, not its superclasses.
     */
    static Object get(Object target, String name) throws Exception {
        Field f = field(target.getClass(), name);
        return f.get(target);
    }

    static int i(String name) throws Exception {
        // The field must be an int, or the cast to Integer fails.
        return ((Integer) get(canvas, name)).intValue();
    }

    static boolean b(String name) throws Exception {
        return ((Boolean) get(canvas, name)).booleanValue();
    }

    static void set(String name, Object value) throws Exception {
        // Reflection unboxes an Integer or Boolean into an int or boolean field. A value of
        // another type throws IllegalArgumentException.
        field(GameCanvas.class, name).set(canvas, value);
    }

    static Object call(String name) throws Exception {
        // Only methods without parameters can be reached this way.
        Method m = GameCanvas.class.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(canvas);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Presses and releases a key, then lets the game loop run a few frames. */
    static void key(int code) throws Exception {
        // press and release each wait 3 frames, so one key costs about 6 frames of game time.
        press(code);
        release(code);
    }

    static void press(final int code) throws Exception {
        serially("keyPressed", code);
        frames(3);
    }

    static void release(final int code) throws Exception {
        serially("keyReleased", code);
        frames(3);
    }

    /**
     * Runs a canvas method the way the platform does, serialized with the event stream and the
     * emulator's own paints, and waits for it; what it throws is thrown here.
     */
    static void serially(final String name, final Object... args) throws Exception {
        // The one-slot array carries the exception from the event thread back to the test thread.
        final Exception[] thrown = new Exception[1];
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(M.app).callSerially(new Runnable() {
            public void run() {
                try {
                    Class<?>[] paramTypes = new Class<?>[args.length];
                    for (int k = 0; k < args.length; k++) {
                        // Parameter types are guessed from the arguments: an Integer means int and
                        // anything else means Graphics. For example, spawnEnemyBullet(5, x, y, 0,
                        // 0) is looked up with five ints.
                        paramTypes[k] = args[k] instanceof Integer ? int.class : Graphics.class;
                    }
                    Method m = GameCanvas.class.getDeclaredMethod(name, paramTypes);
                    m.setAccessible(true);
                    m.invoke(canvas, args);
                } catch (InvocationTargetException e) {
                    // The cause is unwrapped, so the test sees the canvas's own exception. An
                    // Error cause stays wrapped.
                    thrown[0] = e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                } catch (Exception e) {
                    thrown[0] = e;
                } finally {
                    done.countDown();
                }
            }
        });
        // If the event queue does not run the task within 5 seconds, the test fails with the
        // method name.
        if (!done.await(5, TimeUnit.SECONDS)) {
            throw new AssertionError(name + " did not run");
        }
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    /** Taps the touch screen at (x, y). */
    static void touch(int x, int y) throws Exception {
        serially("pointerPressed", x, y);
        serially("pointerReleased", x, y);
        frames(3);
    }

    /** Waits about n frames of the canvas's own 20 ms loop. */
    static void frames(int n) throws InterruptedException {
        // Each frame sleeps 25 ms, a little longer than the 20 ms loop, so roughly n loop frames
        // pass.
        Thread.sleep(25L * n);
    }

    /** Paints the current screen the way the platform does, into an off-screen 240x320 image. */
    static void paint() throws Exception {
        // Each paint gets a fresh off-screen image, so nothing drawn earlier is carried over.
        serially("paint", Image.createImage(240, 320).getGraphics());
    }

    /** Waits until the screen is the given currentScreen, painting as the platform would. */
    static void waitScreen(int code, int maxFrames) throws Exception {
        for (int n = 0; n < maxFrames && i("currentScreen") != code; n++) {
            // This loop waits one frame after every paint, unlike paintUntil.
            paint();
            frames(1);
        }
        if (i("currentScreen") != code) {
            throw new AssertionError("screen " + i("currentScreen") + " instead of " + code);
        }
    }

    /** Paints, as the platform would, until the screen is the given currentScreen. */
    static void paintUntil(int code, int maxPaints) throws Exception {
        for (int n = 0; n < maxPaints && i("currentScreen") != code; n++) {
            paint();
            // Only every tenth paint (n = 0, 10, 20 and so on) also waits a frame, so paints drive
            // most of the progress here.
            if (n % 10 == 0) {
                frames(1);
            }
        }
        if (i("currentScreen") != code) {
            throw new AssertionError("screen " + i("currentScreen") + " instead of " + code);
        }
    }

    /** Start-up as a user goes through it: logo, music on, intro, story skipped, title, menu. */
    static void toMenu() throws Exception {
        start();
        // A canvas already left on screen 2 by an earlier test skips the whole start-up sequence.
        if (i("currentScreen") == 2) {
            return;
        }
        for (int n = 0; n < 200 && b("logoShowing"); n++) {
            paint();
        }
        key(-6);
        paintUntil(78, 400);
        // 260 paints let the screen after 78 appear, run for a while, and then be skipped by the
        // key that follows.
        for (int n = 0; n < 260; n++) {
            paint();
        }
        key(-6);
        paintUntil(20, 400);
        key(-5);
        paintUntil(2, 10);
    }

    /** From the main menu: new game, which goes through the name entry to the stage select. */
    static void newGame(boolean past24) throws Exception {
        toMenu();
        key(-5);
        key(-5);
        paintUntil(24, 5);
        if (past24) {
            key(-6);
            paintUntil(22, 5);
        }
    }

    /** Lets the stage's loading screen run until play starts. */
    static void loadStage() throws Exception {
        for (int n = 0; n < 200 && i("currentScreen") != 8; n++) {
            paint();
            frames(1);
        }
        // With one paint allowed, this fails at once unless the loading loop above has already
        // reached screen 8.
        paintUntil(8, 1);
    }

    /** Main menu, new game, briefing paged, a new run started, stage 1 loaded, dialog paged. */
    static void toPlay() throws Exception {
        newGame(true);
        key(-5);
        key(-5);
        key(-5);
        key(-7);
        key(-6);
        paintUntil(14, 5);
        loadStage();
        // The dialog is paged until bannerHidden, with at most 12 presses.
        for (int n = 0; n < 12 && !b("bannerHidden"); n++) {
            key(-5);
            paint();
        }
    }
}
