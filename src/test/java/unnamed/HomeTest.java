/*
 * Plays the home, scene 15, and the activity spots of other places. It checks the new-game start
 * values, eating and sleeping, the cap of 100 on gains, and what the bed does when no days are
 * left. Most tests start from continueWith.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HomeTest extends Host {

    static final String NOT_ENOUGH_MONEY = "~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~";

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

    @Test
    public void eatingCostsTenAndFillsStaminaUpToAHundredAndSleepingPassesADay() throws Exception {
        // Money 15 and stamina 80 at eating spot 31: one meal leaves 5 money and fills stamina to
        // 100. The second FIRE is refused because 5 is below the price of 10, and money is kept.
        continueWith(15, 31, 15, 50, 80, 20, 20, 40, 0, 0, 0);
        action(Canvas.FIRE);
        assertEquals(5, game.money);
        assertEquals(100, game.stamina);

        action(Canvas.FIRE);
        assertTrue(game.dialogShowing);
        assertEquals(NOT_ENOUGH_MONEY, game.dialogText);
        assertEquals(5, game.money);

        action(Canvas.RIGHT);
        assertEquals(30, game.hotspot);
        action(Canvas.FIRE);
        // Sleeping at hotspot 30 takes daysLeft from 40 to 39.
        assertEquals(39, game.daysLeft);
    }

    /** Continues at a place's activity spot with money and stamina to spare, and does the activity. */
    void doActivity(int scene, int hotspot, int health, int charm, int knowledge) throws Exception {
        continueWith(scene, hotspot, 100, health, 100, charm, knowledge, 40, 0, 0, 0);
        action(Canvas.FIRE);
    }

    @Test
    public void gainsAreCappedAtAHundred() throws Exception {
        doActivity(15, 33, 50, 20, 98);
        assertEquals(100, game.knowledge);
        backToTitle();
        doActivity(18, 34, 50, 20, 96);
        assertEquals(100, game.knowledge);
        backToTitle();
        doActivity(14, 35, 97, 100, 20);
        assertEquals(100, game.health);
        assertEquals(100, game.charm);
        backToTitle();
        doActivity(16, 36, 50, 95, 20);
        assertEquals(100, game.charm);
        backToTitle();
        doActivity(17, 37, 99, 20, 20);
        assertEquals(100, game.health);
    }

    @Test
    public void sleepingWithNoDaysLeftEndsThePlanAndANewGameAfterItStartsAtHome() throws Exception {
        // daysLeft 0 makes the bed end the plan in state 12. The left soft key then goes to the
        // title, state 9, and a new game from there starts at hotspot 0 again.
        continueWith(15, 30, 100, 50, 100, 20, 20, 0, 0, 0, 0);
        action(Canvas.FIRE);
        assertEquals(12, game.state);
        press(LEFT_SOFT_KEY);
        assertEquals(9, game.state);
        assertTrue(game.mainMenuActive);

        action(Canvas.FIRE);
        await(() -> game.state == 2);
        assertEquals(0, game.hotspot);
        closeDialog();
        await(() -> game.hotspot == 30 && game.dialogShowing);
    }
}
