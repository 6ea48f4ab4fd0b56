import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Test harness: starts the real MIDlet M in MicroEmulator inside the test JVM (headless, RMS in
 * memory) and reaches the canvas it shows. Keys go in through keyPressed/keyReleased, state comes
 * out through the canvas's own fields.
 */
public class Game {
    static GameCanvas canvas;

    static synchronized GameCanvas start() throws Exception {
        if (canvas == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "M"});
            canvas = (GameCanvas) get(M.app, "canvas");
        }
        return canvas;
    }

    static Object get(Object target, String name) throws Exception {
        Field f = field(target.getClass(), name);
        return f.get(target);
    }

    static int i(String name) throws Exception {
        return ((Integer) get(canvas, name)).intValue();
    }

    static boolean b(String name) throws Exception {
        return ((Boolean) get(canvas, name)).booleanValue();
    }

    static void set(String name, Object value) throws Exception {
        field(GameCanvas.class, name).set(canvas, value);
    }

    static Object call(String name) throws Exception {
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
        press(code);
        release(code);
    }

    static void press(int code) throws Exception {
        Method m = GameCanvas.class.getDeclaredMethod("keyPressed", int.class);
        m.setAccessible(true);
        m.invoke(canvas, code);
        frames(3);
    }

    static void release(int code) throws Exception {
        Method m = GameCanvas.class.getDeclaredMethod("keyReleased", int.class);
        m.setAccessible(true);
        m.invoke(canvas, code);
        frames(3);
    }

    /** Waits about n frames of the canvas's own 20 ms loop. */
    static void frames(int n) throws InterruptedException {
        Thread.sleep(25L * n);
    }

    /** Paints the current screen the way the platform does, into an off-screen 240x320 image. */
    static void paint() throws Exception {
        Graphics g = Image.createImage(240, 320).getGraphics();
        Method m = GameCanvas.class.getDeclaredMethod("paint", Graphics.class);
        m.setAccessible(true);
        m.invoke(canvas, g);
    }

    /** Waits until the screen is the given commandCode, painting as the platform would. */
    static void waitScreen(int code, int maxFrames) throws Exception {
        for (int n = 0; n < maxFrames && i("commandCode") != code; n++) {
            paint();
            frames(1);
        }
        if (i("commandCode") != code) {
            throw new AssertionError("screen " + i("commandCode") + " instead of " + code);
        }
    }
}
