/*
 * Plays the chat menu at the sport club, scene 14, where UP from the exercise spot reaches the
 * girl's hotspot 41. Each test seeds money, stamina and mengqiAffection with continueWith, then
 * picks entries and checks what a talk or gift takes and gives, or that it is refused and nothing
 * changes. Reaching 100 affection moves the game to state 12.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GirlTest extends Host {

    /**
     * Dialog text shown when a talk or gift is refused for stamina; assertEquals compares it by
     * equals, so it must match the game's text exactly.
     */
    static final String NOT_ENOUGH_STAMINA = "~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~";

    /** From the sport club's exercise spot, UP to the girl; her greeting paged, her chat menu opens. */
    void openChatMenu() throws InterruptedException {
        action(Canvas.UP);
        assertEquals(41, game.hotspot);
        assertTrue(game.dialogShowing);
        closeDialog();
        assertTrue(game.choiceMenuOpen);
    }

    /**
     * Counts DOWN presses from wherever the cursor sits, not from the top, then selects with the
     * left soft key; the second test relies on this when two UPs bring the cursor from entry 6
     * back to entry 4.
     */
    void pick(int downs) throws InterruptedException {
        for (int i = 0; i < downs; i++) {
            action(Canvas.DOWN);
        }
        press(LEFT_SOFT_KEY);
    }

    @Test
    public void talksAndGiftsRaiseHerAffectionUntilSheBecomesYourGirlfriend() throws Exception {
        continueWith(14, 35, 100, 70, 100, 50, 20, 40, 0, 90, 0);
        openChatMenu();
        pick(0);
        assertEquals(80, game.stamina);
        assertEquals(92, game.mengqiAffection);
        closeDialog();
        pick(4);
        assertEquals(60, game.stamina);
        assertEquals(80, game.money);
        assertEquals(95, game.mengqiAffection);
        closeDialog();
        press(RIGHT_SOFT_KEY);
        assertFalse(game.choiceMenuOpen);

        action(Canvas.DOWN);
        openChatMenu();
        // Six DOWNs reach the gift costing 35, taking money from 80 to 45 and affection from 95 to
        // 100, which ends the play in state 12.
        pick(6);
        assertEquals(100, game.mengqiAffection);
        assertEquals(12, game.state);
        assertEquals(45, game.money);
    }

    @Test
    public void talkNeedsStaminaAboveTwentyAndAGiftStaminaOfTwentyAndMoneyAboveItsPrice() throws Exception {
        continueWith(14, 35, 21, 70, 20, 50, 20, 40, 0, 50, 0);
        openChatMenu();
        pick(0);
        assertEquals(NOT_ENOUGH_STAMINA, game.dialogText);
        assertEquals(20, game.stamina);
        assertEquals(50, game.mengqiAffection);
        closeDialog();
        pick(6);
        assertEquals(HomeTest.NOT_ENOUGH_MONEY, game.dialogText);
        assertEquals(21, game.money);
        assertEquals(20, game.stamina);
        closeDialog();
        action(Canvas.UP);
        action(Canvas.UP);
        // Entry 4 goes through with stamina at exactly 20 and money 21 against a price of 20,
        // leaving 0 and 1 and raising affection from 50 to 53.
        pick(0);
        assertEquals(0, game.stamina);
        assertEquals(1, game.money);
        assertEquals(53, game.mengqiAffection);
        closeDialog();
        pick(0);
        assertEquals(NOT_ENOUGH_STAMINA, game.dialogText);
        assertEquals(0, game.stamina);
        assertEquals(1, game.money);
        assertEquals(53, game.mengqiAffection);
    }
}
