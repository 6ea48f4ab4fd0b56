import javax.microedition.lcdui.Graphics;

/**
 * The boss of a stage. The canvas keeps it in currentScreen while the stage's waves run, moves it
 * into dataStore once they are over, and drops it when frameTimer reaches 40 after its death.
 */
public class Actor {
    int x, y;
    boolean hittable, alive, destroyed, done, playing;
    int counter, frameTimer, lives, animFrame3, cursorFrame, life, hitFrame;

    public Actor(GameCanvas canvas, int stage) {
    }

    void tick() {
    }

    void advance() {
    }

    void setFrame(int attack) {
    }

    void checkFrame() {
    }

    void hit(int damage) {
    }

    void draw(Graphics g) {
    }

    void drawFront(Graphics g) {
    }

    void drawHit(Graphics g) {
    }
}
