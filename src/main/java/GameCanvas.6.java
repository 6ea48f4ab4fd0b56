import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {
    Image image;
    public boolean paused = false;
    private final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Actor dataStore;
    private int frameCount2 = 0; // 动画帧数
    public String[] wrappedLines;
    boolean confirmed;
    int level;
    int cursorFrame;
    int bulletCount;
    boolean finished2;
    int lives = 4;
    int heartSlots = 4;//最大生命值
    int level2 = 0;
    int difficulty = 1;
    //游戏基础图片资源
    Image barFrame;
    Image healthBar; //血条
    int barScale = 1;//血条大小
    Image counterImage;
    Image starImage;
    Image cloudImage;
    Image explosionImage2;
    Image bossImage;
    Image buffer;
    Image backButton;
    Image iconImage;
    Image barImage;
    Image cursorImage2;
    Image explosionSprite;
    private static Image imgBackground;
    private static Image imgPlayer;
    private static Image gameImage;
    private static Image hudIcon;
    private static Image heartFull;
    private static Image barSegmentImage;
    private static Image barHighlightImage; //闪光
    private static Image bulletImage;
    private int playerX;
    private int playerY;
    private boolean bulletsActive = true;
    private int[] bulletXs = new int[2];
    private int[] bulletYs = new int[2];
    private int fireRate = 3;//移动速度
    private boolean active = true;
    private int recoil = 0;
    private int bombsLeft;
    private int bombCapacity;
    private int bossFrame = 0;
    private int bossPhase = 0;
    private int bombRadius;
    private boolean isBossActive = false;
    private boolean downHeld = false;
    private boolean isSoundReady = false;
    private boolean isNetworkReady = false;
    private static Image explosionImage;
    private boolean adFlag = false;
    private boolean cheatActive = false;
    int lineHeight = font.getHeight();
    Random effectRandom = new Random();
    int scoreA;
    int baseScore;
    int baseDelay = 200;
    int bossMaxHealth;
    int bossCurrentHealth;
    int comboTimer;
    int ammoRefillTimer;
    int phase;
    Image gameOverTop;
    Image gameOverBottom;
    int gameOverFrame;//游戏结束动画帧
    int hitFrame;
    Image chujiImage;
    Image infoPanel;
    Image bannerImage;
    Image backButtonImage;
    int animFrame2;
    boolean hitFlag;
    private static final StringBuffer inputBuffer = new StringBuffer("");
    private Image bannerImage2;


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
        graphics.drawImage(this.buffer, 240 - this.buffer.getWidth(), 320 - this.buffer.getHeight(), 0);
    }

    //随机数
    public int randomInt(int min, int max) {
        // Returns min..max inclusive: the remainder lies in -(range-1)..range-1, abs folds it to
        // 0..range-1, then min is added. Example min=1, max=6: remainder -5..5, abs 0..5, result
        // 1..6. max must be at least min; max == min - 1 divides by zero.
        return Math.abs(this.effectRandom.nextInt() % (max - min + 1)) + min;
    }

    /**
     * Images load lazily on first call; every call advances the animation one step, so this must
     * run exactly once per frame. backButton must already be loaded.
     */
    protected void drawVictory(Graphics graphics) {
        if (this.explosionImage2 == null) {
            this.explosionImage2 = loadImage("/guoguanbeijing.png");
        }
        if (this.bossImage == null) {
            this.bossImage = loadImage("/pingjia.png");
        }
        if (this.cloudImage == null) {
            this.cloudImage = loadImage("/shengli.png");
        }
        if (this.starImage == null) {
            this.starImage = loadImage("/shengli1.png");
        }
        graphics.drawImage(this.explosionImage2, 0, 0, 0);
        // This field is the y of the star image here; it slides down 1 px per frame and stops at
        // 20.
        this.bossCurrentHealth = (this.bossCurrentHealth + 1);
        this.bossCurrentHealth = this.bossCurrentHealth > 20 ? 20 : this.bossCurrentHealth;
        // comboTimer is the cloud image's y; it moves 3 px per frame and stops at 30 + star
        // height.
        this.comboTimer = (this.comboTimer + 3 > 25 + this.starImage.getHeight() + 5 ? 25 + this.starImage.getHeight() + 5 : this.comboTimer + 3);
        graphics.drawImage(this.starImage, (240 - this.starImage.getWidth()) / 2, this.bossCurrentHealth - 0, 0);
        graphics.drawImage(this.cloudImage, (240 - this.cloudImage.getWidth()) / 2, this.comboTimer, 0);
        // ammoRefillTimer cycles 0..10, so phase advances only on 8, 9 and 10, i.e. 3 of every 11
        // frames, and stops at 30.
        this.ammoRefillTimer = (this.ammoRefillTimer + 1);
        this.ammoRefillTimer = (this.ammoRefillTimer > 10 ? 0 : this.ammoRefillTimer);
        if (this.ammoRefillTimer >= 8) {
            this.phase = (this.phase + 1);
            this.phase = (this.phase > 30 ? 30 : this.phase);
        }
        //统计完成后显示全部数字，否则逐位滚动显示
        if (this.confirmed) {
            // Three columns, one digit each, each column a tenth of bannerImage2's width. Example
            // 256 prints 2, 5, 6; values of 1000 or more put several digits in the first column.
            // bannerImage2 must already be loaded.
            drawAsciiText(graphics, new StringBuffer("").append(this.scoreA / 100).toString(), 100, 20 + this.starImage.getHeight() + 85);
            drawAsciiText(graphics, new StringBuffer("").append(this.scoreA % 100 / 10).toString(), 100 + this.bannerImage2.getWidth() / 10, 20 + this.starImage.getHeight() + 85);
            drawAsciiText(graphics, new StringBuffer("").append(this.scoreA % 10).toString(), 100 + this.bannerImage2.getWidth() / 10 * 2, 20 + this.starImage.getHeight() + 85);
            drawAsciiText(graphics, new StringBuffer("").append(this.baseScore / 100).toString(), 100, 20 + this.starImage.getHeight() + 115);
            drawAsciiText(graphics, new StringBuffer("").append(this.baseScore % 100 / 10).toString(), 100 + this.bannerImage2.getWidth() / 10, 20 + this.starImage.getHeight() + 115);
            drawAsciiText(graphics, new StringBuffer("").append(this.baseScore % 10).toString(), 100 + this.bannerImage2.getWidth() / 10 * 2, 20 + this.starImage.getHeight() + 115);
            drawAsciiText(graphics, new StringBuffer("").append(this.baseDelay / 100).toString(), 100, 20 + this.starImage.getHeight() + 140);
            drawAsciiText(graphics, new StringBuffer("").append(this.baseDelay % 100 / 10).toString(), 100 + this.bannerImage2.getWidth() / 10, 20 + this.starImage.getHeight() + 140);
            drawAsciiText(graphics, new StringBuffer("").append(this.baseDelay % 10).toString(), 100 + this.bannerImage2.getWidth() / 10 * 2, 20 + this.starImage.getHeight() + 140);
            drawAsciiText(graphics, new StringBuffer("").append(this.bossMaxHealth / 100).toString(), 100, 20 + this.starImage.getHeight() + 190);
            drawAsciiText(graphics, new StringBuffer("").append(this.bossMaxHealth % 100 / 10).toString(), 100 + this.bannerImage2.getWidth() / 10, 20 + this.starImage.getHeight() + 190);
            drawAsciiText(graphics, new StringBuffer("").append(this.bossMaxHealth % 10).toString(), 100 + this.bannerImage2.getWidth() / 10 * 2, 20 + this.starImage.getHeight() + 190);
        } else if ((this.comboTimer >= 25 + this.starImage.getHeight() + 5) && (this.phase < 30)) {
            if ((this.phase > 0) && (this.phase < 10)) {
                if ((this.phase > 0) && (this.phase <= 3)) //分数
                {
                    // The rolling digit is ammoRefillTimer divided down, so it flickers through
                    // small values (0..2 for /4 and /5, 0..1 for /6) until the real digit replaces
                    // it.
                    drawAsciiText(graphics, new StringBuffer("").append(this.ammoRefillTimer / 4).toString(), 100, 20 + this.starImage.getHeight() + 85);
                } else if ((this.phase >= 3) && (this.phase <= 6)) {
                    drawAsciiText(graphics, new StringBuffer("").append(this.scoreA / 100).toString(), 100, 20 + this.starImage.getHeight() + 85);
                    drawAsciiText(graphics, new StringBuffer("").append(this.ammoRefillTimer / 5).toString(), 100 + this.bannerImage2.getWidth() / 10, 20 + this.starImage.getHeight() + 85);
                } else if ((this.phase >= 6) && (this.phase < 10)) {
                    drawAsciiText(graphics, new StringBuffer("").append(this.scoreA / 100).toString(), 100, 20 + this.starImage.getHeight() + 85);
                    drawAsciiText(graphics, new StringBuffer("").append(this.scoreA % 100 / 10).toString(), 100 + this.bannerImage2.getWidth() / 10, 20 + this.starImage.getHeight() + 85);
                    drawAsciiText(graphics, new StringBuffer("").append(this.ammoRefillTimer / 6).toString(), 100 + this.bannerImage2.getWidth() / 10 * 2, 20 + this.starImage.getHeight() + 85);
                }

            } else if ((this.phase >= 10) && (this.phase < 20)) {
                drawAsciiText(graphics, new StringBuffer("").append(this.scoreA / 100).toString(), 100, 20 + this.starImage.getHeight() + 85);
                drawAsciiText(graphics, new StringBuffer("").append(this.scoreA % 100 / 10).toString(), 100 + this.bannerImage2.getWidth() / 10, 20 + this.starImage.getHeight() + 85);
                drawAsciiText(graphics, new StringBuffer("").append(this.scoreA % 10).toString(), 100 + this.bannerImage2.getWidth() / 10 * 2, 20 + this.starImage.getHeight() + 85);
                if ((this.phase >= 10) && (this.phase <= 13)) {
                    drawAsciiText(graphics, new StringBuffer("").append(this.ammoRefillTimer / 5).toString(), 100, 20 + this.starImage.getHeight() + 115);
                } else if ((this.phase >= 13) && (this.phase <= 16)) {
                    drawAsciiText(graphics, new StringBuffer("").append(this.baseScore / 100).toString(), 100, 20 + this.starImage.getHeight() + 115);
                    drawAsciiText(graphics, new StringBuffer("").append(this.ammoRefillTimer / 6).toString(), 100 + this.bannerImage2.getWidth() / 10, 20 + this.starImage.getHeight() + 115);
                } else if ((this.phase >= 16) && (this.phase < 20)) {
                    drawAsciiText(graphics, new StringBuffer("").append(this.baseScore / 100).toString(), 100, 20 + this.starImage.getHeight() + 115);
                    drawAsciiText(graphics, new StringBuffer("").append(this.baseScore % 100 / 10).toString(), 100 + this.bannerImage2.getWidth() / 10, 20 + this.starImage.getHeight() + 115);
                    drawAsciiText(graphics, new StringBuffer("").append(this.ammoRefillTimer / 4).toString(), 100 + this.bannerImage2.getWidth() / 10 * 2, 20 + this.starImage.getHeight() + 115);
                }

            } else if ((this.phase >= 20) && (this.phase < 30)) {
                drawAsciiText(graphics, new StringBuffer("").append(this.scoreA / 100).toString(), 100, 20 + this.starImage.getHeight() + 85);
                drawAsciiText(graphics, new StringBuffer("").append(this.scoreA % 100 / 10).toString(), 100 + this.bannerImage2.getWidth() / 10, 20 + this.starImage.getHeight() + 85);
                drawAsciiText(graphics, new StringBuffer("").append(this.scoreA % 10).toString(), 100 + this.bannerImage2.getWidth() / 10 * 2, 20 + this.starImage.getHeight() + 85);
                drawAsciiText(graphics, new StringBuffer("").append(this.baseScore / 100).toString(), 100, 20 + this.starImage.getHeight() + 115);
                drawAsciiText(graphics, new StringBuffer("").append(this.baseScore % 100 / 10).toString(), 100 + this.bannerImage2.getWidth() / 10, 20 + this.starImage.getHeight() + 115);
                drawAsciiText(graphics, new StringBuffer("").append(this.baseScore % 10).toString(), 100 + this.bannerImage2.getWidth() / 10 * 2, 20 + this.starImage.getHeight() + 115);
                if ((this.phase >= 20) && (this.phase <= 23)) {
                    drawAsciiText(graphics, new StringBuffer("").append(this.ammoRefillTimer / 5).toString(), 100, 20 + this.starImage.getHeight() + 140);
                } else if ((this.phase >= 23) && (this.phase <= 26)) {
                    drawAsciiText(graphics, new StringBuffer("").append(this.baseDelay / 100).toString(), 100, 20 + this.starImage.getHeight() + 140);
                    drawAsciiText(graphics, new StringBuffer("").append(this.ammoRefillTimer / 6).toString(), 100 + this.bannerImage2.getWidth() / 10, 20 + this.starImage.getHeight() + 140);
                } else if ((this.phase >= 26) && (this.phase < 30)) {
                    drawAsciiText(graphics, new StringBuffer("").append(this.baseDelay / 100).toString(), 100, 20 + this.starImage.getHeight() + 140);
                    drawAsciiText(graphics, new StringBuffer("").append(this.baseDelay % 100 / 10).toString(), 100 + this.bannerImage2.getWidth() / 10, 20 + this.starImage.getHeight() + 140);
                    drawAsciiText(graphics, new StringBuffer("").append(this.ammoRefillTimer / 4).toString(), 100 + this.bannerImage2.getWidth() / 10 * 2, 20 + this.starImage.getHeight() + 140);
                }
                // Set on the first frame of phase 20, so from the next frame the whole table,
                // including the fourth row, is drawn by the confirmed branch.
                this.confirmed = true;
            }
        }
        graphics.drawImage(this.bossImage, 20, 20 + this.starImage.getHeight() + 85, 0);
        graphics.drawImage(this.backButton, 0, 320 - this.backButton.getHeight(), 0);
    }

    protected void drawPassScreen(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        if (this.explosionSprite == null) {
            this.explosionSprite = loadImage("/tongguan.png");
        }
        graphics.drawImage(this.explosionSprite, (240 - this.explosionSprite.getWidth()) / 2, 90, 0);
        // MIDP ignores the high byte of an int colour.
        graphics.setColor(257448080);
        graphics.fillRect(0, 320 - this.infoPanel.getHeight() + 15, 240, this.infoPanel.getHeight() - 15);
        graphics.drawImage(this.bannerImage, 0, 320 - this.bannerImage.getHeight(), 0);
        graphics.setColor(16777215);
        // Wrapped to 100 px and stacked by font height, beside the banner.
        this.wrappedLines = wrapText("我每次说呵呵的时候，都表示…我认真起来了！", 100);
        for (int i = 0; i < this.wrappedLines.length; i++) {
            drawText(graphics, this.wrappedLines[i], 70 + this.bannerImage.getWidth(), 320 - this.infoPanel.getHeight() + 22 + i * this.lineHeight, 16777215, 0, 17);
        }
        graphics.drawImage(this.backButton, 0, 320 - this.backButton.getHeight(), 0);
    }

    protected void drawBackground(Graphics graphics) {
        graphics.setColor(16, 32, 64);
        graphics.fillRect(-1, -1, 242, 322);
    }

    //背景
    protected void drawScroll(Graphics graphics) {
        if ((this.dataStore != null) && (!this.dataStore.finished) && (this.dataStore.frameTimer > 20) && (this.dataStore.frameTimer < 40)) {
            // Frames 21..39 of the timer replace the background with a flash: black when
            // frameTimer % 4 is 0 or 1, white when it is 2 or 3.
            if ((this.dataStore.frameTimer % 4 == 0) || (this.dataStore.frameTimer % 4 == 1)) {
                graphics.setColor(0, 0, 0);
            } else {
                graphics.setColor(255, 255, 255);
            }
            graphics.fillRect(0, 0, 240, 320);
        } else {
            // Two copies tile the screen vertically, the second one image-height above the first.
            // Example height 320, bombRadius 700: 700 % 320 = 60, copies at y=60 and y=-260. This
            // leaves no gap only while bombRadius is not negative.
            graphics.drawImage(gameImage, 0, this.bombRadius % gameImage.getHeight(), 0);
            graphics.drawImage(gameImage, 0, 0 - (gameImage.getHeight() - this.bombRadius % gameImage.getHeight()), 0);
        }
    }

    protected void drawGameOver(Graphics graphics) {
        // Only drawn once no bombs are left.
        if (this.bombsLeft <= 0) {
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
            // gameOverFrame cycles 0..20; the text shows only on 16..20, so it blinks 5 frames in
            // 21.
            this.gameOverFrame = (this.gameOverFrame + 1);
            this.gameOverFrame = this.gameOverFrame > 20 ? 0 : this.gameOverFrame;
            if (this.gameOverFrame > 15) {
                // The shift binds looser than the minus, so this is (240 - width) / 2 for widths
                // up to 240.
                graphics.drawImage(this.gameOverTop, 240 - this.gameOverTop.getWidth() >> 1, 160, 0);
                graphics.drawImage(this.gameOverBottom, (240 - this.gameOverBottom.getWidth()) / 2, 320 - this.gameOverTop.getHeight() - 40, 0);
            }
            graphics.setColor(255, 0, 0);
            graphics.drawImage(this.backButton, 0, 320 - this.backButton.getHeight(), 0);
            graphics.drawImage(this.buffer, 240 - this.buffer.getWidth(), 320 - this.buffer.getHeight(), 0);
        }
    }

    protected void reset2() {
    }

    protected void drawGoalText(Graphics graphics) {
        if ((this.adFlag) && (this.frameCount2 % 4 < 2)) {
            graphics.drawString("目标完成!", 120, 145, 17);
        }
    }

    public void drawPlayer(Graphics graphics) {
        // A 19x19 clip centred on the player; the sprite is drawn centred (anchor 3) and shifted
        // 19 px while moving sideways so a different 19-px frame of the strip falls inside the
        // clip.
        graphics.setClip(this.playerX - 9, this.playerY - 9, 19, 19);
        if (this.active) {
            // While bossPhase is positive the sprite is drawn only when bossPhase is a multiple of
            // 4, which makes it blink.
            if ((this.bossPhase > 0) && (this.bossPhase % 4 == 0)) {
                if (this.isSoundReady) {
                    graphics.drawImage(imgBackground, this.playerX + 19, this.playerY, 3);
                } else if (this.isNetworkReady) {
                    graphics.drawImage(imgBackground, this.playerX - 19, this.playerY, 3);
                } else {
                    graphics.drawImage(imgBackground, this.playerX, this.playerY, 3);
                }
            } else if (this.bossPhase <= 0) {
                if (this.isSoundReady) {
                    graphics.drawImage(imgBackground, this.playerX + 19, this.playerY, 3);
                } else if (this.isNetworkReady) {
                    graphics.drawImage(imgBackground, this.playerX - 19, this.playerY, 3);
                } else {
                    graphics.drawImage(imgBackground, this.playerX, this.playerY, 3);
                }
            }
        }
        drawShadow(graphics);
        graphics.setClip(0, 0, 240, 320);
        if (!this.active) {
            drawPhase(graphics);
        }
    }

    public void drawShadow(Graphics graphics) {
        // Same clip and frame selection as the player, offset by (20, 30).
        graphics.setClip(this.playerX - 9 + 20, this.playerY - 9 + 30, 19, 19);
        if (this.active) {
            if ((this.bossPhase > 0) && (this.bossPhase % 4 == 0)) {
                if (this.isSoundReady) {
                    graphics.drawImage(imgPlayer, this.playerX + 19 + 20, this.playerY + 30, 3);
                } else if (this.isNetworkReady) {
                    graphics.drawImage(imgPlayer, this.playerX - 19 + 20, this.playerY + 30, 3);
                } else {
                    graphics.drawImage(imgPlayer, this.playerX + 20, this.playerY + 30, 3);
                }
            } else if (this.bossPhase <= 0) {
                if (this.isSoundReady) {
                    graphics.drawImage(imgPlayer, this.playerX + 19 + 20, this.playerY + 30, 3);
                } else if (this.isNetworkReady) {
                    graphics.drawImage(imgPlayer, this.playerX - 19 + 20, this.playerY + 30, 3);
                } else {
                    graphics.drawImage(imgPlayer, this.playerX + 20, this.playerY + 30, 3);
                }
            }
        }
        graphics.setClip(0, 0, 240, 320);
    }

    protected void movePlayer() {
        // Recoil pushes the player up 4 px per tick and blocks all input until it ends.
        if (this.recoil > 0) {
            this.playerY -= 4;
        }
        if ((this.active) && (this.recoil <= 0)) {
            if (this.isBossActive) {
                // Limits are checked before moving, so one step can carry the position past a
                // limit by less than fireRate; the next tick snaps it back.
                if (this.playerY <= 7) {
                    this.playerY = 7;
                } else {
                    this.playerY -= this.fireRate;
                }
            }
            if (this.downHeld) {
                if (this.playerY >= 313) {
                    this.playerY = 313;
                } else {
                    this.playerY += this.fireRate;
                }
            }
            if (this.isSoundReady) {
                if (this.playerX <= 3) {
                    this.playerX = 3;
                } else {
                    this.playerX -= this.fireRate;
                }
            }
            if (this.isNetworkReady) {
                if (this.playerX >= 237) {
                    this.playerX = 237;
                } else {
                    this.playerX += this.fireRate;
                }
            }
        }
    }

    protected void drawBullets(Graphics graphics) {
        // Bullet positions are rebuilt from the player every frame: 7 px either side and 15 px
        // above.
        this.bulletXs[0] = (this.playerX - 7);
        this.bulletYs[0] = (this.playerY - 15);
        this.bulletXs[1] = (this.playerX + 7);
        this.bulletYs[1] = (this.playerY - 15);
        if ((this.active) && (this.bulletsActive)) {
            // 13x9 clip per bullet; the 13-px shift picks the sideways frame the same way the
            // player sprite does.
            graphics.setClip(this.bulletXs[0] - 6, this.bulletYs[0] - 4, 13, 9);
            if (this.isSoundReady) {
                graphics.drawImage(bulletImage, this.bulletXs[0] + 13, this.bulletYs[0], 3);
            } else if (this.isNetworkReady) {
                graphics.drawImage(bulletImage, this.bulletXs[0] - 13, this.bulletYs[0], 3);
            } else {
                graphics.drawImage(bulletImage, this.bulletXs[0], this.bulletYs[0], 3);
            }
            graphics.setClip(this.bulletXs[1] - 6, this.bulletYs[1] - 4, 13, 9);
            if (this.isSoundReady) {
                graphics.drawImage(bulletImage, this.bulletXs[1] + 13, this.bulletYs[1], 3);
            } else if (this.isNetworkReady) {
                graphics.drawImage(bulletImage, this.bulletXs[1] - 13, this.bulletYs[1], 3);
            } else {
                graphics.drawImage(bulletImage, this.bulletXs[1], this.bulletYs[1], 3);
            }
        }
        graphics.setClip(0, 0, 240, 320);
    }

    protected void drawHud2(Graphics graphics) {
        // animFrame2 runs 1..5 and then resets: 1 draws plain segments, 2 draws nothing, 3..5 draw
        // the highlight, giving a 5-frame cycle.
        this.animFrame2 += 1;
        int bottomY = 320 - this.barFrame.getHeight();
        // Slots above bombCapacity up to heartSlots use heartFull; slots 1..bombCapacity use
        // segments. Anchor 36 is bottom-left.
        for (int heartIndex = this.heartSlots; heartIndex > this.bombCapacity; heartIndex--) {
            graphics.drawImage(heartFull, 240 - this.barFrame.getWidth() + 1 + heartIndex * barSegmentImage.getWidth(), bottomY - 2, 36);
        }
        for (int bombIndex = this.bombCapacity; bombIndex > 0; bombIndex--) {
            if (this.animFrame2 < 2) {
                graphics.drawImage(barSegmentImage, 240 - this.barFrame.getWidth() + bombIndex * barSegmentImage.getWidth(), bottomY - 2, 36);
            }
            if (this.animFrame2 > 2) {
                graphics.drawImage(barHighlightImage, 240 - this.barFrame.getWidth() + bombIndex * barHighlightImage.getWidth(), bottomY - 2, 36);
            }
        }
        if (this.animFrame2 > 4) {
            this.animFrame2 = 0;
        }
        if ((this.bombCapacity < this.heartSlots) && (this.hitFlag)) {
            //血条按比例裁剪显示
            this.barScale = (this.bossFrame / 40);
            // First draw shows the whole bar image; the second, clipped to the lower half and to
            // the scaled width, draws the fill.
            graphics.setClip(this.playerX - this.healthBar.getWidth() / 2, this.playerY + this.imgBackground.getHeight() + this.healthBar.getHeight() / 2, this.healthBar.getWidth(), this.healthBar.getHeight());
            graphics.drawImage(this.healthBar, this.playerX - this.healthBar.getWidth() / 2, this.playerY + this.imgBackground.getHeight() + this.healthBar.getHeight() / 2 - 10, 0);
            graphics.setClip(this.playerX - this.healthBar.getWidth() / 2, this.playerY + this.imgBackground.getHeight() + this.healthBar.getHeight() - 10, this.healthBar.getWidth() / 13 * this.barScale, this.healthBar.getHeight() / 2);
            graphics.drawImage(this.healthBar, this.playerX - this.healthBar.getWidth() / 2, this.playerY + this.imgBackground.getHeight() + this.healthBar.getHeight() - 10, 0);
            graphics.setClip(0, 0, 240, 320);
            // hitFrame cycles 0..20 and the bar disappears once it passes 18.
            this.hitFrame = (this.hitFrame + 1);
            this.hitFrame = (this.hitFrame > 20 ? 0 : this.hitFrame);
            if (this.hitFrame > 18) {
                this.hitFlag = false;
            }
        }
        // HUD is hidden while the player is in the bottom 50 px so it does not cover the ship.
        if (this.playerY < 270) {
            graphics.drawImage(this.backButtonImage, 0, 320 - this.chujiImage.getHeight(), 0);
            graphics.setColor(255, 0, 0);
            drawSpriteText(graphics, new StringBuffer("").append(this.bombsLeft).toString(), 70, 320 - this.chujiImage.getHeight() + 18, 0);
            graphics.drawImage(this.counterImage, 60, 320 - this.chujiImage.getHeight() + 18, 0);
            graphics.setColor(16777215);
            graphics.drawString(new StringBuffer("").append(inputBuffer.toString()).toString(), 40, 320 - this.chujiImage.getHeight(), 0);
            if (!this.cheatActive) {
                graphics.drawImage(this.hudIcon, 45, 320 - this.chujiImage.getHeight() + 18, 0);
            } else {
                graphics.drawImage(this.hudIcon, 45, 320 - this.chujiImage.getHeight() + 18, 0);
            }
        }
        graphics.setColor(255, 255, 255);
    }

    //从7帧横向精灵条中截取当前帧绘制
    protected void drawFrame(Graphics graphics, int frame, int x, int y) {
        // The strip holds seven 41x30 frames side by side; the clip shows one 41-px window and the
        // image is shifted left by 41*k to put frame k in it. Each frame lasts 3 ticks, so a full
        // cycle is 21 ticks. Example frame 10: 10 % 21 = 10, k = 3, offset 123. A negative frame
        // gives a negative remainder and always lands on the first frame.
        graphics.setClip(x - 20, y - 15, 41, 30);
        if (frame % 21 < 3) {
            graphics.drawImage(explosionImage, x - 20, y - 15, 20);
        } else if (frame % 21 < 6) {
            graphics.drawImage(explosionImage, x - 20 - 41, y - 15, 20);
        } else if (frame % 21 < 9) {
            graphics.drawImage(explosionImage, x - 20 - 82, y - 15, 20);
        } else if (frame % 21 < 12) {
            graphics.drawImage(explosionImage, x - 20 - 123, y - 15, 20);
        } else if (frame % 21 < 15) {
            graphics.drawImage(explosionImage, x - 20 - 164, y - 15, 20);
        } else if (frame % 21 < 18) {
            graphics.drawImage(explosionImage, x - 20 - 205, y - 15, 20);
        } else if (frame % 21 < 21) {
            graphics.drawImage(explosionImage, x - 20 - 246, y - 15, 20);
        }
        graphics.setClip(0, 0, 240, 320);
    }
}
