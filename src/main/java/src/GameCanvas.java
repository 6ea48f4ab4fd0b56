import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;


public class GameCanvas extends Canvas implements Runnable
{
	private final Font		f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public final int CELL_WIDTH = 24;
	public final int CELL_HEIGHT = 22;
	
	private Actor currentScreen, dataStore;
	private int frameCount2 = 0;
    boolean confirmClear;
    int level;
    Image background, explosionSprite;
	
	/* Player position, used to aim the directional sprites */
	private int playerX;
	private int playerY;
	
	// the first call loads the pattern for the current wave, every later call spawns its next entry
	public void updatePattern() {
		if (!isSubmenuOpen) {
			// Only bannerOffset 0..4 load a pattern. Any other value nulls highScores and leaves
			// isSubmenuOpen false, so every call comes back here and spawns nothing.
			switch (bannerOffset) {
			case 0:
				highScores = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
				isSubmenuOpen = true;
				break;
			case 1:
				highScores = new int[]{16, 0, 2, 0, 3, 0, 0, 0, 5, 0, 2, 0, 0, 0, 2, 0, 0, 13, 0, 0, 0, 2, 0, 0, 14, 0, 0,
						0, 0, 2, 5, 0, 0, 15, 0, 0, 2, 0, 0, 6, 0, 0, 2, 0, 3, 0, 0, 0, 2, 0, 5, 0, 0, 0, 2, 0, 0,
						13, 0, 0, 0, 2, 0, 0, 14, 0, 0, 0, 0, 2, 5, 0, 0, 15, 0, 0, 6, 0, 0, 0, 0};
				isSubmenuOpen = true;
				break;

			case 2:
				highScores = new int[]{16, 0, 2, 0, 4, 0, 0, 2, 0, 0, 5, 0, 0, 0, 2, 0, 0, 6, 0, 0, 4, 0, 0, 2, 0, 0, 6, 0,
						0, 2, 5, 0, 0, 4, 0, 0, 2, 0, 0, 6, 16, 0, 2, 0, 4, 0, 0, 2, 0, 0, 5, 0, 0, 0, 2, 0, 0, 6,
						0, 0, 4, 0, 0, 2, 0, 0, 6, 0, 0, 2, 5, 0, 0, 4, 0, 0, 2, 0, 0, 6, 0};
				isSubmenuOpen = true;
				break;
			case 3:
				highScores = new int[]{16, 0, 2, 0, 4, 0, 0, 2, 0, 0, 5, 0, 0, 0, 2, 0, 0, 4, 0, 0, 4, 0, 0, 2, 0, 0, 8, 0,
						0, 2, 5, 0, 0, 4, 0, 0, 2, 0, 0, 6, 0, 0, 2, 0, 4, 0, 0, 2, 0, 0, 5, 0, 0, 0, 2, 0, 0, 4, 0,
						0, 7, 0, 0, 2, 0, 0, 8, 0, 0, 2, 5, 0, 0, 4, 0, 0, 9, 9, 9, 0, 0};
				isSubmenuOpen = true;
				break;
			case 4:
				highScores = new int[]{16, 0, 11, 0, 4, 0, 0, 11, 0, 0, 5, 0, 0, 0, 11, 0, 0, 4, 0, 0, 5, 0, 0, 11, 0, 0, 2,
						0, 0, 4, 0, 0, 0, 10, 0, 0, 2, 0, 0, 6, 10, 0, 5, 0, 0, 0, 11, 0, 0, 0, 5, 0, 0, 0, 11, 0,
						0, 2, 0, 0, 4, 0, 0, 10, 0, 0, 0, 0, 10, 0, 11, 0, 0, 4, 0, 0, 6, 6, 6, 0, 0};
				isSubmenuOpen = true;
				break;
			default:
				highScores = null;
				break;
			}
		} else {
			// spawn the current entry of the pattern
			spawnWave(highScores[highScoreRank]);
			// At the last entry the index stops advancing, so every further call spawns that same
			// last entry again.
			if (highScoreRank >= highScores.length - 1) {
				// adShown is raised only while no screen has been moved into dataStore by
				// detachScreen and adFlag is false.
				if(dataStore==null && !adFlag) {
					adShown = true;
				}
			} else {
				highScoreRank++;
			}
		}
	}
	private int[] highScores = null;
	private int highScoreRank;

	private boolean adShown = false;
	private boolean detached = false;
	private boolean adFlag = false;
	/**
	 * Only the first call moves currentScreen into dataStore. Later calls leave dataStore
	 * untouched, so it keeps the screen from that first call.
	 */
	protected void detachScreen() {
		if(!detached) {
			dataStore = currentScreen;
			currentScreen = null;
		}
		// This is set even when already true, so once detached, the screen is never moved again.
		detached = true;
	}
	// draws the shadow of each active object, shifted away from the object itself
	public void paintShadows(Graphics graphics) {
		for(int a=0; a<types.length; a++) {
			if(active2[a]) {
				switch(types[a]) {
				case 9:
					// Shadows use the same strips as the objects, offset by +20,+30. Types 3 and 7
					// are offset by only +5,+5. imgLetters[i] must line up frame-for-frame with
					// imgNumbers[i].
					graphics.setClip(xs[a]-12+20, ys[a]-8+30, 25, 17);
					// Frames are 25 px wide. bulletX2 maps 2→0, 1→1, 4→2, 7→3 and 8→4. For
					// example, 7 gives 12+25·3 = 87. Any other value sets the clip but draws
					// nothing.
					switch(bulletX2[a]) {
					case 7:
						graphics.drawImage(imgLetters[8], xs[a]-87+20, ys[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 8:
						graphics.drawImage(imgLetters[8], xs[a]-112+20, ys[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 4:
						graphics.drawImage(imgLetters[8], xs[a]-62+20, ys[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 1:
						graphics.drawImage(imgLetters[8], xs[a]-37+20, ys[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 2:
						graphics.drawImage(imgLetters[8], xs[a]-12+20, ys[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 3:
					graphics.setClip(xs[a]-11+5, ys[a]-8+5, 22, 17);
					// A frame is picked from how |dx| compares with 2·|dy|, against the player.
					// With dx=30 and dy=10 the horizontal frame is used, since 30 > 20. With dx=10
					// and dy=10 the diagonal frame is used, since 20 > 10 and 10 < 20. With dx=5
					// and dy=20 the vertical frame is used, since 10 < 20.
					if(Math.abs(xs[a]-playerX)>Math.abs(ys[a]-playerY)*2) {
						if(xs[a]>playerX) {
							// Frames in this strip are 22 px wide, so frame k starts at xs-11-22k.
							// Here 11 is frame 0, 33 is 1, 55 is 2, 77 is 3 and 99 is 4. The same
							// offsets appear in paintEffects, shifted by the shadow offset.
							graphics.drawImage(imgLetters[2], xs[a]-11+5, ys[a]-8+5, Graphics.TOP|Graphics.LEFT);
						} else if(xs[a]<playerX) {
							graphics.drawImage(imgLetters[2], xs[a]-99+5, ys[a]-8+5, Graphics.TOP|Graphics.LEFT);
						}
					} else if(Math.abs(xs[a]-playerX)*2>Math.abs(ys[a]-playerY) && Math.abs(xs[a]-playerX)<Math.abs(ys[a]-playerY)*2) {
						if(xs[a]>playerX) {
							graphics.drawImage(imgLetters[2], xs[a]-33+5, ys[a]-8+5, Graphics.TOP|Graphics.LEFT);
						} else if(xs[a]<playerX) {
							graphics.drawImage(imgLetters[2], xs[a]-77+5, ys[a]-8+5, Graphics.TOP|Graphics.LEFT);
						}
					} else if(Math.abs(xs[a]-playerX)*2<Math.abs(ys[a]-playerY)) {
						graphics.drawImage(imgLetters[2], xs[a]-55+5, ys[a]-8+5, Graphics.TOP|Graphics.LEFT);
					}
					break;
				case 6:
					graphics.setClip(xs[a]-12+20, ys[a]-8+30, 25, 17);
					switch(bulletX2[a]) {
					case 7:
						graphics.drawImage(imgLetters[5], xs[a]-87+20, ys[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 8:
						graphics.drawImage(imgLetters[5], xs[a]-112+20, ys[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 4:
						graphics.drawImage(imgLetters[5], xs[a]-62+20, ys[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 1:
						graphics.drawImage(imgLetters[5], xs[a]-37+20, ys[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 2:
						graphics.drawImage(imgLetters[5], xs[a]-12+20, ys[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 4:
					graphics.setClip(xs[a]-23+20, ys[a]-16+30, 46, 33);
					// Frames are 46 px wide. 3 picks frame 0 (23) and 4 picks frame 2 (115). Every
					// other value falls back to frame 1 (69), so this type always draws something.
					switch(bulletX2[a]) {
					case 3:
						graphics.drawImage(imgLetters[3], xs[a]-23+20, ys[a]-16+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 4:
						graphics.drawImage(imgLetters[3], xs[a]-115+20, ys[a]-16+30, Graphics.TOP|Graphics.LEFT);
						break;
					default:
						graphics.drawImage(imgLetters[3], xs[a]-69+20, ys[a]-16+30, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 2:
					graphics.setClip(xs[a]-12+20, ys[a]-8+30, 25, 17);
					switch(bulletX2[a]) {
					case 7:
						graphics.drawImage(imgLetters[1], xs[a]-87+20, ys[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 8:
						graphics.drawImage(imgLetters[1], xs[a]-112+20, ys[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 4:
						graphics.drawImage(imgLetters[1], xs[a]-62+20, ys[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 1:
						graphics.drawImage(imgLetters[1], xs[a]-37+20, ys[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 2:
						graphics.drawImage(imgLetters[1], xs[a]-12+20, ys[a]-8+30, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 5:
					graphics.setClip(xs[a]-14+20, ys[a]-17+30, 29, 35);
					graphics.drawImage(imgLetters[4], xs[a]-14+20, ys[a]-17+30, Graphics.TOP|Graphics.LEFT);
					// The body is drawn first. Then two 29 px side parts at xs±12 each get their
					// own clip, so a part shows only its own frame. The parts switch between frame
					// 1 (-29) and frame 2 (-58) every 3 ticks of frameCount2.
					switch(frameCount2%6) {
					case 0:
					case 1:
					case 2:
						graphics.setClip(xs[a]-12-14+20, ys[a]-17+30, 29, 35);
						graphics.drawImage(imgLetters[4], xs[a]-12-14-29+20, ys[a]-17+30, Graphics.TOP|Graphics.LEFT);
						graphics.setClip(xs[a]+12-14+20, ys[a]-17+30, 29, 35);
						graphics.drawImage(imgLetters[4], xs[a]+12-14-29+20, ys[a]-17+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 3:
					case 4:
					case 5:
						graphics.setClip(xs[a]-12-14+20, ys[a]-17+30, 29, 35);
						graphics.drawImage(imgLetters[4], xs[a]-12-14-58+20, ys[a]-17+30, Graphics.TOP|Graphics.LEFT);
						graphics.setClip(xs[a]+12-14+20, ys[a]-17+30, 29, 35);
						graphics.drawImage(imgLetters[4], xs[a]+12-14-58+20, ys[a]-17+30, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 8:
					graphics.setClip(xs[a]-22+20, ys[a]-17+30, 45, 35);
					// Two 45 px frames alternate every 3 ticks: 0..2 shows frame 0 and 3..5 shows
					// frame 1.
					if((frameCount2)%6<3) {
						graphics.drawImage(imgLetters[7], xs[a]-22+20, ys[a]-17+30, Graphics.TOP|Graphics.LEFT);
					} else {
						graphics.drawImage(imgLetters[7], xs[a]-67+20, ys[a]-17+30, Graphics.TOP|Graphics.LEFT);
					}
					break;
				case 1:
					graphics.setClip(xs[a]-11+20, ys[a]-10+30, 22, 21);
					// Frame index is bulletX2-3 and frames are 22 px wide, so the offset is
					// 11+22·(bulletX2-3). For example, 5 gives 55. Values outside 3..9 draw
					// nothing.
					switch(bulletX2[a]) {
					case 3:
						graphics.drawImage(imgLetters[0], xs[a]-11+20, ys[a]-10+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 4:
						graphics.drawImage(imgLetters[0], xs[a]-33+20, ys[a]-10+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 5:
						graphics.drawImage(imgLetters[0], xs[a]-55+20, ys[a]-10+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 6:
						graphics.drawImage(imgLetters[0], xs[a]-77+20, ys[a]-10+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 7:
						graphics.drawImage(imgLetters[0], xs[a]-99+20, ys[a]-10+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 8:
						graphics.drawImage(imgLetters[0], xs[a]-121+20, ys[a]-10+30, Graphics.TOP|Graphics.LEFT);
						break;
					case 9:
						graphics.drawImage(imgLetters[0], xs[a]-143+20, ys[a]-10+30, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 7:
					graphics.setClip(xs[a]-12+5, ys[a]-12+5, 24, 25);
					// Same direction test as type 3, but the frames are 24 px wide. Frame k starts
					// at xs-12-24k, giving 12, 36, 60, 84 and 108.
					if(Math.abs(xs[a]-playerX)>Math.abs(ys[a]-playerY)*2) {
						if(xs[a]>playerX) {
							graphics.drawImage(imgLetters[6], xs[a]-12+5, ys[a]-12+5, Graphics.TOP|Graphics.LEFT);
						} else if(xs[a]<playerX) {
							graphics.drawImage(imgLetters[6], xs[a]-108+5, ys[a]-12+5, Graphics.TOP|Graphics.LEFT);
						}
					} else if(Math.abs(xs[a]-playerX)*2>Math.abs(ys[a]-playerY) && Math.abs(xs[a]-playerX)<Math.abs(ys[a]-playerY)*2) {
						if(xs[a]>playerX) {
							graphics.drawImage(imgLetters[6], xs[a]-36+5, ys[a]-12+5, Graphics.TOP|Graphics.LEFT);
						} else if(xs[a]<playerX) {
							graphics.drawImage(imgLetters[6], xs[a]-84+5, ys[a]-12+5, Graphics.TOP|Graphics.LEFT);
						}
					} else if(Math.abs(xs[a]-playerX)*2<Math.abs(ys[a]-playerY)) {
						graphics.drawImage(imgLetters[6], xs[a]-60+5, ys[a]-12+5, Graphics.TOP|Graphics.LEFT);
					}
					break;
				}
			}
		}
	}
	
	// draws the shadows, then every active object; inactive ones play out their remaining frames
	public void paintEffects(Graphics graphics) {
		// Shadows are painted first so each object is drawn over its own shadow and over the
		// shadows of earlier slots. Reversing the order would put shadows on top.
		paintShadows(graphics);
		
		for(int a=0; a<types.length; a++) {
			if(active2[a]) {
				switch(types[a]) {
				case 5:
					graphics.setClip(xs[a]-14, ys[a]-17, 29, 35);
					graphics.drawImage(imgNumbers[4], xs[a]-14, ys[a]-17, Graphics.TOP|Graphics.LEFT);
					switch(frameCount2%6) {
					case 0:
					case 1:
					case 2:
						graphics.setClip(xs[a]-12-14, ys[a]-17, 29, 35);
						graphics.drawImage(imgNumbers[4], xs[a]-12-14-29, ys[a]-17, Graphics.TOP|Graphics.LEFT);
						graphics.setClip(xs[a]+12-14, ys[a]-17, 29, 35);
						graphics.drawImage(imgNumbers[4], xs[a]+12-14-29, ys[a]-17, Graphics.TOP|Graphics.LEFT);
						break;
					case 3:
					case 4:
					case 5:
						graphics.setClip(xs[a]-12-14, ys[a]-17, 29, 35);
						graphics.drawImage(imgNumbers[4], xs[a]-12-14-58, ys[a]-17, Graphics.TOP|Graphics.LEFT);
						graphics.setClip(xs[a]+12-14, ys[a]-17, 29, 35);
						graphics.drawImage(imgNumbers[4], xs[a]+12-14-58, ys[a]-17, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 6:
					graphics.setClip(xs[a]-12, ys[a]-8, 25, 17);
					switch(bulletX2[a]) {
					case 7:
						graphics.drawImage(imgNumbers[5], xs[a]-87, ys[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 8:
						graphics.drawImage(imgNumbers[5], xs[a]-112, ys[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 4:
						graphics.drawImage(imgNumbers[5], xs[a]-62, ys[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 1:
						graphics.drawImage(imgNumbers[5], xs[a]-37, ys[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 2:
						graphics.drawImage(imgNumbers[5], xs[a]-12, ys[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 2:
					graphics.setClip(xs[a]-12, ys[a]-8, 25, 17);
					switch(bulletX2[a]) {
					case 7:
						graphics.drawImage(imgNumbers[1], xs[a]-87, ys[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 8:
						graphics.drawImage(imgNumbers[1], xs[a]-112, ys[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 4:
						graphics.drawImage(imgNumbers[1], xs[a]-62, ys[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 1:
						graphics.drawImage(imgNumbers[1], xs[a]-37, ys[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 2:
						graphics.drawImage(imgNumbers[1], xs[a]-12, ys[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 4:
					graphics.setClip(xs[a]-23, ys[a]-16, 46, 33);
					switch(bulletX2[a]) {
					case 3:
						graphics.drawImage(imgNumbers[3], xs[a]-23, ys[a]-16, Graphics.TOP|Graphics.LEFT);
						break;
					case 4:
						graphics.drawImage(imgNumbers[3], xs[a]-115, ys[a]-16, Graphics.TOP|Graphics.LEFT);
						break;
					default:
						graphics.drawImage(imgNumbers[3], xs[a]-69, ys[a]-16, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 3:
					// the frame follows the direction towards the player
					graphics.setClip(xs[a]-11, ys[a]-8, 22, 17);
					if(Math.abs(xs[a]-playerX)>Math.abs(ys[a]-playerY)*2) {
						if(xs[a]>playerX) {
							graphics.drawImage(imgNumbers[2], xs[a]-11, ys[a]-8, Graphics.TOP|Graphics.LEFT);
						} else if(xs[a]<playerX) {
							graphics.drawImage(imgNumbers[2], xs[a]-99, ys[a]-8, Graphics.TOP|Graphics.LEFT);
						}
					} else if(Math.abs(xs[a]-playerX)*2>Math.abs(ys[a]-playerY) && Math.abs(xs[a]-playerX)<Math.abs(ys[a]-playerY)*2) {
						if(xs[a]>playerX) {
							graphics.drawImage(imgNumbers[2], xs[a]-33, ys[a]-8, Graphics.TOP|Graphics.LEFT);
						} else if(xs[a]<playerX) {
							graphics.drawImage(imgNumbers[2], xs[a]-77, ys[a]-8, Graphics.TOP|Graphics.LEFT);
						}
					} else if(Math.abs(xs[a]-playerX)*2<Math.abs(ys[a]-playerY)) {
						graphics.drawImage(imgNumbers[2], xs[a]-55, ys[a]-8, Graphics.TOP|Graphics.LEFT);
					}
					break;
				case 1:
					graphics.setClip(xs[a]-11, ys[a]-10, 22, 21);
					switch(bulletX2[a]) {
					case 3:
						graphics.drawImage(imgNumbers[0], xs[a]-11, ys[a]-10, Graphics.TOP|Graphics.LEFT);
						break;
					case 4:
						graphics.drawImage(imgNumbers[0], xs[a]-33, ys[a]-10, Graphics.TOP|Graphics.LEFT);
						break;
					case 5:
						graphics.drawImage(imgNumbers[0], xs[a]-55, ys[a]-10, Graphics.TOP|Graphics.LEFT);
						break;
					case 6:
						graphics.drawImage(imgNumbers[0], xs[a]-77, ys[a]-10, Graphics.TOP|Graphics.LEFT);
						break;
					case 7:
						graphics.drawImage(imgNumbers[0], xs[a]-99, ys[a]-10, Graphics.TOP|Graphics.LEFT);
						break;
					case 8:
						graphics.drawImage(imgNumbers[0], xs[a]-121, ys[a]-10, Graphics.TOP|Graphics.LEFT);
						break;
					case 9:
						graphics.drawImage(imgNumbers[0], xs[a]-143, ys[a]-10, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 9:
					graphics.setClip(xs[a]-12, ys[a]-8, 25, 17);
					switch(bulletX2[a]) {
					case 7:
						graphics.drawImage(imgNumbers[8], xs[a]-87, ys[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 8:
						graphics.drawImage(imgNumbers[8], xs[a]-112, ys[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 4:
						graphics.drawImage(imgNumbers[8], xs[a]-62, ys[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 1:
						graphics.drawImage(imgNumbers[8], xs[a]-37, ys[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					case 2:
						graphics.drawImage(imgNumbers[8], xs[a]-12, ys[a]-8, Graphics.TOP|Graphics.LEFT);
						break;
					}
					break;
				case 8:
					graphics.setClip(xs[a]-22, ys[a]-17, 45, 35);
					if((frameCount2)%6<3) {
						graphics.drawImage(imgNumbers[7], xs[a]-22, ys[a]-17, Graphics.TOP|Graphics.LEFT);
					} else {
						graphics.drawImage(imgNumbers[7], xs[a]-67, ys[a]-17, Graphics.TOP|Graphics.LEFT);
					}
					break;
				case 7:
					graphics.setClip(xs[a]-12, ys[a]-12, 24, 25);
					if(Math.abs(xs[a]-playerX)>Math.abs(ys[a]-playerY)*2) {
						if(xs[a]>playerX) {
							graphics.drawImage(imgNumbers[6], xs[a]-12, ys[a]-12, Graphics.TOP|Graphics.LEFT);
						} else if(xs[a]<playerX) {
							graphics.drawImage(imgNumbers[6], xs[a]-108, ys[a]-12, Graphics.TOP|Graphics.LEFT);
						}
					} else if(Math.abs(xs[a]-playerX)*2>Math.abs(ys[a]-playerY) && Math.abs(xs[a]-playerX)<Math.abs(ys[a]-playerY)*2) {
						if(xs[a]>playerX) {
							graphics.drawImage(imgNumbers[6], xs[a]-36, ys[a]-12, Graphics.TOP|Graphics.LEFT);
						} else if(xs[a]<playerX) {
							graphics.drawImage(imgNumbers[6], xs[a]-84, ys[a]-12, Graphics.TOP|Graphics.LEFT);
						}
					} else if(Math.abs(xs[a]-playerX)*2<Math.abs(ys[a]-playerY)) {
						graphics.drawImage(imgNumbers[6], xs[a]-60, ys[a]-12, Graphics.TOP|Graphics.LEFT);
					}
					break;
				}
			} else if(cooldowns[a]<18) {
				// an inactive slot keeps drawing its frames until 18 have been shown
				drawWalkFrame(graphics, cooldowns[a], xs[a], ys[a]);
				cooldowns[a]++;
			}
		}
	}
	/**
	 * Index is type-1 for both arrays, so valid types are 1..9. A type outside that range matches
	 * no case and is skipped.
	 */
	private static Image[] imgNumbers = new Image[8+1], imgLetters = new Image[8+1];
	/**
	 * All per-slot arrays are parallel and indexed by slot. Loops use types.length, so every array
	 * here must keep the same length, currently 20.
	 */
	private boolean[] active2 = new boolean[20];
	private int[] types = new int[20], xs = new int[20], ys = new int[20], bulletX2 = new int[20], cooldowns = new int[20];
	private int bannerOffset = 0;
	private boolean isSubmenuOpen = false;

}
