import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas implements Runnable {
	Image bg;
	public boolean paused = false;
	/**
	 * In MIDP terms this asks for FACE_PROPORTIONAL (64), STYLE_PLAIN (0) and SIZE_SMALL (8).
	 */
	private final Font font = Font.getFont(64, 0, 8);
	public static Player soundPlayer;
	InputStream stream;
	private AppMidlet midlet;
	private Thread gameThread;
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
	 * buttonX[1] and flameX[0].
	 */
	public final int SCREEN_HALF_WIDTH = 120;
	public final int SCREEN_HALF_HEIGHT = 60;
	Random rng = new Random();
	public String[] helpLines;
	private int scrollIndex = 0;
	private boolean lineActive;
	private int lineTimer;
	String[] helpTexts = {"\u98de\u673a\u524d\u8fb9\u7684\u80fd\u91cf\u8f6c\u6362\u5668\u80fd\u5438\u6536\u654c\u4eba\u5b50\u5f39\u7684\u80fd\u91cf\u8f6c\u6362\u6210\u70b8\u5f39",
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
	int lives = 4;
	int bombs = 4;
	int weaponType = 0;
	int weaponLevel = 1;
	Image planeColorImage;
	Image weaponIconImage;
	int planeColor = 1;
	Image heroImage;
	Image heroBulletImage;
	Image enemyBulletImage;
	Image explosionImage;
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
	int flashTimer;
	int scoreValue;
	Image shieldImage;
	int shieldTimer = 0;
	public final int ACTION_A = 20;
	public final int ACTION_B = 21;
	public final int ACTION_FIRE = 24;
	public final int ACTION_LEFT = 22;
	public final int ACTION_RIGHT = 23;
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
	private int bossPhase = 0;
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
	private int bombX;
	private int bombY;
	private int bombFrame;
	private int explosionFrame = 0;
	private int shakeTimer = 0;
	private int shakeOffset = 0;
	private int scrollY;
	private int scrollSpeed;
	/**
	 * The enemy arrays are parallel: slot i in each describes the same enemy. All seven must keep
	 * length 30 and be filled or cleared together.
	 */
	private int[] enemyX = new int[30];
	private int[] enemyY = new int[30];
	private int[] enemyType = new int[30];
	private int[] enemyHp = new int[30];
	private int[] enemyFrame = new int[30];
	private boolean[] enemyActive = new boolean[30];
	private int[] enemyTimer = new int[30];
	private int enemyCount;
	private int spawnTimer;
	private int spawnIndex;
	private int killCount;
	private boolean bossWarning = false;
	private boolean bossFight = false;
	private boolean stageCleared = false;
	private boolean isGameOver = false;
	private static Image[] bigExplosionFrames = new Image[9];
	private static Image[] smallExplosionFrames = new Image[9];
	private static Image muzzleFlashSprite;
	private static Image hitSparkSprite;
	/**
	 * The same rule holds for the fourteen effect arrays, which share 20 slots.
	 */
	private boolean[] effectActive = new boolean[20];
	private int[] effectX = new int[20];
	private int[] effectY = new int[20];
	private int[] effectDx = new int[20];
	private int[] effectDy = new int[20];
	private int[] effectType = new int[20];
	private int[] effectFrame = new int[20];
	private int[] effectTimer = new int[20];
	private int[] effectWidth = new int[20];
	private int[] effectHeight = new int[20];
	private int[] effectSpeed = new int[20];
	private int[] effectAngle = new int[20];
	private int[] effectTarget = new int[20];
	private int[] effectDelay = new int[20];
	private Image[] effectImages = new Image[8];
	/**
	 * The bullet arrays share 100 slots the same way, so a bullet's position, step and type all
	 * live at one index.
	 */
	private boolean[] bulletActive = new boolean[100];
	private int[] bulletX = new int[100];
	private int[] bulletY = new int[100];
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
	boolean firstRun = true;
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
	/**
	 * lineHeight is read from font while fields initialize, so font must stay declared above this
	 * line. If font were declared below, it would still be null here and this call would throw.
	 */
	int lineHeight = font.getHeight();
	int textHeight;
	Image menuTitleImage;
	Image menuItemsImage;
	Image menuCursorImage;
	Image menuFrameImage;
	Image menuArrowImage;
	int cursorX;
	int cursorY;
	int cursorStep = 12;
	int cursorFrame;
	private Image[] arrowImages = new Image[2];
	int starCount = 13;
	int starTimer = 0;
	Random starRandom = new Random();
	int introX;
	int introY;
	int introLength = 200;
	int introTimer;
	int introStep;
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
	int dialogTimer;
	boolean stage1Talked;
	boolean stage2Talked;
	boolean stage3Talked;
	boolean stage4Talked;
	boolean talkFinished;
	int speakerIndex;
	boolean portraitLeft;
	boolean portraitRight;
	boolean portraitVisible;
	String[] tutorialTexts = {"\u6b22\u8fce\u4f60\u6765\u5230\u6559\u5b66\u5173,\u6211\u4f1a\u6559\u4f60\u600e\u4e48\u53bb\u548c\u654c\u4eba\u6218\u6597\u3002",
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
	String[] firstBossDialog = {"\u54c7\u54c8\u54c8\u54c8\u54c8,\u8fd9\u6b21\u4ed6\u4eec\u6d3e\u6765\u7684\u5c31\u662f\u4f60\u8fd9\u4e2a\u5c0f\u5d3d\u5b50\u4e48\uff1f",
			"...\u542c\u4f60\u7684\u53e3\u6c14\u5c31\u77e5\u9053\u4f60\u7684\u667a\u5546\u8d85\u4e0d\u8fc7\u5154\u5b50.",
			"\u53d7\u6b7b\u5427\uff01",
			"\u4f60\u8bf4\u4ec0\u4e48\uff1f\uff1f\u6211\u4e00\u5b9a\u8981\u628a\u4f60\u63cd\u7684\u50cf\u8def\u8fb9\u7684\u5783\u573e\u6876\uff01"};
	String[] secondBossDialog = {"\u8001\u56db\u679c\u7136\u53ef\u803b\u7684\u8d25\u4e86\u4e48.",
			"\u73b0\u5728\u8f6e\u5230\u4f60\u4e86\uff0c\u6050\u6016\u7ec4\u7ec7\u7684\u4eba\u6e23\u3002",
			"\u54fc\u2026\u4f60\u7adf\u7136\u6562\u79f0\u547c\u57fa\u5730\u7ec4\u7ec7\u7684\u5929\u624d\u535a\u58eb\u4e3a\u4eba\u6e23\u2026\u627e\u6b7b!",
			"\u518d\u600e\u4e48\u88c5\u4e5f\u662f\u7b2c\u4e8c\u4e2a\u5c31\u51fa\u573a\u7684\u8d27\u8272\u2026",
			"\u554a\u554a\u554a\u554a\uff01\uff01\u6c14\u6b7b\u6211\u4e86\uff01",
			"\u5982\u679c\u4e0d\u662f\u8001\u5927\u559c\u6b22\u5c0f\u767d\u8138,\u6211\u600e\u4e48\u53ef\u80fd\u80cc\u4e0a3\u53f7\uff01",
			"\u5c0f\u5154\u5d3d\u5b50\uff0c\u4f60\u7adf\u7136\u6562\u8fd9\u4e48\u4fae\u8fb1\u6211\uff0c\u4f60\u8981\u4ed8\u51fa\u4ee3\u4ef7",
			"\u54fc\u54fc\u2026"};
	String[] thirdBossDialog = {"\u5c0f\u5b50\u3002\u4f60\u662f\u6211\u4eec\u5efa\u7acb\u57fa\u5730\u4ee5\u6765\uff0c\u5934\u4e00\u4e2a\u80fd\u5230\u8fd9\u91cc\u6765\u7684\u3002",
			"\u2026\u8bf7\u95ee\uff0c\u4f60\u5c31\u662f3\u53f7\u535a\u58eb\u8bf4\u7684\u5c0f\u767d\u8138\u5417\uff1f",
			"\u6ca1\u6211\u60f3\u8c61\u7684\u597d\u770b\u554a\uff1f",
			"\u2026\u5c0f\u5b50\uff0c\u4f60\u8bf4\u4e86\u4e0d\u8be5\u8bf4\u7684\u8bdd\uff0c\u4f60\u4f1a\u540e\u6094\u7684\uff01\uff01",
			"\u2026\u8fd9\u8bdd\u6211\u542c\u4e86\u591a\u5c11\u904d\u4e86,\u6709\u80fd\u8010\u5c31\u6765\u554a"};
	String[] finalBossDialog = {"\u4e09\u5e74\u4e86\uff01", "\u6069\uff1f\u867e\u7c73\u4e1c\u897f\uff1f",
			"\u4e09\u5e74\u4e86\uff0c\u7ec8\u4e8e\u6709\u4eba\u80fd\u8d70\u5230\u8fd9\u91cc\u3002",
			"\u6211\u5df2\u7ecf\u7b49\u7684\u592a\u4e45\u4e86\u2026", "\u2026\u2026\u4f60\u75c5\u4e86\uff1f",
			"\u2026\u2026\u5c0f\u5b50\u5728\u6211\u7684\u5730\u76d8\u8fd8\u6562\u7316\u72c2,\u597d\u597d\u73cd\u60dc\u5427\u3002",
			"\u8fd9\u662f\u4f60\u6700\u540e\u4e00\u6b21\u5728\u7a7a\u4e2d\u98de\u4e86", "\u5475\u5475\uff01"};
	Image heroPortrait;
	Image bossPortrait;
	Image dialogFrame;
	Image dialogArrow;
	/**
	 * FACE_SYSTEM (0), STYLE_PLAIN (0), SIZE_SMALL (8). It is static, so it is created once and
	 * shared by all instances.
	 */
	public static final Font smallFont = Font.getFont(0, 0, 8);
	public Image[] digitImages;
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
	/**
	 * Three button x positions, 72 apart on the left and 70 on the right.
	 */
	int[] buttonX = {48, 120, 190};
	int[] wobbleOffsets = {16, 14, 5, 1, -3, -2, 2};
	int[] bounceOffsets = {16, 12, 2, -8, -12};
	int[] recoilOffsets = {18, 15, -2, 0};
	int buttonY = 72;
	public static int frameDelay = 40;
}
