package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import src.GameMidlet;

/**
 * Starts src.GameMidlet in MicroEmulator's headless host, waits for the title menu and plays the
 * game through the host's key events, which the host hands to the canvas on its own event thread.
 */
public abstract class Host {

    /**
     * Soft keys have no MIDP game action, so tests press these raw codes.
     */
    static final int LEFT_SOFT_KEY = -6;

    static final int RIGHT_SOFT_KEY = -7;

    GameCanvas game;

    @Before
    public void startGame() throws Exception {
        // Cleared so the wait below sees the canvas of this start, not one left by an earlier
        // test.
        GameMidlet.gameCanvas = null;
        // Record stores are kept in memory. Tests rely on each start having no save and a fresh
        // settings store.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "src.GameMidlet"});
        await(() -> GameMidlet.gameCanvas != null);
        game = GameMidlet.gameCanvas;
        // State 9 is the title menu.
        await(() -> game.state == 9);
    }

    /** Polls against a generous deadline: the game moves only when the host paints. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("the game did not get there in time");
            }
            Thread.sleep(10);
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits until the host's event thread has handled every event queued before this call. */
    static void sync() throws InterruptedException {
        CountDownLatch handled = new CountDownLatch(1);
        // callSerially runs the callback after the events already queued, so the count-down marks
        // them as handled.
        GameMidlet.display.callSerially(handled::countDown);
        assertTrue(handled.await(30, TimeUnit.SECONDS));
    }

    /**
     * Presses a key once the game takes keys again (not loading, not fading), holds it a few
     * frames and returns when the host has handled it.
     */
    void press(int keyCode) throws InterruptedException {
        // Keys pressed in state 0 or during a fade would not reach the game.
        await(() -> game.state != 0 && !game.fading);
        display().keyPressed(keyCode);
        Thread.sleep(120);
        display().keyReleased(keyCode);
        sync();
    }

    void action(int gameAction) throws InterruptedException {
        press(game.getKeyCode(gameAction));
    }

    /** Pages the showing dialog to its end with the 0 key, holding each press until a paint takes it. */
    void closeDialog() throws InterruptedException {
        String text = game.dialogText;
        // The text is compared by reference, so the loop stops once another dialog replaces this
        // one, even one with equal text.
        while (game.dialogShowing && game.dialogText == text) {
            await(() -> !game.fading);
            // Noted before the press so the wait can tell when the press was taken.
            byte page = game.dialogPage;
            display().keyPressed(Canvas.KEY_NUM0);
            await(() -> game.dialogPage != page || !game.dialogShowing || game.dialogText != text);
            display().keyReleased(Canvas.KEY_NUM0);
        }
        sync();
    }

    /** New game from the title menu, paged through the opening dialog and the sleep prompt. */
    void newGame() throws InterruptedException {
        action(Canvas.FIRE);
        await(() -> game.state == 2);
        closeDialog();
        await(() -> game.hotspot == 30 && game.dialogShowing);
        closeDialog();
    }

    /**
     * Writes the saved game in the game's 17-byte layout (in a scene, at a spot; the hero at
     * 100,100) and loads it with Continue from the title menu.
     */
    void continueWith(int scene, int hotspot, int money, int health, int stamina, int charm, int knowledge,
            int daysLeft, int aile, int mengqi, int zhiling) throws Exception {
        // Each field is cast to a byte, so each must stay within 0 to 127 (money up to 12799).
        // Money splits into hundreds and the rest, so 345 gives 3 and 45. The last four bytes give
        // the hero's 100,100 the same way.
        byte[] save = {(byte) scene, (byte) (money / 100), (byte) (money % 100), (byte) health, (byte) stamina,
                (byte) charm, (byte) knowledge, (byte) hotspot, 2, (byte) daysLeft, (byte) aile, (byte) mengqi,
                (byte) zhiling, 1, 0, 1, 0};
        RecordStore store = RecordStore.openRecordStore("sltGame", true);
        // The first record added to an empty store gets ID 1, and later calls in the same test
        // overwrite it.
        if (store.getNumRecords() == 0) {
            store.addRecord(save, 0, save.length);
        } else {
            store.setRecord(1, save, 0, save.length);
        }
        store.closeRecordStore();
        // Right then fire on the title menu picks its second entry, Continue.
        action(Canvas.RIGHT);
        action(Canvas.FIRE);
        await(() -> game.state == 2);
    }

    /** From a place, the map or the minigame: the pause menu's last row, back to the title. */
    void backToTitle() throws InterruptedException {
        // In a place a dialog may be showing. It is closed first so the left soft key opens the
        // pause menu.
        if (game.state == 2) {
            closeDialog();
        }
        press(LEFT_SOFT_KEY);
        // Up from the first row wraps to the last.
        action(Canvas.UP);
        action(Canvas.FIRE);
        await(() -> game.state == 9);
    }

    static byte[] record(String storeName) throws Exception {
        // Opened without create, so a missing store throws. Only record 1 is read.
        RecordStore store = RecordStore.openRecordStore(storeName, false);
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        return record;
    }
}
