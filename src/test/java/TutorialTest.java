/*
 * Walks a tutorial game from its briefing through item collection and a short combat to stage
 * select, then checks which stages can be chosen. Like the shop tests, these four run in name
 * order on the shared static Game, each continuing from the state the previous one left. Most
 * waits are loops bounded by a frame or paint count that stop early once a flag flips. A stalled
 * tutorial therefore fails an assert instead of hanging.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The briefing, the tutorial and the hand-over to stage select. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TutorialTest {
    @Test
    public void a_theBriefingNeedsThreePresses() throws Exception {
        Game.newGame(true);
        // Two presses of -5, with the -6 and -7 keys sent in between, neither leave the briefing
        // nor start a run; only the third -5 marks it read.
        Game.key(-5);
        Game.key(-5);
        Game.key(-6);
        Game.key(-7);
        assertEquals("no tutorial and no run yet", 22, Game.i("currentScreen"));
        assertFalse(Game.b("gameStarted"));
        Game.key(-5);
        assertTrue(Game.b("briefingRead"));
        Game.paint();
    }

    @Test
    public void b_eachItemIsCaughtInTurn() throws Exception {
        Game.key(-6);
        Game.paintUntil(23, 5);
        assertEquals("the tutorial's own wave pattern", 0, Game.i("stageNumber"));
        // Four presses, each followed by a paint, get through the intro and hide the banner.
        for (int n = 0; n < 4; n++) {
            Game.key(-5);
            Game.paint();
        }
        assertTrue(Game.b("tutorialIntroDone"));
        assertTrue(Game.b("bannerHidden"));
        for (int item = 0; item < 4; item++) {
            assertEquals(item, Game.i("tutorialItem"));
            // Each frame the ship is placed at a fixed offset from the current item until the item
            // is caught, for up to 100 frames.
            for (int n = 0; n < 100 && !Game.b("tutorialItemCaught"); n++) {
                Game.set("playerX", 30 + Game.i("tutorialItemX"));
                Game.set("playerY", 50 + Game.i("tutorialItemY"));
                Game.paint();
            }
            assertTrue("caught", Game.b("tutorialItemCaught"));
            // The ship is moved down away from the item, then frames run until the next item
            // replaces this one or all are caught, for up to 50 frames.
            Game.set("playerY", 290);
            for (int n = 0; n < 50 && Game.i("tutorialItem") == item && !Game.b("allItemsCaught"); n++) {
                Game.paint();
                Game.frames(1);
            }
        }
        assertTrue("all four caught", Game.b("allItemsCaught"));
        assertEquals("the last item, a weapon, was taken", 2, Game.i("weaponType"));
    }

    @Test
    public void c_thePlanesAreShotThenTheTutorialEndsOnStageSelect() throws Exception {
        // Waits up to 200 paints for the banner to show again after the items.
        for (int n = 0; n < 200 && Game.b("bannerHidden"); n++) {
            Game.paint();
        }
        Game.key(-5);
        Game.key(-6);
        assertTrue(Game.b("tutorialCombat"));
        for (int n = 0; n < 10 && !Game.b("bannerHidden"); n++) {
            Game.key(-5);
            Game.paint();
        }
        assertTrue("the combat runs", Game.b("bannerHidden"));
        // The cheat is switched off, one life is left and invincibility is cleared, so loseLife
        // takes a real hit.
        Game.set("cheatActive", false);
        Game.set("livesLeft", 1);
        Game.set("invincibilityTimer", 0);
        Game.serially("loseLife");
        // Losing the last life still brings the ship back, which shows the tutorial has no game
        // over.
        for (int n = 0; n < 100 && !Game.b("playerAlive"); n++) {
            Game.paint();
            Game.frames(1);
        }
        assertTrue("with no game over here, the ship always comes back", Game.b("playerAlive"));
        // The cheat goes back on so the rest of the combat cannot kill the ship.
        Game.set("cheatActive", true);
        for (int n = 0; n < 100 && !Game.b("wavePatternLoaded"); n++) {
            Game.frames(1);
        }
        // Jumping the wave index to 70 moves the pattern ahead, and frames then run until at least
        // one plane is alive.
        Game.set("waveIndex", 70);
        for (int n = 0; n < 200 && PlayTest.count("enemyAlive") == 0; n++) {
            Game.frames(1);
        }
        assertTrue("a plane came", PlayTest.count("enemyAlive") > 0);
        // Setting the index to the last entry ends the pattern, but the ending must wait while a
        // plane is alive, so pressCount stays 0.
        Game.set("waveIndex", ((int[]) Game.get(Game.canvas, "wavePattern")).length - 1);
        for (int n = 0; n < 100 && !Game.b("wavesOver"); n++) {
            Game.frames(1);
        }
        assertEquals("no end while a plane flies", 0, Game.i("pressCount"));
        // Every live plane is destroyed through destroyEnemy, which lets the tutorial finish and
        // start the run.
        boolean[] planes = (boolean[]) Game.get(Game.canvas, "enemyAlive");
        for (int i = 0; i < planes.length; i++) {
            if (planes[i]) {
                Game.serially("destroyEnemy", i);
            }
        }
        for (int n = 0; n < 200 && !Game.b("gameStarted"); n++) {
            Game.frames(1);
        }
        assertTrue(Game.b("gameStarted"));
        // Up to five rounds of a paint and a press leave screen 23.
        for (int n = 0; n < 5 && Game.i("currentScreen") == 23; n++) {
            Game.paint();
            Game.key(-6);
        }
        Game.paintUntil(22, 5);
        // The run begins at stage 1, with stage 1 selected and 100 coins.
        assertEquals(1, Game.i("stageNumber"));
        assertEquals(1, Game.i("selectedStage"));
        assertEquals(100, Game.i("coins"));
    }

    @Test
    public void d_stageChoiceStaysWithinTheStagesReached() throws Exception {
        // With only stage 1 reached, neither key moves the selection off 1.
        Game.key(-1);
        assertEquals(1, Game.i("selectedStage"));
        Game.key(-2);
        assertEquals(1, Game.i("selectedStage"));
        // Once the reached stage is raised to 3, four presses step the selection up and stop at 3,
        // so the extra press beyond the highest stage is ignored.
        Game.set("stageNumber", 3);
        for (int n = 0; n < 4; n++) {
            Game.key(-1);
        }
        assertEquals(3, Game.i("selectedStage"));
        // startWeapon and startPower are set directly, and the asserts after loadStage show the
        // new stage begins with them.
        Game.set("startWeapon", 1);
        Game.set("startPower", 2);
        Game.key(-6);
        Game.loadStage();
        assertEquals(8, Game.i("currentScreen"));
        assertEquals(3, Game.i("stageNumber"));
        assertEquals("the weapon bought", 1, Game.i("weaponType"));
        assertEquals("the power bought", 2, Game.i("powerLevel"));
    }
}
