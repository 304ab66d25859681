package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class WorkTest extends Host {

    /**
     * From the drink bar's game spot: holds the right soft key until the power reaches aim,
     * releases it, and collects with the next press; the pay must be that of the power's band.
     */
    void throwBear(int aim) throws InterruptedException {
        action(Canvas.FIRE);
        await(() -> game.state == 6);
        // Power charges only while the right soft key is held.
        display().keyPressed(RIGHT_SOFT_KEY);
        await(() -> game.power >= aim);
        display().keyReleased(RIGHT_SOFT_KEY);
        // The power is read only once the release is seen, so it no longer changes.
        await(() -> game.chargeReleased);
        int power = game.power;
        int money = game.money;
        press(RIGHT_SOFT_KEY);
        assertEquals(2, game.state);
        // Below 66 the pay is 10 for each full 11 power, plus 10: power 20 gives 20, 3 gives 10,
        // 65 gives 60. Power of 66 or more pays 5.
        assertEquals(power >= 66 ? 5 : power / 11 * 10 + 10, game.money - money);
    }

    @Test
    public void chargingThrowingAndCollectingPaysByWhereTheBearLands() throws Exception {
        continueWith(17, 37, 100, 50, 100, 20, 20, 40, 0, 0, 0);
        throwBear(20);
        // One throw costs 30 stamina and leaves the hero on spot 37.
        assertEquals(70, game.stamina);
        assertEquals(37, game.hotspot);
    }

    @Test
    public void aShortThrowPaysTenAndAnOvershootPaysFive() throws Exception {
        continueWith(17, 37, 100, 50, 100, 20, 20, 40, 0, 0, 0);
        // The aim is a floor and the assert uses the power actually reached, so overshooting an
        // aim still checks out.
        throwBear(3);
        throwBear(70);
    }
}
