import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas implements Runnable {
    Image image;
    private final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Player soundPlayer;
    private Random random;
    private int frameCount2 = 0;
    Image bgImage;
    boolean confirmClear;
    boolean started;
    int level;
    public final int ACTION_RIGHT = 23;
    private int playerX;
    private int playerY;
    private int explosionTimer;
    /**
     * Enemy state lives in these parallel arrays, one entry per slot. spawnEnemy loops to a fixed
     * 20 while the other loops use types.length and active2.length, so every array here must stay
     * 20 long.
     */
    private boolean[] active2 = new boolean[20];
    private int[] types = new int[20];
    private int[] xs = new int[20];
    private int[] ys = new int[20];
    private int[] bulletX2 = new int[20];
    /**
     * These hold the step, in pixels, applied to each enemy on its last move.
     */
    private int[] cloudXs = new int[20];
    private int[] cloudYs = new int[20];
    private int[] bombY = new int[20];
    private int[] enemyHeight = new int[20];
    private int[] bombX = new int[20];
    private int[] enemyX = new int[20];
    private int[] missileY = new int[20];
    private int[] cooldowns = new int[20];
    private int[] ages = new int[20];
    /**
     * This is the bullet pool of 100 slots in parallel arrays. spawnBullet loops to a fixed 100,
     * so these arrays must keep that length.
     */
    private boolean[] bulletActive2 = new boolean[100];
    private int[] bulletKinds = new int[100];
    private int[] bulletX3 = new int[100];
    private int[] bulletY = new int[100];
    private int[] bulletDxs = new int[100];
    private int[] bulletDys = new int[100];
    private int[] aimVector = new int[2];

    /**
     * Fills the first free enemy slot from the per-type tables. type must be 1 to 9: 0 marks an
     * empty slot, and anything above 9 overruns the tables. The delay argument becomes the start
     * y, moveRate becomes the movement state kept in bulletX2, and missileType becomes the death
     * effect kept in missileY.
     */
    protected void spawnEnemy(int type, int x, int delay, int moveRate, int missileType) {
        // Per-type tables, indexed by enemy type
        int[] width = new int[]{0, 20, 25, 20, 46, 29, 25, 20, 45, 25};
        // Heights go to enemyHeight, and the widths above go to bombY.
        int[] h = new int[]{0, 21, 17, 16, 33, 35, 17, 24, 35, 17};
        // These are the points that destroyEnemy awards through addScore. They are kept per slot
        // in enemyX.
        int[] s = new int[]{0, 100, 150, 100, 300, 300, 1000, 2000, 5000, 150};
        int[] mx = new int[]{0, 2, 2, 20, 100, 100, 24, 50, 120, 2};
        for (int i = 0; i < 20; i++) {
            // A slot is free only when its type is 0 and its cooldown is at least 18. destroyEnemy
            // resets the cooldown to 0, so that slot waits until the counter climbs back to 18. A
            // slot cleared for leaving the screen keeps the 99 set here and can be reused at once.
            // If no slot qualifies, the spawn is silently dropped.
            if (this.types[i] == 0 && this.cooldowns[i] >= 18) {
                this.active2[i] = true;
                this.cooldowns[i] = 99;
                this.types[i] = type;
                this.bulletX2[i] = moveRate;
                this.bombY[i] = width[type];
                this.enemyHeight[i] = h[type];
                this.enemyX[i] = s[type];
                this.bombX[i] = mx[type];
                this.xs[i] = x;
                this.ys[i] = delay;
                this.missileY[i] = missileType;
                this.ages[i] = 0;
                return;
            }
        }
    }

    protected void spawnEnemyDefault(int type, int x, int delay, int moveRate) {
        // 99 matches no case in the effect switch of destroyEnemy, so these enemies die without an
        // effect.
        this.spawnEnemy(type, x, delay, moveRate, 99);
    }

    protected void queueEnemy(int type, int x, int delay, int moveRate, int missileType) {
        this.spawnEnemy(type, x, delay, moveRate, missileType);
    }

    protected void spawnWave(int index) {
        switch (index) {
            case 1: {
                // Three type-1 enemies start off the left edge, 20 pixels apart, all in state 3
                // and each with a different death effect from 1 to 3.
                this.queueEnemy(1, -15, 64, 3, 1);
                this.queueEnemy(1, -35, 64, 3, 2);
                this.queueEnemy(1, -55, 64, 3, 3);
                break;
            }
            case 2: {
                this.spawnEnemyDefault(2, 48, -20, 2);
                this.spawnEnemyDefault(2, 96, -30, 2);
                this.spawnEnemyDefault(2, 144, -20, 2);
                this.spawnEnemyDefault(2, 192, -30, 2);
                break;
            }
            case 3: {
                this.spawnEnemyDefault(3, 40, -20, 2);
                this.spawnEnemyDefault(3, 40, -50, 2);
                this.spawnEnemyDefault(3, 40, -80, 2);
                this.spawnEnemyDefault(3, 200, -20, 2);
                this.spawnEnemyDefault(3, 200, -50, 2);
                this.spawnEnemyDefault(3, 200, -80, 2);
                break;
            }
            case 4: {
                this.spawnEnemyDefault(4, 80, -20, 2);
                this.spawnEnemyDefault(4, 160, -20, 2);
                break;
            }
            case 5: {
                // This enemy has effect 0 on death. It stays in state 2 for its whole life, which
                // keeps it parked at y 50.
                this.queueEnemy(5, 120, -19, 2, 0);
                break;
            }
            case 6: {
                this.spawnEnemyDefault(6, 0, -20, 2);
                this.spawnEnemyDefault(6, 240, -20, 2);
                break;
            }
            case 7: {
                this.spawnEnemyDefault(7, 50, -20, 2);
                this.spawnEnemyDefault(7, 190, -20, 2);
                break;
            }
            case 8: {
                this.spawnEnemyDefault(8, 60, -40, 2);
                this.spawnEnemyDefault(8, 180, -40, 2);
                break;
            }
            case 9: {
                // These enter from the left and right at y 240, slide sideways until x 45 or 195,
                // and then climb.
                this.spawnEnemyDefault(7, -20, 240, 6);
                this.spawnEnemyDefault(7, 260, 240, 4);
                break;
            }
            case 10: {
                this.spawnEnemyDefault(8, 60, -40, 2);
                this.spawnEnemyDefault(8, 120, -60, 2);
                this.spawnEnemyDefault(8, 180, -40, 2);
                break;
            }
            case 11: {
                this.spawnEnemyDefault(2, 95, -20, 2);
                this.spawnEnemyDefault(2, 70, -30, 2);
                this.spawnEnemyDefault(2, 120, -10, 2);
                this.spawnEnemyDefault(2, 145, -20, 2);
                this.spawnEnemyDefault(2, 170, -30, 2);
                break;
            }
            case 12: {
                this.spawnEnemyDefault(7, 80, -20, 2);
                this.spawnEnemyDefault(7, 160, -20, 2);
                this.spawnEnemyDefault(7, 80, -50, 2);
                this.spawnEnemyDefault(7, 160, -50, 2);
                break;
            }
            case 13: {
                this.spawnEnemyDefault(3, 40, -20, 2);
                this.spawnEnemyDefault(3, 80, -50, 2);
                this.spawnEnemyDefault(3, 40, -80, 2);
                this.spawnEnemyDefault(3, 200, -20, 2);
                this.spawnEnemyDefault(3, 160, -50, 2);
                this.spawnEnemyDefault(3, 200, -80, 2);
                break;
            }
            case 14: {
                this.spawnEnemyDefault(3, 34, -20, 2);
                this.spawnEnemyDefault(3, 68, -50, 2);
                this.spawnEnemyDefault(3, 102, -80, 2);
                this.spawnEnemyDefault(3, 204, -20, 2);
                this.spawnEnemyDefault(3, 170, -50, 2);
                this.spawnEnemyDefault(3, 136, -80, 2);
                break;
            }
            case 15: {
                this.spawnEnemyDefault(3, 120, -20, 2);
                this.spawnEnemyDefault(3, 80, -50, 2);
                this.spawnEnemyDefault(3, 60, -80, 2);
                this.spawnEnemyDefault(3, 160, -50, 2);
                this.spawnEnemyDefault(3, 180, -80, 2);
                break;
            }
            case 16: {
                // For a non-negative explosionTimer these give 1 to 3, and the two values always
                // differ, so the pair gets different death effects. With explosionTimer 4 they are
                // 5%3+1 = 3 and 6%3+1 = 1.
                this.queueEnemy(9, 80, -20, 2, (this.explosionTimer + 1) % 3 + 1);
                this.queueEnemy(9, 160, -20, 2, (this.explosionTimer + 2) % 3 + 1);
                break;
            }
        }
    }

    protected void updateEnemies() {
        for (int i = 0; i < this.types.length; ++i) {
            // This check runs before the active test, so it also clears inactive slots. An enemy
            // moved past these bounds this frame is freed on the next call. Cooldowns are left
            // alone, so such a slot can be refilled straight away.
            if (this.xs[i] < -100 || this.xs[i] > 340 || this.ys[i] < -100 || this.ys[i] > 370) {
                this.active2[i] = false;
                this.types[i] = 0;
            }
            if (!this.active2[i]) continue;
            switch (this.types[i]) {
                case 3: {
                    // Type 3 steps one pixel per frame in its state's direction: 3 goes left, 2
                    // down and 4 right. In any other state it moves only by the extra fall below.
                    switch (this.bulletX2[i]) {
                        case 3: {
                            this.cloudXs[i] = -1;
                            this.xs[i] += this.cloudXs[i];
                            break;
                        }
                        case 2: {
                            this.cloudYs[i] = 1;
                            this.ys[i] += this.cloudYs[i];
                            break;
                        }
                        case 4: {
                            this.cloudXs[i] = 1;
                            this.xs[i] += this.cloudXs[i];
                            break;
                        }
                    }
                    // Every tenth frame adds one more pixel down, so a state-2 enemy moves 2
                    // pixels on those frames.
                    if (this.frameCount2 % 10 == 0) {
                        int n = i;
                        this.ys[n] = this.ys[n] + 1;
                        break;
                    }
                    break;
                }
                case 9: {
                    // This is the descent chain shared with types 2 and 6. State 2 falls to y 160,
                    // 1 to y 170, 4 to y 175 and 7 to y 177, and then 8 climbs away. Each stage
                    // may overshoot its stop row by less than one step and is clamped back onto
                    // it.
                    switch (this.bulletX2[i]) {
                        case 7: {
                            this.cloudXs[i] = 0;
                            this.cloudYs[i] = 1;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            if (this.ys[i] < 177) break;
                            this.ys[i] = 177;
                            this.bulletX2[i] = 8;
                            break;
                        }
                        case 4: {
                            this.cloudXs[i] = 0;
                            this.cloudYs[i] = 1;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            if (this.ys[i] < 175) break;
                            this.ys[i] = 175;
                            this.bulletX2[i] = 7;
                            break;
                        }
                        case 2: {
                            this.cloudXs[i] = 0;
                            this.cloudYs[i] = 2;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            if (this.ys[i] < 160) break;
                            this.ys[i] = 160;
                            this.bulletX2[i] = 1;
                            break;
                        }
                        case 1: {
                            this.cloudXs[i] = 0;
                            this.cloudYs[i] = 2;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            if (this.ys[i] < 170) break;
                            this.ys[i] = 170;
                            this.bulletX2[i] = 4;
                            break;
                        }
                        case 8: {
                            this.cloudXs[i] = 0;
                            this.cloudYs[i] = -2;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            break;
                        }
                    }
                    break;
                }
                case 2: {
                    // This is the same chain as type 9 but faster: 3, 2, 1 and 1 pixels down per
                    // frame, then climbing at 3.
                    switch (this.bulletX2[i]) {
                        case 8: {
                            this.cloudXs[i] = 0;
                            this.cloudYs[i] = -3;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            break;
                        }
                        case 7: {
                            this.cloudXs[i] = 0;
                            this.cloudYs[i] = 1;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            if (this.ys[i] < 177) break;
                            this.ys[i] = 177;
                            this.bulletX2[i] = 8;
                            break;
                        }
                        case 4: {
                            this.cloudXs[i] = 0;
                            this.cloudYs[i] = 1;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            if (this.ys[i] < 175) break;
                            this.ys[i] = 175;
                            this.bulletX2[i] = 7;
                            break;
                        }
                        case 2: {
                            this.cloudXs[i] = 0;
                            this.cloudYs[i] = 3;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            if (this.ys[i] < 160) break;
                            this.ys[i] = 160;
                            this.bulletX2[i] = 1;
                            break;
                        }
                        case 1: {
                            this.cloudXs[i] = 0;
                            this.cloudYs[i] = 2;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            if (this.ys[i] < 170) break;
                            this.ys[i] = 170;
                            this.bulletX2[i] = 4;
                            break;
                        }
                    }
                    break;
                }
                case 6: {
                    // The enemy drifts one pixel a frame toward x 120 through the whole chain. At
                    // x 120 exactly it steps right and then back left, so it hovers between 120
                    // and 121.
                    this.cloudXs[i] = this.xs[i] <= 120 ? 1 : -1;
                    switch (this.bulletX2[i]) {
                        case 8: {
                            this.cloudYs[i] = -4;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            break;
                        }
                        case 7: {
                            this.cloudYs[i] = 1;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            if (this.ys[i] < 177) break;
                            this.ys[i] = 177;
                            this.bulletX2[i] = 8;
                            break;
                        }
                        case 4: {
                            this.cloudYs[i] = 2;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            if (this.ys[i] < 175) break;
                            this.ys[i] = 175;
                            this.bulletX2[i] = 7;
                            break;
                        }
                        case 2: {
                            this.cloudYs[i] = 4;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            if (this.ys[i] < 160) break;
                            this.ys[i] = 160;
                            this.bulletX2[i] = 1;
                            break;
                        }
                        case 1: {
                            this.cloudYs[i] = 3;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            if (this.ys[i] < 170) break;
                            this.ys[i] = 170;
                            this.bulletX2[i] = 4;
                            break;
                        }
                    }
                    break;
                }
                case 7: {
                    // In state 2 the enemy falls one pixel a frame without stopping. States 6 and
                    // 4 slide it sideways to x 45 or 195 and then switch to climbing state 8.
                    switch (this.bulletX2[i]) {
                        case 2: {
                            this.cloudXs[i] = 0;
                            this.cloudYs[i] = 1;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            break;
                        }
                        case 4: {
                            this.cloudXs[i] = -1;
                            this.cloudYs[i] = 0;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            if (this.xs[i] >= 195) break;
                            this.xs[i] = 195;
                            this.bulletX2[i] = 8;
                            break;
                        }
                        case 6: {
                            this.cloudXs[i] = 1;
                            this.cloudYs[i] = 0;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            if (this.xs[i] <= 45) break;
                            this.xs[i] = 45;
                            this.bulletX2[i] = 8;
                            break;
                        }
                        case 8: {
                            this.cloudXs[i] = 0;
                            this.cloudYs[i] = -1;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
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
                    switch (this.bulletX2[i]) {
                        case 9: {
                            this.cloudXs[i] = -3;
                            this.cloudYs[i] = 0;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            break;
                        }
                        case 8: {
                            this.cloudXs[i] = -2;
                            this.cloudYs[i] = 1;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            if (this.ys[i] < 116) break;
                            this.ys[i] = 116;
                            this.bulletX2[i] = 9;
                            break;
                        }
                        case 7: {
                            this.cloudXs[i] = -1;
                            this.cloudYs[i] = 2;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            if (this.ys[i] < 111) break;
                            this.ys[i] = 111;
                            this.bulletX2[i] = 8;
                            break;
                        }
                        case 6: {
                            this.cloudXs[i] = 0;
                            this.cloudYs[i] = 3;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            if (this.ys[i] < 106) break;
                            this.ys[i] = 106;
                            this.bulletX2[i] = 7;
                            break;
                        }
                        case 5: {
                            this.cloudXs[i] = 1;
                            this.cloudYs[i] = 2;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            if (this.xs[i] < 120) break;
                            this.xs[i] = 120;
                            this.bulletX2[i] = 6;
                            break;
                        }
                        case 4: {
                            this.cloudXs[i] = 2;
                            this.cloudYs[i] = 1;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            if (this.xs[i] < 115) break;
                            this.xs[i] = 115;
                            this.bulletX2[i] = 5;
                            break;
                        }
                        case 3: {
                            this.cloudXs[i] = 3;
                            this.cloudYs[i] = 0;
                            this.xs[i] += this.cloudXs[i];
                            this.ys[i] += this.cloudYs[i];
                            if (this.xs[i] < 110) break;
                            this.xs[i] = 110;
                            this.bulletX2[i] = 4;
                            break;
                        }
                    }
                    break;
                }
                case 8: {
                    // Type 8 moves only in state 2 and uses its age as its clock. Ages advance in
                    // fireEnemyBullets, not here.
                    if (this.bulletX2[i] != 2) break;
                    // Pauses between ages 85 and 160, otherwise drifts down
                    if (this.ages[i] > 160 || this.ages[i] < 85) {
                        this.cloudYs[i] = 1;
                        this.cloudXs[i] = 0;
                    } else {
                        this.cloudYs[i] = 0;
                        this.cloudXs[i] = 0;
                    }
                    this.xs[i] += this.cloudXs[i];
                    this.ys[i] += this.cloudYs[i];
                    break;
                }
                case 5: {
                    // The enemy parks at y 50 while in state 2; from y -19 at 3 per frame it lands
                    // on 50 exactly after 23 frames. Meanwhile it follows the player's x by one
                    // pixel every second frame.
                    if (this.ys[i] >= 50 && this.bulletX2[i] == 2) {
                        this.ys[i] = 50;
                    } else {
                        this.cloudYs[i] = 3;
                        this.ys[i] += this.cloudYs[i];
                    }
                    if (this.xs[i] > this.playerX && this.frameCount2 % 2 == 0) {
                        int n = i;
                        this.xs[n] = this.xs[n] - 1;
                    }
                    if (this.xs[i] < this.playerX && this.frameCount2 % 2 == 0) {
                        int n = i;
                        this.xs[n] = this.xs[n] + 1;
                    }
                    break;
                }
                case 4: {
                    // The enemy falls 3 per frame until y 60; from y -20 it reaches 61 and is
                    // clamped. Once stopped, state 3 or 4 records which side of the player it is
                    // on, and 0 means aligned. After it leaves state 2 at y 60, neither branch
                    // moves it vertically, so it stays on that row.
                    if (this.ys[i] >= 60 && this.bulletX2[i] == 2) {
                        this.ys[i] = 60;
                        if (this.xs[i] > this.playerX) {
                            this.bulletX2[i] = 3;
                        } else if (this.xs[i] < this.playerX) {
                            this.bulletX2[i] = 4;
                        }
                    } else if (this.ys[i] < 60) {
                        this.cloudYs[i] = 3;
                        this.ys[i] += this.cloudYs[i];
                    }
                    // Tracking overwrites the state on every move. The alignment test below then
                    // sets it to 0.
                    if (this.xs[i] > this.playerX && this.frameCount2 % 2 == 0) {
                        this.bulletX2[i] = 3;
                        int n = i;
                        this.xs[n] = this.xs[n] - 1;
                    }
                    if (this.xs[i] < this.playerX && this.frameCount2 % 2 == 0) {
                        this.bulletX2[i] = 4;
                        int n = i;
                        this.xs[n] = this.xs[n] + 1;
                    }
                    if (this.xs[i] != this.playerX) break;
                    this.bulletX2[i] = 0;
                    break;
                }
            }
        }
    }

    protected void fireEnemyBullets() {
        for (int i = 0; i < this.active2.length; ++i) {
            if (!this.active2[i]) continue;
            int n = i;
            // Ages count calls for active slots only, and every timed volley below keys on them.
            // They restart at 0 when spawnEnemy fills the slot.
            this.ages[n] = this.ages[n] + 1;
            switch (this.types[i]) {
                case 2: {
                    if (this.ages[i] != 34) break;
                    this.aimVector = this.computeVelocity(this.xs[i], this.ys[i], this.playerX, this.playerY, 4);
                    this.spawnBullet(5, this.xs[i], this.ys[i], this.aimVector[0], this.aimVector[1]);
                    break;
                }
                case 3: {
                    // The enemy fires only on frames where y is exactly 240 or 160. It skips
                    // frames that are a multiple of 20 while x is between 80 and 160.
                    if (this.xs[i] >= 80 && this.xs[i] <= 160 && this.frameCount2 % 20 == 0 || this.ys[i] != 240 && this.ys[i] != 160) break;
                    this.aimVector = this.computeVelocity(this.xs[i], this.ys[i], this.playerX, this.playerY, 4);
                    this.spawnBullet(5, this.xs[i], this.ys[i], this.aimVector[0], this.aimVector[1]);
                    break;
                }
                case 4: {
                    // The first volley comes at age 40, since 24 is not a multiple of 20, and then
                    // every 20 ages. Four kind-6 shots fan out from the sides, and one kind-5 shot
                    // is aimed at the player.
                    if (this.ages[i] < 24 || this.ages[i] % 20 != 0) break;
                    this.spawnBullet(6, this.xs[i] - 5, this.ys[i], -5, 40);
                    this.spawnBullet(6, this.xs[i] + 5, this.ys[i], 5, 40);
                    this.spawnBullet(6, this.xs[i] - 15, this.ys[i] - 5, -15, 20);
                    this.spawnBullet(6, this.xs[i] + 15, this.ys[i] - 5, 15, 20);
                    this.aimVector = this.computeVelocity(this.xs[i], this.ys[i], this.playerX, this.playerY, 4);
                    this.spawnBullet(5, this.xs[i], this.ys[i], this.aimVector[0], this.aimVector[1]);
                    break;
                }
                case 5: {
                    // This uses the same timing as type 4, at ages 40, 60, 80 and so on. It fires
                    // three shots spread 20 apart in dx.
                    if (this.ages[i] < 24 || this.ages[i] % 20 != 0) break;
                    this.spawnBullet(5, this.xs[i] - 5, this.ys[i], -20, 40);
                    this.spawnBullet(5, this.xs[i], this.ys[i] + 5, 0, 40);
                    this.spawnBullet(5, this.xs[i] + 5, this.ys[i], 20, 40);
                    break;
                }
                case 6: {
                    // The first volley comes at age 30 and then every 15 ages. The three aims sit
                    // left of, below and right of the player to bracket it.
                    if (this.ages[i] < 24 || this.ages[i] % 15 != 0) break;
                    this.aimVector = this.computeVelocity(this.xs[i], this.ys[i], this.playerX - 15, this.playerY, 4);
                    this.spawnBullet(5, this.xs[i], this.ys[i], this.aimVector[0], this.aimVector[1]);
                    this.aimVector = this.computeVelocity(this.xs[i], this.ys[i], this.playerX, this.playerY + 9, 4);
                    this.spawnBullet(5, this.xs[i], this.ys[i], this.aimVector[0], this.aimVector[1]);
                    this.aimVector = this.computeVelocity(this.xs[i], this.ys[i], this.playerX + 15, this.playerY, 4);
                    this.spawnBullet(5, this.xs[i], this.ys[i], this.aimVector[0], this.aimVector[1]);
                    break;
                }
                case 7: {
                    // Once the enemy is climbing in state 8, it fires an aimed shot every 20 ages.
                    // In state 2 it fires a three-way burst on the single frame it sits at y 160.
                    if (this.bulletX2[i] == 8 && this.ages[i] % 20 == 0) {
                        this.aimVector = this.computeVelocity(this.xs[i], this.ys[i], this.playerX, this.playerY, 4);
                        this.spawnBullet(5, this.xs[i], this.ys[i], this.aimVector[0], this.aimVector[1]);
                    }
                    if (this.bulletX2[i] != 2 || this.ys[i] != 160) break;
                    this.aimVector = this.computeVelocity(this.xs[i], this.ys[i], this.playerX - 15, this.playerY, 4);
                    this.spawnBullet(5, this.xs[i], this.ys[i], this.aimVector[0], this.aimVector[1]);
                    this.aimVector = this.computeVelocity(this.xs[i], this.ys[i], this.playerX, this.playerY + 9, 4);
                    this.spawnBullet(5, this.xs[i], this.ys[i], this.aimVector[0], this.aimVector[1]);
                    this.aimVector = this.computeVelocity(this.xs[i], this.ys[i], this.playerX + 15, this.playerY, 4);
                    this.spawnBullet(5, this.xs[i], this.ys[i], this.aimVector[0], this.aimVector[1]);
                    break;
                }
                case 8: {
                    // There are three paired volleys at ages 85, 90 and 95, and again at 125, 130
                    // and 135. All of them fall inside the pause window in updateEnemies. Each
                    // pair shares one aim vector taken from the centre, so the two shots fly
                    // parallel, 20 pixels apart.
                    if (this.ages[i] == 85 || this.ages[i] == 125) {
                        this.aimVector = this.computeVelocity(this.xs[i], this.ys[i], this.playerX - 10, this.playerY - 5, 4);
                        this.spawnBullet(5, this.xs[i] - 10, this.ys[i], this.aimVector[0], this.aimVector[1]);
                        this.spawnBullet(5, this.xs[i] + 10, this.ys[i], this.aimVector[0], this.aimVector[1]);
                    }
                    if (this.ages[i] == 90 || this.ages[i] == 130) {
                        this.aimVector = this.computeVelocity(this.xs[i], this.ys[i], this.playerX - 10, this.playerY, 4);
                        this.spawnBullet(5, this.xs[i] - 10, this.ys[i], this.aimVector[0], this.aimVector[1]);
                        this.spawnBullet(5, this.xs[i] + 10, this.ys[i], this.aimVector[0], this.aimVector[1]);
                    }
                    if (this.ages[i] != 95 && this.ages[i] != 135) break;
                    this.aimVector = this.computeVelocity(this.xs[i], this.ys[i], this.playerX - 10, this.playerY + 5, 4);
                    this.spawnBullet(5, this.xs[i] - 10, this.ys[i], this.aimVector[0], this.aimVector[1]);
                    this.spawnBullet(5, this.xs[i] + 10, this.ys[i], this.aimVector[0], this.aimVector[1]);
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
        if (this.types[index] == 2) {
            this.aimVector = this.computeVelocity(this.xs[index], this.ys[index], this.playerX, this.playerY, 4);
            this.spawnBullet(5, this.xs[index], this.ys[index], this.aimVector[0], this.aimVector[1]);
        }
        // Fires a fixed three-shot fan toward the player's side; when the x values are equal, it
        // fires right.
        if (this.types[index] == 3 || this.types[index] == 7) {
            if (this.xs[index] <= this.playerX) {
                this.spawnBullet(5, this.xs[index], this.ys[index], 30, 10);
                this.spawnBullet(5, this.xs[index], this.ys[index], 20, 20);
                this.spawnBullet(5, this.xs[index], this.ys[index], 10, 30);
            } else {
                this.spawnBullet(5, this.xs[index], this.ys[index], -30, 10);
                this.spawnBullet(5, this.xs[index], this.ys[index], -20, 20);
                this.spawnBullet(5, this.xs[index], this.ys[index], -10, 30);
            }
        }
        if (this.types[index] == 4) {
            this.aimVector = this.computeVelocity(this.xs[index], this.ys[index], this.playerX - 15, this.playerY, 4);
            this.spawnBullet(5, this.xs[index], this.ys[index], this.aimVector[0], this.aimVector[1]);
            this.aimVector = this.computeVelocity(this.xs[index], this.ys[index], this.playerX, this.playerY + 9, 4);
            this.spawnBullet(5, this.xs[index], this.ys[index], this.aimVector[0], this.aimVector[1]);
            this.aimVector = this.computeVelocity(this.xs[index], this.ys[index], this.playerX + 15, this.playerY, 4);
            this.spawnBullet(5, this.xs[index], this.ys[index], this.aimVector[0], this.aimVector[1]);
            this.aimVector = this.computeVelocity(this.xs[index], this.ys[index], this.playerX - 30, this.playerY, 4);
            this.spawnBullet(5, this.xs[index], this.ys[index], this.aimVector[0], this.aimVector[1]);
            this.aimVector = this.computeVelocity(this.xs[index], this.ys[index], this.playerX, this.playerY + 18, 4);
            this.spawnBullet(5, this.xs[index], this.ys[index], this.aimVector[0], this.aimVector[1]);
            this.aimVector = this.computeVelocity(this.xs[index], this.ys[index], this.playerX + 30, this.playerY, 4);
            this.spawnBullet(5, this.xs[index], this.ys[index], this.aimVector[0], this.aimVector[1]);
        }
        // This is an eight-way ring. The diagonals use 20 and 20, so they are slightly slower than
        // the straight shots of 30.
        if (this.types[index] == 8) {
            this.spawnBullet(5, this.xs[index], this.ys[index], -20, -20);
            this.spawnBullet(5, this.xs[index], this.ys[index], 0, -30);
            this.spawnBullet(5, this.xs[index], this.ys[index], 20, -20);
            this.spawnBullet(5, this.xs[index], this.ys[index], -30, 0);
            this.spawnBullet(5, this.xs[index], this.ys[index], 30, 0);
            this.spawnBullet(5, this.xs[index], this.ys[index], -20, 20);
            this.spawnBullet(5, this.xs[index], this.ys[index], 0, 30);
            this.spawnBullet(5, this.xs[index], this.ys[index], 20, 20);
        }
        // Effect ids 0 to 3 pass straight through. Any other value, such as the default 99, shows
        // no effect.
        switch (this.missileY[index]) {
            case 0: {
                this.spawnEffect(0, this.xs[index], this.ys[index]);
                break;
            }
            case 1: {
                this.spawnEffect(1, this.xs[index], this.ys[index]);
                break;
            }
            case 2: {
                this.spawnEffect(2, this.xs[index], this.ys[index]);
                break;
            }
            case 3: {
                this.spawnEffect(3, this.xs[index], this.ys[index]);
            }
        }
        this.addScore(this.enemyX[index]);
        this.active2[index] = false;
        this.cooldowns[index] = 0;
        this.types[index] = 0;
    }

    /**
     * Takes the first inactive slot of the 100; when all are in use, the bullet is dropped. coor1
     * and coor2 are stored unscaled as the velocity, while x 120 is stored as 1200.
     */
    protected void spawnBullet(int type, int x, int y, int coor1, int coor2) {
        for (int i = 0; i < 100; ++i) {
            if (this.bulletActive2[i]) continue;
            this.bulletActive2[i] = true;
            this.bulletKinds[i] = type;
            // Positions are kept in tenths of a pixel
            this.bulletX3[i] = 10 * x;
            this.bulletY[i] = 10 * y;
            this.bulletDxs[i] = coor1;
            this.bulletDys[i] = coor2;
            return;
        }
    }

}
