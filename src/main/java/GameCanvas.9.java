import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas implements Runnable {

	Image image;
	/**
	 * Face 64 is FACE_PROPORTIONAL, style 0 is STYLE_PLAIN, size 8 is SIZE_SMALL.
	 */
	private final Font font = Font.getFont(64, 0, 8);
	public static Player soundPlayer;
	InputStream resourceStream;
	private int frameCount2 = 0;
	Image bgImage;
	int level;
	int heartSlots = 4;
	Image background;
	public final int ACTION_A = 20;
	public final int ACTION_B = 21;

	// Direction tables used to scatter burst fragments
	private final int[] cosTable = new int[]{
		10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9,
		-8, -7, -6, -3, -2, 0, 2, 3, 6, 7, 8, 9, 10, 10, 10, 9, 8, 7, 6, 3, 2};
	/**
	 * Paired by index with cosTable as the y part of a direction scaled to 10. Both tables repeat
	 * every 32 entries: index 8 is (0, -10), straight up, and index 24 is (0, 10), straight down.
	 */
	private final int[] colOffsets = new int[]{
		0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9, -8, -7, -6, -3, -2, 0, 2,
		3, 6, 7, 8, 9, 10, 10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9,
		-10};
	private int playerX;
	private int playerY;
	private int[] bulletXs = new int[2];
	private int[] bulletYs = new int[2];
	private boolean active = true;
	private int bombCapacity;
	private int bossFrame = 0;
	private int bossPhase = 0;

	private int[] xs = new int[20];
	private int[] ys = new int[20];
	private int[] bulletX2 = new int[20];
	private int[] cloudXs = new int[20];
	private int[] cloudYs = new int[20];
	private Image[] smokeFrames = new Image[8];
	private boolean[] bulletActive2 = new boolean[100];
	private int[] bulletKinds = new int[100];
	private int[] bulletX3 = new int[100];
	private int[] bulletY = new int[100];
	private int[] bulletDxs = new int[100];
	private int[] bulletDys = new int[100];
	private int[] aimVector = new int[2];
	private boolean[] effectActive = new boolean[10];
	private static Image cannonImage;
	private int[] effectType = new int[10];
	private int[] effectX = new int[10];
	private int[] coinY = new int[10];
	private int[] effectPhase = new int[10];
	private int[] effectDx = new int[10];
	private int[] effectDy = new int[10];
	private int[] effectFrames = new int[10];

	Image bossHeadImgs;
	Image arrowLeftImgs;
	Image arrowRightImgs;
	Image arrowTopImgs;
	Image arrowDownImgs;
	Image cannon;
	Image bombButtonImg;
	Image bossDianImgs;
	Image bossSilingImg;
	Image playerImgs;
	Image infoImgs;
	Image backButImgs;
	Image bossQizhiImgs;
	Image cancelButtonNoImgs;
	Image arrowImgs;
	Image[] bossBtnImgsYes = null;
	boolean hitFlag;

	/** 
	 * Draws all active bullets based on their type and animation state.
	 */
	public void drawSprites(Graphics g) {
		// Hits are resolved before drawing, so a bullet freed this frame is not painted.
		updateBulletCollisions();
		for (int i = 0; i < 100; i++) {
			if (this.bulletActive2[i] && this.bulletKinds[i] <= 7) {
				switch (this.bulletKinds[i]) {
				case 1:
					// Positions are in tenths of a pixel, hence the /10. The clip shows one frame
					// of a horizontal strip; the second frame is reached by shifting the image
					// left one frame width. Anchor 20 is TOP|LEFT.
					g.setClip(this.bulletX3[i] / 10 - 5, this.bulletY[i] / 10 - 4, 10, 8);
					if (this.frameCount2 % 4 < 2) {
						g.drawImage(this.smokeFrames[1], this.bulletX3[i] / 10 - 5, this.bulletY[i] / 10 - 4, 20);
					} else {
						g.drawImage(this.smokeFrames[1], this.bulletX3[i] / 10 - 5 - 10, this.bulletY[i] / 10 - 4, 20);
					}
					break;
				case 2:
					g.setClip(this.bulletX3[i] / 10 - 5, this.bulletY[i] / 10 - 1, 10, 3);
					if (this.frameCount2 % 4 < 2) {
						g.drawImage(this.smokeFrames[2], this.bulletX3[i] / 10 - 5, this.bulletY[i] / 10 - 1, 20);
					} else {
						g.drawImage(this.smokeFrames[2], this.bulletX3[i] / 10 - 5, this.bulletY[i] / 10 - 4, 20);
					}
					break;
				case 3:
					g.setClip(this.bulletX3[i] / 10 - 8, this.bulletY[i] / 10 - 8, 17, 17);
					if (this.frameCount2 % 4 < 2) {
						g.drawImage(this.smokeFrames[3], this.bulletX3[i] / 10 - 8, this.bulletY[i] / 10 - 8, 20);
					} else {
						g.drawImage(this.smokeFrames[3], this.bulletX3[i] / 10 - 8 - 17, this.bulletY[i] / 10 - 8, 20);
					}
					break;
				case 4:
					g.setClip(this.bulletX3[i] / 10 - 1, this.bulletY[i] / 10 - 5, 3, 10);
					if (this.frameCount2 % 4 < 2) {
						g.drawImage(this.smokeFrames[4], this.bulletX3[i] / 10 - 1, this.bulletY[i] / 10 - 5, 20);
					} else {
						g.drawImage(this.smokeFrames[4], this.bulletX3[i] / 10 - 1 - 3, this.bulletY[i] / 10 - 5, 20);
					}
					break;
				case 5:
					g.setClip(this.bulletX3[i] / 10 - 2, this.bulletY[i] / 10 - 2, 5, 4);
					if (this.frameCount2 % 4 < 2) {
						g.drawImage(this.smokeFrames[5], this.bulletX3[i] / 10 - 2, this.bulletY[i] / 10 - 2, 20);
					} else {
						g.drawImage(this.smokeFrames[5], this.bulletX3[i] / 10 - 2 - 5, this.bulletY[i] / 10 - 2, 20);
					}
					break;
				case 6:
					g.setClip(this.bulletX3[i] / 10 - 3, this.bulletY[i] / 10 - 3, 6, 7);
					// Kind 6 has four frames 6 pixels apart, each shown for 2 frames of an 8-frame
					// cycle.
					if (this.frameCount2 % 8 < 2) {
						g.drawImage(this.smokeFrames[6], this.bulletX3[i] / 10 - 3, this.bulletY[i] / 10 - 3, 20);
					} else if ((this.frameCount2 % 8 < 4) && (this.frameCount2 % 8 >= 2)) {
						g.drawImage(this.smokeFrames[6], this.bulletX3[i] / 10 - 3 - 6, this.bulletY[i] / 10 - 3, 20);
					} else if ((this.frameCount2 % 8 < 6) && (this.frameCount2 % 8 >= 4)) {
						g.drawImage(this.smokeFrames[6], this.bulletX3[i] / 10 - 3 - 12, this.bulletY[i] / 10 - 3, 20);
					} else if ((this.frameCount2 % 8 < 8) && (this.frameCount2 % 8 >= 6)) {
						g.drawImage(this.smokeFrames[6], this.bulletX3[i] / 10 - 3 - 18, this.bulletY[i] / 10 - 3, 20);
					}
					break;
				default:
					// Anchor 3 is HCENTER|VCENTER. This kind is drawn whole, centered on its
					// position, with no clip.
					g.drawImage(this.smokeFrames[this.bulletKinds[i]], this.bulletX3[i] / 10, this.bulletY[i] / 10, 3);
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
	protected void updateBullets() {
		for (int i = 0; i < 100; i++) {
			if (this.bulletActive2[i]) {
				if (this.bulletKinds[i] == 2) {
					if ((this.bulletX3[i] / 10 <= 0) || (this.bulletX3[i] / 10 >= 240)) {
						this.bulletDxs[i] = (-this.bulletDxs[i]);
					}
				}
				if (this.bulletKinds[i] == 4) {
					// This runs on every tick the bullet is at or below y 320, so it keeps
					// steering toward the player's current spot. With scale 4 the longer axis gets
					// 36 tenths, or 3.6 pixels per tick.
					if (this.bulletY[i] / 10 >= 320) {
						this.aimVector = computeVelocity(this.bulletX3[i] / 10, this.bulletY[i] / 10, this.playerX, this.playerY, 4);
						this.bulletDxs[i] = this.aimVector[0];
						this.bulletDys[i] = this.aimVector[1];
					}
				}
				this.bulletX3[i] += this.bulletDxs[i];
				this.bulletY[i] += this.bulletDys[i];
			}
		}
	}

	/** 
	 * Bursts type-3 bullets near the bottom into fragments, removes bullets
	 * that left the field and checks bullet hits.
	 */
	protected void updateBulletCollisions() {
		for (int i = 0; i < 100; i++) {
			if (this.bulletActive2[i]) {
				// A type-3 bullet reaching y 280, 40 pixels above the bottom edge, splits into 16
				// type-5 fragments and is freed.
				if ((this.bulletKinds[i] == 3) && (this.bulletY[i] / 10 >= 280)) {
					int curBulletX = this.bulletX3[i] / 10;
					int curBulletY = this.bulletY[i] / 10;
					// Every second index gives 16 directions spaced evenly around the circle. The
					// factor of 2 doubles each fragment's step.
					spawnBullet(5, curBulletX, curBulletY, cosTable[0] * 2, colOffsets[0] * 2);
					spawnBullet(5, curBulletX, curBulletY, cosTable[2] * 2, colOffsets[2] * 2);
					spawnBullet(5, curBulletX, curBulletY, cosTable[4] * 2, colOffsets[4] * 2);
					spawnBullet(5, curBulletX, curBulletY, cosTable[6] * 2, colOffsets[6] * 2);
					spawnBullet(5, curBulletX, curBulletY, cosTable[8] * 2, colOffsets[8] * 2);
					spawnBullet(5, curBulletX, curBulletY, cosTable[10] * 2, colOffsets[10] * 2);
					spawnBullet(5, curBulletX, curBulletY, cosTable[12] * 2, colOffsets[12] * 2);
					spawnBullet(5, curBulletX, curBulletY, cosTable[14] * 2, colOffsets[14] * 2);
					spawnBullet(5, curBulletX, curBulletY, cosTable[16] * 2, colOffsets[16] * 2);
					spawnBullet(5, curBulletX, curBulletY, cosTable[18] * 2, colOffsets[18] * 2);
					spawnBullet(5, curBulletX, curBulletY, cosTable[20] * 2, colOffsets[20] * 2);
					spawnBullet(5, curBulletX, curBulletY, cosTable[22] * 2, colOffsets[22] * 2);
					spawnBullet(5, curBulletX, curBulletY, cosTable[24] * 2, colOffsets[24] * 2);
					spawnBullet(5, curBulletX, curBulletY, cosTable[26] * 2, colOffsets[26] * 2);
					spawnBullet(5, curBulletX, curBulletY, cosTable[28] * 2, colOffsets[28] * 2);
					spawnBullet(5, curBulletX, curBulletY, cosTable[30] * 2, colOffsets[30] * 2);
					this.bulletActive2[i] = false;
				}

				// These bounds are in tenths of a pixel: -10..250 across and -10..330 down, a
				// 10-pixel margin around the 240x320 screen. Bullets outside it are freed.
				if ((this.bulletX3[i] >= -100) && (this.bulletX3[i] <= 2500) && (this.bulletY[i] >= -100) && (this.bulletY[i] <= 3300)) {
					// The two positions in bulletXs/bulletYs are tested before the player, and the
					// else-if chain lets one bullet hit at most one target. bossFrame grows by 40
					// only while bombCapacity is below heartSlots.
					if ((this.active) && (Math.abs(this.bulletX3[i] / 10 - this.bulletXs[0]) <= 8) && (Math.abs(this.bulletY[i] / 10 - this.bulletYs[0]) <= 5)) {
						if (this.bombCapacity < this.heartSlots) {
							this.bossFrame += 40;
						}
						this.hitFlag = true;
						this.bulletActive2[i] = false;
					} else if ((this.active) && (Math.abs(this.bulletX3[i] / 10 - this.bulletXs[1]) <= 8) && (Math.abs(this.bulletY[i] / 10 - this.bulletYs[1]) <= 5)) {
						if (this.bombCapacity < this.heartSlots) {
							this.bossFrame += 40;
						}
						this.hitFlag = true;
						this.bulletActive2[i] = false;
					} else if ((this.active) && (Math.abs(this.bulletX3[i] / 10 - this.playerX) <= 5) && (Math.abs(this.bulletY[i] / 10 - this.playerY) <= 6)) {
						this.bulletActive2[i] = false;
						loseLife();
					}
				} else {
					this.bulletActive2[i] = false;
				}
			}
		}
	}

	/** 
	 * Draws all active effects, picking the animation frame by effect type.
	 */
	public void drawEffects(Graphics g) {
		for (int i = 0; i < this.effectActive.length; i++) {
			// The 18x18 clip is set for every slot, active or not.
			g.setClip(this.effectX[i] - 9, this.coinY[i] - 9, 18, 18);
			if (this.effectActive[i]) {
				// Type t uses strip frames 2t and 2t+1, switching every 5 frames; frames are 18
				// pixels apart, so type 3 uses offsets 117 and 135.
				switch (this.effectType[i]) {
				case 0:
					if (this.frameCount2 % 10 < 5) {
						g.drawImage(cannonImage, this.effectX[i] - 9, this.coinY[i] - 9, 20);
					} else {
						g.drawImage(cannonImage, this.effectX[i] - 27, this.coinY[i] - 9, 20);
					}
					break;
				case 1:
					if (this.frameCount2 % 10 < 5) {
						g.drawImage(cannonImage, this.effectX[i] - 45, this.coinY[i] - 9, 20);
					} else {
						g.drawImage(cannonImage, this.effectX[i] - 63, this.coinY[i] - 9, 20);
					}
					break;
				case 2:
					if (this.frameCount2 % 10 < 5) {
						g.drawImage(cannonImage, this.effectX[i] - 81, this.coinY[i] - 9, 20);
					} else {
						g.drawImage(cannonImage, this.effectX[i] - 99, this.coinY[i] - 9, 20);
					}
					break;
				case 3:
					if (this.frameCount2 % 10 < 5) {
						g.drawImage(cannonImage, this.effectX[i] - 99 - 18, this.coinY[i] - 9, 20);
					} else {
						g.drawImage(cannonImage, this.effectX[i] - 99 - 36, this.coinY[i] - 9, 20);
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
	protected void spawnEffect(int type, int startX, int startY) {
		// Takes the first free slot of 10. When all are busy the effect is dropped.
		for (int i = 0; i < this.effectActive.length; i++) {
			if (!this.effectActive[i]) {
				this.effectActive[i] = true;
				this.effectType[i] = type;
				// Every effect starts in phase 8, moving up, with 4 steps left.
				this.effectPhase[i] = 8;
				this.effectFrames[i] = 4;
				this.effectX[i] = startX;
				this.coinY[i] = startY;
				break;
			}
		}
	}

	/** 
	 * Moves active effects along their phase path and lets them sink slowly.
	 */
	protected void updateEffects() {
		for (int i = 0; i < this.effectActive.length; i++) {
			// Steps run only on even frames, so one phase lasts 8 frames and a full loop lasts 64
			// frames.
			if ((this.effectActive[i]) && (this.frameCount2 % 2 == 0) && (this.effectFrames[i] >= 0)) {
				this.effectFrames[i] -= 1;
				// Phase numbers follow the numeric keypad: 8 moves up, 7 up-left, 4 left, 1
				// down-left, 2 down, 3 down-right, 6 right and 9 up-right. After 4 steps each
				// phase hands over to the next in that ring, so the path is a closed loop: dx and
				// dy each sum to 0 over one turn.
				switch (this.effectPhase[i]) {
				case 1:
					this.effectDx[i] = -2;
					this.effectDy[i] = 2;
					if (this.effectFrames[i] == 0) {
						this.effectPhase[i] = 2;
						this.effectFrames[i] = 4;
					}
					break;
				case 2:
					this.effectDx[i] = 0;
					this.effectDy[i] = 3;
					if (this.effectFrames[i] == 0) {
						this.effectPhase[i] = 3;
						this.effectFrames[i] = 4;
					}
					break;
				case 3:
					this.effectDx[i] = 2;
					this.effectDy[i] = 2;
					if (this.effectFrames[i] == 0) {
						this.effectPhase[i] = 6;
						this.effectFrames[i] = 4;
					}
					break;
				case 4:
					this.effectDx[i] = -3;
					this.effectDy[i] = 0;
					if (this.effectFrames[i] == 0) {
						this.effectPhase[i] = 1;
						this.effectFrames[i] = 4;
					}
					break;
				case 6:
					this.effectDx[i] = 3;
					this.effectDy[i] = 0;
					if (this.effectFrames[i] == 0) {
						this.effectPhase[i] = 9;
						this.effectFrames[i] = 4;
					}
					break;
				case 7:
					this.effectDx[i] = -2;
					this.effectDy[i] = -2;
					if (this.effectFrames[i] == 0) {
						this.effectPhase[i] = 4;
						this.effectFrames[i] = 4;
					}
					break;
				case 8:
					this.effectDx[i] = 0;
					this.effectDy[i] = -3;
					if (this.effectFrames[i] == 0) {
						this.effectPhase[i] = 7;
						this.effectFrames[i] = 4;
					}
					break;
				case 9:
					this.effectDx[i] = 2;
					this.effectDy[i] = -2;
					if (this.effectFrames[i] == 0) {
						this.effectPhase[i] = 8;
						this.effectFrames[i] = 4;
					}
					break;
				default:
					break;
				}
				this.effectX[i] += this.effectDx[i];
				this.coinY[i] += this.effectDy[i];
				// This is the only net motion: 1 pixel every 4 frames, so an effect sinks 16
				// pixels per 64-frame loop.
				if (this.frameCount2 % 4 == 0) {
					this.coinY[i] += 1;
				}
			}
		}
	}

	/** 
	 * Checks collisions between the effects and the player and drops effects
	 * that fell below the screen.
	 */
	protected void checkEffectHits() {
		for (int j = 0; j < this.effectActive.length; j++) {
			// The catch window is 21 pixels across and 12 down from the effect's center.
			if ((this.active) && (this.effectActive[j]) && (Math.abs(this.playerX - this.effectX[j]) <= 21) && (Math.abs(this.playerY - this.coinY[j]) <= 12)) {
				registerHit(this.effectType[j]);
				this.bossPhase = 30;
				this.effectActive[j] = false;
			}
			// 330 is 10 pixels below the bottom of the 320-pixel screen.
			if (this.coinY[j] >= 330) {
				this.effectActive[j] = false;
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

	void loadImages() {
		// Each image loads only while still null, so repeat calls reuse earlier loads.
		if (this.bossHeadImgs == null)
			this.bossHeadImgs = loadImage("/BOSS_tou.png");
		if (this.arrowLeftImgs == null)
			this.arrowLeftImgs = loadImage("/no1.png");
		if (this.arrowRightImgs == null)
			this.arrowRightImgs = loadImage("/no2.png");
		if (this.arrowTopImgs == null)
			this.arrowTopImgs = loadImage("/no3.png");
		if (this.arrowDownImgs == null)
			this.arrowDownImgs = loadImage("/no4.png");
		if (this.cannon == null)
			this.cannon = loadImage("/chuji.png");
		if (this.bombButtonImg == null)
			this.bombButtonImg = loadImage("/map.png");
		if (this.bossDianImgs == null)
			this.bossDianImgs = loadImage("/dian.png");
		if (this.bossSilingImg == null)
			this.bossSilingImg = loadImage("/siling.png");
		if (this.playerImgs == null)
			this.playerImgs = loadImage("/player.png");
		if (this.infoImgs == null)
			this.infoImgs = loadImage("/player_tou.png");
		if (this.backButImgs == null)
			this.backButImgs = loadImage("/qizhi.png");
		if (this.bossQizhiImgs == null)
			this.bossQizhiImgs = loadImage("/oldqizhi.png");
		if (this.cancelButtonNoImgs == null)
			this.cancelButtonNoImgs = loadImage("/sanjiao.png");
		if (this.arrowImgs == null)
			this.arrowImgs = loadImage("/guoguan.png");
		// All 14 entries point at the one dian.png image.
		if (this.bossBtnImgsYes == null) {
			this.bossBtnImgsYes = new Image[14];
			for (int i = 0; i < 14; i++) {
				if (this.bossBtnImgsYes[i] == null)
					this.bossBtnImgsYes[i] = this.bossDianImgs;
			}
		}
	}

}
