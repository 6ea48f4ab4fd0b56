import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas implements Runnable {

	public boolean paused = false;

	private final Font font = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static Player soundPlayer;

	Image image;
	/**
	 * Values run from -10 to 10. colOffsets[i] equals cosTable[i + 8] for i below 32, so the two
	 * tables are one curve shifted by eight steps.
	 */
	private final int[] cosTable = { 10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6,
			-7, -8, -9, -10, -10, -10, -9, -8, -7, -6, -3, -2, 0, 2, 3, 6, 7, 8,
			9, 10, 10, 10, 9, 8, 7, 6, 3, 2 };

	private final int[] colOffsets = { 0, -2, -3, -6, -7, -8, -9, -10, -10,
			-10, -9, -8, -7, -6, -3, -2, 0, 2, 3, 6, 7, 8, 9, 10, 10, 10, 9, 8,
			7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10 };

	private final int[] speedTable = { 0, 88, 179, 97, 247 };

	private final int[] angleTable = { 0, 71, 60, 126, 127 };

	private int playerX;

	private int playerY;

	private int bossAttackTimer = 0;

	public boolean isGameOver;

	private int frameCount = 0;

	private int frameCount2 = 0;

	private int lastKey = 0;

	public int keyState = 0;

	private Thread gameThread;

	private AppMidlet gameState;

	Image bgImage;

	public final int SCREEN_CENTER_Y = 60;

	private boolean isDialogActive;

	private Random random;

	private int dialogTimer;

	private Actor currentScreen;

	private Actor dataStore;

	boolean confirmClear;

	boolean started;

	boolean gameOver;

	int bossHealth;

	int logoOffset = -320;

	int level;

	int lives = 4;

	Image buffer;

	Image backButton;

	private int[] bombX = new int[20];

	private int[] enemyX = new int[20];

	private int[] missileY = new int[20];

	private int[] cooldowns = new int[20];

	private int[] bulletY = new int[20];

	private int[] aimVector = new int[2];

	private int bannerOffset = 0;

	private boolean adShown = false;

	private boolean adFlag = false;

	private boolean isCreditsShown = false;

	public static boolean isDebugMode = false;

	boolean backRequested;

	int exitAction;

	/**
	 * Instance fields initialize in textual order, so this must stay below font or font would
	 * still be null here.
	 */
	int lineHeight = font.getHeight();

	private void loadMenuImages(int mode) {
		// Mode 0 always allocates new arrays, so the null checks always pass. Any other mode
		// clears entries and needs the arrays to exist already.
		if (mode == 0) {
			try {
				menuImages = new Image[5];
				endingFrames = new Image[5];
				for (int i = 0; i < menuImages.length; i++) {
					if (menuImages[i] == null)
						menuImages[i] = Image.createImage("/imenu" + i
								+ ".png");
					if (endingFrames[i] == null)
						endingFrames[i] = Image.createImage("/imenu0" + i
								+ ".png");
				}
				menuBack = Image.createImage("/imenuBack.png");
			}

			catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			for (int i = 0; i < menuImages.length; i++) {
				menuImages[i] = null;
				endingFrames[i] = null;
			}
			menuBack = null;
		}
	}

	public Image[] menuImages;

	public Image[] endingFrames;

	public Image menuBack = null;

	public int menuChoice = 0;

	public void drawMenu(Graphics g) {

		g.drawImage(menuBack, 120, 160, 3);
		for (int i = 0; i < 5; i++) {
			g.drawImage(menuImages[i], 120, 66 + i * 42, 17);
		}
		// menuChoice must be 0 to 4. The highlight frame sits 10 px above its row, e.g. choice 2
		// gives row y 150 and highlight y 140.
		g.drawImage(endingFrames[menuChoice], 120, 66 + menuChoice * 42 - 10,
				17);

		// The timer only advances once something else has raised it to 30. It then shows the label
		// until it passes 60 and wraps to 0.
		if (blinkTimer >= 30) {
			drawButton("保存成功", 5, 50, 230, 30, 0, -1, g);

			blinkTimer++;
			if (blinkTimer > 60)
				blinkTimer = 0;
		}

		g.drawImage(buffer, 240 - buffer.getWidth(), 320 - buffer.getHeight(),
				0);

		g.drawImage(backButton, 0, 320 - backButton.getHeight(), 0);

	}

	public int blinkTimer = 0;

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

	private int bgOffsetX = 0;

	private void drawSoundMenu(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);

		g.setColor(0xa62aa2);
		g
				.drawString("音乐："
						+ (isCreditsShown ? "开启" : "关闭"),
						120, 20, 17);

		drawSoftKeys("确定", "返回", -1, g);
	}

	private void drawButton(String text, int x, int y, int width, int height,
			int bgColor, int borderColor, Graphics g) {
		// The clip is reset to the full 240x320 screen afterwards, so any clip the caller had set
		// is lost.
		g.setClip(x, y, width, height);

		g.setColor(bgColor);

		g.fillRect(x, y, width, height);

		g.setColor(borderColor);

		g.drawRect(x, y, width, height);

		g.setColor(borderColor);

		g.drawString(text, width >> 1, height
				+ Font.getDefaultFont().getHeight(), 17);

		g.setClip(0, 0, 240, 320);
	}

	private void loadHelpImages(int style) {
		// Style 0 needs helpImages to be non-null. The release path below sets it to null.
		if (style == 0) {
			try {
				for (int i = 0; i < helpImages.length; i++) {
					helpImages[i] = Image
							.createImage("/dh_" + i + ".png");
				}

				helpBack = Image.createImage("/h_Back.png");
			}

			catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			for (int i = 0; i < helpImages.length; i++) {
				helpImages[i] = null;
			}

			helpBack = null;

			helpImages = null;

			System.gc();
		}
	}

	private void drawCredits(Graphics g) {

		drawBackground(g);
		// bgOffsetX counts frames. Panels enter at 10, 40 and 70 and stills appear at 120, 150 and
		// 180. Text scrolls after 240.
		if (bgOffsetX > 240) {
			g.drawImage(helpBack, 0, 0, 0);

			String[] strList = wrapText(introStory, 120);

			g.setColor(0xffffff);
			for (int i = 0; i < strList.length; i++) {
				g.drawString(strList[i], 120, 320 - creditsOffset
						+ (font.getHeight() + 2) * i, 17);
			}
			creditsOffset++;

			// The end test uses a spacing of font height + 5, larger than the + 2 used to draw.
			// With height 12 and 10 lines, the last line is at y 446 - offset, and the scroll ends
			// once the offset exceeds 490, leaving that line fully above the screen.
			if (creditsOffset > 320 + (font.getHeight() + 5) * strList.length) {
				loadHelpImages(-1);
				bgOffsetX = 0;
				fadeTimer = 0;
				runCommand(1);
			}

			g.drawString("跳过", 0, 320 - lineHeight, 0);

			// The left soft key skips the story. exitAction is overwritten so the same press is
			// not handled again.
			if (exitAction == -6) {
				exitAction = 988;
				loadHelpImages(-1);
				bgOffsetX = 0;
				fadeTimer = 0;
				runCommand(1);
			}
			return;
		}

		if (bgOffsetX > 10) {
			if (helpPos[0] < 240) {
				// The step grows by 8 each frame, so the panel accelerates: 0, 8, 24, 48, 80, 120,
				// 168, 224, then it is clamped to 240 on the ninth frame. fadeTimer is shared by
				// all three panels and restarts at 0 when one lands.
				helpPos[0] += fadeTimer;
				fadeTimer += 8;
				if (helpPos[0] >= 240) {
					helpPos[0] = 240;
					fadeTimer = 0;
				}
			}

			g.drawImage(helpImages[0], -240 + helpPos[0], 0, 0);
		}
		if (bgOffsetX > 40) {

			if (helpPos[1] < 240) {
				helpPos[1] += fadeTimer;
				fadeTimer += 8;
				if (helpPos[1] > 240) {
					helpPos[1] = 240;
					fadeTimer = 0;
				}
			}
			g.drawImage(helpImages[1], 240 - helpPos[1], 82, 0);
		}

		if (bgOffsetX > 70) {

			if (helpPos[2] < 240) {
				helpPos[2] += fadeTimer;
				fadeTimer += 8;
				if (helpPos[2] >= 240) {
					helpPos[2] = 240;
					fadeTimer = 0;
				}
			}

			g.drawImage(helpImages[2], -240 + helpPos[2], 210, 0);
		}

		if (bgOffsetX > 120) {
			g.drawImage(helpImages[3], 0, 0, 0);
		}

		if (bgOffsetX > 150) {
			g.drawImage(helpImages[4], 240, 80, 24);
		}

		if (bgOffsetX > 180) {
			g.drawImage(helpImages[5], 30, 220, 0);
		}

		bgOffsetX++;
	}

	private int[] helpPos = new int[3];

	Image[] helpImages = new Image[6];

	Image helpBack = null;

	private int fadeTimer = 0;

	int creditsOffset = 0;

	public boolean isShopOpen;

	public boolean isInventoryOpen;

	public boolean isMusicEnabled = true;

	public boolean isSfxEnabled = true;

	public boolean isVibrate = true;

	public int logoIndex;

	Image shopImage;

	Image inventoryImage;

	public int coinCount;

	public int gemCount;

	public int maxSlots = 6;

	public int maxInventory = 7;

	Image bgMain = null;

	Image[] coinFrames;

	int animTick;

	public static int animFrame = 0;

	Image iconBackground = null;

	Image iconForeground = null;

	int[] buttonX = { 48, 120, 190 };

	int[] buttonCodes = { 18, 15, -2, 0 };

	int buttonY = 72;

	public void loadLogoImages() {

		coinCount = 240;

		gemCount = 320;
		try {

			shopImage = Image.createImage("/gameLogo.png");
			bgMain = Image.createImage("/d_bg.png");
			inventoryImage = Image.createImage("/d_soundAsk.png");
			coinFrames = new Image[6];
			for (int i = 0; i < coinFrames.length; i++) {
				coinFrames[i] = Image.createImage("/logo" + i + ".png");
			}

			iconBackground = Image.createImage("/logo51.png");
			iconForeground = Image.createImage("/logo52.png");

		} catch (Exception e) {
			System.out.println("there is a error when init");
		}

		// coinCount and gemCount hold the screen size. At 240 wide this gives buttons at x 48, 120
		// and 190, and buttonY = 160 - 80 = 80.
		int buttonSpacing = (coinCount == 240) ? 70 : 53;
		buttonX[0] = (coinCount / 2) - (buttonSpacing + 2);
		buttonX[1] = (coinCount / 2);
		buttonX[2] = (coinCount / 2) + buttonSpacing;

		buttonY = (gemCount / 2) - 80;
	}

	public void drawLogoSequence(Graphics g) {
		// Logo thresholds: frames 1 to 20 show shopImage, 21 to 40 coinFrames[2], and 41 to 70
		// coinFrames[4]. After 70 these images are released.
		if (isShopOpen) {
			logoIndex++;

			g.setClip(0, 0, coinCount, gemCount);
			System.out.println("sound_index= " + logoIndex);

			if (logoIndex > 70) {

				shopImage = null;

				coinFrames[4] = null;

				coinFrames[2] = null;

				animFrame = 0;

			} else if (logoIndex > 40) {
				g.setColor(0xffffff);
				g.fillRect(0, 0, coinCount, gemCount);
				g
						.drawImage(coinFrames[4], coinCount / 2,
								(gemCount / 2) - 10, 3);

			} else if (logoIndex > 20) {
				g.setColor(0xffffff);
				g.fillRect(0, 0, coinCount, gemCount);
				g
						.drawImage(coinFrames[2], coinCount / 2,
								(gemCount / 2) - 10, 3);

			} else if (logoIndex > 0) {
				g.setColor(0);
				g.fillRect(0, 0, coinCount, gemCount);
				g.drawImage(shopImage, coinCount / 2,
						(gemCount / 2) - 20, 3);

			}
		}

		else {
			g.setClip(0, 0, coinCount, gemCount);

			// The phases run in order, each gated by a flag that its own phase clears: logo for 20
			// frames, then the sound prompt until a soft key, then the animation, then the
			// hand-off.
			if (isSfxEnabled) {
				g.setColor(0);
				g.fillRect(0, 0, coinCount, gemCount);
				g.drawImage(shopImage, coinCount / 2,
						(gemCount / 2) - 20, 3);

				if (isSfxEnabled == true) {
					logoIndex++;

					if (logoIndex > 20) {
						isSfxEnabled = false;
						logoIndex = 0;
					}
				}

			} else if (isVibrate) {
				g.setColor(0);
				g.fillRect(0, 0, coinCount, gemCount);
				g.drawImage(shopImage, coinCount / 2,
						(gemCount / 2) - 20, 3);
				logoIndex++;
				g.setColor(0xff0000);
				g.drawImage(inventoryImage, 0, gemCount, 36);

				// Left soft key turns sound on, right soft key leaves it off
				if (Math.abs(exitAction) == maxSlots) {
					isCreditsShown = true;
					isInventoryOpen = true;
					isMusicEnabled = true;
					isVibrate = false;
					shopImage = null;
					isDebugMode = true;
					inventoryImage = null;
					playMusic(1, 0);
					System.out.println("播放声音");
				} else if (Math.abs(exitAction) == maxInventory) {
					isCreditsShown = false;
					isInventoryOpen = true;
					isMusicEnabled = true;
					isVibrate = false;
					shopImage = null;
					inventoryImage = null;

				}
			} else if (isMusicEnabled) {
				animTick++;

				if (animTick % 2 == 0) {
					animFrame++;
				}

				// This stops one row early so drawFrame never reads past the last row of
				// introTable.
				if (animFrame >= introTable.length - 1) {
					isMusicEnabled = false;
					logoIndex = 0;
				}

				drawFrame(g);
			} else {
				g.setColor(0);
				g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
				drawFrame(g);

				logoIndex++;
				System.out.println("sound_index= " + logoIndex);
				// Past 70 frames the hand-off happens regardless of player state. The images are
				// nulled, so this branch must not draw again afterwards.
				if (logoIndex > 70) {

					backRequested = true;
					runCommand(78);
					if (isCreditsShown) {
						playMusic(-1, 1);
					}
					shopImage = null;
					inventoryImage = null;
					bgMain = null;
					coinFrames = null;
					iconBackground = null;
					iconForeground = null;
					animFrame = 0;

				}

				if (logoIndex > 30) {
					// soundPlayer must be non-null here once 30 frames have passed.
					if (isInventoryOpen) {

						// 300 is Player.REALIZED
						if (soundPlayer.getState() == 300) {
							backRequested = true;
							runCommand(78);
							if (isCreditsShown) {
								playMusic(-1, 1);
							}
							shopImage = null;
							inventoryImage = null;
							bgMain = null;
							coinFrames = null;
							iconBackground = null;
							iconForeground = null;
							animFrame = 0;
						}

					} else {
						backRequested = true;
						if (isCreditsShown) {
							playMusic(-1, 1);
						}
						runCommand(78);
						shopImage = null;
						inventoryImage = null;
						bgMain = null;
						coinFrames = null;
						iconBackground = null;
						iconForeground = null;
						animFrame = 0;

					}
				}
			}
		}
	}

	public void drawFrame(Graphics g) {
		g.setClip(0, 0, g.getClipWidth(), g.getClipHeight());

		g.setColor(0);

		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());

		g.drawImage(bgMain, coinCount / 2, gemCount / 2, 3);

		for (int i = 0; i < 3; i++) {
			// Each introTable row holds three (frame, y offset) pairs, and -1 hides a column.
			// Frames 3 and 4 are pinned to the left and right columns. Frame 5 instead picks an
			// icon by matching its second value against buttonCodes.
			if (introTable[animFrame][i * 2] != -1) {
				int x = buttonX[i];

				if (introTable[animFrame][i * 2] == 3) {
					x = buttonX[0];
				} else if (introTable[animFrame][i * 2] == 4) {
					x = buttonX[2];
				}

				if (introTable[animFrame][i * 2] == 5) {
					int[] offsets = { 0, -1, -1 };

					if (introTable[animFrame][i * 2 + 1] == buttonCodes[0]) {

						g.drawImage(iconBackground, x + offsets[i], buttonY
								+ 35, 17);
					} else if (introTable[animFrame][i * 2 + 1] == buttonCodes[1]) {

						g.drawImage(
								coinFrames[introTable[animFrame][i * 2]], x,
								buttonY + 28 + 35,
								3);
					} else if (introTable[animFrame][i * 2 + 1] == buttonCodes[2]) {

						g.drawImage(iconForeground, x + offsets[i], buttonY
								+ 35, 17);
					}
				} else {
					// Offset 0 with buttonY 80 draws centred at y 143.
					g.drawImage(coinFrames[introTable[animFrame][i * 2]], x,
							(introTable[animFrame][i * 2 + 1] + buttonY + 28)
									+ 35, 3);
				}
			}
		}
	}

	Image channelImage;

	public void drawChannelPrompt(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);

		g.drawImage(channelImage, (240 - channelImage.getWidth()) >> 1,
				(320 - channelImage.getHeight()) >> 1, 0);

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

		if (paused) {

			// The paused layout uses coordinates up to y 621, beyond the 240x320 screen. All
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
		if (paused) {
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

}
