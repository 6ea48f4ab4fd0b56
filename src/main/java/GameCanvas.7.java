import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {

	Image image;

	private final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	private Random random;

	private Actor boss;
	private int frameCount2 = 0;
	Image bgImage;
	private int highScore = 0;
	boolean started;
	int level;
	Image splashImage, gameOverScreen, bossSprite, background, introScreen;
	public final int ACTION_A = 20, ACTION_B = 21;
	// hit box half sizes per boss type
	private final int[] hitWidths = { 0, 27, 89, 16, 123 },
			hitHeights = { 0, 27, 13, 30, 3 };
	private static Image imgPowerUp, imgHud;
	private static Image[] imgBeams = new Image[4];
	private static Image imgLogo, imgBomb, imgButton;
	private static Image[] imgFlames = new Image[3];
	private int bombTick = 0;
	private int baseX, baseY;
	private int[] droneX = new int[2];
	private int[] droneY = new int[2];
	private boolean active = true;
	private int explosionFrame = 0;
	private int lives;
	private int bombCount;
	private int score = 0;
	private int invincibleTimer = 0;
	private int weaponType;
	private int powerLevel;

	// player and bomb bullets; positions are kept in tenths of a pixel
	private int[] bulletSlots = new int[30];
	private int[] bulletX = new int[30];
	private int[] bulletY = new int[30];
	private int[] bulletVX = new int[30];
	private int[] bulletVY = new int[30];
	private boolean[] bulletActive = new boolean[30];
	private int[] bulletType = new int[30];
	private int fireCooldown;
	private int beamLength;
	private static Image imgArrow;

	private boolean[] enemyActive = new boolean[20];
	private int[] enemyType = new int[20];
	private int[] enemyX = new int[20];
	private int[] enemyY = new int[20];
	private int[] enemyWidth = new int[20];
	private int[] enemyHeight = new int[20];
	private int[] enemyHp = new int[20];

	private boolean[] enemyBulletActive = new boolean[100];
	private static Image imgFinal;
	private int bossType = 0;
	private boolean godMode = false;
	int bonusScore;
	int shakeCounter;
	boolean gotPower;
	boolean gotRed;
	boolean gotGold;
	boolean gotBlue;
	private int flameFrame = 0;
	private int flashTicks = 0;

	protected void drawSmallExplosion(Graphics g, int k, int x, int y) {
		g.setClip(x - 15, y - 19, 30, 38);
		// The strip holds six 30-pixel frames, each shown for 3 ticks of an 18-tick cycle. The
		// clip exposes one frame and the image is shifted left, so k = 7 draws the third frame at
		// offset -60. Anchor 20 is TOP|LEFT.
		if (k % 18 < 3) {
			g.drawImage(imgArrow, x - 15, y - 19, 20);
		} else if (k % 18 < 6) {
			g.drawImage(imgArrow, x - 15 - 30, y - 19, 20);
		} else if (k % 18 < 9) {
			g.drawImage(imgArrow, x - 15 - 60, y - 19, 20);
		} else if (k % 18 < 12) {
			g.drawImage(imgArrow, x - 15 - 90, y - 19, 20);
		} else if (k % 18 < 15) {
			g.drawImage(imgArrow, x - 15 - 120, y - 19, 20);
		} else if (k % 18 < 18) {
			g.drawImage(imgArrow, x - 15 - 150, y - 19, 20);
		}
		g.setClip(0, 0, 240, 320);

		shakeCounter++;
	}

	protected void drawLargeExplosion(Graphics g, int k, int x, int y) {
		// Same six-frame, 18-tick cycle with 35 by 54 pixel frames.
		g.setClip(x - 17, y - 27, 35, 54);
		if (k % 18 < 3) {
			g.drawImage(imgFinal, x - 17, y - 27, 20);
		} else if (k % 18 < 6) {
			g.drawImage(imgFinal, x - 17 - 35, y - 27, 20);
		} else if (k % 18 < 9) {
			g.drawImage(imgFinal, x - 17 - 70, y - 27, 20);
		} else if (k % 18 < 12) {
			g.drawImage(imgFinal, x - 17 - 105, y - 27, 20);
		} else if (k % 18 < 15) {
			g.drawImage(imgFinal, x - 17 - 140, y - 27, 20);
		} else if (k % 18 < 18) {
			g.drawImage(imgFinal, x - 17 - 175, y - 27, 20);
		}
		g.setClip(0, 0, 240, 320);
	}

	// item 0 raises the power level, items 1-3 switch the weapon or power it up
	protected void collectItem(int index) {
		switch (index) {
		case 0:
			bonusScore += 10;
			// Power is capped at 4. A pickup at the cap adds 1000 straight to score instead,
			// without going through addScore.
			if (powerLevel >= 4) {
				score += 1000;
			} else {
				powerLevel++;
			}
			gotPower = true;
			break;
		case 1:
			bonusScore += 10;
			// Items 1 to 3 select weapons 0 to 2. Picking up the weapon already held raises power;
			// a different one switches weapon and keeps the power level.
			if (weaponType == 0) {
				if (powerLevel >= 4) {
					score += 1000;
				} else {
					powerLevel++;
				}
			} else {
				weaponType = 0;
			}
			gotRed = true;
			break;
		case 2:
			bonusScore += 10;
			if (weaponType == 1) {
				if (powerLevel >= 4) {
					score += 1000;
				} else {
					powerLevel++;
				}
			} else {
				weaponType = 1;
			}
			gotGold = true;
			break;
		case 3:
			bonusScore += 10;
			if (weaponType == 2) {
				if (powerLevel >= 4) {
					score += 1000;
				} else {
					powerLevel++;
				}
			} else {
				weaponType = 2;
			}
			gotBlue = true;
			break;
		default:
			break;
		}
	}

	protected void drawBackground2(Graphics g) {
		switch (weaponType) {
		case 0: // red
			g.setColor(242, 76, 78);

			break;

		case 1: // gold
			g.setColor(255, 204, 1);

			break;

		case 2: // blue
			g.setColor(76, 182, 255);

			break;

		default:
			break;
		}

		g.fillRect(0, 0, 240, 320);
		g.setColor(0xFFFFFF);
	}

	protected void useBomb() {
		if (bombCount > 0 && active) {
			invincibleTimer = 30;
			bombTick = 1;
			bombCount--;
			// A bomb clears all 100 enemy bullets and grants 30 ticks of invincibility.
			for (int i = 0; i < 100; i++) {
				enemyBulletActive[i] = false;
			}
			switch (weaponType) {
			case 0:
				// Bomb shots start below the 320-pixel screen bottom and rise into view in a V of
				// five.
				spawnShot(3, 0, -70, 120, 320);
				spawnShot(3, 0, -70, 90, 380);
				spawnShot(3, 0, -70, 150, 380);
				spawnShot(3, 0, -70, 60, 440);
				spawnShot(3, 0, -70, 180, 440);

				break;

			case 1:
				// This single shot never moves; it is drawn as a full-screen flash.
				spawnShot(4, 0, 0, 0, 0);
				break;

			case 2:
				// Eight shots in three columns at x 0, 58 and 120, rising from y 200 in 30-pixel
				// steps.
				spawnShot(5, 0, -100, 0, 200);
				spawnShot(5, 0, -100, 120, 200);
				spawnShot(5, 0, -100, 58, 200 + 30);
				spawnShot(5, 0, -100, 0, 200 + 60);
				spawnShot(5, 0, -100, 120, 200 + 60);

				spawnShot(5, 0, -100, 58, 200 + 90);
				spawnShot(5, 0, -100, 0, 200 + 120);
				spawnShot(5, 0, -100, 120, 200 + 120);

				break;

			default:
				break;
			}
		}
	}

	protected void fireDrones() {
		// Drone shots drift outward: the left drone at -5 and the right at +5 per tick.
		spawnShot(10, -5, -50, droneX[0], droneY[0]);
		spawnShot(10, 5, -50, droneX[1], droneY[1]);
	}

	protected void lose() {
		// A life is only lost outside invincibility. godMode keeps the life count, but the player
		// still goes inactive and power drops to 1.
		if (invincibleTimer <= 0) {
			if (!godMode) {
				lives--;
			}
			active = false;
			powerLevel = 1;
		}
	}

	public void drawDeath(Graphics g) {
		// The death animation has 21 frames, 0 to 20; later frames draw nothing.
		if (explosionFrame < 21) {
			drawDeathFrame(g, explosionFrame, baseX, baseY);
		}
	}

	protected void spawnPlayerShot(int type, int vx, int vy) {
		if (active) {
			for (int i = 0; i < bulletSlots.length; i++) {
				if (!bulletActive[i]) {
					bulletActive[i] = true;
					bulletType[i] = type;
					bulletX[i] = 10 * baseX;
					bulletY[i] = 10 * baseY;
					bulletVX[i] = vx;
					bulletVY[i] = vy;
					break;
				}
			}
		}
	}

	protected void spawnShot(int type, int vx, int vy, int x, int y) {

		if (active) {
			// When all 30 slots are taken the shot is dropped. Nothing spawns while the player is
			// inactive.
			for (int i = 0; i < bulletSlots.length; i++) {
				if (!bulletActive[i]) {
					bulletActive[i] = true;
					bulletType[i] = type;
					// Coordinates arrive in pixels and are stored in tenths, so x 120 becomes 1200
					// and a vy of -80 moves the shot 8 pixels up per tick.
					bulletX[i] = 10 * x;
					bulletY[i] = 10 * y;
					bulletVX[i] = vx;
					bulletVY[i] = vy;
					break;

				}
			}
		}
	}

	protected void firePlayer() {
		switch (weaponType) {
		case 0:
			// A powerLevel outside 1 to 4 fires nothing and leaves fireCooldown unchanged.
			switch (powerLevel) {
			case 1:
				spawnShot(0, 0, -80, baseX, baseY - 6);
				fireCooldown = 5;
				break;
			case 2:
				spawnShot(0, 0, -80, baseX - 4, baseY - 6);
				spawnShot(0, 0, -80, baseX + 4, baseY - 6);
				fireCooldown = 5;
				break;
			case 3:
				spawnShot(0, 0, -80, baseX, baseY - 6);
				spawnShot(0, 0, -80, baseX - 8, baseY - 6);
				spawnShot(0, 0, -80, baseX + 8, baseY - 6);
				fireCooldown = 5;
				break;
			case 4:
				// At full power the red shots also fly faster and refire a tick sooner.
				spawnShot(0, 0, -90, baseX, baseY - 6);
				spawnShot(0, 0, -90, baseX - 8, baseY - 4);
				spawnShot(0, 0, -90, baseX + 8, baseY - 4);
				fireCooldown = 4;
				break;
			default:
				break;
			}
			break;
		case 1:
			switch (powerLevel) {
			case 1:
				spawnPlayerShot(1, -10, -110);
				spawnPlayerShot(1, 10, -110);
				break;
			case 2:
				spawnPlayerShot(1, 0, -120);
				spawnPlayerShot(1, -20, -110);
				spawnPlayerShot(1, 20, -110);
				break;
			case 3:
				spawnPlayerShot(1, -10, -110);
				spawnPlayerShot(1, 10, -110);
				spawnPlayerShot(1, -30, -100);
				spawnPlayerShot(1, 30, -100);
				break;
			case 4:
				spawnPlayerShot(1, 0, -120);
				spawnPlayerShot(1, -20, -110);
				spawnPlayerShot(1, 20, -110);
				spawnPlayerShot(1, -40, -100);
				spawnPlayerShot(1, 40, -100);
				break;
			default:
				break;
			}
			fireCooldown = 5;
			break;
		case 2:
			// the beam weapon has no bullets, only a length
			beamLength = baseY + 40;
			fireCooldown = 1;
			break;
		default:
			break;
		}
	}

	protected void moveBullets() {
		// Every slot is advanced, active or not; only active slots are checked and drawn.
		for (int i = 0; i < bulletSlots.length; i++) {

			if (bulletType[i] == 3) {
				reverseBullet(i);
			}
			bulletX[i] += bulletVX[i];
			bulletY[i] += bulletVY[i];
		}
	}

	protected void reverseBullet(int i) {
		// Type 3 shots swing sideways: their horizontal speed flips whenever bombTick is a
		// multiple of 8.
		if (bombTick % 8 == 0) {
			bulletVX[i] = -bulletVX[i];
		}
	}

	protected void checkCollisions() {
		if (weaponType == 2 && active) {
			for (int i = 0; i < 20; i++) {
				if (enemyActive[i] && enemyType[i] != 0) {
					// The beam hits enemies above the player within their half width plus 4 pixels
					// of its line, and stops at the enemy hit. An enemy dies only once its hp is
					// below zero; until then it loses powerLevel hp per tick.
					if (enemyY[i] <= baseY && enemyY[i] >= -(enemyWidth[i] >> 1) - 4) {
						if (Math.abs(baseX - enemyX[i]) <= (enemyWidth[i] >> 1) + 4) {
							beamLength = baseY - enemyY[i];
							if (enemyHp[i] < 0) {
								destroyEnemy(i);

							} else {
								enemyHp[i] -= powerLevel;
							}
						}
					}
				}
			}
			if (boss != null && boss.alive) {
				if (Math.abs(baseX - boss.x) <= hitWidths[bossType]) {
					if (boss.y <= baseY) {
						beamLength = baseY - boss.y;
						boss.hit(powerLevel);
						if (boss.hittable) {
							boss.destroyed = true;
						}
					}
				}
			}
		}
		for (int i = 0; i < bulletSlots.length; i++) {
			if (bulletActive[i]) {
				switch (bulletType[i]) {
				case 0:
				case 1:
				case 10:
				case 11:
					// Shots are dropped 10 pixels past the top or outside the 240-pixel width, but
					// still take part in this pass's hit test.
					if (bulletY[i] / 10 < -10 || bulletX[i] / 10 < 0 || bulletX[i] / 10 > 240) {
						bulletActive[i] = false;
					}
					for (int j = 0; j < 20; j++) {
						if (enemyActive[j] && enemyType[j] != 0) {
							if (Math.abs(bulletX[i] / 10 - enemyX[j]) <= enemyWidth[j] >> 1) {
								if (Math.abs(bulletY[i] / 10 - enemyY[j]) <= enemyHeight[j] >> 1) {
									bulletActive[i] = false;
									// Each hit costs 6 hp. The enemy is destroyed on the first hit
									// after hp reaches zero or below.
									if (enemyHp[j] <= 0) {
										destroyEnemy(j);

									} else {
										enemyHp[j] -= 6;
									}
								}
							}
						}
					}
					if (boss != null && boss.alive) {
						if (Math.abs(bulletX[i] / 10 - boss.x) <= hitWidths[bossType]) {
							if (Math.abs(bulletY[i] / 10 - boss.y) <= hitHeights[bossType]) {
								bulletActive[i] = false;
								boss.hit(6);
								if (boss.hittable) {
									boss.destroyed = true;
								}
							}
						}
					}
					break;
				case 3:
					if (bulletY[i] / 10 < -10 || bulletX[i] / 10 < -10 || bulletX[i] / 10 > 250) {
						bulletActive[i] = false;
					}
					for (int j = 0; j < 20; j++) {
						// While any type 3 shot is live, every active enemy is destroyed on each
						// pass, before the hit test below.
						if (enemyActive[j]) {
							destroyEnemy(j);
						}
						if (enemyActive[j] && enemyType[j] != 0) {
							if (Math.abs(bulletX[i] / 10 - enemyX[j]) <= enemyWidth[j] >> 1) {
								if (Math.abs(bulletY[i] / 10 - enemyY[j]) <= enemyHeight[j] >> 1) {

									if (enemyHp[j] <= 0) {
										destroyEnemy(j);
									} else {
										enemyHp[j] -= 30;
									}

								}
							}
						}
					}
					if (boss != null && boss.alive) {
						if (Math.abs(bulletX[i] / 10 - boss.x) <= hitWidths[bossType]) {
							if (Math.abs(bulletY[i] / 10 - boss.y) <= hitHeights[bossType]) {
								bulletActive[i] = false;

								boss.hit(30 * 2);
								if (boss.hittable) {
									boss.destroyed = true;
								}

							}
						}
					}
					break;
				case 4:
					// flashTicks only advances while a type 4 shot is drawn, so the flash ends
					// about 100 drawn frames after it starts and resets the counter for the next
					// bomb.
					if (flashTicks > 100) {
						bulletActive[i] = false;
						flashTicks = 0;
					}
					if (bulletY[i] / 10 < -10 || bulletX[i] / 10 < 0 || bulletX[i] / 10 > 240) {
						bulletActive[i] = false;
					}
					for (int j = 0; j < 20; j++) {
						if (enemyActive[j]) {
							destroyEnemy(j);
						}
						if (enemyActive[j] && enemyType[j] != 0) {
							if (Math.abs(bulletX[i] / 10 - enemyX[j]) <= enemyWidth[j] >> 1) {
								if (Math.abs(bulletY[i] / 10 - enemyY[j]) <= enemyHeight[j] >> 1) {

									if (enemyHp[j] <= 0) {
										destroyEnemy(j);
									} else {
										enemyHp[j] -= 30 / 2;
									}

								}
							}
						}
					}
					if (boss != null && boss.alive) {
						if (Math.abs(bulletX[i] / 10 - boss.x) <= hitWidths[bossType]) {
							if (Math.abs(bulletY[i] / 10 - boss.y) <= hitHeights[bossType]) {

								boss.hit(30 * 2);
								if (boss.hittable) {
									boss.destroyed = true;
								}

							}
						}
					}
					break;
				case 5:
					if (bulletY[i] / 10 < -10 || bulletX[i] / 10 < 0 || bulletX[i] / 10 > 240) {
						bulletActive[i] = false;
					}
					for (int j = 0; j < 20; j++) {
						// A type 5 shot hits every active enemy of non-zero type each tick,
						// wherever it is. The boss only takes damage every fifth frame.
						if (enemyActive[j]) {
							if (enemyType[j] != 0) {
								if (enemyHp[j] <= 0) {
									destroyEnemy(j);
								} else {
									enemyHp[j] -= 30;
								}
							}
						}

						if (boss != null && boss.alive) {
							if (Math.abs(bulletY[i] / 10 - boss.y) <= hitWidths[bossType] + 50) {
								if (frameCount2 % 5 == 0) {
									boss.hit(3);
								}
								if (frameCount2 % 2 == 0) {
									if (boss.hittable) {
										boss.destroyed = true;
									}
								}

							}
						}

					}
					break;

				default:
					break;
				}
			}
		}
	}

	protected void drawEntities(Graphics g) {
		checkCollisions();
		if (weaponType == 2 && active) {
			// Beam length is in pixels and is drawn as 10-pixel segments, one fewer than fits:
			// baseY 280 gives beamLength 320 and 31 segments reaching 310 pixels up.
			// checkCollisions runs just above, so a hit has already shortened it.
			int pixelDrop = beamLength / 10 - 1;
			for (int i = 0; i < pixelDrop; i++) {
				if ((frameCount2 % 4) < 2) {
					switch (powerLevel) {
					case 1:
						g.setClip(baseX - 1, -10, 3, baseY + 5);
						g.drawImage(imgBeams[0], baseX - 1, baseY - 10 * (i + 1), 20);

						break;
					case 2:
						g.setClip(baseX - 2, -10, 5, baseY + 5);
						g.drawImage(imgBeams[1], baseX - 2, baseY - 10 * (i + 1), 20);
						break;
					case 3:
						g.setClip(baseX - 4, -10, 8, baseY + 5);
						g.drawImage(imgBeams[2], baseX - 4, baseY - 10 * (i + 1), 20);
						break;
					case 4:
						g.setClip(baseX - 6, -10, 12, baseY + 5);
						g.drawImage(imgBeams[3], baseX - 6, baseY - 10 * (i + 1), 20);
						break;
					default:
						break;
					}
				} else {
					// Second animation frame: the image is shifted left by the clip width to
					// expose the next cell of the strip.
					switch (powerLevel) {
					case 1:
						g.setClip(baseX - 1, -10, 3, baseY + 5);
						g.drawImage(imgBeams[0], baseX - 1 - 3, baseY - 10 * (i + 1), 20);

						break;
					case 2:
						g.setClip(baseX - 2, -10, 5, baseY + 5);
						g.drawImage(imgBeams[1], baseX - 2 - 5, baseY - 10 * (i + 1), 20);
						break;
					case 3:
						g.setClip(baseX - 4, -10, 8, baseY + 5);
						g.drawImage(imgBeams[2], baseX - 4 - 8, baseY - 10 * (i + 1), 20);
						break;
					case 4:
						g.setClip(baseX - 6, -10, 12, baseY + 5);
						g.drawImage(imgBeams[3], baseX - 6 - 12, baseY - 10 * (i + 1), 20);
						break;
					default:
						break;
					}
				}
			}
			g.setClip(0, 0, 240, 320);
			// The beam tip is shown only in the first two ticks of every four. Anchor 3 centres
			// it.
			if ((frameCount2 % 4) < 2) {
				g.drawImage(imgLogo, baseX, baseY - 10 * pixelDrop - 5, 3);

			}
		}

		for (int i = 0; i < bulletSlots.length; i++) {
			if (bulletActive[i]) {
				switch (bulletType[i]) {
				case 0:
					// imgPowerUp is a strip of 12 by 11 cells; type 0 uses the first cell, type 1
					// the second.
					g.setClip(bulletX[i] / 10 - 6, bulletY[i] / 10 - 5, 12, 11);
					g.drawImage(imgPowerUp, bulletX[i] / 10 - 6, bulletY[i] / 10 - 5, 20);
					break;
				case 1:
					g.setClip(bulletX[i] / 10 - 6, bulletY[i] / 10 - 5, 12, 11);
					g.drawImage(imgPowerUp, bulletX[i] / 10 - 6 - 12, bulletY[i] / 10 - 5, 20);
					break;
				case 3:

					g.setClip(bulletX[i] / 10 - 6 * 3, bulletY[i] / 10 - 6 * 3, 23, 81);
					g.drawImage(imgBomb, bulletX[i] / 10 - 6 * 3, bulletY[i] / 10 - 6 * 3, 20);

					break;
				case 4:
					flashTicks++;
					// -1 sets white. Every third tick the fill switches to the other colour and
					// the flame frame advances through 0 to 2.
					g.setColor(-1);
					if (flashTicks % 3 == 0) {
						flameFrame++;
						if (flameFrame >= 3) {
							flameFrame = 0;
						}
						g.setColor(0x1BDFF7);
					}
					g.setClip(0, 0, 240, 320);
					g.fillRect(0, 0, 240, 320);
					g.drawImage(imgFlames[flameFrame], 240 / 2, 320 / 2, 3);
					break;
				case 5:
					g.setClip(0, 0, 240, 320);

					g.drawImage(imgButton, bulletX[i] / 10, bulletY[i] / 10, 0);
					break;
				case 10:
				case 11:
					g.setClip(bulletX[i] / 10 - 2, bulletY[i] / 10 - 7, 5, 14);
					if ((frameCount2 % 4) < 2) {
						g.drawImage(imgHud, bulletX[i] / 10 - 2, bulletY[i] / 10 - 7, 20);
					} else {
						g.drawImage(imgHud, bulletX[i] / 10 - 2 - 5, bulletY[i] / 10 - 7, 20);
					}
					break;
				default:
					break;
				}
			}
		}
		g.setClip(0, 0, 240, 320);
	}

	protected void addScore(int points) {
		score += points;
		// Keeps highScore at the best score seen.
		if (score > highScore) {
			highScore = score;
		}

	}

}
