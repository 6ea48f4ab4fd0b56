import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Canvas that runs the game loop on its own thread. commandCode selects the current screen.
 * updateState advances only screens 8, 10, 14 and 23, while run() repaints every frame whether or
 * not the game is paused.
 */
public class GameCanvas extends Canvas implements Runnable {
    Image cmpImage;
    public boolean cmpEnabled = false;
    private final Font smallFont = Font.getFont(64, 0, 8);
    InputStream inputStream;
    private AppMidlet gameState;
    private Thread gameThread;
    private Random random;
    private Actor stageActor;
    private Actor bossActor;
    private boolean inGame = true;
    private int commandCode = 0;
    private int frameCount = 0;
    private int stageClearDelay = 0;
    Image loadingImage1;
    Image loadingImage2;
    boolean shopBought;
    boolean extraFlag;
    boolean auxFlag;
    boolean miscFlag;
    int introOffset = -320;
    int introStep;
    Image[] closingFrames = null;
    Image[] openingFrames = null;
    int cursorIndex;
    int cursorOffset;
    int cursorTimer;
    Image menuImage1;
    Image menuImage2;
    Image animationImage;
    boolean menuVisible;
    int score;
    int initialLives = 4;
    int initialBombs = 4;
    int initialPower = 0;
    int initialWeapon = 1;
    Image moneyBgImage;
    Image bombSlotImage;
    int gameMode = 1;
    Image lifeImage;
    Image crossImage;
    Image bossHpImage0;
    Image bossHpImage1;
    Image bossHpImage2;
    Image backButtonImage;
    Image confirmButtonImage;
    Image panelImage;
    Image titleImage;
    Image frameImage;
    Image tipImage;
    Image barImage;
    public final int TITLE_SCREEN = 20;
    public final int HELP_SCREEN = 24;
    public final int TUTORIAL_SCREEN = 23;
    Image shopBgImage;
    Image startContinueImage;
    private Image cursorLeft;
    private Image cursorRight;
    private int continues = 1;
    private static Image playerImage0;
    private static Image playerImage;
    private static Image stageImage;
    private static Image lifeIcon;
    private static Image bombIcon;
    private static Image bombIcon0;
    private static Image bombIcon1;
    private static Image pgImage;
    private static Image tShotImage;
    private static Image subShotImage;
    /**
     * Static images are shared by every instance and kept between stages. stageImage is set to
     * null when a stage is cleared, on releaseScreen and on screen 2, so the next stage's picture
     * gets loaded.
     */
    private static Image[] beamImages = new Image[4];
    private static Image laserHitImage;
    private static Image specialAttackImage1;
    private static Image specialAttackImage3;
    private static Image[] lightImages = new Image[3];
    private int effectTimer = 0;
    private int playerX;
    private int playerY;
    private boolean newGame = true;
    private boolean playerAlive = true;
    private int deathTimer = 0;
    private int respawnTimer = 0;
    private int livesLeft;
    private int bombs;
    private int bombsAtStart;
    private int bombRechargeTimer = 0;
    private int stageProgress = 0;
    private int invincibleTimer = 0;
    private int power;
    private int weapon;
    /**
     * The bullet arrays hold 30 slots, the enemy arrays 20, enemy shots 100 and items 10.
     * resetRound and loadHudImages loop over these counts as literals, so resizing an array means
     * changing those loops too.
     */
    private int[] bulletKind = new int[30];
    private int[] bulletDirX = new int[30];
    private int[] bulletDirY = new int[30];
    private boolean[] bulletActive = new boolean[30];
    private int fireCooldown;
    private int gunTimer;
    private int backgroundScroll;
    private boolean upHeld = false;
    private boolean downHeld = false;
    private boolean leftHeld = false;
    private boolean rightHeld = false;
    private static Image[] enemyImages = new Image[9];
    private static Image[] enemyExtraImages = new Image[9];
    private static Image playerExplosionImage;
    private static Image enemyExplosionImage;
    private boolean[] enemyActive = new boolean[20];
    private int[] enemyType = new int[20];
    private int[] enemyX = new int[20];
    private int[] enemyY = new int[20];
    private int[] enemySpeed = new int[20];
    private int[] enemyWidth = new int[20];
    private int[] enemyHeight = new int[20];
    private int[] enemyTargetIndex = new int[20];
    private int[] enemyLinkIndex = new int[20];
    private Image[] enemyShotImages = new Image[8];
    private boolean[] enemyShotActive = new boolean[100];
    private boolean[] itemActive = new boolean[10];
    private static Image itemImage;
    private static Image bossBombImage;
    private int loadProgress = 20;
    private int loadingTick = 20;
    private int stageLevel = 0;
    private boolean bombing = false;
    private int bombFrame;
    private boolean bossStarted = false;
    private boolean bossWarning = false;
    private boolean stageCleared = false;
    private boolean musicPlaying = false;
    boolean running = true;
    private int musicWasPlaying = 0;
    private int screenTimer = 0;
    int returnScreen;
    boolean handleHide;
    boolean resumeMusic;
    Image coverImage;
    Image pressAnyKeyImage;
    Image shopImage;
    Image selectImage;
    Image shopArrowImage;
    int bannerType;
    private Image[] digitImages = new Image[2];
    int timeBonus;
    int killBonus;
    int lifeBonus = 200;
    int totalBonus;
    int tallyStep;
    int tutorialTimer;
    Image playerHeadImage;
    int tutorialState = 0;
    boolean tutorialFinished;
    boolean tutorialCombat;
    boolean tutorialRunning;
    boolean gameReady;
    private Image stageClearNumImage;
    Image lifeLabelImage;
    Image moneyLabelImage;
    Image bossImage1;
    Image bossImage2;
    Image bossImage3;
    Image bossImage4;
    int[] demoFrames = {16, 14, 5, 1, -3, -2, 2};
    int[] demoAltFrames = {18, 15, -2, 0};
    public static int demoStepTime = 40;
    /**
     * Each row has seven values, and a few rows carry an eighth. The seventh is demoStepTime
     * except in the first row (500) and the last row (1000). Rows copy demoFrames, demoAltFrames
     * and demoStepTime when the field is initialised, so changing them later does not alter rows
     * already built.
     */
    int[][] tutorialScript = {{2, demoFrames[6], 0, demoFrames[6], 1, demoFrames[6], 500}, {2, demoFrames[2], 0, demoFrames[2], 1, demoFrames[2], demoStepTime},
            {2, demoFrames[1], 0, demoFrames[1], 1, demoFrames[1], demoStepTime}, {2, demoFrames[0], 0, demoFrames[0], 1, demoFrames[0], demoStepTime, 2},
            {-1, demoAltFrames[0], -1, demoAltFrames[0], -1, demoAltFrames[0], demoStepTime}, {-1, demoAltFrames[0], 5, demoAltFrames[0], -1, demoAltFrames[0], demoStepTime},
            {-1, demoAltFrames[0], 5, demoAltFrames[1], -1, demoAltFrames[0], demoStepTime}, {-1, demoAltFrames[0], 5, demoAltFrames[2], -1, demoAltFrames[0], demoStepTime},
            {-1, demoAltFrames[0], 5, demoAltFrames[3], -1, demoAltFrames[0], demoStepTime}, {-1, demoAltFrames[0], 5, demoAltFrames[0], -1, demoAltFrames[0], demoStepTime},
            {-1, demoAltFrames[0], 5, demoAltFrames[1], 5, demoAltFrames[0], demoStepTime, 1}, {-1, demoAltFrames[0], 5, demoAltFrames[2], 5, demoAltFrames[1], demoStepTime},
            {5, demoAltFrames[0], 5, demoAltFrames[3], 5, demoAltFrames[2], demoStepTime}, {5, demoAltFrames[1], 5, demoAltFrames[0], 5, demoAltFrames[3], demoStepTime},
            {5, demoAltFrames[2], 5, demoAltFrames[1], 5, demoAltFrames[0], demoStepTime}, {5, demoAltFrames[3], 5, demoAltFrames[2], 5, demoAltFrames[1], demoStepTime},
            {5, demoAltFrames[0], 5, demoAltFrames[3], 5, demoAltFrames[2], demoStepTime}, {5, demoAltFrames[1], 5, demoAltFrames[0], 5, demoAltFrames[3], demoStepTime},
            {5, demoAltFrames[2], 2, demoFrames[0], 5, demoAltFrames[0], demoStepTime}, {5, demoAltFrames[3], 2, demoFrames[1], 5, demoAltFrames[1], demoStepTime},
            {5, demoAltFrames[0], 2, demoFrames[2], 5, demoAltFrames[2], demoStepTime}, {5, demoAltFrames[1], 2, demoFrames[3], 5, demoAltFrames[3], demoStepTime},
            {5, demoAltFrames[2], 2, demoFrames[4], 5, demoAltFrames[0], demoStepTime}, {5, demoAltFrames[3], 2, demoFrames[5], 5, demoAltFrames[1], demoStepTime},
            {3, demoFrames[0], 2, demoFrames[6], 5, demoAltFrames[2], demoStepTime}, {3, demoFrames[1], 2, demoFrames[6], 5, demoAltFrames[3], demoStepTime},
            {3, demoFrames[2], 2, demoFrames[6], 5, demoAltFrames[0], demoStepTime}, {3, demoFrames[3], 2, demoFrames[6], 5, demoAltFrames[1], demoStepTime},
            {3, demoFrames[4], 2, demoFrames[6], 5, demoAltFrames[2], demoStepTime}, {3, demoFrames[5], 2, demoFrames[6], 5, demoAltFrames[3], demoStepTime},
            {4, demoFrames[0], 2, demoFrames[6], 3, demoFrames[6], demoStepTime}, {4, demoFrames[1], 2, demoFrames[6], 3, demoFrames[6], demoStepTime},
            {4, demoFrames[2], 2, demoFrames[6], 3, demoFrames[6], demoStepTime}, {4, demoFrames[6], 2, demoFrames[6], 3, demoFrames[6], 1000}};
    Image starImage;

    /**
     * The thread starts before bannerType, the cached image list and commandCode 999 are set. Its
     * first frames may therefore run with commandCode still 0, which updateState ignores.
     */
    public GameCanvas(AppMidlet gameState) {
        setFullScreenMode(true);
        this.loadUserData();
        this.gameState = gameState;
        this.gameThread = null;
        this.random = new Random();
        this.playerX = 120;
        this.playerY = 256;
        this.loadHudImages();
        this.initSound();
        if (this.cmpEnabled) {
            try {
                this.cmpImage = Image.createImage("/cmp.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.gameThread = new Thread(this);
        this.gameThread.start();
        this.bannerType = this.randomBetween(0, 2);
        this.initCachedImageList();
        this.commandCode = 999;
    }

    /**
     * Returns image unchanged when it is already loaded, so repeated calls don't reload it. If
     * loading fails, the error is logged and null is returned, so callers must cope with a null
     * image.
     */
    private Image loadImageCache(Image image, String path) {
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
        for (int i = 0; i < this.bulletKind.length; i++) {
            this.bulletDirX[i] = 0;
            this.bulletDirY[i] = -24;
        }
        // 99 is the same value resetRound restores for enemyLinkIndex and enemyTargetIndex.
        for (int i = 0; i < 20; i++) {
            this.enemyLinkIndex[i] = 99;
        }

        try {
            this.digitImages[0] = this.loadImageCache(this.digitImages[0], "/num_0.png");
            this.digitImages[1] = this.loadImageCache(this.digitImages[1], "/num_1.png");
            this.lifeLabelImage = this.loadImage("/ming.png");
            this.moneyLabelImage = this.loadImage("/qian.png");
            this.stageClearNumImage = this.loadImage("/guoguannum.png");
            this.bossHpImage0 = this.loadImage("/bosshp0.png");
            this.bossHpImage1 = this.loadImage("/bosshp1.png");
            this.bossHpImage2 = this.loadImage("/bosshp2.png");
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
            if (this.backButtonImage == null) {
                this.backButtonImage = this.loadImage("/fanhui.png");
            }
            if (this.confirmButtonImage == null) {
                this.confirmButtonImage = this.loadImage("/queren.png");
            }
        } catch (Exception ex) {
            System.out.println("no photo of net||sp");
        }
    }

    /**
     * Loads the assets a screen needs, then switches to it. commandCode is set last, so the new
     * screen's assets are in place before updateState handles it. Unknown codes just switch.
     */
    protected void setScreen(int cmd) {
        switch (cmd) {
            case 1:
                if (this.loadingImage1 == null) {
                    this.loadingImage1 = this.loadImage("/l1.png");
                }
                if (this.loadingImage2 == null) {
                    this.loadingImage2 = this.loadImage("/l2.png");
                }
                break;
            case 2:
                // Title-screen images are dropped before the menu images load, so both sets are
                // not held at once.
                this.coverImage = null;
                this.pressAnyKeyImage = null;
                stageImage = null;
                this.loadMenuAssets();
                break;
            case 20:
                if (this.coverImage == null) {
                    this.coverImage = this.loadImage("/fengmian.png");
                }
                if (this.pressAnyKeyImage == null) {
                    this.pressAnyKeyImage = this.loadImage("/renyi.png");
                }
                break;
            case 21:
                if (this.shopImage == null) {
                    this.shopImage = this.loadImage("/shangdian.png");
                }
                if (this.selectImage == null) {
                    this.selectImage = this.loadImage("/xuanze.png");
                }
                if (this.shopArrowImage == null) {
                    this.shopArrowImage = this.loadImage("/jiantou.png");
                }
                if (this.shopBgImage == null) {
                    this.shopBgImage = this.loadImage("/shangdianbeijing.png");
                }
                break;
            case 22:
                this.shopBought = false;
                this.releaseDialogImages();
                this.loadImages();
                break;
            case 8:
            case 23:
                // Both the try and the catch end in break. Without them this case would fall
                // through into case 78 and also load help images. A failed load leaves the
                // remaining images null, but the screen still switches to cmd.
                try {
                    if (this.lifeImage == null) {
                        this.lifeImage = this.loadImage("/ming.png");
                    }
                    if (this.crossImage == null) {
                        this.crossImage = this.loadImage("/x.png");
                    }
                    if (stageImage == null) {
                        stageImage = Image.createImage("/stage" + this.stageLevel + ".png");
                    }
                    if (this.moneyBgImage == null) {
                        this.moneyBgImage = this.loadImage("/money_beijing.png");
                    }
                    if (this.bombSlotImage == null) {
                        this.bombSlotImage = this.loadImage("/dancao.png");
                    }
                    if (this.playerHeadImage == null) {
                        this.playerHeadImage = this.loadImage("/player_tou.png");
                    }
                    break;
                } catch (Exception ex) {
                    break;
                }
            case 78:
                this.loadHelpImages(0);
                break;
            case 121:
            case 122:
                if (this.starImage == null) {
                    this.starImage = this.loadImage("/last.png");
                }
                break;
            default:
                break;
        }
        this.commandCode = cmd;
    }

    public void releaseDialogImages() {
        this.animationImage = null;
        this.startContinueImage = null;
        this.openingFrames = null;
        this.closingFrames = null;
        this.menuImage1 = null;
        this.menuImage2 = null;
    }

    public void loadMenuAssets() {
        try {
            if (this.startContinueImage == null) {
                this.startContinueImage = this.loadImage("/kaishijixu.png");
            }
            if (this.menuImage1 == null) {
                this.menuImage1 = Image.createImage("/menu1.png");
            }
            if (this.menuImage2 == null) {
                this.menuImage2 = Image.createImage("/menu2.png");
            }
            if (this.animationImage == null) {
                this.animationImage = Image.createImage("/donghua.png");
            }
            if (this.cursorLeft == null) {
                this.cursorLeft = Image.createImage("/jiantou1.png");
            }
            if (this.cursorRight == null) {
                this.cursorRight = Image.createImage("/jiantou2.png");
            }
            if (this.openingFrames == null) {
                this.openingFrames = new Image[7];

                for (int i = 0; i < 7; ++i) {
                    this.openingFrames[i] = this.loadImage("/" + i + ".png");
                }
            }
            if (this.closingFrames == null) {
                this.closingFrames = new Image[7];

                for (int i = 0; i < 7; ++i) {
                    this.closingFrames[i] = this.loadImage("/" + (i + 7) + ".png");
                }
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Frame loop aiming at 20 ms per frame. A frame that already took 20 ms or more skips sleeping
     * and starts the next frame at once. Logic updates only while inGame, but repaint runs every
     * frame, so the paused screen is still drawn. Once running turns false, the MIDlet is
     * destroyed.
     */
    public void run() {
        long sleepTime = 20L;

        while (this.running) {
            long beginTime = System.currentTimeMillis();
            Thread.yield();
            if (this.inGame) {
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
            this.gameState.destroyApp(false);
            this.gameState.notifyDestroyed();
        } catch (Exception ignore) {
        }

    }

    /**
     * musicWasPlaying records whether music was on when pausing, so resuming only restarts music
     * that had been playing.
     */
    protected void togglePause() {
        this.clearInputFlags();
        if (this.inGame) {
            if (this.musicPlaying) {
                this.musicWasPlaying = 1;
                this.musicPlaying = false;
            }
            this.inGame = false;
        } else {
            this.inGame = true;
            if (this.musicWasPlaying == 1) {
                this.musicPlaying = true;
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
     * Acts only while handleHide is set and clears it, so one hide is handled per arming. The
     * current screen is saved in returnScreen and the music state in resumeMusic before switching
     * to screen 99.
     */
    public void hideNotify() {
        if (this.handleHide) {
            this.upHeld = false;
            this.downHeld = false;
            this.rightHeld = false;
            this.leftHeld = false;
            this.clearInputFlags();
            this.handleHide = false;
            this.returnScreen = this.commandCode;
            this.resumeMusic = this.musicPlaying;
            this.musicPlaying = false;
            this.stopMusic();
            this.commandCode = 99;
        }
    }

    public void showNotify() {
    }

    public void updateState() {
        switch (this.commandCode) {
            case 8:
                if (!this.gameReady) {
                    return;
                }

                ++this.frameCount;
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
                this.updateSprites();
                this.updateShots();
                this.checkLevelEvents();
                this.updateItems();
                this.updateBoss();
                this.checkPlayerHits();
                // After the stage is cleared, tally the bonuses once the delay has run out
                if (this.stageCleared) {
                    if (this.stageClearDelay > 0) {
                        --this.stageClearDelay;
                    }

                    // For example, with initialLives 4 and 2 lives left, lifeBonus is 200 - 40 =
                    // 160 minus randomBetween(0, 40). Score gains a tenth of totalBonus, so a
                    // totalBonus of 450 adds 45. Switching away from screen 8 keeps this from
                    // running again on the next frame. Stages below 4 go to screen 12, later
                    // stages to screen 13.
                    if (this.stageClearDelay == 0) {
                        if (this.stageLevel < 4) {
                            this.timeBonus = this.randomBetween(100, 200);
                            this.killBonus += this.randomBetween(0, 50);
                            this.lifeBonus = this.initialLives * 50 - this.livesLeft * 20 - this.randomBetween(0, 40);
                            this.tallyStep = 0;
                            this.totalBonus = this.killBonus + this.timeBonus + this.lifeBonus;
                            this.score += this.totalBonus / 10;
                            this.setScreen(12);
                        } else {
                            this.setScreen(13);
                        }

                        stageImage = null;
                    }
                }
                break;
            case 10:
                if (this.screenTimer > 0) {
                    --this.screenTimer;
                }
                break;
            case 14:
                ++this.loadingTick;
                // Ticks 21 to 80 retry loading the stage image every frame; it only loads while
                // still null. After tick 80 the loading images are dropped, the round is reset and
                // play starts on screen 8.
                if (this.loadingTick > 20 && this.loadingTick <= 80) {
                    this.loadStageImage();
                }

                if (this.loadingTick > 80) {
                    this.loadingImage1 = null;
                    this.loadingImage2 = null;
                    this.resetRound();
                    this.setScreen(8);
                }
                break;
            case 23:
                if (!this.gameReady) {
                    return;
                }

                ++this.frameCount;
                if (this.backgroundScroll == 319) {
                    this.backgroundScroll = 0;
                } else {
                    ++this.backgroundScroll;
                }

                this.updateTimers();
                this.movePlayer();
                if (this.tutorialRunning) {
                    this.updateTutorial();
                    // Once tutorialTimer reaches 71 the tutorial ends with score 100, stage 1 and
                    // full bombs. The timer is cleared, so this block runs once.
                    if (this.tutorialTimer >= 71) {
                        this.timeBonus = this.randomBetween(100, 200);
                        this.killBonus += this.randomBetween(0, 50);
                        this.tallyStep = 0;
                        this.totalBonus = this.killBonus + this.timeBonus + this.lifeBonus;
                        this.score = 100;
                        this.tutorialState = 1;
                        this.stageLevel = 1;
                        this.frameCount = 0;
                        this.bombs = this.initialBombs;
                        this.tutorialFinished = true;
                        this.tutorialTimer = 0;
                    }
                }

                // Boss and collision updates run in the tutorial only while tutorialCombat is set.
                if (this.tutorialCombat) {
                    this.updateBoss();
                    this.checkPlayerHits();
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
                if (playerImage0 == null) {
                    playerImage0 = Image.createImage("/p0.png");
                }
                if (playerImage == null) {
                    playerImage = this.loadImage("/p.png");
                }
                if (tShotImage == null) {
                    tShotImage = Image.createImage("/tshot.png");
                }
                if (subShotImage == null) {
                    subShotImage = Image.createImage("/subShot.png");
                }
            }

            if (this.loadProgress >= 30 && this.loadProgress < 35) {
                if (lifeIcon == null) {
                    lifeIcon = Image.createImage("/lifeicon.png");
                }
                if (bombIcon == null) {
                    bombIcon = Image.createImage("/bombicon.png");
                }
                if (bombIcon0 == null) {
                    bombIcon0 = Image.createImage("/bombicon0.png");
                }
                if (bombIcon1 == null) {
                    bombIcon1 = Image.createImage("/bombicon1.png");
                }
                if (pgImage == null) {
                    pgImage = Image.createImage("/pg.png");
                }
                if (playerExplosionImage == null) {
                    playerExplosionImage = Image.createImage("/bomb_p.png");
                }
            }

            if (this.loadProgress >= 35 && this.loadProgress < 40) {
                if (specialAttackImage1 == null) {
                    specialAttackImage1 = Image.createImage("/sa1.png");
                }

                // lightImages has no null check, so these three images are recreated on every call
                // in this band.
                for (int i = 0; i < 3; ++i) {
                    lightImages[i] = Image.createImage("/light" + i + ".png");
                }
            }

            if (this.loadProgress >= 40 && this.loadProgress < 45 && specialAttackImage3 == null) {
                specialAttackImage3 = Image.createImage("/sa3.png");
            }

            if (this.loadProgress >= 45 && this.loadProgress < 50) {
                if (enemyExplosionImage == null) {
                    enemyExplosionImage = Image.createImage("/ebomb2.png");
                }
                if (bossBombImage == null) {
                    bossBombImage = Image.createImage("/bomb_boss.png");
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
                // Enemy images start at index 1, so slot 0 of enemyImages and enemyExtraImages is
                // never loaded here.
                for (int i = 1; i < 9; ++i) {
                    if (enemyImages[i] == null) {
                        enemyImages[i] = Image.createImage("/e" + i + ".png");
                    }

                    if (enemyExtraImages[i] == null) {
                        enemyExtraImages[i] = this.loadImage("/y" + i + ".png");
                    }
                }
            }

            if (this.loadProgress >= 65 && this.loadProgress < 70) {
                for (int i = 0; i < this.enemyX.length; ++i) {
                    this.enemyX[i] = 0;
                    this.enemyY[i] = 0;
                }

                for (int i = 0; i < 8; ++i) {
                    this.enemyShotImages[i] = Image.createImage("/eshot" + i + ".png");
                }
            }

            if (this.loadProgress >= 70 && this.loadProgress < 75 && itemImage == null) {
                itemImage = Image.createImage("/item.png");
            }
        } catch (Exception ex) {
            System.out.println("no photo");
            this.logMessage("" + this.loadProgress);
        }

    }

    protected void loadStageImage() {
        if (this.loadingTick == 20) {
        }

        try {
            if (stageImage == null) {
                stageImage = Image.createImage("/stage" + this.stageLevel + ".png");
            }
        } catch (Exception ignore) {
        }

    }

    /**
     * continues is set to 7 here, not the field's initial 1. bombs and bombsAtStart both start at
     * initialBombs. resetRound runs last, so a new Actor it builds sees stageLevel already set to
     * 1.
     */
    protected void startNewGame() {
        this.continues = 7;
        this.backgroundScroll = 0;
        this.stageLevel = 1;
        this.stageProgress = 0;
        this.livesLeft = this.initialLives;
        this.bombsAtStart = this.bombs = this.initialBombs;
        this.newGame = true;
        this.power = this.initialPower;
        this.weapon = this.initialWeapon;
        this.stageCleared = false;
        this.resetRound();
    }

    /**
     * Resets per-round state. An invincibleTimer of 60 frames is about 1.2 s at the 20 ms loop.
     * stageActor is only built when null, so releaseScreen must run first for a new stage to get
     * an Actor with the new stageLevel.
     */
    protected void resetRound() {
        this.stageCleared = false;
        this.inGame = true;
        this.playerAlive = true;
        this.playerX = 120;
        this.playerY = 340;
        this.upHeld = false;
        this.downHeld = false;
        this.leftHeld = false;
        this.rightHeld = false;
        this.deathTimer = 0;
        this.invincibleTimer = 60;
        this.respawnTimer = 20;
        this.bombing = false;
        this.bombFrame = 0;
        this.bossStarted = false;
        this.bossWarning = false;
        this.bossActor = null;
        if (this.stageActor == null) {
            this.stageActor = new Actor(this, this.stageLevel);
        }

        for (int i = 0; i < 30; ++i) {
            this.bulletActive[i] = false;
        }

        for (int i = 0; i < 20; ++i) {
            this.enemyActive[i] = false;
            this.enemyType[i] = 0;
            this.enemyLinkIndex[i] = 99;
            this.enemyTargetIndex[i] = 99;
        }

        for (int i = 0; i < 100; ++i) {
            this.enemyShotActive[i] = false;
        }

        for (int i = 0; i < 10; ++i) {
            this.itemActive[i] = false;
        }

    }

    /**
     * Clearing stageActor makes the next resetRound build a new one.
     */
    protected void releaseScreen() {
        this.stageActor = null;
        stageImage = null;
    }

    /**
     * Waves follow the boss's counter. Stage 1 spawns at 100, stage 2 at 100 and 200, and stage 3
     * whenever counter % 70 == 1 (1, 71, 141, ...). Other stages spawn none here.
     */
    protected void checkLevelEvents() {
        if (this.bossStarted && this.bossActor != null && !this.bossActor.done) {
            switch (this.stageLevel) {
                case 1:
                    if (this.bossActor.counter == 100) {
                        this.spawnWave(6);
                    }
                    break;
                default:
                    break;
                case 2:
                    if (this.bossActor.counter == 100 || this.bossActor.counter == 200) {
                        this.spawnWave(6);
                    }
                    break;
                case 3:
                    if (this.bossActor.counter % 70 == 1) {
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
    protected void checkPlayerHits() {
        for (int i = 0; i < 20; ++i) {
            if (this.enemyType[i] != 0 && this.enemyType[i] != 3 && this.enemyType[i] != 7 && this.enemyActive[i] && this.playerAlive && Math.abs(this.enemyX[i] - this.playerX) <= this.enemyWidth[i] / 2 + 4 && Math.abs(this.enemyY[i] - this.playerY) <= this.enemyHeight[i] / 2 + 6) {
                this.loseLife();
            }
        }

        if (this.bossActor != null && this.bossActor.hittable && this.playerAlive && Math.abs(this.bossActor.x - this.playerX) <= 27 && Math.abs(this.bossActor.y - this.playerY) <= 27) {
            this.loseLife();
        }

    }

    protected void updateTimers() {
        // The player respawns after at least 40 frames dead, and only with lives left. Bombs
        // refill and 60 frames of invincibility start.
        if (!this.playerAlive && this.deathTimer >= 40 && this.livesLeft > 0) {
            this.playerAlive = true;
            this.deathTimer = 0;
            this.bombs = this.initialBombs;
            this.invincibleTimer = 60;
            this.respawnTimer = 20;
            this.playerX = 120;
            this.playerY = 340;
        }

        if (this.respawnTimer > 0) {
            --this.respawnTimer;
        }

        if (this.invincibleTimer > 0) {
            --this.invincibleTimer;
        }

        // fireCooldown drops every frame with no floor. While it stays below zero, fireWeapon is
        // called each frame.
        --this.fireCooldown;
        if (this.fireCooldown < 0) {
            this.fireWeapon();
        }

        if (this.gunTimer > 0) {
            --this.gunTimer;
        }

        // Guns fire every 30 frames, about 0.6 s at the 20 ms loop.
        if (this.gunTimer == 0) {
            this.fireGuns();
            this.gunTimer = 30;
        }

        this.updateCooldowns();
        // While bombs are full, the recharge timer is held at 1. One bomb is added once
        // bombRechargeTimer / 40 exceeds 15, that is at 640 or more, and the timer then restarts
        // from 1.
        if (this.bombs == this.initialBombs) {
            this.bombRechargeTimer = 1;
        }

        if (this.bombRechargeTimer / 40 > 15) {
            ++this.bombs;
            this.bombRechargeTimer = 1;
        }

        // effectTimer counts up only after something sets it above zero.
        if (this.effectTimer > 0) {
            ++this.effectTimer;
        }

    }

    protected void updateSprites() {
        // updatePattern runs on every 30th frame, about every 0.6 s.
        if (this.frameCount % 30 == 0) {
            this.updatePattern();
        }

        this.updateEnemies();
        this.fireEnemyBullets();
        this.updateBullets();
    }

}
