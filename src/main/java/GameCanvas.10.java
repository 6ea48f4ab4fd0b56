import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏画布类 - 游戏的核心画布
 */
public class GameCanvas extends Canvas implements Runnable {
    Image image;
    
    // 字体
    private final Font font = Font.getFont(64, 0, 8);
    
    // 换行后的字符串数组
    public String[] changHangArray;
    
    int direction;
    int speed;
    int heartTotal = 4;
    Image healthBar;
    Image healthEmpty;
    int barScale = 1;
    Image counterImage;
    Image backButton;
    Image cursorImage;
    Image bossSprite;
    Image background;
    
    public final int ACTION_A = 20;
    public final int ACTION_FIRE = 24;
    public final int ACTION_LEFT = 22;
    public final int ACTION_RIGHT = 23;
    
    private static Image imgBackground;
    private static Image hudIcon;
    private static Image heartFull;
    private static Image barFrameImage;
    private static Image barHighlightImage;
    private int playerX; // 玩家X坐标
    private int playerY; // 玩家Y坐标
    private boolean active = true;
    private int fadeCounter = 0;
    private int bombsLeft;
    private int bombCapacity;
    private int bossFrame = 0;
    private int bossPhase = 0;
    private int[] types = new int[20];
    private int[] xs = new int[20];
    private static Image cannonImage;
    private boolean isShow = false;
    /**
     * Fields initialise in textual order, so this depends on font being declared above; moved
     * below, font would still be null here.
     */
    int lineHeight = font.getHeight(); // 行高
    int pressCount = 0;
    Image avatar0Image;
    Image arrowLeftImage;
    Image arrowRightImage;
    Image arrowUpImage;
    Image arrowDownImage;
    Image chujiImage;
    Image bombButtonImage;
    Image dotImage;
    Image infoPanel;
    Image bannerImage;
    Image backButtonImage;
    Image dianImage;
    Image chujiImage2;
    Image arrowImage;
    Image dotHighlightImage;
    
    /**
     * Stays null until assigned elsewhere. drawLevelMenu reads up to index 11 in its 12-sprite
     * loops, so it needs at least 12 entries before the menu is painted.
     */
    Image[] buttonStates = null;
    
    /**
     * Sprite positions paired with nums2: each step is 1 px right and 5 px up, the same direction
     * the selectedItem 0 clip grows.
     */
    int[] nums = {120, 121, 122};
    
    int[] nums2 = {191, 186, 181};
    
    /**
     * Seven points, each 1 px left and 5 px up of the previous, paired index for index with nums4
     * and sizes.
     */
    int[] numss3 = {122, 121, 120, 119, 118, 117, 116};
    
    int[] nums4 = {162, 157, 152, 147, 142, 137, 132};
    
    int[] sizes = {6, 6, 6, 6, 6, 6, 6};
    
    /**
     * Thirteen points stepping 6 px left and 1 px down; the selectedItem 2 clip widens leftward by
     * the same 6 px per step.
     */
    int[] bossXPos = {116, 110, 104, 98, 92, 86, 80, 74, 68, 62, 56, 50, 44};
    
    int[] bossYPos = {116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, 127, 128};
    
    int SMAX_NUMBERS = 5;
    
    boolean animPaused;
    int BMAX_NUMBERS;
    int animRemaining;
    int selectedItem = 0;
    int tickCount;
    boolean promptVisible;
    int bossHealth;
    int animFrame; // 动画帧
    int canshu2; // 参数2
    int canshu3; // 参数3
    boolean moveFlag;
    boolean shootFlag;
    boolean flag5;
    int pauseMenuIndex;
    int animFrame2;
    boolean flag3;
    boolean state4;
    boolean havemove;
    int canshu4; // 参数4
    int game;
    boolean flag2;
    boolean showEffects;
    
    /**
     * Static, so every GameCanvas instance shows the same text in both the level menu and the HUD.
     */
    private static final StringBuffer inputBuffer = new StringBuffer("");
    
    /**
     * 绘制关卡选择界面
     */
    void drawLevelMenu(Graphics g) {
        // Layout in this class assumes a fixed 240x320 screen.
        g.setColor(14807286);
        g.fillRect(0, 0, 240, 320);
        // MIDP setColor ignores the high byte, so only the low 24 bits of this value take effect.
        g.setColor(257448080);
        g.fillRect(0, 320 - infoPanel.getHeight() + 10, 240, infoPanel.getHeight() - 10);
        g.drawImage(bombButtonImage, 0, 45, 0);
        g.drawImage(backButtonImage, 0, chujiImage.getHeight() + 40, 0);
        if (selectedItem == 0) {
            g.drawImage(avatar0Image, 240 - avatar0Image.getWidth(), (bombButtonImage.getHeight() >> 1) + 25, 0);
        } else if (selectedItem == 1) {
            g.drawImage(arrowLeftImage, 240 - avatar0Image.getWidth(), (bombButtonImage.getHeight() >> 1) + 25, 0);
        } else if (selectedItem == 2) {
            g.drawImage(arrowRightImage, 240 - avatar0Image.getWidth(), (bombButtonImage.getHeight() >> 1) + 25, 0);
        } else if (selectedItem == 3) {
            g.drawImage(arrowUpImage, 240 - avatar0Image.getWidth(), (bombButtonImage.getHeight() >> 1) + 25, 0);
        } else if (selectedItem == 4) {
            g.drawImage(arrowDownImage, 240 - avatar0Image.getWidth(), (bombButtonImage.getHeight() >> 1) + 25, 0);
        }
        g.setColor(-1);
        g.drawString(new StringBuffer().append("").append(inputBuffer.toString()).toString(), 40, chujiImage.getHeight() + 48, 0);
        g.drawImage(chujiImage, 0, 0, 0);
        g.drawImage(dianImage, (bombButtonImage.getWidth() >> 1) - 4, (bombButtonImage.getHeight() >> 1) + 25, 0);
        g.drawImage(chujiImage2, (bombButtonImage.getWidth() >> 1) + 3, (bombButtonImage.getHeight() >> 1) + 72, 0);
        g.drawImage(dianImage, bombButtonImage.getWidth() / 3 + 1, (bombButtonImage.getHeight() >> 1) + 64, 0);
        g.drawImage(dianImage, bombButtonImage.getWidth() / 8, (bombButtonImage.getHeight() >> 1) + 65, 0);
        g.drawImage(dianImage, bombButtonImage.getWidth() / 5, (bombButtonImage.getHeight() >> 1) + 38, 0);
        g.drawImage(dotHighlightImage, bombButtonImage.getWidth() >> 1, (bombButtonImage.getHeight() >> 1) + 100, 0);
        switch (selectedItem) {
            default:
                break;
            case 1:
                g.drawImage(dotHighlightImage, (bombButtonImage.getWidth() >> 1) + 3, (bombButtonImage.getHeight() >> 1) + 72, 0);
                break;
            case 2:
                g.drawImage(dotHighlightImage, (bombButtonImage.getWidth() >> 1) + 3, (bombButtonImage.getHeight() >> 1) + 72, 0);
                g.drawImage(dotHighlightImage, (bombButtonImage.getWidth() >> 1) - 4, (bombButtonImage.getHeight() >> 1) + 25, 0);
                break;
            case 3:
                g.drawImage(dotHighlightImage, (bombButtonImage.getWidth() >> 1) + 3, (bombButtonImage.getHeight() >> 1) + 72, 0);
                g.drawImage(dotHighlightImage, (bombButtonImage.getWidth() >> 1) - 4, (bombButtonImage.getHeight() >> 1) + 25, 0);
                g.drawImage(dotHighlightImage, bombButtonImage.getWidth() / 5, (bombButtonImage.getHeight() >> 1) + 38, 0);
                break;
            case 4:
                g.drawImage(dotHighlightImage, (bombButtonImage.getWidth() >> 1) + 3, (bombButtonImage.getHeight() >> 1) + 72, 0);
                g.drawImage(dotHighlightImage, (bombButtonImage.getWidth() >> 1) - 4, (bombButtonImage.getHeight() >> 1) + 25, 0);
                g.drawImage(dotHighlightImage, bombButtonImage.getWidth() / 5, (bombButtonImage.getHeight() >> 1) + 38, 0);
                g.drawImage(dotHighlightImage, bombButtonImage.getWidth() / 3 + 1, (bombButtonImage.getHeight() >> 1) + 64, 0);
                break;
        }
        // Cycles 1, 2, 0, so the arrow below, drawn only at 1, shows one frame in three.
        tickCount = ++tickCount > 2 ? 0 : tickCount;
        // Before state4, only selectedItem 0 shows text: queArray[pressCount] for 0..2, then
        // queArray[3] with the banner at 3. Once state4 is set, items 0..4 read queArray[3..7].
        if (!state4) {
            if (selectedItem == 0) {
                if (pressCount == 3) {
                    g.drawImage(bannerImage, 0, 320 - bannerImage.getHeight(), 0);
                    changHangArray = wrapText(queArray[3], 100);
                    for (int i = 0; i < changHangArray.length; i++) {
                        drawText(g, changHangArray[i], 70 + bannerImage.getWidth(), 320 - infoPanel.getHeight() + 30 + i * lineHeight, 16777215, 0, 17);
                    }
                    if (promptVisible) {
                        g.drawImage(backButton, 0, 320 - backButton.getHeight(), 0);
                        // Right-aligned by subtracting the string width from the 240 px screen
                        // width.
                        g.drawString("\u4e0d\u8fdb\u5165", 240 - font.stringWidth("\u4e0d\u8fdb\u5165"), 300, 0);
                    }
                } else {
                    g.drawImage(infoPanel, 240 - infoPanel.getWidth(), 320 - infoPanel.getHeight(), 0);
                    changHangArray = wrapText(queArray[pressCount], 100);
                    for (int i = 0; i < changHangArray.length; i++) {
                        drawText(g, changHangArray[i], 70, 320 - infoPanel.getHeight() + 30 + i * lineHeight, 16777215, 0, 17);
                    }
                    if (tickCount == 1) {
                        g.drawImage(arrowImage, 240 - infoPanel.getWidth() - arrowImage.getWidth(), 308, 0);
                    }
                }
            }
        } else if (selectedItem == 0) {
            g.drawImage(bannerImage, 0, 320 - bannerImage.getHeight(), 0);
            changHangArray = wrapText(queArray[3], 240 - infoPanel.getWidth());
            for (int i = 0; i < changHangArray.length; i++) {
                drawText(g, changHangArray[i], 70 + bannerImage.getWidth(), 320 - infoPanel.getHeight() + 30 + i * lineHeight, 16777215, 0, 17);
            }
            if (promptVisible) {
                g.drawImage(backButton, 0, 320 - backButton.getHeight(), 0);
            }
        } else if (selectedItem == 1) {
            g.drawImage(bannerImage, 0, 320 - bannerImage.getHeight(), 0);
            changHangArray = wrapText(queArray[4], 240 - infoPanel.getWidth());
            for (int i = 0; i < changHangArray.length; i++) {
                drawText(g, changHangArray[i], 70 + bannerImage.getWidth(), 320 - infoPanel.getHeight() + 30 + i * lineHeight, 16777215, 0, 17);
            }
            if (promptVisible) {
                g.drawImage(backButton, 0, 320 - backButton.getHeight(), 0);
            }
            g.drawString("\u4e0a\u4e0b\u53ef\u4ee5\u9009\u62e9\u5173\u5361", bannerImage.getWidth() + 10, 295, 0);
        } else if (selectedItem == 2) {
            g.drawImage(bannerImage, 0, 320 - bannerImage.getHeight(), 0);
            changHangArray = wrapText(queArray[5], 240 - infoPanel.getWidth());
            for (int i = 0; i < changHangArray.length; i++) {
                drawText(g, changHangArray[i], 70 + bannerImage.getWidth(), 320 - infoPanel.getHeight() + 30 + i * lineHeight, 16777215, 0, 17);
            }
            if (promptVisible) {
                g.drawImage(backButton, 0, 320 - backButton.getHeight(), 0);
            }
            g.drawString("\u4e0a\u4e0b\u53ef\u4ee5\u9009\u62e9\u5173\u5361", bannerImage.getWidth() + 10, 295, 0);
        } else if (selectedItem == 3) {
            g.drawImage(bannerImage, 0, 320 - bannerImage.getHeight(), 0);
            changHangArray = wrapText(queArray[6], 240 - infoPanel.getWidth());
            for (int i = 0; i < changHangArray.length; i++) {
                drawText(g, changHangArray[i], 70 + bannerImage.getWidth(), 320 - infoPanel.getHeight() + 30 + i * lineHeight, 16777215, 0, 17);
            }
            if (promptVisible) {
                g.drawImage(backButton, 0, 320 - backButton.getHeight(), 0);
            }
            g.drawString("\u4e0a\u4e0b\u53ef\u4ee5\u9009\u62e9\u5173\u5361", bannerImage.getWidth() + 10, 295, 0);
        } else if (selectedItem == 4) {
            g.drawImage(bannerImage, 0, 320 - bannerImage.getHeight(), 0);
            changHangArray = wrapText(queArray[7], 240 - infoPanel.getWidth());
            for (int i = 0; i < changHangArray.length; i++) {
                drawText(g, changHangArray[i], 70 + bannerImage.getWidth(), 320 - infoPanel.getHeight() + 30 + i * lineHeight, 16777215, 0, 17);
            }
            if (promptVisible) {
                g.drawImage(backButton, 0, 320 - backButton.getHeight(), 0);
            }
            g.drawString("\u4e0a\u4e0b\u53ef\u4ee5\u9009\u62e9\u5173\u5361", bannerImage.getWidth() + 10, 295, 0);
        }
        // Number of 20-frame steps in each item's reveal; it must not exceed the table each branch
        // below indexes.
        switch (selectedItem) {
            default:
                break;
            case 0:
                BMAX_NUMBERS = 3;
                break;
            case 1:
                BMAX_NUMBERS = 6;
                break;
            case 2:
                BMAX_NUMBERS = 12;
                break;
            case 3:
                BMAX_NUMBERS = 6;
                break;
            case 4:
                BMAX_NUMBERS = 9;
                break;
        }
        // The step is animRemaining / 20 and each step lasts 20 frames. It wraps only on exact
        // equality with BMAX_NUMBERS, so it runs 0..BMAX_NUMBERS-1.
        if (animRemaining / 20 == BMAX_NUMBERS) {
            animPaused = true;
            animRemaining = 0;
            animPaused = false;
        } else if (animPaused) {
        }
        animRemaining = !animPaused ? ++animRemaining : animRemaining;
        if (selectedItem == 0) {
            if (!animPaused) {
                // Grows upward from y 191 by 5 px per step. The height term 5 * animRemaining / 20
                // grows every 4 frames: animRemaining 45 gives y 181, width 8, height 16.
                g.setClip(120, 191 - animRemaining / 20 * 5, animRemaining / 20 + 6, 5 * animRemaining / 20 + 5);
            }
            for (int i = 0; i < BMAX_NUMBERS; i++) {
                g.drawImage(buttonStates[i], nums[i], nums2[i], 0);
            }
            // Restores the full-screen clip so later drawing isn't cut off; every branch ends this
            // way.
            g.setClip(0, 0, 240, 320);
        } else if (selectedItem == 1) {
            for (int i = 0; i < 3; i++) {
                g.drawImage(buttonStates[i], nums[i], nums2[i], 0);
            }
            if (!animPaused) {
                // The step indexes the 7-entry numss3, nums4 and sizes tables, so animRemaining
                // must be below 140 here.
                g.setClip(numss3[animRemaining / 20], nums4[animRemaining / 20] - 1, numss3[animRemaining / 20] + sizes[animRemaining / 20],
                        nums4[animRemaining / 20] + SMAX_NUMBERS);
            }
            for (int i = 0; i < BMAX_NUMBERS; i++) {
                g.drawImage(buttonStates[i], numss3[i] - 1, nums4[i], 0);
            }
            g.setClip(0, 0, 240, 320);
        } else if (selectedItem == 2) {
            for (int i = 0; i < 3; i++) {
                g.drawImage(buttonStates[i], nums[i], nums2[i], 0);
            }
            for (int i = 0; i < 6; i++) {
                g.drawImage(buttonStates[i], numss3[i], nums4[i], 0);
            }
            if (!animPaused) {
                // Reveals the bossXPos sprites leftward: step 3 gives x 98, width 24, covering the
                // four sprites at 116, 110, 104 and 98.
                g.setClip(116 - animRemaining / 20 * 6, 116, 6 + animRemaining / 20 * 6, 40);
            }
            for (int i = 0; i < BMAX_NUMBERS; i++) {
                g.drawImage(buttonStates[i], bossXPos[i], bossYPos[i], 0);
            }
            g.setClip(0, 0, 240, 320);
        } else if (selectedItem == 3) {
            for (int i = 0; i < 3; i++) {
                g.drawImage(buttonStates[i], nums[i], nums2[i], 0);
            }
            for (int i = 0; i < 6; i++) {
                g.drawImage(buttonStates[i], numss3[i], nums4[i] - 1, 0);
            }
            for (int i = 0; i < 12; i++) {
                g.drawImage(buttonStates[i], bossXPos[i], bossYPos[i], 0);
            }
            if (!animPaused) {
                g.setClip(50, 147, dotImage.getWidth() + animRemaining / 20 * 6, 100 + animRemaining / 20);
            }
            for (int i = 0; i < BMAX_NUMBERS; i++) {
                g.drawImage(buttonStates[i], 50 + i * 6, 147 + i, 0);
            }
            g.setClip(0, 0, 240, 320);
        } else if (selectedItem == 4) {
            for (int i = 0; i < 3; i++) {
                g.drawImage(buttonStates[i], nums[i], nums2[i], 0);
            }
            for (int i = 0; i < 6; i++) {
                g.drawImage(buttonStates[i], numss3[i], nums4[i] - 1, 0);
            }
            for (int i = 0; i < 12; i++) {
                g.drawImage(buttonStates[i], bossXPos[i], bossYPos[i], 0);
            }
            for (int i = 0; i < 7; i++) {
                g.drawImage(buttonStates[i], 50 + i * 6, 147 + i, 0);
            }
            if (!animPaused) {
                // The same leftward reveal, starting at x 80 in a 10 px strip at y 174.
                g.setClip(80 - animRemaining / 20 * 6, 174, 6 + animRemaining / 20 * 6, 10);
            }
            for (int i = 0; i < BMAX_NUMBERS; i++) {
                g.drawImage(buttonStates[i], 80 - i * 6, 174, 0);
            }
            g.setClip(0, 0, 240, 320);
        }
    }
    
    /**
     * 绘制场景
     */
    void drawScene(Graphics graphics) {
        // Clamped before any layer is drawn, so every layer uses the bounded position.
        if (playerY > 290) {
            playerY = 290;
        }
        // Call order is layer order; later calls paint over earlier ones.
        drawScroll(graphics);
        if (showEffects) {
            paintEffects(graphics);
        }
        drawCursor(graphics);
        if (showEffects) {
            drawSprites(graphics);
        }
        drawHud(graphics);
        drawEntities(graphics);
        drawPlayer(graphics);
        drawBullets(graphics);
        // Shows the phase overlay for 40 frames after active turns false. Nothing in this method
        // resets fadeCounter.
        if (!active && fadeCounter < 40) {
            drawPhase(graphics);
            fadeCounter++;
        }
        if (!havemove) {
            drawStatePanel(graphics);
        }
        if (state4) {
            drawVictory(graphics);
        }
    }
    
    /**
     * 绘制往返移动的物品，并检测与玩家的碰撞
     */
    public void drawCursor(Graphics g) {
        // The item bounces: canshu2 turns at 30 and 180, and canshu3 at 50 and 220. Once inside
        // those ranges it stays at screen x 60..210 and y 100..270, and the 210 cap isn't reached.
        // A starting value of 0 is raised to the lower bound on the first frame.
        if (canshu2 == 30) {
            moveFlag = true;
        }
        if (canshu2 == 180) {
            moveFlag = false;
        }
        if (canshu3 == 50) {
            shootFlag = true;
        }
        if (canshu3 == 220) {
            shootFlag = false;
        }
        if (moveFlag) {
            canshu2 = ++canshu2 > 210 ? 210 : canshu2;
        } else {
            --canshu2;
            canshu2 = canshu2 < 30 ? 30 : canshu2;
        }
        if (shootFlag) {
            canshu3 = ++canshu3 > 220 ? 220 : canshu3;
        } else {
            --canshu3;
            canshu3 = canshu3 < 50 ? 50 : canshu3;
        }
        animFrame++;
        if (!flag5) {
            // An 18x18 window onto a horizontal strip of frames. Each unit of bossHealth shifts
            // the strip 18 px left, so 3 shows the fourth frame. Anchor 20 is TOP | LEFT.
            g.setClip(30 + canshu2, 50 + canshu3, 18, 18);
            g.drawImage(cannonImage, 30 - bossHealth * 18 + canshu2, 50 + canshu3, 20);
            // Hits within 21 px horizontally and 12 px vertically of the item's top-left corner.
            // flag5 then stops both drawing and testing, so only one hit counts until it is
            // cleared.
            if (!flag2 && active && Math.abs(playerX - (30 + canshu2)) <= 21 && Math.abs(playerY - (50 + canshu3)) <= 12) {
                registerHit(pauseMenuIndex);
                bossPhase = 30;
                flag5 = true;
            }
        }
        // animFrame runs 1..5: frames 3 and 4 show canshu4, frame 5 shows game, then it wraps.
        // bossHealth was already used above, so the new frame appears on the next call.
        if (animFrame > 2) {
            bossHealth = canshu4;
        }
        if (animFrame > 4) {
            bossHealth = game;
            animFrame = 0;
        }
        // Maps pauseMenuIndex 0..3 to frame pairs 0/1, 2/3, 4/5 and 6/7; other values keep the
        // previous pair. It is set after use, so a change shows one call later.
        switch (pauseMenuIndex) {
            default:
                break;
            case 0:
                canshu4 = 0;
                game = 1;
                break;
            case 1:
                canshu4 = 2;
                game = 3;
                break;
            case 2:
                canshu4 = 4;
                game = 5;
                break;
            case 3:
                canshu4 = 6;
                game = 7;
                break;
        }
        g.setClip(0, 0, 240, 320);
    }
    
    /**
     * 绘制HUD
     */
    void drawHud(Graphics g) {
        animFrame2++;
        // Slots bombCapacity+1 to heartTotal get heartFull, and slots 1 to bombCapacity blink.
        // With bombCapacity 2 and heartTotal 4, slots 4 and 3 are full. Anchor 36 is BOTTOM |
        // LEFT.
        for (int i = heartTotal; i > bombCapacity; i--) {
            g.drawImage(heartFull, 240 - healthBar.getWidth() + 1 + i * barFrameImage.getWidth(), 320 - healthBar.getHeight() - 2, 36);
        }
        for (int i = bombCapacity; i > 0; i--) {
            // animFrame2 runs 1..5: at 1 barFrameImage is drawn, at 2 nothing, and at 3 to 5
            // barHighlightImage.
            if (animFrame2 < 2) {
                g.drawImage(barFrameImage, 240 - healthBar.getWidth() + i * barFrameImage.getWidth(), 320 - healthBar.getHeight() - 2, 36);
            }
            if (animFrame2 > 2) {
                g.drawImage(barHighlightImage, 240 - healthBar.getWidth() + i * barFrameImage.getWidth(), 320 - healthBar.getHeight() - 2, 36);
            }
        }
        if (animFrame2 > 4) {
            animFrame2 = 0;
        }
        // The bottom panel is skipped once playerY reaches 270.
        if (playerY < 270) {
            g.drawImage(backButtonImage, 0, 320 - chujiImage.getHeight(), 0);
            g.drawImage(counterImage, 60, 320 - chujiImage.getHeight() + 18, 0);
            drawAsciiText(g, new StringBuffer().append("").append(bombsLeft).toString(), 70, 320 - chujiImage.getHeight() + 18, 0);
            g.setColor(-1);
            g.drawString(new StringBuffer().append("").append(inputBuffer.toString()).toString(), 25, 320 - chujiImage.getHeight(), 0);
            if (!isShow) {
                g.drawImage(hudIcon, 45, 320 - chujiImage.getHeight() + 18, 0);
            } else {
                g.drawImage(hudIcon, 45, 320 - chujiImage.getHeight() + 18, 0);
            }
        }
        // Drawn for a single frame each time flag3 is set, since it is cleared below.
        if (bombCapacity < heartTotal && flag3) {
            // bossFrame counts in steps of 40; below 40 the fill width is 0.
            barScale = bossFrame / 40;
            g.setClip(playerX - healthEmpty.getWidth() / 2, playerY + imgBackground.getHeight() + healthEmpty.getHeight() / 2, healthEmpty.getWidth(), healthEmpty.getHeight());
            g.drawImage(healthEmpty, playerX - healthEmpty.getWidth() / 2, playerY + imgBackground.getHeight() + healthEmpty.getHeight() / 2 - 10, 0);
            // Width is (width / 13) * barScale, so the remainder is dropped first: a 130 px image
            // with barScale 5 shows 50 px.
            g.setClip(playerX - healthEmpty.getWidth() / 2, playerY + imgBackground.getHeight() + healthEmpty.getHeight() - 10, healthEmpty.getWidth() / 13 * barScale, healthEmpty.getHeight() / 2);
            g.drawImage(healthEmpty, playerX - healthEmpty.getWidth() / 2, playerY + imgBackground.getHeight() + healthEmpty.getHeight() - 10, 0);
            g.setClip(0, 0, 240, 320);
            flag3 = false;
        }
        g.setColor(255, 255, 255);
        // Anchor 24 is TOP | RIGHT, so the text ends at the right screen edge.
        g.drawString("\u8bd5\u7ec3\u573a", 240, 0, 24);
    }
}
