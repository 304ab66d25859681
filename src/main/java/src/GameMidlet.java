/*
 * Starts the game by loading the sound setting from a record store, building the game canvas and
 * showing it. The canvas and flags sit in static fields so other code can reach them. When the
 * platform pauses the app during play, the canvas switches to pause state 7, with flags recording
 * whether to resume the game or a submenu. On destroy, the sound flag is written back to the same
 * one-record store before the canvas is released.
 */
package src;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

import unnamed.GameCanvas;

public class GameMidlet extends MIDlet {
    public static Display display;
    public static GameCanvas gameCanvas;
    public static boolean soundEnabled;
    public static boolean continueGame;

    /**
     * Settings load first so soundEnabled is already set when the canvas is built.
     */
    public GameMidlet() {
        loadSettings();
        gameCanvas = new GameCanvas(this);
        display = Display.getDisplay(this);
        display.setCurrent(gameCanvas);
    }

    public final void startApp() throws MIDletStateChangeException {
    }

    /**
     * Switches an active game screen to the pause menu and remembers
     * which screen to return to.
     */
    public final void pauseApp() {
        // Only states 2, 3 and 4 are paused; any other state keeps its current screen.
        if (gameCanvas != null &&
                (gameCanvas.state == 2
                || gameCanvas.state == 4
                || gameCanvas.state == 3)) {
            gameCanvas.fading = false;
            if (gameCanvas.state == 6) {
                gameCanvas.returnToSubMenu = false;
                gameCanvas.returnToGame = false;
            } else if (gameCanvas.state == 4) {
                // State 4 returns to a submenu, while state 3 keeps its earlier returnToSubMenu
                // value and, like state 2, resumes the game.
                gameCanvas.returnToSubMenu = true;
            } else {
                if (gameCanvas.state == 2) {
                    gameCanvas.returnToSubMenu = false;
                }
                gameCanvas.returnToGame = true;
            }
            // Hotspot 0 (the opening dialog) becomes 30 (the sleep prompt) before pause state 7.
            if (gameCanvas.hotspot == 0) {
                gameCanvas.hotspot = 30;
            }
            // Open dialogs and the choice menu are closed, and the selection is reset to the first
            // pause item.
            gameCanvas.dialogShowing = false;
            gameCanvas.choiceMenuOpen = false;
            gameCanvas.state = 7;
            gameCanvas.selection = 0;
        }
    }

    public final void destroyApp(boolean unconditional) {
        // The sound flag is saved before the canvas reference is dropped.
        saveSettings();
        gameCanvas = null;
        Runtime.getRuntime().gc();
    }

    // The settings store holds a single one-byte record: 1 = sound on, 0 = sound off.
    private static void loadSettings() {
        byte[] bytes = new byte[1];
        try {
            RecordStore rs = RecordStore.openRecordStore("sltSet", true);
            // A new store gets sound on as the default and writes that record, so later calls find
            // record 1.
            if (rs.getNumRecords() == 0) {
                soundEnabled = true;
                bytes[0] = 1;
                rs.addRecord(bytes, 0, bytes.length);
            } else {
                bytes = rs.getRecord(1);
                // A byte other than 0 or 1, or an exception, leaves soundEnabled at its default of
                // false.
                if (bytes[0] == 1) {
                    soundEnabled = true;
                } else if (bytes[0] == 0) {
                    soundEnabled = false;
                }
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println("open set Rms is Error:");
            e.printStackTrace();
        }
    }

    private static void saveSettings() {
        byte[] bytes = new byte[1];
        try {
            RecordStore rs = RecordStore.openRecordStore("sltSet", true);
            bytes[0] = soundEnabled ? (byte) 1 : (byte) 0;
            // Record 1 is overwritten when present; an empty store gets it added.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(bytes, 0, bytes.length);
            } else {
                rs.setRecord(1, bytes, 0, bytes.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println("write set Rms is Error:");
            e.printStackTrace();
        }
    }
}
