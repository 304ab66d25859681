package unnamed;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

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

    static final int LEFT_SOFT_KEY = -6;

    static final int RIGHT_SOFT_KEY = -7;

    GameCanvas game;

    @Before
    public void startGame() throws Exception {
        GameMidlet.gameCanvas = null;
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "src.GameMidlet"});
        await(() -> GameMidlet.gameCanvas != null);
        game = GameMidlet.gameCanvas;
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

    /** Presses a key once the game takes keys again (not loading, not fading) and holds it a few frames. */
    void press(int keyCode) throws InterruptedException {
        await(() -> game.state != 0 && !game.fading);
        display().keyPressed(keyCode);
        Thread.sleep(120);
        display().keyReleased(keyCode);
    }

    void action(int gameAction) throws InterruptedException {
        press(game.getKeyCode(gameAction));
    }

    /** Pages the showing dialog to its end with the 0 key, holding each press until a paint takes it. */
    void closeDialog() throws InterruptedException {
        String text = game.dialogText;
        while (game.dialogShowing && game.dialogText == text) {
            await(() -> !game.fading);
            byte page = game.dialogPage;
            display().keyPressed(Canvas.KEY_NUM0);
            await(() -> game.dialogPage != page || !game.dialogShowing || game.dialogText != text);
            display().keyReleased(Canvas.KEY_NUM0);
        }
    }

    /** New game from the title menu, paged through the opening dialog and the sleep prompt. */
    void newGame() throws InterruptedException {
        action(Canvas.FIRE);
        await(() -> game.state == 2);
        closeDialog();
        await(() -> game.hotspot == 30 && game.dialogShowing);
        closeDialog();
    }
}
