/*
 * Walks from the home's bed spot, LEFT then DOWN, to the door at hotspot 32. The door fades to the
 * map, state 4, with the hero at 3,37. RIGHT picks scene 18 on the map, and FIRE enters it at
 * 127,34 on hotspot 32.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MapTest extends Host {

    @Test
    public void leavingHomeFadesToTheMapAndFireEntersThePlacePickedThere() throws Exception {
        newGame();
        action(Canvas.LEFT);
        action(Canvas.DOWN);
        assertEquals(32, game.hotspot);
        action(Canvas.FIRE);
        await(() -> game.state == 4 && !game.fading);
        assertEquals(3, game.heroX);
        assertEquals(37, game.heroY);

        action(Canvas.RIGHT);
        assertEquals(18, game.scene);
        action(Canvas.FIRE);
        await(() -> game.state == 2 && !game.fading);
        assertEquals(18, game.scene);
        assertEquals(127, game.heroX);
        assertEquals(34, game.heroY);
        assertEquals(32, game.hotspot);
    }
}
