/*
 * Checks that Continue reads back exactly what the pause menu's row 2 saved, and that with no save
 * it falls back to the new-game values.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SaveTest extends Host {

    @Test
    public void continueRestoresTheGameSavedFromThePauseMenu() throws Exception {
        // Money 345 is written as the bytes 3 and 45. One exercise before saving leaves 330. The
        // exercise after saving brings it to 315, but Continue reads back 330. The hero reads back
        // at 98,99, not the 100,100 that continueWith wrote.
        continueWith(14, 35, 345, 50, 100, 20, 20, 40, 11, 22, 33);
        action(Canvas.DOWN);
        action(Canvas.UP);
        action(Canvas.FIRE);
        closeDialog();
        press(LEFT_SOFT_KEY);
        action(Canvas.DOWN);
        action(Canvas.DOWN);
        action(Canvas.FIRE);
        assertEquals(2, game.state);
        action(Canvas.FIRE);
        action(Canvas.DOWN);
        assertEquals(315, game.money);
        backToTitle();

        action(Canvas.RIGHT);
        action(Canvas.FIRE);
        await(() -> game.state == 2);
        assertArrayEquals(new int[] {14, 330, 54, 60, 21, 20, 35, 40, 11, 22, 33, 98, 99},
                new int[] {game.scene, game.money, game.health, game.stamina, game.charm, game.knowledge,
                        game.hotspot, game.daysLeft, game.aileAffection, game.mengqiAffection,
                        game.zhilingAffection, game.heroX, game.heroY});
    }

    @Test
    public void continueWithNoSaveStartsANewGame() throws Exception {
        action(Canvas.RIGHT);
        action(Canvas.FIRE);
        await(() -> game.state == 2);
        assertEquals(200, game.money);
        assertEquals(90, game.daysLeft);
        assertEquals(0, game.hotspot);
        assertTrue(game.dialogShowing);
    }
}
