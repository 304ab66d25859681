/*
 * Shows that the sound setting is stored only when the MIDlet is destroyed, and that a new
 * GameMidlet reads it back.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import src.GameMidlet;

public class SettingsTest extends Host {

    @Test
    public void soundTurnedOffIsStoredWhenTheMidletIsDestroyedAndReadAtTheNextStart() throws Exception {
        action(Canvas.RIGHT);
        action(Canvas.RIGHT);
        action(Canvas.FIRE);
        action(Canvas.DOWN);
        assertFalse(GameMidlet.soundEnabled);
        press(RIGHT_SOFT_KEY);
        assertTrue(game.mainMenuActive);
        assertArrayEquals(new byte[] {1}, record("sltSet"));

        // The toggle alone left the stored byte at 1. destroyApp writes 0, and a new GameMidlet
        // builds a new canvas and starts with sound off.
        MIDletBridge.getMIDletAccess().destroyApp(true);
        assertArrayEquals(new byte[] {0}, record("sltSet"));
        new GameMidlet();
        assertNotSame(game, GameMidlet.gameCanvas);
        assertFalse(GameMidlet.soundEnabled);
    }
}
