import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game screen. commandCode selects the current screen, and both key handlers dispatch on it. Codes
 * -1..-7 and 48..57 come in pairs that behave alike, such as -1 and 50.
 */
public class GameCanvas extends Canvas implements Runnable {

    // ===== 常用图片 =====
    Image bgImage;

    public boolean paused = false;

    // ===== 字体 =====
    private final Font font =
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    // ===== 随机数 =====
    private Random random;

    private boolean inGame = true;
    private int commandCode = 0;
    private int frameCount2 = 0;

    Image image;

    boolean confirmed;
    boolean confirmClear;
    boolean started;
    boolean gameOver;
    int level;
    int cursorFrame;
    boolean isBombReady;
    boolean isShieldOn;
    int bulletCount;

    String[] menuItems = {"飞机换色","增加生命","增加炸弹","更换武器","升级威力"};
    boolean isUpgradeMenu;
    boolean isHelpShown;
    boolean isTutorialDone;
    boolean finished2;
    int coins;
    int lives = 4;
    int heartSlots = 4;
    int level2 = 0;
    int difficulty = 1;
    int barScale = 1;
    Image starImage;
    Image cloudImage;
    Image explosionImage2;
    Image bossImage;
    Image cursorImage2;
    int bonusScore;
    int weaponIndex;
    int hitCount;
    int comboCount;
    int itemThreeCount;
    int itemFourCount;
    int flashTimer;
    int killCount = 0;
    private int menuSelection = 1;

    private static Image imgBackground;
    private static Image gameImage;

    private int bombsLeft;
    private int bombCapacity;
    private int explosionTimer;
    private int bulletStep;

    private boolean isBossActive = false;
    private boolean downHeld = false;
    private boolean isSoundReady = false;
    private boolean isNetworkReady = false;

    private int[] bombY = new int[20];
    private int[] bombX = new int[20];
    private int[] enemyX = new int[20];
    private int[] cooldowns = new int[20];

    private int loadWidth = 20;
    private int bannerOffset = 0;
    private boolean isCreditsShown = false;
    boolean isRunningIntro = true;

    /**
     * Expected key codes for the sequence checked in keyReleased, indexed by bonusTimer. The last
     * entry keeps an index of 10 inside the array.
     */
    private final int[] cheatCode = {0,50,50,56,56,52,54,52,54,53,0};
    private int bonusTimer = 0;
    private boolean cheatActive = false;
    private int cheatTimer = 0;

    int returnScreen;
    boolean backRequested;
    boolean isLandingMode;
    int exitAction;

    Image menuBackground;
    int fuelLevel;
    int randomOffset;
    int scoreA;
    int baseScore;
    int baseDelay = 200;

    int bossMaxHealth;
    int phase;
    int pressCount = 0;
    int animationTick;
    int dialogSpeed = 0;
    boolean hasWarning;
    boolean isBossRetreating;
    boolean enemyDone;
    int pauseMenuIndex;
    boolean gameStarted;
    int highScoreX;
    boolean clearedA;
    boolean clearedB;
    boolean clearedC;
    boolean clearedD;
    boolean clearedE;
    int inputDelay;
    boolean finishing;
    boolean finished;
    boolean bannerHidden;
    /**
     * Static, so the cursor position is shared by every instance and kept between visits to screen
     * 24.
     */
    private static int cursorCol = 0;
    private static int cursorCol2 = 0;
    int shotCounter;
    
    public int menuChoice = 0;
    /**
     * Set when the pause menu is opened from play, so screens 10 and 175 return to 75 instead of
     * the main menu.
     */
    boolean fromPause = false;
    public int blinkTimer = 0;

    Image channelImage;

    // ===== 按键 =====
    public void keyPressed(int button) {
        exitAction = button;

        // Screen 99 swallows every key except -6, which returns to returnScreen and restores the
        // music state from isLandingMode.
        if(commandCode==99){
            if(button == -6){
                commandCode = returnScreen;
                isCreditsShown = isLandingMode;
                if(isCreditsShown){
                    playMusic(-1,1);
                }
                backRequested = true;
            }
            return;
        }

        exitAction = button;

        if(commandCode==1){

        }

        switch(commandCode){

        case 2:
            switch(button){

            case -7:
                isBombReady = false;
                isShieldOn = false;
                started = false;
                confirmClear = false;
            break;

            case -5:
            case 53:

                // -5/53 and -6 run the same choices. level 0 first opens the submenu rather than
                // acting.
                switch(level){

                case 0:
                    isBombReady = true;

                    if(isShieldOn){

                        // Only reached once isShieldOn is set. bulletCount picks between the two
                        // entries of the submenu, 0 and 1.
                        switch(bulletCount){

                        case 0:
                            if(!gameOver){
                                inputDelay = 0;
                                setScreen(22);
                            } else {
                                // After a game has ended, progress is reset only when started is
                                // also set. Otherwise this press only marks confirmClear and stays
                                // on the menu.
                                confirmClear = true;

                                if(started){
                                    animationTick = 0;
                                    dialogSpeed = 1;
                                    bannerOffset = 1;
                                    bombCapacity = 4;
                                    bombsLeft = 4;
                                    explosionTimer = 0;
                                    bulletStep = 1;
                                    gameImage = null;
                                    bannerHidden = false;
                                    inputDelay = 0;

                                    setScreen(22);
                                }
                            }
                        break;

                        case 1:
                            loadRecord();
                            setScreen(22);
                            // bulletStep is assigned after setScreen(22), so it overrides whatever
                            // value that screen change leaves.
                            bulletStep = 1;
                        break;
                        }
                    }
                break;
                case 5: setScreen(122);break;
                case 1: setScreen(121);break;
                case 4: setScreen(3);break;
                case 3:
                    setScreen(10);break;
                case 2: setScreen(175);break;
                    
                }
            break;

            case -6:
                switch(level){

                case 0:
                    isBombReady = true;

                    if(isShieldOn){

                        switch(bulletCount){

                        case 0:
                            if(!gameOver){
                                inputDelay = 0;
                                setScreen(22);
                            } else {
                                confirmClear = true;

                                if(started){
                                    animationTick = 0;
                                    dialogSpeed = 1;
                                    bannerOffset = 1;
                                    bombCapacity = 4;
                                    bombsLeft = 4;
                                    explosionTimer = 0;
                                    bulletStep = 1;
                                    gameImage = null;
                                    bannerHidden = false;
                                    inputDelay = 0;

                                    setScreen(22);
                                }
                            }
                        break;

                        case 1:
                            loadRecord();
                            setScreen(22);
                            bulletStep = 1;
                        break;
                        }
                    }
                break;
                case 5: setScreen(122);break;
                case 1: setScreen(121);break;
                case 4: setScreen(3);break;
                case 3:
                    setScreen(10);break;
                case 2: setScreen(175);break;
                    
                }
            break;
            case -3:
                isBombReady = false;
                isShieldOn = false;
            break;

            case -2:
            case 56:
                // While the submenu is open (isBombReady), up and down move bulletCount between 0
                // and 1 instead of the main cursor. Both wrap around, for example level 5 goes to
                // 0.
                if(!isBombReady)
                    level = (++level > 5) ? 0 : level;
                else
                    bulletCount = (++bulletCount > 1) ? 0 : bulletCount;
            break;

            case -1:
            case 50:
                if(!isBombReady)
                    level = (--level < 0) ? 5 : level;
                else
                    bulletCount = (--bulletCount < 0) ? 1 : bulletCount;
            break;

            }
        break;



        case 3:
            switch(button){
            case -7: setScreen(2); break;
            }
        break;



        case 8:
            switch(button){

            case -7:
                // With no bombsLeft the run is over, and -7 leaves to the main menu instead of
                // closing the overlay.
                if(bombsLeft == 0){
                    bannerHidden = true;
                    setScreen(2);
                } else {
                    closeMenu();
                }
            break;

            case -6:
                // Opening the pause menu clears all held directions, so the ship does not keep
                // moving when play resumes after the release was missed.
                if(bombsLeft != 0){
                    if(inGame){
                        downHeld = false;
                        isBossActive = false;
                        isSoundReady = false;
                        isNetworkReady = false;
                        commandCode = 75;
                        fromPause = true;
                        loadMenuImages(0);
                    }
                } else {
                    // With bombsLeft at 0, -6 restarts the stage with bombsLeft refilled from
                    // lives and bombCapacity from heartSlots.
                    bannerHidden = true;
                    bombsLeft = lives;
                    bombCapacity = heartSlots;
                    randomOffset = randomInt(0,2);
                    setScreen(14);
                }
            break;

            case -5:
            case 53:
                if(inGame && bannerHidden)
                    spawnWave();

                if(!bannerHidden){
                    // Each fire press while the banner shows advances shotCounter up to a cap set
                    // by the stage: 1 caps at 4, 2 at 8, 3 at 5, 4 at 8.
                    switch(bannerOffset){
                    case 4: shotCounter = (++shotCounter > 8) ? 8 : shotCounter; break;
                    case 3: shotCounter = (++shotCounter > 5) ? 5 : shotCounter; break;
                    case 2: shotCounter = (++shotCounter > 8) ? 8 : shotCounter; break;
                    case 1: shotCounter = (++shotCounter > 4) ? 4 : shotCounter; break;
                    }
                }
            break;

            case 48:
                if(inGame && bannerHidden)
                    spawnWave();
            break;

            case -2:
            case 56:
                if(inGame)
                    downHeld = true;
            break;

            case -1:
            case 50:
                if(inGame)
                    isBossActive = true;
            break;

            case -3:
            case 52:
                if(inGame)
                    isSoundReady = true;
            break;

            case -4:
            case 54:
                if(inGame)
                    isNetworkReady = true;
            break;

            }
        break;



        case 10:
            switch(button){
            case -7:
                if(fromPause){
                    setScreen(75);
                    loadMenuImages(0);
                } else {
                    setScreen(2);
                }
            break;
            }
        break;



        case 12:
            switch(button){

            case -6:
                // After stage 4 this goes to screen 13. Otherwise two presses are needed: the
                // first only sets confirmed, the second moves to the next stage.
                if(bannerOffset >= 4){
                    setScreen(13);
                } else {
                    if(confirmed){
                        shotCounter = 0;
                        bannerOffset++;
                        dialogSpeed++;
                        setScreen(22);
                    } else {
                        confirmed = true;
                    }
                }

                // These images are dropped on every -6, whichever branch ran.
                explosionImage2 = null;
                bossImage = null;
                cloudImage = null;
                starImage = null;
            break;

            }
        break;



        case 13:
            switch(button){
            case -6:
                menuSelection = 1;
                setScreen(2);
            break;
            }
        break;


        case 20:
	    setScreen(2);
	break;

        case 21:
            switch(button){

            case -7:
                menuBackground = null;
                // If any purchase step is pending, -7 only cancels it and stays in the shop. A
                // second -7 with nothing pending leaves to screen 2.
                if(!(hitCount != 0 || comboCount != 0 || itemThreeCount != 0 || itemFourCount != 0 || flashTimer != 0)){
                    isUpgradeMenu = false;
                    hitCount = 0;
                    comboCount = 0;
                    itemThreeCount = 0;
                    flashTimer = 0;
                    itemFourCount = 0;
                    setScreen(2);
                } else {
                    isUpgradeMenu = false;
                    hitCount = 0;
                    comboCount = 0;
                    itemThreeCount = 0;
                    flashTimer = 0;
                    itemFourCount = 0;
                    isHelpShown = false;
                    setScreen(21);
                }
            break;

            case -6:
            case -5:
                isHelpShown = true;

                // fuelLevel indexes menuItems, so case 1 is "增加生命" and case 4 is "升级威力". Each case
                // toggles its own counter, so a purchase needs a confirming press.
                switch(fuelLevel){

                case 4:
                    // difficulty is capped at 3. At the cap no coins are taken and finished2
                    // reports it. Below the cap the price is 50 coins.
                    if(difficulty >= 3){
                        flashTimer = (++flashTimer > 1) ? 0 : flashTimer;
                        if(flashTimer == 1){
                            difficulty = 3;
                            finished2 = true;
                            isTutorialDone = false;
                            isUpgradeMenu = false;
                        }
                    } else {
                        flashTimer = (++flashTimer > 1) ? 0 : flashTimer;
                        if(flashTimer == 1){
                            finished2 = false;
                            if(coins - 50 >= 0){
                                coins -= 50;
                                difficulty++;
                                isUpgradeMenu = false;
                                isTutorialDone = true;
                            } else {
                                isUpgradeMenu = false;
                                isTutorialDone = false;
                            }
                        }
                    }
                break;

                case 2:
                    // heartSlots is capped at 7 and costs 20 coins per step. "coins - 20 >= 0"
                    // means at least 20 coins, so coins never go negative.
                    if(heartSlots >= 7){
                        itemThreeCount = (++itemThreeCount > 1) ? 0 : itemThreeCount;
                        if(itemThreeCount == 1){
                            heartSlots = 7;
                            finished2 = true;
                            isUpgradeMenu = true;
                        }
                    } else {
                        itemThreeCount = (++itemThreeCount > 1) ? 0 : itemThreeCount;
                        if(itemThreeCount == 1){
                            finished2 = false;
                            if(coins - 20 >= 0){
                                coins -= 20;
                                heartSlots++;
                                isUpgradeMenu = false;
                                isTutorialDone = true;
                            } else {
                                isUpgradeMenu = false;
                                isTutorialDone = false;
                            }
                        }
                    }
                break;

                case 0:
                    // Three-step choice. Press 1 opens a picker where left/right cycle bonusScore
                    // 0..4, and press 2 buys it for 20 coins. The counter then wraps to 0 on press
                    // 3.
                    hitCount = (++hitCount > 2) ? 0 : hitCount;
                    finished2 = false;

                    if(hitCount >= 1){
                        isUpgradeMenu = true;
                        if(hitCount >= 2){
                            if(coins - 20 >= 0){
                                isUpgradeMenu = false;
                                isTutorialDone = true;
                                coins -= 20;
                                killCount = bonusScore;
                                imgBackground = null;
                            } else {
                                isUpgradeMenu = false;
                                isTutorialDone = false;
                            }
                        }
                    }
                break;

                case 1:
                    comboCount = (++comboCount > 1) ? 0 : comboCount;
                    if(comboCount == 1){
                        finished2 = false;
                        if(coins - 20 >= 0){
                            coins -= 20;
                            lives++;
                            isTutorialDone = true;
                            isUpgradeMenu = false;
                        } else {
                            isUpgradeMenu = false;
                            isTutorialDone = false;
                        }
                    }
                break;

                case 3:
                    // Same three-step pattern as case 0, picking weaponIndex 0..2 for 30 coins.
                    itemFourCount = (++itemFourCount > 2) ? 0 : itemFourCount;
                    finished2 = false;

                    if(itemFourCount >= 1){
                        isUpgradeMenu = true;
                        if(itemFourCount >= 2){
                            if(coins - 30 >= 0){
                                coins -= 30;
                                level2 = weaponIndex;
                                isUpgradeMenu = false;
                                isTutorialDone = true;
                            } else {
                                isUpgradeMenu = false;
                                isTutorialDone = false;
                            }
                        }
                    }
                break;

                }
            break;

            case -4:
            // Left/right only change a value while its picker is open, when its counter is exactly
            // 1.
            case 54:
                if(itemFourCount == 1)
                    weaponIndex = (++weaponIndex > 2) ? 0 : weaponIndex;

                if(hitCount == 1)
                    bonusScore = (++bonusScore > 4) ? 0 : bonusScore;
            break;

            case -3:
            case 52:
                if(itemFourCount == 1)
                    weaponIndex = (--weaponIndex < 0) ? 2 : weaponIndex;

                if(hitCount == 1)
                    bonusScore = (--bonusScore < 0) ? 4 : bonusScore;
            break;

            case -2:
            case 56:
                // Moving between items clears every pending counter so a half-made choice is not
                // carried to the next item. The index clamps at both ends and does not wrap.
                isUpgradeMenu = false;
                hitCount = 0;
                comboCount = 0;
                itemThreeCount = 0;
                flashTimer = 0;
                itemFourCount = 0;

                fuelLevel = (++fuelLevel > menuItems.length - 1)
                            ? menuItems.length - 1
                            : fuelLevel;
            break;

            case -1:
            case 50:
                isUpgradeMenu = false;
                hitCount = 0;
                comboCount = 0;
                itemThreeCount = 0;
                flashTimer = 0;
                itemFourCount = 0;

                fuelLevel = (--fuelLevel < 0) ? 0 : fuelLevel;
            break;

            }
        break;



        case 22:
            switch(button){

            case -7:
                // Starting a new run is only possible before one has begun and after three fire
                // presses have set hasWarning.
                if(gameStarted){
                    return;
                }

                if(hasWarning){
                    releaseAssets();
                    clearLevel();
                    loadWidth = 0;
                    System.gc();
                    setScreen(22);
                    scoreA = randomInt(100,200);
                    // baseScore keeps growing across runs because it is added to, not reset.
                    // Example: scoreA 150, baseScore 30, baseDelay 200 give bossMaxHealth 380.
                    baseScore += randomInt(0,50);
                    phase = 0;
                    bossMaxHealth = baseScore + scoreA + baseDelay;
                    coins = 100;
                    dialogSpeed = 1;
                    bannerOffset = 1;
                    frameCount2 = 0;
                    bombCapacity = heartSlots;
                    gameStarted = true;
                }
            break;

            case -6:
                if(gameStarted){
                    // dialogSpeed is the chosen stage 1..4. Only stage 1 also frees assets and
                    // runs System.gc before loading.
                    switch(dialogSpeed){

                    case 1:
                        bannerHidden = false;
                        releaseAssets();
                        clearLevel();
                        loadWidth = 0;
                        bombsLeft = lives;
                        bombCapacity = heartSlots;
                        randomOffset = randomInt(0,2);
                        setScreen(14);
                        System.gc();
                    break;

                    case 2:
                        bannerHidden = false;
                        bombsLeft = lives;
                        bombCapacity = heartSlots;
                        bannerOffset = 2;
                        loadWidth = 0;
                        randomOffset = randomInt(0,2);
                        setScreen(14);
                    break;

                    case 3:
                        bannerHidden = false;
                        bombsLeft = lives;
                        bombCapacity = heartSlots;
                        bannerOffset = 3;
                        loadWidth = 0;
                        randomOffset = randomInt(0,2);
                        setScreen(14);
                    break;

                    case 4:
                        bannerHidden = false;
                        bombsLeft = lives;
                        bombCapacity = heartSlots;
                        bannerOffset = 4;
                        loadWidth = 0;
                        randomOffset = randomInt(0,2);
                        setScreen(14);
                    break;

                    }
                    return;
                }

                if(hasWarning){
                    pressCount = 0;
                    resetPositions();
                    setScreen(23);
                    System.gc();
                }
            break;

            case -5:
            case 53:
                isBossRetreating = true;

                if(!hasWarning)
                    pressCount++;

                // pressCount freezes at 3 once hasWarning is set, since later presses no longer
                // count.
                if(pressCount >= 3){
                    pressCount = 3;
                    hasWarning = true;
                }
            break;

            case -1:
                if(gameStarted){
                    // Stage choice is held between 1 and bannerOffset, the furthest stage reached.
                    // For example, with bannerOffset 2 only stages 1 and 2 can be picked.
                    dialogSpeed = (++dialogSpeed > bannerOffset)
                                  ? bannerOffset
                                  : dialogSpeed;
                    animationTick = 0;
                }
            break;

            case -2:
                if(gameStarted){
                    dialogSpeed = (--dialogSpeed < 1) ? 1 : dialogSpeed;
                    animationTick = 0;
                }
            break;

            }
        break;
        case 23:switch(button){
            case -1:
            case 50: if(inGame) isBossActive = true; break;
            case -2:
            case 56: if(inGame) downHeld = true; break;
            case -3:
            case 52: if(inGame) isSoundReady = true; break;
            case -4:
            case 54: if(inGame) isNetworkReady = true; break;
            case 48:
                if(inGame && bannerHidden) spawnWave();
            break;
            case -5:
            case 53:
                if(inGame && bannerHidden) spawnWave();
                // inputDelay steps through this screen's dialog. Before finished, each press with
                // the banner shown advances it to 4, then the banner is hidden.
                if(!finished && !finishing){
                    if(!bannerHidden && inputDelay != 5) inputDelay++;
                    if(inputDelay >= 4){
                        inputDelay = 4;
                        finished = true;
                        bannerHidden = true;
                    }
                }
                else if(!finishing && finished){
                    // After finished, inputDelay is held at 1 until -6 or -7 acts on it.
                    if(!bannerHidden){
                        if(!finishing) inputDelay = (++inputDelay > 1) ? 1 : inputDelay;
                        else {
                            inputDelay++;
                            if(inputDelay > 13) inputDelay = 13;
                        }
                    }
                }
                else if(finishing){
                    // During finishing, presses advance inputDelay, and past 13 the banner is
                    // hidden.
                    if(!bannerHidden) inputDelay++;
                    if(inputDelay > 13) bannerHidden = true;
                }
            break;
            case -6:
                if(gameStarted){
                    // With a game under way, two -6 presses are needed to go back to stage select:
                    // the first only sets confirmed.
                    if(confirmed){
                        setScreen(22);
			explosionImage2 = null;
                      	bossImage = null;
                      	cloudImage = null;
                      	starImage = null;
                        System.out.println("cccccccccccccccc");
                    } else {
                        confirmed = true;
                    }
                    return;
                }
                if(!finishing && finished){
                    // -6 at step 1 jumps inputDelay to 6 to start the finishing sequence.
                    if(inputDelay == 1){
                        inputDelay = 6;
                        finishing = true;
                    }
                }
            break;
            case -7:
                if(!finishing && finished){
                    // -7 at step 1 clears every stage flag and re-enters screen 23 from the start.
                    if(inputDelay == 1){
                        finished = false;
                        clearedA = false;
                        clearedB = false;
                        clearedC = false;
                        clearedD = false;
                        clearedE = false;
                        enemyDone = false;
                        pauseMenuIndex = 0;
                        explosionTimer = 0;
                        bulletStep = 1;
                        inputDelay = 0;
                        highScoreX = 0;
                        bannerHidden = false;
                        setScreen(23);
                    }
                }
            break;
        }
        break;
        case 24:switch(button){
            // Rows run 0..3 and wrap both ways. Row 3 clamps the column to at most 6.
            case -1:
                if(cursorCol2 > 0) cursorCol2--;
                else {
                    cursorCol2 = 3;
                    if(cursorCol > 6) cursorCol = 6;
                    cursorCol2 = 3;
                }
            break;
            case -2:
                if(cursorCol2 == 3) cursorCol2 = 0;
                else {
                    if(cursorCol2 == 2){
                        if(cursorCol > 6) cursorCol = 6;
                    }
                    cursorCol2++;
                }
            break;
            case -3:
                // Columns run 0..6 and wrap both ways on every row.
                if(cursorCol > 0) cursorCol--;
                else if(cursorCol2 < 3) cursorCol = 6;
                else cursorCol = 6;
            break;
            case -4:
                if(cursorCol2 < 3){
                    if(cursorCol == 6) cursorCol = 0;
                    else cursorCol++;
                } else {
                    if(cursorCol == 6) cursorCol = 0;
                    else cursorCol++;
                }
            break;
            case -5:
            case 53: appendInputChar(); break;
            case -6:
                inputDelay = 0;
                setScreen(22);
            break;
            case -7: setScreen(2); break;
        }
        break;
        case 75: switch(button){
            case -1:
            // Five pause entries, 0..4, wrapping. Moving restarts blinkTimer, and saving sets it
            // to 30.
            case 50: menuChoice = (--menuChoice < 0) ? 4 : menuChoice; blinkTimer = 0; break;
            case -2:
            case 56: menuChoice = (++menuChoice > 4) ? 0 : menuChoice; blinkTimer = 0; break;
            case -6:
            case -5:
            case 53:
                switch (menuChoice) {
                    case 0:
                        commandCode = 8;
                        fromPause = false;
                        loadMenuImages(1);
                        break;
                    case 1:
                        saveRecord();
                        blinkTimer = 30;
                        break;
                    case 2:
                        commandCode = 175;
                        break;
                    case 3:
                        commandCode = 10;
                        break;
                    case 4:
                        commandCode = 103;
                        loadMenuImages(1);
                        break;
                }
                break;
            // -7 resumes play exactly like entry 0, clearing fromPause.
            case -7: //返回游戏
                commandCode = 8;
                fromPause = false;
                loadMenuImages(1);
                break;
        }
        break;
        case 103: switch(button){
            case -6:
                if(bombsLeft > 0){
                    if (inGame){
                        bannerHidden = true;
                        shotCounter = 0;
                        if(bannerHidden){
                            isBombReady = false;
                            isShieldOn = false;
                            started = false;
                            confirmClear = false;
                            resetGame();
                            // gameOver makes the next new-game choice on screen 2 take the branch
                            // that resets stage progress and bombs before starting.
                            gameOver = true;
                            setScreen(2);
                        }
                    }
                } else {
                    bannerHidden = true;
                    setScreen(2);
                }
                fromPause = false;
            break;
            case -7: //返回
                // Back to the pause menu with held directions cleared, matching the way it was
                // opened.
                downHeld = false;
                isBossActive = false;
                isSoundReady = false;
                isNetworkReady = false;
                commandCode = 75;
                loadMenuImages(0);
            break;
        }
        break;
        case 121:
            if(button == -6)
            {
                AppMidlet.midlet.more( );
                isRunningIntro = false;
            }else if(button ==-7)
            {
                channelImage=null;
                setScreen(2);
            }
            
            break;
        case 122:switch(button){
            case -6:
                commandCode = 123;
                // 8888 replaces the key code stored in exitAction at the top of the method.
                exitAction = 8888;
                break;
            case -7: //取消， 返回
                setScreen(2);
                exitAction = 8888;
                break;
        }
        break;
        case 175: switch(button){ // MUSIC
            case -6: //选择
                // isCreditsShown serves as the music-on flag here. Each -6 flips it and starts or
                // stops playback to match.
                isCreditsShown = !isCreditsShown;
                if(isCreditsShown){
                    playMusic(-1, 1);
                } else{
                    stopMusic();
                }
            break;
            case -7:
                if(fromPause){
                    setScreen(75);
                    loadMenuImages(0);
                }
                else setScreen(2);
            break;
        }
        break;

        }

    }

    // ===== 按键释放 =====
    protected void keyReleased(int button) {

        switch(commandCode){

        case 8:
            // Releasing a direction clears the flag set on press, so movement lasts only while the
            // key is held. Screen 23 repeats this.
            if(inGame){
                switch(button){
                case -1:
                case 50: isBossActive = false; break;
                case -2:
                case 56: downHeld = false; break;
                case -3:
                case 52: isSoundReady = false; break;
                case -4:
                case 54: isNetworkReady = false; break;
                }
            }
        break;

        case 10:
            if(!cheatActive){

                switch(button){
                // A first release of 50 lifts the index from 0 to 1 before matching, so it also
                // matches cheatCode[1] and the count reaches 2 in one release. A sequence can
                // therefore only start with 50.
                case 50:
                    if(bonusTimer == 0)
                        bonusTimer = 1;
                break;
                }

                // Any key other than the expected entry drops progress back to 0. A wrong 50
                // mid-sequence is not counted as a new start until the next release.
                if(cheatCode[bonusTimer] == button)
                    bonusTimer++;
                else
                    bonusTimer = 0;

                // Reached once entries 1 to 9 have all matched in order. The whole block runs only
                // while cheatActive is false, so this branch always turns it on and starts
                // cheatTimer at 20.
                if(bonusTimer > 9){
                    if(!cheatActive)
                        cheatActive = true;
                    else
                        cheatActive = false;

                    cheatTimer = 20;
                }
            }
        break;

        case 23:
            if(inGame){
                switch(button){
                case -1:
                case 50: isBossActive = false; break;
                case -2:
                case 56: downHeld = false; break;
                case -3:
                case 52: isSoundReady = false; break;
                case -4:
                case 54: isNetworkReady = false; break;
                }
            }
        break;

        }

    }

    // ===== 绘制 =====
    protected void paint(Graphics g) {
        g.setFont(font);
        // The font is set every frame, but nothing is drawn while paused.
        if(!paused) drawByState(g);
    }

}
