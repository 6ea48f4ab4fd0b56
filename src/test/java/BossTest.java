/*
 * Tests the boss from entry to the end of the game, run in name order on the one emulator and
 * canvas that Game shares. Each test starts from the state the previous one left: a reaches the
 * boss in stage 1, b damages it while paused, c kills it and waits for the tally, d moves on to
 * stage 2, and e plays stage 4 through to its last screens. boss and toBoss read the canvas's
 * activeBoss and run the wave pattern short.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The boss, the stage clear, the tally and the next stage, game completed. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BossTest {
    @Test
    public void a_theBossComesInOnceTheWavesAreOver() throws Exception {
        Game.toPlay();
        Game.set("cheatActive", true);
        Actor boss = toBoss();
        assertFalse("not hittable while it comes in", boss.hittable);
        assertFalse(boss.engaged);
        // The wait is bounded at 300 frames and stops as soon as the boss engages.
        for (int n = 0; n < 300 && !boss.engaged; n++) {
            Game.frames(1);
        }
        assertTrue(boss.engaged);
        assertTrue(boss.hittable);
        assertTrue("in view", boss.y > 0);
    }

    @Test
    public void b_shotsBeamAndBombsDamageIt() throws Exception {
        // While paused, only the direct calls below change the shots, so each life drop comes from
        // one checkShotHits.
        Game.serially("togglePause");
        Actor boss = boss();
        int[] shotX = (int[]) Game.get(Game.canvas, "shotX");
        int[] shotY = (int[]) Game.get(Game.canvas, "shotY");
        int[] shotType = (int[]) Game.get(Game.canvas, "shotType");
        boolean[] shots = (boolean[]) Game.get(Game.canvas, "shotActive");
        // Shot kinds are paired by index with the damage expected from each: kind 0 takes 6, kind
        // 3 takes 60.
        int[] kinds = {0, 3};
        int[] damage = {6, 60};
        for (int k = 0; k < kinds.length; k++) {
            // All slots are cleared, so slot 0 is the only shot that can hit.
            java.util.Arrays.fill(shots, false);
            Game.set("weaponType", 0);
            shots[0] = true;
            shotType[0] = kinds[k];
            // Shot positions are kept at ten times the boss's pixel coordinates, so this puts the
            // shot on the boss's centre.
            shotX[0] = boss.x * 10;
            shotY[0] = boss.y * 10;
            int life = boss.life;
            Game.serially("checkShotHits");
            assertEquals("shot kind " + kinds[k], life - damage[k], boss.life);
            assertTrue(boss.wasHit);
        }
        // With weapon 2 at power 3 and the ship 100 pixels below the boss, one check is expected
        // to take 3 life.
        Game.set("weaponType", 2);
        Game.set("powerLevel", 3);
        Game.set("playerX", boss.x);
        Game.set("playerY", boss.y + 100);
        int life = boss.life;
        Game.serially("checkShotHits");
        assertEquals("the beam", life - 3, boss.life);
        // Weapon and ship height are restored before unpausing, so later tests start from normal
        // play.
        Game.set("weaponType", 0);
        Game.set("playerY", 280);
        Game.serially("togglePause");
    }

    @Test
    public void c_itDiesOnceAndTheStageEnds() throws Exception {
        Actor boss = boss();
        int coins = Game.i("coins");
        // This drops life to exactly zero. The death only starts on a later frame, which is why
        // the loop waits for stageComplete.
        boss.hit(boss.life);
        assertFalse(boss.hittable);
        for (int n = 0; n < 50 && !Game.b("stageComplete"); n++) {
            Game.frames(1);
        }
        assertTrue(Game.b("stageComplete"));
        assertTrue(boss.defeated);
        Game.frames(10);
        int delay = Game.i("stageClearDelay");
        // A second startDeath must not push the stage end back. The test checks that the delay has
        // not grown.
        boss.startDeath();
        assertTrue("the stage end is set once", Game.i("stageClearDelay") <= delay);
        Game.paint();
        // It waits, at most 300 frames, while the screen is still the one toPlay reaches.
        for (int n = 0; n < 300 && Game.i("currentScreen") == 8; n++) {
            Game.frames(1);
        }
        assertNull("dropped after its explosion", Game.get(Game.canvas, "activeBoss"));
        assertEquals(12, Game.i("currentScreen"));
        assertTrue("the tally adds coins", Game.i("coins") > coins);
    }

    @Test
    public void d_theTallyLeadsToTheNextStage() throws Exception {
        // Fifty paints give the tally time to run before the keys are pressed.
        for (int n = 0; n < 50; n++) {
            Game.paint();
        }
        // The first key leaves the screen at 12. Only the second moves on to the stage select.
        Game.key(-6);
        assertEquals(12, Game.i("currentScreen"));
        Game.key(-6);
        Game.paintUntil(22, 5);
        assertEquals(2, Game.i("stageNumber"));
        assertEquals(2, Game.i("selectedStage"));
        assertFalse(Game.b("tallyComplete"));
    }

    @Test
    public void e_stageFourEndsOnTheCompletedScreen() throws Exception {
        // Raising stageNumber lets the selection reach stage 4, which the assertion confirms after
        // two key presses.
        Game.set("stageNumber", 4);
        Game.key(-1);
        Game.key(-1);
        assertEquals(4, Game.i("selectedStage"));
        Game.key(-6);
        Game.loadStage();
        for (int n = 0; n < 12 && !Game.b("bannerHidden"); n++) {
            Game.key(-5);
            Game.paint();
        }
        Actor boss = toBoss();
        for (int n = 0; n < 300 && !boss.engaged; n++) {
            Game.frames(1);
        }
        // The kill waits for engagement, so the boss is fully in view when it dies.
        boss.hit(boss.life);
        for (int n = 0; n < 300 && Game.i("currentScreen") == 8; n++) {
            Game.frames(1);
        }
        Game.paintUntil(13, 5);
        Game.key(-6);
        Game.paintUntil(2, 5);
    }

    static Actor boss() throws Exception {
        return (Actor) Game.get(Game.canvas, "activeBoss");
    }

    /** Runs the stage's wave pattern to its end; the boss is next. */
    static Actor toBoss() throws Exception {
        for (int n = 0; n < 100 && !Game.b("wavePatternLoaded"); n++) {
            Game.frames(1);
        }
        // Jumping to the last pattern entry skips the waves. The next pattern update then ends
        // them and brings in the boss, as PlayTest.bf_ shows.
        Game.set("waveIndex", ((int[]) Game.get(Game.canvas, "wavePattern")).length - 1);
        for (int n = 0; n < 100 && boss() == null; n++) {
            Game.frames(1);
        }
        assertNotNull(boss());
        return boss();
    }
}
