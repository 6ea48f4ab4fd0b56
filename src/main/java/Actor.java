import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The boss of a stage. The canvas keeps it in currentScreen while the stage's waves run, moves it
 * into dataStore once they are over, and drops it when frameTimer reaches 40 after its death.
 * It comes in from above, fights (the canvas runs the attack clock animFrame3 and picks the attack
 * with setFrame), takes damage through hit, and at no life plays its explosion and ends the stage
 * once. Stage 0, the tutorial, has a boss that never appears.
 */
public class Actor {
    /** Per attack 0..11 (three for each of the stages 1..4): enemy-shot kind, ticks between shots. */
    private static final int[] KINDS = {0, 1, 4, 2, 1, 0, 3, 0, 7, 4, 3, 2};
    private static final int[] RATES = {6, 10, 5, 4, 3, 8, 20, 12, 6, 5, 25, 4};
    /** Shots fired beside the aimed one on each side, each 12 tenths of a pixel per frame wider. */
    private static final int[] SPREAD = {0, 1, 0, 0, 2, 0, 0, 2, 0, 1, 0, 1};
    /** Life per stage, and the attack clock's period (each stage's last window must fit in it). */
    private static final int[] LIFE = {0, 700, 1000, 1300, 1600};
    private static final int[] PERIOD = {0, 140, 200, 220, 380};

    private final GameCanvas canvas;
    private final int stage;
    private final Image image;
    private final int width, height;
    private final int range;
    private int direction = 1;

    int x, y;
    boolean hittable, alive, destroyed, done, playing;
    int counter, frameTimer, lives, animFrame3, cursorFrame, life, hitFrame;

    public Actor(GameCanvas canvas, int stage) {
        this.canvas = canvas;
        this.stage = stage;
        Image[] images = {null, canvas.subBannerA, canvas.subBannerB, canvas.subBannerC, canvas.subBannerD};
        image = images[stage];
        width = canvas.speedTable[stage];
        height = canvas.angleTable[stage];
        range = Math.max(8, (240 - width) / 2);
        life = LIFE[stage];
        cursorFrame = PERIOD[stage];
        x = 120;
        y = -height / 2;
    }

    /** Called while the waves run: the boss waits off screen. */
    void tick() {
    }

    /** One frame after the waves: come in, fight, or die. */
    void advance() {
        if (stage == 0) {
            return;
        }
        if (done) {
            frameTimer++;
            hitFrame++;
            return;
        }
        if (life <= 0) {
            checkFrame();
            return;
        }
        if (!alive) {
            y++;
            if (y >= height / 2 + 10) {
                alive = hittable = playing = true;
                animFrame3 = 0;
            }
            return;
        }
        counter++;
        x += direction;
        if (x <= 120 - range || x >= 120 + range) {
            direction = -direction;
        }
        if (destroyed) {
            lives = 3;
            destroyed = false;
        }
    }

    /** One tick of attack n: every few ticks a shot aimed at the player, with its spread. */
    void setFrame(int attack) {
        if (!playing || animFrame3 % RATES[attack] != 0) {
            return;
        }
        int[] v = canvas.computeVelocity(x, y, canvas.playerX, canvas.playerY, 3);
        for (int side = -SPREAD[attack]; side <= SPREAD[attack]; side++) {
            canvas.spawnBullet(KINDS[attack], x, y + height / 2, v[0] + side * 12, v[1]);
        }
    }

    /** Starts the death once: the boss stops, explodes, and the stage is cleared. */
    void checkFrame() {
        if (done || stage == 0) {
            return;
        }
        alive = hittable = playing = false;
        done = true;
        frameTimer = 0;
        hitFrame = 0;
        canvas.adFlag = true;
        canvas.stageClearDelay = 100;
    }

    void hit(int damage) {
        life -= damage;
        if (life <= 0) {
            hittable = false;
        }
    }

    /** The body: the second cell of the strip flashes for a few frames after a hit. */
    void draw(Graphics g) {
        if (image == null || stage == 0 || done) {
            return;
        }
        int left = x - width / 2;
        int top = y - height / 2;
        g.setClip(left, top, width, height);
        g.drawImage(image, lives > 0 ? left - width : left, top, 0);
        g.setClip(0, 0, 240, 320);
    }

    /** The life bar, over everything else while the boss fights. */
    void drawFront(Graphics g) {
        if (!alive || canvas.bossHpImage0 == null || canvas.bossHpImage1 == null || canvas.bossHpImage2 == null) {
            return;
        }
        int barX = 8 + canvas.bossHpImage2.getWidth();
        g.drawImage(canvas.bossHpImage2, 4, 4, 0);
        g.drawImage(canvas.bossHpImage0, barX, 4, 0);
        g.setClip(barX, 4, canvas.bossHpImage1.getWidth() * life / LIFE[stage], canvas.bossHpImage1.getHeight());
        g.drawImage(canvas.bossHpImage1, barX, 4, 0);
        g.setClip(0, 0, 240, 320);
    }

    /** The explosion: three blasts spread over the body. */
    void drawHit(Graphics g) {
        if (stage == 0) {
            return;
        }
        canvas.drawLargeExplosion(g, hitFrame, x, y);
        canvas.drawLargeExplosion(g, hitFrame + 6, x - width / 4, y - height / 4);
        canvas.drawLargeExplosion(g, hitFrame + 12, x + width / 4, y + height / 4);
    }
}
