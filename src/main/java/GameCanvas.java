import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Canvas that runs the game loop on its own thread. currentScreen holds the number of the screen shown.
 * updateState advances only screens 8, 10, 14 and 23, while run() repaints every frame whether or
 * not the game is paused.
 */
public class GameCanvas extends Canvas implements Runnable {
    Image cmpImage;
    public boolean cmpEnabled = false;
    private final Font smallFont = Font.getFont(64, 0, 8);
    InputStream inputStream;
    private M ownerMidlet;
    private Thread gameThread;
    private Random random;
    private Actor waitingBoss;
    private Actor activeBoss;
    private boolean unpaused = true;
    private int currentScreen = 0;
    private int playFrame = 0;
    int stageClearDelay = 0;
    Image loadingBar;
    Image loadingBackground;
    boolean tallyComplete;
    boolean extraFlag;
    boolean auxFlag;
    boolean miscFlag;
    int introOffset = -320;
    int introStep;
    Image[] mainMenuSelectedImages = null;
    Image[] mainMenuItemImages = null;
    int cursorIndex;
    int cursorOffset;
    int cursorTimer;
    Image mainMenuBottomImage;
    Image mainMenuTopImage;
    Image menuTileImage;
    boolean menuVisible;
    int coins;
    int maxLives = 4;
    int maxBombs = 4;
    int startWeapon = 0;
    int startPower = 1;
    Image moneyPanelImage;
    Image bombGaugeImage;
    int gameMode = 1;
    Image lifeImage;
    Image timesSignImage;
    Image bossHpFrameImage;
    Image bossHpFillImage;
    Image bossHpLabelImage;
    Image backKeyImage;
    Image confirmKeyImage;
    Image panelImage;
    Image titleImage;
    Image frameImage;
    Image tipImage;
    Image shipColorImage1;
    public final int TITLE_SCREEN = 20;
    public final int NAME_ENTRY_SCREEN = 24;
    public final int TUTORIAL_SCREEN = 23;
    Image shopPopupImage;
    Image startContinueImage;
    private Image cursorLeft;
    private Image cursorRight;
    private int continues = 1;
    private static Image playerShipImage;
    private static Image playerShadowImage;
    private static Image stageBackgroundImage;
    private static Image livesIconImage;
    private static Image emptyBombSlotImage;
    private static Image fullBombSlotImage;
    private static Image fullBombSlotBlinkImage;
    private static Image droneImage;
    private static Image playerShotImage;
    private static Image droneShotImage;
    /**
     * Static images are shared by every instance and kept between stages. stageBackgroundImage is set to
     * null when a stage is cleared, on releaseScreen and on screen 2, so the next stage's picture
     * gets loaded.
     */
    private static Image[] beamImages = new Image[4];
    private static Image laserHitImage;
    private static Image gunBombImage;
    private static Image laserBombImage;
    private static Image[] spreadBombFlashImages = new Image[3];
    private int bombTick = 0;
    int playerX;
    int playerY;
    private boolean dronesShown = true;
    private boolean playerAlive = true;
    private int deathTimer = 0;
    private int respawnTimer = 0;
    private int livesLeft;
    private int bombCount;
    private int bombsAtStart;
    private int bombEnergy = 0;
    private int score = 0;
    private int invincibilityTimer = 0;
    private int weaponType;
    private int powerLevel;
    /**
     * The bullet arrays hold 30 slots, the enemy arrays 20, enemy shots 100 and items 10.
     * resetRound and loadHudImages loop over these counts as literals, so resizing an array means
     * changing those loops too.
     */
    private int[] shotSlots = new int[30];
    private int[] shotVX = new int[30];
    private int[] shotVY = new int[30];
    private boolean[] shotActive = new boolean[30];
    private int fireCooldown;
    private int droneFireTimer;
    private int backgroundScroll;
    private boolean upHeld = false;
    private boolean downHeld = false;
    private boolean leftHeld = false;
    private boolean rightHeld = false;
    private static Image[] enemyImages = new Image[9];
    private static Image[] enemyShadowImages = new Image[9];
    private static Image playerExplosionImage;
    private static Image enemyExplosionImage;
    private boolean[] enemyAlive = new boolean[20];
    private int[] enemyKind = new int[20];
    private int[] enemyPosX = new int[20];
    private int[] enemyPosY = new int[20];
    private int[] enemyMoveState = new int[20];
    private int[] enemyWidth = new int[20];
    private int[] enemyHeight = new int[20];
    private int[] enemyDrop = new int[20];
    private int[] enemyBlastFrame = new int[20];
    private Image[] enemyBulletImages = new Image[8];
    private boolean[] enemyBulletActive = new boolean[100];
    private boolean[] powerUpActive = new boolean[10];
    private static Image powerUpImage;
    private static Image bossExplosionImage;
    private int loadProgress = 20;
    private int stageLoadTick = 20;
    private int stageNumber = 0;
    private boolean wavePatternLoaded = false;
    private int waveIndex;
    private boolean wavesOver = false;
    private boolean bossReleased = false;
    boolean stageComplete = false;
    private boolean musicOn = false;
    boolean appRunning = true;
    private int musicWasPlaying = 0;
    private int cheatTimer = 0;
    int returnScreen;
    boolean hideArmed;
    boolean musicOnBeforeHide;
    Image coverImage;
    Image pressAnyKeyImage;
    Image shopScreenImage;
    Image shopRowHighlightImage;
    Image shopArrowImage;
    int loadingTipIndex;
    private Image[] digitImages = new Image[2];
    int timeBonus;
    int killBonus;
    int lifeBonus = 200;
    int totalBonus;
    int tallyStep;
    int pressCount;
    Image playerHeadImage;
    int selectedStage = 0;
    boolean gameStarted;
    boolean tutorialCombat;
    boolean tutorialIntroDone;
    boolean bannerHidden;
    private Image stageClearDigitsImage;
    Image lifeDigitsImage;
    Image moneyDigitsImage;
    Image bossImage1;
    Image bossImage2;
    Image bossImage3;
    Image bossImage4;
    int[] logoBounceOffsets = {16, 14, 5, 1, -3, -2, 2};
    int[] logoFrame5Variants = {18, 15, -2, 0};
    public static int logoRowDuration = 40;
    /**
     * Each row has seven values, and a few rows carry an eighth. The seventh is logoRowDuration
     * except in the first row (500) and the last row (1000). Rows copy logoBounceOffsets, logoFrame5Variants
     * and logoRowDuration when the field is initialised, so changing them later does not alter rows
     * already built.
     */
    int[][] logoAnimTable = {{2, logoBounceOffsets[6], 0, logoBounceOffsets[6], 1, logoBounceOffsets[6], 500}, {2, logoBounceOffsets[2], 0, logoBounceOffsets[2], 1, logoBounceOffsets[2], logoRowDuration},
            {2, logoBounceOffsets[1], 0, logoBounceOffsets[1], 1, logoBounceOffsets[1], logoRowDuration}, {2, logoBounceOffsets[0], 0, logoBounceOffsets[0], 1, logoBounceOffsets[0], logoRowDuration, 2},
            {-1, logoFrame5Variants[0], -1, logoFrame5Variants[0], -1, logoFrame5Variants[0], logoRowDuration}, {-1, logoFrame5Variants[0], 5, logoFrame5Variants[0], -1, logoFrame5Variants[0], logoRowDuration},
            {-1, logoFrame5Variants[0], 5, logoFrame5Variants[1], -1, logoFrame5Variants[0], logoRowDuration}, {-1, logoFrame5Variants[0], 5, logoFrame5Variants[2], -1, logoFrame5Variants[0], logoRowDuration},
            {-1, logoFrame5Variants[0], 5, logoFrame5Variants[3], -1, logoFrame5Variants[0], logoRowDuration}, {-1, logoFrame5Variants[0], 5, logoFrame5Variants[0], -1, logoFrame5Variants[0], logoRowDuration},
            {-1, logoFrame5Variants[0], 5, logoFrame5Variants[1], 5, logoFrame5Variants[0], logoRowDuration, 1}, {-1, logoFrame5Variants[0], 5, logoFrame5Variants[2], 5, logoFrame5Variants[1], logoRowDuration},
            {5, logoFrame5Variants[0], 5, logoFrame5Variants[3], 5, logoFrame5Variants[2], logoRowDuration}, {5, logoFrame5Variants[1], 5, logoFrame5Variants[0], 5, logoFrame5Variants[3], logoRowDuration},
            {5, logoFrame5Variants[2], 5, logoFrame5Variants[1], 5, logoFrame5Variants[0], logoRowDuration}, {5, logoFrame5Variants[3], 5, logoFrame5Variants[2], 5, logoFrame5Variants[1], logoRowDuration},
            {5, logoFrame5Variants[0], 5, logoFrame5Variants[3], 5, logoFrame5Variants[2], logoRowDuration}, {5, logoFrame5Variants[1], 5, logoFrame5Variants[0], 5, logoFrame5Variants[3], logoRowDuration},
            {5, logoFrame5Variants[2], 2, logoBounceOffsets[0], 5, logoFrame5Variants[0], logoRowDuration}, {5, logoFrame5Variants[3], 2, logoBounceOffsets[1], 5, logoFrame5Variants[1], logoRowDuration},
            {5, logoFrame5Variants[0], 2, logoBounceOffsets[2], 5, logoFrame5Variants[2], logoRowDuration}, {5, logoFrame5Variants[1], 2, logoBounceOffsets[3], 5, logoFrame5Variants[3], logoRowDuration},
            {5, logoFrame5Variants[2], 2, logoBounceOffsets[4], 5, logoFrame5Variants[0], logoRowDuration}, {5, logoFrame5Variants[3], 2, logoBounceOffsets[5], 5, logoFrame5Variants[1], logoRowDuration},
            {3, logoBounceOffsets[0], 2, logoBounceOffsets[6], 5, logoFrame5Variants[2], logoRowDuration}, {3, logoBounceOffsets[1], 2, logoBounceOffsets[6], 5, logoFrame5Variants[3], logoRowDuration},
            {3, logoBounceOffsets[2], 2, logoBounceOffsets[6], 5, logoFrame5Variants[0], logoRowDuration}, {3, logoBounceOffsets[3], 2, logoBounceOffsets[6], 5, logoFrame5Variants[1], logoRowDuration},
            {3, logoBounceOffsets[4], 2, logoBounceOffsets[6], 5, logoFrame5Variants[2], logoRowDuration}, {3, logoBounceOffsets[5], 2, logoBounceOffsets[6], 5, logoFrame5Variants[3], logoRowDuration},
            {4, logoBounceOffsets[0], 2, logoBounceOffsets[6], 3, logoBounceOffsets[6], logoRowDuration}, {4, logoBounceOffsets[1], 2, logoBounceOffsets[6], 3, logoBounceOffsets[6], logoRowDuration},
            {4, logoBounceOffsets[2], 2, logoBounceOffsets[6], 3, logoBounceOffsets[6], logoRowDuration}, {4, logoBounceOffsets[6], 2, logoBounceOffsets[6], 3, logoBounceOffsets[6], 1000}};
    Image exitBackgroundImage;

    /**
     * The thread starts before loadingTipIndex, the cached image list and currentScreen 999 are set. Its
     * first frames may therefore run with currentScreen still 0, which updateState ignores.
     */
    public GameCanvas(M ownerMidlet) {
        setFullScreenMode(true);
        this.loadRoleRecord();
        this.ownerMidlet = ownerMidlet;
        this.gameThread = null;
        this.random = new Random();
        this.playerX = 120;
        this.playerY = 256;
        this.loadHudImages();
        this.loadMusic();
        if (this.cmpEnabled) {
            try {
                this.cmpImage = Image.createImage("/cmp.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.gameThread = new Thread(this);
        this.gameThread.start();
        this.loadingTipIndex = this.randomInt(0, 2);
        this.loadLogoImages();
        this.currentScreen = 999;
    }

    /**
     * Returns image unchanged when it is already loaded, so repeated calls don't reload it. If
     * loading fails, the error is logged and null is returned, so callers must cope with a null
     * image.
     */
    private Image loadImageOnce(Image image, String path) {
        if (image == null) {
            try {
                return Image.createImage(path);
            } catch (Exception ex) {
                logMessage("create Image error");
            }
        }
        return image;
    }

    public void loadHudImages() {
        // Every bullet slot starts with direction (0, -24) until something sets another.
        for (int i = 0; i < this.shotSlots.length; i++) {
            this.shotVX[i] = 0;
            this.shotVY[i] = -24;
        }
        // 99 is the same value resetRound restores for enemyBlastFrame and enemyDrop.
        for (int i = 0; i < 20; i++) {
            this.enemyBlastFrame[i] = 99;
        }

        try {
            this.digitImages[0] = this.loadImageOnce(this.digitImages[0], "/num_0.png");
            this.digitImages[1] = this.loadImageOnce(this.digitImages[1], "/num_1.png");
            this.lifeDigitsImage = this.loadImage("/ming.png");
            this.moneyDigitsImage = this.loadImage("/qian.png");
            this.stageClearDigitsImage = this.loadImage("/guoguannum.png");
            this.bossHpFrameImage = this.loadImage("/bosshp0.png");
            this.bossHpFillImage = this.loadImage("/bosshp1.png");
            this.bossHpLabelImage = this.loadImage("/bosshp2.png");
            if (this.bossImage1 == null) {
                this.bossImage1 = this.loadImage("/boss-1.png");
            }
            if (this.bossImage2 == null) {
                this.bossImage2 = this.loadImage("/boss-2.png");
            }
            if (this.bossImage3 == null) {
                this.bossImage3 = this.loadImage("/boss-3.png");
            }
            if (this.bossImage4 == null) {
                this.bossImage4 = this.loadImage("/boss-4.png");
            }
            if (this.backKeyImage == null) {
                this.backKeyImage = this.loadImage("/fanhui.png");
            }
            if (this.confirmKeyImage == null) {
                this.confirmKeyImage = this.loadImage("/queren.png");
            }
        } catch (Exception ex) {
            System.out.println("no photo of net||sp");
        }
    }

    /**
     * Loads the assets a screen needs, then switches to it. currentScreen is set last, so the new
     * screen's assets are in place before updateState handles it. Unknown codes just switch.
     */
    protected void setScreen(int cmd) {
        switch (cmd) {
            case 1:
                if (this.loadingBar == null) {
                    this.loadingBar = this.loadImage("/l1.png");
                }
                if (this.loadingBackground == null) {
                    this.loadingBackground = this.loadImage("/l2.png");
                }
                break;
            case 2:
                // Title-screen images are dropped before the menu images load, so both sets are
                // not held at once.
                this.coverImage = null;
                this.pressAnyKeyImage = null;
                // The stage picture and the waiting boss go, so the next stage picked gets its own.
                this.releaseScreen();
                this.loadMenuAssets();
                break;
            case TITLE_SCREEN:
                if (this.coverImage == null) {
                    this.coverImage = this.loadImage("/fengmian.png");
                }
                if (this.pressAnyKeyImage == null) {
                    this.pressAnyKeyImage = this.loadImage("/renyi.png");
                }
                break;
            case SHOP_SCREEN:
                if (this.shopScreenImage == null) {
                    this.shopScreenImage = this.loadImage("/shangdian.png");
                }
                if (this.shopRowHighlightImage == null) {
                    this.shopRowHighlightImage = this.loadImage("/xuanze.png");
                }
                if (this.shopArrowImage == null) {
                    this.shopArrowImage = this.loadImage("/jiantou.png");
                }
                if (this.shopPopupImage == null) {
                    this.shopPopupImage = this.loadImage("/shangdianbeijing.png");
                }
                // The plane colours offered by the picker, and the menu's scrolling tiles the
                // shop is drawn over.
                if (this.shipColorImage0 == null) {
                    this.shipColorImage0 = this.loadImage("/p0.png");
                    this.shipColorImage1 = this.loadImage("/p1.png");
                    this.shipColorImage2 = this.loadImage("/p2.png");
                    this.shipColorImage3 = this.loadImage("/p3.png");
                    this.shipColorImage4 = this.loadImage("/p4.png");
                }
                this.loadMenuAssets();
                break;
            case STAGE_SELECT_SCREEN:
                this.tallyComplete = false;
                this.releaseMenuImages();
                this.loadStageSelectImages();
                break;
            case 8:
            case TUTORIAL_SCREEN:
                // Both the try and the catch end in break. Without them this case would fall
                // through into case 78 and also load the story images. A failed load leaves the
                // remaining images null, but the screen still switches to cmd.
                try {
                    if (this.lifeImage == null) {
                        this.lifeImage = this.loadImage("/ming.png");
                    }
                    if (this.timesSignImage == null) {
                        this.timesSignImage = this.loadImage("/x.png");
                    }
                    if (stageBackgroundImage == null) {
                        stageBackgroundImage = Image.createImage("/stage" + this.stageNumber + ".png");
                    }
                    if (this.moneyPanelImage == null) {
                        this.moneyPanelImage = this.loadImage("/money_beijing.png");
                    }
                    if (this.bombGaugeImage == null) {
                        this.bombGaugeImage = this.loadImage("/dancao.png");
                    }
                    if (this.playerHeadImage == null) {
                        this.playerHeadImage = this.loadImage("/player_tou.png");
                    }
                    // A colour bought in the shop drops the ship's sprite; it loads here in that colour.
                    if (playerShipImage == null) {
                        playerShipImage = this.loadImage("/p" + this.shipColor + ".png");
                    }
                    break;
                } catch (Exception ex) {
                    break;
                }
            case 78:
                this.loadStoryImages(0);
                break;
            case 121:
            case 122:
                if (this.exitBackgroundImage == null) {
                    this.exitBackgroundImage = this.loadImage("/last.png");
                }
                break;
            default:
                break;
        }
        this.currentScreen = cmd;
    }

    public void releaseMenuImages() {
        this.menuTileImage = null;
        this.startContinueImage = null;
        this.mainMenuItemImages = null;
        this.mainMenuSelectedImages = null;
        this.mainMenuBottomImage = null;
        this.mainMenuTopImage = null;
    }

    public void loadMenuAssets() {
        try {
            if (this.startContinueImage == null) {
                this.startContinueImage = this.loadImage("/kaishijixu.png");
            }
            if (this.mainMenuBottomImage == null) {
                this.mainMenuBottomImage = Image.createImage("/menu1.png");
            }
            if (this.mainMenuTopImage == null) {
                this.mainMenuTopImage = Image.createImage("/menu2.png");
            }
            if (this.menuTileImage == null) {
                this.menuTileImage = Image.createImage("/donghua.png");
            }
            if (this.cursorLeft == null) {
                this.cursorLeft = Image.createImage("/jiantou1.png");
            }
            if (this.cursorRight == null) {
                this.cursorRight = Image.createImage("/jiantou2.png");
            }
            if (this.mainMenuItemImages == null) {
                this.mainMenuItemImages = new Image[7];

                for (int i = 0; i < 7; ++i) {
                    this.mainMenuItemImages[i] = this.loadImage("/" + i + ".png");
                }
            }
            if (this.mainMenuSelectedImages == null) {
                this.mainMenuSelectedImages = new Image[7];

                for (int i = 0; i < 7; ++i) {
                    this.mainMenuSelectedImages[i] = this.loadImage("/" + (i + 7) + ".png");
                }
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Frame loop aiming at 20 ms per frame. A frame that already took 20 ms or more skips sleeping
     * and starts the next frame at once. Logic updates only while unpaused, but repaint runs every
     * frame, so the paused screen is still drawn. Once appRunning turns false, the MIDlet is
     * destroyed.
     */
    public void run() {
        long sleepTime = 20L;

        while (this.appRunning) {
            long beginTime = System.currentTimeMillis();
            Thread.yield();
            if (this.unpaused) {
                this.updateState();
            }

            this.repaint();

            long diffTime;
            try {
                diffTime = System.currentTimeMillis() - beginTime;
                if (diffTime >= sleepTime) {
                    continue;
                }

                Thread.sleep(sleepTime - diffTime);
            } catch (Exception ignore) {
            }
        }

        try {
            this.ownerMidlet.destroyApp(false);
            this.ownerMidlet.notifyDestroyed();
        } catch (Exception ignore) {
        }

    }

    /**
     * musicWasPlaying records whether music was on when pausing, so resuming only restarts music
     * that had been playing.
     */
    protected void togglePause() {
        this.clearInputFlags();
        if (this.unpaused) {
            if (this.musicOn) {
                this.musicWasPlaying = 1;
                this.musicOn = false;
            }
            this.unpaused = false;
        } else {
            this.unpaused = true;
            if (this.musicWasPlaying == 1) {
                this.musicOn = true;
                this.musicWasPlaying = 0;
            }
        }

    }

    protected void clearInputFlags() {
        this.upHeld = false;
        this.downHeld = false;
        this.leftHeld = false;
        this.rightHeld = false;
    }

    /**
     * Acts only while hideArmed is set and clears it, so one hide is handled per arming. The
     * current screen is saved in returnScreen and the music state in musicOnBeforeHide before switching
     * to screen 99.
     */
    public void hideNotify() {
        if (this.hideArmed) {
            this.upHeld = false;
            this.downHeld = false;
            this.rightHeld = false;
            this.leftHeld = false;
            this.clearInputFlags();
            this.hideArmed = false;
            this.returnScreen = this.currentScreen;
            this.musicOnBeforeHide = this.musicOn;
            this.musicOn = false;
            this.stopMusic();
            this.currentScreen = 99;
        }
    }

    public void showNotify() {
    }

    public void updateState() {
        switch (this.currentScreen) {
            case 8:
                if (!this.bannerHidden) {
                    return;
                }

                ++this.playFrame;
                // backgroundScroll cycles 0..319 and wraps to 0, giving 320 steps per loop.
                if (this.backgroundScroll == 319) {
                    this.backgroundScroll = 0;
                } else {
                    ++this.backgroundScroll;
                }

                // Timers run first, so respawn and firing happen before movement. Enemies and
                // shots update before the boss. Player collision runs last, so it tests this
                // frame's final positions.
                this.updateTimers();
                this.movePlayer();
                this.updateWavesAndEnemies();
                this.updateShots();
                this.spawnBossFightWaves();
                this.updatePowerUps();
                this.updateBoss();
                this.checkPlayerContact();
                // After the stage is cleared, tally the bonuses once the delay has run out
                if (this.stageComplete) {
                    if (this.stageClearDelay > 0) {
                        --this.stageClearDelay;
                    }

                    // For example, with maxLives 4 and livesLeft 2, lifeBonus is 200 - 40 =
                    // 160 minus randomInt(0, 40). Score gains a tenth of totalBonus, so a
                    // totalBonus of 450 adds 45. Switching away from screen 8 keeps this from
                    // running again on the next frame. Stages below 4 go to screen 12, later
                    // stages to screen 13.
                    if (this.stageClearDelay == 0) {
                        if (this.stageNumber < 4) {
                            this.timeBonus = this.randomInt(100, 200);
                            this.killBonus += this.randomInt(0, 50);
                            this.lifeBonus = this.maxLives * 50 - this.livesLeft * 20 - this.randomInt(0, 40);
                            this.tallyStep = 0;
                            this.totalBonus = this.killBonus + this.timeBonus + this.lifeBonus;
                            this.coins += this.totalBonus / 10;
                            this.setScreen(12);
                        } else {
                            this.setScreen(13);
                        }

                        stageBackgroundImage = null;
                    }
                }
                break;
            case 10:
                if (this.cheatTimer > 0) {
                    --this.cheatTimer;
                }
                break;
            case 14:
                ++this.stageLoadTick;
                // Ticks 21 to 80 retry loading the stage image every frame; it only loads while
                // still null. After tick 80 the loading images are dropped, the round is reset and
                // play starts on screen 8.
                if (this.stageLoadTick > 20 && this.stageLoadTick <= 80) {
                    this.loadStageBackground();
                }

                if (this.stageLoadTick > 80) {
                    this.loadingBar = null;
                    this.loadingBackground = null;
                    this.resetRound();
                    this.setScreen(8);
                }
                break;
            case TUTORIAL_SCREEN:
                if (!this.bannerHidden) {
                    return;
                }

                ++this.playFrame;
                if (this.backgroundScroll == 319) {
                    this.backgroundScroll = 0;
                } else {
                    ++this.backgroundScroll;
                }

                this.updateTimers();
                this.movePlayer();
                if (this.tutorialIntroDone) {
                    this.updateTutorial();
                    // Once pressCount reaches 71 the tutorial ends with score 100, stage 1 and
                    // full bombs. The timer is cleared, so this block runs once.
                    if (this.pressCount >= 71) {
                        this.timeBonus = this.randomInt(100, 200);
                        this.killBonus += this.randomInt(0, 50);
                        this.tallyStep = 0;
                        this.totalBonus = this.killBonus + this.timeBonus + this.lifeBonus;
                        this.coins = 100;
                        this.selectedStage = 1;
                        this.stageNumber = 1;
                        this.playFrame = 0;
                        this.bombCount = this.maxBombs;
                        this.gameStarted = true;
                        this.pressCount = 0;
                    }
                }

                // Boss and collision updates run in the tutorial only while tutorialCombat is set.
                if (this.tutorialCombat) {
                    this.updateBoss();
                    this.checkPlayerContact();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads one slice of stage images per call. The slice is chosen by loadProgress in bands of 5
     * from 25 to 74, and the 60-64 band loads nothing. An exception logs loadProgress and skips
     * the rest of that band's images.
     */
    protected void loadStageImages() {
        try {
            if (this.loadProgress >= 25 && this.loadProgress < 30) {
                if (playerShipImage == null) {
                    playerShipImage = Image.createImage("/p0.png");
                }
                if (playerShadowImage == null) {
                    playerShadowImage = this.loadImage("/p.png");
                }
                if (playerShotImage == null) {
                    playerShotImage = Image.createImage("/tshot.png");
                }
                if (droneShotImage == null) {
                    droneShotImage = Image.createImage("/subShot.png");
                }
            }

            if (this.loadProgress >= 30 && this.loadProgress < 35) {
                if (livesIconImage == null) {
                    livesIconImage = Image.createImage("/lifeicon.png");
                }
                if (emptyBombSlotImage == null) {
                    emptyBombSlotImage = Image.createImage("/bombicon.png");
                }
                if (fullBombSlotImage == null) {
                    fullBombSlotImage = Image.createImage("/bombicon0.png");
                }
                if (fullBombSlotBlinkImage == null) {
                    fullBombSlotBlinkImage = Image.createImage("/bombicon1.png");
                }
                if (droneImage == null) {
                    droneImage = Image.createImage("/pg.png");
                }
                if (playerExplosionImage == null) {
                    playerExplosionImage = Image.createImage("/bomb_p.png");
                }
            }

            if (this.loadProgress >= 35 && this.loadProgress < 40) {
                if (gunBombImage == null) {
                    gunBombImage = Image.createImage("/sa1.png");
                }

                // spreadBombFlashImages has no null check, so these three images are recreated on every call
                // in this band.
                for (int i = 0; i < 3; ++i) {
                    spreadBombFlashImages[i] = Image.createImage("/light" + i + ".png");
                }
            }

            if (this.loadProgress >= 40 && this.loadProgress < 45 && laserBombImage == null) {
                laserBombImage = Image.createImage("/sa3.png");
            }

            if (this.loadProgress >= 45 && this.loadProgress < 50) {
                if (enemyExplosionImage == null) {
                    enemyExplosionImage = Image.createImage("/ebomb2.png");
                }
                if (bossExplosionImage == null) {
                    bossExplosionImage = Image.createImage("/bomb_boss.png");
                }
            }

            if (this.loadProgress >= 50 && this.loadProgress < 55) {
                for (int i = 0; i < 4; ++i) {
                    if (beamImages[i] == null) {
                        beamImages[i] = Image.createImage("/jg_" + i + ".png");
                    }
                }

                if (laserHitImage == null) {
                    laserHitImage = Image.createImage("/lazerHit.png");
                }
            }

            if (this.loadProgress >= 55 && this.loadProgress < 60) {
                // Enemy images start at index 1, so slot 0 of enemyImages and enemyShadowImages is
                // never loaded here.
                for (int i = 1; i < 9; ++i) {
                    if (enemyImages[i] == null) {
                        enemyImages[i] = Image.createImage("/e" + i + ".png");
                    }

                    if (enemyShadowImages[i] == null) {
                        enemyShadowImages[i] = this.loadImage("/y" + i + ".png");
                    }
                }
            }

            if (this.loadProgress >= 65 && this.loadProgress < 70) {
                for (int i = 0; i < this.enemyPosX.length; ++i) {
                    this.enemyPosX[i] = 0;
                    this.enemyPosY[i] = 0;
                }

                for (int i = 0; i < 8; ++i) {
                    this.enemyBulletImages[i] = Image.createImage("/eshot" + i + ".png");
                }
            }

            if (this.loadProgress >= 70 && this.loadProgress < 75 && powerUpImage == null) {
                powerUpImage = Image.createImage("/item.png");
            }
        } catch (Exception ex) {
            System.out.println("no photo");
            this.logMessage("" + this.loadProgress);
        }

    }

    protected void loadStageBackground() {
        try {
            if (stageBackgroundImage == null) {
                stageBackgroundImage = Image.createImage("/stage" + this.stageNumber + ".png");
            }
        } catch (Exception ignore) {
        }

    }

    /**
     * continues is set to 7 here, not the field's initial 1. bombCount and bombsAtStart both start at
     * maxBombs. resetRound runs last, so a new Actor it builds sees stageNumber already set to
     * 1.
     */
    protected void startNewGame() {
        this.continues = 7;
        this.backgroundScroll = 0;
        this.stageNumber = 1;
        this.score = 0;
        this.livesLeft = this.maxLives;
        this.bombsAtStart = this.bombCount = this.maxBombs;
        this.dronesShown = true;
        this.weaponType = this.startWeapon;
        this.powerLevel = this.startPower;
        this.stageComplete = false;
        this.resetRound();
    }

    /**
     * Resets per-round state. A invincibilityTimer of 60 frames is about 1.2 s at the 20 ms loop.
     * waitingBoss is only built when null, so releaseScreen must run first for a new stage to get
     * an Actor with the new stageNumber.
     */
    protected void resetRound() {
        this.stageComplete = false;
        this.unpaused = true;
        // Every stage start plays with the weapon and power chosen in the shop.
        this.weaponType = this.startWeapon;
        this.powerLevel = this.startPower;
        this.playerAlive = true;
        this.playerX = 120;
        this.playerY = 340;
        this.upHeld = false;
        this.downHeld = false;
        this.leftHeld = false;
        this.rightHeld = false;
        this.deathTimer = 0;
        this.invincibilityTimer = 60;
        this.respawnTimer = 20;
        this.wavePatternLoaded = false;
        this.waveIndex = 0;
        this.wavesOver = false;
        this.bossReleased = false;
        this.activeBoss = null;
        if (this.waitingBoss == null) {
            this.waitingBoss = new Actor(this, this.stageNumber);
        }

        for (int i = 0; i < 30; ++i) {
            this.shotActive[i] = false;
        }

        for (int i = 0; i < 20; ++i) {
            this.enemyAlive[i] = false;
            this.enemyKind[i] = 0;
            this.enemyBlastFrame[i] = 99;
            this.enemyDrop[i] = 99;
        }

        for (int i = 0; i < 100; ++i) {
            this.enemyBulletActive[i] = false;
        }

        for (int i = 0; i < 10; ++i) {
            this.powerUpActive[i] = false;
        }

    }

    /**
     * Clearing waitingBoss makes the next resetRound build a new one.
     */
    protected void releaseScreen() {
        this.waitingBoss = null;
        stageBackgroundImage = null;
    }

    /**
     * Waves follow the boss's fightFrames. Stage 1 spawns at 100, stage 2 at 100 and 200, and stage 3
     * whenever fightFrames % 70 == 1 (1, 71, 141, ...). Other stages spawn none here.
     */
    protected void spawnBossFightWaves() {
        if (this.wavesOver && this.activeBoss != null && !this.activeBoss.defeated) {
            switch (this.stageNumber) {
                case 1:
                    if (this.activeBoss.fightFrames == 100) {
                        this.spawnWave(6);
                    }
                    break;
                default:
                    break;
                case 2:
                    if (this.activeBoss.fightFrames == 100 || this.activeBoss.fightFrames == 200) {
                        this.spawnWave(6);
                    }
                    break;
                case 3:
                    if (this.activeBoss.fightFrames % 70 == 1) {
                        this.spawnWave(9);
                    }
            }
        }

    }

    /**
     * Enemy types 0, 3 and 7 never hurt the player on contact. The hit box is half the enemy size
     * plus 4 px across and 6 px down; a 20x16 enemy hits within 14 px both ways. The boss uses a
     * fixed 27 px box.
     */
    protected void checkPlayerContact() {
        for (int i = 0; i < 20; ++i) {
            if (this.enemyKind[i] != 0 && this.enemyKind[i] != 3 && this.enemyKind[i] != 7 && this.enemyAlive[i] && this.playerAlive && Math.abs(this.enemyPosX[i] - this.playerX) <= this.enemyWidth[i] / 2 + 4 && Math.abs(this.enemyPosY[i] - this.playerY) <= this.enemyHeight[i] / 2 + 6) {
                this.loseLife();
            }
        }

        if (this.activeBoss != null && this.activeBoss.hittable && this.playerAlive && Math.abs(this.activeBoss.x - this.playerX) <= 27 && Math.abs(this.activeBoss.y - this.playerY) <= 27) {
            this.loseLife();
        }

    }

    protected void updateTimers() {
        // The player respawns after at least 40 frames dead, and only with lives left. Bombs
        // refill and 60 frames of invincibility start.
        if (!this.playerAlive && this.deathTimer >= 40 && this.livesLeft > 0) {
            this.playerAlive = true;
            this.deathTimer = 0;
            this.bombCount = this.maxBombs;
            this.invincibilityTimer = 60;
            this.respawnTimer = 20;
            this.playerX = 120;
            this.playerY = 340;
        }

        if (this.respawnTimer > 0) {
            --this.respawnTimer;
        }

        if (this.invincibilityTimer > 0) {
            --this.invincibilityTimer;
        }

        // fireCooldown drops every frame with no floor. While it stays below zero, fireWeapon is
        // called each frame.
        --this.fireCooldown;
        if (this.fireCooldown < 0) {
            this.fireWeapon();
        }

        if (this.droneFireTimer > 0) {
            --this.droneFireTimer;
        }

        // Guns fire every 30 frames, about 0.6 s at the 20 ms loop.
        if (this.droneFireTimer == 0) {
            this.fireDrones();
            this.droneFireTimer = 30;
        }

        this.updateCooldowns();
        // While bombs are full, the recharge timer is held at 1. One bomb is added once
        // bombEnergy / 40 exceeds 15, that is at 640 or more, and the timer then restarts
        // from 1.
        if (this.bombCount == this.maxBombs) {
            this.bombEnergy = 1;
        }

        if (this.bombEnergy / 40 > 15) {
            ++this.bombCount;
            this.bombEnergy = 1;
        }

        // bombTick counts up only after something sets it above zero.
        if (this.bombTick > 0) {
            ++this.bombTick;
        }

    }

    protected void updateWavesAndEnemies() {
        // updateWavePattern runs on every 30th frame, about every 0.6 s.
        if (this.playFrame % 30 == 0) {
            this.updateWavePattern();
        }

        this.updateEnemies();
        this.fireEnemyBullets();
        this.moveEnemyBullets();
    }

    /**
     * The tutorial's world update while its dialog is hidden. In the item phase a caught item
     * clears its step of the panel (drawTutorialDialog then shows the next item); in the combat phase
     * the stage-0 pattern sends its four planes, and once it has run out and they are down the
     * tutorial counts to its end.
     */
    protected void updateTutorial() {
        if (this.gameStarted) {
            return;
        }
        this.updateShots();
        if (!this.tutorialCombat) {
            this.caughtPowerItem |= this.gotPower;
            this.caughtRedItem |= this.gotRed;
            this.caughtGoldItem |= this.gotGold;
            this.caughtBlueItem |= this.gotBlue;
        } else {
            this.updateWavesAndEnemies();
            this.updatePowerUps();
            boolean planesLeft = false;
            for (int i = 0; i < this.enemyAlive.length; ++i) {
                planesLeft |= this.enemyAlive[i];
            }
            if (this.wavesOver && !planesLeft) {
                ++this.pressCount;
            }
        }
        this.gotPower = this.gotRed = this.gotGold = this.gotBlue = false;
    }


    Image image;
    private final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Player soundPlayer;
    InputStream musicStream;
    boolean sceneDirty;
    int bombGaugeSegments = 1;
    public final int STAGE_SELECT_SCREEN = 22;
    private int[] enemyDx = new int[20];
    boolean firstMusicPlay = true;

    protected void updateBoss() {
        if (waitingBoss != null) {
            waitingBoss.tick();
        }
        if (wavesOver && activeBoss == null && !stageComplete) {
            releaseBoss();
        }
        // Checked after the release test, so a store dropped here at 0x28 (40) skips the animation
        // block this tick, and the boss is released on the next tick.
        if (activeBoss != null && activeBoss.deathFrames >= 0x28) {
            activeBoss = null;
        }
        if (wavesOver && activeBoss != null) {
            // Counts down to zero and stops there, never going negative.
            if (activeBoss.hitFlashTicks > 0) {
                activeBoss.hitFlashTicks--;
            }
            activeBoss.advance();
            if (activeBoss.attacking) {
                // The attackClock runs from 0 up to attackPeriod and then wraps to 0, so a window below
                // fires only if attackPeriod reaches it.
                if (activeBoss.attackClock == activeBoss.attackPeriod) {
                    activeBoss.attackClock = 0;
                } else {
                    activeBoss.attackClock++;
                }
            }
            // Choose the frame from the animation counter, per banner kind
            switch (stageNumber) {
                // Counts that fall outside every window set no frame, so the last frame chosen
                // stays shown.
                case 1: {
                    if (activeBoss.attackClock > 0 && activeBoss.attackClock < 20) {
                        activeBoss.fireAttack(0);
                    } else if (activeBoss.attackClock >= 60 && activeBoss.attackClock < 80) {
                        activeBoss.fireAttack(1);
                    } else if (activeBoss.attackClock >= 100 && activeBoss.attackClock < 120) {
                        activeBoss.fireAttack(2);
                    }
                    break;
                }
                case 2: {
                    // Frame 3 is set only on even counts and frame 4 only on multiples of 3, so on
                    // the other ticks the previous frame persists.
                    if (activeBoss.attackClock > 0 && activeBoss.attackClock < 40 && (activeBoss.attackClock % 2 == 0)) {
                        activeBoss.fireAttack(3);
                    } else if (activeBoss.attackClock >= 60 && activeBoss.attackClock < 80 && (activeBoss.attackClock % 3 == 0)) {
                        activeBoss.fireAttack(4);
                    } else if (activeBoss.attackClock >= 120 && activeBoss.attackClock < 180) {
                        activeBoss.fireAttack(5);
                    }
                    break;
                }
                case 3: {
                    if (activeBoss.attackClock > 0 && activeBoss.attackClock < 60) {
                        activeBoss.fireAttack(6);
                    } else if (activeBoss.attackClock >= 80 && activeBoss.attackClock < 140) {
                        activeBoss.fireAttack(7);
                    } else if (activeBoss.attackClock >= 150 && activeBoss.attackClock < 200) {
                        activeBoss.fireAttack(8);
                    }
                    break;
                }

                case 4: {
                    // Unlike the other kinds this window includes 0, so a freshly wrapped counter
                    // shows frame 9 at once.
                    if (activeBoss.attackClock >= 0 && activeBoss.attackClock < 20) {
                        activeBoss.fireAttack(9);
                    } else if (activeBoss.attackClock >= 40 && activeBoss.attackClock < 100) {
                        activeBoss.fireAttack(10);
                    } else if (activeBoss.attackClock >= 120 && activeBoss.attackClock < 180) {
                        activeBoss.fireAttack(11);
                    } else if (activeBoss.attackClock >= 200 && activeBoss.attackClock < 260) {
                        activeBoss.fireAttack(11);
                    } else if (activeBoss.attackClock >= 280 && activeBoss.attackClock < 360) {
                        activeBoss.fireAttack(10);
                    }
                    break;
                }
            }
            if (activeBoss.life < 0) {
                activeBoss.startDeath();
            }
        }
    }

    protected void updatePowerUps() {
        movePowerUps();
        checkPowerUpPickups();
    }

    public void stopMusic() {
        try {
            soundPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    /**
     * The player goes into a static field, so every canvas shares it and a later load replaces it.
     */
    public void loadMusic() {
        try {
            musicStream = getClass().getResourceAsStream("/sound1.mid");
            soundPlayer = Manager.createPlayer(musicStream, "audio/midi");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    protected void playMusic(int loopCount, int i) {
        try {
            // Because of firstMusicPlay, /1.mid is loaded only once; later calls restart the same player
            // with the new loop count.
            if (i != 0 && firstMusicPlay) {
                firstMusicPlay = false;
                musicStream = getClass().getResourceAsStream("/1.mid");
                soundPlayer = Manager.createPlayer(musicStream, "audio/midi");
            }
        } catch (MediaException e2) {
            System.out.println("11111111");
        } catch (java.io.IOException e) {
            System.out.println("2");
        }

        try {
            // In MMAPI a loop count of -1 repeats without end; start failures are caught here and
            // do not reach the caller.
            soundPlayer.setLoopCount(loopCount);
            soundPlayer.start();
        } catch (Exception e) {
            // playback failures are ignored
        }

    }

    public boolean altKeyLayout = false;
    boolean clearPromptShown;
    boolean clearPromptDrawn;
    boolean runInProgress;
    int mainMenuRow;
    int cursorNudge;
    boolean startSubmenuOpen;
    boolean startSubmenuDrawn;
    int startSubmenuRow;

    String[] shopItemLabels = {"飞机换色","增加生命","增加炸弹","更换武器","升级威力"};
    boolean shopPickerOpen;
    boolean purchasePressed;
    boolean purchaseSucceeded;
    boolean upgradeMaxed;
    Image victoryHeaderImage;
    Image victorySubheaderImage;
    Image stageClearBackground;
    Image tallyLabelsImage;
    Image shipColorImage2;
    int colorChoice;
    int weaponChoice;
    int colorBuyStep;
    int lifeBuyStep;
    int bombBuyStep;
    int weaponBuyStep;
    int powerBuyStep;
    int shipColor = 0;
    private int menuSelection = 1;
    private int[] enemyHealth = new int[20];
    private int[] enemyScore = new int[20];

    /**
     * Expected key codes for the sequence checked in keyReleased, indexed by cheatProgress. The last
     * entry keeps an index of 10 inside the array.
     */
    private final int[] cheatCode = {0,50,50,56,56,52,54,52,54,53,0};
    private int cheatProgress = 0;
    private boolean cheatActive = false;
    int pendingKey;
    int shopSelection;
    int routeRevealTick;
    boolean briefingRead;
    boolean selectFirePressed;
    boolean tutorialItemCaught;
    int tutorialItem;
    int tutorialWaitTicks;
    boolean caughtPowerItem;
    boolean caughtRedItem;
    boolean caughtGoldItem;
    boolean caughtBlueItem;
    boolean allItemsCaught;
    int tutorialLineIndex;
    /**
     * Static, so the cursor position is shared by every instance and kept between visits to screen
     * 24.
     */
    private static int cursorCol = 0;
    private static int cursorRow = 0;
    int dialogLine;
    
    public int pauseMenuChoice = 0;
    /**
     * Set when the pause menu is opened from play, so screens 10 and 175 return to 75 instead of
     * the main menu.
     */
    boolean fromPause = false;
    public int savedNoticeTimer = 0;

    // ===== 按键 =====
    public void keyPressed(int button) {
        pendingKey = button;

        // Screen 99 swallows every key except -6, which returns to returnScreen and restores the
        // music state from musicOnBeforeHide.
        if(currentScreen==99){
            if(button == -6){
                currentScreen = returnScreen;
                // This press only resumes; the screen returned to must not take it as its own.
                pendingKey = 988;
                musicOn = musicOnBeforeHide;
                if(musicOn){
                    playMusic(-1,1);
                }
                hideArmed = true;
            }
            return;
        }

        switch(currentScreen){

        case 2:
            switch(button){

            case -7:
                startSubmenuOpen = false;
                startSubmenuDrawn = false;
                clearPromptDrawn = false;
                clearPromptShown = false;
            break;

            case -5:
            case 53:

                // -5/53 and -6 run the same choices. mainMenuRow 0 first opens the submenu rather than
                // acting.
                switch(mainMenuRow){

                case 0:
                    startSubmenuOpen = true;

                    if(startSubmenuDrawn){

                        // Only reached once startSubmenuDrawn is set. startSubmenuRow picks between the two
                        // entries of the submenu, 0 and 1.
                        switch(startSubmenuRow){

                        case 0:
                            if(!runInProgress){
                                tutorialLineIndex = 0;
                                setScreen(NAME_ENTRY_SCREEN);
                            } else {
                                // With a run in progress, progress is reset only when clearPromptDrawn is
                                // also set. Otherwise this press only marks clearPromptShown and stays
                                // on the menu.
                                clearPromptShown = true;

                                if(clearPromptDrawn){
                                    routeRevealTick = 0;
                                    selectedStage = 1;
                                    stageNumber = 1;
                                    bombCount = 4;
                                    livesLeft = 4;
                                    weaponType = 0;
                                    powerLevel = 1;
                                    stageBackgroundImage = null;
                                    bannerHidden = false;
                                    tutorialLineIndex = 0;

                                    setScreen(NAME_ENTRY_SCREEN);
                                }
                            }
                        break;

                        case 1:
                            loadGameRecord();
                            setScreen(STAGE_SELECT_SCREEN);
                            // powerLevel is assigned after setScreen(22), so it overrides whatever
                            // value that screen change leaves.
                            powerLevel = 1;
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
                switch(mainMenuRow){

                case 0:
                    startSubmenuOpen = true;

                    if(startSubmenuDrawn){

                        switch(startSubmenuRow){

                        case 0:
                            if(!runInProgress){
                                tutorialLineIndex = 0;
                                setScreen(NAME_ENTRY_SCREEN);
                            } else {
                                clearPromptShown = true;

                                if(clearPromptDrawn){
                                    routeRevealTick = 0;
                                    selectedStage = 1;
                                    stageNumber = 1;
                                    bombCount = 4;
                                    livesLeft = 4;
                                    weaponType = 0;
                                    powerLevel = 1;
                                    stageBackgroundImage = null;
                                    bannerHidden = false;
                                    tutorialLineIndex = 0;

                                    setScreen(NAME_ENTRY_SCREEN);
                                }
                            }
                        break;

                        case 1:
                            loadGameRecord();
                            setScreen(STAGE_SELECT_SCREEN);
                            powerLevel = 1;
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
                startSubmenuOpen = false;
                startSubmenuDrawn = false;
            break;

            case -2:
            case 56:
                // While the submenu is open (startSubmenuOpen), up and down move startSubmenuRow between 0
                // and 1 instead of the main cursor. Both wrap around, for example mainMenuRow 5 goes to
                // 0.
                if(!startSubmenuOpen)
                    mainMenuRow = (++mainMenuRow > 5) ? 0 : mainMenuRow;
                else
                    startSubmenuRow = (++startSubmenuRow > 1) ? 0 : startSubmenuRow;
            break;

            case -1:
            case 50:
                if(!startSubmenuOpen)
                    mainMenuRow = (--mainMenuRow < 0) ? 5 : mainMenuRow;
                else
                    startSubmenuRow = (--startSubmenuRow < 0) ? 1 : startSubmenuRow;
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
                // With no livesLeft the run is over, and -7 leaves to the main menu instead of
                // closing the overlay.
                if(livesLeft == 0){
                    bannerHidden = true;
                    setScreen(2);
                } else {
                    togglePause();
                }
            break;

            case -6:
                // Opening the pause menu clears all held directions, so the ship does not keep
                // moving when play resumes after the release was missed.
                if(livesLeft != 0){
                    if(unpaused){
                        downHeld = false;
                        upHeld = false;
                        leftHeld = false;
                        rightHeld = false;
                        currentScreen = 75;
                        fromPause = true;
                        loadPauseMenuImages(0);
                    }
                } else {
                    // With livesLeft at 0, -6 restarts the stage with livesLeft refilled from
                    // maxLives and bombCount from maxBombs.
                    bannerHidden = true;
                    livesLeft = maxLives;
                    bombCount = maxBombs;
                    stageLoadTick = 0;
                    loadingTipIndex = randomInt(0,2);
                    setScreen(14);
                }
            break;

            case -5:
            case 53:
                if(unpaused && bannerHidden)
                    useBomb();

                if(!bannerHidden){
                    // Each fire press while the banner shows advances dialogLine up to a cap set
                    // by the stage: 1 caps at 4, 2 at 8, 3 at 5, 4 at 8.
                    switch(stageNumber){
                    case 4: dialogLine = (++dialogLine > 8) ? 8 : dialogLine; break;
                    case 3: dialogLine = (++dialogLine > 5) ? 5 : dialogLine; break;
                    case 2: dialogLine = (++dialogLine > 8) ? 8 : dialogLine; break;
                    case 1: dialogLine = (++dialogLine > 4) ? 4 : dialogLine; break;
                    }
                }
            break;

            case 48:
                if(unpaused && bannerHidden)
                    useBomb();
            break;

            case -2:
            case 56:
                if(unpaused)
                    downHeld = true;
            break;

            case -1:
            case 50:
                if(unpaused)
                    upHeld = true;
            break;

            case -3:
            case 52:
                if(unpaused)
                    leftHeld = true;
            break;

            case -4:
            case 54:
                if(unpaused)
                    rightHeld = true;
            break;

            }
        break;



        case 10:
            switch(button){
            case -7:
                if(fromPause){
                    setScreen(75);
                    loadPauseMenuImages(0);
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
                // first only sets tallyComplete, the second moves to the next stage.
                if(stageNumber >= 4){
                    setScreen(13);
                } else {
                    if(tallyComplete){
                        dialogLine = 0;
                        stageNumber++;
                        selectedStage++;
                        setScreen(STAGE_SELECT_SCREEN);
                    } else {
                        tallyComplete = true;
                    }
                }

                // These images are dropped on every -6, whichever branch ran.
                stageClearBackground = null;
                tallyLabelsImage = null;
                victorySubheaderImage = null;
                victoryHeaderImage = null;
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


        case TITLE_SCREEN:
	    setScreen(2);
	break;

        case SHOP_SCREEN:
            switch(button){

            case -7:
                shopScreenImage = null;
                // If any purchase step is pending, -7 only cancels it and stays in the shop. A
                // second -7 with nothing pending leaves to screen 2.
                if(!(colorBuyStep != 0 || lifeBuyStep != 0 || bombBuyStep != 0 || weaponBuyStep != 0 || powerBuyStep != 0)){
                    shopPickerOpen = false;
                    colorBuyStep = 0;
                    lifeBuyStep = 0;
                    bombBuyStep = 0;
                    powerBuyStep = 0;
                    weaponBuyStep = 0;
                    // What was bought goes into the record, so "continue" keeps it.
                    saveGameRecord();
                    setScreen(2);
                } else {
                    shopPickerOpen = false;
                    colorBuyStep = 0;
                    lifeBuyStep = 0;
                    bombBuyStep = 0;
                    powerBuyStep = 0;
                    weaponBuyStep = 0;
                    purchasePressed = false;
                    setScreen(SHOP_SCREEN);
                }
            break;

            case -6:
            case -5:
                purchasePressed = true;

                // shopSelection indexes shopItemLabels, so case 1 is "增加生命" and case 4 is "升级威力". Each case
                // toggles its own counter, so a purchase needs a confirming press.
                switch(shopSelection){

                case 4:
                    // startPower is capped at 3. At the cap no coins are taken and upgradeMaxed
                    // reports it. Below the cap the price is 50 coins.
                    if(startPower >= 3){
                        powerBuyStep = (++powerBuyStep > 1) ? 0 : powerBuyStep;
                        if(powerBuyStep == 1){
                            startPower = 3;
                            upgradeMaxed = true;
                            purchaseSucceeded = false;
                            shopPickerOpen = false;
                        }
                    } else {
                        powerBuyStep = (++powerBuyStep > 1) ? 0 : powerBuyStep;
                        if(powerBuyStep == 1){
                            upgradeMaxed = false;
                            if(coins - 50 >= 0){
                                coins -= 50;
                                startPower++;
                                shopPickerOpen = false;
                                purchaseSucceeded = true;
                            } else {
                                shopPickerOpen = false;
                                purchaseSucceeded = false;
                            }
                        }
                    }
                break;

                case 2:
                    // maxBombs is capped at 7 and costs 20 coins per step. "coins - 20 >= 0"
                    // means at least 20 coins, so coins never go negative.
                    if(maxBombs >= 7){
                        bombBuyStep = (++bombBuyStep > 1) ? 0 : bombBuyStep;
                        if(bombBuyStep == 1){
                            maxBombs = 7;
                            upgradeMaxed = true;
                            shopPickerOpen = false;
                        }
                    } else {
                        bombBuyStep = (++bombBuyStep > 1) ? 0 : bombBuyStep;
                        if(bombBuyStep == 1){
                            upgradeMaxed = false;
                            if(coins - 20 >= 0){
                                coins -= 20;
                                maxBombs++;
                                shopPickerOpen = false;
                                purchaseSucceeded = true;
                            } else {
                                shopPickerOpen = false;
                                purchaseSucceeded = false;
                            }
                        }
                    }
                break;

                case 0:
                    // Three-step choice. Press 1 opens a picker where left/right cycle colorChoice
                    // 0..4, and press 2 buys it for 20 coins. The counter then wraps to 0 on press
                    // 3.
                    colorBuyStep = (++colorBuyStep > 2) ? 0 : colorBuyStep;
                    upgradeMaxed = false;

                    if(colorBuyStep >= 1){
                        shopPickerOpen = true;
                        if(colorBuyStep >= 2){
                            if(coins - 20 >= 0){
                                shopPickerOpen = false;
                                purchaseSucceeded = true;
                                coins -= 20;
                                shipColor = colorChoice;
                                playerShipImage = null;
                            } else {
                                shopPickerOpen = false;
                                purchaseSucceeded = false;
                            }
                        }
                    }
                break;

                case 1:
                    lifeBuyStep = (++lifeBuyStep > 1) ? 0 : lifeBuyStep;
                    if(lifeBuyStep == 1){
                        upgradeMaxed = false;
                        if(coins - 20 >= 0){
                            coins -= 20;
                            maxLives++;
                            purchaseSucceeded = true;
                            shopPickerOpen = false;
                        } else {
                            shopPickerOpen = false;
                            purchaseSucceeded = false;
                        }
                    }
                break;

                case 3:
                    // Same three-step pattern as case 0, picking weaponChoice 0..2 for 30 coins.
                    weaponBuyStep = (++weaponBuyStep > 2) ? 0 : weaponBuyStep;
                    upgradeMaxed = false;

                    if(weaponBuyStep >= 1){
                        shopPickerOpen = true;
                        if(weaponBuyStep >= 2){
                            if(coins - 30 >= 0){
                                coins -= 30;
                                startWeapon = weaponChoice;
                                shopPickerOpen = false;
                                purchaseSucceeded = true;
                            } else {
                                shopPickerOpen = false;
                                purchaseSucceeded = false;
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
                if(weaponBuyStep == 1)
                    weaponChoice = (++weaponChoice > 2) ? 0 : weaponChoice;

                if(colorBuyStep == 1)
                    colorChoice = (++colorChoice > 4) ? 0 : colorChoice;
            break;

            case -3:
            case 52:
                if(weaponBuyStep == 1)
                    weaponChoice = (--weaponChoice < 0) ? 2 : weaponChoice;

                if(colorBuyStep == 1)
                    colorChoice = (--colorChoice < 0) ? 4 : colorChoice;
            break;

            case -2:
            case 56:
                // Moving between items clears every pending counter so a half-made choice is not
                // carried to the next item. The index clamps at both ends and does not wrap.
                shopPickerOpen = false;
                colorBuyStep = 0;
                lifeBuyStep = 0;
                bombBuyStep = 0;
                powerBuyStep = 0;
                weaponBuyStep = 0;

                shopSelection = (++shopSelection > shopItemLabels.length - 1)
                            ? shopItemLabels.length - 1
                            : shopSelection;
            break;

            case -1:
            case 50:
                shopPickerOpen = false;
                colorBuyStep = 0;
                lifeBuyStep = 0;
                bombBuyStep = 0;
                powerBuyStep = 0;
                weaponBuyStep = 0;

                shopSelection = (--shopSelection < 0) ? 0 : shopSelection;
            break;

            }
        break;



        case STAGE_SELECT_SCREEN:
            switch(button){

            case -7:
                // Starting a new run is only possible before one has begun and after three fire
                // presses have set briefingRead.
                if(gameStarted){
                    // Once a run is under way, the right soft key visits the shop.
                    setScreen(SHOP_SCREEN);
                    return;
                }

                if(briefingRead){
                    releaseScreen();
                    startNewGame();
                    stageLoadTick = 0;
                    System.gc();
                    setScreen(STAGE_SELECT_SCREEN);
                    timeBonus = randomInt(100,200);
                    // killBonus keeps growing across runs because it is added to, not reset.
                    // Example: timeBonus 150, killBonus 30, lifeBonus 200 give totalBonus 380.
                    killBonus += randomInt(0,50);
                    tallyStep = 0;
                    totalBonus = killBonus + timeBonus + lifeBonus;
                    coins = 100;
                    selectedStage = 1;
                    stageNumber = 1;
                    playFrame = 0;
                    bombCount = maxBombs;
                    gameStarted = true;
                }
            break;

            case -6:
                if(gameStarted){
                    // selectedStage is the chosen stage 1..4. Only stage 1 also frees assets and
                    // runs System.gc before loading.
                    switch(selectedStage){

                    case 1:
                        bannerHidden = false;
                        releaseScreen();
                        startNewGame();
                        stageLoadTick = 0;
                        livesLeft = maxLives;
                        bombCount = maxBombs;
                        loadingTipIndex = randomInt(0,2);
                        setScreen(14);
                        System.gc();
                    break;

                    case 2:
                        bannerHidden = false;
                        livesLeft = maxLives;
                        bombCount = maxBombs;
                        stageNumber = 2;
                        stageLoadTick = 0;
                        loadingTipIndex = randomInt(0,2);
                        setScreen(14);
                    break;

                    case 3:
                        bannerHidden = false;
                        livesLeft = maxLives;
                        bombCount = maxBombs;
                        stageNumber = 3;
                        stageLoadTick = 0;
                        loadingTipIndex = randomInt(0,2);
                        setScreen(14);
                    break;

                    case 4:
                        bannerHidden = false;
                        livesLeft = maxLives;
                        bombCount = maxBombs;
                        stageNumber = 4;
                        stageLoadTick = 0;
                        loadingTipIndex = randomInt(0,2);
                        setScreen(14);
                    break;

                    }
                    return;
                }

                if(briefingRead){
                    pressCount = 0;
                    resetPlayerState();
                    setScreen(TUTORIAL_SCREEN);
                    System.gc();
                }
            break;

            case -5:
            case 53:
                selectFirePressed = true;

                if(!briefingRead)
                    pressCount++;

                // pressCount freezes at 3 once briefingRead is set, since later presses no longer
                // count.
                if(pressCount >= 3){
                    pressCount = 3;
                    briefingRead = true;
                }
            break;

            case -1:
                if(gameStarted){
                    // Stage choice is held between 1 and stageNumber, the furthest stage reached.
                    // For example, with stageNumber 2 only stages 1 and 2 can be picked.
                    selectedStage = (++selectedStage > stageNumber)
                                  ? stageNumber
                                  : selectedStage;
                    routeRevealTick = 0;
                }
            break;

            case -2:
                if(gameStarted){
                    selectedStage = (--selectedStage < 1) ? 1 : selectedStage;
                    routeRevealTick = 0;
                }
            break;

            }
        break;
        case TUTORIAL_SCREEN:switch(button){
            case -1:
            case 50: if(unpaused) upHeld = true; break;
            case -2:
            case 56: if(unpaused) downHeld = true; break;
            case -3:
            case 52: if(unpaused) leftHeld = true; break;
            case -4:
            case 54: if(unpaused) rightHeld = true; break;
            case 48:
                if(unpaused && bannerHidden) useBomb();
            break;
            case -5:
            case 53:
                if(unpaused && bannerHidden) useBomb();
                // tutorialLineIndex steps through this screen's dialog. Before tutorialIntroDone, each press with
                // the banner shown advances it to 4, then the banner is hidden.
                if(!tutorialIntroDone && !tutorialCombat){
                    if(!bannerHidden && tutorialLineIndex != 5) tutorialLineIndex++;
                    if(tutorialLineIndex >= 4){
                        tutorialLineIndex = 4;
                        tutorialIntroDone = true;
                        bannerHidden = true;
                    }
                }
                else if(!tutorialCombat && tutorialIntroDone){
                    // After tutorialIntroDone, tutorialLineIndex is held at 1 until -6 or -7 acts on it.
                    if(!bannerHidden){
                        if(!tutorialCombat) tutorialLineIndex = (++tutorialLineIndex > 1) ? 1 : tutorialLineIndex;
                        else {
                            tutorialLineIndex++;
                            if(tutorialLineIndex > 13) tutorialLineIndex = 13;
                        }
                    }
                }
                else if(tutorialCombat){
                    // During tutorialCombat, presses advance tutorialLineIndex, and past 13 the banner is
                    // hidden.
                    if(!bannerHidden) tutorialLineIndex++;
                    if(tutorialLineIndex > 13) bannerHidden = true;
                }
            break;
            case -6:
                if(gameStarted){
                    // With a game under way, two -6 presses are needed to go back to stage select:
                    // the first only sets tallyComplete.
                    if(tallyComplete){
                        setScreen(STAGE_SELECT_SCREEN);
			stageClearBackground = null;
                      	tallyLabelsImage = null;
                      	victorySubheaderImage = null;
                      	victoryHeaderImage = null;
                        System.out.println("cccccccccccccccc");
                    } else {
                        tallyComplete = true;
                    }
                    return;
                }
                if(!tutorialCombat && tutorialIntroDone){
                    // -6 at step 1 jumps tutorialLineIndex to 6 to start the finishing sequence.
                    if(tutorialLineIndex == 1){
                        tutorialLineIndex = 6;
                        tutorialCombat = true;
                    }
                }
            break;
            case -7:
                if(!tutorialCombat && tutorialIntroDone){
                    // -7 at step 1 clears every stage flag and re-enters screen 23 from the start.
                    if(tutorialLineIndex == 1){
                        tutorialIntroDone = false;
                        caughtPowerItem = false;
                        caughtRedItem = false;
                        caughtGoldItem = false;
                        caughtBlueItem = false;
                        allItemsCaught = false;
                        tutorialItemCaught = false;
                        tutorialItem = 0;
                        weaponType = 0;
                        powerLevel = 1;
                        tutorialLineIndex = 0;
                        tutorialWaitTicks = 0;
                        bannerHidden = false;
                        setScreen(TUTORIAL_SCREEN);
                    }
                }
            break;
        }
        break;
        case NAME_ENTRY_SCREEN:switch(button){
            // Rows run 0..3 and wrap both ways. Row 3 clamps the column to at most 6.
            case -1:
                if(cursorRow > 0) cursorRow--;
                else {
                    cursorRow = 3;
                    if(cursorCol > 6) cursorCol = 6;
                }
            break;
            case -2:
                if(cursorRow == 3) cursorRow = 0;
                else {
                    if(cursorRow == 2){
                        if(cursorCol > 6) cursorCol = 6;
                    }
                    cursorRow++;
                }
            break;
            case -3:
                // Columns run 0..6 and wrap both ways on every row.
                if(cursorCol > 0) cursorCol--;
                else if(cursorRow < 3) cursorCol = 6;
                else cursorCol = 6;
            break;
            case -4:
                if(cursorRow < 3){
                    if(cursorCol == 6) cursorCol = 0;
                    else cursorCol++;
                } else {
                    if(cursorCol == 6) cursorCol = 0;
                    else cursorCol++;
                }
            break;
            case -5:
            case 53: enterSelectedLetter(); break;
            case -6:
                tutorialLineIndex = 0;
                setScreen(STAGE_SELECT_SCREEN);
            break;
            case -7: setScreen(2); break;
        }
        break;
        case 75: switch(button){
            case -1:
            // Five pause entries, 0..4, wrapping. Moving restarts savedNoticeTimer, and saving sets it
            // to 30.
            case 50: pauseMenuChoice = (--pauseMenuChoice < 0) ? 4 : pauseMenuChoice; savedNoticeTimer = 0; break;
            case -2:
            case 56: pauseMenuChoice = (++pauseMenuChoice > 4) ? 0 : pauseMenuChoice; savedNoticeTimer = 0; break;
            case -6:
            case -5:
            case 53:
                switch (pauseMenuChoice) {
                    case 0:
                        currentScreen = 8;
                        fromPause = false;
                        loadPauseMenuImages(1);
                        break;
                    case 1:
                        saveGameRecord();
                        savedNoticeTimer = 30;
                        break;
                    case 2:
                        currentScreen = 175;
                        break;
                    case 3:
                        currentScreen = 10;
                        break;
                    case 4:
                        currentScreen = 103;
                        loadPauseMenuImages(1);
                        break;
                }
                break;
            // -7 resumes play exactly like entry 0, clearing fromPause.
            case -7: //返回游戏
                currentScreen = 8;
                fromPause = false;
                loadPauseMenuImages(1);
                break;
        }
        break;
        case 103: switch(button){
            case -6:
                if(livesLeft > 0){
                    if (unpaused){
                        bannerHidden = true;
                        dialogLine = 0;
                        if(bannerHidden){
                            startSubmenuOpen = false;
                            startSubmenuDrawn = false;
                            clearPromptDrawn = false;
                            clearPromptShown = false;
                            releaseScreen();
                            // runInProgress makes the next new-game choice on screen 2 take the branch
                            // that resets stage progress and bombs before starting.
                            runInProgress = true;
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
                upHeld = false;
                leftHeld = false;
                rightHeld = false;
                currentScreen = 75;
                loadPauseMenuImages(0);
            break;
        }
        break;
        case 121:
            if(button == -6)
            {
                M.midlet.more( );
                appRunning = false;
            }else if(button ==-7)
            {
                exitBackgroundImage=null;
                setScreen(2);
            }
            
            break;
        case 122:switch(button){
            case -6:
                currentScreen = 123;
                // 8888 replaces the key code stored in pendingKey at the top of the method.
                pendingKey = 8888;
                break;
            case -7: //取消， 返回
                setScreen(2);
                pendingKey = 8888;
                break;
        }
        break;
        case 175: switch(button){ // MUSIC
            case -6: //选择
                // Each -6 flips musicOn and starts or stops playback to match.
                musicOn = !musicOn;
                if(musicOn){
                    playMusic(-1, 1);
                } else{
                    stopMusic();
                }
            break;
            case -7:
                if(fromPause){
                    setScreen(75);
                    loadPauseMenuImages(0);
                }
                else setScreen(2);
            break;
        }
        break;

        }

    }

    // ===== 按键释放 =====
    protected void keyReleased(int button) {

        switch(currentScreen){

        case 8:
            // Releasing a direction clears the flag set on press, so movement lasts only while the
            // key is held. Screen 23 repeats this.
            if(unpaused){
                switch(button){
                case -1:
                case 50: upHeld = false; break;
                case -2:
                case 56: downHeld = false; break;
                case -3:
                case 52: leftHeld = false; break;
                case -4:
                case 54: rightHeld = false; break;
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
                    if(cheatProgress == 0)
                        cheatProgress = 1;
                break;
                }

                // Any key other than the expected entry drops progress back to 0. A wrong 50
                // mid-sequence is not counted as a new start until the next release.
                if(cheatCode[cheatProgress] == button)
                    cheatProgress++;
                else
                    cheatProgress = 0;

                // Reached once entries 1 to 9 have all matched in order. The whole block runs only
                // while cheatActive is false, so this branch always turns it on and starts
                // cheatTimer at 20.
                if(cheatProgress > 9){
                    if(!cheatActive)
                        cheatActive = true;
                    else
                        cheatActive = false;

                    cheatTimer = 20;
                }
            }
        break;

        case TUTORIAL_SCREEN:
            if(unpaused){
                switch(button){
                case -1:
                case 50: upHeld = false; break;
                case -2:
                case 56: downHeld = false; break;
                case -3:
                case 52: leftHeld = false; break;
                case -4:
                case 54: rightHeld = false; break;
                }
            }
        break;

        }

    }

    // ===== 绘制 =====
    protected void paint(Graphics g) {
        g.setFont(font);
        // The font is set every frame, but nothing is drawn while altKeyLayout is set.
        if(!altKeyLayout) drawByState(g);
    }


	Image screenImage;
	public int wrapLineCount = 0;
	public int highlightLine = -1;
	public boolean isGameOver;

	public String[] wrappedLines;
	private boolean bossBlastActive;
	private int bossBlastTimer;
	int menuTileX;
	int menuTileY;
	int menuTileX2 = 240;
	int menuTileY2 = -320;
	int menuItemHeight;
	/**
	 * prices[i] is the cost of shopItemLabels[i], and the two arrays must stay the same length.
	 */
	int[] prices = { 20, 20, 20, 30, 50 };
	Image shipColorImage0;
	Image shipColorImage3;
	Image shipColorImage4;
    public final int SHOP_SCREEN = 21;    
    private int[] enemyDy = new int[20];
    private int[] reserveValues = new int[20];
    private int[] enemyBulletY = new int[100];
	private int[] powerUpY = new int[10];
   	int lineHeight = font.getHeight();   	
   	int titleBlinkTick;    
    int shopBlinkTick;
    int glyphWidth = 13;
    private static final StringBuffer pilotName = new StringBuffer("");
	
  
    public void loadRoleRecord(){
    	// The store is created if it does not exist. Only the first boolean of record 1 is read.
    	// On any failure the error is only logged and isGameOver keeps its previous value.
    	try{RecordStore rs=RecordStore.openRecordStore("LDZJ",true);
    	if(rs.getNumRecords()>0){
    		ByteArrayInputStream byteArrayInputStream=new ByteArrayInputStream(rs.getRecord(1));
    		DataInputStream dataInputStream=new DataInputStream(byteArrayInputStream);
    		isGameOver=dataInputStream.readBoolean();
    		dataInputStream.close();
    		byteArrayInputStream.close();
    	}
    	rs.closeRecordStore();
    	} catch(Exception e){
    		System.out.println("Can't load Role RMS");
    	}
    }

	// Splits text into lines no wider than maxWidth; the line holding '&' loses its first character.
	public String[] wrapText(String text, int maxWidth) {
		int lastStart = 0;
		int adjust = 0;
		int currentWidth = 0;
		int lineCount = 0;
		wrapLineCount = 0;
		highlightLine = -1;
		Vector<String> lines = new Vector<String>();
		// The trailing '\n' makes the loop flush the last line, which would otherwise be lost.
		text = new StringBuffer().append(text).append('\n').toString();
		for (int i = 0; i < text.length(); ++i) {
			currentWidth += font.charWidth(text.charAt(i));
			if (currentWidth >= maxWidth || text.charAt(i) == '\n') {
				lines.addElement(new String(text.substring(lastStart, i)));
				// wrapLineCount counts the lines emitted so far in this call, and highlightLine records
				// its value when an '&' is seen.
				wrapLineCount++;
				// On a width break the overflowing character starts the next line. On '\n' the
				// next line starts after the newline, so the newline is never shown.
				lastStart = i;				
				if (text.charAt(i) == '\n')
					++lastStart;				
				++lineCount;
				currentWidth = 0;
			}			
			if (text.charAt(i) == '&') {
				highlightLine = wrapLineCount;
			}			
		}
		String[] result = new String[lines.size()];
		for (int i = 0; i < lines.size(); ++i) {
			result[i] = (String) lines.elementAt(i);
			if (i == highlightLine && highlightLine != -1) {
				int length = result[i].length();
			result[i] = result[i].substring(1, length);				
			}
		}		
		return result;
	}
	public Image loadImage(String path) {
		Image image = null;
		try {
			// On failure this returns null, so callers must handle a missing image.
			image = Image.createImage(path);
		} catch (Exception e) {
			System.out.println("加图片出错！");
		}
		return image;
	}
        public void drawSplash(Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, 240, 320);
        graphics.drawImage(coverImage, 0, 0, 0);
        // titleBlinkTick cycles through 0 to 8, so the shadow is drawn for five frames and hidden for
        // four.
        titleBlinkTick = ++titleBlinkTick > 8 ? 0 : titleBlinkTick;
        if (titleBlinkTick <= 4) {
            graphics.drawImage(pressAnyKeyImage, (240 - pressAnyKeyImage.getWidth()) / 2, 320 - pressAnyKeyImage.getHeight() - 20, 0);
        }
    }
    public void drawShop(Graphics graphics) {
		
	graphics.setColor(0xefd5ad);
	graphics.fillRect(0, 0, 240, 320);
	for (int i = 0; i < 320 / menuTileImage.getHeight(); i++) {
		if(i%2==0){
		graphics.drawImage(menuTileImage, menuTileX, menuTileY + menuTileImage.getHeight()*i, 0);
		graphics.drawImage(menuTileImage, menuTileX2, menuTileY + menuTileImage.getHeight()*i, 0);
		graphics.drawImage(menuTileImage, menuTileX, menuTileY2 + menuTileImage.getHeight()*i, 0);
		graphics.drawImage(menuTileImage, menuTileX2, menuTileY2 + menuTileImage.getHeight()*i, 0);
		}else{
		// Odd rows are shifted 30 pixels to stagger the tile pattern.
		graphics.drawImage(menuTileImage, menuTileX+30, menuTileY + menuTileImage.getHeight()*i, 0);
		graphics.drawImage(menuTileImage, menuTileX2+30, menuTileY + menuTileImage.getHeight()*i, 0);
		graphics.drawImage(menuTileImage, menuTileX+30, menuTileY2 + menuTileImage.getHeight()*i, 0);
		graphics.drawImage(menuTileImage, menuTileX2+30, menuTileY2 + menuTileImage.getHeight()*i, 0);
		}
	}
	// The two horizontal tile copies start 240 apart and wrap from -240 back to 240. The two
	// vertical copies start 320 apart and wrap from 320 back to -320, so the screen stays covered
	// while the tiles scroll.
	menuTileX = --menuTileX < -240 ? 240 : menuTileX;
	menuTileX2 = --menuTileX2 < -240 ? 240 : menuTileX2;
	menuTileY = ++menuTileY > 320 ? -320 : menuTileY;
	menuTileY2 = ++menuTileY2 > 320 ? -320 : menuTileY2;
		
       
		graphics.drawImage(shopScreenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		// The bar's y of shopSelection * height + 74 + shopSelection matches the row text at 78 + i *
		// height + i, with one spare pixel per row. For a height of 30 and shopSelection 2, the bar is
		// at 136 and the text at 140.
		graphics.drawImage(shopRowHighlightImage, 0, shopSelection * (shopRowHighlightImage.getHeight())
				+ 74 + shopSelection, Graphics.TOP | Graphics.LEFT);

		 
		graphics.setColor(0xedda07);
		graphics.drawString(coins+"", 60, 51, Graphics.LEFT
				| Graphics.TOP);

		
		for (int i = 0; i < shopItemLabels.length; i++) {
			
			graphics.setColor(0xedda07);
			graphics.drawString(shopItemLabels[i], 15, (i * (shopRowHighlightImage
					.getHeight())) + 78 + i, Graphics.TOP
					| Graphics.LEFT);
			graphics.drawString(prices[i] + "", 95, (i * (shopRowHighlightImage
					.getHeight())) + 78 + i, Graphics.TOP
					| Graphics.LEFT);

		}

		// n becomes nonzero once length * 13 reaches 240, which means 19 or more characters. The
		// text is then drawn as two lines: the first 12 characters, then the rest.
		int n = (((shopItemDescriptions[shopSelection].length() * glyphWidth) / 240));
		if (n < 0)
			n = 0;

		if (n > 0) {
			graphics.drawString(shopItemDescriptions[shopSelection].substring(0, 12), 15, 260, Graphics.TOP | Graphics.LEFT);			
			graphics.drawString(shopItemDescriptions[shopSelection].substring(12, shopItemDescriptions[shopSelection].length()),12, 285, Graphics.TOP | Graphics.LEFT);	
		} else {
			
				graphics.drawString(shopItemDescriptions[shopSelection],12, 260, Graphics.TOP | Graphics.LEFT);

		}

		// shopBlinkTick cycles through 0 to 3, so the blinking cursor shows in one frame of four.
		shopBlinkTick = (++shopBlinkTick > 3 ? 0 : shopBlinkTick);
		int width = shipColorImage0.getWidth()/3;

		if (colorBuyStep >= 1 || lifeBuyStep >= 1 || bombBuyStep >= 1 || powerBuyStep >= 1 || weaponBuyStep >= 1) {
			if (shopPickerOpen) {
				switch (shopSelection) {
				case 0:
					graphics.drawImage(shopPopupImage, 40, 110, Graphics.TOP | Graphics.LEFT);
					
					// Each clip window sits one frame width to the right of where its image is
					// drawn, so only the middle third of each three-frame strip shows. With a
					// width of 20, the window at x 70 to 90 over an image drawn at 50 exposes
					// image columns 20 to 40.
					graphics.setClip(50 + width, 121, width,
							shipColorImage0.getHeight());
					graphics.drawImage(shipColorImage0, 50, 121, Graphics.TOP | Graphics.LEFT);
	
					graphics.setClip(50 + width*2, 121, width,
							shipColorImage0.getHeight());
					graphics.drawImage(shipColorImage1, 50 +width, 121, Graphics.TOP | Graphics.LEFT);
					
					graphics.setClip(50 + width*3, 121, width,
							shipColorImage0.getHeight());
					graphics.drawImage(shipColorImage2, 50+width*2, 121, Graphics.TOP | Graphics.LEFT);
	
					graphics.setClip(50 + width*4, 121, width,
							shipColorImage0.getHeight());
					graphics.drawImage(shipColorImage3, 50+width*3, 121, Graphics.TOP | Graphics.LEFT);
					
					graphics.setClip(50 + width*5, 121, width,
							shipColorImage0.getHeight());
					graphics.drawImage(shipColorImage4, 50+width*4, 121, Graphics.TOP | Graphics.LEFT);
					
					// Reset the clip so later drawing is not confined to the last window.
					graphics.setClip(0, 0, 240, 320);
					if (shopBlinkTick > 2) {
						// The cursor sits under clip window colorChoice, because those windows
						// start at 50 + width * (k + 1).
						graphics.drawImage(shopArrowImage, 54+width+colorChoice*width, 121+shipColorImage0.getHeight(), Graphics.TOP | Graphics.LEFT);
					}
					break;
				case 3:
					graphics.drawImage(shopPopupImage, 40, 110, Graphics.TOP | Graphics.LEFT);
					// The 18x18 windows at x 80, 116 and 152 cut a frame out of powerUpImage.
					// Drawing at 44 shows image columns 36 to 54, and drawing at 26 shows columns
					// 54 to 72, so the two offsets alternate frames as shopBlinkTick cycles.
					graphics.setClip(80, 130,18,18);
					if(shopBlinkTick > 2){
						graphics.drawImage(powerUpImage, 44, 130, Graphics.TOP | Graphics.LEFT);
					}else{
						graphics.drawImage(powerUpImage, 26, 130, Graphics.TOP | Graphics.LEFT);
					}
					
					graphics.setClip(116, 130,18,18);
					if(shopBlinkTick > 2){
						graphics.drawImage(powerUpImage, 44, 130, Graphics.TOP | Graphics.LEFT);
					}else{
						graphics.drawImage(powerUpImage, 26, 130, Graphics.TOP | Graphics.LEFT);
					}
					
	
					graphics.setClip(152, 130,18,18);
					if(shopBlinkTick > 2){
						graphics.drawImage(powerUpImage, 44, 130, Graphics.TOP | Graphics.LEFT);
					}else{
						graphics.drawImage(powerUpImage, 26, 130, Graphics.TOP | Graphics.LEFT);
					}
					
					
					graphics.setClip(0, 0, 240, 320);
					graphics.setColor(0x000000);
					if(weaponChoice==0){
						graphics.drawString("机炮", 110, 130+powerUpImage.getHeight()+20, Graphics.TOP | Graphics.LEFT);
					}
					if(weaponChoice==1){
						graphics.drawString("散弹", 110, 130+powerUpImage.getHeight()+20, Graphics.TOP | Graphics.LEFT);
					}
					if(weaponChoice==2){
						graphics.drawString("激光", 110, 130+powerUpImage.getHeight()+20, Graphics.TOP | Graphics.LEFT);
					}
					
	
					if(shopBlinkTick > 2){
						// 84 + weaponChoice * 36 lines the cursor up under the window at 80, 116 or
						// 152, four pixels in.
						graphics.drawImage(shopArrowImage, 84+weaponChoice*36, 135+powerUpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
					}
					
					break;
				}

			} else {
				if (upgradeMaxed) {
					graphics.setColor(0x000000);
					graphics.drawImage(shopPopupImage, 50, 110, Graphics.TOP
							| Graphics.LEFT);
					graphics.drawString("已升至最高级", 64, 134, Graphics.LEFT
							| Graphics.TOP);

				} else {
					graphics.setColor(0x000000);
					if (!purchaseSucceeded) {
						graphics.drawImage(shopPopupImage, 50, 110, Graphics.TOP
								| Graphics.LEFT);
						graphics.drawString("金钱不足", 95, 134, Graphics.LEFT
								| Graphics.TOP);
						graphics.drawString("购买失败", 95, 154, Graphics.LEFT
								| Graphics.TOP);
	
					} else {

						graphics.drawImage(shopPopupImage, 50, 110, Graphics.TOP
								| Graphics.LEFT);
						graphics.drawString("购买成功", 95, 134, Graphics.LEFT
								| Graphics.TOP);
					}
				}
			}
		}
		
		// Only the low 24 bits set the color, so this draws 0x585890.
		graphics.setColor(0x0F585890);
		graphics.fillRect(130, 40, 240, 40);
		graphics.fillRect(195, 320-lineHeight, 45, lineHeight);
		graphics.fillRect(0, 320-lineHeight, 40, lineHeight);
		graphics.setColor(0xffffff);
		graphics.drawString("Hi~!"+pilotName.toString(), 132, 42, Graphics.TOP
				| Graphics.LEFT);
		graphics.drawString("需要什么吗？", 132, 60, Graphics.TOP
				| Graphics.LEFT);
		
		
		graphics.drawImage(confirmKeyImage, 0, 320-confirmKeyImage.getHeight(),
				Graphics.LEFT | Graphics.TOP);
		graphics.drawImage(backKeyImage,240-backKeyImage.getWidth(),320-backKeyImage.getHeight(),  Graphics.LEFT
				| Graphics.TOP);
    }
	public void drawByState(Graphics g) {
		if (!unpaused) {
			drawPaused(g);
		} else {
			drawBackground(g);
			switch (currentScreen) {
			case 1:
				drawLoading(g);
				break;
			case 2:
				drawMenuPage(g);
				break;
			case 3:
				drawAbout(g);
				break;			
			case 999:
				drawLogoSequence(g);
				break;	
			case 8:
				drawPlaying(g);
				break;	
			case 10:
				drawHelp(g);
				break;
			case 12:
				drawTally(g);
				break;
			case 13:
				drawGameComplete(g);
				break;
			case 14:
				drawStageLoading(g);
				break;
			case TITLE_SCREEN:
				drawSplash(g);
				break;
			case SHOP_SCREEN:
				drawShop(g);
				break;
			case STAGE_SELECT_SCREEN:
				drawStageSelect(g);
				break;
			case TUTORIAL_SCREEN:
				drawTutorial(g);
				break;
			case NAME_ENTRY_SCREEN:
				drawNameInput(g);
				break;
			case 75:
				drawPauseMenu(g);
				break;
			case 78:
				drawStory(g);
				break;
			case 103:
				drawBackToMenuConfirm(g);
				break;
			case 121:
				drawChannelPrompt(g);
				break;
			case 122:
				drawExitConfirm(g);
				break;
			case 123:
				drawMoreMenu(g);
				break;
			case 175:
				drawSoundMenu(g);
				break;
			
			default:
				break;
			}
		}
		// The pause overlay is drawn over whatever the state above painted, even when unpaused is
		// false.
		if (currentScreen == 99)
			drawResumePrompt(g);
	}

	protected void drawLoading(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, 242, 322);
		drawBackground(g);
		loadStageImages();
		loadProgress++;
		g.drawImage(loadingBackground, 0, 0, 0);
		// The clip width grows from 3 pixels as loadProgress climbs from 20. At 101 the bar
		// resets, the images are released and the splash state takes over.
		g.setClip(79, 240, 2+loadProgress-20, 5);
		g.drawImage(loadingBar, 80, 242, 0);
		g.setClip(0, 0, 240, 320);
		g.setColor(0xffffff);
		wrappedLines = wrapText(loadingTips[loadingTipIndex], 190);
		for (int i = 0; i < wrappedLines.length; i++) {
			drawText(g, wrappedLines[i], 120, 260 + i * lineHeight,
					16777215, 0, 17);
		}
		if (loadProgress > 100) {
			loadProgress = 20;
			// Setting these to null makes drawStageLoading reload both images the next time it
			// runs.
			loadingBar = null;
			loadingBackground = null;
			setScreen(TITLE_SCREEN);
		}
	}	
    public void drawMainMenu(Graphics graphics) {
    	menuItemHeight = mainMenuItemImages[0].getHeight();
		graphics.setColor(0xefd5ad);
		graphics.fillRect(0, 0, 240, 320);
		for (int i = 0; i < 320 / menuTileImage.getHeight(); i++) {
			if(i%2==0){
			graphics.drawImage(menuTileImage, menuTileX, menuTileY + menuTileImage.getHeight()*i, 0);
			graphics.drawImage(menuTileImage, menuTileX2, menuTileY + menuTileImage.getHeight()*i, 0);
			graphics.drawImage(menuTileImage, menuTileX, menuTileY2 + menuTileImage.getHeight()*i, 0);
			graphics.drawImage(menuTileImage, menuTileX2, menuTileY2 + menuTileImage.getHeight()*i, 0);
			}else{
			graphics.drawImage(menuTileImage, menuTileX+30, menuTileY + menuTileImage.getHeight()*i, 0);
			graphics.drawImage(menuTileImage, menuTileX2+30, menuTileY + menuTileImage.getHeight()*i, 0);
			graphics.drawImage(menuTileImage, menuTileX+30, menuTileY2 + menuTileImage.getHeight()*i, 0);
			graphics.drawImage(menuTileImage, menuTileX2+30, menuTileY2 + menuTileImage.getHeight()*i, 0);
			}
		}
		menuTileX = --menuTileX < -240 ? 240 : menuTileX;
		menuTileX2 = --menuTileX2 < -240 ? 240 : menuTileX2;
		menuTileY = ++menuTileY > 320 ? -320 : menuTileY;
		menuTileY2 = ++menuTileY2 > 320 ? -320 : menuTileY2;
		graphics.drawImage(mainMenuBottomImage, 240-mainMenuBottomImage.getWidth(), 320-mainMenuBottomImage.getHeight(), 0);
		graphics.drawImage(mainMenuTopImage, 0, 0, 0);

		
		for (int j = 0; j < 6; j++) {
			// For j above 1 the index jumps by one, so six rows use images 0, 1, 3, 4, 5 and 6,
			// and image 2 is skipped. The highlight below uses the same mapping.
			graphics.drawImage((j > 1 ? mainMenuItemImages[j+1] : mainMenuItemImages[j]), (cursorLeft.getWidth()+5), (30 + (j * (menuItemHeight + 20))+mainMenuTopImage.getHeight()), 0);
			
			if (j == this.mainMenuRow) {
				graphics.drawImage((j > 1 ? mainMenuSelectedImages[j+1] :mainMenuSelectedImages[j]), cursorLeft.getWidth()+5, (20 + (j * (menuItemHeight + 20)))+mainMenuTopImage.getHeight(), 0);
			}
		}

		if (startSubmenuOpen) {
			if(clearPromptShown){
				graphics.setColor(0x0F585890);
	            graphics.fillRect(0, 260, 240, 60);
	            graphics.setColor(255,255,255);
	            graphics.drawString("是否清除保存记录重新开始", 10, 265, Graphics.LEFT | Graphics.TOP);
	            graphics.drawImage(confirmKeyImage, 0, 320-confirmKeyImage.getHeight(),
						Graphics.LEFT | Graphics.TOP);
				graphics.drawImage(backKeyImage,240-backKeyImage.getWidth(),320-backKeyImage.getHeight(),  Graphics.LEFT
						| Graphics.TOP);
				// clearPromptDrawn is set on every frame while the clear prompt is shown.
				clearPromptDrawn = true;
			}
			graphics.drawImage(
					startContinueImage,
					(cursorLeft.getWidth()+mainMenuSelectedImages[0].getWidth()+10),
					(mainMenuTopImage.getHeight()+ 23), 0);
			startSubmenuDrawn = true;
		}

		if (startSubmenuOpen) {
			graphics.drawImage(cursorLeft, cursorLeft.getWidth()+mainMenuSelectedImages[0].getWidth()+cursorNudge-10,(mainMenuTopImage.getHeight() + 23+ startSubmenuRow	* startContinueImage.getHeight() / 2), 0);			
			graphics.drawImage(cursorRight, cursorLeft.getWidth()+mainMenuSelectedImages[0].getWidth()+cursorNudge+startContinueImage.getWidth()+11,(mainMenuTopImage.getHeight() + 23
					+ startSubmenuRow * startContinueImage.getHeight() / 2), 0);
		} else {
			graphics.drawImage(cursorLeft, cursorNudge, 30+(this.mainMenuRow*menuItemHeight)+mainMenuTopImage.getHeight()+2+(this.mainMenuRow*20), 0);			
			graphics.drawImage(cursorRight, cursorLeft.getWidth()+mainMenuSelectedImages[0].getWidth()+10+cursorNudge, (2+this.mainMenuRow*menuItemHeight+mainMenuTopImage.getHeight()+30+(this.mainMenuRow*20)), 0);
		}
        // cursorNudge cycles through 0 to 2, nudging both cursors by up to two pixels for a
        // wobble.
        cursorNudge = ++cursorNudge > 2 ? 0 : cursorNudge;
    }

	
	protected void drawMenuPage(Graphics g) {
		drawMainMenu(g);
		g.setClip(0, 0, 240, 320);
	}

	protected void drawPlaying(Graphics g) {
		for(int i=0;i<enemyPosY.length;i++){
			// Entries past y 285 are moved to 380, below the screen and past the bound at which
			// updateEnemies frees them.
			if(enemyPosY[i]>285){
				enemyPosY[i]=380;
			}
		}
		for(int i=0;i<enemyBulletY.length;i++){
			if(enemyBulletY[i]/10>285){
				enemyBulletY[i]=3400;
			}
		}
		for(int i=0;i<powerUpY.length;i++){
			if(powerUpY[i]>285){
				powerUpY[i]=340;
			}
		}
		if(playerY>285){
			playerY=285;
		}
		drawStageBackground(g);
		// The second background appears only on the even frames 2 to 8 of bombTick, which makes
		// the screen flicker.
		if (bombTick > 0 && bombTick < 10 && bombTick % 2 == 0) {
			drawBombFlash(g);
		}
		if (activeBoss != null) {
			activeBoss.draw(g);
			// The hit overlay advances one frame per paint until bossBlastTimer runs out.
			if (bossBlastActive && bossBlastTimer > 0) {
				activeBoss.drawExplosion(g);
				activeBoss.blastFrame++;
				bossBlastTimer--;
			}
		}
		// The draw calls that follow are confined to the bottom 26 rows from y 294 until the clip
		// is changed.
		g.setClip(0, 294, 240, 26);
		drawEnemies(g);
		drawPowerUps(g);
		drawPlayerShots(g);
		drawPlayHud(g);
		drawPlayer(g);
		// Once playerAlive is false, the death graphic shows for 40 frames.
		if (!playerAlive && deathTimer < 40) {
			drawPlayerDeath(g);
			deathTimer++;
		}
		drawDrones(g);
		drawEnemyBullets(g);
		if (activeBoss != null)
			activeBoss.drawLifeBar(g);
		if (activeBoss != null && activeBoss.life <= 0)
			activeBoss.drawExplosion(g);
		if (!bannerHidden)
			drawStageDialog(g, stageNumber);
		drawGoalText(g);
		if (!stageComplete)
			drawGameOver(g);
	}
	protected void drawStageLoading(Graphics g) {
		try {
			if (loadingBar == null) {
				// A failed load is swallowed here, which leaves the image null.
				loadingBar = Image.createImage("/l1.png");
			}
			if(loadingBackground==null){
				loadingBackground = Image.createImage("/l2.png");
			}
		} catch (Exception e) {
		}
		g.drawImage(loadingBackground, 0, 0, 0);
		// stageLoadTick is 20, so the bar shows 22 pixels.
		g.setClip(79, 240, 2+stageLoadTick, 5);
		g.drawImage(loadingBar, 80, 242, 0);
		g.setClip(0, 0, 240, 320);
		g.setColor(0xffffff);
		wrappedLines = wrapText(loadingTips[loadingTipIndex], 190);
		for (int i = 0; i < wrappedLines.length; i++) {
			drawText(g, wrappedLines[i], 120, 260 + i * lineHeight,
					16777215, 0, 17);
		}
	}
	protected void drawPaused(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 135, 240, 55);
		drawCenteredText("游戏暂停", 120, 145, 0x21, g);
		drawCenteredText("按右软键返回", 120, 165, 0x11, g);
	}

    protected void drawHelp(Graphics graphics) {
    	drawBackground(graphics);
    	// The blue fill flashes on even positive values of cheatTimer.
    	if (cheatTimer > 0 && cheatTimer % 2 == 0) {
    		graphics.setColor(0x00ff);
    		graphics.fillRect(0, 0, 240, 320);
    	}
    	// altKeyLayout chooses which set of key instructions is shown.
    	if(altKeyLayout){
    		drawCenteredText("操作方法", 120, 11, 0x11, graphics);
    		drawCenteredText("方向键上下左右", 120, 33, 0x11, graphics);
    		drawCenteredText("为上下左右移动", 120, 54, 0x11, graphics);
    		drawCenteredText("0、确定键为放炸弹", 120, 75, 0x11, graphics);
    		drawCenteredText("左软键:菜单/确定", 120, 96, 0x11, graphics);
    		drawCenteredText("右软键:暂停/返回", 120, 117, 0x11, graphics);
    	}else{
    		drawCenteredText("操作方法", 120, 11, 0x11, graphics);
    		drawCenteredText("2,4,6,8为上下左右", 120, 33, 0x11, graphics);
    		drawCenteredText("0、5、中键为放炸弹", 120, 54, 0x11, graphics);
    		drawCenteredText("左软键:菜单/确定", 120, 75, 0x11, graphics);
    		drawCenteredText("右软键:暂停/返回", 120, 96, 0x11, graphics);
    	}
    	
    	graphics.drawImage(backKeyImage, 240-backKeyImage.getWidth(), 320-backKeyImage.getHeight(), 0);
    }

    Image gameCompleteImage;
    private int[] droneXs = new int[2];
    private int[] droneYs = new int[2];
    private int playerSpeed = 3;//移动速度
    int victoryHeaderY;
    int victorySubheaderY;
    int tallyTick;
    Image gameOverTop;
    Image gameOverBottom;
    int gameOverBlinkTick;//游戏结束动画帧
    int bombGaugeTimer;
    Image sortieTitleImage;
    Image commanderPortrait;
    Image playerPortrait;
    int bombBlinkTick;
    boolean bombGaugeVisible;


    protected void drawAbout(Graphics graphics) {
        drawCenteredText("关于", 120, 11, 17, graphics);
        drawCenteredText("绝命阻击-", 120, 40, 17, graphics);
        drawCenteredText("穿越生死线", 120, 64, 17, graphics);
        drawCenteredText("示例互动娱乐", 120, 88, 17, graphics);
        drawCenteredText("工作室", 120, 112, 17, graphics);
        drawCenteredText("客服电话：", 120, 136, 17, graphics);
        drawCenteredText("01000000000.", 120, 160, 17, graphics);
        drawCenteredText("邮箱:", 120, 184, 17, graphics);
        drawCenteredText("service@studio.example", 120, 208, 17, graphics);
        // Anchor 0 is top-left, so subtracting the size puts the image in the bottom-right corner.
        graphics.drawImage(this.backKeyImage, 240 - this.backKeyImage.getWidth(), 320 - this.backKeyImage.getHeight(), 0);
    }

    //随机数
    public int randomInt(int min, int max) {
        // Returns min..max inclusive: the remainder lies in -(range-1)..range-1, abs folds it to
        // 0..range-1, then min is added. Example min=1, max=6: remainder -5..5, abs 0..5, result
        // 1..6. max must be at least min; max == min - 1 divides by zero.
        return Math.abs(this.random.nextInt() % (max - min + 1)) + min;
    }

    /**
     * Images load lazily on first call; every call advances the animation one step, so this must
     * run exactly once per frame. confirmKeyImage must already be loaded.
     */
    protected void drawTally(Graphics graphics) {
        if (this.stageClearBackground == null) {
            this.stageClearBackground = loadImage("/guoguanbeijing.png");
        }
        if (this.tallyLabelsImage == null) {
            this.tallyLabelsImage = loadImage("/pingjia.png");
        }
        if (this.victorySubheaderImage == null) {
            this.victorySubheaderImage = loadImage("/shengli.png");
        }
        if (this.victoryHeaderImage == null) {
            this.victoryHeaderImage = loadImage("/shengli1.png");
        }
        graphics.drawImage(this.stageClearBackground, 0, 0, 0);
        // This field is the y of the star image here; it slides down 1 px per frame and stops at
        // 20.
        this.victoryHeaderY = (this.victoryHeaderY + 1);
        this.victoryHeaderY = this.victoryHeaderY > 20 ? 20 : this.victoryHeaderY;
        // victorySubheaderY is the cloud image's y; it moves 3 px per frame and stops at 30 + star
        // height.
        this.victorySubheaderY = (this.victorySubheaderY + 3 > 25 + this.victoryHeaderImage.getHeight() + 5 ? 25 + this.victoryHeaderImage.getHeight() + 5 : this.victorySubheaderY + 3);
        graphics.drawImage(this.victoryHeaderImage, (240 - this.victoryHeaderImage.getWidth()) / 2, this.victoryHeaderY - 0, 0);
        graphics.drawImage(this.victorySubheaderImage, (240 - this.victorySubheaderImage.getWidth()) / 2, this.victorySubheaderY, 0);
        // tallyTick cycles 0..10, so tallyStep advances only on 8, 9 and 10, i.e. 3 of every 11
        // frames, and stops at 30.
        this.tallyTick = (this.tallyTick + 1);
        this.tallyTick = (this.tallyTick > 10 ? 0 : this.tallyTick);
        if (this.tallyTick >= 8) {
            this.tallyStep = (this.tallyStep + 1);
            this.tallyStep = (this.tallyStep > 30 ? 30 : this.tallyStep);
        }
        //统计完成后显示全部数字，否则逐位滚动显示
        if (this.tallyComplete) {
            // Three columns, one digit each, each column a tenth of stageClearDigitsImage's width. Example
            // 256 prints 2, 5, 6; values of 1000 or more put several digits in the first column.
            // stageClearDigitsImage must already be loaded.
            drawImageFontText(graphics, String.valueOf(this.timeBonus / 100), 100, 20 + this.victoryHeaderImage.getHeight() + 85);
            drawImageFontText(graphics, String.valueOf(this.timeBonus % 100 / 10), 100 + this.stageClearDigitsImage.getWidth() / 10, 20 + this.victoryHeaderImage.getHeight() + 85);
            drawImageFontText(graphics, String.valueOf(this.timeBonus % 10), 100 + this.stageClearDigitsImage.getWidth() / 10 * 2, 20 + this.victoryHeaderImage.getHeight() + 85);
            drawImageFontText(graphics, String.valueOf(this.killBonus / 100), 100, 20 + this.victoryHeaderImage.getHeight() + 115);
            drawImageFontText(graphics, String.valueOf(this.killBonus % 100 / 10), 100 + this.stageClearDigitsImage.getWidth() / 10, 20 + this.victoryHeaderImage.getHeight() + 115);
            drawImageFontText(graphics, String.valueOf(this.killBonus % 10), 100 + this.stageClearDigitsImage.getWidth() / 10 * 2, 20 + this.victoryHeaderImage.getHeight() + 115);
            drawImageFontText(graphics, String.valueOf(this.lifeBonus / 100), 100, 20 + this.victoryHeaderImage.getHeight() + 140);
            drawImageFontText(graphics, String.valueOf(this.lifeBonus % 100 / 10), 100 + this.stageClearDigitsImage.getWidth() / 10, 20 + this.victoryHeaderImage.getHeight() + 140);
            drawImageFontText(graphics, String.valueOf(this.lifeBonus % 10), 100 + this.stageClearDigitsImage.getWidth() / 10 * 2, 20 + this.victoryHeaderImage.getHeight() + 140);
            drawImageFontText(graphics, String.valueOf(this.totalBonus / 100), 100, 20 + this.victoryHeaderImage.getHeight() + 190);
            drawImageFontText(graphics, String.valueOf(this.totalBonus % 100 / 10), 100 + this.stageClearDigitsImage.getWidth() / 10, 20 + this.victoryHeaderImage.getHeight() + 190);
            drawImageFontText(graphics, String.valueOf(this.totalBonus % 10), 100 + this.stageClearDigitsImage.getWidth() / 10 * 2, 20 + this.victoryHeaderImage.getHeight() + 190);
        } else if ((this.victorySubheaderY >= 25 + this.victoryHeaderImage.getHeight() + 5) && (this.tallyStep < 30)) {
            if ((this.tallyStep > 0) && (this.tallyStep < 10)) {
                if ((this.tallyStep > 0) && (this.tallyStep <= 3)) //分数
                {
                    // The rolling digit is tallyTick divided down, so it flickers through
                    // small values (0..2 for /4 and /5, 0..1 for /6) until the real digit replaces
                    // it.
                    drawImageFontText(graphics, String.valueOf(this.tallyTick / 4), 100, 20 + this.victoryHeaderImage.getHeight() + 85);
                } else if ((this.tallyStep >= 3) && (this.tallyStep <= 6)) {
                    drawImageFontText(graphics, String.valueOf(this.timeBonus / 100), 100, 20 + this.victoryHeaderImage.getHeight() + 85);
                    drawImageFontText(graphics, String.valueOf(this.tallyTick / 5), 100 + this.stageClearDigitsImage.getWidth() / 10, 20 + this.victoryHeaderImage.getHeight() + 85);
                } else if ((this.tallyStep >= 6) && (this.tallyStep < 10)) {
                    drawImageFontText(graphics, String.valueOf(this.timeBonus / 100), 100, 20 + this.victoryHeaderImage.getHeight() + 85);
                    drawImageFontText(graphics, String.valueOf(this.timeBonus % 100 / 10), 100 + this.stageClearDigitsImage.getWidth() / 10, 20 + this.victoryHeaderImage.getHeight() + 85);
                    drawImageFontText(graphics, String.valueOf(this.tallyTick / 6), 100 + this.stageClearDigitsImage.getWidth() / 10 * 2, 20 + this.victoryHeaderImage.getHeight() + 85);
                }

            } else if ((this.tallyStep >= 10) && (this.tallyStep < 20)) {
                drawImageFontText(graphics, String.valueOf(this.timeBonus / 100), 100, 20 + this.victoryHeaderImage.getHeight() + 85);
                drawImageFontText(graphics, String.valueOf(this.timeBonus % 100 / 10), 100 + this.stageClearDigitsImage.getWidth() / 10, 20 + this.victoryHeaderImage.getHeight() + 85);
                drawImageFontText(graphics, String.valueOf(this.timeBonus % 10), 100 + this.stageClearDigitsImage.getWidth() / 10 * 2, 20 + this.victoryHeaderImage.getHeight() + 85);
                if ((this.tallyStep >= 10) && (this.tallyStep <= 13)) {
                    drawImageFontText(graphics, String.valueOf(this.tallyTick / 5), 100, 20 + this.victoryHeaderImage.getHeight() + 115);
                } else if ((this.tallyStep >= 13) && (this.tallyStep <= 16)) {
                    drawImageFontText(graphics, String.valueOf(this.killBonus / 100), 100, 20 + this.victoryHeaderImage.getHeight() + 115);
                    drawImageFontText(graphics, String.valueOf(this.tallyTick / 6), 100 + this.stageClearDigitsImage.getWidth() / 10, 20 + this.victoryHeaderImage.getHeight() + 115);
                } else if ((this.tallyStep >= 16) && (this.tallyStep < 20)) {
                    drawImageFontText(graphics, String.valueOf(this.killBonus / 100), 100, 20 + this.victoryHeaderImage.getHeight() + 115);
                    drawImageFontText(graphics, String.valueOf(this.killBonus % 100 / 10), 100 + this.stageClearDigitsImage.getWidth() / 10, 20 + this.victoryHeaderImage.getHeight() + 115);
                    drawImageFontText(graphics, String.valueOf(this.tallyTick / 4), 100 + this.stageClearDigitsImage.getWidth() / 10 * 2, 20 + this.victoryHeaderImage.getHeight() + 115);
                }

            } else if ((this.tallyStep >= 20) && (this.tallyStep < 30)) {
                drawImageFontText(graphics, String.valueOf(this.timeBonus / 100), 100, 20 + this.victoryHeaderImage.getHeight() + 85);
                drawImageFontText(graphics, String.valueOf(this.timeBonus % 100 / 10), 100 + this.stageClearDigitsImage.getWidth() / 10, 20 + this.victoryHeaderImage.getHeight() + 85);
                drawImageFontText(graphics, String.valueOf(this.timeBonus % 10), 100 + this.stageClearDigitsImage.getWidth() / 10 * 2, 20 + this.victoryHeaderImage.getHeight() + 85);
                drawImageFontText(graphics, String.valueOf(this.killBonus / 100), 100, 20 + this.victoryHeaderImage.getHeight() + 115);
                drawImageFontText(graphics, String.valueOf(this.killBonus % 100 / 10), 100 + this.stageClearDigitsImage.getWidth() / 10, 20 + this.victoryHeaderImage.getHeight() + 115);
                drawImageFontText(graphics, String.valueOf(this.killBonus % 10), 100 + this.stageClearDigitsImage.getWidth() / 10 * 2, 20 + this.victoryHeaderImage.getHeight() + 115);
                if ((this.tallyStep >= 20) && (this.tallyStep <= 23)) {
                    drawImageFontText(graphics, String.valueOf(this.tallyTick / 5), 100, 20 + this.victoryHeaderImage.getHeight() + 140);
                } else if ((this.tallyStep >= 23) && (this.tallyStep <= 26)) {
                    drawImageFontText(graphics, String.valueOf(this.lifeBonus / 100), 100, 20 + this.victoryHeaderImage.getHeight() + 140);
                    drawImageFontText(graphics, String.valueOf(this.tallyTick / 6), 100 + this.stageClearDigitsImage.getWidth() / 10, 20 + this.victoryHeaderImage.getHeight() + 140);
                } else if ((this.tallyStep >= 26) && (this.tallyStep < 30)) {
                    drawImageFontText(graphics, String.valueOf(this.lifeBonus / 100), 100, 20 + this.victoryHeaderImage.getHeight() + 140);
                    drawImageFontText(graphics, String.valueOf(this.lifeBonus % 100 / 10), 100 + this.stageClearDigitsImage.getWidth() / 10, 20 + this.victoryHeaderImage.getHeight() + 140);
                    drawImageFontText(graphics, String.valueOf(this.tallyTick / 4), 100 + this.stageClearDigitsImage.getWidth() / 10 * 2, 20 + this.victoryHeaderImage.getHeight() + 140);
                }
                // Set on the first frame of tallyStep 20, so from the next frame the whole table,
                // including the fourth row, is drawn by the tallyComplete branch.
                this.tallyComplete = true;
            }
        }
        graphics.drawImage(this.tallyLabelsImage, 20, 20 + this.victoryHeaderImage.getHeight() + 85, 0);
        graphics.drawImage(this.confirmKeyImage, 0, 320 - this.confirmKeyImage.getHeight(), 0);
    }

    protected void drawGameComplete(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        if (this.gameCompleteImage == null) {
            this.gameCompleteImage = loadImage("/tongguan.png");
        }
        graphics.drawImage(this.gameCompleteImage, (240 - this.gameCompleteImage.getWidth()) / 2, 90, 0);
        // MIDP ignores the high byte of an int colour.
        graphics.setColor(257448080);
        graphics.fillRect(0, 320 - this.commanderPortrait.getHeight() + 15, 240, this.commanderPortrait.getHeight() - 15);
        graphics.drawImage(this.playerPortrait, 0, 320 - this.playerPortrait.getHeight(), 0);
        graphics.setColor(16777215);
        // Wrapped to 100 px and stacked by font height, beside the banner.
        this.wrappedLines = wrapText("我每次说呵呵的时候，都表示…我认真起来了！", 100);
        for (int i = 0; i < this.wrappedLines.length; i++) {
            drawText(graphics, this.wrappedLines[i], 70 + this.playerPortrait.getWidth(), 320 - this.commanderPortrait.getHeight() + 22 + i * this.lineHeight, 16777215, 0, 17);
        }
        graphics.drawImage(this.confirmKeyImage, 0, 320 - this.confirmKeyImage.getHeight(), 0);
    }

    protected void drawBackground(Graphics graphics) {
        graphics.setColor(16, 32, 64);
        graphics.fillRect(-1, -1, 242, 322);
    }

    //背景
    protected void drawStageBackground(Graphics graphics) {
        if ((this.activeBoss != null) && (!this.activeBoss.engaged) && (this.activeBoss.deathFrames > 20) && (this.activeBoss.deathFrames < 40)) {
            // Frames 21..39 of the timer replace the background with a flash: black when
            // deathFrames % 4 is 0 or 1, white when it is 2 or 3.
            if ((this.activeBoss.deathFrames % 4 == 0) || (this.activeBoss.deathFrames % 4 == 1)) {
                graphics.setColor(0, 0, 0);
            } else {
                graphics.setColor(255, 255, 255);
            }
            graphics.fillRect(0, 0, 240, 320);
        } else {
            // Two copies tile the screen vertically, the second one image-height above the first.
            // Example height 320, backgroundScroll 700: 700 % 320 = 60, copies at y=60 and y=-260. This
            // leaves no gap only while backgroundScroll is not negative.
            graphics.drawImage(stageBackgroundImage, 0, this.backgroundScroll % stageBackgroundImage.getHeight(), 0);
            graphics.drawImage(stageBackgroundImage, 0, 0 - (stageBackgroundImage.getHeight() - this.backgroundScroll % stageBackgroundImage.getHeight()), 0);
        }
    }

    protected void drawGameOver(Graphics graphics) {
        // Only drawn once no bombs are left.
        if (this.livesLeft <= 0) {
            try {
                if (this.gameOverTop == null) {
                    this.gameOverTop = loadImage("/gameover_0.png");
                }
                if (this.gameOverBottom == null) {
                    this.gameOverBottom = loadImage("/gameover_1.png");
                }
            } catch (Exception e) {
            }
            graphics.setClip(0, 0, 240, 320);
            // gameOverBlinkTick cycles 0..20; the text shows only on 16..20, so it blinks 5 frames in
            // 21.
            this.gameOverBlinkTick = (this.gameOverBlinkTick + 1);
            this.gameOverBlinkTick = this.gameOverBlinkTick > 20 ? 0 : this.gameOverBlinkTick;
            if (this.gameOverBlinkTick > 15) {
                // The shift binds looser than the minus, so this is (240 - width) / 2 for widths
                // up to 240.
                graphics.drawImage(this.gameOverTop, 240 - this.gameOverTop.getWidth() >> 1, 160, 0);
                graphics.drawImage(this.gameOverBottom, (240 - this.gameOverBottom.getWidth()) / 2, 320 - this.gameOverTop.getHeight() - 40, 0);
            }
            graphics.setColor(255, 0, 0);
            graphics.drawImage(this.confirmKeyImage, 0, 320 - this.confirmKeyImage.getHeight(), 0);
            graphics.drawImage(this.backKeyImage, 240 - this.backKeyImage.getWidth(), 320 - this.backKeyImage.getHeight(), 0);
        }
    }

    protected void updateCooldowns() {
    }

    protected void drawGoalText(Graphics graphics) {
        if ((this.stageComplete) && (this.playFrame % 4 < 2)) {
            graphics.drawString("目标完成!", 120, 145, 17);
        }
    }

    public void drawPlayer(Graphics graphics) {
        // A 19x19 clip centred on the player; the sprite is drawn centred (anchor 3) and shifted
        // 19 px while moving sideways so a different 19-px frame of the strip falls inside the
        // clip.
        graphics.setClip(this.playerX - 9, this.playerY - 9, 19, 19);
        if (this.playerAlive) {
            // While invincibilityTimer is positive the sprite is drawn only when invincibilityTimer is a multiple of
            // 4, which makes it blink.
            if ((this.invincibilityTimer > 0) && (this.invincibilityTimer % 4 == 0)) {
                if (this.leftHeld) {
                    graphics.drawImage(playerShipImage, this.playerX + 19, this.playerY, 3);
                } else if (this.rightHeld) {
                    graphics.drawImage(playerShipImage, this.playerX - 19, this.playerY, 3);
                } else {
                    graphics.drawImage(playerShipImage, this.playerX, this.playerY, 3);
                }
            } else if (this.invincibilityTimer <= 0) {
                if (this.leftHeld) {
                    graphics.drawImage(playerShipImage, this.playerX + 19, this.playerY, 3);
                } else if (this.rightHeld) {
                    graphics.drawImage(playerShipImage, this.playerX - 19, this.playerY, 3);
                } else {
                    graphics.drawImage(playerShipImage, this.playerX, this.playerY, 3);
                }
            }
        }
        drawPlayerShadow(graphics);
        graphics.setClip(0, 0, 240, 320);
        if (!this.playerAlive) {
            drawPlayerDeath(graphics);
        }
    }

    public void drawPlayerShadow(Graphics graphics) {
        // Same clip and frame selection as the player, offset by (20, 30).
        graphics.setClip(this.playerX - 9 + 20, this.playerY - 9 + 30, 19, 19);
        if (this.playerAlive) {
            if ((this.invincibilityTimer > 0) && (this.invincibilityTimer % 4 == 0)) {
                if (this.leftHeld) {
                    graphics.drawImage(playerShadowImage, this.playerX + 19 + 20, this.playerY + 30, 3);
                } else if (this.rightHeld) {
                    graphics.drawImage(playerShadowImage, this.playerX - 19 + 20, this.playerY + 30, 3);
                } else {
                    graphics.drawImage(playerShadowImage, this.playerX + 20, this.playerY + 30, 3);
                }
            } else if (this.invincibilityTimer <= 0) {
                if (this.leftHeld) {
                    graphics.drawImage(playerShadowImage, this.playerX + 19 + 20, this.playerY + 30, 3);
                } else if (this.rightHeld) {
                    graphics.drawImage(playerShadowImage, this.playerX - 19 + 20, this.playerY + 30, 3);
                } else {
                    graphics.drawImage(playerShadowImage, this.playerX + 20, this.playerY + 30, 3);
                }
            }
        }
        graphics.setClip(0, 0, 240, 320);
    }

    protected void movePlayer() {
        // Recoil pushes the player up 4 px per tick and blocks all input until it ends.
        if (this.respawnTimer > 0) {
            this.playerY -= 4;
        }
        if ((this.playerAlive) && (this.respawnTimer <= 0)) {
            if (this.upHeld) {
                // Limits are checked before moving, so one step can carry the position past a
                // limit by less than playerSpeed; the next tick snaps it back.
                if (this.playerY <= 7) {
                    this.playerY = 7;
                } else {
                    this.playerY -= this.playerSpeed;
                }
            }
            if (this.downHeld) {
                if (this.playerY >= 313) {
                    this.playerY = 313;
                } else {
                    this.playerY += this.playerSpeed;
                }
            }
            if (this.leftHeld) {
                if (this.playerX <= 3) {
                    this.playerX = 3;
                } else {
                    this.playerX -= this.playerSpeed;
                }
            }
            if (this.rightHeld) {
                if (this.playerX >= 237) {
                    this.playerX = 237;
                } else {
                    this.playerX += this.playerSpeed;
                }
            }
        }
    }

    protected void drawDrones(Graphics graphics) {
        // Drone positions are rebuilt from the player every frame: 7 px either side and 15 px
        // above.
        this.droneXs[0] = (this.playerX - 7);
        this.droneYs[0] = (this.playerY - 15);
        this.droneXs[1] = (this.playerX + 7);
        this.droneYs[1] = (this.playerY - 15);
        if ((this.playerAlive) && (this.dronesShown)) {
            // 13x9 clip per bullet; the 13-px shift picks the sideways frame the same way the
            // player sprite does.
            graphics.setClip(this.droneXs[0] - 6, this.droneYs[0] - 4, 13, 9);
            if (this.leftHeld) {
                graphics.drawImage(droneImage, this.droneXs[0] + 13, this.droneYs[0], 3);
            } else if (this.rightHeld) {
                graphics.drawImage(droneImage, this.droneXs[0] - 13, this.droneYs[0], 3);
            } else {
                graphics.drawImage(droneImage, this.droneXs[0], this.droneYs[0], 3);
            }
            graphics.setClip(this.droneXs[1] - 6, this.droneYs[1] - 4, 13, 9);
            if (this.leftHeld) {
                graphics.drawImage(droneImage, this.droneXs[1] + 13, this.droneYs[1], 3);
            } else if (this.rightHeld) {
                graphics.drawImage(droneImage, this.droneXs[1] - 13, this.droneYs[1], 3);
            } else {
                graphics.drawImage(droneImage, this.droneXs[1], this.droneYs[1], 3);
            }
        }
        graphics.setClip(0, 0, 240, 320);
    }

    protected void drawPlayHud(Graphics graphics) {
        // bombBlinkTick runs 1..5 and then resets: 1 draws plain segments, 2 draws nothing, 3..5 draw
        // the highlight, giving a 5-frame cycle.
        this.bombBlinkTick += 1;
        int bottomY = 320 - this.moneyPanelImage.getHeight();
        // Slots above bombCount up to maxBombs use emptyBombSlotImage; slots 1..bombCount use
        // segments. Anchor 36 is bottom-left.
        for (int heartIndex = this.maxBombs; heartIndex > this.bombCount; heartIndex--) {
            graphics.drawImage(emptyBombSlotImage, 240 - this.moneyPanelImage.getWidth() + 1 + heartIndex * fullBombSlotImage.getWidth(), bottomY - 2, 36);
        }
        for (int bombIndex = this.bombCount; bombIndex > 0; bombIndex--) {
            if (this.bombBlinkTick < 2) {
                graphics.drawImage(fullBombSlotImage, 240 - this.moneyPanelImage.getWidth() + bombIndex * fullBombSlotImage.getWidth(), bottomY - 2, 36);
            }
            if (this.bombBlinkTick > 2) {
                graphics.drawImage(fullBombSlotBlinkImage, 240 - this.moneyPanelImage.getWidth() + bombIndex * fullBombSlotBlinkImage.getWidth(), bottomY - 2, 36);
            }
        }
        if (this.bombBlinkTick > 4) {
            this.bombBlinkTick = 0;
        }
        if ((this.bombCount < this.maxBombs) && (this.bombGaugeVisible)) {
            //血条按比例裁剪显示
            this.bombGaugeSegments = (this.bombEnergy / 40);
            // First draw shows the whole bar image; the second, clipped to the lower half and to
            // the scaled width, draws the fill.
            graphics.setClip(this.playerX - this.bombGaugeImage.getWidth() / 2, this.playerY + this.playerShipImage.getHeight() + this.bombGaugeImage.getHeight() / 2, this.bombGaugeImage.getWidth(), this.bombGaugeImage.getHeight());
            graphics.drawImage(this.bombGaugeImage, this.playerX - this.bombGaugeImage.getWidth() / 2, this.playerY + this.playerShipImage.getHeight() + this.bombGaugeImage.getHeight() / 2 - 10, 0);
            graphics.setClip(this.playerX - this.bombGaugeImage.getWidth() / 2, this.playerY + this.playerShipImage.getHeight() + this.bombGaugeImage.getHeight() - 10, this.bombGaugeImage.getWidth() / 13 * this.bombGaugeSegments, this.bombGaugeImage.getHeight() / 2);
            graphics.drawImage(this.bombGaugeImage, this.playerX - this.bombGaugeImage.getWidth() / 2, this.playerY + this.playerShipImage.getHeight() + this.bombGaugeImage.getHeight() - 10, 0);
            graphics.setClip(0, 0, 240, 320);
            // bombGaugeTimer cycles 0..20 and the bar disappears once it passes 18.
            this.bombGaugeTimer = (this.bombGaugeTimer + 1);
            this.bombGaugeTimer = (this.bombGaugeTimer > 20 ? 0 : this.bombGaugeTimer);
            if (this.bombGaugeTimer > 18) {
                this.bombGaugeVisible = false;
            }
        }
        // HUD is hidden while the player is in the bottom 50 px so it does not cover the ship.
        if (this.playerY < 270) {
            graphics.drawImage(this.playerHeadImage, 0, 320 - this.sortieTitleImage.getHeight(), 0);
            graphics.setColor(255, 0, 0);
            drawStyledImageFontText(graphics, String.valueOf(this.livesLeft), 70, 320 - this.sortieTitleImage.getHeight() + 18, 0);
            graphics.drawImage(this.timesSignImage, 60, 320 - this.sortieTitleImage.getHeight() + 18, 0);
            graphics.setColor(16777215);
            graphics.drawString(pilotName.toString(), 40, 320 - this.sortieTitleImage.getHeight(), 0);
            if (!this.cheatActive) {
                graphics.drawImage(this.livesIconImage, 45, 320 - this.sortieTitleImage.getHeight() + 18, 0);
            } else {
                graphics.drawImage(this.livesIconImage, 45, 320 - this.sortieTitleImage.getHeight() + 18, 0);
            }
        }
        graphics.setColor(255, 255, 255);
    }

    //从7帧横向精灵条中截取当前帧绘制
    protected void drawPlayerExplosionFrame(Graphics graphics, int frame, int x, int y) {
        // The strip holds seven 41x30 frames side by side; the clip shows one 41-px window and the
        // image is shifted left by 41*k to put frame k in it. Each frame lasts 3 ticks, so a full
        // cycle is 21 ticks. Example frame 10: 10 % 21 = 10, k = 3, offset 123. A negative frame
        // gives a negative remainder and always lands on the first frame.
        graphics.setClip(x - 20, y - 15, 41, 30);
        if (frame % 21 < 3) {
            graphics.drawImage(playerExplosionImage, x - 20, y - 15, 20);
        } else if (frame % 21 < 6) {
            graphics.drawImage(playerExplosionImage, x - 20 - 41, y - 15, 20);
        } else if (frame % 21 < 9) {
            graphics.drawImage(playerExplosionImage, x - 20 - 82, y - 15, 20);
        } else if (frame % 21 < 12) {
            graphics.drawImage(playerExplosionImage, x - 20 - 123, y - 15, 20);
        } else if (frame % 21 < 15) {
            graphics.drawImage(playerExplosionImage, x - 20 - 164, y - 15, 20);
        } else if (frame % 21 < 18) {
            graphics.drawImage(playerExplosionImage, x - 20 - 205, y - 15, 20);
        } else if (frame % 21 < 21) {
            graphics.drawImage(playerExplosionImage, x - 20 - 246, y - 15, 20);
        }
        graphics.setClip(0, 0, 240, 320);
    }
	private int highScore = 0;
	Image splashImage, gameOverScreen, introScreen;
	// hit box half sizes per boss type
	private final int[] bossHitHalfWidths = { 0, 27, 89, 16, 123 },
			bossHitHalfHeights = { 0, 27, 13, 30, 3 };
	private int[] shotX = new int[30];
	private int[] shotY = new int[30];
	private int[] shotType = new int[30];
	private int beamLength;
	int powerUpBonus;
	int smallExplosionDraws;
	boolean gotPower;
	boolean gotRed;
	boolean gotGold;
	boolean gotBlue;
	private int spreadBombFlashFrame = 0;
	private int spreadBombFlashTicks = 0;

	protected void drawEnemyExplosionFrame(Graphics g, int frame, int x, int y) {
		g.setClip(x - 15, y - 19, 30, 38);
		// The strip holds six 30-pixel frames, each shown for 3 ticks of an 18-tick cycle. The
		// clip exposes one frame and the image is shifted left, so frame 7 draws the third frame at
		// offset -60. Anchor 20 is TOP|LEFT.
		if (frame % 18 < 3) {
			g.drawImage(enemyExplosionImage, x - 15, y - 19, 20);
		} else if (frame % 18 < 6) {
			g.drawImage(enemyExplosionImage, x - 15 - 30, y - 19, 20);
		} else if (frame % 18 < 9) {
			g.drawImage(enemyExplosionImage, x - 15 - 60, y - 19, 20);
		} else if (frame % 18 < 12) {
			g.drawImage(enemyExplosionImage, x - 15 - 90, y - 19, 20);
		} else if (frame % 18 < 15) {
			g.drawImage(enemyExplosionImage, x - 15 - 120, y - 19, 20);
		} else if (frame % 18 < 18) {
			g.drawImage(enemyExplosionImage, x - 15 - 150, y - 19, 20);
		}
		g.setClip(0, 0, 240, 320);

		smallExplosionDraws++;
	}

	protected void drawBossExplosionFrame(Graphics g, int frame, int x, int y) {
		// Same six-frame, 18-tick cycle with 35 by 54 pixel frames.
		g.setClip(x - 17, y - 27, 35, 54);
		if (frame % 18 < 3) {
			g.drawImage(bossExplosionImage, x - 17, y - 27, 20);
		} else if (frame % 18 < 6) {
			g.drawImage(bossExplosionImage, x - 17 - 35, y - 27, 20);
		} else if (frame % 18 < 9) {
			g.drawImage(bossExplosionImage, x - 17 - 70, y - 27, 20);
		} else if (frame % 18 < 12) {
			g.drawImage(bossExplosionImage, x - 17 - 105, y - 27, 20);
		} else if (frame % 18 < 15) {
			g.drawImage(bossExplosionImage, x - 17 - 140, y - 27, 20);
		} else if (frame % 18 < 18) {
			g.drawImage(bossExplosionImage, x - 17 - 175, y - 27, 20);
		}
		g.setClip(0, 0, 240, 320);
	}

	// item 0 raises the power level, items 1-3 switch the weapon or power it up
	protected void collectPowerUp(int index) {
		switch (index) {
		case 0:
			powerUpBonus += 10;
			// Power is capped at 4. A pickup at the cap adds 1000 straight to score instead,
			// without going through addScore.
			if (powerLevel >= 4) {
				score += 1000;
			} else {
				powerLevel++;
			}
			gotPower = true;
			break;
		case 1:
			powerUpBonus += 10;
			// Items 1 to 3 select weapons 0 to 2. Picking up the weapon already held raises power;
			// a different one switches weapon and keeps the power level.
			if (weaponType == 0) {
				if (powerLevel >= 4) {
					score += 1000;
				} else {
					powerLevel++;
				}
			} else {
				weaponType = 0;
			}
			gotRed = true;
			break;
		case 2:
			powerUpBonus += 10;
			if (weaponType == 1) {
				if (powerLevel >= 4) {
					score += 1000;
				} else {
					powerLevel++;
				}
			} else {
				weaponType = 1;
			}
			gotGold = true;
			break;
		case 3:
			powerUpBonus += 10;
			if (weaponType == 2) {
				if (powerLevel >= 4) {
					score += 1000;
				} else {
					powerLevel++;
				}
			} else {
				weaponType = 2;
			}
			gotBlue = true;
			break;
		default:
			break;
		}
	}

	protected void drawBombFlash(Graphics g) {
		switch (weaponType) {
		case 0: // red
			g.setColor(242, 76, 78);

			break;

		case 1: // gold
			g.setColor(255, 204, 1);

			break;

		case 2: // blue
			g.setColor(76, 182, 255);

			break;

		default:
			break;
		}

		g.fillRect(0, 0, 240, 320);
		g.setColor(0xFFFFFF);
	}

	protected void useBomb() {
		if (bombCount > 0 && playerAlive) {
			invincibilityTimer = 30;
			bombTick = 1;
			bombCount--;
			// A bomb clears all 100 enemy bullets and grants 30 ticks of invincibility.
			for (int i = 0; i < 100; i++) {
				enemyBulletActive[i] = false;
			}
			switch (weaponType) {
			case 0:
				// Bomb shots start below the 320-pixel screen bottom and rise into view in a V of
				// five.
				spawnShot(3, 0, -70, 120, 320);
				spawnShot(3, 0, -70, 90, 380);
				spawnShot(3, 0, -70, 150, 380);
				spawnShot(3, 0, -70, 60, 440);
				spawnShot(3, 0, -70, 180, 440);

				break;

			case 1:
				// This single shot never moves; it is drawn as a full-screen flash.
				spawnShot(4, 0, 0, 0, 0);
				break;

			case 2:
				// Eight shots in three columns at x 0, 58 and 120, rising from y 200 in 30-pixel
				// steps.
				spawnShot(5, 0, -100, 0, 200);
				spawnShot(5, 0, -100, 120, 200);
				spawnShot(5, 0, -100, 58, 200 + 30);
				spawnShot(5, 0, -100, 0, 200 + 60);
				spawnShot(5, 0, -100, 120, 200 + 60);

				spawnShot(5, 0, -100, 58, 200 + 90);
				spawnShot(5, 0, -100, 0, 200 + 120);
				spawnShot(5, 0, -100, 120, 200 + 120);

				break;

			default:
				break;
			}
		}
	}

	protected void fireDrones() {
		// Drone shots drift outward: the left drone at -5 and the right at +5 per tick.
		spawnShot(10, -5, -50, droneXs[0], droneYs[0]);
		spawnShot(10, 5, -50, droneXs[1], droneYs[1]);
	}

	protected void loseLife() {
		// A life is only lost outside invincibility. cheatActive, and the tutorial (screen 23, which
		// has no game over), keep the life count, but the player still goes inactive and power
		// drops to 1.
		if (invincibilityTimer <= 0) {
			if (!cheatActive && currentScreen != TUTORIAL_SCREEN) {
				livesLeft--;
			}
			playerAlive = false;
			powerLevel = 1;
		}
	}

	public void drawPlayerDeath(Graphics g) {
		// The death animation has 21 frames, 0 to 20; later frames draw nothing.
		if (deathTimer < 21) {
			drawPlayerExplosionFrame(g, deathTimer, playerX, playerY);
		}
	}

	protected void spawnPlayerShot(int type, int vx, int vy) {
		if (playerAlive) {
			for (int i = 0; i < shotSlots.length; i++) {
				if (!shotActive[i]) {
					shotActive[i] = true;
					shotType[i] = type;
					shotX[i] = 10 * playerX;
					shotY[i] = 10 * playerY;
					shotVX[i] = vx;
					shotVY[i] = vy;
					break;
				}
			}
		}
	}

	protected void spawnShot(int type, int vx, int vy, int x, int y) {

		if (playerAlive) {
			// When all 30 slots are taken the shot is dropped. Nothing spawns while the player is
			// inactive.
			for (int i = 0; i < shotSlots.length; i++) {
				if (!shotActive[i]) {
					shotActive[i] = true;
					shotType[i] = type;
					// Coordinates arrive in pixels and are stored in tenths, so x 120 becomes 1200
					// and a vy of -80 moves the shot 8 pixels up per tick.
					shotX[i] = 10 * x;
					shotY[i] = 10 * y;
					shotVX[i] = vx;
					shotVY[i] = vy;
					break;

				}
			}
		}
	}

	protected void fireWeapon() {
		switch (weaponType) {
		case 0:
			// A powerLevel outside 1 to 4 fires nothing and leaves fireCooldown unchanged.
			switch (powerLevel) {
			case 1:
				spawnShot(0, 0, -80, playerX, playerY - 6);
				fireCooldown = 5;
				break;
			case 2:
				spawnShot(0, 0, -80, playerX - 4, playerY - 6);
				spawnShot(0, 0, -80, playerX + 4, playerY - 6);
				fireCooldown = 5;
				break;
			case 3:
				spawnShot(0, 0, -80, playerX, playerY - 6);
				spawnShot(0, 0, -80, playerX - 8, playerY - 6);
				spawnShot(0, 0, -80, playerX + 8, playerY - 6);
				fireCooldown = 5;
				break;
			case 4:
				// At full power the red shots also fly faster and refire a tick sooner.
				spawnShot(0, 0, -90, playerX, playerY - 6);
				spawnShot(0, 0, -90, playerX - 8, playerY - 4);
				spawnShot(0, 0, -90, playerX + 8, playerY - 4);
				fireCooldown = 4;
				break;
			default:
				break;
			}
			break;
		case 1:
			switch (powerLevel) {
			case 1:
				spawnPlayerShot(1, -10, -110);
				spawnPlayerShot(1, 10, -110);
				break;
			case 2:
				spawnPlayerShot(1, 0, -120);
				spawnPlayerShot(1, -20, -110);
				spawnPlayerShot(1, 20, -110);
				break;
			case 3:
				spawnPlayerShot(1, -10, -110);
				spawnPlayerShot(1, 10, -110);
				spawnPlayerShot(1, -30, -100);
				spawnPlayerShot(1, 30, -100);
				break;
			case 4:
				spawnPlayerShot(1, 0, -120);
				spawnPlayerShot(1, -20, -110);
				spawnPlayerShot(1, 20, -110);
				spawnPlayerShot(1, -40, -100);
				spawnPlayerShot(1, 40, -100);
				break;
			default:
				break;
			}
			fireCooldown = 5;
			break;
		case 2:
			// the beam weapon has no bullets, only a length
			beamLength = playerY + 40;
			fireCooldown = 1;
			break;
		default:
			break;
		}
	}

	protected void updateShots() {
		// Every slot is advanced, active or not; only active slots are checked and drawn.
		for (int i = 0; i < shotSlots.length; i++) {

			if (shotType[i] == 3) {
				swingShot(i);
			}
			shotX[i] += shotVX[i];
			shotY[i] += shotVY[i];
		}
	}

	protected void swingShot(int i) {
		// Type 3 shots swing sideways: their horizontal speed flips whenever bombTick is a
		// multiple of 8.
		if (bombTick % 8 == 0) {
			shotVX[i] = -shotVX[i];
		}
	}

	protected void checkShotHits() {
		if (weaponType == 2 && playerAlive) {
			for (int i = 0; i < 20; i++) {
				if (enemyAlive[i] && enemyKind[i] != 0) {
					// The beam hits enemies above the player within their half width plus 4 pixels
					// of its line, and stops at the enemy hit. An enemy dies only once its hp is
					// below zero; until then it loses powerLevel hp per tick.
					if (enemyPosY[i] <= playerY && enemyPosY[i] >= -(enemyWidth[i] >> 1) - 4) {
						if (Math.abs(playerX - enemyPosX[i]) <= (enemyWidth[i] >> 1) + 4) {
							beamLength = playerY - enemyPosY[i];
							if (enemyHealth[i] < 0) {
								destroyEnemy(i);

							} else {
								enemyHealth[i] -= powerLevel;
							}
						}
					}
				}
			}
			if (activeBoss != null && activeBoss.engaged) {
				if (Math.abs(playerX - activeBoss.x) <= bossHitHalfWidths[stageNumber]) {
					if (activeBoss.y <= playerY) {
						beamLength = playerY - activeBoss.y;
						activeBoss.hit(powerLevel);
						if (activeBoss.hittable) {
							activeBoss.wasHit = true;
						}
					}
				}
			}
		}
		for (int i = 0; i < shotSlots.length; i++) {
			if (shotActive[i]) {
				switch (shotType[i]) {
				case 0:
				case 1:
				case 10:
				case 11:
					// Shots are dropped 10 pixels past the top or outside the 240-pixel width, but
					// still take part in this pass's hit test.
					if (shotY[i] / 10 < -10 || shotX[i] / 10 < 0 || shotX[i] / 10 > 240) {
						shotActive[i] = false;
					}
					for (int j = 0; j < 20; j++) {
						if (enemyAlive[j] && enemyKind[j] != 0) {
							if (Math.abs(shotX[i] / 10 - enemyPosX[j]) <= enemyWidth[j] >> 1) {
								if (Math.abs(shotY[i] / 10 - enemyPosY[j]) <= enemyHeight[j] >> 1) {
									shotActive[i] = false;
									// Each hit costs 6 hp. The enemy is destroyed on the first hit
									// after hp reaches zero or below.
									if (enemyHealth[j] <= 0) {
										destroyEnemy(j);

									} else {
										enemyHealth[j] -= 6;
									}
								}
							}
						}
					}
					if (activeBoss != null && activeBoss.engaged) {
						if (Math.abs(shotX[i] / 10 - activeBoss.x) <= bossHitHalfWidths[stageNumber]) {
							if (Math.abs(shotY[i] / 10 - activeBoss.y) <= bossHitHalfHeights[stageNumber]) {
								shotActive[i] = false;
								activeBoss.hit(6);
								if (activeBoss.hittable) {
									activeBoss.wasHit = true;
								}
							}
						}
					}
					break;
				case 3:
					if (shotY[i] / 10 < -10 || shotX[i] / 10 < -10 || shotX[i] / 10 > 250) {
						shotActive[i] = false;
					}
					for (int j = 0; j < 20; j++) {
						// While any type 3 shot is live, every active enemy is destroyed on each
						// pass, before the hit test below.
						if (enemyAlive[j]) {
							destroyEnemy(j);
						}
						if (enemyAlive[j] && enemyKind[j] != 0) {
							if (Math.abs(shotX[i] / 10 - enemyPosX[j]) <= enemyWidth[j] >> 1) {
								if (Math.abs(shotY[i] / 10 - enemyPosY[j]) <= enemyHeight[j] >> 1) {

									if (enemyHealth[j] <= 0) {
										destroyEnemy(j);
									} else {
										enemyHealth[j] -= 30;
									}

								}
							}
						}
					}
					if (activeBoss != null && activeBoss.engaged) {
						if (Math.abs(shotX[i] / 10 - activeBoss.x) <= bossHitHalfWidths[stageNumber]) {
							if (Math.abs(shotY[i] / 10 - activeBoss.y) <= bossHitHalfHeights[stageNumber]) {
								shotActive[i] = false;

								activeBoss.hit(30 * 2);
								if (activeBoss.hittable) {
									activeBoss.wasHit = true;
								}

							}
						}
					}
					break;
				case 4:
					// spreadBombFlashTicks only advances while a type 4 shot is drawn, so the flash ends
					// about 100 drawn frames after it starts and resets the counter for the next
					// bomb.
					if (spreadBombFlashTicks > 100) {
						shotActive[i] = false;
						spreadBombFlashTicks = 0;
					}
					if (shotY[i] / 10 < -10 || shotX[i] / 10 < 0 || shotX[i] / 10 > 240) {
						shotActive[i] = false;
					}
					for (int j = 0; j < 20; j++) {
						if (enemyAlive[j]) {
							destroyEnemy(j);
						}
						if (enemyAlive[j] && enemyKind[j] != 0) {
							if (Math.abs(shotX[i] / 10 - enemyPosX[j]) <= enemyWidth[j] >> 1) {
								if (Math.abs(shotY[i] / 10 - enemyPosY[j]) <= enemyHeight[j] >> 1) {

									if (enemyHealth[j] <= 0) {
										destroyEnemy(j);
									} else {
										enemyHealth[j] -= 30 / 2;
									}

								}
							}
						}
					}
					if (activeBoss != null && activeBoss.engaged) {
						if (Math.abs(shotX[i] / 10 - activeBoss.x) <= bossHitHalfWidths[stageNumber]) {
							if (Math.abs(shotY[i] / 10 - activeBoss.y) <= bossHitHalfHeights[stageNumber]) {

								activeBoss.hit(30 * 2);
								if (activeBoss.hittable) {
									activeBoss.wasHit = true;
								}

							}
						}
					}
					break;
				case 5:
					if (shotY[i] / 10 < -10 || shotX[i] / 10 < 0 || shotX[i] / 10 > 240) {
						shotActive[i] = false;
					}
					for (int j = 0; j < 20; j++) {
						// A type 5 shot hits every active enemy of non-zero type each tick,
						// wherever it is. The boss only takes damage every fifth frame.
						if (enemyAlive[j]) {
							if (enemyKind[j] != 0) {
								if (enemyHealth[j] <= 0) {
									destroyEnemy(j);
								} else {
									enemyHealth[j] -= 30;
								}
							}
						}

						if (activeBoss != null && activeBoss.engaged) {
							if (Math.abs(shotY[i] / 10 - activeBoss.y) <= bossHitHalfWidths[stageNumber] + 50) {
								if (playFrame % 5 == 0) {
									activeBoss.hit(3);
								}
								if (playFrame % 2 == 0) {
									if (activeBoss.hittable) {
										activeBoss.wasHit = true;
									}
								}

							}
						}

					}
					break;

				default:
					break;
				}
			}
		}
	}

	protected void drawPlayerShots(Graphics g) {
		checkShotHits();
		if (weaponType == 2 && playerAlive) {
			// Beam length is in pixels and is drawn as 10-pixel segments, one fewer than fits:
			// playerY 280 gives beamLength 320 and 31 segments reaching 310 pixels up.
			// checkShotHits runs just above, so a hit has already shortened it.
			int pixelDrop = beamLength / 10 - 1;
			for (int i = 0; i < pixelDrop; i++) {
				if ((playFrame % 4) < 2) {
					switch (powerLevel) {
					case 1:
						g.setClip(playerX - 1, -10, 3, playerY + 5);
						g.drawImage(beamImages[0], playerX - 1, playerY - 10 * (i + 1), 20);

						break;
					case 2:
						g.setClip(playerX - 2, -10, 5, playerY + 5);
						g.drawImage(beamImages[1], playerX - 2, playerY - 10 * (i + 1), 20);
						break;
					case 3:
						g.setClip(playerX - 4, -10, 8, playerY + 5);
						g.drawImage(beamImages[2], playerX - 4, playerY - 10 * (i + 1), 20);
						break;
					case 4:
						g.setClip(playerX - 6, -10, 12, playerY + 5);
						g.drawImage(beamImages[3], playerX - 6, playerY - 10 * (i + 1), 20);
						break;
					default:
						break;
					}
				} else {
					// Second animation frame: the image is shifted left by the clip width to
					// expose the next cell of the strip.
					switch (powerLevel) {
					case 1:
						g.setClip(playerX - 1, -10, 3, playerY + 5);
						g.drawImage(beamImages[0], playerX - 1 - 3, playerY - 10 * (i + 1), 20);

						break;
					case 2:
						g.setClip(playerX - 2, -10, 5, playerY + 5);
						g.drawImage(beamImages[1], playerX - 2 - 5, playerY - 10 * (i + 1), 20);
						break;
					case 3:
						g.setClip(playerX - 4, -10, 8, playerY + 5);
						g.drawImage(beamImages[2], playerX - 4 - 8, playerY - 10 * (i + 1), 20);
						break;
					case 4:
						g.setClip(playerX - 6, -10, 12, playerY + 5);
						g.drawImage(beamImages[3], playerX - 6 - 12, playerY - 10 * (i + 1), 20);
						break;
					default:
						break;
					}
				}
			}
			g.setClip(0, 0, 240, 320);
			// The beam tip is shown only in the first two ticks of every four. Anchor 3 centres
			// it.
			if ((playFrame % 4) < 2) {
				g.drawImage(laserHitImage, playerX, playerY - 10 * pixelDrop - 5, 3);

			}
		}

		for (int i = 0; i < shotSlots.length; i++) {
			if (shotActive[i]) {
				switch (shotType[i]) {
				case 0:
					// playerShotImage is a strip of 12 by 11 cells; type 0 uses the first cell, type 1
					// the second.
					g.setClip(shotX[i] / 10 - 6, shotY[i] / 10 - 5, 12, 11);
					g.drawImage(playerShotImage, shotX[i] / 10 - 6, shotY[i] / 10 - 5, 20);
					break;
				case 1:
					g.setClip(shotX[i] / 10 - 6, shotY[i] / 10 - 5, 12, 11);
					g.drawImage(playerShotImage, shotX[i] / 10 - 6 - 12, shotY[i] / 10 - 5, 20);
					break;
				case 3:

					g.setClip(shotX[i] / 10 - 6 * 3, shotY[i] / 10 - 6 * 3, 23, 81);
					g.drawImage(gunBombImage, shotX[i] / 10 - 6 * 3, shotY[i] / 10 - 6 * 3, 20);

					break;
				case 4:
					spreadBombFlashTicks++;
					// -1 sets white. Every third tick the fill switches to the other colour and
					// the flame frame advances through 0 to 2.
					g.setColor(-1);
					if (spreadBombFlashTicks % 3 == 0) {
						spreadBombFlashFrame++;
						if (spreadBombFlashFrame >= 3) {
							spreadBombFlashFrame = 0;
						}
						g.setColor(0x1BDFF7);
					}
					g.setClip(0, 0, 240, 320);
					g.fillRect(0, 0, 240, 320);
					g.drawImage(spreadBombFlashImages[spreadBombFlashFrame], 240 / 2, 320 / 2, 3);
					break;
				case 5:
					g.setClip(0, 0, 240, 320);

					g.drawImage(laserBombImage, shotX[i] / 10, shotY[i] / 10, 0);
					break;
				case 10:
				case 11:
					g.setClip(shotX[i] / 10 - 2, shotY[i] / 10 - 7, 5, 14);
					if ((playFrame % 4) < 2) {
						g.drawImage(droneShotImage, shotX[i] / 10 - 2, shotY[i] / 10 - 7, 20);
					} else {
						g.drawImage(droneShotImage, shotX[i] / 10 - 2 - 5, shotY[i] / 10 - 7, 20);
					}
					break;
				default:
					break;
				}
			}
		}
		g.setClip(0, 0, 240, 320);
	}

	protected void addScore(int points) {
		score += points;
		// Keeps highScore at the best score seen.
		if (score > highScore) {
			highScore = score;
		}

	}

    private int[] enemyAge = new int[20];
    private int[] enemyBulletKind = new int[100];
    private int[] enemyBulletX = new int[100];
    private int[] enemyBulletDx = new int[100];
    private int[] enemyBulletDy = new int[100];
    private int[] aimVector = new int[2];

    /**
     * Fills the first free enemy slot from the per-type tables. type must be 1 to 9: 0 marks an
     * empty slot, and anything above 9 overruns the tables. y is the start y, moveState goes to
     * enemyMoveState, and drop, the power-up left on death, goes to enemyDrop.
     */
    protected void spawnEnemy(int type, int x, int y, int moveState, int drop) {
        // Per-type tables, indexed by enemy type
        int[] widths = new int[]{0, 20, 25, 20, 46, 29, 25, 20, 45, 25};
        // Heights go to enemyHeight, and the widths above go to enemyWidth.
        int[] heights = new int[]{0, 21, 17, 16, 33, 35, 17, 24, 35, 17};
        // These are the points that destroyEnemy awards through addScore. They are kept per slot
        // in enemyScore.
        int[] scores = new int[]{0, 100, 150, 100, 300, 300, 1000, 2000, 5000, 150};
        int[] healths = new int[]{0, 2, 2, 20, 100, 100, 24, 50, 120, 2};
        for (int i = 0; i < 20; i++) {
            // A slot is free only when its type is 0 and its enemyBlastFrame is at least 18.
            // destroyEnemy resets it to 0, so that slot waits until it climbs back to 18. A
            // slot cleared for leaving the screen keeps the 99 set here and can be reused at once.
            // If no slot qualifies, the spawn is silently dropped.
            if (this.enemyKind[i] == 0 && this.enemyBlastFrame[i] >= 18) {
                this.enemyAlive[i] = true;
                this.enemyBlastFrame[i] = 99;
                this.enemyKind[i] = type;
                this.enemyMoveState[i] = moveState;
                this.enemyWidth[i] = widths[type];
                this.enemyHeight[i] = heights[type];
                this.enemyScore[i] = scores[type];
                this.enemyHealth[i] = healths[type];
                this.enemyPosX[i] = x;
                this.enemyPosY[i] = y;
                this.enemyDrop[i] = drop;
                this.enemyAge[i] = 0;
                return;
            }
        }
    }

    protected void spawnEnemyNoDrop(int type, int x, int y, int moveState) {
        // 99 matches no case in the effect switch of destroyEnemy, so these enemies die without an
        // effect.
        this.spawnEnemy(type, x, y, moveState, 99);
    }

    protected void spawnEnemyWithDrop(int type, int x, int y, int moveState, int drop) {
        this.spawnEnemy(type, x, y, moveState, drop);
    }

    protected void spawnWave(int index) {
        switch (index) {
            case 1: {
                // Three type-1 enemies start off the left edge, 20 pixels apart, all in state 3
                // and each with a different death effect from 1 to 3.
                this.spawnEnemyWithDrop(1, -15, 64, 3, 1);
                this.spawnEnemyWithDrop(1, -35, 64, 3, 2);
                this.spawnEnemyWithDrop(1, -55, 64, 3, 3);
                break;
            }
            case 2: {
                this.spawnEnemyNoDrop(2, 48, -20, 2);
                this.spawnEnemyNoDrop(2, 96, -30, 2);
                this.spawnEnemyNoDrop(2, 144, -20, 2);
                this.spawnEnemyNoDrop(2, 192, -30, 2);
                break;
            }
            case 3: {
                this.spawnEnemyNoDrop(3, 40, -20, 2);
                this.spawnEnemyNoDrop(3, 40, -50, 2);
                this.spawnEnemyNoDrop(3, 40, -80, 2);
                this.spawnEnemyNoDrop(3, 200, -20, 2);
                this.spawnEnemyNoDrop(3, 200, -50, 2);
                this.spawnEnemyNoDrop(3, 200, -80, 2);
                break;
            }
            case 4: {
                this.spawnEnemyNoDrop(4, 80, -20, 2);
                this.spawnEnemyNoDrop(4, 160, -20, 2);
                break;
            }
            case 5: {
                // This enemy has effect 0 on death. It stays in state 2 for its whole life, which
                // keeps it parked at y 50.
                this.spawnEnemyWithDrop(5, 120, -19, 2, 0);
                break;
            }
            case 6: {
                this.spawnEnemyNoDrop(6, 0, -20, 2);
                this.spawnEnemyNoDrop(6, 240, -20, 2);
                break;
            }
            case 7: {
                this.spawnEnemyNoDrop(7, 50, -20, 2);
                this.spawnEnemyNoDrop(7, 190, -20, 2);
                break;
            }
            case 8: {
                this.spawnEnemyNoDrop(8, 60, -40, 2);
                this.spawnEnemyNoDrop(8, 180, -40, 2);
                break;
            }
            case 9: {
                // These enter from the left and right at y 240, slide sideways until x 45 or 195,
                // and then climb.
                this.spawnEnemyNoDrop(7, -20, 240, 6);
                this.spawnEnemyNoDrop(7, 260, 240, 4);
                break;
            }
            case 10: {
                this.spawnEnemyNoDrop(8, 60, -40, 2);
                this.spawnEnemyNoDrop(8, 120, -60, 2);
                this.spawnEnemyNoDrop(8, 180, -40, 2);
                break;
            }
            case 11: {
                this.spawnEnemyNoDrop(2, 95, -20, 2);
                this.spawnEnemyNoDrop(2, 70, -30, 2);
                this.spawnEnemyNoDrop(2, 120, -10, 2);
                this.spawnEnemyNoDrop(2, 145, -20, 2);
                this.spawnEnemyNoDrop(2, 170, -30, 2);
                break;
            }
            case 12: {
                this.spawnEnemyNoDrop(7, 80, -20, 2);
                this.spawnEnemyNoDrop(7, 160, -20, 2);
                this.spawnEnemyNoDrop(7, 80, -50, 2);
                this.spawnEnemyNoDrop(7, 160, -50, 2);
                break;
            }
            case 13: {
                this.spawnEnemyNoDrop(3, 40, -20, 2);
                this.spawnEnemyNoDrop(3, 80, -50, 2);
                this.spawnEnemyNoDrop(3, 40, -80, 2);
                this.spawnEnemyNoDrop(3, 200, -20, 2);
                this.spawnEnemyNoDrop(3, 160, -50, 2);
                this.spawnEnemyNoDrop(3, 200, -80, 2);
                break;
            }
            case 14: {
                this.spawnEnemyNoDrop(3, 34, -20, 2);
                this.spawnEnemyNoDrop(3, 68, -50, 2);
                this.spawnEnemyNoDrop(3, 102, -80, 2);
                this.spawnEnemyNoDrop(3, 204, -20, 2);
                this.spawnEnemyNoDrop(3, 170, -50, 2);
                this.spawnEnemyNoDrop(3, 136, -80, 2);
                break;
            }
            case 15: {
                this.spawnEnemyNoDrop(3, 120, -20, 2);
                this.spawnEnemyNoDrop(3, 80, -50, 2);
                this.spawnEnemyNoDrop(3, 60, -80, 2);
                this.spawnEnemyNoDrop(3, 160, -50, 2);
                this.spawnEnemyNoDrop(3, 180, -80, 2);
                break;
            }
            case 16: {
                // For a non-negative weaponType these give 1 to 3, and the two values always
                // differ, so the pair gets different death effects. With weaponType 4 they are
                // 5%3+1 = 3 and 6%3+1 = 1.
                this.spawnEnemyWithDrop(9, 80, -20, 2, (this.weaponType + 1) % 3 + 1);
                this.spawnEnemyWithDrop(9, 160, -20, 2, (this.weaponType + 2) % 3 + 1);
                break;
            }
        }
    }

    protected void updateEnemies() {
        for (int i = 0; i < this.enemyKind.length; ++i) {
            // This check runs before the active test, so it also clears inactive slots. An enemy
            // moved past these bounds this frame is freed on the next call. enemyBlastFrame is left
            // alone, so such a slot can be refilled straight away.
            if (this.enemyPosX[i] < -100 || this.enemyPosX[i] > 340 || this.enemyPosY[i] < -100 || this.enemyPosY[i] > 370) {
                this.enemyAlive[i] = false;
                this.enemyKind[i] = 0;
            }
            if (!this.enemyAlive[i]) continue;
            switch (this.enemyKind[i]) {
                case 3: {
                    // Type 3 steps one pixel per frame in its state's direction: 3 goes left, 2
                    // down and 4 right. In any other state it moves only by the extra fall below.
                    switch (this.enemyMoveState[i]) {
                        case 3: {
                            this.enemyDx[i] = -1;
                            this.enemyPosX[i] += this.enemyDx[i];
                            break;
                        }
                        case 2: {
                            this.enemyDy[i] = 1;
                            this.enemyPosY[i] += this.enemyDy[i];
                            break;
                        }
                        case 4: {
                            this.enemyDx[i] = 1;
                            this.enemyPosX[i] += this.enemyDx[i];
                            break;
                        }
                    }
                    // Every tenth frame adds one more pixel down, so a state-2 enemy moves 2
                    // pixels on those frames.
                    if (this.playFrame % 10 == 0) {
                        int n = i;
                        this.enemyPosY[n] = this.enemyPosY[n] + 1;
                        break;
                    }
                    break;
                }
                case 9: {
                    // This is the descent chain shared with types 2 and 6. State 2 falls to y 160,
                    // 1 to y 170, 4 to y 175 and 7 to y 177, and then 8 climbs away. Each stage
                    // may overshoot its stop row by less than one step and is clamped back onto
                    // it.
                    switch (this.enemyMoveState[i]) {
                        case 7: {
                            this.enemyDx[i] = 0;
                            this.enemyDy[i] = 1;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            if (this.enemyPosY[i] < 177) break;
                            this.enemyPosY[i] = 177;
                            this.enemyMoveState[i] = 8;
                            break;
                        }
                        case 4: {
                            this.enemyDx[i] = 0;
                            this.enemyDy[i] = 1;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            if (this.enemyPosY[i] < 175) break;
                            this.enemyPosY[i] = 175;
                            this.enemyMoveState[i] = 7;
                            break;
                        }
                        case 2: {
                            this.enemyDx[i] = 0;
                            this.enemyDy[i] = 2;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            if (this.enemyPosY[i] < 160) break;
                            this.enemyPosY[i] = 160;
                            this.enemyMoveState[i] = 1;
                            break;
                        }
                        case 1: {
                            this.enemyDx[i] = 0;
                            this.enemyDy[i] = 2;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            if (this.enemyPosY[i] < 170) break;
                            this.enemyPosY[i] = 170;
                            this.enemyMoveState[i] = 4;
                            break;
                        }
                        case 8: {
                            this.enemyDx[i] = 0;
                            this.enemyDy[i] = -2;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            break;
                        }
                    }
                    break;
                }
                case 2: {
                    // This is the same chain as type 9 but faster: 3, 2, 1 and 1 pixels down per
                    // frame, then climbing at 3.
                    switch (this.enemyMoveState[i]) {
                        case 8: {
                            this.enemyDx[i] = 0;
                            this.enemyDy[i] = -3;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            break;
                        }
                        case 7: {
                            this.enemyDx[i] = 0;
                            this.enemyDy[i] = 1;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            if (this.enemyPosY[i] < 177) break;
                            this.enemyPosY[i] = 177;
                            this.enemyMoveState[i] = 8;
                            break;
                        }
                        case 4: {
                            this.enemyDx[i] = 0;
                            this.enemyDy[i] = 1;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            if (this.enemyPosY[i] < 175) break;
                            this.enemyPosY[i] = 175;
                            this.enemyMoveState[i] = 7;
                            break;
                        }
                        case 2: {
                            this.enemyDx[i] = 0;
                            this.enemyDy[i] = 3;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            if (this.enemyPosY[i] < 160) break;
                            this.enemyPosY[i] = 160;
                            this.enemyMoveState[i] = 1;
                            break;
                        }
                        case 1: {
                            this.enemyDx[i] = 0;
                            this.enemyDy[i] = 2;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            if (this.enemyPosY[i] < 170) break;
                            this.enemyPosY[i] = 170;
                            this.enemyMoveState[i] = 4;
                            break;
                        }
                    }
                    break;
                }
                case 6: {
                    // The enemy drifts one pixel a frame toward x 120 through the whole chain. At
                    // x 120 exactly it steps right and then back left, so it hovers between 120
                    // and 121.
                    this.enemyDx[i] = this.enemyPosX[i] <= 120 ? 1 : -1;
                    switch (this.enemyMoveState[i]) {
                        case 8: {
                            this.enemyDy[i] = -4;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            break;
                        }
                        case 7: {
                            this.enemyDy[i] = 1;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            if (this.enemyPosY[i] < 177) break;
                            this.enemyPosY[i] = 177;
                            this.enemyMoveState[i] = 8;
                            break;
                        }
                        case 4: {
                            this.enemyDy[i] = 2;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            if (this.enemyPosY[i] < 175) break;
                            this.enemyPosY[i] = 175;
                            this.enemyMoveState[i] = 7;
                            break;
                        }
                        case 2: {
                            this.enemyDy[i] = 4;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            if (this.enemyPosY[i] < 160) break;
                            this.enemyPosY[i] = 160;
                            this.enemyMoveState[i] = 1;
                            break;
                        }
                        case 1: {
                            this.enemyDy[i] = 3;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            if (this.enemyPosY[i] < 170) break;
                            this.enemyPosY[i] = 170;
                            this.enemyMoveState[i] = 4;
                            break;
                        }
                    }
                    break;
                }
                case 7: {
                    // In state 2 the enemy falls one pixel a frame without stopping. States 6 and
                    // 4 slide it sideways to x 45 or 195 and then switch to climbing state 8.
                    switch (this.enemyMoveState[i]) {
                        case 2: {
                            this.enemyDx[i] = 0;
                            this.enemyDy[i] = 1;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            break;
                        }
                        case 4: {
                            this.enemyDx[i] = -1;
                            this.enemyDy[i] = 0;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            if (this.enemyPosX[i] >= 195) break;
                            this.enemyPosX[i] = 195;
                            this.enemyMoveState[i] = 8;
                            break;
                        }
                        case 6: {
                            this.enemyDx[i] = 1;
                            this.enemyDy[i] = 0;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            if (this.enemyPosX[i] <= 45) break;
                            this.enemyPosX[i] = 45;
                            this.enemyMoveState[i] = 8;
                            break;
                        }
                        case 8: {
                            this.enemyDx[i] = 0;
                            this.enemyDy[i] = -1;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            break;
                        }
                    }
                    break;
                }
                case 1: {
                    // This is the path of wave 1. The enemy goes right 3 per frame to x 110,
                    // curves through states 4 to 8 into a turn downward, and then moves left 3 per
                    // frame in state 9 until it leaves the screen. From x -15 it reaches x 111
                    // after 42 frames and is clamped to 110.
                    switch (this.enemyMoveState[i]) {
                        case 9: {
                            this.enemyDx[i] = -3;
                            this.enemyDy[i] = 0;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            break;
                        }
                        case 8: {
                            this.enemyDx[i] = -2;
                            this.enemyDy[i] = 1;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            if (this.enemyPosY[i] < 116) break;
                            this.enemyPosY[i] = 116;
                            this.enemyMoveState[i] = 9;
                            break;
                        }
                        case 7: {
                            this.enemyDx[i] = -1;
                            this.enemyDy[i] = 2;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            if (this.enemyPosY[i] < 111) break;
                            this.enemyPosY[i] = 111;
                            this.enemyMoveState[i] = 8;
                            break;
                        }
                        case 6: {
                            this.enemyDx[i] = 0;
                            this.enemyDy[i] = 3;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            if (this.enemyPosY[i] < 106) break;
                            this.enemyPosY[i] = 106;
                            this.enemyMoveState[i] = 7;
                            break;
                        }
                        case 5: {
                            this.enemyDx[i] = 1;
                            this.enemyDy[i] = 2;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            if (this.enemyPosX[i] < 120) break;
                            this.enemyPosX[i] = 120;
                            this.enemyMoveState[i] = 6;
                            break;
                        }
                        case 4: {
                            this.enemyDx[i] = 2;
                            this.enemyDy[i] = 1;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            if (this.enemyPosX[i] < 115) break;
                            this.enemyPosX[i] = 115;
                            this.enemyMoveState[i] = 5;
                            break;
                        }
                        case 3: {
                            this.enemyDx[i] = 3;
                            this.enemyDy[i] = 0;
                            this.enemyPosX[i] += this.enemyDx[i];
                            this.enemyPosY[i] += this.enemyDy[i];
                            if (this.enemyPosX[i] < 110) break;
                            this.enemyPosX[i] = 110;
                            this.enemyMoveState[i] = 4;
                            break;
                        }
                    }
                    break;
                }
                case 8: {
                    // Type 8 moves only in state 2 and uses its age as its clock. Ages advance in
                    // fireEnemyBullets, not here.
                    if (this.enemyMoveState[i] != 2) break;
                    // Pauses between ages 85 and 160, otherwise drifts down
                    if (this.enemyAge[i] > 160 || this.enemyAge[i] < 85) {
                        this.enemyDy[i] = 1;
                        this.enemyDx[i] = 0;
                    } else {
                        this.enemyDy[i] = 0;
                        this.enemyDx[i] = 0;
                    }
                    this.enemyPosX[i] += this.enemyDx[i];
                    this.enemyPosY[i] += this.enemyDy[i];
                    break;
                }
                case 5: {
                    // The enemy parks at y 50 while in state 2; from y -19 at 3 per frame it lands
                    // on 50 exactly after 23 frames. Meanwhile it follows the player's x by one
                    // pixel every second frame.
                    if (this.enemyPosY[i] >= 50 && this.enemyMoveState[i] == 2) {
                        this.enemyPosY[i] = 50;
                    } else {
                        this.enemyDy[i] = 3;
                        this.enemyPosY[i] += this.enemyDy[i];
                    }
                    if (this.enemyPosX[i] > this.playerX && this.playFrame % 2 == 0) {
                        int n = i;
                        this.enemyPosX[n] = this.enemyPosX[n] - 1;
                    }
                    if (this.enemyPosX[i] < this.playerX && this.playFrame % 2 == 0) {
                        int n = i;
                        this.enemyPosX[n] = this.enemyPosX[n] + 1;
                    }
                    break;
                }
                case 4: {
                    // The enemy falls 3 per frame until y 60; from y -20 it reaches 61 and is
                    // clamped. Once stopped, state 3 or 4 records which side of the player it is
                    // on, and 0 means aligned. After it leaves state 2 at y 60, neither branch
                    // moves it vertically, so it stays on that row.
                    if (this.enemyPosY[i] >= 60 && this.enemyMoveState[i] == 2) {
                        this.enemyPosY[i] = 60;
                        if (this.enemyPosX[i] > this.playerX) {
                            this.enemyMoveState[i] = 3;
                        } else if (this.enemyPosX[i] < this.playerX) {
                            this.enemyMoveState[i] = 4;
                        }
                    } else if (this.enemyPosY[i] < 60) {
                        this.enemyDy[i] = 3;
                        this.enemyPosY[i] += this.enemyDy[i];
                    }
                    // Tracking overwrites the state on every move. The alignment test below then
                    // sets it to 0.
                    if (this.enemyPosX[i] > this.playerX && this.playFrame % 2 == 0) {
                        this.enemyMoveState[i] = 3;
                        int n = i;
                        this.enemyPosX[n] = this.enemyPosX[n] - 1;
                    }
                    if (this.enemyPosX[i] < this.playerX && this.playFrame % 2 == 0) {
                        this.enemyMoveState[i] = 4;
                        int n = i;
                        this.enemyPosX[n] = this.enemyPosX[n] + 1;
                    }
                    if (this.enemyPosX[i] != this.playerX) break;
                    this.enemyMoveState[i] = 0;
                    break;
                }
            }
        }
    }

    protected void fireEnemyBullets() {
        for (int i = 0; i < this.enemyAlive.length; ++i) {
            if (!this.enemyAlive[i]) continue;
            int n = i;
            // Ages count calls for active slots only, and every timed volley below keys on them.
            // They restart at 0 when spawnEnemy fills the slot.
            this.enemyAge[n] = this.enemyAge[n] + 1;
            switch (this.enemyKind[i]) {
                case 2: {
                    if (this.enemyAge[i] != 34) break;
                    this.aimVector = this.computeVelocity(this.enemyPosX[i], this.enemyPosY[i], this.playerX, this.playerY, 4);
                    this.spawnEnemyBullet(5, this.enemyPosX[i], this.enemyPosY[i], this.aimVector[0], this.aimVector[1]);
                    break;
                }
                case 3: {
                    // The enemy fires only on frames where y is exactly 240 or 160. It skips
                    // frames that are a multiple of 20 while x is between 80 and 160.
                    if (this.enemyPosX[i] >= 80 && this.enemyPosX[i] <= 160 && this.playFrame % 20 == 0 || this.enemyPosY[i] != 240 && this.enemyPosY[i] != 160) break;
                    this.aimVector = this.computeVelocity(this.enemyPosX[i], this.enemyPosY[i], this.playerX, this.playerY, 4);
                    this.spawnEnemyBullet(5, this.enemyPosX[i], this.enemyPosY[i], this.aimVector[0], this.aimVector[1]);
                    break;
                }
                case 4: {
                    // The first volley comes at age 40, since 24 is not a multiple of 20, and then
                    // every 20 ages. Four kind-6 shots fan out from the sides, and one kind-5 shot
                    // is aimed at the player.
                    if (this.enemyAge[i] < 24 || this.enemyAge[i] % 20 != 0) break;
                    this.spawnEnemyBullet(6, this.enemyPosX[i] - 5, this.enemyPosY[i], -5, 40);
                    this.spawnEnemyBullet(6, this.enemyPosX[i] + 5, this.enemyPosY[i], 5, 40);
                    this.spawnEnemyBullet(6, this.enemyPosX[i] - 15, this.enemyPosY[i] - 5, -15, 20);
                    this.spawnEnemyBullet(6, this.enemyPosX[i] + 15, this.enemyPosY[i] - 5, 15, 20);
                    this.aimVector = this.computeVelocity(this.enemyPosX[i], this.enemyPosY[i], this.playerX, this.playerY, 4);
                    this.spawnEnemyBullet(5, this.enemyPosX[i], this.enemyPosY[i], this.aimVector[0], this.aimVector[1]);
                    break;
                }
                case 5: {
                    // This uses the same timing as type 4, at ages 40, 60, 80 and so on. It fires
                    // three shots spread 20 apart in dx.
                    if (this.enemyAge[i] < 24 || this.enemyAge[i] % 20 != 0) break;
                    this.spawnEnemyBullet(5, this.enemyPosX[i] - 5, this.enemyPosY[i], -20, 40);
                    this.spawnEnemyBullet(5, this.enemyPosX[i], this.enemyPosY[i] + 5, 0, 40);
                    this.spawnEnemyBullet(5, this.enemyPosX[i] + 5, this.enemyPosY[i], 20, 40);
                    break;
                }
                case 6: {
                    // The first volley comes at age 30 and then every 15 ages. The three aims sit
                    // left of, below and right of the player to bracket it.
                    if (this.enemyAge[i] < 24 || this.enemyAge[i] % 15 != 0) break;
                    this.aimVector = this.computeVelocity(this.enemyPosX[i], this.enemyPosY[i], this.playerX - 15, this.playerY, 4);
                    this.spawnEnemyBullet(5, this.enemyPosX[i], this.enemyPosY[i], this.aimVector[0], this.aimVector[1]);
                    this.aimVector = this.computeVelocity(this.enemyPosX[i], this.enemyPosY[i], this.playerX, this.playerY + 9, 4);
                    this.spawnEnemyBullet(5, this.enemyPosX[i], this.enemyPosY[i], this.aimVector[0], this.aimVector[1]);
                    this.aimVector = this.computeVelocity(this.enemyPosX[i], this.enemyPosY[i], this.playerX + 15, this.playerY, 4);
                    this.spawnEnemyBullet(5, this.enemyPosX[i], this.enemyPosY[i], this.aimVector[0], this.aimVector[1]);
                    break;
                }
                case 7: {
                    // Once the enemy is climbing in state 8, it fires an aimed shot every 20 ages.
                    // In state 2 it fires a three-way burst on the single frame it sits at y 160.
                    if (this.enemyMoveState[i] == 8 && this.enemyAge[i] % 20 == 0) {
                        this.aimVector = this.computeVelocity(this.enemyPosX[i], this.enemyPosY[i], this.playerX, this.playerY, 4);
                        this.spawnEnemyBullet(5, this.enemyPosX[i], this.enemyPosY[i], this.aimVector[0], this.aimVector[1]);
                    }
                    if (this.enemyMoveState[i] != 2 || this.enemyPosY[i] != 160) break;
                    this.aimVector = this.computeVelocity(this.enemyPosX[i], this.enemyPosY[i], this.playerX - 15, this.playerY, 4);
                    this.spawnEnemyBullet(5, this.enemyPosX[i], this.enemyPosY[i], this.aimVector[0], this.aimVector[1]);
                    this.aimVector = this.computeVelocity(this.enemyPosX[i], this.enemyPosY[i], this.playerX, this.playerY + 9, 4);
                    this.spawnEnemyBullet(5, this.enemyPosX[i], this.enemyPosY[i], this.aimVector[0], this.aimVector[1]);
                    this.aimVector = this.computeVelocity(this.enemyPosX[i], this.enemyPosY[i], this.playerX + 15, this.playerY, 4);
                    this.spawnEnemyBullet(5, this.enemyPosX[i], this.enemyPosY[i], this.aimVector[0], this.aimVector[1]);
                    break;
                }
                case 8: {
                    // There are three paired volleys at ages 85, 90 and 95, and again at 125, 130
                    // and 135. All of them fall inside the pause window in updateEnemies. Each
                    // pair shares one aim vector taken from the centre, so the two shots fly
                    // parallel, 20 pixels apart.
                    if (this.enemyAge[i] == 85 || this.enemyAge[i] == 125) {
                        this.aimVector = this.computeVelocity(this.enemyPosX[i], this.enemyPosY[i], this.playerX - 10, this.playerY - 5, 4);
                        this.spawnEnemyBullet(5, this.enemyPosX[i] - 10, this.enemyPosY[i], this.aimVector[0], this.aimVector[1]);
                        this.spawnEnemyBullet(5, this.enemyPosX[i] + 10, this.enemyPosY[i], this.aimVector[0], this.aimVector[1]);
                    }
                    if (this.enemyAge[i] == 90 || this.enemyAge[i] == 130) {
                        this.aimVector = this.computeVelocity(this.enemyPosX[i], this.enemyPosY[i], this.playerX - 10, this.playerY, 4);
                        this.spawnEnemyBullet(5, this.enemyPosX[i] - 10, this.enemyPosY[i], this.aimVector[0], this.aimVector[1]);
                        this.spawnEnemyBullet(5, this.enemyPosX[i] + 10, this.enemyPosY[i], this.aimVector[0], this.aimVector[1]);
                    }
                    if (this.enemyAge[i] != 95 && this.enemyAge[i] != 135) break;
                    this.aimVector = this.computeVelocity(this.enemyPosX[i], this.enemyPosY[i], this.playerX - 10, this.playerY + 5, 4);
                    this.spawnEnemyBullet(5, this.enemyPosX[i] - 10, this.enemyPosY[i], this.aimVector[0], this.aimVector[1]);
                    this.spawnEnemyBullet(5, this.enemyPosX[i] + 10, this.enemyPosY[i], this.aimVector[0], this.aimVector[1]);
                    break;
                }
            }
        }
    }

    /**
     * The death volley and the effect read the type and position, so the slot is cleared only at
     * the end.
     */
    protected void destroyEnemy(int index) {
        if (this.enemyKind[index] == 2) {
            this.aimVector = this.computeVelocity(this.enemyPosX[index], this.enemyPosY[index], this.playerX, this.playerY, 4);
            this.spawnEnemyBullet(5, this.enemyPosX[index], this.enemyPosY[index], this.aimVector[0], this.aimVector[1]);
        }
        // Fires a fixed three-shot fan toward the player's side; when the x values are equal, it
        // fires right.
        if (this.enemyKind[index] == 3 || this.enemyKind[index] == 7) {
            if (this.enemyPosX[index] <= this.playerX) {
                this.spawnEnemyBullet(5, this.enemyPosX[index], this.enemyPosY[index], 30, 10);
                this.spawnEnemyBullet(5, this.enemyPosX[index], this.enemyPosY[index], 20, 20);
                this.spawnEnemyBullet(5, this.enemyPosX[index], this.enemyPosY[index], 10, 30);
            } else {
                this.spawnEnemyBullet(5, this.enemyPosX[index], this.enemyPosY[index], -30, 10);
                this.spawnEnemyBullet(5, this.enemyPosX[index], this.enemyPosY[index], -20, 20);
                this.spawnEnemyBullet(5, this.enemyPosX[index], this.enemyPosY[index], -10, 30);
            }
        }
        if (this.enemyKind[index] == 4) {
            this.aimVector = this.computeVelocity(this.enemyPosX[index], this.enemyPosY[index], this.playerX - 15, this.playerY, 4);
            this.spawnEnemyBullet(5, this.enemyPosX[index], this.enemyPosY[index], this.aimVector[0], this.aimVector[1]);
            this.aimVector = this.computeVelocity(this.enemyPosX[index], this.enemyPosY[index], this.playerX, this.playerY + 9, 4);
            this.spawnEnemyBullet(5, this.enemyPosX[index], this.enemyPosY[index], this.aimVector[0], this.aimVector[1]);
            this.aimVector = this.computeVelocity(this.enemyPosX[index], this.enemyPosY[index], this.playerX + 15, this.playerY, 4);
            this.spawnEnemyBullet(5, this.enemyPosX[index], this.enemyPosY[index], this.aimVector[0], this.aimVector[1]);
            this.aimVector = this.computeVelocity(this.enemyPosX[index], this.enemyPosY[index], this.playerX - 30, this.playerY, 4);
            this.spawnEnemyBullet(5, this.enemyPosX[index], this.enemyPosY[index], this.aimVector[0], this.aimVector[1]);
            this.aimVector = this.computeVelocity(this.enemyPosX[index], this.enemyPosY[index], this.playerX, this.playerY + 18, 4);
            this.spawnEnemyBullet(5, this.enemyPosX[index], this.enemyPosY[index], this.aimVector[0], this.aimVector[1]);
            this.aimVector = this.computeVelocity(this.enemyPosX[index], this.enemyPosY[index], this.playerX + 30, this.playerY, 4);
            this.spawnEnemyBullet(5, this.enemyPosX[index], this.enemyPosY[index], this.aimVector[0], this.aimVector[1]);
        }
        // This is an eight-way ring. The diagonals use 20 and 20, so they are slightly slower than
        // the straight shots of 30.
        if (this.enemyKind[index] == 8) {
            this.spawnEnemyBullet(5, this.enemyPosX[index], this.enemyPosY[index], -20, -20);
            this.spawnEnemyBullet(5, this.enemyPosX[index], this.enemyPosY[index], 0, -30);
            this.spawnEnemyBullet(5, this.enemyPosX[index], this.enemyPosY[index], 20, -20);
            this.spawnEnemyBullet(5, this.enemyPosX[index], this.enemyPosY[index], -30, 0);
            this.spawnEnemyBullet(5, this.enemyPosX[index], this.enemyPosY[index], 30, 0);
            this.spawnEnemyBullet(5, this.enemyPosX[index], this.enemyPosY[index], -20, 20);
            this.spawnEnemyBullet(5, this.enemyPosX[index], this.enemyPosY[index], 0, 30);
            this.spawnEnemyBullet(5, this.enemyPosX[index], this.enemyPosY[index], 20, 20);
        }
        // Effect ids 0 to 3 pass straight through. Any other value, such as the default 99, shows
        // no effect.
        switch (this.enemyDrop[index]) {
            case 0: {
                this.spawnPowerUp(0, this.enemyPosX[index], this.enemyPosY[index]);
                break;
            }
            case 1: {
                this.spawnPowerUp(1, this.enemyPosX[index], this.enemyPosY[index]);
                break;
            }
            case 2: {
                this.spawnPowerUp(2, this.enemyPosX[index], this.enemyPosY[index]);
                break;
            }
            case 3: {
                this.spawnPowerUp(3, this.enemyPosX[index], this.enemyPosY[index]);
            }
        }
        this.addScore(this.enemyScore[index]);
        this.enemyAlive[index] = false;
        this.enemyBlastFrame[index] = 0;
        this.enemyKind[index] = 0;
    }

    /**
     * Takes the first inactive slot of the 100; when all are in use, the bullet is dropped. vx
     * and vy are stored unscaled as the velocity, while x 120 is stored as 1200.
     */
    protected void spawnEnemyBullet(int type, int x, int y, int vx, int vy) {
        for (int i = 0; i < 100; ++i) {
            if (this.enemyBulletActive[i]) continue;
            this.enemyBulletActive[i] = true;
            this.enemyBulletKind[i] = type;
            // Positions are kept in tenths of a pixel
            this.enemyBulletX[i] = 10 * x;
            this.enemyBulletY[i] = 10 * y;
            this.enemyBulletDx[i] = vx;
            this.enemyBulletDy[i] = vy;
            return;
        }
    }


	// Direction tables used to scatter burst fragments
	private final int[] cosTable = new int[]{
		10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9,
		-8, -7, -6, -3, -2, 0, 2, 3, 6, 7, 8, 9, 10, 10, 10, 9, 8, 7, 6, 3, 2};
	/**
	 * Paired by index with cosTable as the y part of a direction scaled to 10. Both tables repeat
	 * every 32 entries: index 8 is (0, -10), straight up, and index 24 is (0, 10), straight down.
	 */
	private final int[] sinTable = new int[]{
		0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9, -8, -7, -6, -3, -2, 0, 2,
		3, 6, 7, 8, 9, 10, 10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9,
		-10};
	private int[] powerUpType = new int[10];
	private int[] powerUpX = new int[10];
	private int[] powerUpHeading = new int[10];
	private int[] powerUpDx = new int[10];
	private int[] powerUpDy = new int[10];
	private int[] powerUpStepsLeft = new int[10];

	Image stagePreviewImage0;
	Image stagePreviewImage1;
	Image stagePreviewImage2;
	Image stagePreviewImage3;
	Image stagePreviewImage4;
	Image stageMapImage;
	Image routeDotImage;
	Image stageFlagImage;
	Image oldFlagImage;
	Image continueArrowImage;
	Image stageClearedMarkImage;
	Image[] routeDotImages = null;

	/** 
	 * Draws all active bullets based on their type and animation state.
	 */
	public void drawEnemyBullets(Graphics g) {
		// Hits are resolved before drawing, so a bullet freed this frame is not painted.
		checkEnemyBulletHits();
		for (int i = 0; i < 100; i++) {
			if (this.enemyBulletActive[i] && this.enemyBulletKind[i] <= 7) {
				switch (this.enemyBulletKind[i]) {
				case 1:
					// Positions are in tenths of a pixel, hence the /10. The clip shows one frame
					// of a horizontal strip; the second frame is reached by shifting the image
					// left one frame width. Anchor 20 is TOP|LEFT.
					g.setClip(this.enemyBulletX[i] / 10 - 5, this.enemyBulletY[i] / 10 - 4, 10, 8);
					if (this.playFrame % 4 < 2) {
						g.drawImage(this.enemyBulletImages[1], this.enemyBulletX[i] / 10 - 5, this.enemyBulletY[i] / 10 - 4, 20);
					} else {
						g.drawImage(this.enemyBulletImages[1], this.enemyBulletX[i] / 10 - 5 - 10, this.enemyBulletY[i] / 10 - 4, 20);
					}
					break;
				case 2:
					g.setClip(this.enemyBulletX[i] / 10 - 5, this.enemyBulletY[i] / 10 - 1, 10, 3);
					if (this.playFrame % 4 < 2) {
						g.drawImage(this.enemyBulletImages[2], this.enemyBulletX[i] / 10 - 5, this.enemyBulletY[i] / 10 - 1, 20);
					} else {
						g.drawImage(this.enemyBulletImages[2], this.enemyBulletX[i] / 10 - 5, this.enemyBulletY[i] / 10 - 4, 20);
					}
					break;
				case 3:
					g.setClip(this.enemyBulletX[i] / 10 - 8, this.enemyBulletY[i] / 10 - 8, 17, 17);
					if (this.playFrame % 4 < 2) {
						g.drawImage(this.enemyBulletImages[3], this.enemyBulletX[i] / 10 - 8, this.enemyBulletY[i] / 10 - 8, 20);
					} else {
						g.drawImage(this.enemyBulletImages[3], this.enemyBulletX[i] / 10 - 8 - 17, this.enemyBulletY[i] / 10 - 8, 20);
					}
					break;
				case 4:
					g.setClip(this.enemyBulletX[i] / 10 - 1, this.enemyBulletY[i] / 10 - 5, 3, 10);
					if (this.playFrame % 4 < 2) {
						g.drawImage(this.enemyBulletImages[4], this.enemyBulletX[i] / 10 - 1, this.enemyBulletY[i] / 10 - 5, 20);
					} else {
						g.drawImage(this.enemyBulletImages[4], this.enemyBulletX[i] / 10 - 1 - 3, this.enemyBulletY[i] / 10 - 5, 20);
					}
					break;
				case 5:
					g.setClip(this.enemyBulletX[i] / 10 - 2, this.enemyBulletY[i] / 10 - 2, 5, 4);
					if (this.playFrame % 4 < 2) {
						g.drawImage(this.enemyBulletImages[5], this.enemyBulletX[i] / 10 - 2, this.enemyBulletY[i] / 10 - 2, 20);
					} else {
						g.drawImage(this.enemyBulletImages[5], this.enemyBulletX[i] / 10 - 2 - 5, this.enemyBulletY[i] / 10 - 2, 20);
					}
					break;
				case 6:
					g.setClip(this.enemyBulletX[i] / 10 - 3, this.enemyBulletY[i] / 10 - 3, 6, 7);
					// Kind 6 has four frames 6 pixels apart, each shown for 2 frames of an 8-frame
					// cycle.
					if (this.playFrame % 8 < 2) {
						g.drawImage(this.enemyBulletImages[6], this.enemyBulletX[i] / 10 - 3, this.enemyBulletY[i] / 10 - 3, 20);
					} else if ((this.playFrame % 8 < 4) && (this.playFrame % 8 >= 2)) {
						g.drawImage(this.enemyBulletImages[6], this.enemyBulletX[i] / 10 - 3 - 6, this.enemyBulletY[i] / 10 - 3, 20);
					} else if ((this.playFrame % 8 < 6) && (this.playFrame % 8 >= 4)) {
						g.drawImage(this.enemyBulletImages[6], this.enemyBulletX[i] / 10 - 3 - 12, this.enemyBulletY[i] / 10 - 3, 20);
					} else if ((this.playFrame % 8 < 8) && (this.playFrame % 8 >= 6)) {
						g.drawImage(this.enemyBulletImages[6], this.enemyBulletX[i] / 10 - 3 - 18, this.enemyBulletY[i] / 10 - 3, 20);
					}
					break;
				default:
					// Anchor 3 is HCENTER|VCENTER. This kind is drawn whole, centered on its
					// position, with no clip.
					g.drawImage(this.enemyBulletImages[this.enemyBulletKind[i]], this.enemyBulletX[i] / 10, this.enemyBulletY[i] / 10, 3);
				}
				// Restores the full-screen clip so later drawing is not cut to this bullet's
				// frame.
				g.setClip(0, 0, 240, 320);
			}
		}
	}

	/** 
	 * Updates bullet positions; type-2 bullets bounce off the side edges and
	 * type-4 bullets are re-aimed at the player once they pass the bottom.
	 */
	protected void moveEnemyBullets() {
		for (int i = 0; i < 100; i++) {
			if (this.enemyBulletActive[i]) {
				if (this.enemyBulletKind[i] == 2) {
					if ((this.enemyBulletX[i] / 10 <= 0) || (this.enemyBulletX[i] / 10 >= 240)) {
						this.enemyBulletDx[i] = (-this.enemyBulletDx[i]);
					}
				}
				if (this.enemyBulletKind[i] == 4) {
					// This runs on every tick the bullet is at or below y 320, so it keeps
					// steering toward the player's current spot. With scale 4 the longer axis gets
					// 36 tenths, or 3.6 pixels per tick.
					if (this.enemyBulletY[i] / 10 >= 320) {
						this.aimVector = computeVelocity(this.enemyBulletX[i] / 10, this.enemyBulletY[i] / 10, this.playerX, this.playerY, 4);
						this.enemyBulletDx[i] = this.aimVector[0];
						this.enemyBulletDy[i] = this.aimVector[1];
					}
				}
				this.enemyBulletX[i] += this.enemyBulletDx[i];
				this.enemyBulletY[i] += this.enemyBulletDy[i];
			}
		}
	}

	/** 
	 * Bursts type-3 bullets near the bottom into fragments, removes bullets
	 * that left the field and checks bullet hits.
	 */
	protected void checkEnemyBulletHits() {
		for (int i = 0; i < 100; i++) {
			if (this.enemyBulletActive[i]) {
				// A type-3 bullet reaching y 280, 40 pixels above the bottom edge, splits into 16
				// type-5 fragments and is freed.
				if ((this.enemyBulletKind[i] == 3) && (this.enemyBulletY[i] / 10 >= 280)) {
					int curBulletX = this.enemyBulletX[i] / 10;
					int curBulletY = this.enemyBulletY[i] / 10;
					// Every second index gives 16 directions spaced evenly around the circle. The
					// factor of 2 doubles each fragment's step.
					spawnEnemyBullet(5, curBulletX, curBulletY, cosTable[0] * 2, sinTable[0] * 2);
					spawnEnemyBullet(5, curBulletX, curBulletY, cosTable[2] * 2, sinTable[2] * 2);
					spawnEnemyBullet(5, curBulletX, curBulletY, cosTable[4] * 2, sinTable[4] * 2);
					spawnEnemyBullet(5, curBulletX, curBulletY, cosTable[6] * 2, sinTable[6] * 2);
					spawnEnemyBullet(5, curBulletX, curBulletY, cosTable[8] * 2, sinTable[8] * 2);
					spawnEnemyBullet(5, curBulletX, curBulletY, cosTable[10] * 2, sinTable[10] * 2);
					spawnEnemyBullet(5, curBulletX, curBulletY, cosTable[12] * 2, sinTable[12] * 2);
					spawnEnemyBullet(5, curBulletX, curBulletY, cosTable[14] * 2, sinTable[14] * 2);
					spawnEnemyBullet(5, curBulletX, curBulletY, cosTable[16] * 2, sinTable[16] * 2);
					spawnEnemyBullet(5, curBulletX, curBulletY, cosTable[18] * 2, sinTable[18] * 2);
					spawnEnemyBullet(5, curBulletX, curBulletY, cosTable[20] * 2, sinTable[20] * 2);
					spawnEnemyBullet(5, curBulletX, curBulletY, cosTable[22] * 2, sinTable[22] * 2);
					spawnEnemyBullet(5, curBulletX, curBulletY, cosTable[24] * 2, sinTable[24] * 2);
					spawnEnemyBullet(5, curBulletX, curBulletY, cosTable[26] * 2, sinTable[26] * 2);
					spawnEnemyBullet(5, curBulletX, curBulletY, cosTable[28] * 2, sinTable[28] * 2);
					spawnEnemyBullet(5, curBulletX, curBulletY, cosTable[30] * 2, sinTable[30] * 2);
					this.enemyBulletActive[i] = false;
				}

				// These bounds are in tenths of a pixel: -10..250 across and -10..330 down, a
				// 10-pixel margin around the 240x320 screen. Bullets outside it are freed.
				if ((this.enemyBulletX[i] >= -100) && (this.enemyBulletX[i] <= 2500) && (this.enemyBulletY[i] >= -100) && (this.enemyBulletY[i] <= 3300)) {
					// The two positions in droneXs/droneYs are tested before the player, and the
					// else-if chain lets one bullet hit at most one target. bombEnergy grows by 40
					// only while bombCount is below maxBombs.
					if ((this.playerAlive) && (Math.abs(this.enemyBulletX[i] / 10 - this.droneXs[0]) <= 8) && (Math.abs(this.enemyBulletY[i] / 10 - this.droneYs[0]) <= 5)) {
						if (this.bombCount < this.maxBombs) {
							this.bombEnergy += 40;
						}
						this.bombGaugeVisible = true;
						this.enemyBulletActive[i] = false;
					} else if ((this.playerAlive) && (Math.abs(this.enemyBulletX[i] / 10 - this.droneXs[1]) <= 8) && (Math.abs(this.enemyBulletY[i] / 10 - this.droneYs[1]) <= 5)) {
						if (this.bombCount < this.maxBombs) {
							this.bombEnergy += 40;
						}
						this.bombGaugeVisible = true;
						this.enemyBulletActive[i] = false;
					} else if ((this.playerAlive) && (Math.abs(this.enemyBulletX[i] / 10 - this.playerX) <= 5) && (Math.abs(this.enemyBulletY[i] / 10 - this.playerY) <= 6)) {
						this.enemyBulletActive[i] = false;
						loseLife();
					}
				} else {
					this.enemyBulletActive[i] = false;
				}
			}
		}
	}

	/** 
	 * Draws all active effects, picking the animation frame by effect type.
	 */
	public void drawPowerUps(Graphics g) {
		for (int i = 0; i < this.powerUpActive.length; i++) {
			// The 18x18 clip is set for every slot, active or not.
			g.setClip(this.powerUpX[i] - 9, this.powerUpY[i] - 9, 18, 18);
			if (this.powerUpActive[i]) {
				// Type t uses strip frames 2t and 2t+1, switching every 5 frames; frames are 18
				// pixels apart, so type 3 uses offsets 117 and 135.
				switch (this.powerUpType[i]) {
				case 0:
					if (this.playFrame % 10 < 5) {
						g.drawImage(powerUpImage, this.powerUpX[i] - 9, this.powerUpY[i] - 9, 20);
					} else {
						g.drawImage(powerUpImage, this.powerUpX[i] - 27, this.powerUpY[i] - 9, 20);
					}
					break;
				case 1:
					if (this.playFrame % 10 < 5) {
						g.drawImage(powerUpImage, this.powerUpX[i] - 45, this.powerUpY[i] - 9, 20);
					} else {
						g.drawImage(powerUpImage, this.powerUpX[i] - 63, this.powerUpY[i] - 9, 20);
					}
					break;
				case 2:
					if (this.playFrame % 10 < 5) {
						g.drawImage(powerUpImage, this.powerUpX[i] - 81, this.powerUpY[i] - 9, 20);
					} else {
						g.drawImage(powerUpImage, this.powerUpX[i] - 99, this.powerUpY[i] - 9, 20);
					}
					break;
				case 3:
					if (this.playFrame % 10 < 5) {
						g.drawImage(powerUpImage, this.powerUpX[i] - 99 - 18, this.powerUpY[i] - 9, 20);
					} else {
						g.drawImage(powerUpImage, this.powerUpX[i] - 99 - 36, this.powerUpY[i] - 9, 20);
					}
					break;
				default:
					break;
				}
			}
		}
		g.setClip(0, 0, 240, 320);
	}

	/** 
	 * Activates an effect of the given type at the given position.
	 */
	protected void spawnPowerUp(int type, int startX, int startY) {
		// Takes the first free slot of 10. When all are busy the effect is dropped.
		for (int i = 0; i < this.powerUpActive.length; i++) {
			if (!this.powerUpActive[i]) {
				this.powerUpActive[i] = true;
				this.powerUpType[i] = type;
				// Every effect starts in phase 8, moving up, with 4 steps left.
				this.powerUpHeading[i] = 8;
				this.powerUpStepsLeft[i] = 4;
				this.powerUpX[i] = startX;
				this.powerUpY[i] = startY;
				break;
			}
		}
	}

	/** 
	 * Moves active effects along their phase path and lets them sink slowly.
	 */
	protected void movePowerUps() {
		for (int i = 0; i < this.powerUpActive.length; i++) {
			// Steps run only on even frames, so one phase lasts 8 frames and a full loop lasts 64
			// frames.
			if ((this.powerUpActive[i]) && (this.playFrame % 2 == 0) && (this.powerUpStepsLeft[i] >= 0)) {
				this.powerUpStepsLeft[i] -= 1;
				// Phase numbers follow the numeric keypad: 8 moves up, 7 up-left, 4 left, 1
				// down-left, 2 down, 3 down-right, 6 right and 9 up-right. After 4 steps each
				// phase hands over to the next in that ring, so the path is a closed loop: dx and
				// dy each sum to 0 over one turn.
				switch (this.powerUpHeading[i]) {
				case 1:
					this.powerUpDx[i] = -2;
					this.powerUpDy[i] = 2;
					if (this.powerUpStepsLeft[i] == 0) {
						this.powerUpHeading[i] = 2;
						this.powerUpStepsLeft[i] = 4;
					}
					break;
				case 2:
					this.powerUpDx[i] = 0;
					this.powerUpDy[i] = 3;
					if (this.powerUpStepsLeft[i] == 0) {
						this.powerUpHeading[i] = 3;
						this.powerUpStepsLeft[i] = 4;
					}
					break;
				case 3:
					this.powerUpDx[i] = 2;
					this.powerUpDy[i] = 2;
					if (this.powerUpStepsLeft[i] == 0) {
						this.powerUpHeading[i] = 6;
						this.powerUpStepsLeft[i] = 4;
					}
					break;
				case 4:
					this.powerUpDx[i] = -3;
					this.powerUpDy[i] = 0;
					if (this.powerUpStepsLeft[i] == 0) {
						this.powerUpHeading[i] = 1;
						this.powerUpStepsLeft[i] = 4;
					}
					break;
				case 6:
					this.powerUpDx[i] = 3;
					this.powerUpDy[i] = 0;
					if (this.powerUpStepsLeft[i] == 0) {
						this.powerUpHeading[i] = 9;
						this.powerUpStepsLeft[i] = 4;
					}
					break;
				case 7:
					this.powerUpDx[i] = -2;
					this.powerUpDy[i] = -2;
					if (this.powerUpStepsLeft[i] == 0) {
						this.powerUpHeading[i] = 4;
						this.powerUpStepsLeft[i] = 4;
					}
					break;
				case 8:
					this.powerUpDx[i] = 0;
					this.powerUpDy[i] = -3;
					if (this.powerUpStepsLeft[i] == 0) {
						this.powerUpHeading[i] = 7;
						this.powerUpStepsLeft[i] = 4;
					}
					break;
				case 9:
					this.powerUpDx[i] = 2;
					this.powerUpDy[i] = -2;
					if (this.powerUpStepsLeft[i] == 0) {
						this.powerUpHeading[i] = 8;
						this.powerUpStepsLeft[i] = 4;
					}
					break;
				default:
					break;
				}
				this.powerUpX[i] += this.powerUpDx[i];
				this.powerUpY[i] += this.powerUpDy[i];
				// This is the only net motion: 1 pixel every 4 frames, so an effect sinks 16
				// pixels per 64-frame loop.
				if (this.playFrame % 4 == 0) {
					this.powerUpY[i] += 1;
				}
			}
		}
	}

	/** 
	 * Checks collisions between the effects and the player and drops effects
	 * that fell below the screen.
	 */
	protected void checkPowerUpPickups() {
		for (int j = 0; j < this.powerUpActive.length; j++) {
			// The catch window is 21 pixels across and 12 down from the effect's center.
			if ((this.playerAlive) && (this.powerUpActive[j]) && (Math.abs(this.playerX - this.powerUpX[j]) <= 21) && (Math.abs(this.playerY - this.powerUpY[j]) <= 12)) {
				collectPowerUp(this.powerUpType[j]);
				this.invincibilityTimer = 30;
				this.powerUpActive[j] = false;
			}
			// 330 is 10 pixels below the bottom of the 320-pixel screen.
			if (this.powerUpY[j] >= 330) {
				this.powerUpActive[j] = false;
			}
		}
	}

	/** 
	 * Computes a velocity vector from the start point to the target point.
	 */
	public int[] computeVelocity(int startX, int startY, int targetX, int targetY, int scale) {
		// The longer axis always gets ±9. The shorter one gets 9 times the axis ratio, truncated
		// toward zero. Example: from (100,300) to (130,240), |dy| 60 wins, so y is -9 and x is
		// 30*9/60 = 4. Scale 4 then gives {16, -36}.
		int outX = 0;
		int outY = 0;
		int k = 9;
		if (Math.abs(startX - targetX) > Math.abs(startY - targetY)) {
			if (targetX < startX) {
				outX = -k;
			} else {
				outX = k;
			}
			if (targetY < startY) {
				outY = -(Math.abs(startY - targetY) * k / Math.abs(startX - targetX));
			} else {
				outY = Math.abs(startY - targetY) * k / Math.abs(startX - targetX);
			}
		} else {
			if (Math.abs(startX - targetX) < Math.abs(startY - targetY)) {
				if (targetY < startY) {
					outY = -k;
				} else {
					outY = k;
				}
				if (targetX < startX) {
					outX = -(Math.abs(startX - targetX) * k / Math.abs(startY - targetY));
				} else {
					outX = Math.abs(startX - targetX) * k / Math.abs(startY - targetY);
				}
			} else {
				if (targetY < startY) {
					outY = -k;
				} else {
					outY = k;
				}
				if (targetX < startX) {
					outX = -k;
				} else {
					outX = k;
				}
			}
		}
		return new int[]{outX * scale, outY * scale};
	}

	/** 
	 * Draws a message horizontally centered on the screen.
	 */
	private void drawCenteredText(String words, int dummy1, int y, int dummy2, Graphics g) {
		// -1 sets all color bits, which gives white.
		g.setColor(-1);
		int strWidth = this.font.stringWidth(words);
		// Subtraction binds tighter than the shift, so x is (240 - width) / 2; anchor 0 means
		// TOP|LEFT.
		g.drawString(words, 240 - strWidth >> 1, y, 0);
	}

	void logMessage(String msg) {
		System.out.println(msg);
	}

	void drawText(Graphics g, String str, int x, int middleY, int color, int bottomY, int anchor) {
		g.setColor(color);
		g.drawString(str, x, middleY - 8, anchor);
	}

	void loadStageSelectImages() {
		// Each image loads only while still null, so repeat calls reuse earlier loads.
		if (this.stagePreviewImage0 == null)
			this.stagePreviewImage0 = loadImage("/BOSS_tou.png");
		if (this.stagePreviewImage1 == null)
			this.stagePreviewImage1 = loadImage("/no1.png");
		if (this.stagePreviewImage2 == null)
			this.stagePreviewImage2 = loadImage("/no2.png");
		if (this.stagePreviewImage3 == null)
			this.stagePreviewImage3 = loadImage("/no3.png");
		if (this.stagePreviewImage4 == null)
			this.stagePreviewImage4 = loadImage("/no4.png");
		if (this.sortieTitleImage == null)
			this.sortieTitleImage = loadImage("/chuji.png");
		if (this.stageMapImage == null)
			this.stageMapImage = loadImage("/map.png");
		if (this.routeDotImage == null)
			this.routeDotImage = loadImage("/dian.png");
		if (this.commanderPortrait == null)
			this.commanderPortrait = loadImage("/siling.png");
		if (this.playerPortrait == null)
			this.playerPortrait = loadImage("/player.png");
		if (this.playerHeadImage == null)
			this.playerHeadImage = loadImage("/player_tou.png");
		if (this.stageFlagImage == null)
			this.stageFlagImage = loadImage("/qizhi.png");
		if (this.oldFlagImage == null)
			this.oldFlagImage = loadImage("/oldqizhi.png");
		if (this.continueArrowImage == null)
			this.continueArrowImage = loadImage("/sanjiao.png");
		if (this.stageClearedMarkImage == null)
			this.stageClearedMarkImage = loadImage("/guoguan.png");
		// All 14 entries point at the one dian.png image.
		if (this.routeDotImages == null) {
			this.routeDotImages = new Image[14];
			for (int i = 0; i < 14; i++) {
				if (this.routeDotImages[i] == null)
					this.routeDotImages[i] = this.routeDotImage;
			}
		}
	}

    
    // 换行后的字符串数组
    public String[] briefingLines;
    
    int direction;
    int speed;
    
    /**
     * Sprite positions paired with routeLeg1Y: each step is 1 px right and 5 px up, the same direction
     * the selectedStage 0 clip grows.
     */
    int[] routeLeg1X = {120, 121, 122};
    
    int[] routeLeg1Y = {191, 186, 181};
    
    /**
     * Seven points, each 1 px left and 5 px up of the previous, paired index for index with routeLeg2Y
     * and routeLeg2Pad.
     */
    int[] routeLeg2X = {122, 121, 120, 119, 118, 117, 116};
    
    int[] routeLeg2Y = {162, 157, 152, 147, 142, 137, 132};
    
    int[] routeLeg2Pad = {6, 6, 6, 6, 6, 6, 6};
    
    /**
     * Thirteen points stepping 6 px left and 1 px down; the selectedStage 2 clip widens leftward by
     * the same 6 px per step.
     */
    int[] routeLeg3X = {116, 110, 104, 98, 92, 86, 80, 74, 68, 62, 56, 50, 44};
    
    int[] routeLeg3Y = {116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, 127, 128};
    
    int routeClipExtra = 5;
    
    boolean routeRevealPaused;
    int routeRevealSteps;
    int blinkPhase;
    int tutorialItemFrame;
    int tutorialItemTick; // 动画帧
    int tutorialItemX; // 参数2
    int tutorialItemY; // 参数3
    boolean itemMovingRight;
    boolean itemMovingDown;
    boolean statePanelHidden;
    int itemFrameA; // 参数4
    int itemFrameB;
    boolean itemPickupBlocked;
    
    /**
     * 绘制关卡选择界面
     */
    void drawStageSelect(Graphics g) {
        // Layout in this class assumes a fixed 240x320 screen.
        g.setColor(14807286);
        g.fillRect(0, 0, 240, 320);
        // MIDP setColor ignores the high byte, so only the low 24 bits of this value take effect.
        g.setColor(257448080);
        g.fillRect(0, 320 - commanderPortrait.getHeight() + 10, 240, commanderPortrait.getHeight() - 10);
        g.drawImage(stageMapImage, 0, 45, 0);
        g.drawImage(playerHeadImage, 0, sortieTitleImage.getHeight() + 40, 0);
        if (selectedStage == 0) {
            g.drawImage(stagePreviewImage0, 240 - stagePreviewImage0.getWidth(), (stageMapImage.getHeight() >> 1) + 25, 0);
        } else if (selectedStage == 1) {
            g.drawImage(stagePreviewImage1, 240 - stagePreviewImage0.getWidth(), (stageMapImage.getHeight() >> 1) + 25, 0);
        } else if (selectedStage == 2) {
            g.drawImage(stagePreviewImage2, 240 - stagePreviewImage0.getWidth(), (stageMapImage.getHeight() >> 1) + 25, 0);
        } else if (selectedStage == 3) {
            g.drawImage(stagePreviewImage3, 240 - stagePreviewImage0.getWidth(), (stageMapImage.getHeight() >> 1) + 25, 0);
        } else if (selectedStage == 4) {
            g.drawImage(stagePreviewImage4, 240 - stagePreviewImage0.getWidth(), (stageMapImage.getHeight() >> 1) + 25, 0);
        }
        g.setColor(-1);
        g.drawString(pilotName.toString(), 40, sortieTitleImage.getHeight() + 48, 0);
        g.drawImage(sortieTitleImage, 0, 0, 0);
        g.drawImage(stageFlagImage, (stageMapImage.getWidth() >> 1) - 4, (stageMapImage.getHeight() >> 1) + 25, 0);
        g.drawImage(oldFlagImage, (stageMapImage.getWidth() >> 1) + 3, (stageMapImage.getHeight() >> 1) + 72, 0);
        g.drawImage(stageFlagImage, stageMapImage.getWidth() / 3 + 1, (stageMapImage.getHeight() >> 1) + 64, 0);
        g.drawImage(stageFlagImage, stageMapImage.getWidth() / 8, (stageMapImage.getHeight() >> 1) + 65, 0);
        g.drawImage(stageFlagImage, stageMapImage.getWidth() / 5, (stageMapImage.getHeight() >> 1) + 38, 0);
        g.drawImage(stageClearedMarkImage, stageMapImage.getWidth() >> 1, (stageMapImage.getHeight() >> 1) + 100, 0);
        switch (selectedStage) {
            default:
                break;
            case 1:
                g.drawImage(stageClearedMarkImage, (stageMapImage.getWidth() >> 1) + 3, (stageMapImage.getHeight() >> 1) + 72, 0);
                break;
            case 2:
                g.drawImage(stageClearedMarkImage, (stageMapImage.getWidth() >> 1) + 3, (stageMapImage.getHeight() >> 1) + 72, 0);
                g.drawImage(stageClearedMarkImage, (stageMapImage.getWidth() >> 1) - 4, (stageMapImage.getHeight() >> 1) + 25, 0);
                break;
            case 3:
                g.drawImage(stageClearedMarkImage, (stageMapImage.getWidth() >> 1) + 3, (stageMapImage.getHeight() >> 1) + 72, 0);
                g.drawImage(stageClearedMarkImage, (stageMapImage.getWidth() >> 1) - 4, (stageMapImage.getHeight() >> 1) + 25, 0);
                g.drawImage(stageClearedMarkImage, stageMapImage.getWidth() / 5, (stageMapImage.getHeight() >> 1) + 38, 0);
                break;
            case 4:
                g.drawImage(stageClearedMarkImage, (stageMapImage.getWidth() >> 1) + 3, (stageMapImage.getHeight() >> 1) + 72, 0);
                g.drawImage(stageClearedMarkImage, (stageMapImage.getWidth() >> 1) - 4, (stageMapImage.getHeight() >> 1) + 25, 0);
                g.drawImage(stageClearedMarkImage, stageMapImage.getWidth() / 5, (stageMapImage.getHeight() >> 1) + 38, 0);
                g.drawImage(stageClearedMarkImage, stageMapImage.getWidth() / 3 + 1, (stageMapImage.getHeight() >> 1) + 64, 0);
                break;
        }
        // Cycles 1, 2, 0, so the arrow below, drawn only at 1, shows one frame in three.
        blinkPhase = ++blinkPhase > 2 ? 0 : blinkPhase;
        // Before gameStarted, only selectedStage 0 shows text: briefingTexts[pressCount] for 0..2, then
        // briefingTexts[3] with the banner at 3. Once gameStarted is set, items 0..4 read briefingTexts[3..7].
        if (!gameStarted) {
            if (selectedStage == 0) {
                if (pressCount == 3) {
                    g.drawImage(playerPortrait, 0, 320 - playerPortrait.getHeight(), 0);
                    briefingLines = wrapText(briefingTexts[3], 100);
                    for (int i = 0; i < briefingLines.length; i++) {
                        drawText(g, briefingLines[i], 70 + playerPortrait.getWidth(), 320 - commanderPortrait.getHeight() + 30 + i * lineHeight, 16777215, 0, 17);
                    }
                    if (briefingRead) {
                        g.drawImage(confirmKeyImage, 0, 320 - confirmKeyImage.getHeight(), 0);
                        // Right-aligned by subtracting the string width from the 240 px screen
                        // width.
                        g.drawString("\u4e0d\u8fdb\u5165", 240 - font.stringWidth("\u4e0d\u8fdb\u5165"), 300, 0);
                    }
                } else {
                    g.drawImage(commanderPortrait, 240 - commanderPortrait.getWidth(), 320 - commanderPortrait.getHeight(), 0);
                    briefingLines = wrapText(briefingTexts[pressCount], 100);
                    for (int i = 0; i < briefingLines.length; i++) {
                        drawText(g, briefingLines[i], 70, 320 - commanderPortrait.getHeight() + 30 + i * lineHeight, 16777215, 0, 17);
                    }
                    if (blinkPhase == 1) {
                        g.drawImage(continueArrowImage, 240 - commanderPortrait.getWidth() - continueArrowImage.getWidth(), 308, 0);
                    }
                }
            }
        } else if (selectedStage == 0) {
            g.drawImage(playerPortrait, 0, 320 - playerPortrait.getHeight(), 0);
            briefingLines = wrapText(briefingTexts[3], 240 - commanderPortrait.getWidth());
            for (int i = 0; i < briefingLines.length; i++) {
                drawText(g, briefingLines[i], 70 + playerPortrait.getWidth(), 320 - commanderPortrait.getHeight() + 30 + i * lineHeight, 16777215, 0, 17);
            }
            if (briefingRead) {
                g.drawImage(confirmKeyImage, 0, 320 - confirmKeyImage.getHeight(), 0);
            }
        } else if (selectedStage == 1) {
            g.drawImage(playerPortrait, 0, 320 - playerPortrait.getHeight(), 0);
            briefingLines = wrapText(briefingTexts[4], 240 - commanderPortrait.getWidth());
            for (int i = 0; i < briefingLines.length; i++) {
                drawText(g, briefingLines[i], 70 + playerPortrait.getWidth(), 320 - commanderPortrait.getHeight() + 30 + i * lineHeight, 16777215, 0, 17);
            }
            if (briefingRead) {
                g.drawImage(confirmKeyImage, 0, 320 - confirmKeyImage.getHeight(), 0);
            }
            g.drawString("\u4e0a\u4e0b\u53ef\u4ee5\u9009\u62e9\u5173\u5361", playerPortrait.getWidth() + 10, 295, 0);
        } else if (selectedStage == 2) {
            g.drawImage(playerPortrait, 0, 320 - playerPortrait.getHeight(), 0);
            briefingLines = wrapText(briefingTexts[5], 240 - commanderPortrait.getWidth());
            for (int i = 0; i < briefingLines.length; i++) {
                drawText(g, briefingLines[i], 70 + playerPortrait.getWidth(), 320 - commanderPortrait.getHeight() + 30 + i * lineHeight, 16777215, 0, 17);
            }
            if (briefingRead) {
                g.drawImage(confirmKeyImage, 0, 320 - confirmKeyImage.getHeight(), 0);
            }
            g.drawString("\u4e0a\u4e0b\u53ef\u4ee5\u9009\u62e9\u5173\u5361", playerPortrait.getWidth() + 10, 295, 0);
        } else if (selectedStage == 3) {
            g.drawImage(playerPortrait, 0, 320 - playerPortrait.getHeight(), 0);
            briefingLines = wrapText(briefingTexts[6], 240 - commanderPortrait.getWidth());
            for (int i = 0; i < briefingLines.length; i++) {
                drawText(g, briefingLines[i], 70 + playerPortrait.getWidth(), 320 - commanderPortrait.getHeight() + 30 + i * lineHeight, 16777215, 0, 17);
            }
            if (briefingRead) {
                g.drawImage(confirmKeyImage, 0, 320 - confirmKeyImage.getHeight(), 0);
            }
            g.drawString("\u4e0a\u4e0b\u53ef\u4ee5\u9009\u62e9\u5173\u5361", playerPortrait.getWidth() + 10, 295, 0);
        } else if (selectedStage == 4) {
            g.drawImage(playerPortrait, 0, 320 - playerPortrait.getHeight(), 0);
            briefingLines = wrapText(briefingTexts[7], 240 - commanderPortrait.getWidth());
            for (int i = 0; i < briefingLines.length; i++) {
                drawText(g, briefingLines[i], 70 + playerPortrait.getWidth(), 320 - commanderPortrait.getHeight() + 30 + i * lineHeight, 16777215, 0, 17);
            }
            if (briefingRead) {
                g.drawImage(confirmKeyImage, 0, 320 - confirmKeyImage.getHeight(), 0);
            }
            g.drawString("\u4e0a\u4e0b\u53ef\u4ee5\u9009\u62e9\u5173\u5361", playerPortrait.getWidth() + 10, 295, 0);
        }
        // Number of 20-frame steps in each item's reveal; it must not exceed the table each branch
        // below indexes.
        switch (selectedStage) {
            default:
                break;
            case 0:
                routeRevealSteps = 3;
                break;
            case 1:
                routeRevealSteps = 6;
                break;
            case 2:
                routeRevealSteps = 12;
                break;
            case 3:
                routeRevealSteps = 6;
                break;
            case 4:
                routeRevealSteps = 9;
                break;
        }
        // The step is routeRevealTick / 20 and each step lasts 20 frames. It wraps once it reaches
        // routeRevealSteps, also when a stage with fewer steps comes in, so it runs 0..routeRevealSteps-1.
        if (routeRevealTick / 20 >= routeRevealSteps) {
            routeRevealPaused = true;
            routeRevealTick = 0;
            routeRevealPaused = false;
        } else if (routeRevealPaused) {
        }
        routeRevealTick = !routeRevealPaused ? ++routeRevealTick : routeRevealTick;
        if (selectedStage == 0) {
            if (!routeRevealPaused) {
                // Grows upward from y 191 by 5 px per step. The height term 5 * routeRevealTick / 20
                // grows every 4 frames: routeRevealTick 45 gives y 181, width 8, height 16.
                g.setClip(120, 191 - routeRevealTick / 20 * 5, routeRevealTick / 20 + 6, 5 * routeRevealTick / 20 + 5);
            }
            for (int i = 0; i < routeRevealSteps; i++) {
                g.drawImage(routeDotImages[i], routeLeg1X[i], routeLeg1Y[i], 0);
            }
            // Restores the full-screen clip so later drawing isn't cut off; every branch ends this
            // way.
            g.setClip(0, 0, 240, 320);
        } else if (selectedStage == 1) {
            for (int i = 0; i < 3; i++) {
                g.drawImage(routeDotImages[i], routeLeg1X[i], routeLeg1Y[i], 0);
            }
            if (!routeRevealPaused) {
                // The step indexes the 7-entry routeLeg2X, routeLeg2Y and routeLeg2Pad tables, so routeRevealTick
                // must be below 140 here.
                g.setClip(routeLeg2X[routeRevealTick / 20], routeLeg2Y[routeRevealTick / 20] - 1, routeLeg2X[routeRevealTick / 20] + routeLeg2Pad[routeRevealTick / 20],
                        routeLeg2Y[routeRevealTick / 20] + routeClipExtra);
            }
            for (int i = 0; i < routeRevealSteps; i++) {
                g.drawImage(routeDotImages[i], routeLeg2X[i] - 1, routeLeg2Y[i], 0);
            }
            g.setClip(0, 0, 240, 320);
        } else if (selectedStage == 2) {
            for (int i = 0; i < 3; i++) {
                g.drawImage(routeDotImages[i], routeLeg1X[i], routeLeg1Y[i], 0);
            }
            for (int i = 0; i < 6; i++) {
                g.drawImage(routeDotImages[i], routeLeg2X[i], routeLeg2Y[i], 0);
            }
            if (!routeRevealPaused) {
                // Reveals the routeLeg3X sprites leftward: step 3 gives x 98, width 24, covering the
                // four sprites at 116, 110, 104 and 98.
                g.setClip(116 - routeRevealTick / 20 * 6, 116, 6 + routeRevealTick / 20 * 6, 40);
            }
            for (int i = 0; i < routeRevealSteps; i++) {
                g.drawImage(routeDotImages[i], routeLeg3X[i], routeLeg3Y[i], 0);
            }
            g.setClip(0, 0, 240, 320);
        } else if (selectedStage == 3) {
            for (int i = 0; i < 3; i++) {
                g.drawImage(routeDotImages[i], routeLeg1X[i], routeLeg1Y[i], 0);
            }
            for (int i = 0; i < 6; i++) {
                g.drawImage(routeDotImages[i], routeLeg2X[i], routeLeg2Y[i] - 1, 0);
            }
            for (int i = 0; i < 12; i++) {
                g.drawImage(routeDotImages[i], routeLeg3X[i], routeLeg3Y[i], 0);
            }
            if (!routeRevealPaused) {
                g.setClip(50, 147, routeDotImage.getWidth() + routeRevealTick / 20 * 6, 100 + routeRevealTick / 20);
            }
            for (int i = 0; i < routeRevealSteps; i++) {
                g.drawImage(routeDotImages[i], 50 + i * 6, 147 + i, 0);
            }
            g.setClip(0, 0, 240, 320);
        } else if (selectedStage == 4) {
            for (int i = 0; i < 3; i++) {
                g.drawImage(routeDotImages[i], routeLeg1X[i], routeLeg1Y[i], 0);
            }
            for (int i = 0; i < 6; i++) {
                g.drawImage(routeDotImages[i], routeLeg2X[i], routeLeg2Y[i] - 1, 0);
            }
            for (int i = 0; i < 12; i++) {
                g.drawImage(routeDotImages[i], routeLeg3X[i], routeLeg3Y[i], 0);
            }
            for (int i = 0; i < 7; i++) {
                g.drawImage(routeDotImages[i], 50 + i * 6, 147 + i, 0);
            }
            if (!routeRevealPaused) {
                // The same leftward reveal, starting at x 80 in a 10 px strip at y 174.
                g.setClip(80 - routeRevealTick / 20 * 6, 174, 6 + routeRevealTick / 20 * 6, 10);
            }
            for (int i = 0; i < routeRevealSteps; i++) {
                g.drawImage(routeDotImages[i], 80 - i * 6, 174, 0);
            }
            g.setClip(0, 0, 240, 320);
        }
    }
    
    /**
     * 绘制场景
     */
    void drawTutorial(Graphics graphics) {
        // Clamped before any layer is drawn, so every layer uses the bounded position.
        if (playerY > 290) {
            playerY = 290;
        }
        // Call order is layer order; later calls paint over earlier ones.
        drawStageBackground(graphics);
        if (tutorialCombat) {
            drawEnemies(graphics);
        }
        drawTutorialItem(graphics);
        if (tutorialCombat) {
            drawEnemyBullets(graphics);
        }
        drawTutorialHud(graphics);
        drawPlayerShots(graphics);
        drawPlayer(graphics);
        drawDrones(graphics);
        // Shows the death overlay for 40 frames after playerAlive turns false. Nothing in this method
        // resets deathTimer.
        if (!playerAlive && deathTimer < 40) {
            drawPlayerDeath(graphics);
            deathTimer++;
        }
        if (!statePanelHidden) {
            drawTutorialDialog(graphics);
        }
        if (gameStarted) {
            drawTally(graphics);
        }
    }
    
    /**
     * 绘制往返移动的物品，并检测与玩家的碰撞
     */
    public void drawTutorialItem(Graphics g) {
        // The item bounces: tutorialItemX turns at 30 and 180, and tutorialItemY at 50 and 220. Once inside
        // those ranges it stays at screen x 60..210 and y 100..270, and the 210 cap isn't reached.
        // A starting value of 0 is raised to the lower bound on the first frame.
        if (tutorialItemX == 30) {
            itemMovingRight = true;
        }
        if (tutorialItemX == 180) {
            itemMovingRight = false;
        }
        if (tutorialItemY == 50) {
            itemMovingDown = true;
        }
        if (tutorialItemY == 220) {
            itemMovingDown = false;
        }
        if (itemMovingRight) {
            tutorialItemX = ++tutorialItemX > 210 ? 210 : tutorialItemX;
        } else {
            --tutorialItemX;
            tutorialItemX = tutorialItemX < 30 ? 30 : tutorialItemX;
        }
        if (itemMovingDown) {
            tutorialItemY = ++tutorialItemY > 220 ? 220 : tutorialItemY;
        } else {
            --tutorialItemY;
            tutorialItemY = tutorialItemY < 50 ? 50 : tutorialItemY;
        }
        tutorialItemTick++;
        if (!tutorialItemCaught) {
            // An 18x18 window onto a horizontal strip of frames. Each unit of tutorialItemFrame shifts
            // the strip 18 px left, so 3 shows the fourth frame. Anchor 20 is TOP | LEFT.
            g.setClip(30 + tutorialItemX, 50 + tutorialItemY, 18, 18);
            g.drawImage(powerUpImage, 30 - tutorialItemFrame * 18 + tutorialItemX, 50 + tutorialItemY, 20);
            // Hits within 21 px horizontally and 12 px vertically of the item's top-left corner.
            // tutorialItemCaught then stops both drawing and testing, so only one hit counts until it is
            // cleared.
            if (!itemPickupBlocked && playerAlive && Math.abs(playerX - (30 + tutorialItemX)) <= 21 && Math.abs(playerY - (50 + tutorialItemY)) <= 12) {
                collectPowerUp(tutorialItem);
                invincibilityTimer = 30;
                tutorialItemCaught = true;
            }
        }
        // tutorialItemTick runs 1..5: frames 3 and 4 show itemFrameA, frame 5 shows itemFrameB, then it wraps.
        // tutorialItemFrame was already used above, so the new frame appears on the next call.
        if (tutorialItemTick > 2) {
            tutorialItemFrame = itemFrameA;
        }
        if (tutorialItemTick > 4) {
            tutorialItemFrame = itemFrameB;
            tutorialItemTick = 0;
        }
        // Maps tutorialItem 0..3 to frame pairs 0/1, 2/3, 4/5 and 6/7; other values keep the
        // previous pair. It is set after use, so a change shows one call later.
        switch (tutorialItem) {
            default:
                break;
            case 0:
                itemFrameA = 0;
                itemFrameB = 1;
                break;
            case 1:
                itemFrameA = 2;
                itemFrameB = 3;
                break;
            case 2:
                itemFrameA = 4;
                itemFrameB = 5;
                break;
            case 3:
                itemFrameA = 6;
                itemFrameB = 7;
                break;
        }
        g.setClip(0, 0, 240, 320);
    }
    
    /**
     * 绘制HUD
     */
    void drawTutorialHud(Graphics g) {
        bombBlinkTick++;
        // Slots bombCount+1 to maxBombs get emptyBombSlotImage, and slots 1 to bombCount blink.
        // With bombCount 2 and maxBombs 4, slots 4 and 3 are full. Anchor 36 is BOTTOM |
        // LEFT.
        for (int i = maxBombs; i > bombCount; i--) {
            g.drawImage(emptyBombSlotImage, 240 - moneyPanelImage.getWidth() + 1 + i * fullBombSlotImage.getWidth(), 320 - moneyPanelImage.getHeight() - 2, 36);
        }
        for (int i = bombCount; i > 0; i--) {
            // bombBlinkTick runs 1..5: at 1 fullBombSlotImage is drawn, at 2 nothing, and at 3 to 5
            // fullBombSlotBlinkImage.
            if (bombBlinkTick < 2) {
                g.drawImage(fullBombSlotImage, 240 - moneyPanelImage.getWidth() + i * fullBombSlotImage.getWidth(), 320 - moneyPanelImage.getHeight() - 2, 36);
            }
            if (bombBlinkTick > 2) {
                g.drawImage(fullBombSlotBlinkImage, 240 - moneyPanelImage.getWidth() + i * fullBombSlotImage.getWidth(), 320 - moneyPanelImage.getHeight() - 2, 36);
            }
        }
        if (bombBlinkTick > 4) {
            bombBlinkTick = 0;
        }
        // The bottom panel is skipped once playerY reaches 270.
        if (playerY < 270) {
            g.drawImage(playerHeadImage, 0, 320 - sortieTitleImage.getHeight(), 0);
            g.drawImage(timesSignImage, 60, 320 - sortieTitleImage.getHeight() + 18, 0);
            drawStyledImageFontText(g, String.valueOf(livesLeft), 70, 320 - sortieTitleImage.getHeight() + 18, 0);
            g.setColor(-1);
            g.drawString(pilotName.toString(), 25, 320 - sortieTitleImage.getHeight(), 0);
            if (!cheatActive) {
                g.drawImage(livesIconImage, 45, 320 - sortieTitleImage.getHeight() + 18, 0);
            } else {
                g.drawImage(livesIconImage, 45, 320 - sortieTitleImage.getHeight() + 18, 0);
            }
        }
        // Drawn for a single frame each time bombGaugeVisible is set, since it is cleared below.
        if (bombCount < maxBombs && bombGaugeVisible) {
            // bombEnergy counts in steps of 40; below 40 the fill width is 0.
            bombGaugeSegments = bombEnergy / 40;
            g.setClip(playerX - bombGaugeImage.getWidth() / 2, playerY + playerShipImage.getHeight() + bombGaugeImage.getHeight() / 2, bombGaugeImage.getWidth(), bombGaugeImage.getHeight());
            g.drawImage(bombGaugeImage, playerX - bombGaugeImage.getWidth() / 2, playerY + playerShipImage.getHeight() + bombGaugeImage.getHeight() / 2 - 10, 0);
            // Width is (width / 13) * bombGaugeSegments, so the remainder is dropped first: a 130 px image
            // with bombGaugeSegments 5 shows 50 px.
            g.setClip(playerX - bombGaugeImage.getWidth() / 2, playerY + playerShipImage.getHeight() + bombGaugeImage.getHeight() - 10, bombGaugeImage.getWidth() / 13 * bombGaugeSegments, bombGaugeImage.getHeight() / 2);
            g.drawImage(bombGaugeImage, playerX - bombGaugeImage.getWidth() / 2, playerY + playerShipImage.getHeight() + bombGaugeImage.getHeight() - 10, 0);
            g.setClip(0, 0, 240, 320);
            bombGaugeVisible = false;
        }
        g.setColor(255, 255, 255);
        // Anchor 24 is TOP | RIGHT, so the text ends at the right screen edge.
        g.drawString("\u8bd5\u7ec3\u573a", 240, 0, 24);
    }

    boolean f_confirm;
    private int nextStage = 0;
    byte caretBlinkTick = 0;

    /**
     * The 27th character is a space and the 28th, '<', is the delete cell handled in
     * enterSelectedLetter.
     */
    String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ <";
    public static final Font systemFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    void drawTutorialDialog(Graphics g){
        if (!tutorialIntroDone) {
            g.setColor(257448080);
            g.fillRect(0, 320 - commanderPortrait.getHeight() + 10, 240, commanderPortrait.getHeight() - 10);
            g.setColor(0xFFFFFF);
            // Toggles between 0 and 1 on every paint, so the prompt arrow shows on alternate
            // frames.
            blinkPhase = ++blinkPhase > 1 ? 0 : blinkPhase;
            // tutorialLineIndex indexes tutorialLines directly. Values above 13 draw nothing in this
            // branch.
            if (tutorialLineIndex <= 13) {
                if (tutorialLineIndex == 4 || tutorialLineIndex == 11 || tutorialLineIndex == 13) {
                    g.drawImage(playerPortrait, 0, 320 - playerPortrait.getHeight(), 0);
                    wrappedLines = wrapText(tutorialLines[tutorialLineIndex], 130);

                    for(int index = 0; index < wrappedLines.length; ++index) {
                        // Anchor 17 is TOP|HCENTER, so x is the centre of each wrapped line.
                        drawText(g, wrappedLines[index], 70 + playerPortrait.getWidth(), 320 - commanderPortrait.getHeight() + 30 + index * lineHeight, 16777215, 0, 17);
                    }

                    if (blinkPhase == 1) {
                        g.drawImage(continueArrowImage, 225, 308, 0);
                    }
                } else {
                    g.drawImage(commanderPortrait, 240 - commanderPortrait.getWidth(), 320 - commanderPortrait.getHeight(), 0);
                    wrappedLines = wrapText(tutorialLines[tutorialLineIndex], 100);

                    for(int index = 0; index < wrappedLines.length; ++index) {
                        drawText(g, wrappedLines[index], 70, 320 - commanderPortrait.getHeight() + 30 + index * lineHeight, 16777215, 0, 17);
                    }

                    if (blinkPhase == 1) {
                        g.drawImage(continueArrowImage, 240 - commanderPortrait.getWidth() - 15, 308, 0);
                    }
                }
            }
        } else if (!allItemsCaught) {
            // Only one cleared flag is consumed per paint, in the order A, B, C. Each one selects
            // tutorialItem 1..3 and resets the cursor offsets. D then latches allItemsCaught, which
            // ends this chain.
            if (caughtPowerItem) {
                tutorialItem = 1;
                tutorialItemX = 0;
                tutorialItemY = 0;
                caughtPowerItem = false;
                tutorialItemCaught = false;
            } else if (caughtRedItem) {
                tutorialItem = 2;
                tutorialItemX = 0;
                tutorialItemY = 0;
                caughtRedItem = false;
                tutorialItemCaught = false;
            } else if (caughtGoldItem) {
                tutorialItem = 3;
                tutorialItemX = 0;
                tutorialItemY = 0;
                caughtGoldItem = false;
                tutorialItemCaught = false;
            } else if (caughtBlueItem) {
                allItemsCaught = true;
            }
        } else if (!tutorialCombat) {
            // This counts paints. Only the exact value 100 resets tutorialLineIndex and shows the banner,
            // so it fires once.
            ++tutorialWaitTicks;
            if (tutorialWaitTicks == 100) {
                bannerHidden = false;
                tutorialLineIndex = 0;
            }

            blinkPhase = ++blinkPhase > 1 ? 0 : blinkPhase;
            switch (tutorialLineIndex) {
                case 0:
                    g.setColor(257448080);
                    g.fillRect(0, 320 - commanderPortrait.getHeight() + 10, 240, commanderPortrait.getHeight() - 10);
                    g.setColor(0xFFFFFF);
                    g.drawImage(commanderPortrait, 240 - commanderPortrait.getWidth(), 320 - commanderPortrait.getHeight(), 0);
                    g.drawString(tutorialLines[5], 2, 320 - commanderPortrait.getHeight() + 30, 0);
                    if (blinkPhase == 1) {
                        g.drawImage(continueArrowImage, 240 - commanderPortrait.getWidth() - 15, 308, 0);
                    }
                    break;
                case 1:
                    g.setColor(257448080);
                    g.fillRect(0, 320 - commanderPortrait.getHeight() + 10, 240, commanderPortrait.getHeight() - 10);
                    g.setColor(0xFFFFFF);
                    g.drawImage(playerPortrait, 0, 320 - playerPortrait.getHeight(), 0);
                    if (!tutorialCombat) {
                        g.drawImage(confirmKeyImage, 0, 320 - confirmKeyImage.getHeight(), 0);
                        g.drawString("不明白", 240 - font.stringWidth("不明白") - 2, 300, 0);
                    } else if (blinkPhase == 1) {
                        g.drawImage(continueArrowImage, 120, 308, 0);
                    }
            }
        } else if (tutorialCombat) {
            // Cycles through 0, 1 and 2, so in this branch the arrow shows one frame in three.
            blinkPhase = ++blinkPhase > 2 ? 0 : blinkPhase;
            if (tutorialLineIndex <= 13) {
                g.setColor(257448080);
                g.fillRect(0, 320 - commanderPortrait.getHeight() + 10, 240, commanderPortrait.getHeight() - 10);
                g.setColor(0xFFFFFF);
                if (tutorialLineIndex == 4 || tutorialLineIndex == 11 || tutorialLineIndex == 13) {
                    g.drawImage(playerPortrait, 0, 320 - playerPortrait.getHeight(), 0);
                    wrappedLines = wrapText(tutorialLines[tutorialLineIndex], 100);
                    for(int index = 0; index < wrappedLines.length; ++index) {
                        drawText(g, wrappedLines[index], 90 + playerPortrait.getWidth(), 320 - commanderPortrait.getHeight() + 50 + index * lineHeight, 16777215, 0, 17);
                    }

                    if (blinkPhase == 1) {
                        g.drawImage(continueArrowImage, 230, 308, 0);
                    }
                } else {
                    g.drawImage(commanderPortrait, 240 - commanderPortrait.getWidth(), 320 - commanderPortrait.getHeight(), 0);
                    wrappedLines = wrapText(tutorialLines[tutorialLineIndex], 100);
                    for(int index = 0; index < wrappedLines.length; ++index) {
                        drawText(g, wrappedLines[index], 70, 320 - commanderPortrait.getHeight() + 30 + index * lineHeight, 16777215, 0, 17);
                    }
                    if (blinkPhase == 1) {
                        g.drawImage(continueArrowImage, 240 - commanderPortrait.getWidth() - 15, 308, 0);
                    }
                }
            }
        }
    }

    /**
     * 画名字输入画面
     * @param g Graphics
     */
    void drawNameInput(Graphics g) {
        try {
            g.setColor(257448080);
            g.fillRect(0, 0, 240, 320);
            g.setClip(0, 0, 240, 320);
            g.setClip(0, 0, 240, 320);
            g.setColor(0);
            g.fillRect(48, 40, 136, 20);
            g.setFont(font);
            g.setColor(0xFFFFFF);
            g.drawRect(48, 40, 136, 20);
            g.drawString(pilotName.toString(), 55, 41, 0);
            // 30 + 20 + 5 = 55, the x where the text starts. The caret sits right after the typed
            // text, at x 55 for an empty buffer.
            int caretX = 30 + g.getFont().stringWidth(pilotName.toString()) + 20 + 5;
            // 闪烁的光标
            if (caretBlinkTick++ > 1) {
                g.drawLine(caretX, 42, caretX, g.getFont().getHeight() + 40 - 3);
            }
            if (caretBlinkTick > 3) {
                caretBlinkTick = 0;
            }
            int charIndex = 0;
            g.setFont(font);
            // A 4x7 grid holds the 28 alphabet characters. charIndex walks them in row order,
            // matching the index used in enterSelectedLetter.
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 7; col++) {
                    if (row * 6 + col < 28) {
                        String letter = alphabet.substring(charIndex, charIndex + 1);
                        charIndex++;
                        int letterX = 60 + col * 19;
                        int letterY = 145 + row * 20;
                        g.setColor(0xFFFFFF);
                        g.drawString(letter, letterX, letterY, 17);
                    }
                }
            }
            g.setColor(0xFFFFFF);
            g.drawString("", 195, 141, 17);
            // The selection box uses the same 19-pixel column and 20-pixel row pitch as the
            // letters, so it tracks the cursor cell.
            int selectX = 60 + cursorCol * 19;
            int selectY = 156 + cursorRow * 20 - 3;
            g.setColor(0xFFFFFF);
            g.drawRoundRect(selectX - 9 + 1, selectY - 6, 15, 12, 4, 4);
            g.setColor(0xFFFFFF);
            // Anchor 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT, which pins the two labels to the
            // screen's bottom corners.
            g.drawString("完成", 2, 320, 36);
            g.drawString("返回", 240, 320, 40);
        } catch (Exception e) {}
    }

    private void enterSelectedLetter() {
        String letters = this.alphabet;
        if (cursorRow * 5 + cursorCol < 28) {
            // 最后一格是删除键
            if (cursorCol == 6 && cursorRow == 3) {
                // Deleting from an empty buffer does nothing, so the '<' cell never appends a
                // character itself.
                if (pilotName.length() > 0) {
                    pilotName.deleteCharAt(pilotName.length() - 1);
                }
            } else if (pilotName.length() < 5) {
                // The index col + row * 7 matches the drawing order. Input is capped at 5
                // characters, and further presses are ignored.
                pilotName.append(letters.charAt(cursorCol + cursorRow * 7));
            }
        }
    }

    protected void resetPlayerState() {
        stageNumber = 0;
        // Copies the persisted settings into the per-run fields. The player starts at y 340, below
        // the 320-pixel-high screen.
        livesLeft = maxLives;
        // bombsAtStart keeps the starting bomb count after bombCount begins to change.
        bombsAtStart = bombCount = maxBombs;
        weaponType = startWeapon;
        powerLevel = startPower;
        playerX = 120;
        playerY = 340;
    }

    protected void prepareGame() {
        loadStageImages();
        resetPlayerState();
        resetRound();
        loadStageBackground();
    }

    // 用图片字库逐字绘制，每个字符裁剪出图片中对应的一格
    void drawImageFontText(Graphics g, String text, int x, int y) {
        for (int index = 0; index < text.length(); index++) {
            // A one-character String hashes to its char code, so code - 16 equals char - 48. The
            // ten-cell strip therefore starts at '0'. For '7' (55), code is 23, the image shifts
            // left by 7 * glyphWidth, and glyph 7 lands under the clip.
            int code = text.substring(index, index + 1).hashCode() - 32;
            // This overwrites the shared glyphWidth field with the glyph width: one tenth of the
            // strip width.
            glyphWidth = stageClearDigitsImage.getWidth() / 10;
            int charX = x + index * glyphWidth;
            int charY = y;
            // The clip is one glyph wide and half the image high, so only the top row of glyphs
            // shows.
            g.setClip(charX, charY, glyphWidth, stageClearDigitsImage.getHeight() / 2);
            g.drawImage(stageClearDigitsImage, charX - (code - 16) * glyphWidth, charY, 0x10 | 4);
        }
        // Resets the clip to the full 240x320 screen. Without this, later drawing would stay
        // confined to the last glyph cell.
        g.setClip(0, 0, 240, 320);
    }

    // style 为 0 时用 lifeDigitsImage 字库，为 1 时用 moneyDigitsImage 字库
    void drawStyledImageFontText(Graphics g, String text, int x, int y, int style) {
        for (int index = 0; index < text.length(); index++) {
            int code = text.substring(index, index + 1).hashCode() - 32;
            // Glyph width always comes from lifeDigitsImage, for both styles.
            glyphWidth = lifeDigitsImage.getWidth() / 10;
            int charX = x + index * glyphWidth;
            int charY = y;
            // A style other than 0 or 1 draws nothing for that character.
            if (style == 0) {
                g.setClip(charX, charY, glyphWidth, lifeDigitsImage.getHeight());
                g.drawImage(lifeDigitsImage, charX - (code - 16) * glyphWidth, charY, 0x10 | 4);
            } else if (style == 1) {
                g.setClip(charX, charY, glyphWidth, moneyDigitsImage.getHeight());
                g.drawImage(moneyDigitsImage, charX - (code - 16) * glyphWidth, charY, 0x10 | 4);
            }
        }
        g.setClip(0, 0, 240, 320);
    }

    void drawStageDialog(Graphics g, int chapter) {
        g.setClip(0, 0, 240, 320);
        // After the first pass this cycles between 1 and 2, so the arrow shows on alternate
        // frames.
        blinkPhase = ++blinkPhase > 2 ? 1 : blinkPhase;
        // In each chapter, dialogLine picks the line. Some indices use the bottom banner layout
        // and the rest use a mid-screen panel four lines tall at y 120. Past the last index,
        // bannerHidden is set instead of drawing.
        if (chapter == 1) {
            if (dialogLine <= 3) {
                if (dialogLine >= 1 && dialogLine <= 2) {
                    g.setColor(257448080);
                    g.fillRect(0, 320 - commanderPortrait.getHeight() + 10, 240, commanderPortrait.getHeight() - 10);
                    g.drawImage(playerPortrait, 0, 320 - playerPortrait.getHeight(), 0);
                    g.setColor(0xFFFFFF);
                    wrappedLines = wrapText(stage1Dialog[dialogLine], 100);
                    for (int index = 0; index < wrappedLines.length; index++) {
                        drawText(g, wrappedLines[index], 70 + playerPortrait.getWidth(), 320 - commanderPortrait.getHeight() + 30 + index * lineHeight, 16777215, 0,
                                17);
                    }
                    if (blinkPhase == 1) {
                        g.drawImage(continueArrowImage, 225, 308, 0);
                    }
                } else {
                    g.setColor(257448080);
                    g.fillRect(0, 120, 240, 4 * lineHeight);
                    g.setColor(0xFFFFFF);
                    g.drawImage(bossImage1, 0, 120 - bossImage1.getHeight(), 0);
                    wrappedLines = wrapText(stage1Dialog[dialogLine], 200);
                    for (int index = 0; index < wrappedLines.length; index++) {
                        drawText(g, wrappedLines[index], 110, 140 + index * lineHeight, 16777215, 0, 17);
                    }
                    if (blinkPhase == 1) {
                        g.drawImage(continueArrowImage, 230, 165, 0);
                    }
                }
            } else {
                bannerHidden = true;
            }
        } else if (chapter == 2) {
            if (dialogLine <= 7) {
                if (dialogLine != 1 && dialogLine != 3 && dialogLine != 7) {
                    g.setColor(257448080);
                    g.fillRect(0, 120, 240, 4 * lineHeight);
                    g.setColor(0xFFFFFF);
                    g.drawImage(bossImage2, 0, 120 - bossImage1.getHeight(), 0);
                    wrappedLines = wrapText(stage2Dialog[dialogLine], 200);
                    for (int index = 0; index < wrappedLines.length; index++) {
                        drawText(g, wrappedLines[index], 110, 140 + index * lineHeight, 16777215, 0, 17);
                    }
                    if (blinkPhase == 1) {
                        g.drawImage(continueArrowImage, 230, 165, 0);
                    }
                } else {
                    g.setColor(257448080);
                    g.fillRect(0, 320 - commanderPortrait.getHeight() + 10, 240, commanderPortrait.getHeight() - 10);
                    g.drawImage(playerPortrait, 0, 320 - playerPortrait.getHeight(), 0);
                    g.setColor(0xFFFFFF);
                    wrappedLines = wrapText(stage2Dialog[dialogLine], 100);
                    for (int index = 0; index < wrappedLines.length; index++) {
                        drawText(g, wrappedLines[index], 70 + playerPortrait.getWidth(), 320 - commanderPortrait.getHeight() + 30 + index * lineHeight, 16777215, 0,
                                17);
                    }
                    if (blinkPhase == 1) {
                        g.drawImage(continueArrowImage, 225, 308, 0);
                    }
                }
            } else {
                bannerHidden = true;
            }
        } else if (chapter == 3) {
            if (dialogLine <= 4) {
                if (dialogLine != 1 && dialogLine != 2 && dialogLine != 4) {
                    g.setColor(257448080);
                    g.fillRect(0, 120, 240, 4 * lineHeight);
                    g.setColor(0xFFFFFF);
                    g.drawImage(bossImage3, 0, 120 - bossImage1.getHeight(), 0);
                    wrappedLines = wrapText(stage3Dialog[dialogLine], 200);
                    for (int index = 0; index < wrappedLines.length; index++) {
                        drawText(g, wrappedLines[index], 110, 140 + index * lineHeight, 16777215, 0, 17);
                    }
                    if (blinkPhase == 1) {
                        g.drawImage(continueArrowImage, 230, 165, 0);
                    }
                } else {
                    g.setColor(257448080);
                    g.fillRect(0, 320 - commanderPortrait.getHeight() + 10, 240, commanderPortrait.getHeight() - 10);
                    g.drawImage(playerPortrait, 0, 320 - playerPortrait.getHeight(), 0);
                    g.setColor(0xFFFFFF);
                    wrappedLines = wrapText(stage3Dialog[dialogLine], 100);
                    for (int index = 0; index < wrappedLines.length; index++) {
                        drawText(g, wrappedLines[index], 90 + playerPortrait.getWidth(), 320 - commanderPortrait.getHeight() + 50 + index * lineHeight, 16777215, 0,
                                17);
                    }
                    if (blinkPhase == 1) {
                        g.drawImage(continueArrowImage, 225, 308, 0);
                    }
                }
            } else {
                bannerHidden = true;
            }
        } else if (chapter == 4) {
            if (dialogLine <= 7) {
                if (dialogLine != 1 && dialogLine != 4 && dialogLine != 7) {
                    g.setColor(257448080);
                    g.fillRect(0, 120, 240, 4 * lineHeight);
                    g.setColor(0xFFFFFF);
                    g.drawImage(bossImage4, 0, 120 - bossImage1.getHeight(), 0);
                    wrappedLines = wrapText(stage4Dialog[dialogLine], 200);
                    for (int index = 0; index < wrappedLines.length; index++) {
                        drawText(g, wrappedLines[index], 110, 140 + index * lineHeight, 16777215, 0, 17);
                    }
                    if (blinkPhase == 1) {
                        g.drawImage(continueArrowImage, 230, 165, 0);
                    }
                } else {
                    g.setColor(257448080);
                    g.fillRect(0, 320 - commanderPortrait.getHeight() + 10, 240, commanderPortrait.getHeight() - 10);
                    g.drawImage(playerPortrait, 0, 320 - playerPortrait.getHeight(), 0);
                    g.setColor(0xFFFFFF);
                    wrappedLines = wrapText(stage4Dialog[dialogLine], 100);
                    for (int index = 0; index < wrappedLines.length; index++) {
                        drawText(g, wrappedLines[index], 70 + playerPortrait.getWidth(), 320 - commanderPortrait.getHeight() + 30 + index * lineHeight, 16777215, 0,
                                17);
                    }
                    if (blinkPhase == 1) {
                        g.drawImage(continueArrowImage, 225, 308, 0);
                    }
                }
            } else {
                bannerHidden = true;
            }
        }
    }

    public void saveGameRecord() {
        DataOutputStream stateOut = null;
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("LD", true);
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            stateOut = new DataOutputStream(byteOut);
            // write(int) keeps only the low 8 bits, so each of these six values must stay within
            // 0..255 to read back unchanged. The field order here must match loadGameRecord exactly.
            stateOut.write(startPower);
            stateOut.write(startWeapon);
            stateOut.write(selectedStage);
            stateOut.write(stageNumber);
            stateOut.write(maxLives);
            stateOut.write(maxBombs);
            stateOut.writeBoolean(gameStarted);
            stateOut.writeBoolean(briefingRead);
            stateOut.writeBoolean(runInProgress);
            byte[] finalData = byteOut.toByteArray();

            // RMS numbers the first record added to an empty store as 1. This branch overwrites
            // record 1 and assumes it is still that record.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, finalData, 0, finalData.length);
            } else {
                store.addRecord(finalData, 0, finalData.length);
            }
            byteOut.close();
        } catch (Exception e) {
            System.out.println("Can't save Role RMS");
        } finally {
            try {
                store.closeRecordStore();
            } catch (Exception ignore) {
            }
        }
    }

    public void loadGameRecord() {

        RecordStore store = null;
        try {
            // The store is created if absent, so a first run finds no records and keeps the field
            // defaults.
            store = RecordStore.openRecordStore("LD", true);
            if (store.getNumRecords() > 0) {
                ByteArrayInputStream byteIn = new ByteArrayInputStream(store.getRecord(1));
                DataInputStream stateIn = new DataInputStream(byteIn);
                // read() returns one unsigned byte (0..255), or -1 if the record is shorter than
                // expected. The fields are read in the order saveGameRecord writes them.
                startPower = stateIn.read();
                startWeapon = stateIn.read();
                selectedStage = stateIn.read();
                stageNumber = stateIn.read();
                maxLives = stateIn.read();
                maxBombs = stateIn.read();
                gameStarted = stateIn.readBoolean();
                briefingRead = stateIn.readBoolean();
                runInProgress = stateIn.readBoolean();
                stateIn.close();
                byteIn.close();
            }
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Can't load Role RMS");
        }
    }

    /**
     * 画退出提示确认框
     * @param g Graphics
     */
    public void drawExitConfirm(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(0xffffff);
        // The right shift halves the free space, which centres the image on the 240x320 screen.
        g.drawImage(exitBackgroundImage, (240 - exitBackgroundImage.getWidth()) >> 1, (320 - exitBackgroundImage.getHeight()) >> 1, 0);
        g.drawString("是否退出？",
                     (240 - font.stringWidth("退出游戏？")) >>
                     1, 145, 0);
        g.drawString("是", 0, 295, 0);
        g.drawString("否", 240 - font.stringWidth("回") - 2, 295, 0);
    }

    /**
     * 画更多游戏画面
     * @param g Graphics
     */
    public void drawMoreMenu(Graphics g) {
        String[] more = {"更多精彩游戏", "尽在游戏频道", "wap.games.example"};
        final Font oldFont = g.getFont();
        g.setFont(systemFont);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(0xffffff);
        g.drawImage(exitBackgroundImage, (240 - exitBackgroundImage.getWidth()) >> 1, (320 - exitBackgroundImage.getHeight()) >> 1, 0);
        for (int i = 0; i < more.length; i++) {
            g.drawString(more[i], (240 - font.stringWidth(more[i])) >> 1, 140 + (i * 26), 0);
        }
        g.setColor(0xffffff);
        g.drawString("确定", 0, 295, 0);
        g.drawString("退出", 240 - font.stringWidth("退出") - 2, 295, 0);
        // Restores the caller's font, since systemFont was set only for this screen.
        g.setFont(oldFont);

        // The exit and more actions run only while currentScreen is 123.
        switch (currentScreen) {
        case 123:
            switch (pendingKey) {
            case -7:
                try {
                    appRunning = false;
                    ownerMidlet.destroyApp(false);
                    ownerMidlet.notifyDestroyed();

                } catch (Exception e) {}
                // Setting 8888 moves pendingKey to the default case, so the action does not run
                // again on the next paint.
                pendingKey = 8888;
                return;
            case -6:
                try {
                    M.midlet.more();
                    appRunning = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pendingKey = 8888;
                return;
            default:
                return;
            }
        default:
            break;
        }
    }

    /**
     * 画菜单确认框
     * @param g Graphics
     */

    public void drawBackToMenuConfirm(Graphics g) {
        // font2 is FACE_SYSTEM, STYLE_BOLD, SIZE_MEDIUM. It is only measured to place the labels
        // and is never set on g.
        final Font font2 = Font.getFont(0, 1, 0);
        g.setClip(0, 0, 240, 320);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(0xffffff);
        g.drawString("确认回菜单", 120, 160, 17);
        g.drawString("是", 2, 320 - font2.getHeight(), 0);
        g.drawString("否", 240 - font2.stringWidth("否"),
                     320 - font2.getHeight(), 0);
    }

    /**
     * 画暂停画面
     * @param g Graphics
     */

    public void drawResumePrompt(Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(0xffffff);
        g.drawString("游戏暂停", 120, 160, 17);
        g.drawString("按左软键继续", 120, 180, 17);
        g.drawString("返回", 0, 295, 0);
    }


	final int[] bossFrameWidths = { 0, 88, 179, 97, 247 };

	final int[] bossFrameHeights = { 0, 71, 60, 126, 127 };

	private int bossAttackTimer = 0;

	private int lastKey = 0;

	public final int SCREEN_CENTER_Y = 60;

	public static boolean soundAccepted = false;

	private void loadPauseMenuImages(int mode) {
		// Mode 0 always allocates new arrays, so the null checks always pass. Any other mode
		// clears entries and needs the arrays to exist already.
		if (mode == 0) {
			try {
				pauseMenuItemImages = new Image[5];
				pauseMenuSelectedImages = new Image[5];
				for (int i = 0; i < pauseMenuItemImages.length; i++) {
					if (pauseMenuItemImages[i] == null)
						pauseMenuItemImages[i] = Image.createImage("/imenu" + i
								+ ".png");
					if (pauseMenuSelectedImages[i] == null)
						pauseMenuSelectedImages[i] = Image.createImage("/imenu0" + i
								+ ".png");
				}
				pauseMenuBackground = Image.createImage("/imenuBack.png");
			}

			catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			for (int i = 0; i < pauseMenuItemImages.length; i++) {
				pauseMenuItemImages[i] = null;
				pauseMenuSelectedImages[i] = null;
			}
			pauseMenuBackground = null;
		}
	}

	public Image[] pauseMenuItemImages;

	public Image[] pauseMenuSelectedImages;

	public Image pauseMenuBackground = null;

	public void drawPauseMenu(Graphics g) {

		g.drawImage(pauseMenuBackground, 120, 160, 3);
		for (int i = 0; i < 5; i++) {
			g.drawImage(pauseMenuItemImages[i], 120, 66 + i * 42, 17);
		}
		// pauseMenuChoice must be 0 to 4. The highlight frame sits 10 px above its row, e.g. choice 2
		// gives row y 150 and highlight y 140.
		g.drawImage(pauseMenuSelectedImages[pauseMenuChoice], 120, 66 + pauseMenuChoice * 42 - 10,
				17);

		// The timer only advances once something else has raised it to 30. It then shows the label
		// until it passes 60 and wraps to 0.
		if (savedNoticeTimer >= 30) {
			drawNoticeBox("保存成功", 5, 50, 230, 30, 0, -1, g);

			savedNoticeTimer++;
			if (savedNoticeTimer > 60)
				savedNoticeTimer = 0;
		}

		g.drawImage(backKeyImage, 240 - backKeyImage.getWidth(), 320 - backKeyImage.getHeight(),
				0);

		g.drawImage(confirmKeyImage, 0, 320 - confirmKeyImage.getHeight(), 0);

	}

	private void drawSoftKeys(String leftKey, String rightKey,
			int activeColor, Graphics g) {
		g.setColor(activeColor);
		if (leftKey != null) {
			g.drawString(leftKey, 2, 318, Graphics.BOTTOM | Graphics.LEFT);
		}
		if (rightKey != null) {
			g.drawString(rightKey, 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	private int storyTick = 0;

	private void drawSoundMenu(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);

		g.setColor(0xa62aa2);
		g
				.drawString("音乐："
						+ (musicOn ? "开启" : "关闭"),
						120, 20, 17);

		drawSoftKeys("确定", "返回", -1, g);
	}

	private void drawNoticeBox(String text, int x, int y, int width, int height,
			int bgColor, int borderColor, Graphics g) {
		// The clip is reset to the full 240x320 screen afterwards, so any clip the caller had set
		// is lost.
		g.setClip(x, y, width, height);

		g.setColor(bgColor);

		g.fillRect(x, y, width, height);

		g.setColor(borderColor);

		g.drawRect(x, y, width, height);

		g.setColor(borderColor);

		g.drawString(text, x + (width >> 1), y + ((height
				- Font.getDefaultFont().getHeight()) >> 1), 17);

		g.setClip(0, 0, 240, 320);
	}

	private void loadStoryImages(int style) {
		// Style 0 needs storyPanelImages to be non-null. The release path below sets it to null.
		if (style == 0) {
			try {
				for (int i = 0; i < storyPanelImages.length; i++) {
					storyPanelImages[i] = Image
							.createImage("/dh_" + i + ".png");
				}

				storyBackground = Image.createImage("/h_Back.png");
			}

			catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			for (int i = 0; i < storyPanelImages.length; i++) {
				storyPanelImages[i] = null;
			}

			storyBackground = null;

			storyPanelImages = null;

			System.gc();
		}
	}

	private void drawStory(Graphics g) {

		drawBackground(g);
		// storyTick counts frames. Panels enter at 10, 40 and 70 and stills appear at 120, 150 and
		// 180. Text scrolls after 240.
		if (storyTick > 240) {
			g.drawImage(storyBackground, 0, 0, 0);

			String[] strList = wrapText(storyText, 120);

			g.setColor(0xffffff);
			for (int i = 0; i < strList.length; i++) {
				g.drawString(strList[i], 120, 320 - storyScrollY
						+ (font.getHeight() + 2) * i, 17);
			}
			storyScrollY++;

			// The end test uses a spacing of font height + 5, larger than the + 2 used to draw.
			// With height 12 and 10 lines, the last line is at y 446 - offset, and the scroll ends
			// once the offset exceeds 490, leaving that line fully above the screen.
			if (storyScrollY > 320 + (font.getHeight() + 5) * strList.length) {
				loadStoryImages(-1);
				storyTick = 0;
				storySlideStep = 0;
				setScreen(1);
				return;
			}

			g.drawString("跳过", 0, 320 - lineHeight, 0);

			// The left soft key skips the story. pendingKey is overwritten so the same press is
			// not handled again.
			if (pendingKey == -6) {
				pendingKey = 988;
				loadStoryImages(-1);
				storyTick = 0;
				storySlideStep = 0;
				setScreen(1);
			}
			return;
		}

		if (storyTick > 10) {
			if (storyPanelSlide[0] < 240) {
				// The step grows by 8 each frame, so the panel accelerates: 0, 8, 24, 48, 80, 120,
				// 168, 224, then it is clamped to 240 on the ninth frame. storySlideStep is shared by
				// all three panels and restarts at 0 when one lands.
				storyPanelSlide[0] += storySlideStep;
				storySlideStep += 8;
				if (storyPanelSlide[0] >= 240) {
					storyPanelSlide[0] = 240;
					storySlideStep = 0;
				}
			}

			g.drawImage(storyPanelImages[0], -240 + storyPanelSlide[0], 0, 0);
		}
		if (storyTick > 40) {

			if (storyPanelSlide[1] < 240) {
				storyPanelSlide[1] += storySlideStep;
				storySlideStep += 8;
				if (storyPanelSlide[1] > 240) {
					storyPanelSlide[1] = 240;
					storySlideStep = 0;
				}
			}
			g.drawImage(storyPanelImages[1], 240 - storyPanelSlide[1], 82, 0);
		}

		if (storyTick > 70) {

			if (storyPanelSlide[2] < 240) {
				storyPanelSlide[2] += storySlideStep;
				storySlideStep += 8;
				if (storyPanelSlide[2] >= 240) {
					storyPanelSlide[2] = 240;
					storySlideStep = 0;
				}
			}

			g.drawImage(storyPanelImages[2], -240 + storyPanelSlide[2], 210, 0);
		}

		if (storyTick > 120) {
			g.drawImage(storyPanelImages[3], 0, 0, 0);
		}

		if (storyTick > 150) {
			g.drawImage(storyPanelImages[4], 240, 80, 24);
		}

		if (storyTick > 180) {
			g.drawImage(storyPanelImages[5], 30, 220, 0);
		}

		storyTick++;
	}

	private int[] storyPanelSlide = new int[3];

	Image[] storyPanelImages = new Image[6];

	Image storyBackground = null;

	private int storySlideStep = 0;

	int storyScrollY = 0;

	public boolean staticLogoMode;

	public boolean soundAnswered;

	public boolean logoAnimPlaying = true;

	public boolean logoShowing = true;

	public boolean soundPromptShowing = true;

	public int logoTick;

	Image gameLogoImage;

	Image soundPromptImage;

	public int screenWidth;

	public int screenHeight;

	public int leftSoftKeyCode = 6;

	public int rightSoftKeyCode = 7;

	Image logoAnimBackground = null;

	Image[] logoFrames;

	int logoAnimTick;

	public static int logoAnimRow = 0;

	Image logoAltFrame1 = null;

	Image logoAltFrame2 = null;

	int[] logoColumnX = { 48, 120, 190 };

	int logoBaseY = 72;

	public void loadLogoImages() {

		screenWidth = 240;

		screenHeight = 320;
		try {

			gameLogoImage = Image.createImage("/gameLogo.png");
			logoAnimBackground = Image.createImage("/d_bg.png");
			soundPromptImage = Image.createImage("/d_soundAsk.png");
			logoFrames = new Image[6];
			for (int i = 0; i < logoFrames.length; i++) {
				logoFrames[i] = Image.createImage("/logo" + i + ".png");
			}

			logoAltFrame1 = Image.createImage("/logo51.png");
			logoAltFrame2 = Image.createImage("/logo52.png");

		} catch (Exception e) {
			System.out.println("there is a error when init");
		}

		// screenWidth and screenHeight hold the screen size. At 240 wide this gives buttons at x 48, 120
		// and 190, and logoBaseY = 160 - 80 = 80.
		int buttonSpacing = (screenWidth == 240) ? 70 : 53;
		logoColumnX[0] = (screenWidth / 2) - (buttonSpacing + 2);
		logoColumnX[1] = (screenWidth / 2);
		logoColumnX[2] = (screenWidth / 2) + buttonSpacing;

		logoBaseY = (screenHeight / 2) - 80;
	}

	public void drawLogoSequence(Graphics g) {
		// Logo thresholds: frames 1 to 20 show gameLogoImage, 21 to 40 logoFrames[2], and 41 to 70
		// logoFrames[4]. After 70 these images are released.
		if (staticLogoMode) {
			logoTick++;

			g.setClip(0, 0, screenWidth, screenHeight);
			System.out.println("sound_index= " + logoTick);

			if (logoTick > 70) {

				gameLogoImage = null;

				logoFrames[4] = null;

				logoFrames[2] = null;

				logoAnimRow = 0;

			} else if (logoTick > 40) {
				g.setColor(0xffffff);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g
						.drawImage(logoFrames[4], screenWidth / 2,
								(screenHeight / 2) - 10, 3);

			} else if (logoTick > 20) {
				g.setColor(0xffffff);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g
						.drawImage(logoFrames[2], screenWidth / 2,
								(screenHeight / 2) - 10, 3);

			} else if (logoTick > 0) {
				g.setColor(0);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g.drawImage(gameLogoImage, screenWidth / 2,
						(screenHeight / 2) - 20, 3);

			}
		}

		else {
			g.setClip(0, 0, screenWidth, screenHeight);

			// The phases run in order, each gated by a flag that its own phase clears: logo for 20
			// frames, then the sound prompt until a soft key, then the animation, then the
			// hand-off.
			if (logoShowing) {
				g.setColor(0);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g.drawImage(gameLogoImage, screenWidth / 2,
						(screenHeight / 2) - 20, 3);

				if (logoShowing == true) {
					logoTick++;

					if (logoTick > 20) {
						logoShowing = false;
						logoTick = 0;
					}
				}

			} else if (soundPromptShowing) {
				g.setColor(0);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g.drawImage(gameLogoImage, screenWidth / 2,
						(screenHeight / 2) - 20, 3);
				logoTick++;
				g.setColor(0xff0000);
				g.drawImage(soundPromptImage, 0, screenHeight, 36);

				// Left soft key turns sound on, right soft key leaves it off
				if (Math.abs(pendingKey) == leftSoftKeyCode) {
					musicOn = true;
					soundAnswered = true;
					logoAnimPlaying = true;
					soundPromptShowing = false;
					gameLogoImage = null;
					soundAccepted = true;
					soundPromptImage = null;
					playMusic(1, 0);
					// The answer is consumed, so the story's skip test does not take this press.
					pendingKey = 988;
					System.out.println("播放声音");
				} else if (Math.abs(pendingKey) == rightSoftKeyCode) {
					musicOn = false;
					soundAnswered = true;
					logoAnimPlaying = true;
					soundPromptShowing = false;
					gameLogoImage = null;
					soundPromptImage = null;

				}
			} else if (logoAnimPlaying) {
				logoAnimTick++;

				if (logoAnimTick % 2 == 0) {
					logoAnimRow++;
				}

				// This stops one row early so drawLogoAnimation never reads past the last row of
				// logoAnimTable.
				if (logoAnimRow >= logoAnimTable.length - 1) {
					logoAnimPlaying = false;
					logoTick = 0;
				}

				drawLogoAnimation(g);
			} else {
				g.setColor(0);
				g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
				drawLogoAnimation(g);

				logoTick++;
				System.out.println("sound_index= " + logoTick);
				// Past 70 frames the hand-off happens regardless of player state. The images are
				// nulled, so this branch must not draw again afterwards.
				if (logoTick > 70) {

					hideArmed = true;
					setScreen(78);
					if (musicOn) {
						playMusic(-1, 1);
					}
					gameLogoImage = null;
					soundPromptImage = null;
					logoAnimBackground = null;
					logoFrames = null;
					logoAltFrame1 = null;
					logoAltFrame2 = null;
					logoAnimRow = 0;

				}

				if (logoTick > 30) {
					// soundPlayer must be non-null here once 30 frames have passed.
					if (soundAnswered) {

						// 300 is Player.REALIZED
						if (soundPlayer.getState() == 300) {
							hideArmed = true;
							setScreen(78);
							if (musicOn) {
								playMusic(-1, 1);
							}
							gameLogoImage = null;
							soundPromptImage = null;
							logoAnimBackground = null;
							logoFrames = null;
							logoAltFrame1 = null;
							logoAltFrame2 = null;
							logoAnimRow = 0;
						}

					} else {
						hideArmed = true;
						if (musicOn) {
							playMusic(-1, 1);
						}
						setScreen(78);
						gameLogoImage = null;
						soundPromptImage = null;
						logoAnimBackground = null;
						logoFrames = null;
						logoAltFrame1 = null;
						logoAltFrame2 = null;
						logoAnimRow = 0;

					}
				}
			}
		}
	}

	public void drawLogoAnimation(Graphics g) {
		g.setClip(0, 0, g.getClipWidth(), g.getClipHeight());

		g.setColor(0);

		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());

		g.drawImage(logoAnimBackground, screenWidth / 2, screenHeight / 2, 3);

		for (int i = 0; i < 3; i++) {
			// Each logoAnimTable row holds three (frame, y offset) pairs, and -1 hides a column.
			// Frames 3 and 4 are pinned to the left and right columns. Frame 5 instead picks an
			// icon by matching its second value against logoFrame5Variants.
			if (logoAnimTable[logoAnimRow][i * 2] != -1) {
				int x = logoColumnX[i];

				if (logoAnimTable[logoAnimRow][i * 2] == 3) {
					x = logoColumnX[0];
				} else if (logoAnimTable[logoAnimRow][i * 2] == 4) {
					x = logoColumnX[2];
				}

				if (logoAnimTable[logoAnimRow][i * 2] == 5) {
					int[] offsets = { 0, -1, -1 };

					if (logoAnimTable[logoAnimRow][i * 2 + 1] == logoFrame5Variants[0]) {

						g.drawImage(logoAltFrame1, x + offsets[i], logoBaseY
								+ 35, 17);
					} else if (logoAnimTable[logoAnimRow][i * 2 + 1] == logoFrame5Variants[1]) {

						g.drawImage(
								logoFrames[logoAnimTable[logoAnimRow][i * 2]], x,
								logoBaseY + 28 + 35,
								3);
					} else if (logoAnimTable[logoAnimRow][i * 2 + 1] == logoFrame5Variants[2]) {

						g.drawImage(logoAltFrame2, x + offsets[i], logoBaseY
								+ 35, 17);
					}
				} else {
					// Offset 0 with logoBaseY 80 draws centred at y 143.
					g.drawImage(logoFrames[logoAnimTable[logoAnimRow][i * 2]], x,
							(logoAnimTable[logoAnimRow][i * 2 + 1] + logoBaseY + 28)
									+ 35, 3);
				}
			}
		}
	}

	public void drawChannelPrompt(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);

		g.drawImage(exitBackgroundImage, (240 - exitBackgroundImage.getWidth()) >> 1,
				(320 - exitBackgroundImage.getHeight()) >> 1, 0);

		g.setColor(0xffffff);

		g.drawString("确定访问游戏频道", (240 - font.stringWidth("确定访问游戏频道")) >> 1, 150,
				0);
		g.drawString("并退出游戏吗？", (240 - font.stringWidth("并退出游戏吗？")) >> 1, 175,
				0);

		g.drawString("确定", 0, 295, 0);
		g.drawString("返回", 240 - font.stringWidth("返回") - 2, 295, 0);

	}

	// Maps touch regions to key presses
	protected void pointerPressed(int x, int y) {

		if (altKeyLayout) {

			// The altKeyLayout layout uses coordinates up to y 621, beyond the 240x320 screen. All
			// bounds are strict, so edge pixels map to no key. The two chains cover disjoint
			// regions, so a tap fires at most one of them.
			if (x > 159 && x < 204 && y < 74 && y > 2) {

				keyPressed(-3);

			} else if (x > 0 && x < 60 && y > 197 && y < 255) {
				System.out.println("6666666");
				keyPressed(-6);

			} else if (x > 0 && x < 60 && y > 390 && y < 440) {
				System.out.println("7777777");
				keyPressed(-7);

			} else if (x > 204 && x < 270 && y > 66 && y < 119) {
				System.out.println("111111");

				keyPressed(-1);

			} else if (x > 91 && x < 173 && y > 66 && y < 119) {
				System.out.println("222222");

				keyPressed(-2);

			} else if (x > 159 && x < 204 && y > 119 && y < 184) {
				System.out.println("44444444");

				keyPressed(-4);

			} else if (x > 155 && x < 199 && y > 521 && y < 565) {
				System.out.println("0000000");

				keyPressed(Canvas.KEY_NUM0);

			}
			if (x > 102 && x < 153 && y > 519 && y < 567) {
				keyPressed(-5);

			} else if (x > 156 && x < 204 && y > 468 && y < 518) {
				keyPressed(-6);

			} else if (x > 155 && x < 204 && y > 572 && y < 621) {
				keyPressed(-7);

			} else if (x > 210 && x < 261 && y > 518 && y < 570) {
				// This region sends two presses, NUM7 and then NUM5.
				keyPressed(Canvas.KEY_NUM7);
				keyPressed(Canvas.KEY_NUM5);

			}

		} else {

			// These 30x30 bottom corners match where the soft key labels are drawn: left is -6,
			// right is -7.
			if (x > 0 && x < 30 && y > 290 && y < 320) {
				keyPressed(-6);

			}

			else if (x > 210 && x < 240 && y > 290 && y < 320) {
				keyPressed(-7);

			}
		}

	}

	protected void pointerReleased(int x, int y) {
		// The press point is not kept, so a release clears every listed code rather than the one
		// that was pressed.
		if (altKeyLayout) {
			keyReleased(-1);

			keyReleased(-2);

			keyReleased(-3);

			keyReleased(-4);

			keyReleased(-5);

			keyReleased(-6);

			keyReleased(-7);

			keyReleased(Canvas.KEY_NUM7);

		} else {

			keyReleased(-21);
			keyReleased(-22);

		}

	}

	private final Font		f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public final int CELL_WIDTH = 24;
	public final int CELL_HEIGHT = 22;
	
	// the first call loads the pattern for the current wave, every later call spawns its next entry
	public void updateWavePattern() {
		if (!wavePatternLoaded) {
			// Only stageNumber 0..4 load a pattern. Any other value nulls wavePattern and leaves
			// wavePatternLoaded false, so every call comes back here and spawns nothing.
			switch (stageNumber) {
			case 0:
				wavePattern = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
				wavePatternLoaded = true;
				break;
			case 1:
				wavePattern = new int[]{16, 0, 2, 0, 3, 0, 0, 0, 5, 0, 2, 0, 0, 0, 2, 0, 0, 13, 0, 0, 0, 2, 0, 0, 14, 0, 0,
						0, 0, 2, 5, 0, 0, 15, 0, 0, 2, 0, 0, 6, 0, 0, 2, 0, 3, 0, 0, 0, 2, 0, 5, 0, 0, 0, 2, 0, 0,
						13, 0, 0, 0, 2, 0, 0, 14, 0, 0, 0, 0, 2, 5, 0, 0, 15, 0, 0, 6, 0, 0, 0, 0};
				wavePatternLoaded = true;
				break;

			case 2:
				wavePattern = new int[]{16, 0, 2, 0, 4, 0, 0, 2, 0, 0, 5, 0, 0, 0, 2, 0, 0, 6, 0, 0, 4, 0, 0, 2, 0, 0, 6, 0,
						0, 2, 5, 0, 0, 4, 0, 0, 2, 0, 0, 6, 16, 0, 2, 0, 4, 0, 0, 2, 0, 0, 5, 0, 0, 0, 2, 0, 0, 6,
						0, 0, 4, 0, 0, 2, 0, 0, 6, 0, 0, 2, 5, 0, 0, 4, 0, 0, 2, 0, 0, 6, 0};
				wavePatternLoaded = true;
				break;
			case 3:
				wavePattern = new int[]{16, 0, 2, 0, 4, 0, 0, 2, 0, 0, 5, 0, 0, 0, 2, 0, 0, 4, 0, 0, 4, 0, 0, 2, 0, 0, 8, 0,
						0, 2, 5, 0, 0, 4, 0, 0, 2, 0, 0, 6, 0, 0, 2, 0, 4, 0, 0, 2, 0, 0, 5, 0, 0, 0, 2, 0, 0, 4, 0,
						0, 7, 0, 0, 2, 0, 0, 8, 0, 0, 2, 5, 0, 0, 4, 0, 0, 9, 9, 9, 0, 0};
				wavePatternLoaded = true;
				break;
			case 4:
				wavePattern = new int[]{16, 0, 11, 0, 4, 0, 0, 11, 0, 0, 5, 0, 0, 0, 11, 0, 0, 4, 0, 0, 5, 0, 0, 11, 0, 0, 2,
						0, 0, 4, 0, 0, 0, 10, 0, 0, 2, 0, 0, 6, 10, 0, 5, 0, 0, 0, 11, 0, 0, 0, 5, 0, 0, 0, 11, 0,
						0, 2, 0, 0, 4, 0, 0, 10, 0, 0, 0, 0, 10, 0, 11, 0, 0, 4, 0, 0, 6, 6, 6, 0, 0};
				wavePatternLoaded = true;
				break;
			default:
				wavePattern = null;
				break;
			}
		} else {
			// spawn the current entry of the pattern
			spawnWave(wavePattern[waveIndex]);
			// At the last entry the index stops advancing, so every further call spawns that same
			// last entry again.
			if (waveIndex >= wavePattern.length - 1) {
				// wavesOver is raised only while no screen has been moved into activeBoss by
				// releaseBoss and stageComplete is false.
				if(activeBoss==null && !stageComplete) {
					wavesOver = true;
				}
			} else {
				waveIndex++;
			}
		}
	}
	private int[] wavePattern = null;
	/**
	 * Only the first call moves waitingBoss into activeBoss. Later calls leave activeBoss
	 * untouched, so it keeps the screen from that first call.
	 */
	protected void releaseBoss() {
		if(!bossReleased) {
			activeBoss = waitingBoss;
			waitingBoss = null;
		}
		// This is set even when already true, so once released, the boss is never moved again.
		bossReleased = true;
	}
	// draws the shadow of each active object, shifted away from the object itself
	public void drawEnemyShadows(Graphics graphics) {
		for(int a=0; a<enemyKind.length; a++) {
			if(enemyAlive[a]) {
				switch(enemyKind[a]) {
				case 9:
					// Shadows use the same strips as the objects, offset by +20,+30. Types 3 and 7
					// are offset by only +5,+5. enemyShadowImages[i] must line up frame-for-frame with
					// enemyImages[i].
					graphics.setClip(enemyPosX[a]-12+20, enemyPosY[a]-8+30, 25, 17);
					// Frames are 25 px wide. enemyMoveState maps 2→0, 1→1, 4→2, 7→3 and 8→4. For
					// example, 7 gives 12+25·3 = 87. Any other value sets the clip but draws
					// nothing.
					switch(enemyMoveState[a]) {
					case 7:
						graphics.drawImage(enemyShadowImages[8], enemyPosX[a]-87+20, enemyPosY[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 8:
						graphics.drawImage(enemyShadowImages[8], enemyPosX[a]-112+20, enemyPosY[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 4:
						graphics.drawImage(enemyShadowImages[8], enemyPosX[a]-62+20, enemyPosY[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 1:
						graphics.drawImage(enemyShadowImages[8], enemyPosX[a]-37+20, enemyPosY[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 2:
						graphics.drawImage(enemyShadowImages[8], enemyPosX[a]-12+20, enemyPosY[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 3:
					graphics.setClip(enemyPosX[a]-11+5, enemyPosY[a]-8+5, 22, 17);
					// A frame is picked from how |dx| compares with 2·|dy|, against the player.
					// With dx=30 and dy=10 the horizontal frame is used, since 30 > 20. With dx=10
					// and dy=10 the diagonal frame is used, since 20 > 10 and 10 < 20. With dx=5
					// and dy=20 the vertical frame is used, since 10 < 20.
					if(Math.abs(enemyPosX[a]-playerX)>Math.abs(enemyPosY[a]-playerY)*2) {
						if(enemyPosX[a]>playerX) {
							// Frames in this strip are 22 px wide, so frame k starts at enemyPosX-11-22k.
							// Here 11 is frame 0, 33 is 1, 55 is 2, 77 is 3 and 99 is 4. The same
							// offsets appear in drawEnemies, shifted by the shadow offset.
							graphics.drawImage(enemyShadowImages[2], enemyPosX[a]-11+5, enemyPosY[a]-8+5, Graphics.TOP|Graphics.LEFT);
						} else if(enemyPosX[a]<playerX) {
							graphics.drawImage(enemyShadowImages[2], enemyPosX[a]-99+5, enemyPosY[a]-8+5, Graphics.TOP|Graphics.LEFT);
						}
					} else if(Math.abs(enemyPosX[a]-playerX)*2>Math.abs(enemyPosY[a]-playerY) && Math.abs(enemyPosX[a]-playerX)<Math.abs(enemyPosY[a]-playerY)*2) {
						if(enemyPosX[a]>playerX) {
							graphics.drawImage(enemyShadowImages[2], enemyPosX[a]-33+5, enemyPosY[a]-8+5, Graphics.TOP|Graphics.LEFT);
						} else if(enemyPosX[a]<playerX) {
							graphics.drawImage(enemyShadowImages[2], enemyPosX[a]-77+5, enemyPosY[a]-8+5, Graphics.TOP|Graphics.LEFT);
						}
					} else if(Math.abs(enemyPosX[a]-playerX)*2<Math.abs(enemyPosY[a]-playerY)) {
						graphics.drawImage(enemyShadowImages[2], enemyPosX[a]-55+5, enemyPosY[a]-8+5, Graphics.TOP|Graphics.LEFT);
					}
					break;
				case 6:
					graphics.setClip(enemyPosX[a]-12+20, enemyPosY[a]-8+30, 25, 17);
					switch(enemyMoveState[a]) {
					case 7:
						graphics.drawImage(enemyShadowImages[5], enemyPosX[a]-87+20, enemyPosY[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 8:
						graphics.drawImage(enemyShadowImages[5], enemyPosX[a]-112+20, enemyPosY[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 4:
						graphics.drawImage(enemyShadowImages[5], enemyPosX[a]-62+20, enemyPosY[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 1:
						graphics.drawImage(enemyShadowImages[5], enemyPosX[a]-37+20, enemyPosY[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 2:
						graphics.drawImage(enemyShadowImages[5], enemyPosX[a]-12+20, enemyPosY[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 4:
					graphics.setClip(enemyPosX[a]-23+20, enemyPosY[a]-16+30, 46, 33);
					// Frames are 46 px wide. 3 picks frame 0 (23) and 4 picks frame 2 (115). Every
					// other value falls back to frame 1 (69), so this type always draws something.
					switch(enemyMoveState[a]) {
					case 3:
						graphics.drawImage(enemyShadowImages[3], enemyPosX[a]-23+20, enemyPosY[a]-16+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 4:
						graphics.drawImage(enemyShadowImages[3], enemyPosX[a]-115+20, enemyPosY[a]-16+30, Graphics.TOP|Graphics.LEFT);
						break;
					default:
						graphics.drawImage(enemyShadowImages[3], enemyPosX[a]-69+20, enemyPosY[a]-16+30, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 2:
					graphics.setClip(enemyPosX[a]-12+20, enemyPosY[a]-8+30, 25, 17);
					switch(enemyMoveState[a]) {
					case 7:
						graphics.drawImage(enemyShadowImages[1], enemyPosX[a]-87+20, enemyPosY[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 8:
						graphics.drawImage(enemyShadowImages[1], enemyPosX[a]-112+20, enemyPosY[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 4:
						graphics.drawImage(enemyShadowImages[1], enemyPosX[a]-62+20, enemyPosY[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 1:
						graphics.drawImage(enemyShadowImages[1], enemyPosX[a]-37+20, enemyPosY[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 2:
						graphics.drawImage(enemyShadowImages[1], enemyPosX[a]-12+20, enemyPosY[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 5:
					graphics.setClip(enemyPosX[a]-14+20, enemyPosY[a]-17+30, 29, 35);
					graphics.drawImage(enemyShadowImages[4], enemyPosX[a]-14+20, enemyPosY[a]-17+30, Graphics.TOP|Graphics.LEFT);
					// The body is drawn first. Then two 29 px side parts at enemyPosX±12 each get their
					// own clip, so a part shows only its own frame. The parts switch between frame
					// 1 (-29) and frame 2 (-58) every 3 ticks of playFrame.
					switch(playFrame%6) {
					case 0:
					case 1:
					case 2:
						graphics.setClip(enemyPosX[a]-12-14+20, enemyPosY[a]-17+30, 29, 35);
						graphics.drawImage(enemyShadowImages[4], enemyPosX[a]-12-14-29+20, enemyPosY[a]-17+30, Graphics.TOP|Graphics.LEFT);
						graphics.setClip(enemyPosX[a]+12-14+20, enemyPosY[a]-17+30, 29, 35);
						graphics.drawImage(enemyShadowImages[4], enemyPosX[a]+12-14-29+20, enemyPosY[a]-17+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 3:
					case 4:
					case 5:
						graphics.setClip(enemyPosX[a]-12-14+20, enemyPosY[a]-17+30, 29, 35);
						graphics.drawImage(enemyShadowImages[4], enemyPosX[a]-12-14-58+20, enemyPosY[a]-17+30, Graphics.TOP|Graphics.LEFT);
						graphics.setClip(enemyPosX[a]+12-14+20, enemyPosY[a]-17+30, 29, 35);
						graphics.drawImage(enemyShadowImages[4], enemyPosX[a]+12-14-58+20, enemyPosY[a]-17+30, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 8:
					graphics.setClip(enemyPosX[a]-22+20, enemyPosY[a]-17+30, 45, 35);
					// Two 45 px frames alternate every 3 ticks: 0..2 shows frame 0 and 3..5 shows
					// frame 1.
					if((playFrame)%6<3) {
						graphics.drawImage(enemyShadowImages[7], enemyPosX[a]-22+20, enemyPosY[a]-17+30, Graphics.TOP|Graphics.LEFT);
					} else {
						graphics.drawImage(enemyShadowImages[7], enemyPosX[a]-67+20, enemyPosY[a]-17+30, Graphics.TOP|Graphics.LEFT);
					}
					break;
				case 1:
					graphics.setClip(enemyPosX[a]-11+20, enemyPosY[a]-10+30, 22, 21);
					// Frame index is enemyMoveState-3 and frames are 22 px wide, so the offset is
					// 11+22·(enemyMoveState-3). For example, 5 gives 55. Values outside 3..9 draw
					// nothing.
					switch(enemyMoveState[a]) {
					case 3:
						graphics.drawImage(enemyShadowImages[0], enemyPosX[a]-11+20, enemyPosY[a]-10+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 4:
						graphics.drawImage(enemyShadowImages[0], enemyPosX[a]-33+20, enemyPosY[a]-10+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 5:
						graphics.drawImage(enemyShadowImages[0], enemyPosX[a]-55+20, enemyPosY[a]-10+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 6:
						graphics.drawImage(enemyShadowImages[0], enemyPosX[a]-77+20, enemyPosY[a]-10+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 7:
						graphics.drawImage(enemyShadowImages[0], enemyPosX[a]-99+20, enemyPosY[a]-10+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 8:
						graphics.drawImage(enemyShadowImages[0], enemyPosX[a]-121+20, enemyPosY[a]-10+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 9:
						graphics.drawImage(enemyShadowImages[0], enemyPosX[a]-143+20, enemyPosY[a]-10+30, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 7:
					graphics.setClip(enemyPosX[a]-12+5, enemyPosY[a]-12+5, 24, 25);
					// Same direction test as type 3, but the frames are 24 px wide. Frame k starts
					// at enemyPosX-12-24k, giving 12, 36, 60, 84 and 108.
					if(Math.abs(enemyPosX[a]-playerX)>Math.abs(enemyPosY[a]-playerY)*2) {
						if(enemyPosX[a]>playerX) {
							graphics.drawImage(enemyShadowImages[6], enemyPosX[a]-12+5, enemyPosY[a]-12+5, Graphics.TOP|Graphics.LEFT);
						} else if(enemyPosX[a]<playerX) {
							graphics.drawImage(enemyShadowImages[6], enemyPosX[a]-108+5, enemyPosY[a]-12+5, Graphics.TOP|Graphics.LEFT);
						}
					} else if(Math.abs(enemyPosX[a]-playerX)*2>Math.abs(enemyPosY[a]-playerY) && Math.abs(enemyPosX[a]-playerX)<Math.abs(enemyPosY[a]-playerY)*2) {
						if(enemyPosX[a]>playerX) {
							graphics.drawImage(enemyShadowImages[6], enemyPosX[a]-36+5, enemyPosY[a]-12+5, Graphics.TOP|Graphics.LEFT);
						} else if(enemyPosX[a]<playerX) {
							graphics.drawImage(enemyShadowImages[6], enemyPosX[a]-84+5, enemyPosY[a]-12+5, Graphics.TOP|Graphics.LEFT);
						}
					} else if(Math.abs(enemyPosX[a]-playerX)*2<Math.abs(enemyPosY[a]-playerY)) {
						graphics.drawImage(enemyShadowImages[6], enemyPosX[a]-60+5, enemyPosY[a]-12+5, Graphics.TOP|Graphics.LEFT);
					}
					break;
				}
			}
		}
	}
	
	// draws the shadows, then every active object; inactive ones play out their remaining frames
	public void drawEnemies(Graphics graphics) {
		// Shadows are painted first so each object is drawn over its own shadow and over the
		// shadows of earlier slots. Reversing the order would put shadows on top.
		drawEnemyShadows(graphics);
		
		for(int a=0; a<enemyKind.length; a++) {
			if(enemyAlive[a]) {
				switch(enemyKind[a]) {
				case 5:
					graphics.setClip(enemyPosX[a]-14, enemyPosY[a]-17, 29, 35);
					graphics.drawImage(enemyImages[4], enemyPosX[a]-14, enemyPosY[a]-17, Graphics.TOP|Graphics.LEFT);
					switch(playFrame%6) {
					case 0:
					case 1:
					case 2:
						graphics.setClip(enemyPosX[a]-12-14, enemyPosY[a]-17, 29, 35);
						graphics.drawImage(enemyImages[4], enemyPosX[a]-12-14-29, enemyPosY[a]-17, Graphics.TOP|Graphics.LEFT);
						graphics.setClip(enemyPosX[a]+12-14, enemyPosY[a]-17, 29, 35);
						graphics.drawImage(enemyImages[4], enemyPosX[a]+12-14-29, enemyPosY[a]-17, Graphics.TOP|Graphics.LEFT);
						break;
					case 3:
					case 4:
					case 5:
						graphics.setClip(enemyPosX[a]-12-14, enemyPosY[a]-17, 29, 35);
						graphics.drawImage(enemyImages[4], enemyPosX[a]-12-14-58, enemyPosY[a]-17, Graphics.TOP|Graphics.LEFT);
						graphics.setClip(enemyPosX[a]+12-14, enemyPosY[a]-17, 29, 35);
						graphics.drawImage(enemyImages[4], enemyPosX[a]+12-14-58, enemyPosY[a]-17, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 6:
					graphics.setClip(enemyPosX[a]-12, enemyPosY[a]-8, 25, 17);
					switch(enemyMoveState[a]) {
					case 7:
						graphics.drawImage(enemyImages[5], enemyPosX[a]-87, enemyPosY[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 8:
						graphics.drawImage(enemyImages[5], enemyPosX[a]-112, enemyPosY[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 4:
						graphics.drawImage(enemyImages[5], enemyPosX[a]-62, enemyPosY[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 1:
						graphics.drawImage(enemyImages[5], enemyPosX[a]-37, enemyPosY[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 2:
						graphics.drawImage(enemyImages[5], enemyPosX[a]-12, enemyPosY[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 2:
					graphics.setClip(enemyPosX[a]-12, enemyPosY[a]-8, 25, 17);
					switch(enemyMoveState[a]) {
					case 7:
						graphics.drawImage(enemyImages[1], enemyPosX[a]-87, enemyPosY[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 8:
						graphics.drawImage(enemyImages[1], enemyPosX[a]-112, enemyPosY[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 4:
						graphics.drawImage(enemyImages[1], enemyPosX[a]-62, enemyPosY[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 1:
						graphics.drawImage(enemyImages[1], enemyPosX[a]-37, enemyPosY[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 2:
						graphics.drawImage(enemyImages[1], enemyPosX[a]-12, enemyPosY[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 4:
					graphics.setClip(enemyPosX[a]-23, enemyPosY[a]-16, 46, 33);
					switch(enemyMoveState[a]) {
					case 3:
						graphics.drawImage(enemyImages[3], enemyPosX[a]-23, enemyPosY[a]-16, Graphics.TOP|Graphics.LEFT);
						break;
					case 4:
						graphics.drawImage(enemyImages[3], enemyPosX[a]-115, enemyPosY[a]-16, Graphics.TOP|Graphics.LEFT);
						break;
					default:
						graphics.drawImage(enemyImages[3], enemyPosX[a]-69, enemyPosY[a]-16, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 3:
					// the frame follows the direction towards the player
					graphics.setClip(enemyPosX[a]-11, enemyPosY[a]-8, 22, 17);
					if(Math.abs(enemyPosX[a]-playerX)>Math.abs(enemyPosY[a]-playerY)*2) {
						if(enemyPosX[a]>playerX) {
							graphics.drawImage(enemyImages[2], enemyPosX[a]-11, enemyPosY[a]-8, Graphics.TOP|Graphics.LEFT);
						} else if(enemyPosX[a]<playerX) {
							graphics.drawImage(enemyImages[2], enemyPosX[a]-99, enemyPosY[a]-8, Graphics.TOP|Graphics.LEFT);
						}
					} else if(Math.abs(enemyPosX[a]-playerX)*2>Math.abs(enemyPosY[a]-playerY) && Math.abs(enemyPosX[a]-playerX)<Math.abs(enemyPosY[a]-playerY)*2) {
						if(enemyPosX[a]>playerX) {
							graphics.drawImage(enemyImages[2], enemyPosX[a]-33, enemyPosY[a]-8, Graphics.TOP|Graphics.LEFT);
						} else if(enemyPosX[a]<playerX) {
							graphics.drawImage(enemyImages[2], enemyPosX[a]-77, enemyPosY[a]-8, Graphics.TOP|Graphics.LEFT);
						}
					} else if(Math.abs(enemyPosX[a]-playerX)*2<Math.abs(enemyPosY[a]-playerY)) {
						graphics.drawImage(enemyImages[2], enemyPosX[a]-55, enemyPosY[a]-8, Graphics.TOP|Graphics.LEFT);
					}
					break;
				case 1:
					graphics.setClip(enemyPosX[a]-11, enemyPosY[a]-10, 22, 21);
					switch(enemyMoveState[a]) {
					case 3:
						graphics.drawImage(enemyImages[0], enemyPosX[a]-11, enemyPosY[a]-10, Graphics.TOP|Graphics.LEFT);
						break;
					case 4:
						graphics.drawImage(enemyImages[0], enemyPosX[a]-33, enemyPosY[a]-10, Graphics.TOP|Graphics.LEFT);
						break;
					case 5:
						graphics.drawImage(enemyImages[0], enemyPosX[a]-55, enemyPosY[a]-10, Graphics.TOP|Graphics.LEFT);
						break;
					case 6:
						graphics.drawImage(enemyImages[0], enemyPosX[a]-77, enemyPosY[a]-10, Graphics.TOP|Graphics.LEFT);
						break;
					case 7:
						graphics.drawImage(enemyImages[0], enemyPosX[a]-99, enemyPosY[a]-10, Graphics.TOP|Graphics.LEFT);
						break;
					case 8:
						graphics.drawImage(enemyImages[0], enemyPosX[a]-121, enemyPosY[a]-10, Graphics.TOP|Graphics.LEFT);
						break;
					case 9:
						graphics.drawImage(enemyImages[0], enemyPosX[a]-143, enemyPosY[a]-10, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 9:
					graphics.setClip(enemyPosX[a]-12, enemyPosY[a]-8, 25, 17);
					switch(enemyMoveState[a]) {
					case 7:
						graphics.drawImage(enemyImages[8], enemyPosX[a]-87, enemyPosY[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 8:
						graphics.drawImage(enemyImages[8], enemyPosX[a]-112, enemyPosY[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 4:
						graphics.drawImage(enemyImages[8], enemyPosX[a]-62, enemyPosY[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 1:
						graphics.drawImage(enemyImages[8], enemyPosX[a]-37, enemyPosY[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 2:
						graphics.drawImage(enemyImages[8], enemyPosX[a]-12, enemyPosY[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 8:
					graphics.setClip(enemyPosX[a]-22, enemyPosY[a]-17, 45, 35);
					if((playFrame)%6<3) {
						graphics.drawImage(enemyImages[7], enemyPosX[a]-22, enemyPosY[a]-17, Graphics.TOP|Graphics.LEFT);
					} else {
						graphics.drawImage(enemyImages[7], enemyPosX[a]-67, enemyPosY[a]-17, Graphics.TOP|Graphics.LEFT);
					}
					break;
				case 7:
					graphics.setClip(enemyPosX[a]-12, enemyPosY[a]-12, 24, 25);
					if(Math.abs(enemyPosX[a]-playerX)>Math.abs(enemyPosY[a]-playerY)*2) {
						if(enemyPosX[a]>playerX) {
							graphics.drawImage(enemyImages[6], enemyPosX[a]-12, enemyPosY[a]-12, Graphics.TOP|Graphics.LEFT);
						} else if(enemyPosX[a]<playerX) {
							graphics.drawImage(enemyImages[6], enemyPosX[a]-108, enemyPosY[a]-12, Graphics.TOP|Graphics.LEFT);
						}
					} else if(Math.abs(enemyPosX[a]-playerX)*2>Math.abs(enemyPosY[a]-playerY) && Math.abs(enemyPosX[a]-playerX)<Math.abs(enemyPosY[a]-playerY)*2) {
						if(enemyPosX[a]>playerX) {
							graphics.drawImage(enemyImages[6], enemyPosX[a]-36, enemyPosY[a]-12, Graphics.TOP|Graphics.LEFT);
						} else if(enemyPosX[a]<playerX) {
							graphics.drawImage(enemyImages[6], enemyPosX[a]-84, enemyPosY[a]-12, Graphics.TOP|Graphics.LEFT);
						}
					} else if(Math.abs(enemyPosX[a]-playerX)*2<Math.abs(enemyPosY[a]-playerY)) {
						graphics.drawImage(enemyImages[6], enemyPosX[a]-60, enemyPosY[a]-12, Graphics.TOP|Graphics.LEFT);
					}
					break;
				}
			} else if(enemyBlastFrame[a]<18) {
				// an inactive slot keeps drawing its frames until 18 have been shown
				drawEnemyExplosionFrame(graphics, enemyBlastFrame[a], enemyPosX[a], enemyPosY[a]);
				enemyBlastFrame[a]++;
			}
		}
	}

	Image bg;
	InputStream stream;
	private M midlet;
	private Random rand;
	private Actor currentState;
	private Actor returnState;
	private boolean isRunning = true;
	private int keyDebounce = 0;
	private int lastKeyCode = 0;
	private int lastKeyState = 0;
	private int keyRepeat = 0;
	private final int MODE_SPLASH = 1;
	private final int MODE_HELP = 2;
	private final int MODE_GAME = 3;
	private final int SPRITE_ID_BOMB = 8;
	private final int SPRITE_ID_BULLET = 10;
	private final int SPRITE_ID_BOSS = 12;
	private final int SPRITE_ID_POWERUP = 13;
	private final int SPRITE_ID_CLOUD = 14;
	private final int BOSS_MAX_Y = 175;
	public int keyCode = 0;
	public int selectedItem = -1;
	public static boolean musicPlay = false;
	public boolean played;
	Image title = null;
	Image splashBackground;
	Image splashForeground;
	/**
	 * A half width of 120 puts the horizontal centre at x 120. The same value appears as
	 * logoColumnX[1] and flameX[0].
	 */
	public final int SCREEN_HALF_WIDTH = 120;
	public final int SCREEN_HALF_HEIGHT = 60;
	Random rng = new Random();
	public String[] helpLines;
	private int scrollIndex = 0;
	private boolean lineActive;
	private int lineTimer;
	String[] loadingTips = {"\u98de\u673a\u524d\u8fb9\u7684\u80fd\u91cf\u8f6c\u6362\u5668\u80fd\u5438\u6536\u654c\u4eba\u5b50\u5f39\u7684\u80fd\u91cf\u8f6c\u6362\u6210\u70b8\u5f39",
			"\u5728\u51fa\u51fb\u754c\u9762\u6309\u4e0a\u4e0b\u5de6\u53f3\uff0c\u53ef\u4ee5\u9009\u62e9\u73a9\u8fc7\u7684\u5173\u5361\u91cd\u590d\u6e38\u620f",
			"\u4e0d\u540c\u7684BOSS\u9002\u5408\u7528\u4e0d\u540c\u7684\u70b8\u5f39\u53bb\u6218\u80dc\u4ed6\uff01"};
	boolean endAnimation;
	boolean askUser;
	boolean musicForce;
	boolean musicOff;
	int lastIndex;
	int lastMusicIndex;
	/**
	 * 240 is twice SCREEN_HALF_WIDTH.
	 */
	int backgroundX = 240;
	int backgroundY = -320;
	int titleY;
	Image[] images = null;
	Image[] tiles = null;
	int feedbackCounter;
	int starCounter;
	boolean shopOpen;
	boolean shopConfirm;
	int hitCounter;
	Image shopBackground;
	Image shopCursor;
	Image shopPanel;
	String[] shopItemNames = {"\u98de\u673a\u6362\u8272", "\u589e\u52a0\u751f\u547d", "\u589e\u52a0\u70b8\u5f39",
			"\u66f4\u6362\u6b66\u5668", "\u5347\u7ea7\u5a01\u529b"};
	/**
	 * Prices line up by index with shopItemNames and shopItemDescriptions, and all three hold five
	 * entries. Adding, removing or reordering an item means editing all three arrays.
	 */
	int[] shopItemPrices = {20, 20, 20, 30, 50};
	String[] shopItemDescriptions = {"\u66f4\u6362\u6218\u673a\u7684\u989c\u8272\u3002", "\u589e\u52a0\u6218\u673a\u4e00\u6761\u547d.",
			"\u589e\u52a0\u6218\u673a\u4e00\u679a\u70b8\u5f39.",
			"\u66f4\u6362\u6b66\u5668\u7684\u79cd\u7c7b\uff0c\u5171\u4e09\u79cd",
			"\u63d0\u5347\u6b66\u5668\u5a01\u529b\u4e00\u7ea7\uff0c\u6700\u9ad8\u4e09\u7ea7\u3002"};
	boolean shopMessageShown;
	boolean notEnoughMoney;
	boolean itemBought;
	boolean weaponMaxed;
	int shopIndex;
	int bombs = 4;
	int weaponLevel = 1;
	Image planeColorImage;
	Image weaponIconImage;
	int planeColor = 1;
	Image heroImage;
	Image heroBulletImage;
	Image enemyBulletImage;
	Image bombBlastImage;
	Image converterImage;
	Image hudTopImage;
	Image hudBottomImage;
	Image lifeIconImage;
	Image bombIconImage;
	Image digitImage;
	Image radarImage;
	Image gameOverImage;
	Image stageClearImage;
	Image warningImage;
	Image hpBarImage;
	int heroX;
	int heroY;
	int heroSpeed;
	int heroFrame;
	int invincibleTimer;
	int scoreValue;
	Image shieldImage;
	int shieldTimer = 0;
	Image door;
	Image doorway;
	// Direction steps for 40 angles (x and y components)
	private final int[] dirX = {10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9, -8, -7, -6, -3,
			-2, 0, 2, 3, 6, 7, 8, 9, 10, 10, 10, 9, 8, 7, 6, 3, 2};
	/**
	 * Entries 32 to 39 repeat entries 0 to 7 in both tables, so the circle closes after 32 steps.
	 * Index 0 is (10, 0), 8 is (0, -10), 16 is (-10, 0) and 24 is (0, 10). An index from 0 to 31
	 * can therefore have up to 8 added, a quarter turn, with no wrapping. A negative y step moves
	 * up the screen, since LCDUI y grows downward.
	 */
	private final int[] dirY = {0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9, -8, -7, -6, -3, -2, 0, 2, 3, 6, 7, 8, 9,
			10, 10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10};
	// Source rectangles (x, y, width, height); index 0 is unused
	private final int[] clipX = {0, 88, 179, 97, 247};
	private final int[] clipY = {0, 71, 60, 126, 127};
	private final int[] clipWidth = {0, 27, 89, 16, 123};
	private final int[] clipHeight = {0, 27, 13, 30, 3};
	private Image splashLogo;
	private Image splashText;
	private int splashStep = 1;
	/**
	 * These sprites are static, so every GameCanvas instance shares them. They stay set for as
	 * long as the class is loaded.
	 */
	private static Image enemySprite1;
	private static Image enemySprite2;
	private static Image enemySprite3;
	private static Image enemySprite4;
	private static Image enemySprite5;
	private static Image enemySprite6;
	private static Image enemySprite7;
	private static Image enemySprite8;
	private static Image enemySprite9;
	private static Image enemySprite10;
	/**
	 * Static arrays with fixed sizes: 4 boss images, 3 power-up sprites, and 9 frames for each
	 * explosion set below.
	 */
	private static Image[] bossImages = new Image[4];
	private static Image bossBulletSprite;
	private static Image bossExplosionSprite;
	private static Image bossWarningSprite;
	private static Image[] powerUpSprites = new Image[3];
	private int bossX;
	private int bossY;
	private boolean bossEntering = true;
	/**
	 * Two converters, each with an x and a y at the same index; both arrays must stay length 2.
	 */
	private int[] converterX = new int[2];
	private int[] converterY = new int[2];
	private int converterSize = 3;
	private boolean convertersActive = true;
	private int absorbedEnergy = 0;
	private int bombCharge = 0;
	private int bombFrame;
	private int explosionFrame = 0;
	private int shakeTimer = 0;
	private int shakeOffset = 0;
	private int scrollY;
	private int scrollSpeed;
	private int[] enemyY = new int[30];
	private int[] enemyType = new int[30];
	private int[] enemyHp = new int[30];
	private int[] enemyFrame = new int[30];
	private boolean[] enemyActive = new boolean[30];
	private int[] enemyTimer = new int[30];
	private int enemyCount;
	private int spawnTimer;
	private int spawnIndex;
	private boolean bossWarning = false;
	private boolean bossFight = false;
	private boolean stageCleared = false;
	private static Image[] bigExplosionFrames = new Image[9];
	private static Image[] smallExplosionFrames = new Image[9];
	private static Image muzzleFlashSprite;
	private static Image hitSparkSprite;
	private int[] effectY = new int[20];
	private int[] effectFrame = new int[20];
	private int[] effectTimer = new int[20];
	private int[] effectWidth = new int[20];
	private int[] effectHeight = new int[20];
	private int[] effectSpeed = new int[20];
	private int[] effectAngle = new int[20];
	private int[] effectTarget = new int[20];
	private int[] effectDelay = new int[20];
	private Image[] effectImages = new Image[8];
	private int[] bulletX = new int[100];
	private int[] bulletDx = new int[100];
	private int[] bulletDy = new int[100];
	private int[] bulletType = new int[100];
	private int[] bulletCounts = new int[2];
	/**
	 * The item arrays share 10 slots. itemSprite and itemGlowSprite sit among them but are single
	 * images, not per-slot data.
	 */
	private boolean[] itemActive = new boolean[10];
	private static Image itemSprite;
	private int[] itemX = new int[10];
	private int[] itemY = new int[10];
	private int[] itemType = new int[10];
	private int[] itemDx = new int[10];
	private int[] itemDy = new int[10];
	private int[] itemFrame = new int[10];
	private int[] itemTimer = new int[10];
	private static Image itemGlowSprite;
	private int frameCounter = 0;
	/**
	 * fireDelay starts equal to fireDelayMax.
	 */
	private int fireDelay = 20;
	private int fireDelayMax = 20;
	private int fireTimer = 0;
	private boolean isFiring = false;
	private int[] mapData = null;
	private int mapRow;
	private boolean upPressed = false;
	private boolean downPressed = false;
	private boolean leftPressed = false;
	private boolean rightPressed = false;
	public static boolean musicPlaying = false;
	static boolean soundOn = true;
	private int stage = 0;
	/**
	 * Eleven entries with 0 at both ends, so index 0 and index 10 both yield 0.
	 */
	private final int[] stageParams = {0, 50, 50, 56, 56, 52, 54, 52, 54, 53, 0};
	private int stageTimer = 0;
	private boolean stageStarted = false;
	private int stageStep = 0;
	int[] firstFrameSet = {0, 1, 4, 5, 6};
	/**
	 * Each entry is the matching firstFrameSet entry plus 7, e.g. 0 becomes 7 and 6 becomes 13.
	 * Keep both sets at five entries, with that offset intact, when editing either one.
	 */
	int[] secondFrameSet = {7, 8, 11, 12, 13};
	int menuIndex;
	boolean menuOpen;
	boolean menuConfirm;
	boolean menuAnimating = true;
	int menuY;
	int textScroll = 0;
	int textHeight;
	Image menuTitleImage;
	Image menuItemsImage;
	Image menuCursorImage;
	Image menuFrameImage;
	Image menuArrowImage;
	int cursorX;
	int cursorY;
	int cursorStep = 12;
	private Image[] arrowImages = new Image[2];
	int starCount = 13;
	int starTimer = 0;
	Random starRandom = new Random();
	int introX;
	int introY;
	int introLength = 200;
	int introTimer;
	int introTextIndex;
	int introCharIndex;
	int introLine;
	Image introImage;
	Image introPortrait;
	int briefX;
	int briefY;
	int briefTimer;
	String[] briefingTexts = {"\u5c0f\u4f19\u5b50,\u6b22\u8fce\u4f60\u52a0\u5165\u6211\u4eec\u7684\u961f\u4f0d!",
			"\u5982\u679c\u4f60\u662f\u7b2c\u4e00\u6b21\u8fdb\u5165\u6e38\u620f\uff0c\u5c31\u8ddf\u6211\u53bb\u8bad\u7ec3\u573a\u5427!",
			"\u4e0d\u7136\u4f60\u4f1a\u5728\u6218\u573a\u4e0a\u4f1a\u88ab\u6050\u6016\u7ec4\u7ec7\u5413\u5f97\u5c3f\u88e4\u5b50\u7684.",
			"\u662f\u5426\u8fdb\u5165\u6559\u5b66\u5173!", "\u7a81\u88ad\u6050\u6016\u7ec4\u7ec7!",
			"\u6fc0\u6218\u602a\u535a\u58eb\uff01", "\u6467\u6bc1\u57fa\u5730\u4e8c\u53f7\u5934\u76ee\uff01",
			"\u6700\u7ec8\u51b3\u6218\uff01"};
	int briefingIndex = 0;
	Image hangarBackground;
	Image hangarPlane;
	Image hangarPanel;
	Image hangarButton;
	Image hangarCursor;
	Image hangarLight;
	Image hangarDoor;
	Image hangarFrame;
	Image hangarIcon;
	Image hangarTitle;
	Image hangarArrow;
	Image hangarStar;
	Image hangarNumber;
	Image hangarMoney;
	Image hangarLabel;
	Image[] flameImages = null;
	/**
	 * Flame points step 1 right and 5 up. The smoke points below step 1 left and 5 up, from (122,
	 * 162) to (116, 132).
	 */
	int[] flameX = {120, 121, 122};
	int[] flameY = {191, 186, 181};
	int[] flameSize = {6, 6, 6};
	int[] smokeX = {122, 121, 120, 119, 118, 117, 116};
	int[] smokeY = {162, 157, 152, 147, 142, 137, 132};
	int[] smokeSize = {6, 6, 6, 6, 6, 6, 6};
	/**
	 * Consecutive points step 6 left and 1 down, giving 13 points from (116, 116) to (44, 128).
	 * Both path arrays must keep the same length.
	 */
	int[] launchPathX = {116, 110, 104, 98, 92, 86, 80, 74, 68, 62, 56, 50, 44};
	int[] launchPathY = {116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, 127, 128};
	int launchSpeed = 5;
	int launchDelay = 60;
	boolean launching;
	int launchX;
	int launchY;
	int launchStep = 0;
	int launchTimer;
	boolean tutorialActive;
	boolean tutorialTalking;
	int tutorialStep;
	int tutorialTimer;
	int tutorialTextIndex;
	int tutorialKills;
	boolean tutorialBombUsed;
	boolean tutorialWeaponTried;
	boolean tutorialDone;
	int tutorialCharIndex;
	int tutorialLine;
	boolean dialogShown;
	boolean dialogWaiting;
	boolean dialogDone;
	int dialogIndex;
	int dialogCharIndex;
	boolean stage1Talked;
	boolean stage2Talked;
	boolean stage3Talked;
	boolean stage4Talked;
	boolean talkFinished;
	int speakerIndex;
	boolean portraitLeft;
	boolean portraitRight;
	boolean portraitVisible;
	String[] tutorialLines = {"\u6b22\u8fce\u4f60\u6765\u5230\u6559\u5b66\u5173,\u6211\u4f1a\u6559\u4f60\u600e\u4e48\u53bb\u548c\u654c\u4eba\u6218\u6597\u3002",
			"\u6218\u573a\u4e0a\u6709\u4e09\u79cd\u5b50\u5f39,\u4f60\u5148\u6bcf\u79cd\u90fd\u5c1d\u8bd5\u4e00\u4e0b\u3002",
			"\u6bcf\u79cd\u5b50\u5f39\u90fd\u914d\u6709\u4e0d\u540c\u5a01\u529b\u7684\u70b8\u5f39\u3002",
			"\u53ef\u4ee5\u63090\u91ca\u653e\uff0c\u53bb\u8bd5\u4e00\u4e0b\u5427\uff01", "Yes Sir\uff01",
			"\u660e\u767d\u5b50\u5f39\u5a01\u529b\u4e86\u5427?",
			"\u654c\u4eba\u7684\u5b50\u5f39\u901f\u5ea6\u5f88\u5feb,\u4e0d\u8fc7\u4e0d\u7528\u6015\u3002",
			"\u4f60\u7684\u673a\u4f53\u524d\u9762\u90a3\u4e24\u4e2a\u80fd\u91cf\u8f6c\u6362\u5668,\u80fd\u4fdd\u8bc1\u4f60\u6218\u80dc\u4ed6\u4eec!",
			"\u654c\u4eba\u7684\u5b50\u5f39,\u4f1a\u88ab\u4f60\u7684\u80fd\u91cf\u8f6c\u6362\u5668\u5438\u6536,\u8f6c\u5316\u4e3a\u70b8\u5f39!",
			"\u5f53\u4f60\u770b\u5230\u6ee1\u5929\u5b50\u5f39\u98de\u6765\u7684\u65f6\u5019\u627e\u5012\u4e00\u4e2a\u597d\u4f4d\u7f6e,",
			"\u7136\u540e\u5438\u6536\u80fd\u529b,\u653e\u70b8\u5f39\u5c31\u884c\u4e86!\u660e\u767d\u5417?",
			"\u660e\u767d", "\u597d,\u6253\u8d25\u56db\u67b6\u98de\u673a,\u4f60\u5c31\u901a\u8fc7\u4e86!",
			"Yes Sir\uff01"};
	/**
	 * Being static final, this is one buffer shared by all instances, and its content carries over
	 * between them.
	 */
	private static final StringBuffer nameBuffer = new StringBuffer("");
	String playerName = "";
	byte nameCursor = 0;
	private static int savedScore = 0;
	private static int savedStage = 0;
	/**
	 * There are 28 selectable characters: A to Z at indices 0 to 25, a space at 26 and '<' at 27.
	 * An index into this string must stay within 0 to 27.
	 */
	String nameChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ <";
	private Image nameInputImage;
	Image keyboardImage;
	Image keyboardCursor;
	boolean nameInputActive = true;
	int nameCharIndex;
	String[] stage1Dialog = {"\u54c7\u54c8\u54c8\u54c8\u54c8,\u8fd9\u6b21\u4ed6\u4eec\u6d3e\u6765\u7684\u5c31\u662f\u4f60\u8fd9\u4e2a\u5c0f\u5d3d\u5b50\u4e48\uff1f",
			"...\u542c\u4f60\u7684\u53e3\u6c14\u5c31\u77e5\u9053\u4f60\u7684\u667a\u5546\u8d85\u4e0d\u8fc7\u5154\u5b50.",
			"\u53d7\u6b7b\u5427\uff01",
			"\u4f60\u8bf4\u4ec0\u4e48\uff1f\uff1f\u6211\u4e00\u5b9a\u8981\u628a\u4f60\u63cd\u7684\u50cf\u8def\u8fb9\u7684\u5783\u573e\u6876\uff01"};
	String[] stage2Dialog = {"\u8001\u56db\u679c\u7136\u53ef\u803b\u7684\u8d25\u4e86\u4e48.",
			"\u73b0\u5728\u8f6e\u5230\u4f60\u4e86\uff0c\u6050\u6016\u7ec4\u7ec7\u7684\u4eba\u6e23\u3002",
			"\u54fc\u2026\u4f60\u7adf\u7136\u6562\u79f0\u547c\u57fa\u5730\u7ec4\u7ec7\u7684\u5929\u624d\u535a\u58eb\u4e3a\u4eba\u6e23\u2026\u627e\u6b7b!",
			"\u518d\u600e\u4e48\u88c5\u4e5f\u662f\u7b2c\u4e8c\u4e2a\u5c31\u51fa\u573a\u7684\u8d27\u8272\u2026",
			"\u554a\u554a\u554a\u554a\uff01\uff01\u6c14\u6b7b\u6211\u4e86\uff01",
			"\u5982\u679c\u4e0d\u662f\u8001\u5927\u559c\u6b22\u5c0f\u767d\u8138,\u6211\u600e\u4e48\u53ef\u80fd\u80cc\u4e0a3\u53f7\uff01",
			"\u5c0f\u5154\u5d3d\u5b50\uff0c\u4f60\u7adf\u7136\u6562\u8fd9\u4e48\u4fae\u8fb1\u6211\uff0c\u4f60\u8981\u4ed8\u51fa\u4ee3\u4ef7",
			"\u54fc\u54fc\u2026"};
	String[] stage3Dialog = {"\u5c0f\u5b50\u3002\u4f60\u662f\u6211\u4eec\u5efa\u7acb\u57fa\u5730\u4ee5\u6765\uff0c\u5934\u4e00\u4e2a\u80fd\u5230\u8fd9\u91cc\u6765\u7684\u3002",
			"\u2026\u8bf7\u95ee\uff0c\u4f60\u5c31\u662f3\u53f7\u535a\u58eb\u8bf4\u7684\u5c0f\u767d\u8138\u5417\uff1f",
			"\u6ca1\u6211\u60f3\u8c61\u7684\u597d\u770b\u554a\uff1f",
			"\u2026\u5c0f\u5b50\uff0c\u4f60\u8bf4\u4e86\u4e0d\u8be5\u8bf4\u7684\u8bdd\uff0c\u4f60\u4f1a\u540e\u6094\u7684\uff01\uff01",
			"\u2026\u8fd9\u8bdd\u6211\u542c\u4e86\u591a\u5c11\u904d\u4e86,\u6709\u80fd\u8010\u5c31\u6765\u554a"};
	String[] stage4Dialog = {"\u4e09\u5e74\u4e86\uff01", "\u6069\uff1f\u867e\u7c73\u4e1c\u897f\uff1f",
			"\u4e09\u5e74\u4e86\uff0c\u7ec8\u4e8e\u6709\u4eba\u80fd\u8d70\u5230\u8fd9\u91cc\u3002",
			"\u6211\u5df2\u7ecf\u7b49\u7684\u592a\u4e45\u4e86\u2026", "\u2026\u2026\u4f60\u75c5\u4e86\uff1f",
			"\u2026\u2026\u5c0f\u5b50\u5728\u6211\u7684\u5730\u76d8\u8fd8\u6562\u7316\u72c2,\u597d\u597d\u73cd\u60dc\u5427\u3002",
			"\u8fd9\u662f\u4f60\u6700\u540e\u4e00\u6b21\u5728\u7a7a\u4e2d\u98de\u4e86", "\u5475\u5475\uff01"};
	Image heroPortrait;
	Image bossPortrait;
	Image dialogFrame;
	Image dialogArrow;
	public Image[] smallDigitImages;
	/**
	 * blinkFrames and spinFrames hold the same values, and both skip frame 2.
	 */
	int[] blinkFrames = {0, 1, 3, 4};
	int[] spinFrames = {0, 1, 3, 4};
	public Image loadingImage = null;
	public int loadingProgress = 0;
	boolean loadingDone = false;
	boolean loadingStarted = false;
	public int loadingStep = 0;
	private int rankScroll = 0;
	private int rankIndex = 0;
	private final int rankAreaHeight = 78;
	Image[] rankImages = new Image[6];
	Image rankBackground = null;
	private int rankCount = 0;
	private int[] topScores = new int[3];
	String storyText = "\u5728\u79d1\u6280\u7684\u98de\u901f\u53d1\u5c55\u4e4b\u4e0b,\u6d77\u4e0a\u4f5c\u6218\u4e0e\u9646\u5730\u4f5c\u6218\u5df2\u7ecf\u6210\u4e3a\u6218\u4e89\u4e2d\u7684\u8f85\u52a9\u6027\u56e0\u7d20,\u9ad8\u7a7a\u4f5c\u6218\u6210\u4e3a\u4e86\u6700\u91cd\u8981\u7684\u624b\u6bb5.\u6218\u4e89\u662f\u53ef\u6015\u7684,\u6240\u6709\u4eba\u90fd\u77e5\u9053\u6218\u4e89\u4f1a\u5e26\u6765\u5de8\u5927\u7684\u707e\u96be,\u4f46\u6218\u4e89\u53c8\u662f\u96be\u514d\u7684,\u5f80\u5f80\u6700\u5411\u5f80\u548c\u5e73\u7684\u4eba,\u5374\u603b\u662f\u80cc\u8d1f\u7740\u7834\u574f\u548c\u5e73\u7684\u4f7f\u547d.";
	int storyScroll = 0;
	public boolean storyFinished;
	public boolean storySkipped;
	public boolean vibrationOn = true;
	public boolean soundEnabled = true;
	public boolean musicEnabled = true;
	public int volume;
	Image optionImage;
	Image optionCursor;
	Image aboutImage = null;
	Image[] optionIcons;
	public int currentStage;
	public int unlockedStage;
	/**
	 * 6 columns by 7 rows gives 42 grid cells.
	 */
	public int stageColumns = 6;
	public int stageRows = 7;
	int stageCursor;
	long lastFrameTime = 0L;
	public static int globalTimer = 0;
	Image pauseImage = null;
	Image pauseMenuImage = null;
	int[] wobbleOffsets = {16, 14, 5, 1, -3, -2, 2};
	int[] bounceOffsets = {16, 12, 2, -8, -12};
	int[] recoilOffsets = {18, 15, -2, 0};
	public static int frameDelay = 40;
}
