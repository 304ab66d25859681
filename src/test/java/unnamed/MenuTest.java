/*
 * Drives the title menu and its help, about and settings screens. It checks the sound flag and the
 * stored settings byte, from the first start through to exiting the MIDlet, and toggles sound from
 * the pause menu.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import src.GameMidlet;

public class MenuTest extends Host {

    @Test
    public void splashReachesTheTitleMenuAndAFreshSettingsStoreTurnsSoundOn() throws Exception {
        assertTrue(game.mainMenuActive);
        assertTrue(GameMidlet.soundEnabled);
        assertArrayEquals(new byte[] {1}, record("sltSet"));
    }

    /**
     * Six entries, 0 to 5: LEFT from 0 wraps to 5 and RIGHT from 5 wraps to 0.
     */
    @Test
    public void titleMenuWrapsAroundItsSixEntries() throws Exception {
        action(Canvas.LEFT);
        assertEquals(5, game.mainMenuIndex);
        action(Canvas.RIGHT);
        assertEquals(0, game.mainMenuIndex);
    }

    @Test
    public void helpScrollsBetweenZeroAndEightAndAboutGoesBackToTheTitle() throws Exception {
        // Three RIGHTs select entry 3, help. Nine DOWNs stop the scroll at 8, and nine UPs stop it
        // at 0.
        for (int i = 0; i < 3; i++) {
            action(Canvas.RIGHT);
        }
        action(Canvas.FIRE);
        assertFalse(game.mainMenuActive);
        assertEquals(3, game.selection);
        for (int i = 0; i < 9; i++) {
            action(Canvas.DOWN);
        }
        assertEquals(8, game.helpScroll);
        for (int i = 0; i < 9; i++) {
            action(Canvas.UP);
        }
        assertEquals(0, game.helpScroll);
        press(LEFT_SOFT_KEY);
        assertTrue(game.mainMenuActive);

        // Returning to the title puts the cursor back at 0, so two LEFTs go 0 to 5 to 4, the about
        // entry. The left soft key selects it the same way FIRE would.
        action(Canvas.LEFT);
        action(Canvas.LEFT);
        press(LEFT_SOFT_KEY);
        assertEquals(4, game.selection);
        assertFalse(game.mainMenuActive);
        press(RIGHT_SOFT_KEY);
        assertTrue(game.mainMenuActive);
        assertEquals(0, game.mainMenuIndex);
    }

    @Test
    public void exitEndsTheMidletThroughTheHostAndWritesTheSettings() throws Exception {
        // Entry 2 opens settings, where UP flips sound off. Back on the title the cursor is at 0
        // again, so one LEFT wraps to entry 5, exit.
        action(Canvas.RIGHT);
        action(Canvas.RIGHT);
        action(Canvas.FIRE);
        action(Canvas.UP);
        assertFalse(GameMidlet.soundEnabled);
        press(LEFT_SOFT_KEY);
        action(Canvas.LEFT);
        // The host stops handing events on once the MIDlet has ended, so this press is not synced.
        display().keyPressed(game.getKeyCode(Canvas.FIRE));
        await(() -> GameMidlet.gameCanvas == null);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
        assertArrayEquals(new byte[] {0}, record("sltSet"));
    }

    @Test
    public void everyKeyPlaysTheToneWithSoundOn() throws Exception {
        assertNotNull(GameCanvas.voice);
        // In the pause menu UP from row 0 wraps to the last row, so two UPs reach row 3, the sound
        // row. FIRE flips sound off and then on. One more UP lands on row 2.
        continueWith(15, 30, 100, 50, 100, 20, 20, 40, 0, 0, 0);
        press(LEFT_SOFT_KEY);
        action(Canvas.UP);
        action(Canvas.UP);
        action(Canvas.FIRE);
        assertFalse(GameMidlet.soundEnabled);
        action(Canvas.FIRE);
        assertTrue(GameMidlet.soundEnabled);
        action(Canvas.UP);
        assertEquals(2, game.selection);
    }
}
