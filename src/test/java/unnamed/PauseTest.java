/*
 * Opens the pause menu, state 7, from a place, the map and the minigame. It opens it with the left
 * soft key, with the host's pauseApp, and by showing another Displayable. The right soft key or
 * row 1 returns to the state it came from. Row 0 opens the character info screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

import src.GameMidlet;

public class PauseTest extends Host {

    /** The pause menu's second row, resume. */
    void resume() throws InterruptedException {
        action(Canvas.DOWN);
        action(Canvas.FIRE);
    }

    @Test
    public void pauseMenuResumesWhereItCameFrom() throws Exception {
        // Scene 17 at its door, hotspot 32. From a place, the right soft key alone resumes the
        // pause menu. From the map, resume() picks row 1 instead.
        continueWith(17, 32, 100, 50, 100, 20, 20, 40, 0, 0, 0);
        press(LEFT_SOFT_KEY);
        assertEquals(7, game.state);
        press(RIGHT_SOFT_KEY);
        assertEquals(2, game.state);

        action(Canvas.FIRE);
        await(() -> game.state == 4 && !game.fading);
        press(LEFT_SOFT_KEY);
        assertEquals(7, game.state);
        resume();
        assertEquals(4, game.state);

        action(Canvas.FIRE);
        await(() -> game.state == 2 && !game.fading);
        // Showing a Form hides the canvas. The test waits for state 7 instead of asserting it at
        // once.
        GameMidlet.display.setCurrent(new Form(""));
        await(() -> game.state == 7);
        GameMidlet.display.setCurrent(game);
        press(RIGHT_SOFT_KEY);
        assertEquals(2, game.state);
        // UP then RIGHT walks to hotspot 37, the game spot, and FIRE there starts the minigame,
        // state 6.
        action(Canvas.UP);
        action(Canvas.RIGHT);
        assertEquals(37, game.hotspot);
        action(Canvas.FIRE);
        await(() -> game.state == 6);
        press(LEFT_SOFT_KEY);
        assertEquals(7, game.state);
        resume();
        assertEquals(6, game.state);
    }

    @Test
    public void theHostPausingTheMidletOrHidingTheCanvasOpensThePauseMenu() throws Exception {
        continueWith(17, 32, 100, 50, 100, 20, 20, 40, 0, 0, 0);
        action(Canvas.FIRE);
        await(() -> game.state == 4 && !game.fading);
        // Asserted without waiting: state 7 is already set when pauseApp returns.
        MIDletBridge.getMIDletAccess().pauseApp();
        assertEquals(7, game.state);
        press(RIGHT_SOFT_KEY);
        assertEquals(4, game.state);
        action(Canvas.FIRE);
        await(() -> game.state == 2 && !game.fading);
        MIDletBridge.getMIDletAccess().pauseApp();
        assertEquals(7, game.state);
        press(RIGHT_SOFT_KEY);
        assertEquals(2, game.state);

        GameMidlet.display.setCurrent(new Form(""));
        await(() -> game.state == 7);
        GameMidlet.display.setCurrent(game);
        press(RIGHT_SOFT_KEY);
        assertEquals(2, game.state);
    }

    @Test
    public void characterInfoCyclesItsFourPagesWithEachGirlsCurrentAffection() throws Exception {
        // The three affections are 11, 22 and 33. Row 0 of the pause menu opens the info screen,
        // state 3. Its pages 0 to 3 wrap both ways, and pages 1, 2 and 3 end with aileAffection,
        // zhilingAffection and mengqiAffection.
        continueWith(15, 30, 100, 50, 100, 20, 20, 40, 11, 22, 33);
        press(LEFT_SOFT_KEY);
        action(Canvas.FIRE);
        assertEquals(3, game.state);
        assertEquals(0, game.selection);
        action(Canvas.RIGHT);
        assertTrue(game.infoText.toString().endsWith("\uff1a11"));
        action(Canvas.RIGHT);
        assertTrue(game.infoText.toString().endsWith("\uff1a33"));
        action(Canvas.RIGHT);
        assertTrue(game.infoText.toString().endsWith("\uff1a22"));
        action(Canvas.RIGHT);
        assertEquals(0, game.selection);
        action(Canvas.LEFT);
        assertEquals(3, game.selection);
        assertTrue(game.infoText.toString().endsWith("\uff1a22"));
        press(RIGHT_SOFT_KEY);
        assertEquals(7, game.state);
    }
}
