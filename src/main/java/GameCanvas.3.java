import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas implements Runnable {

    Image image;
    private final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Player soundPlayer;
    InputStream resourceStream;
    private Actor currentScreen;
    private Actor dataStore;
    boolean sceneDirty;
    int level2 = 0;
    int difficulty = 1;
    int barScale = 1;
    Image buffer;
    public final int ACTION_LEFT = 22;
    private int[] bulletX2 = new int[20];
    private int[] cloudXs = new int[20];
    private int bannerOffset = 0;
    private boolean adShown = false;
    private boolean adFlag = false;
    boolean firstRun = true;

    protected void update() {
        if (currentScreen != null) {
            currentScreen.tick();
        }
        if (adShown && dataStore == null && !adFlag) {
            detachScreen();
        }
        // Checked after the detach test, so a store dropped here at 0x28 (40) skips the animation
        // block this tick, and the screen is detached on the next tick.
        if (dataStore != null && dataStore.timer >= 0x28) {
            dataStore = null;
        }
        if (adShown && dataStore != null) {
            // Counts down to zero and stops there, never going negative.
            if (dataStore.lives > 0) {
                dataStore.lives--;
            }
            dataStore.advance();
            if (dataStore.playing) {
                // The counter runs from 0 up to cursorFrame and then wraps to 0, so a window below
                // fires only if cursorFrame reaches it.
                if (dataStore.animFrame3 == dataStore.cursorFrame) {
                    dataStore.animFrame3 = 0;
                } else {
                    dataStore.animFrame3++;
                }
            }
            // Choose the frame from the animation counter, per banner kind
            switch (bannerOffset) {
                // Counts that fall outside every window set no frame, so the last frame chosen
                // stays shown.
                case 1: {
                    if (dataStore.animFrame3 > 0 && dataStore.animFrame3 < 20) {
                        dataStore.setFrame(0);
                    } else if (dataStore.animFrame3 >= 60 && dataStore.animFrame3 < 80) {
                        dataStore.setFrame(1);
                    } else if (dataStore.animFrame3 >= 100 && dataStore.animFrame3 < 120) {
                        dataStore.setFrame(2);
                    }
                    break;
                }
                case 2: {
                    // Frame 3 is set only on even counts and frame 4 only on multiples of 3, so on
                    // the other ticks the previous frame persists.
                    if (dataStore.animFrame3 > 0 && dataStore.animFrame3 < 40 && (dataStore.animFrame3 % 2 == 0)) {
                        dataStore.setFrame(3);
                    } else if (dataStore.animFrame3 >= 60 && dataStore.animFrame3 < 80 && (dataStore.animFrame3 % 3 == 0)) {
                        dataStore.setFrame(4);
                    } else if (dataStore.animFrame3 >= 120 && dataStore.animFrame3 < 180) {
                        dataStore.setFrame(5);
                    }
                    break;
                }
                case 3: {
                    if (dataStore.animFrame3 > 0 && dataStore.animFrame3 < 60) {
                        dataStore.setFrame(6);
                    } else if (dataStore.animFrame3 >= 80 && dataStore.animFrame3 < 140) {
                        dataStore.setFrame(7);
                    } else if (dataStore.animFrame3 >= 150 && dataStore.animFrame3 < 200) {
                        dataStore.setFrame(8);
                    }
                    break;
                }

                case 4: {
                    // Unlike the other kinds this window includes 0, so a freshly wrapped counter
                    // shows frame 9 at once.
                    if (dataStore.animFrame3 >= 0 && dataStore.animFrame3 < 20) {
                        dataStore.setFrame(9);
                    } else if (dataStore.animFrame3 >= 40 && dataStore.animFrame3 < 100) {
                        dataStore.setFrame(10);
                    } else if (dataStore.animFrame3 >= 120 && dataStore.animFrame3 < 180) {
                        dataStore.setFrame(11);
                    } else if (dataStore.animFrame3 >= 200 && dataStore.animFrame3 < 260) {
                        dataStore.setFrame(11);
                    } else if (dataStore.animFrame3 >= 280 && dataStore.animFrame3 < 360) {
                        dataStore.setFrame(10);
                    }
                    break;
                }
            }
            if (dataStore.timeLeft < 0) {
                dataStore.checkFrame();
            }
        }
    }

    protected void reset() {
        updateEffects();
        checkEffectHits();
    }

    public void stopMusic() {
        try {
            soundPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    /**
     * The player goes into a static field, so every canvas shares it and a later load replaces it.
     */
    public void loadMusic() {
        try {
            resourceStream = getClass().getResourceAsStream("/sound1.mid");
            soundPlayer = Manager.createPlayer(resourceStream, "audio/midi");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    protected void playMusic(int loopCount, int i) {
        try {
            // Because of firstRun, /1.mid is loaded only once; later calls restart the same player
            // with the new loop count.
            if (i != 0 && firstRun) {
                firstRun = false;
                resourceStream = null;
                resourceStream = getClass().getResourceAsStream("/1.mid");
                soundPlayer = Manager.createPlayer(resourceStream, "audio/midi");
            }
        } catch (MediaException e2) {
            System.out.println("11111111");
        } catch (java.io.IOException e) {
            System.out.println("2");
        }

        try {
            // In MMAPI a loop count of -1 repeats without end; start failures are caught here and
            // do not reach the caller.
            soundPlayer.setLoopCount(loopCount);
            soundPlayer.start();
        } catch (Exception e) {
            // playback failures are ignored
        }

    }
}
