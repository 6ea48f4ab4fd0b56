import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartupTest {
    @Test
    public void startsOnTheLogoScreenAndPaintsIt() throws Exception {
        Game.start();
        Game.waitScreen(999, 100);
        for (int n = 0; n < 20; n++) {
            Game.paint();
            Game.frames(1);
        }
        assertEquals(999, Game.i("commandCode"));
    }
}
