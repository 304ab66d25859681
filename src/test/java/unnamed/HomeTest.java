package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HomeTest extends Host {

    @Test
    public void newGameStartsAtHomeWithTheOpeningDialogThenTheSleepPrompt() throws Exception {
        action(Canvas.FIRE);
        await(() -> game.state == 2);
        assertTrue(game.dialogShowing);
        assertEquals(15, game.scene);
        assertEquals(200, game.money);
        assertEquals(90, game.daysLeft);
        closeDialog();
        await(() -> game.hotspot == 30 && game.dialogShowing);
    }
}
