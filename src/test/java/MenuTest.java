/*
 * Tests start-up and the main menu in name order on the shared canvas. Each test after a starts
 * with toMenu and returns to screen 2 before it ends, so the next one can skip start-up. z runs
 * last because it ends the MIDlet that every later test would need. row moves the menu cursor with
 * the down key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Start-up, the main menu and the screens it opens; the MIDlet ends last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    @Test
    public void a_startUpShowsTheStoryAfterMusicOnThenLoadsAndShowsTheTitle() throws Exception {
        Game.start();
        for (int n = 0; n < 200 && Game.b("logoShowing"); n++) {
            Game.paint();
        }
        Game.key(-6);
        // The first key after the logo is expected to turn music on.
        assertTrue(Game.b("musicOn"));
        Game.paintUntil(78, 400);
        for (int n = 0; n < 300; n++) {
            Game.paint();
        }
        // After 300 more paints, the screen must still be 78 and its scroll must have moved.
        assertEquals("the story scrolls", 78, Game.i("currentScreen"));
        assertTrue(Game.i("storyScrollY") > 0);
        Game.key(-6);
        assertEquals(1, Game.i("currentScreen"));
        Game.paintUntil(20, 200);
        Game.key(-5);
        assertEquals(2, Game.i("currentScreen"));
    }

    @Test
    public void b_menuRowsWrapBothWays() throws Exception {
        Game.toMenu();
        assertEquals(0, Game.i("mainMenuRow"));
        Game.key(-1);
        // The rows wrap both ways: up from 0 gives 5, and down from 5 gives 0.
        assertEquals(5, Game.i("mainMenuRow"));
        Game.key(-2);
        assertEquals(0, Game.i("mainMenuRow"));
        // Key 56 moves down one row, like -2.
        Game.key(56);
        assertEquals(1, Game.i("mainMenuRow"));
        // The cursor is put back on row 0 for the next test.
        Game.key(-1);
        Game.paint();
    }

    @Test
    public void c_musicScreenTogglesThePlayer() throws Exception {
        Game.toMenu();
        row(2);
        Game.key(-5);
        Game.paintUntil(175, 5);
        // Each key toggles music, so the test records the starting state and expects it to flip
        // twice.
        boolean on = Game.b("musicOn");
        Game.key(-6);
        assertEquals(!on, Game.b("musicOn"));
        Game.paint();
        Game.key(-6);
        assertEquals(on, Game.b("musicOn"));
        Game.key(-7);
        Game.paintUntil(2, 5);
    }

    @Test
    public void d_helpCheatNeedsTheWholeSequenceInOrder() throws Exception {
        Game.toMenu();
        row(3);
        Game.key(-5);
        Game.paintUntil(10, 5);
        Game.paint();
        // The wrong sequence leaves the right one at its fourth key (52 where 56 is needed), so it
        // must not arm the cheat.
        int[] wrong = {50, 50, 56, 52};
        for (int k : wrong) {
            Game.release(k);
        }
        assertFalse(Game.b("cheatActive"));
        int[] code = {50, 50, 56, 56, 52, 54, 52, 54, 53};
        // Keys are sent as releases only, one per key of the sequence.
        for (int k : code) {
            Game.release(k);
        }
        assertTrue(Game.b("cheatActive"));
        assertTrue(Game.i("cheatTimer") > 0);
        Game.paint();
        // cheatTimer has to count down to 0 within 200 frames.
        for (int n = 0; n < 200 && Game.i("cheatTimer") > 0; n++) {
            Game.frames(1);
        }
        assertEquals("the flash runs out", 0, Game.i("cheatTimer"));
        Game.key(-7);
        Game.paintUntil(2, 5);
    }

    @Test
    public void e_aboutAndBack() throws Exception {
        Game.toMenu();
        row(4);
        Game.key(-6);
        Game.paintUntil(3, 5);
        Game.key(-7);
        Game.paintUntil(2, 5);
    }

    @Test
    public void f_channelAndExitPromptsGoBack() throws Exception {
        Game.toMenu();
        row(1);
        Game.key(-5);
        Game.paintUntil(121, 5);
        Game.key(-7);
        Game.paintUntil(2, 5);
        row(5);
        Game.key(-5);
        Game.paintUntil(122, 5);
        Game.key(-7);
        Game.paintUntil(2, 5);
    }

    @Test
    public void g_hidingTheCanvasPausesAndF1Returns() throws Exception {
        Game.toMenu();
        assertTrue("armed once the logo hands over", Game.b("hideArmed"));
        // hideNotify is called directly on the test thread, not through serially.
        Game.canvas.hideNotify();
        assertEquals(99, Game.i("currentScreen"));
        assertFalse(Game.b("musicOn"));
        Game.paint();
        Game.key(-5);
        // Other keys are ignored on screen 99. Only -6 returns to the menu and turns music back
        // on.
        assertEquals("only F1 leaves", 99, Game.i("currentScreen"));
        Game.key(-6);
        assertEquals(2, Game.i("currentScreen"));
        assertTrue("music restored", Game.b("musicOn"));
    }

    @Test
    public void h_bottomCornersActAsSoftKeys() throws Exception {
        Game.toMenu();
        row(4);
        Game.key(-5);
        Game.paintUntil(3, 5);
        // Taps near the bottom-left and bottom-right corners act like keys -6 and -7, as the next
        // two assertions show.
        Game.touch(15, 305);
        assertEquals("left corner is F1: nothing on this screen", 3, Game.i("currentScreen"));
        Game.touch(225, 305);
        assertEquals(2, Game.i("currentScreen"));
    }

    @Test
    public void z_exitThenQuitEndsTheMidlet() throws Exception {
        Game.toMenu();
        row(5);
        Game.key(-5);
        Game.paintUntil(122, 5);
        Game.key(-6);
        Game.paintUntil(123, 5);
        // Hiding on the quit page, then pressing -6, only resumes that page, as the next assertion
        // checks.
        Game.canvas.hideNotify();
        Game.key(-6);
        Game.paint();
        assertEquals("F1 only resumes the page", 123, Game.i("currentScreen"));
        assertTrue(Game.b("appRunning"));
        // Only a press is sent. appRunning must turn false within about 10 frames after it.
        Game.press(-7);
        Game.frames(10);
        assertFalse(Game.b("appRunning"));
    }

    /**
     * The loop ends for any row 0..5 because the rows wrap.
     */
    static void row(int r) throws Exception {
        while (Game.i("mainMenuRow") != r) {
            Game.key(-2);
        }
    }
}
