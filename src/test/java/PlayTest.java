/*
 * Tests stage play, in name order on the shared canvas. a plays stage 1 for real. ba pauses the
 * game, and the tests from ba to bf then call canvas methods directly through serially, so each
 * rule is checked without interference from the loop. bf unpauses at its end. c and d bring on
 * game over and check both ways out of it. count tallies the set flags in one of the canvas's
 * boolean slot arrays.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Stage loading, play and game over, then the rules play rests on. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
    @Test
    public void a_stageLoadsThenTheShipMovesFiresAndWavesCome() throws Exception {
        Game.toPlay();
        assertEquals(1, Game.i("powerLevel"));
        int x = Game.i("playerX");
        // The left key is held for about 10 frames before it is released.
        Game.press(-3);
        Game.frames(10);
        Game.release(-3);
        assertTrue("moves left", Game.i("playerX") < x);
        assertTrue("fires on its own", count("shotActive") > 0);
        // The wait is bounded at 150 frames and stops at the first live enemy.
        for (int n = 0; n < 150 && count("enemyAlive") == 0; n++) {
            Game.frames(1);
        }
        assertTrue("a wave came", count("enemyAlive") > 0);
        assertTrue(Game.i("waveIndex") > 0);
    }

    @Test
    public void b_bombKeySpendsABomb() throws Exception {
        int bombs = Game.i("bombCount");
        Game.set("invincibilityTimer", 0);
        Game.key(48);
        assertEquals(bombs - 1, Game.i("bombCount"));
        // The timer was cleared first, so a value above 0 afterwards shows the bomb set it.
        assertTrue("invincible while it lasts", Game.i("invincibilityTimer") > 0);
    }

    @Test
    public void ba_shotsFiredFollowWeaponAndPower() throws Exception {
        Game.key(-7);
        assertFalse("paused, so only these calls change play", Game.b("unpaused"));
        // Rows are weapon types and columns are power 1 to 4. For example, weapon 1 at power 4
        // fires 5 shots, and weapon 2 fires none.
        int[][] expected = {{1, 2, 3, 3}, {2, 3, 4, 5}, {0, 0, 0, 0}};
        for (int weapon = 0; weapon < 3; weapon++) {
            for (int power = 1; power <= 4; power++) {
                java.util.Arrays.fill((boolean[]) Game.get(Game.canvas, "shotActive"), false);
                Game.set("weaponType", weapon);
                Game.set("powerLevel", power);
                Game.serially("fireWeapon");
                assertEquals("weapon " + weapon + " power " + power, expected[weapon][power - 1], count("shotActive"));
            }
        }
        // The last pass of the loop used weapon 2, which leaves beamLength at playerY + 40.
        assertEquals("the beam reaches from the ship", Game.i("playerY") + 40, Game.i("beamLength"));
    }

    @Test
    public void bb_aHitCostsALifeOnlyOutsideInvincibilityAndTheShipRespawns() throws Exception {
        int livesBefore = Game.i("livesLeft");
        Game.set("invincibilityTimer", 10);
        Game.serially("loseLife");
        assertEquals(livesBefore, Game.i("livesLeft"));
        assertTrue(Game.b("playerAlive"));
        Game.set("invincibilityTimer", 0);
        Game.set("powerLevel", 3);
        Game.serially("loseLife");
        assertEquals(livesBefore - 1, Game.i("livesLeft"));
        assertFalse(Game.b("playerAlive"));
        assertEquals(1, Game.i("powerLevel"));
        // deathTimer 39 leaves the ship down, and 40 respawns it.
        Game.set("deathTimer", 39);
        Game.serially("updateTimers");
        assertFalse("not before 40 frames", Game.b("playerAlive"));
        Game.set("deathTimer", 40);
        // Emptying the bombs first shows that a respawn refills them to maxBombs.
        Game.set("bombCount", 0);
        Game.serially("updateTimers");
        assertTrue(Game.b("playerAlive"));
        assertEquals(Game.i("maxBombs"), Game.i("bombCount"));
        assertTrue("blinks invincible", Game.i("invincibilityTimer") > 0);
    }

    @Test
    public void bc_absorbedShotsRechargeBombs() throws Exception {
        // With one bomb short of the maximum, absorbing a shot raises 600 energy to 640. The next
        // updateTimers turns that into the missing bomb, and the one after that leaves energy at 1
        // while bombs are full.
        Game.set("bombCount", Game.i("maxBombs") - 1);
        Game.set("bombEnergy", 600);
        int[] droneX = (int[]) Game.get(Game.canvas, "droneXs");
        int[] droneY = (int[]) Game.get(Game.canvas, "droneYs");
        // A kind-5 shot with no velocity is placed on drone 0, so the next hit check finds it
        // overlapping.
        Game.serially("spawnEnemyBullet", 5, droneX[0], droneY[0], 0, 0);
        Game.serially("checkEnemyBulletHits");
        assertEquals("a drone takes the shot", 640, Game.i("bombEnergy"));
        Game.serially("updateTimers");
        assertEquals(Game.i("maxBombs"), Game.i("bombCount"));
        Game.serially("updateTimers");
        assertEquals("held while full", 1, Game.i("bombEnergy"));
        Game.serially("spawnEnemyBullet", 5, droneX[1], droneY[1], 0, 0);
        Game.serially("checkEnemyBulletHits");
        assertEquals("no charge while full", 1, Game.i("bombEnergy"));
    }

    @Test
    public void bd_itemsRaisePowerOrChangeWeapon() throws Exception {
        Game.set("weaponType", 0);
        Game.set("powerLevel", 3);
        // At power 3 with weapon 0, item 0 raises power to 4. Item 1 then scores 1000, and item 3
        // switches to weapon 2 while keeping power 4.
        Game.serially("collectPowerUp", 0);
        assertEquals(4, Game.i("powerLevel"));
        int score = Game.i("score");
        Game.serially("collectPowerUp", 1);
        assertEquals("at full power the same weapon scores", score + 1000, Game.i("score"));
        Game.serially("collectPowerUp", 3);
        assertEquals(2, Game.i("weaponType"));
        assertEquals(4, Game.i("powerLevel"));
    }

    @Test
    public void be_aKilledEnemyScoresAndDropsItsItem() throws Exception {
        java.util.Arrays.fill((boolean[]) Game.get(Game.canvas, "enemyAlive"), false);
        java.util.Arrays.fill((boolean[]) Game.get(Game.canvas, "powerUpActive"), false);
        java.util.Arrays.fill((int[]) Game.get(Game.canvas, "enemyBlastFrame"), 99);
        Game.serially("spawnEnemy", 4, 100, 0, 0, 1);
        assertEquals(1, count("enemyAlive"));
        int slot = 0;
        // This finds the slot that spawnEnemy used, which is the only live one.
        while (!((boolean[]) Game.get(Game.canvas, "enemyAlive"))[slot]) {
            slot++;
        }
        int score = Game.i("score");
        Game.serially("destroyEnemy", slot);
        assertEquals(0, count("enemyAlive"));
        assertEquals(score + ((int[]) Game.get(Game.canvas, "enemyScore"))[slot], Game.i("score"));
        assertTrue(Game.i("score") > score);
        assertEquals("its item drops", 1, count("powerUpActive"));
    }

    @Test
    public void bf_thePatternAdvancesToTheBoss() throws Exception {
        // The pattern state is reset, so the first update loads it and each of the length - 1
        // updates that follow moves waveIndex by one.
        Game.set("wavePatternLoaded", false);
        Game.set("waveIndex", 0);
        Game.set("wavesOver", false);
        Game.serially("updateWavePattern");
        assertTrue(Game.b("wavePatternLoaded"));
        int length = ((int[]) Game.get(Game.canvas, "wavePattern")).length;
        for (int n = 1; n < length; n++) {
            Game.serially("updateWavePattern");
        }
        assertEquals(length - 1, Game.i("waveIndex"));
        assertFalse(Game.b("wavesOver"));
        Game.serially("updateWavePattern");
        assertTrue("the boss is next", Game.b("wavesOver"));
        // The pattern is rewound and the game unpaused, so later tests start with normal play.
        Game.set("wavesOver", false);
        Game.set("waveIndex", 0);
        Game.serially("togglePause");
    }

    @Test
    public void c_lastLifeLostShowsGameOverAndF1RestartsTheStage() throws Exception {
        Game.key(-7);
        assertFalse(Game.b("unpaused"));
        Game.set("livesLeft", 1);
        Game.set("invincibilityTimer", 0);
        Game.set("cheatActive", false);
        Game.serially("loseLife");
        assertEquals(0, Game.i("livesLeft"));
        assertFalse(Game.b("playerAlive"));
        // The game is unpaused so the loop runs. After 100 frames, the ship still has not
        // respawned.
        Game.serially("togglePause");
        Game.paint();
        for (int n = 0; n < 100; n++) {
            Game.frames(1);
        }
        assertFalse("no respawn without lives", Game.b("playerAlive"));
        Game.key(-6);
        assertEquals(14, Game.i("currentScreen"));
        // A stageLoadTick below 80 shows the loading screen started again rather than skipping
        // straight to play.
        assertTrue("the loading runs again", Game.i("stageLoadTick") < 80);
        for (int n = 0; n < 200 && Game.i("currentScreen") != 8; n++) {
            Game.frames(1);
        }
        assertEquals(8, Game.i("currentScreen"));
        assertEquals(Game.i("maxLives"), Game.i("livesLeft"));
        assertTrue(Game.b("playerAlive"));
    }

    @Test
    public void d_gameOverF2GoesToTheMenu() throws Exception {
        Game.key(-7);
        Game.set("livesLeft", 1);
        Game.set("invincibilityTimer", 0);
        Game.serially("loseLife");
        Game.serially("togglePause");
        Game.key(-7);
        assertEquals(2, Game.i("currentScreen"));
        // Leaving game over for the menu clears waitingBoss, so the next stage picked builds its
        // own boss.
        assertEquals("the next stage picked builds its own boss", null, Game.get(Game.canvas, "waitingBoss"));
    }

    static int count(String flags) throws Exception {
        boolean[] a = (boolean[]) Game.get(Game.canvas, flags);
        int n = 0;
        for (boolean f : a) {
            n += f ? 1 : 0;
        }
        return n;
    }
}
