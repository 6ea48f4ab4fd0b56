/*
 * Drives the game singleton from a new game through pilot-name entry into the shop, buys each
 * upgrade, and follows the purchases into play. The four tests run in name order and share the
 * static state of Game. Each test starts on the screen, and with the coins, that the previous test
 * left, so one test run alone will not reproduce its starting point. Keys are sent as negative
 * codes through Game.key, and fields are read and written by name. The item helper moves the shop
 * cursor before each purchase.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The name entry on the way to a new game, and the shop. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {
    @Test
    public void a_aNewGameAsksForTheNameOfFiveLettersAtMost() throws Exception {
        Game.newGame(false);
        // Seven rounds are two more than fit, yet only ABCDE is kept, so name entry stops adding
        // letters at five.
        for (int n = 0; n < 7; n++) {
            Game.key(-5);
            Game.key(-4);
            Game.paint();
        }
        assertEquals("ABCDE", name());
        // These two moves put the cursor on the '<' cell at row 3, column 6, where the next press
        // removes the last letter instead of adding one.
        Game.key(-1);
        Game.key(-3);
        assertEquals("the last cell is '<'", 6, Game.i("cursorCol"));
        assertEquals(3, Game.i("cursorRow"));
        Game.key(-5);
        assertEquals("ABCD", name());
        Game.key(-6);
        Game.paintUntil(22, 5);
        Game.paint();
    }

    @Test
    public void b_theShopTakesPricesAndRefusesWhatCannotBePaid() throws Exception {
        Game.key(-5);
        Game.key(-5);
        Game.key(-5);
        Game.key(-7);
        assertTrue(Game.b("gameStarted"));
        Game.key(-7);
        Game.paintUntil(21, 5);
        assertEquals(100, Game.i("coins"));
        // Lives, bombs and power are snapshotted so each assert checks a rise of exactly one,
        // whatever the starting values were.
        int[] before = {Game.i("maxLives"), Game.i("maxBombs"), Game.i("startPower")};
        // Item 1 costs 20 (100 goes to 80), item 2 costs 20 (80 to 60) and item 4 costs 50 (60 to
        // 10).
        item(1);
        Game.key(-5);
        assertEquals(80, Game.i("coins"));
        assertEquals(before[0] + 1, Game.i("maxLives"));
        assertTrue("购买成功", Game.b("purchaseSucceeded"));
        Game.paint();
        item(2);
        Game.key(-5);
        assertEquals(60, Game.i("coins"));
        assertEquals(before[1] + 1, Game.i("maxBombs"));
        item(4);
        Game.key(-5);
        assertEquals(10, Game.i("coins"));
        assertEquals(before[2] + 1, Game.i("startPower"));
        item(1);
        // Coins are forced to 10, below item 1's price of 20, so the purchase must be refused with
        // coins and lives unchanged.
        Game.set("coins", 10);
        Game.key(-5);
        assertEquals("金钱不足", 10, Game.i("coins"));
        assertFalse(Game.b("purchaseSucceeded"));
        assertEquals(before[0] + 1, Game.i("maxLives"));
        Game.paint();
    }

    @Test
    public void c_powerAndBombsStopAtTheirCaps() throws Exception {
        // With 1000 coins, money cannot be the reason for a refusal, so an unchanged balance shows
        // the cap alone blocked the purchase; here 3 is the power cap and 7 the bomb cap.
        Game.set("coins", 1000);
        Game.set("startPower", 3);
        item(4);
        Game.key(-5);
        assertEquals(1000, Game.i("coins"));
        assertTrue("已升至最高级", Game.b("upgradeMaxed"));
        assertFalse("no picker over the message", Game.b("shopPickerOpen"));
        Game.set("maxBombs", 7);
        item(2);
        Game.key(-5);
        assertEquals(1000, Game.i("coins"));
        assertEquals(7, Game.i("maxBombs"));
        assertTrue("已升至最高级", Game.b("upgradeMaxed"));
        assertFalse("no picker over the message", Game.b("shopPickerOpen"));
        Game.paint();
    }

    @Test
    public void d_thePickersWrapAndTheColourAndWeaponReachPlay() throws Exception {
        // Item 3 opens a weapon picker, and the asserts trace 2 then 0, so stepping past the last
        // weapon wraps to the first; one more step and a confirm buy weapon 1 for 30 coins, 1000
        // to 970.
        item(3);
        Game.key(-5);
        Game.paint();
        Game.key(-3);
        assertEquals(2, Game.i("weaponChoice"));
        Game.key(-4);
        assertEquals(0, Game.i("weaponChoice"));
        Game.key(-4);
        Game.key(-5);
        assertEquals(970, Game.i("coins"));
        assertEquals(1, Game.i("startWeapon"));
        // Item 0 opens the colour picker, where three steps from 4 wrap through 0 and 1 to 2; the
        // confirm costs 20, 970 to 950.
        item(0);
        Game.key(-5);
        Game.paint();
        Game.key(-3);
        assertEquals(4, Game.i("colorChoice"));
        Game.key(-4);
        Game.key(-4);
        Game.key(-4);
        Game.key(-5);
        assertEquals(950, Game.i("coins"));
        assertEquals(2, Game.i("shipColor"));
        // These keys and paints leave the shop and walk the menus into a stage, and loadStage then
        // builds it so play state can be read.
        Game.key(-7);
        Game.key(-7);
        Game.paintUntil(2, 5);
        Game.key(-5);
        Game.key(-5);
        Game.paintUntil(24, 5);
        Game.key(-6);
        Game.paintUntil(22, 5);
        Game.key(-6);
        Game.loadStage();
        assertEquals(8, Game.i("currentScreen"));
        assertEquals("the weapon bought", 1, Game.i("weaponType"));
        // Power 3 is the startPower set in the previous test, and lives start full at maxLives.
        assertEquals(3, Game.i("powerLevel"));
        assertEquals(Game.i("maxLives"), Game.i("livesLeft"));
        assertNotNull("the ship in the colour bought", Game.get(Game.canvas, "playerShipImage"));
        Game.paint();
    }

    /**
     * Steps shopSelection one press at a time toward i, with -2 raising it and -1 lowering it, and
     * returns only once the selection equals i.
     */
    static void item(int i) throws Exception {
        while (Game.i("shopSelection") < i) {
            Game.key(-2);
        }
        while (Game.i("shopSelection") > i) {
            Game.key(-1);
        }
    }

    /**
     * Reads the pilot name field from the canvas as text.
     */
    static String name() throws Exception {
        return Game.get(Game.canvas, "pilotName").toString();
    }
}
