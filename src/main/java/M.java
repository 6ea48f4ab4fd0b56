/*
 * Runs the game as a MIDlet: the constructor builds one GameCanvas, startApp shows it, pauseApp
 * calls its hideNotify, and destroyApp clears its appRunning flag.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class M extends MIDlet
{
    private static Display    display;
    private GameCanvas canvas;

    /**
     * Both public statics hold the latest constructed instance.
     */
    public static M app;
    public static M midlet;
    
    public M()
    {
        app = this;
        midlet = this;
        display = Display.getDisplay(this);
        canvas = new GameCanvas(this);
    }

    protected void pauseApp()
    {
        canvas.hideNotify();
    }

    protected void startApp()
    {
        app = this;
        display.setCurrent(canvas);
    }

    protected void destroyApp(boolean unconditional)
    {
        canvas.appRunning = false;
    }
    /**
     * Asks the platform to open a web address; any exception is swallowed, so failure does
     * nothing.
     */
    public void more()
    {
        try {
			midlet.platformRequest("http://portal.example/gamecms/go/jpgd");
		} catch (Exception e) {
		}
    }

}
