import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas implements Runnable{
    Image image;

    private final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private AppMidlet gameState;
    private int commandCode = 0;                            //cmd编号

    public String[] wrappedLines;                           //换行后的字符串

    boolean f_confirm;
    boolean gameOver;
    int level;
    int heart = 4;
    int iceNum = 4;
    int level2 = 0;
    int difficulty = 1;
    Image buffer;
    Image backButton;

    public final int ACTION_FIRE = 24;
    public final int ACTION_RIGHT = 23;

    private int playerX;
    private int playerY;
    private int currentHeart;
    private int currentIce;
    private int initialIce;
    private int currentLevel;
    private int currentDifficulty;

    private int[] types = new int[20];
    private int[] xs = new int[20];
    private int[] ys = new int[20];
    private int[] bulletX2 = new int[20];
    private int[] cloudXs = new int[20];
    private int[] cloudYs = new int[20];
    private int[] bombY = new int[20];
    private int[] bombX = new int[20];
    private int[] enemyX = new int[20];
    private int[] cooldowns = new int[20];
    private int bannerOffset = 0;

    boolean isRunningIntro = true;
    private int nextStage = 0;

    int exitAction;
    int lineHeight = font.getHeight();
    int charSize = 13;

    Image infoPanel;
    Image bannerImage;
    Image arrowImage;

    int dialogSpeed = 0;
    int blinkPhase;
    boolean hasWarning;
    int cursorOffsetX;
    int cursorOffsetY;
    boolean enemyDone;
    int pauseMenuIndex;
    boolean adShown;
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

    private static final StringBuffer inputBuffer = new StringBuffer("");
    byte blinkTick = 0;
    private static int cursorCol = 0;
    private static int cursorCol2 = 0;

    /**
     * The 27th character is a space and the 28th, '<', is the delete cell handled in
     * pressInputKey.
     */
    String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ <";
    private Image bannerImage2;
    Image badgeImage;
    Image cornerImage;
    int shotCounter;
    Image subBannerA;
    Image subBannerB;
    Image subBannerC;
    Image subBannerD;
    public static final Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    Image channelImage;

    void drawStatePanel(Graphics g){
        if (!finished) {
            g.setColor(257448080);
            g.fillRect(0, 320 - infoPanel.getHeight() + 10, 240, infoPanel.getHeight() - 10);
            g.setColor(0xFFFFFF);
            // Toggles between 0 and 1 on every paint, so the prompt arrow shows on alternate
            // frames.
            blinkPhase = ++blinkPhase > 1 ? 0 : blinkPhase;
            // inputDelay indexes tutorialLines directly. Values above 13 draw nothing in this
            // branch.
            if (inputDelay <= 13) {
                if (inputDelay == 4 || inputDelay == 11 || inputDelay == 13) {
                    g.drawImage(bannerImage, 0, 320 - bannerImage.getHeight(), 0);
                    wrappedLines = wrapText(tutorialLines[inputDelay], 130);

                    for(int index = 0; index < wrappedLines.length; ++index) {
                        // Anchor 17 is TOP|HCENTER, so x is the centre of each wrapped line.
                        drawText(g, wrappedLines[index], 70 + bannerImage.getWidth(), 320 - infoPanel.getHeight() + 30 + index * lineHeight, 16777215, 0, 17);
                    }

                    if (blinkPhase == 1) {
                        g.drawImage(arrowImage, 225, 308, 0);
                    }
                } else {
                    g.drawImage(infoPanel, 240 - infoPanel.getWidth(), 320 - infoPanel.getHeight(), 0);
                    wrappedLines = wrapText(tutorialLines[inputDelay], 100);

                    for(int index = 0; index < wrappedLines.length; ++index) {
                        drawText(g, wrappedLines[index], 70, 320 - infoPanel.getHeight() + 30 + index * lineHeight, 16777215, 0, 17);
                    }

                    if (blinkPhase == 1) {
                        g.drawImage(arrowImage, 240 - infoPanel.getWidth() - 15, 308, 0);
                    }
                }
            }
        } else if (!clearedE) {
            // Only one cleared flag is consumed per paint, in the order A, B, C. Each one selects
            // pauseMenuIndex 1..3 and resets the cursor offsets. D then latches clearedE, which
            // ends this chain.
            if (clearedA) {
                pauseMenuIndex = 1;
                cursorOffsetX = 0;
                cursorOffsetY = 0;
                clearedA = false;
                enemyDone = false;
            } else if (clearedB) {
                pauseMenuIndex = 2;
                cursorOffsetX = 0;
                cursorOffsetY = 0;
                clearedB = false;
                enemyDone = false;
            } else if (clearedC) {
                pauseMenuIndex = 3;
                cursorOffsetX = 0;
                cursorOffsetY = 0;
                clearedC = false;
                enemyDone = false;
            } else if (clearedD) {
                clearedE = true;
            }
        } else if (!finishing) {
            // This counts paints. Only the exact value 100 resets inputDelay and shows the banner,
            // so it fires once.
            ++highScoreX;
            if (highScoreX == 100) {
                bannerHidden = false;
                inputDelay = 0;
            }

            blinkPhase = ++blinkPhase > 1 ? 0 : blinkPhase;
            switch (inputDelay) {
                case 0:
                    g.setColor(257448080);
                    g.fillRect(0, 320 - infoPanel.getHeight() + 10, 240, infoPanel.getHeight() - 10);
                    g.setColor(0xFFFFFF);
                    g.drawImage(infoPanel, 240 - infoPanel.getWidth(), 320 - infoPanel.getHeight(), 0);
                    g.drawString(tutorialLines[5], 2, 320 - infoPanel.getHeight() + 30, 0);
                    if (blinkPhase == 1) {
                        g.drawImage(arrowImage, 240 - infoPanel.getWidth() - 15, 308, 0);
                    }
                    break;
                case 1:
                    g.setColor(257448080);
                    g.fillRect(0, 320 - infoPanel.getHeight() + 10, 240, infoPanel.getHeight() - 10);
                    g.setColor(0xFFFFFF);
                    g.drawImage(bannerImage, 0, 320 - bannerImage.getHeight(), 0);
                    if (!finishing) {
                        g.drawImage(backButton, 0, 320 - backButton.getHeight(), 0);
                        g.drawString("不明白", 240 - font.stringWidth("不明白") - 2, 300, 0);
                    } else if (blinkPhase == 1) {
                        g.drawImage(arrowImage, 120, 308, 0);
                    }
            }
        } else if (finishing) {
            // Cycles through 0, 1 and 2, so in this branch the arrow shows one frame in three.
            blinkPhase = ++blinkPhase > 2 ? 0 : blinkPhase;
            if (inputDelay <= 13) {
                g.setColor(257448080);
                g.fillRect(0, 320 - infoPanel.getHeight() + 10, 240, infoPanel.getHeight() - 10);
                g.setColor(0xFFFFFF);
                if (inputDelay == 4 || inputDelay == 11 || inputDelay == 13) {
                    g.drawImage(bannerImage, 0, 320 - bannerImage.getHeight(), 0);
                    wrappedLines = wrapText(tutorialLines[inputDelay], 100);
                    for(int index = 0; index < wrappedLines.length; ++index) {
                        drawText(g, wrappedLines[index], 90 + bannerImage.getWidth(), 320 - infoPanel.getHeight() + 50 + index * lineHeight, 16777215, 0, 17);
                    }

                    if (blinkPhase == 1) {
                        g.drawImage(arrowImage, 230, 308, 0);
                    }
                } else {
                    g.drawImage(infoPanel, 240 - infoPanel.getWidth(), 320 - infoPanel.getHeight(), 0);
                    wrappedLines = wrapText(tutorialLines[inputDelay], 100);
                    for(int index = 0; index < wrappedLines.length; ++index) {
                        drawText(g, wrappedLines[index], 70, 320 - infoPanel.getHeight() + 30 + index * lineHeight, 16777215, 0, 17);
                    }
                    if (blinkPhase == 1) {
                        g.drawImage(arrowImage, 240 - infoPanel.getWidth() - 15, 308, 0);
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
            g.drawString(inputBuffer.toString(), 55, 41, 0);
            // 30 + 20 + 5 = 55, the x where the text starts. The caret sits right after the typed
            // text, at x 55 for an empty buffer.
            int caretX = 30 + g.getFont().stringWidth(inputBuffer.toString()) + 20 + 5;
            // 闪烁的光标
            if (blinkTick++ > 1) {
                g.drawLine(caretX, 42, caretX, g.getFont().getHeight() + 40 - 3);
            }
            if (blinkTick > 3) {
                blinkTick = 0;
            }
            int charIndex = 0;
            g.setFont(font);
            // A 4x7 grid holds the 28 alphabet characters. charIndex walks them in row order,
            // matching the index used in pressInputKey.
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
            int selectY = 156 + cursorCol2 * 20 - 3;
            g.setColor(0xFFFFFF);
            g.drawRoundRect(selectX - 9 + 1, selectY - 6, 15, 12, 4, 4);
            g.setColor(0xFFFFFF);
            // Anchor 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT, which pins the two labels to the
            // screen's bottom corners.
            g.drawString("完成", 2, 320, 36);
            g.drawString("返回", 240, 320, 40);
        } catch (Exception e) {}
    }

    private void pressInputKey() {
        String letters = this.alphabet;
        if (cursorCol2 * 5 + cursorCol < 28) {
            // 最后一格是删除键
            if (cursorCol == 6 && cursorCol2 == 3) {
                // Deleting from an empty buffer does nothing, so the '<' cell never appends a
                // character itself.
                if (inputBuffer.length() > 0) {
                    inputBuffer.deleteCharAt(inputBuffer.length() - 1);
                }
            } else if (inputBuffer.length() < 5) {
                // The index col + row * 7 matches the drawing order. Input is capped at 5
                // characters, and further presses are ignored.
                inputBuffer.append(letters.charAt(cursorCol + cursorCol2 * 7));
            }
        }
    }

    protected void resetRole() {
        bannerOffset = 0;
        // Copies the persisted settings into the per-run fields. The player starts at y 340, below
        // the 320-pixel-high screen.
        currentHeart = heart;
        // initialIce keeps the starting ice count after currentIce begins to change.
        initialIce = currentIce = iceNum;
        currentLevel = level2;
        currentDifficulty = difficulty;
        playerX = 120;
        playerY = 340;
    }

    protected void prepareGame() {
        loadResources();
        initPlayer();
        initEnemies();
        initMap();
    }

    // 用图片字库逐字绘制，每个字符裁剪出图片中对应的一格
    void drawImageFontText(Graphics g, String text, int x, int y) {
        Object cached = null;
        int startX = 0;
        int startY = 0;
        int width = 0;
        int height = 0;
        for (int index = 0; index < text.length(); index++) {
            // A one-character String hashes to its char code, so code - 16 equals char - 48. The
            // ten-cell strip therefore starts at '0'. For '7' (55), code is 23, the image shifts
            // left by 7 * charSize, and glyph 7 lands under the clip.
            int code = text.substring(index, index + 1).hashCode() - 32;
            // This overwrites the shared charSize field with the glyph width: one tenth of the
            // strip width.
            charSize = bannerImage2.getWidth() / 10;
            int charX = x + index * charSize;
            int charY = y;
            // The clip is one glyph wide and half the image high, so only the top row of glyphs
            // shows.
            g.setClip(charX, charY, charSize, bannerImage2.getHeight() / 2);
            g.drawImage(bannerImage2, charX - (code - 16) * charSize, charY, 0x10 | 4);
        }
        // Resets the clip to the full 240x320 screen. Without this, later drawing would stay
        // confined to the last glyph cell.
        g.setClip(0, 0, 240, 320);
    }

    // style 为 0 时用 badgeImage 字库，为 1 时用 cornerImage 字库
    void drawStyledImageFontText(Graphics g, String text, int x, int y, int style) {
        Object cached = null;
        int startX = 0;
        int startY = 0;
        int width = 0;
        int height = 0;
        for (int index = 0; index < text.length(); index++) {
            int code = text.substring(index, index + 1).hashCode() - 32;
            // Glyph width always comes from badgeImage, for both styles.
            charSize = badgeImage.getWidth() / 10;
            int charX = x + index * charSize;
            int charY = y;
            // A style other than 0 or 1 draws nothing for that character.
            if (style == 0) {
                g.setClip(charX, charY, charSize, badgeImage.getHeight());
                g.drawImage(badgeImage, charX - (code - 16) * charSize, charY, 0x10 | 4);
            } else if (style == 1) {
                g.setClip(charX, charY, charSize, cornerImage.getHeight());
                g.drawImage(cornerImage, charX - (code - 16) * charSize, charY, 0x10 | 4);
            }
        }
        g.setClip(0, 0, 240, 320);
    }

    void drawStoryDialog(Graphics g, int chapter) {
        g.setClip(0, 0, 240, 320);
        // After the first pass this cycles between 1 and 2, so the arrow shows on alternate
        // frames.
        blinkPhase = ++blinkPhase > 2 ? 1 : blinkPhase;
        // In each chapter, shotCounter picks the line. Some indices use the bottom banner layout
        // and the rest use a mid-screen panel four lines tall at y 120. Past the last index,
        // bannerHidden is set instead of drawing.
        if (chapter == 1) {
            if (shotCounter <= 3) {
                if (shotCounter >= 1 && shotCounter <= 2) {
                    g.setColor(257448080);
                    g.fillRect(0, 320 - infoPanel.getHeight() + 10, 240, infoPanel.getHeight() - 10);
                    g.drawImage(bannerImage, 0, 320 - bannerImage.getHeight(), 0);
                    g.setColor(0xFFFFFF);
                    wrappedLines = wrapText(bossTaunts[shotCounter], 100);
                    for (int index = 0; index < wrappedLines.length; index++) {
                        drawText(g, wrappedLines[index], 70 + bannerImage.getWidth(), 320 - infoPanel.getHeight() + 30 + index * lineHeight, 16777215, 0,
                                17);
                    }
                    if (blinkPhase == 1) {
                        g.drawImage(arrowImage, 225, 308, 0);
                    }
                } else {
                    g.setColor(257448080);
                    g.fillRect(0, 120, 240, 4 * lineHeight);
                    g.setColor(0xFFFFFF);
                    g.drawImage(subBannerA, 0, 120 - subBannerA.getHeight(), 0);
                    wrappedLines = wrapText(bossTaunts[shotCounter], 200);
                    for (int index = 0; index < wrappedLines.length; index++) {
                        drawText(g, wrappedLines[index], 110, 140 + index * lineHeight, 16777215, 0, 17);
                    }
                    if (blinkPhase == 1) {
                        g.drawImage(arrowImage, 230, 165, 0);
                    }
                }
            } else {
                bannerHidden = true;
            }
        } else if (chapter == 2) {
            if (shotCounter <= 7) {
                if (shotCounter != 1 && shotCounter != 3 && shotCounter != 7) {
                    g.setColor(257448080);
                    g.fillRect(0, 120, 240, 4 * lineHeight);
                    g.setColor(0xFFFFFF);
                    g.drawImage(subBannerB, 0, 120 - subBannerA.getHeight(), 0);
                    wrappedLines = wrapText(enemyTaunts[shotCounter], 200);
                    for (int index = 0; index < wrappedLines.length; index++) {
                        drawText(g, wrappedLines[index], 110, 140 + index * lineHeight, 16777215, 0, 17);
                    }
                    if (blinkPhase == 1) {
                        g.drawImage(arrowImage, 230, 165, 0);
                    }
                } else {
                    g.setColor(257448080);
                    g.fillRect(0, 320 - infoPanel.getHeight() + 10, 240, infoPanel.getHeight() - 10);
                    g.drawImage(bannerImage, 0, 320 - bannerImage.getHeight(), 0);
                    g.setColor(0xFFFFFF);
                    wrappedLines = wrapText(enemyTaunts[shotCounter], 100);
                    for (int index = 0; index < wrappedLines.length; index++) {
                        drawText(g, wrappedLines[index], 70 + bannerImage.getWidth(), 320 - infoPanel.getHeight() + 30 + index * lineHeight, 16777215, 0,
                                17);
                    }
                    if (blinkPhase == 1) {
                        g.drawImage(arrowImage, 225, 308, 0);
                    }
                }
            } else {
                bannerHidden = true;
            }
        } else if (chapter == 3) {
            if (shotCounter <= 4) {
                if (shotCounter != 1 && shotCounter != 2 && shotCounter != 4) {
                    g.setColor(257448080);
                    g.fillRect(0, 120, 240, 4 * lineHeight);
                    g.setColor(0xFFFFFF);
                    g.drawImage(subBannerC, 0, 120 - subBannerA.getHeight(), 0);
                    wrappedLines = wrapText(heroTaunts[shotCounter], 200);
                    for (int index = 0; index < wrappedLines.length; index++) {
                        drawText(g, wrappedLines[index], 110, 140 + index * lineHeight, 16777215, 0, 17);
                    }
                    if (blinkPhase == 1) {
                        g.drawImage(arrowImage, 230, 165, 0);
                    }
                } else {
                    g.setColor(257448080);
                    g.fillRect(0, 320 - infoPanel.getHeight() + 10, 240, infoPanel.getHeight() - 10);
                    g.drawImage(bannerImage, 0, 320 - bannerImage.getHeight(), 0);
                    g.setColor(0xFFFFFF);
                    wrappedLines = wrapText(heroTaunts[shotCounter], 100);
                    for (int index = 0; index < wrappedLines.length; index++) {
                        drawText(g, wrappedLines[index], 90 + bannerImage.getWidth(), 320 - infoPanel.getHeight() + 50 + index * lineHeight, 16777215, 0,
                                17);
                    }
                    if (blinkPhase == 1) {
                        g.drawImage(arrowImage, 225, 308, 0);
                    }
                }
            } else {
                bannerHidden = true;
            }
        } else if (chapter == 4) {
            if (shotCounter <= 7) {
                if (shotCounter != 1 && shotCounter != 4 && shotCounter != 7) {
                    g.setColor(257448080);
                    g.fillRect(0, 120, 240, 4 * lineHeight);
                    g.setColor(0xFFFFFF);
                    g.drawImage(subBannerD, 0, 120 - subBannerA.getHeight(), 0);
                    wrappedLines = wrapText(finalLines[shotCounter], 200);
                    for (int index = 0; index < wrappedLines.length; index++) {
                        drawText(g, wrappedLines[index], 110, 140 + index * lineHeight, 16777215, 0, 17);
                    }
                    if (blinkPhase == 1) {
                        g.drawImage(arrowImage, 230, 165, 0);
                    }
                } else {
                    g.setColor(257448080);
                    g.fillRect(0, 320 - infoPanel.getHeight() + 10, 240, infoPanel.getHeight() - 10);
                    g.drawImage(bannerImage, 0, 320 - bannerImage.getHeight(), 0);
                    g.setColor(0xFFFFFF);
                    wrappedLines = wrapText(finalLines[shotCounter], 100);
                    for (int index = 0; index < wrappedLines.length; index++) {
                        drawText(g, wrappedLines[index], 70 + bannerImage.getWidth(), 320 - infoPanel.getHeight() + 30 + index * lineHeight, 16777215, 0,
                                17);
                    }
                    if (blinkPhase == 1) {
                        g.drawImage(arrowImage, 225, 308, 0);
                    }
                }
            } else {
                bannerHidden = true;
            }
        }
    }

    public void saveHistory() {
        DataOutputStream stateOut = null;
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("LD", true);
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            stateOut = new DataOutputStream(byteOut);
            // write(int) keeps only the low 8 bits, so each of these six values must stay within
            // 0..255 to read back unchanged. The field order here must match loadHistory exactly.
            stateOut.write(difficulty);
            stateOut.write(level2);
            stateOut.write(dialogSpeed);
            stateOut.write(bannerOffset);
            stateOut.write(heart);
            stateOut.write(iceNum);
            stateOut.writeBoolean(adShown);
            stateOut.writeBoolean(hasWarning);
            stateOut.writeBoolean(gameOver);
            byte[] finalData = byteOut.toByteArray();

            // RMS numbers the first record added to an empty store as 1. This branch overwrites
            // record 1 and assumes it is still that record.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, finalData, 0, finalData.length);
            } else {
                store.addRecord(finalData, 0, finalData.length);
            }
            byteOut.close();
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Can't save Role RMS");
        }
    }

    public void loadHistory() {

        RecordStore store = null;
        try {
            // The store is created if absent, so a first run finds no records and keeps the field
            // defaults.
            store = RecordStore.openRecordStore("LD", true);
            if (store.getNumRecords() > 0) {
                ByteArrayInputStream byteIn = new ByteArrayInputStream(store.getRecord(1));
                DataInputStream stateIn = new DataInputStream(byteIn);
                // read() returns one unsigned byte (0..255), or -1 if the record is shorter than
                // expected. The fields are read in the order saveHistory writes them.
                difficulty = stateIn.read();
                level2 = stateIn.read();
                dialogSpeed = stateIn.read();
                bannerOffset = stateIn.read();
                heart = stateIn.read();
                iceNum = stateIn.read();
                adShown = stateIn.readBoolean();
                hasWarning = stateIn.readBoolean();
                gameOver = stateIn.readBoolean();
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
        g.drawImage(channelImage, (240 - channelImage.getWidth()) >> 1, (320 - channelImage.getHeight()) >> 1, 0);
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
        g.setFont(largeFont);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(0xffffff);
        g.drawImage(channelImage, (240 - channelImage.getWidth()) >> 1, (320 - channelImage.getHeight()) >> 1, 0);
        for (int i = 0; i < more.length; i++) {
            g.drawString(more[i], (240 - font.stringWidth(more[i])) >> 1, 140 + (i * 26), 0);
        }
        g.setColor(0xffffff);
        g.drawString("确定", 0, 295, 0);
        g.drawString("退出", 240 - font.stringWidth("退出") - 2, 295, 0);
        // Restores the caller's font, since largeFont was set only for this screen.
        g.setFont(oldFont);

        // The exit and more actions run only while commandCode is 123.
        switch (commandCode) {
        case 123:
            switch (exitAction) {
            case -7:
                try {
                    isRunningIntro = false;
                    gameState.destroyApp(false);
                    gameState.notifyDestroyed();

                } catch (Exception e) {};
                // Setting 8888 moves exitAction to the default case, so the action does not run
                // again on the next paint.
                exitAction = 8888;
                return;
            case -6:
                try {
                    AppMidlet.midlet.more();
                    isRunningIntro = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                exitAction = 8888;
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

    public void drawConfirmMenu(Graphics g) {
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

    public void drawPauseScreen(Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(0xffffff);
        g.drawString("游戏暂停", 120, 160, 17);
        g.drawString("按左软键继续", 120, 180, 17);
        g.drawString("返回", 0, 295, 0);
    }

}
