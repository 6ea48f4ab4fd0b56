import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Draws a fixed 240x320 screen whose content is chosen by commandCode.
 */
public class GameCanvas extends Canvas implements Runnable {

	Image screenImage;
	public boolean paused = false;
	/**
	 * The font is proportional, plain and small, per the MIDP constants 64, 0 and 8.
	 */
	private final Font font = Font.getFont(64, 0, 8);
	private Random random;
	private Actor dataStore;

	private boolean inGame = true;
	private int commandCode = 0;
	public int keyState = 0;
	public int highlightLine = -1;
	public boolean isGameOver;
	Image loadingBar;
	Image bgImage;

	public String[] wrappedLines;
	private boolean isDialogActive;
	private int dialogTimer;
	boolean confirmClear;
	boolean started;
	boolean gameOver;
	int bossHealth;
	int cameraY;
	int scrollOffset = 240;
	int logoOffset = -320;
	int level;
	Image[] explosionFrames = null;
	Image[] menuIcons = null;
	int animFrame3;
	int cursorFrame;
	boolean isBombReady;
	boolean isShieldOn;
	int bulletCount;
	Image bulletImage2;
	Image enemyImage;
	Image bombImage2;
	String[] menuItems = { "飞机换色", "增加生命", "增加炸弹", "更换武器", "升级威力" };
	/**
	 * prices[i] is the cost of menuItems[i], and the two arrays must stay the same length.
	 */
	int[] prices = { 20, 20, 20, 30, 50 };
	boolean isUpgradeMenu;
	boolean isTutorialDone;
	boolean finished2;
	int coins;
	int oy = 4;
	int oc = 4;
	int l = 0;
	int w = 1;
	int barScale = 1;
	Image buffer;
	Image backButton;
	Image iconImage;
	Image barImage;
	Image cursorImage2;
	Image bossSprite;
	Image background;
	int bonusScore;
	int weaponIndex;
	int hitCount;
	int comboCount;
	int itemThreeCount;
	int itemFourCount;
	int flashTimer;	
    public final int ACTION_A = 20;
    public final int ACTION_B = 21;    
    public final int ACTION_FIRE = 24;
    public final int ACTION_LEFT = 22;
	Image dialogBackground;
	Image dialogButton;
	private Image cursorLeft;
	private Image cursorRight;
	private int hitFlash = 0;
    private int playerY;    
    private boolean active = true;    
    private int fadeCounter = 0; 
    private int[] ys = new int[20];
    private int[] bulletX2 = new int[20];
    private int[] cloudXs = new int[20];
    private int[] cloudYs = new int[20];
    private int[] bombY = new int[20];
    private int[] bombX = new int[20];
    private int[] missileY = new int[20];
    private int[] cooldowns = new int[20];
    private int[] reserveValues = new int[20];
    private int[] bulletY = new int[100];
    private static Image cannonImage;
	private int[] coinY = new int[10];
	private int loadProgress = 20;
   	private int loadWidth = 20;
   	private int bannerOffset = 0;
   	private boolean adFlag = false;
   	private int cheatTimer = 0;
   	int lineHeight = font.getHeight();   	
   	int blinkFrame;    
    Image jetImage;    
    Image jetShadowImage;
    Image menuBackground;
    Image itemBar;
    Image cursorImage;
    int fuelLevel;
    int ammoCount;
    int randomOffset;
    int charSize = 13;
    boolean bannerHidden;
    private static final StringBuffer inputBuffer = new StringBuffer("");
	
  
    public void loadRoleRecord(){
    	// The store is created if it does not exist. Only the first boolean of record 1 is read.
    	// On any failure the error is only logged and isGameOver keeps its previous value.
    	try{RecordStore rs=RecordStore.openRecordStore("LDZJ",true);
    	if(rs.getNumRecords()>0){
    		ByteArrayInputStream byteArrayInputStream=new ByteArrayInputStream(rs.getRecord(1));
    		DataInputStream dataInputStream=new DataInputStream(byteArrayInputStream);
    		isGameOver=dataInputStream.readBoolean();
    		dataInputStream.close();
    		byteArrayInputStream.close();
    	}
    	rs.closeRecordStore();
    	} catch(Exception e){
    		System.out.println("Can't load Role RMS");
    	}
    }

	// Splits text into lines no wider than maxWidth; the line holding '&' loses its first character.
	public String[] wrapText(String text, int maxWidth) {
		int lastStart = 0;
		int adjust = 0;
		int currentWidth = 0;
		int lineCount = 0;
		Vector<String> lines = new Vector<String>();
		// The trailing '\n' makes the loop flush the last line, which would otherwise be lost.
		text = new StringBuffer().append(text).append('\n').toString();
		for (int i = 0; i < text.length(); ++i) {
			currentWidth += font.charWidth(text.charAt(i));
			if (currentWidth >= maxWidth || text.charAt(i) == '\n') {
				lines.addElement(new String(text.substring(lastStart, i)));
				// keyState is a field that counts emitted lines across calls, and highlightLine
				// records its value when an '&' is seen.
				keyState++;
				// On a width break the overflowing character starts the next line. On '\n' the
				// next line starts after the newline, so the newline is never shown.
				lastStart = i;				
				if (text.charAt(i) == '\n')
					++lastStart;				
				++lineCount;
				currentWidth = 0;
			}			
			if (text.charAt(i) == '&') {
				highlightLine = keyState;
			}			
		}
		String[] result = new String[lines.size()];
		for (int i = 0; i < lines.size(); ++i) {
			result[i] = (String) lines.elementAt(i);
			if (i == highlightLine && highlightLine != -1) {
				int length = result[i].length();
			result[i] = result[i].substring(1, length);				
			}
		}		
		return result;
	}
	public Image loadImage(String path) {
		Image image = null;
		try {
			// On failure this returns null, so callers must handle a missing image.
			image = Image.createImage(path);
		} catch (Exception e) {
			System.out.println("加图片出错！");
		}
		return image;
	}
        public void drawSplash(Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, 240, 320);
        graphics.drawImage(jetImage, 0, 0, 0);
        // blinkFrame cycles through 0 to 8, so the shadow is drawn for five frames and hidden for
        // four.
        blinkFrame = ++blinkFrame > 8 ? 0 : blinkFrame;
        if (blinkFrame <= 4) {
            graphics.drawImage(jetShadowImage, (240 - jetShadowImage.getWidth()) / 2, 320 - jetShadowImage.getHeight() - 20, 0);
        }
    }
    public void drawShop(Graphics graphics) {
		
	graphics.setColor(0xefd5ad);
	graphics.fillRect(0, 0, 240, 320);
	for (int i = 0; i < 320 / bombImage2.getHeight(); i++) {
		if(i%2==0){
		graphics.drawImage(bombImage2, bossHealth, cameraY + bombImage2.getHeight()*i, 0);
		graphics.drawImage(bombImage2, scrollOffset, cameraY + bombImage2.getHeight()*i, 0);
		graphics.drawImage(bombImage2, bossHealth, logoOffset + bombImage2.getHeight()*i, 0);
		graphics.drawImage(bombImage2, scrollOffset, logoOffset + bombImage2.getHeight()*i, 0);
		}else{
		// Odd rows are shifted 30 pixels to stagger the tile pattern.
		graphics.drawImage(bombImage2, bossHealth+30, cameraY + bombImage2.getHeight()*i, 0);
		graphics.drawImage(bombImage2, scrollOffset+30, cameraY + bombImage2.getHeight()*i, 0);
		graphics.drawImage(bombImage2, bossHealth+30, logoOffset + bombImage2.getHeight()*i, 0);
		graphics.drawImage(bombImage2, scrollOffset+30, logoOffset + bombImage2.getHeight()*i, 0);
		}
	}
	// The two horizontal tile copies start 240 apart and wrap from -240 back to 240. The two
	// vertical copies start 320 apart and wrap from 320 back to -320, so the screen stays covered
	// while the tiles scroll.
	bossHealth = --bossHealth < -240 ? 240 : bossHealth;
	scrollOffset = --scrollOffset < -240 ? 240 : scrollOffset;
	cameraY = ++cameraY > 320 ? -320 : cameraY;
	logoOffset = ++logoOffset > 320 ? -320 : logoOffset;
		
       
		graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		// The bar's y of fuelLevel * height + 74 + fuelLevel matches the row text at 78 + i *
		// height + i, with one spare pixel per row. For a height of 30 and fuelLevel 2, the bar is
		// at 136 and the text at 140.
		graphics.drawImage(itemBar, 0, fuelLevel * (itemBar.getHeight())
				+ 74 + fuelLevel, Graphics.TOP | Graphics.LEFT);

		 
		graphics.setColor(0xedda07);
		graphics.drawString(coins+"", 60, 51, Graphics.LEFT
				| Graphics.TOP);

		
		for (int i = 0; i < menuItems.length; i++) {
			
			graphics.setColor(0xedda07);
			graphics.drawString(menuItems[i], 15, (i * (itemBar
					.getHeight())) + 78 + i, Graphics.TOP
					| Graphics.LEFT);
			graphics.drawString(prices[i] + "", 95, (i * (itemBar
					.getHeight())) + 78 + i, Graphics.TOP
					| Graphics.LEFT);

		}

		// n becomes nonzero once length * 13 reaches 240, which means 19 or more characters. The
		// text is then drawn as two lines: the first 12 characters, then the rest starting at
		// index 15.
		int n = (((upgradeDescriptions[fuelLevel].length() * charSize) / 240));
		if (n < 0)
			n = 0;

		if (n > 0) {
			graphics.drawString(upgradeDescriptions[fuelLevel].substring(0, 12), 15, 260, Graphics.TOP | Graphics.LEFT);			
			graphics.drawString(upgradeDescriptions[fuelLevel].substring(15, upgradeDescriptions[fuelLevel].length()),12, 285, Graphics.TOP | Graphics.LEFT);	
		} else {
			
				graphics.drawString(upgradeDescriptions[fuelLevel],12, 260, Graphics.TOP | Graphics.LEFT);

		}

		// ammoCount cycles through 0 to 3, so the blinking cursor shows in one frame of four.
		ammoCount = (++ammoCount > 3 ? 0 : ammoCount);
		int width = iconImage.getWidth()/3;

		if (hitCount >= 1 || comboCount >= 1 || itemThreeCount >= 1 || flashTimer >= 1 || itemFourCount >= 1) {
			if (isUpgradeMenu) {
				switch (fuelLevel) {
				case 0:
					graphics.drawImage(dialogBackground, 40, 110, Graphics.TOP | Graphics.LEFT);
					
					// Each clip window sits one frame width to the right of where its image is
					// drawn, so only the middle third of each three-frame strip shows. With a
					// width of 20, the window at x 70 to 90 over an image drawn at 50 exposes
					// image columns 20 to 40.
					graphics.setClip(50 + width, 121, width,
							iconImage.getHeight());
					graphics.drawImage(iconImage, 50, 121, Graphics.TOP | Graphics.LEFT);
	
					graphics.setClip(50 + width*2, 121, width,
							iconImage.getHeight());
					graphics.drawImage(barImage, 50 +width, 121, Graphics.TOP | Graphics.LEFT);
					
					graphics.setClip(50 + width*3, 121, width,
							iconImage.getHeight());
					graphics.drawImage(cursorImage2, 50+width*2, 121, Graphics.TOP | Graphics.LEFT);
	
					graphics.setClip(50 + width*4, 121, width,
							iconImage.getHeight());
					graphics.drawImage(bossSprite, 50+width*3, 121, Graphics.TOP | Graphics.LEFT);
					
					graphics.setClip(50 + width*5, 121, width,
							iconImage.getHeight());
					graphics.drawImage(background, 50+width*4, 121, Graphics.TOP | Graphics.LEFT);
					
					// Reset the clip so later drawing is not confined to the last window.
					graphics.setClip(0, 0, 240, 320);
					if (ammoCount > 2) {
						// The cursor sits under clip window bonusScore, because those windows
						// start at 50 + width * (k + 1).
						graphics.drawImage(cursorImage, 54+width+bonusScore*width, 121+iconImage.getHeight(), Graphics.TOP | Graphics.LEFT);
					}
					break;
				case 3:
					graphics.drawImage(dialogBackground, 40, 110, Graphics.TOP | Graphics.LEFT);
					// The 18x18 windows at x 80, 116 and 152 cut a frame out of cannonImage.
					// Drawing at 44 shows image columns 36 to 54, and drawing at 26 shows columns
					// 54 to 72, so the two offsets alternate frames as ammoCount cycles.
					graphics.setClip(80, 130,18,18);
					if(ammoCount > 2){
						graphics.drawImage(cannonImage, 44, 130, Graphics.TOP | Graphics.LEFT);
					}else{
						graphics.drawImage(cannonImage, 26, 130, Graphics.TOP | Graphics.LEFT);
					}
					
					graphics.setClip(116, 130,18,18);
					if(ammoCount > 2){
						graphics.drawImage(cannonImage, 44, 130, Graphics.TOP | Graphics.LEFT);
					}else{
						graphics.drawImage(cannonImage, 26, 130, Graphics.TOP | Graphics.LEFT);
					}
					
	
					graphics.setClip(152, 130,18,18);
					if(ammoCount > 2){
						graphics.drawImage(cannonImage, 44, 130, Graphics.TOP | Graphics.LEFT);
					}else{
						graphics.drawImage(cannonImage, 26, 130, Graphics.TOP | Graphics.LEFT);
					}
					
					
					graphics.setClip(0, 0, 240, 320);
					graphics.setColor(0x000000);
					if(weaponIndex==0){
						graphics.drawString("机炮", 110, 130+cannonImage.getHeight()+20, Graphics.TOP | Graphics.LEFT);
					}
					if(weaponIndex==1){
						graphics.drawString("散弹", 110, 130+cannonImage.getHeight()+20, Graphics.TOP | Graphics.LEFT);
					}
					if(weaponIndex==2){
						graphics.drawString("激光", 110, 130+cannonImage.getHeight()+20, Graphics.TOP | Graphics.LEFT);
					}
					
	
					if(ammoCount > 2){
						// 84 + weaponIndex * 36 lines the cursor up under the window at 80, 116 or
						// 152, four pixels in.
						graphics.drawImage(cursorImage, 84+weaponIndex*36, 135+cannonImage.getHeight(), Graphics.TOP | Graphics.LEFT);
					}
					
					break;
				}

			} else {
				if (finished2) {
					graphics.setColor(0x000000);
					graphics.drawImage(dialogBackground, 50, 110, Graphics.TOP
							| Graphics.LEFT);
					graphics.drawString("已升至最高级", 64, 134, Graphics.LEFT
							| Graphics.TOP);

				} else {
					graphics.setColor(0x000000);
					if (!isTutorialDone) {
						graphics.drawImage(dialogBackground, 50, 110, Graphics.TOP
								| Graphics.LEFT);
						graphics.drawString("金钱不足", 95, 134, Graphics.LEFT
								| Graphics.TOP);
						graphics.drawString("购买失败", 95, 154, Graphics.LEFT
								| Graphics.TOP);
	
					} else {

						graphics.drawImage(dialogBackground, 50, 110, Graphics.TOP
								| Graphics.LEFT);
						graphics.drawString("购买成功", 95, 134, Graphics.LEFT
								| Graphics.TOP);
					}
				}
			}
		}
		
		// Only the low 24 bits set the color, so this draws 0x585890.
		graphics.setColor(0x0F585890);
		graphics.fillRect(130, 40, 240, 40);
		graphics.fillRect(195, 320-lineHeight, 45, lineHeight);
		graphics.fillRect(0, 320-lineHeight, 40, lineHeight);
		graphics.setColor(0xffffff);
		graphics.drawString("Hi~!"+inputBuffer.toString(), 132, 42, Graphics.TOP
				| Graphics.LEFT);
		graphics.drawString("需要什么吗？", 132, 60, Graphics.TOP
				| Graphics.LEFT);
		
		
		graphics.drawImage(backButton, 0, 320-backButton.getHeight(),
				Graphics.LEFT | Graphics.TOP);
		graphics.drawImage(buffer,240-buffer.getWidth(),320-buffer.getHeight(),  Graphics.LEFT
				| Graphics.TOP);
    }
	public void drawByState(Graphics g) {
		if (!inGame) {
			drawPaused(g);
		} else {
			drawBackground(g);
			switch (commandCode) {
			case 1:
				drawLoading(g);
				break;
			case 2:
				drawMenuPage(g);
				break;
			case 3:
				drawAbout(g);
				break;			
			case 999:
				drawLogoSequence(g);
				break;	
			case 8:
				drawPlaying(g);
				break;	
			case 10:
				drawHelp(g);
				break;
			case 12:
				drawVictory(g);
				break;
			case 13:
				drawPassScreen(g);
				break;
			case 14:
				drawStartScreen(g);
				break;
			case 20:
				drawSplash(g);
				break;
			case 21:
				drawShop(g);
				break;
			case 22:
				drawLevelMenu(g);
				break;
			case 23:
				drawScene(g);
				break;
			case 24:
				drawInputScreen(g);
				break;
			case 75:
				drawMenu(g);
				break;
			case 78:
				drawRecord(g);
				break;
			case 103:
				drawConfirmMenu(g);
				break;
			case 121:
				drawChannelPrompt(g);
				break;
			case 122:
				drawExitConfirm(g);
				break;
			case 123:
				drawMoreMenu(g);
				break;
			case 175:
				drawSoundMenu(g);
				break;
			
			default:
				break;
			}
		}
		// The pause overlay is drawn over whatever the state above painted, even when inGame is
		// false.
		if (commandCode == 99)
			drawPauseScreen(g);
	}

	protected void drawLoading(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, 242, 322);
		drawBackground(g);
		updateFrame();
		loadProgress++;
		g.drawImage(bgImage, 0, 0, 0);
		// The clip width grows from 3 pixels as loadProgress climbs from 20. At 101 the bar
		// resets, the images are released and the splash state takes over.
		g.setClip(79, 240, 2+loadProgress-20, 5);
		g.drawImage(loadingBar, 80, 242, 0);
		g.setClip(0, 0, 240, 320);
		g.setColor(0xffffff);
		wrappedLines = wrapText(introTexts[randomOffset], 190);
		for (int i = 0; i < wrappedLines.length; i++) {
			drawText(g, wrappedLines[i], 120, 260 + i * lineHeight,
					16777215, 0, 17);
		}
		if (loadProgress > 100) {
			loadProgress = 20;
			// Setting these to null makes drawStartScreen reload both images the next time it
			// runs.
			loadingBar = null;
			bgImage = null;
			setCommandCode(20);
		}
	}	
    public void drawMainMenu(Graphics graphics) {
    	animFrame3 = menuIcons[0].getHeight();
		graphics.setColor(0xefd5ad);
		graphics.fillRect(0, 0, 240, 320);
		for (int i = 0; i < 320 / bombImage2.getHeight(); i++) {
			if(i%2==0){
			graphics.drawImage(bombImage2, bossHealth, cameraY + bombImage2.getHeight()*i, 0);
			graphics.drawImage(bombImage2, scrollOffset, cameraY + bombImage2.getHeight()*i, 0);
			graphics.drawImage(bombImage2, bossHealth, logoOffset + bombImage2.getHeight()*i, 0);
			graphics.drawImage(bombImage2, scrollOffset, logoOffset + bombImage2.getHeight()*i, 0);
			}else{
			graphics.drawImage(bombImage2, bossHealth+30, cameraY + bombImage2.getHeight()*i, 0);
			graphics.drawImage(bombImage2, scrollOffset+30, cameraY + bombImage2.getHeight()*i, 0);
			graphics.drawImage(bombImage2, bossHealth+30, logoOffset + bombImage2.getHeight()*i, 0);
			graphics.drawImage(bombImage2, scrollOffset+30, logoOffset + bombImage2.getHeight()*i, 0);
			}
		}
		bossHealth = --bossHealth < -240 ? 240 : bossHealth;
		scrollOffset = --scrollOffset < -240 ? 240 : scrollOffset;
		cameraY = ++cameraY > 320 ? -320 : cameraY;
		logoOffset = ++logoOffset > 320 ? -320 : logoOffset;
		graphics.drawImage(bulletImage2, 240-bulletImage2.getWidth(), 320-bulletImage2.getHeight(), 0);
		graphics.drawImage(enemyImage, 0, 0, 0);

		
		for (int j = 0; j < 6; j++) {
			// For j above 1 the index jumps by one, so six rows use images 0, 1, 3, 4, 5 and 6,
			// and image 2 is skipped. The highlight below uses the same mapping.
			graphics.drawImage((j > 1 ? menuIcons[j+1] : menuIcons[j]), (cursorLeft.getWidth()+5), (30 + (j * (animFrame3 + 20))+enemyImage.getHeight()), 0);
			
			if (j == this.level) {
				graphics.drawImage((j > 1 ? explosionFrames[j+1] :explosionFrames[j]), cursorLeft.getWidth()+5, (20 + (j * (animFrame3 + 20)))+enemyImage.getHeight(), 0);
			}
		}

		if (isBombReady) {
			if(confirmClear){
				graphics.setColor(0x0F585890);
	            graphics.fillRect(0, 260, 240, 60);
	            graphics.setColor(255,255,255);
	            graphics.drawString("是否清除保存记录重新开始", 10, 265, Graphics.LEFT | Graphics.TOP);
	            graphics.drawImage(backButton, 0, 320-backButton.getHeight(),
						Graphics.LEFT | Graphics.TOP);
				graphics.drawImage(buffer,240-buffer.getWidth(),320-buffer.getHeight(),  Graphics.LEFT
						| Graphics.TOP);
				// started is set on every frame while the clear prompt is shown.
				started = true;
			}
			graphics.drawImage(
					dialogButton,
					(cursorLeft.getWidth()+explosionFrames[0].getWidth()+10),
					(enemyImage.getHeight()+ 23), 0);
			isShieldOn = true;
		}

		if (isBombReady) {
			graphics.drawImage(cursorLeft, cursorLeft.getWidth()+explosionFrames[0].getWidth()+cursorFrame-10,(enemyImage.getHeight() + 23+ bulletCount	* dialogButton.getHeight() / 2), 0);			
			graphics.drawImage(cursorRight, cursorLeft.getWidth()+explosionFrames[0].getWidth()+cursorFrame+dialogButton.getWidth()+11,(enemyImage.getHeight() + 23
					+ bulletCount * dialogButton.getHeight() / 2), 0);
		} else {
			graphics.drawImage(cursorLeft, cursorFrame, 30+(this.level*animFrame3)+enemyImage.getHeight()+2+(this.level*20), 0);			
			graphics.drawImage(cursorRight, cursorLeft.getWidth()+explosionFrames[0].getWidth()+10+cursorFrame, (2+this.level*animFrame3+enemyImage.getHeight()+30+(this.level*20)), 0);
		}
        // cursorFrame cycles through 0 to 2, nudging both cursors by up to two pixels for a
        // wobble.
        cursorFrame = ++cursorFrame > 2 ? 0 : cursorFrame;
    }

	
	protected void drawMenuPage(Graphics g) {
		drawMainMenu(g);
		g.setClip(0, 0, 240, 320);
	}

	protected void drawPlaying(Graphics g) {
		for(int i=0;i<ys.length;i++){
			// Entries past y 285 are moved to 340, below the 320-pixel screen.
			if(ys[i]>285){
				ys[i]=340;
			}
		}
		for(int i=0;i<bulletY.length;i++){
			if(bulletY[i]/10>285){
				bulletY[i]=320;
			}
		}
		for(int i=0;i<coinY.length;i++){
			if(coinY[i]>285){
				coinY[i]=340;
			}
		}
		if(playerY>285){
			playerY=285;
		}
		drawScroll(g);
		// The second background appears only on the even frames 2 to 8 of hitFlash, which makes
		// the screen flicker.
		if (hitFlash > 0 && hitFlash < 10 && hitFlash % 2 == 0) {
			drawBackground2(g);
		}
		if (dataStore != null) {
			dataStore.draw(g);
			// The hit overlay advances one frame per paint until dialogTimer runs out.
			if (isDialogActive && dialogTimer > 0) {
				dataStore.drawHit(g);
				dataStore.hitFrame++;
				dialogTimer--;
			}
		}
		// The draw calls that follow are confined to the bottom 26 rows from y 294 until the clip
		// is changed.
		g.setClip(0, 294, 240, 26);
		paintEffects(g);
		drawEffects(g);
		drawEntities(g);
		drawHud2(g);
		drawPlayer(g);
		// Once active is false, the phase graphic shows for 40 frames.
		if (!active && fadeCounter < 40) {
			drawPhase(g);
			fadeCounter++;
		}
		drawBullets(g);
		drawSprites(g);
		if (dataStore != null)
			dataStore.drawFront(g);
		if (dataStore != null && dataStore.life <= 0)
			dataStore.drawHit(g);
		if (!bannerHidden)
			drawPanelForIndex(g, bannerOffset);
		drawGoalText(g);
		if (!adFlag)
			drawGameOver(g);
	}
	protected void drawStartScreen(Graphics g) {
		try {
			if (loadingBar == null) {
				// A failed load is swallowed here, which leaves the image null.
				loadingBar = Image.createImage("/l1.png");
			}
			if(bgImage==null){
				bgImage = Image.createImage("/l2.png");
			}
		} catch (Exception e) {
		}
		g.drawImage(bgImage, 0, 0, 0);
		// loadWidth is 20, so the bar shows 22 pixels.
		g.setClip(79, 240, 2+loadWidth, 5);
		g.drawImage(loadingBar, 80, 242, 0);
		g.setClip(0, 0, 240, 320);
		g.setColor(0xffffff);
		wrappedLines = wrapText(introTexts[randomOffset], 190);
		for (int i = 0; i < wrappedLines.length; i++) {
			drawText(g, wrappedLines[i], 120, 260 + i * lineHeight,
					16777215, 0, 17);
		}
	}
	protected void drawPaused(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 135, 240, 55);
		drawCenteredText("游戏暂停", 120, 145, 0x21, g);
		drawCenteredText("按右软键返回", 120, 165, 0x11, g);
	}

    protected void drawHelp(Graphics graphics) {
    	drawBackground(graphics);
    	// The blue fill flashes on even positive values of cheatTimer.
    	if (cheatTimer > 0 && cheatTimer % 2 == 0) {
    		graphics.setColor(0x00ff);
    		graphics.fillRect(0, 0, 240, 320);
    	}
    	// paused chooses which set of key instructions is shown.
    	if(paused){
    		drawCenteredText("操作方法", 120, 11, 0x11, graphics);
    		drawCenteredText("方向键上下左右", 120, 33, 0x11, graphics);
    		drawCenteredText("为上下左右移动", 120, 54, 0x11, graphics);
    		drawCenteredText("0、确定键为放炸弹", 120, 75, 0x11, graphics);
    		drawCenteredText("左软键:菜单/确定", 120, 96, 0x11, graphics);
    		drawCenteredText("右软键:暂停/返回", 120, 117, 0x11, graphics);
    	}else{
    		drawCenteredText("操作方法", 120, 11, 0x11, graphics);
    		drawCenteredText("2,4,6,8为上下左右", 120, 33, 0x11, graphics);
    		drawCenteredText("0、5、中键为放炸弹", 120, 54, 0x11, graphics);
    		drawCenteredText("左软键:菜单/确定", 120, 75, 0x11, graphics);
    		drawCenteredText("右软键:暂停/返回", 120, 96, 0x11, graphics);
    	}
    	
    	graphics.drawImage(buffer, 240-buffer.getWidth(), 320-buffer.getHeight(), 0);
    }

}
