/*
 * Tests the path from a new game through pause to a continued game, in name order on the shared
 * canvas. a reaches play. b and c pause and use the pause menu, and c saves with stageNumber 3 and
 * maxLives 6. d goes back to the menu. e changes those fields and continues, so getting 3 and 6
 * back proves they came from the saved record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** New game, the pause menu, saving, back to the menu and continue. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseTest {
    @Test
    public void a_newGameReachesPlay() throws Exception {
        Game.toPlay();
        assertEquals(8, Game.i("currentScreen"));
        assertTrue(Game.b("bannerHidden"));
        assertEquals(1, Game.i("stageNumber"));
    }

    @Test
    public void b_rightSoftKeyPausesAndResumes() throws Exception {
        assertTrue(Game.b("unpaused"));
        Game.key(-7);
        assertFalse(Game.b("unpaused"));
        // playFrame must stay the same across 5 frames of waiting while paused.
        int frame = Game.i("playFrame");
        Game.paint();
        Game.frames(5);
        assertEquals("nothing moves while paused", frame, Game.i("playFrame"));
        Game.key(-7);
        assertTrue(Game.b("unpaused"));
    }

    @Test
    public void c_pauseMenuSavesAndResumes() throws Exception {
        Game.key(-6);
        assertEquals(75, Game.i("currentScreen"));
        Game.paint();
        Game.key(-1);
        assertEquals(4, Game.i("pauseMenuChoice"));
        Game.key(-2);
        Game.key(-2);
        assertEquals(1, Game.i("pauseMenuChoice"));
        // These values are set just before saving, so e can tell the record's values from the live
        // ones.
        Game.set("stageNumber", 3);
        Game.set("maxLives", 6);
        Game.key(-5);
        // A save sets savedNoticeTimer to at least 30.
        assertTrue("the saved label shows", Game.i("savedNoticeTimer") >= 30);
        Game.paint();
        Game.key(-2);
        Game.key(-5);
        assertEquals("music from the pause menu", 175, Game.i("currentScreen"));
        Game.paint();
        Game.key(-7);
        assertEquals("and back to it", 75, Game.i("currentScreen"));
        Game.key(-7);
        assertEquals(8, Game.i("currentScreen"));
    }

    @Test
    public void d_backToMenuAsksFirst() throws Exception {
        Game.key(-6);
        while (Game.i("pauseMenuChoice") != 4) {
            Game.key(-2);
        }
        Game.key(-5);
        assertEquals(103, Game.i("currentScreen"));
        Game.paint();
        Game.key(-7);
        assertEquals(75, Game.i("currentScreen"));
        Game.key(-5);
        Game.key(-6);
        Game.paintUntil(2, 5);
    }

    @Test
    public void e_continueLoadsTheSavedRecord() throws Exception {
        // These values are overwritten, so the ones e checks afterwards can only come from the
        // record.
        Game.set("stageNumber", 1);
        Game.set("maxLives", 4);
        Game.key(-5);
        Game.paint();
        Game.key(-5);
        Game.paint();
        // A new game over an existing record brings up a prompt and stays on screen 2. -7 then
        // backs out of it.
        assertTrue("a new game asks to clear the record first", Game.b("clearPromptShown"));
        assertEquals(2, Game.i("currentScreen"));
        Game.key(-7);
        Game.key(-5);
        Game.paint();
        Game.key(-2);
        // As a stage select of stage 2 (12 reveal steps) leaves it; the record brings stage 1 (6).
        Game.set("routeRevealTick", 150);
        Game.key(-5);
        Game.paintUntil(22, 5);
        Game.paint();
        // A tick below 20 shows the reveal was restarted rather than left at 150.
        assertTrue("the reveal starts again", Game.i("routeRevealTick") < 20);
        assertEquals(3, Game.i("stageNumber"));
        assertEquals(6, Game.i("maxLives"));
        assertTrue(Game.b("gameStarted"));
        assertTrue(Game.b("briefingRead"));
    }
}
