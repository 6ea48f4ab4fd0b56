/*
 * Steps a stage boss through entry, fight and death, one call per frame from the canvas. advance
 * first moves it down until it is engaged, then sweeps it side to side and turns a pending hit
 * mark into a short flash. hit lowers life, and the next advance after life reaches zero calls
 * startDeath, which sets the canvas's stage end once. fireAttack uses the canvas's attackClock and
 * player position to spawn aimed shots, and the draw methods read the same fields. stage indexes
 * every per-stage table, so it must be 0..4, and stage 0 returns early almost everywhere.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The boss of a stage. The canvas keeps it in waitingBoss while the stage's waves run, moves it
 * into activeBoss once they are over, and drops it when deathFrames reaches 40 after its death.
 * It comes in from above, fights (the canvas runs attackClock and picks the attack
 * with fireAttack), takes damage through hit, and at no life plays its explosion and ends the stage
 * once. Stage 0, the tutorial, has a boss that never appears.
 */
public class Actor {
    /** Per attack 0..11 (three for each of the stages 1..4): enemy-shot kind, ticks between shots. */
    private static final int[] KINDS = {0, 1, 4, 2, 1, 0, 3, 0, 7, 4, 3, 2};
    /**
     * fireAttack fires only when attackClock is a multiple of the rate: rate 6 fires at clock 0,
     * 6, 12 and so on.
     */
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
    boolean hittable, engaged, wasHit, defeated, attacking;
    int fightFrames, deathFrames, hitFlashTicks, attackClock, attackPeriod, life, blastFrame;

    public Actor(GameCanvas canvas, int stage) {
        this.canvas = canvas;
        this.stage = stage;
        // Slot 0 is null, so stage 0 has no image and draw skips it.
        Image[] images = {null, canvas.bossImage1, canvas.bossImage2, canvas.bossImage3, canvas.bossImage4};
        image = images[stage];
        width = canvas.bossFrameWidths[stage];
        height = canvas.bossFrameHeights[stage];
        // Half the screen width the body leaves free, at least 8. A width of 100 gives 70, so x
        // sweeps 50..190, and a width of 230 gives 5, raised to 8.
        range = Math.max(8, (240 - width) / 2);
        life = LIFE[stage];
        attackPeriod = PERIOD[stage];
        x = 120;
        // The centre starts half a height above the top edge, so the whole body is off screen.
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
        if (defeated) {
            deathFrames++;
            blastFrame++;
            return;
        }
        // hit only lowers life, so a killed boss starts its death on the next advance rather than
        // inside hit.
        if (life <= 0) {
            startDeath();
            return;
        }
        if (!engaged) {
            // It takes height + 10 frames to get from -height/2 to height/2 + 10. A height of 80
            // moves from -40 to 50 in 90 frames.
            y++;
            if (y >= height / 2 + 10) {
                engaged = hittable = attacking = true;
                // 0 is a multiple of every rate, so a fireAttack call before the clock moves on
                // fires at once.
                attackClock = 0;
            }
            return;
        }
        fightFrames++;
        x += direction;
        // Starting at 120 and moving right, it turns at 120 + range, then at 120 - range.
        if (x <= 120 - range || x >= 120 + range) {
            direction = -direction;
        }
        // The hit mark is cleared here, so several hits in one frame give a single 3-tick flash.
        if (wasHit) {
            hitFlashTicks = 3;
            wasHit = false;
        }
    }

    /** One tick of attack n: every few ticks a shot aimed at the player, with its spread. */
    void fireAttack(int attack) {
        // attacking is false during entry and after death, so no shots are fired then. attack must
        // be 0..11 because it indexes KINDS, RATES and SPREAD.
        if (!attacking || attackClock % RATES[attack] != 0) {
            return;
        }
        int[] v = canvas.computeVelocity(x, y, canvas.playerX, canvas.playerY, 3);
        for (int side = -SPREAD[attack]; side <= SPREAD[attack]; side++) {
            // Shots start at the bottom edge of the body and share the aimed y velocity. Only x is
            // offset for the spread.
            canvas.spawnEnemyBullet(KINDS[attack], x, y + height / 2, v[0] + side * 12, v[1]);
        }
    }

    /** Starts the death once: the boss stops, explodes, and the stage is cleared. */
    void startDeath() {
        // This guard makes a second call do nothing, so stageClearDelay is not set again.
        if (defeated || stage == 0) {
            return;
        }
        engaged = hittable = attacking = false;
        defeated = true;
        deathFrames = 0;
        blastFrame = 0;
        canvas.stageComplete = true;
        canvas.stageClearDelay = 100;
    }

    /**
     * hit does not check hittable, so callers decide whether a hit counts. life can fall below
     * zero.
     */
    void hit(int damage) {
        life -= damage;
        if (life <= 0) {
            hittable = false;
        }
    }

    /** The body: the second cell of the strip flashes for a few frames after a hit. */
    void draw(Graphics g) {
        // A defeated body is not drawn, and only drawExplosion shows it.
        if (image == null || stage == 0 || defeated) {
            return;
        }
        int left = x - width / 2;
        int top = y - height / 2;
        // The image is a strip of body cells. Clipping to one cell and drawing one width further
        // left shows the second cell while the flash lasts.
        g.setClip(left, top, width, height);
        g.drawImage(image, hitFlashTicks > 0 ? left - width : left, top, 0);
        // The clip is reset to the whole 240x320 screen for the drawing that follows.
        g.setClip(0, 0, 240, 320);
    }

    /** The life bar, over everything else while the boss fights. */
    void drawLifeBar(Graphics g) {
        if (!engaged || canvas.bossHpFrameImage == null || canvas.bossHpFillImage == null || canvas.bossHpLabelImage == null) {
            return;
        }
        int barX = 8 + canvas.bossHpLabelImage.getWidth();
        g.drawImage(canvas.bossHpLabelImage, 4, 4, 0);
        g.drawImage(canvas.bossHpFrameImage, barX, 4, 0);
        // The fill is clipped in proportion to life left: a 100-pixel fill at 350 of 700 life
        // shows 50 pixels. Stage 0 is never engaged, so its zero life is never divided by.
        g.setClip(barX, 4, canvas.bossHpFillImage.getWidth() * life / LIFE[stage], canvas.bossHpFillImage.getHeight());
        g.drawImage(canvas.bossHpFillImage, barX, 4, 0);
        g.setClip(0, 0, 240, 320);
    }

    /** The explosion: three blasts spread over the body. */
    void drawExplosion(Graphics g) {
        if (stage == 0) {
            return;
        }
        canvas.drawBossExplosionFrame(g, blastFrame, x, y);
        // Offsets of 6 and 12 frames stagger the three blasts, each placed a quarter of the body
        // away from the centre.
        canvas.drawBossExplosionFrame(g, blastFrame + 6, x - width / 4, y - height / 4);
        canvas.drawBossExplosionFrame(g, blastFrame + 12, x + width / 4, y + height / 4);
    }
}
