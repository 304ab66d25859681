/*
 * Runs a J2ME life-simulation game on a FullCanvas of fixed 176x208 size. Stats, money, days and
 * three affection counters change as the hero walks between hotspots, picks menu choices and plays
 * a charge minigame. A thread started by the constructor calls repaint about every 40 ms, and
 * paint draws whichever screen the byte field state selects. keyPressed and keyReleased only
 * change the shared fields that the next paint reads. paint also does work: the loading states,
 * drawFade and drawDialog advance counters, switch state, load images and open menus, so the order
 * of frames matters. Progress is kept in one 17-byte RecordStore record written by saveGame and
 * read back by loadGame.
 */
package unnamed;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import src.GameMidlet;

public final class GameCanvas extends FullCanvas implements Runnable {

    /**
     * All text uses this one font. paint sets it at the start of every frame and the glyph metrics
     * below come from it, so changing its face or size shifts every centered layout in the file.
     */
    public static final Font textFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * Width in pixels of the one-character string measured in the constructor. Layout code
     * multiplies it by a character count to size and center text: a 4-character label is drawn at
     * x = (176 - 4 * miziWidth) / 2, which is 64 for a 12-pixel glyph. This assumes every
     * character of the string is as wide as the measured one.
     */
    public static byte miziWidth;

    /**
     * Font height in pixels. The soft-key label boxes, the soft-key clip rectangles and the dialog
     * bubble height are all sized from it; like miziWidth it is stored in a byte, which relies on
     * small-font metrics.
     */
    public static byte miziHeight;

    //当前场景 14-18
    public byte scene;

    /**
     * Background of the scene screen (state 2). It is loaded from the scene id 14-18 when loading
     * finishes and again on FIRE on the map. It is set to null first each time so the previous
     * picture can be reclaimed before the next one is decoded. An id outside 14-18 leaves it null.
     */
    public Image sceneImage;

    /**
     * Labels of the conversation menu. drawChoices shows all ten in the long menu and only indices
     * 0-3 in the short one. keyPressed applies the effect of the entry whose index equals
     * selection, so reordering this array also reorders the effects: indices 0-3 cost stamina
     * only, 4-9 cost stamina and money.
     */
    public String[] choiceTexts = {"\u804a\u516b\u5366", "\u8bb2\u7b11\u8bdd", "\u804a\u653f\u6cbb", "\u804a\u661f\u5ea7",
            "\u9001\u9c9c\u82b1", "\u9001CD", "\u9001\u516c\u4ed4", "\u9001\u7231\u60c5\u5c0f\u8bf4",
            "\u9001\u7535\u5f71\u7968", "\u9001\u9996\u9970"};

    //当前界面
    public byte state;

    /**
     * Step counter shared by the two staged loaders in paint. In state 11 it counts frames 0 to 80
     * of the splash sequence; in state 0 it counts loading steps 0 to 3. Each loader resets it to
     * 0 when done so the other one starts from the beginning.
     */
    public byte loadStep;

    //0-7循环的帧计数
    public byte frameTick;

    /**
     * Number of 18-pixel lines the help page is scrolled, kept in 0..8 by the UP and DOWN
     * handlers. paint subtracts helpScroll * 18 from each line's y and draws the later lines only
     * once the scroll brings them into view.
     */
    public byte helpScroll;

    /**
     * Days remaining, set to 90 for a new game and decremented by each sleep at hotspot 30. A
     * sleep taken when it is already 0 goes to the ending screen instead, so the 91st sleep ends a
     * new game. Shown in the status bar.
     */
    public byte daysLeft;

    /**
     * Progress of the blackout transition, 0 to 32. drawFade widens each of eight black columns to
     * fadeStep pixels, performs the screen switch at 30 and resets to 0 after 32.
     */
    public byte fadeStep;

    /**
     * Charge level of the minigame (state 6). drawChargeGame raises it each frame while charging,
     * wraps it to 1 once it reaches 88 or more, and stops changing it after release. keyPressed
     * converts it into money when the right soft key is pressed after release.
     */
    public byte power;

    /**
     * Frames left to show the stat icons over the hero. Actions set it to 40, about 1.6 seconds at
     * the 25 frames per second targeted by run. drawEffectIcons counts it down to 1 and then
     * clears the icon flags.
     */
    public byte effectTimer;

    /**
     * Left edge of the hero's 25x53 sprite cell on screen, also the anchor of the dialog bubble
     * and the stat icons. saveGame stores it as x / 100 and x % 100, so 129 becomes 1 and 29.
     */
    public short heroX;

    /**
     * Top edge of the hero sprite cell. The dialog bubble is drawn miziHeight + 2 pixels above it
     * and the icons 10 pixels above it; it is saved the same way as heroX.
     */
    public short heroY;

    /**
     * Selects the 3-frame strip of the hero sheet. DOWN sets 0, UP 1, RIGHT 2 and LEFT 3, both in
     * scenes and on the map. drawPlayer uses it to keep heroFrame inside frames 3 * direction to 3
     * * direction + 2.
     */
    public byte heroDirection;

    /**
     * Absolute column index 0..11 in the hero sprite sheet. Key handlers set it to the first frame
     * of the new direction (0, 3, 6 or 9) together with heroDirection. Without that, drawPlayer's
     * wrap test for the new direction would let it keep showing another direction's frames until
     * it climbed past that strip.
     */
    public byte heroFrame;

    /**
     * Counts calls of drawPlayer; heroFrame advances on every third one, so the hero animates at
     * about 8 frames per second at the 25 fps target.
     */
    public byte frameDelay;

    /**
     * True while a multi-page message from showDialog is on screen. drawDialog pages through it on
     * key presses and clears this flag after the last page. While it is set, paint hides the
     * choice menu and the left soft key does not open the pause menu.
     */
    public boolean dialogShowing;

    /**
     * True while the right soft key is held. Every right-soft-key press sets it in keyPressed,
     * whatever the state, and keyReleased clears it. Only drawChargeGame reads it, to grow power.
     */
    public boolean charging;

    /**
     * In state 9, true shows the animated main menu driven by mainMenuIndex. False shows the
     * submenu whose id is held in selection: 2 settings, 3 help, 4 about.
     */
    public boolean mainMenuActive;

    /**
     * True while the conversation menu is up. drawDialog opens it when the greeting at the NPC
     * hotspot 41 ends and the lower stat tier is met. While it is set, UP and DOWN move selection,
     * LEFT, RIGHT and FIRE do nothing, the left soft key applies the highlighted choice and the
     * right soft key closes the menu.
     */
    public boolean choiceMenuOpen;

    /**
     * Set by FIRE actions to start drawFade, which clears it after 32 frames. While it is set,
     * keyPressed drops every key and paint hides the stat icons.
     */
    public boolean fading;

    //艾丽在网吧(true)还是在酒吧(false)
    public boolean aileAtNetBar;

    /**
     * Set by drawChargeGame once the right soft key has been released with power above 1. From
     * then on the bar stops growing and the result pose is drawn; the next right-soft-key press
     * pays out and clears it.
     */
    public boolean chargeReleased;

    /**
     * Together with returnToGame, records where the pause menu (state 7) returns. returnToSubMenu
     * means the map (state 4); otherwise returnToGame means the scene (state 2); otherwise the
     * minigame (state 6). saveGame also stores it as the state to resume in: 4 when set, else 2.
     */
    public boolean returnToSubMenu;

    /**
     * Second half of the pause-menu return target. It is consulted only when returnToSubMenu is
     * false, choosing the scene over the minigame.
     */
    public boolean returnToGame;

    /**
     * Shows the knowledge icon to the left above the hero while effectTimer runs; set by watching
     * TV and going online.
     */
    public boolean knowledgeIcon;

    /**
     * Shows the health icon at the right above the hero; set by exercising and by cashing out the
     * minigame.
     */
    public boolean healthIcon;

    /**
     * Shows the charm icon between the other two; set by exercising and dancing.
     */
    public boolean charmIcon;

    /**
     * Set on every key press and cleared on release. drawDialog treats it as a one-shot request to
     * turn the page and clears it itself. Because keyPressed sets it before any showDialog call,
     * the next paint moves a fresh dialog from its blank page 0 straight to page 1.
     */
    public boolean keyDown;

    /**
     * Seeded with the current time and read only in drawFade, where it places the NPC of scenes 17
     * and 18 anew each time scene 17 is entered from the map.
     */
    public Random random = new Random(System.currentTimeMillis());

    /**
     * The spot the hero stands on, which decides what FIRE does and where the arrow keys lead. 30
     * to 37 are the action spots handled in the FIRE switch, and 32 is also each scene's exit. 41
     * is next to the scene's NPC, and 40 marks being out on the map after leaving. 0 exists only
     * from newGame until the intro dialog ends. The value is saved and restored with the game.
     */
    public byte hotspot;

    /**
     * Current message. Pages are separated by '~', and the strings passed to showDialog begin and
     * end with one.
     */
    public String dialogText;

    /**
     * Number of '~' characters in dialogText, one more than the number of pages; the dialog closes
     * when dialogPage reaches it.
     */
    public byte dialogPages;

    /**
     * Page being shown. drawDialog maps page p to the text after the p-th '~', so page 0 draws
     * nothing and the visible pages run from 1.
     */
    public byte dialogPage;

    /**
     * Main-menu cursor 0..5, wrapping with LEFT and RIGHT. FIRE or the left soft key acts on it: 0
     * starts a new game, 1 continues from the save, 2-4 open submenus, 5 exits. paint also uses it
     * to pick the 38-pixel label slice from menuLetterImage.
     */
    public byte mainMenuIndex;

    /**
     * Shared cursor whose meaning depends on the screen: choice-menu row 0..9, pause-menu row
     * 0..4, character-info tab 0..3, and in state 9 the open submenu id 2..4. Because of this,
     * screen changes reset it to 0 or set the submenu id as they switch.
     */
    public byte selection;

    /**
     * Knowledge, raised by TV (+3) and going online (+5) and capped at 100. It gates the
     * conversation tiers in scenes 16, 17 and 18.
     */
    public byte knowledge;

    /**
     * Stamina, 100 at start and after each sleep. Actions spend 10 to 40 and test it first, and
     * eating restores 30 up to 100.
     */
    public byte stamina;

    /**
     * Charm, raised by exercise (+1) and dancing (+6) and capped at 100. It takes part in the
     * conversation tiers of every NPC scene.
     */
    public byte charm;

    /**
     * Health, starting at 5. Exercise (+4) and the game spot (+2) raise it up to 100, and each TV
     * or online session lowers it by one; those two actions refuse to run when it is below 1.
     */
    public byte health;

    /**
     * Money. Actions test it before spending, and the minigame pays 5 to 60 per round. saveGame
     * stores it as money / 100 and money % 100 in two bytes, so 345 becomes 3 and 45.
     */
    public int money;

    /**
     * Affection counter for the NPC of scenes 17 and 18. Any choice that brings an affection
     * counter to 100 or more ends the game at once. The ending screen tests aileAffection first,
     * then mengqiAffection, then zhilingAffection.
     */
    public byte aileAffection;

    /**
     * Affection counter for the NPC of scene 14, raised only by that scene's choice menu.
     */
    public byte mengqiAffection;

    /**
     * Affection counter for the NPC of scene 16, raised only by that scene's choice menu.
     */
    public byte zhilingAffection;

    /**
     * The frame-loop thread, created and started by the constructor. Its run method loops with no
     * exit condition.
     */
    public Thread thread;

    //时钟
    public long frameTime;

    /**
     * Needed by the exit entry of the main menu to end the application.
     */
    public GameMidlet midlet;

    /**
     * Text of the character tab shown in state 3. LEFT and RIGHT rebuild it for tabs 1-3 as a
     * description followed by the affection number. drawCharacterInfo cuts it into a 2-character
     * title and 10-character rows, so it must be long enough for the offsets used there. Tab 0
     * does not read it.
     */
    public StringBuffer infoText;

    /**
     * Background of the map screen (state 4). It is loaded at loading step 1 and dropped when
     * returning to the main menu.
     */
    public Image mapImage;

    /**
     * Main-menu background. paint draws it at y 0 and, during ticks 4-7, again at y -208, so its
     * band below the first 208 pixels flashes over the first every four frames. It is loaded in
     * the splash, dropped at loading step 0 and reloaded on return to the menu.
     */
    public Image flashImage;

    /**
     * Picture drawn at the bottom of the main menu, anchored bottom-left at y 208 inside the
     * lower-half clip.
     */
    public Image personImage;

    /**
     * Splash picture, replaced at splash frames 0, 30 and 60 and released when the splash ends.
     */
    public Image splashImage;

    /**
     * Strip of main-menu labels, each 38 pixels wide and 17 high, selected by mainMenuIndex.
     */
    public Image menuLetterImage;

    /**
     * Cursor arrow used by both sides of the main menu, the settings page and the pause menu. It
     * is loaded once at the end of the splash and never released.
     */
    public Image arrowImage;

    /**
     * Pause-menu panel, drawn centered at 88,104 with anchor 3; the arrow's x is computed from its
     * width.
     */
    public Image systemImage;

    /**
     * Hero sprite sheet: 53 pixels high, in 25-pixel columns holding 12 frames as four 3-frame
     * strips.
     */
    public Image heroImage;

    /**
     * Frame drawn behind each of the four character-info tabs, tiled across at multiples of its
     * own width. It is loaded at step 2 and kept across games.
     */
    public Image frameImage;

    /**
     * Row of 22x22 portraits; tab i uses the cell at x 22 * i.
     */
    public Image headImage;

    /**
     * Grid of 10x10 icons. Columns at x 0, 10, 20 and 30 serve charm, health, knowledge and the
     * status-bar icon; the rows at y 0 and 10 alternate with frameTick so each icon blinks.
     */
    public Image iconImage;

    /**
     * NPC sheet of 23x53 cells. drawNpc takes x 0 for scenes 17 and 18, x 23 for scene 16 and x 46
     * for scene 14.
     */
    public Image npcImage;

    /**
     * Background of the charge minigame.
     */
    public Image gameBackImage;

    /**
     * Sheet for the minigame figure: a 20x25 cell at x 0 for the normal poses and a 25x25 cell at
     * x 20 for the over-charged one.
     */
    public Image bearImage;

    /**
     * Click sound played on each key press while sound is enabled. It is static and assigned in
     * the constructor, and stays unset if the resource could not be turned into a Sound.
     */
    public static Sound voice;

    /**
     * Measures the font, prepares the click sound and sets state 11 so the first paints run the
     * splash loader. The frame thread is created and started last, after every field it reads has
     * been set.
     */
    public GameCanvas(GameMidlet midlet) {
        miziWidth = (byte) textFont.stringWidth("\u7231");
        miziHeight = (byte) textFont.getHeight();

        //音效初始化
        try {
            // Any failure while building the sound is swallowed so construction continues.
            voice = createSound("/res/c.ott");
        } catch (Exception e) {
        }

        // One reusable buffer for the character-tab text; LEFT and RIGHT on the info screen clear
        // and refill it.
        infoText = new StringBuffer();

        // State 11 is the splash loader in paint; after 80 frames it moves to the main menu (state
        // 9) on its own.
        state = 11;
        this.midlet = midlet;
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Returns a Sound built from the resource by reading it twice. The first read into a 100-byte
     * scratch buffer only finds out how many bytes come back; the second read fills an array of
     * exactly that size from a fresh stream. A resource longer than 100 bytes, or a first read
     * that returns fewer bytes than the file holds, yields a shorter array. An empty resource
     * makes read return -1, so the allocation throws and the constructor's catch leaves voice
     * unset. Format code 1 is Sound.FORMAT_TONE.
     */
    private Sound createSound(String name) throws Exception {
        //先读一次得到数据长度(最多100字节)，再按该长度重新读取
        byte[] scratch = new byte[100];
        InputStream stream = this.getClass().getResourceAsStream(name);
        byte[] soundData = new byte[stream.read(scratch)];
        stream.close();
        // A second stream is opened because the first one has been read and closed.
        stream = this.getClass().getResourceAsStream(name);
        stream.read(soundData);
        stream.close();
        return new Sound(soundData, 1);
    }

    //新游戏的初始数值
    private void newGame() {
        // Sets the starting values for a new game: the home scene (15), hotspot 0, and the bed
        // spot's coordinates. keyDown is set before showDialog so the next paint turns the intro
        // from its blank page 0 to page 1. When that dialog ends, drawDialog sees hotspot 0, moves
        // to the bed hotspot 30 and asks the sleep question.
        keyDown = true;
        showDialog("~\u597d\u65e0\u804a\u554a\u2026~\u53d7\u591f\u4e86\u5355\u8eab\u7684\u751f\u6d3b.~\u6211\u53d1\u8a93\u4ece\u4eca\u5929~\u5f00\u59cb\u768490\u5929\u5185~\u6211\u8981\u4e3a\u544a\u522b\u5355\u8eab~\u800c\u52aa\u529b!!~\u5148\u53bb\u4e09\u91cc\u5c6f~\u78b0\u78b0\u8fd0\u6c14\u5427,~\u770b\u770b\u6709\u4ec0\u4e48\u6f02\u4eae~\u59d1\u5a18\u2026~");
        health = 5;
        stamina = 100;
        charm = 2;
        knowledge = 3;
        // paint loads the home picture for scene 15 right after this method returns.
        scene = 15;
        hotspot = 0;
        selection = 0;
        mainMenuIndex = 0;
        money = 200;
        state = 2;
        daysLeft = 90;
        heroDirection = 0;
        heroX = 109;
        heroY = 74;
        zhilingAffection = 0;
        mengqiAffection = 0;
        aileAffection = 0;
    }

    /**
     * Clears the whole screen to black and draws the loading label at y 104, centered for four
     * characters with anchor 20 (TOP|LEFT). paint shows it during every step of state 0.
     */
    private static void drawLoading(Graphics graphics) {
        graphics.setColor(0);
        graphics.setClip(0, 0, 176, 208);
        graphics.fillRect(0, 0, 176, 208);
        graphics.setColor(0xffffff);
        graphics.drawString("\u88c5\u8f7d\u4e2d...", (176 - 4 * miziWidth) / 2, 104, 20);
    }

    /**
     * Restores the saved game, or starts a new one when there is no record or reading it fails. On
     * success, loadGame has already set state from the record.
     */
    private void loadOrNewGame() {
        if (!loadGame()) {
            newGame();
        }
    }

    /**
     * Draws the screen selected by state after setting the font. Several branches also advance the
     * game. States 0 and 11 load images in stages and switch state, and the scene and map branches
     * call drawDialog and drawFade, which turn pages, open menus and move between screens.
     */
    public final void paint(Graphics graphics) {
        graphics.setFont(textFont);
        switch (state) {
            // Loading is spread over four paints so the loading screen shows between the heavy
            // image loads. Step 0 drops the main-menu pictures and collects garbage. Step 1 loads
            // the images needed in play, and step 2 loads the rest unless frameImage exists from
            // an earlier game. Step 3 starts or restores the game and loads the scene picture.
            case 0:
                drawLoading(graphics);
                // Step 0 releases the main-menu pictures so they can be reclaimed before the play
                // images are decoded in the next steps.
                if (loadStep == 0) {
                    selection = 0;
                    flashImage = null;
                    menuLetterImage = null;
                    personImage = null;
                    System.gc();
                } else if (loadStep == 1) {
                    systemImage = loadImage("system");
                    heroImage = loadImage("hero");
                    mapImage = loadImage("map");
                    gameBackImage = loadImage("game_back");
                } else if (loadStep == 2 && frameImage == null) {
                    frameImage = loadImage("kuang");
                    headImage = loadImage("person_head");
                    iconImage = loadImage("icon");
                    npcImage = loadImage("npc");
                    bearImage = loadImage("bear");
                }
                // Steps 0-2 end the frame here, so the loading screen drawn above stays visible
                // while the next step's images load.
                if (loadStep < 3) {
                    loadStep++;
                    return;
                }
                // continueGame was set by the main menu: row 1 restores the save and falls back to
                // a new game, while row 0 always starts fresh.
                if (GameMidlet.continueGame) { //读取存档
                    loadOrNewGame();
                } else {
                    newGame();
                }
                // Clearing the field before System.gc lets the previous scene picture be collected
                // before the new one is decoded, which lowers peak memory use.
                sceneImage = null;
                System.gc();
                // Each scene id 14-18 has one background; keyPressed repeats the same table for
                // FIRE on the map.
                switch (scene) {
                    case 14:
                        sceneImage = loadImage("sportClub");
                        break;
                    case 15:
                        sceneImage = loadImage("home");
                        break;
                    case 16:
                        sceneImage = loadImage("coolClub");
                        break;
                    case 17:
                        sceneImage = loadImage("drinkBar");
                        break;
                    case 18:
                        sceneImage = loadImage("netBar");
                        break;
                    default:
                        break;
                }
                // Reset so the next visit to state 0 starts at step 0. newGame or loadGame has
                // already changed state, so the next paint draws the game.
                loadStep = 0;
                return;

            // Scene screen, drawn back to front: background, hero, status bar, the NPC over the
            // hero, stat icons, choice menu, dialog bubble, and finally the blackout bars over
            // everything else.
            case 2:
                graphics.drawImage(sceneImage, 0, 0, 20);
                drawPlayer(graphics);
                drawStatusBar(graphics);
                drawNpc(graphics, scene);
                //状态效果图标
                if (effectTimer > 0 && !fading) {
                    drawEffectIcons(graphics);
                }
                // The menu is drawn only at the NPC spot 41 and never under an open dialog.
                // Applying a choice leaves choiceMenuOpen set, so the menu reappears once the
                // reply dialog closes.
                if (hotspot == 41 && !dialogShowing && choiceMenuOpen) {
                    drawChoices(graphics);
                }
                // drawDialog also turns pages here and may open the choice menu when the last page
                // closes.
                if (dialogShowing) {
                    drawDialog(graphics);
                }
                // drawFade may switch state to the map, the scene or the minigame during this
                // call; its bars are drawn last so they cover the frame.
                if (fading) {
                    drawFade(graphics);
                    return;
                }
                break;

            //人物信息
            case 3:
                // Character-info screen; drawCharacterInfo paints the background again itself
                // before its tabs.
                drawBackground(graphics);
                drawCharacterInfo(graphics);
                return;

            //地图模式
            case 4:
                // Map screen: the map picture with the hero at the map position of the current
                // location, plus one soft-key label clipped to the bottom-left corner.
                graphics.drawImage(mapImage, 0, 0, 20);
                drawPlayer(graphics);
                graphics.setColor(255);
                // The clip keeps the label inside a two-character box. Anchor 36 is BOTTOM|LEFT,
                // so y 207 is the bottom of the text.
                graphics.setClip(0, 207 - miziHeight, 2 * miziWidth, miziHeight);
                graphics.drawString("\u83dc\u5355", 0, 207, 36);
                if (dialogShowing) {
                    drawDialog(graphics);
                }
                if (fading) {
                    drawFade(graphics);
                    return;
                }
                break;

            // Minigame screen; drawChargeGame also updates power and chargeReleased each frame.
            case 6:
                drawChargeGame(graphics);
                return;

            //游戏暂停菜单
            case 7:
                // Pause menu: the panel centered on screen, the sound on/off text at 105,110, and
                // the arrow one 22-pixel row per item. keyPressed maps the rows to 0 character
                // info, 1 resume, 2 save, 3 sound toggle and 4 main menu.
                drawBackground(graphics);
                graphics.drawImage(systemImage, 88, 104, 3);
                graphics.setColor(0xffffff);
                if (GameMidlet.soundEnabled) {
                    graphics.drawString("\u5f00", 105, 110, 20);
                } else {
                    graphics.drawString("\u5173", 105, 110, 20);
                }
                // The arrow sits 5 pixels inside the left edge of the centered panel; selection 3
                // puts it at y 41 + 66 = 107.
                graphics.drawImage(arrowImage, 88 - systemImage.getWidth() / 2 + 5, 41 + selection * 22, 20);
                graphics.drawString("\u786e\u5b9a", 1, 207, 36);
                graphics.drawString("\u8fd4\u56de", 175, 207, 40);
                return;

            case 9:
                // Animated main menu: the background alternates every four frames, the lower half
                // shows personImage, and the current label sits between a mirrored arrow on the
                // left and a normal arrow on the right.
                if (mainMenuActive) {
                    //主菜单
                    graphics.setClip(0, 0, 176, 208);
                    // Both branches draw the first band; ticks 4-7 also draw the copy shifted up
                    // 208 pixels.
                    if (frameTick < 4) {
                        graphics.drawImage(flashImage, 0, 0, 20);
                    } else {
                        graphics.drawImage(flashImage, 0, 0, 20);
                        graphics.drawImage(flashImage, 0, -208, 20);
                    }
                    // Everything drawn below is limited to the lower half of the screen.
                    graphics.setClip(0, 104, 176, 104);
                    graphics.drawImage(personImage, 0, 208, 36);
                    //箭头
                    drawFlippedImage(graphics, 40, 169, arrowImage, 1);
                    // drawFlippedImage restores the clip as (0, 0, old width, old height), which
                    // turns the lower-half clip into the upper half. The lower-half clip is
                    // therefore set again before the right arrow.
                    graphics.setClip(0, 104, 176, 104);
                    // The right arrow ends at x 136. The label drawn next is a 38x17 slice at
                    // 69,172 taken from x mainMenuIndex * 38 of menuLetterImage, so row 2 starts
                    // at source x 76.
                    graphics.drawImage(arrowImage, 136 - arrowImage.getWidth(), 169, 20);
                    //菜单文字，每个宽38
                    drawClipped(graphics, menuLetterImage, 69, 172, mainMenuIndex * 38, 0, 38, 17);
                    return;
                }

                // Submenu reached from the main menu, identified by selection: 2 settings, 3 help,
                // 4 about; any other value draws nothing.
                switch (selection) {
                    case 2:
                        //设定
                        drawBackground(graphics);
                        graphics.setColor(0xffffff);
                        // Two fixed lines at y 79 and 104. The arrow marks the current sound
                        // setting rather than acting as a cursor, because UP and DOWN on this page
                        // just toggle GameMidlet.soundEnabled.
                        graphics.drawString("\u97f3\u6548\uff1a\u5f00", (176 - 4 * miziWidth) / 2, 79, 20);
                        graphics.drawString("\u97f3\u6548\uff1a\u5173", (176 - 4 * miziWidth) / 2, 104, 20);
                        if (GameMidlet.soundEnabled) {
                            // The arrow sits 10 pixels left of the text and is centered on the
                            // text line: y = line - (arrow height - miziHeight) / 2.
                            graphics.drawImage(arrowImage, (176 - 4 * miziWidth) / 2 - arrowImage.getWidth() - 10,
                                    79 - (arrowImage.getHeight() - miziHeight) / 2, 20);
                        } else {
                            graphics.drawImage(arrowImage, (176 - 4 * miziWidth) / 2 - arrowImage.getWidth() - 10,
                                    104 - (arrowImage.getHeight() - miziHeight) / 2, 20);
                        }
                        graphics.setColor(0xffffff);
                        graphics.drawString("\u786e\u5b9a", 1, 207, 36);
                        graphics.drawString("\u8fd4\u56de", 175, 207, 40);
                        break;

                    case 3:
                        //帮助
                        drawBackground(graphics);
                        graphics.setColor(0xffffff);
                        // The text area stops at y 178 so scrolled lines cannot overlap the arrow
                        // row at 187 and the soft-key labels.
                        graphics.setClip(0, 0, 176, 178);
                        // Each help line sits 18 pixels below the previous one and moves up 18
                        // pixels per helpScroll step; the line based at 97 is drawn at 61 when
                        // helpScroll is 2. Each x centers the stated number of glyphs.
                        graphics.drawString("\u6e38\u620f\u7b80\u4ecb:", (176 - 5 * miziWidth) / 2, 7 - helpScroll * 18, 0);
                        graphics.drawString("\u6df1\u53d7\u5355\u8eab\u4e4b\u82e6\u7684\u7537\u4e3b\u89d2",
                                (176 - 10 * miziWidth) / 2, 25 - helpScroll * 18, 0);
                        graphics.drawString("\u53d1\u8a93\u752890\u5929\u7684\u65f6\u95f4\u4e3a\u544a",
                                (176 - 10 * miziWidth) / 2, 43 - helpScroll * 18, 0);
                        graphics.drawString("\u522b\u5355\u8eab\u800c\u52aa\u529b\u3002\u4ed6\u51b3\u5b9a",
                                (176 - 10 * miziWidth) / 2, 61 - helpScroll * 18, 0);
                        graphics.drawString("\u53bb\u4e09\u91cc\u5c6f\u78b0\u78b0\u8fd0\u6c14....", (176 - 10 * miziWidth) / 2,
                                79 - helpScroll * 18, 0);
                        graphics.drawString("\u6e38\u620f\u5e2e\u52a9:", (176 - 5 * miziWidth) / 2, 97 - helpScroll * 18, 0);
                        graphics.drawString("\u63a7\u5236\u4e3b\u89d2\u7a7f\u68ad\u4e8e\u5404\u9152\u5427",
                                (176 - 10 * miziWidth) / 2, 115 - helpScroll * 18, 0);
                        graphics.drawString("\u4e0e\u5f62\u5f62\u8272\u8272\u7f8e\u5973\u6253\u4ea4\u9053",
                                (176 - 10 * miziWidth) / 2, 133 - helpScroll * 18, 0);
                        graphics.drawString("\u6ca1\u6709\u94b1\u4e86\u8fd8\u8981\u5728\u9152\u5427\u91cc",
                                (176 - 10 * miziWidth) / 2, 151 - helpScroll * 18, 0);
                        // Lines past the ninth are added one per scroll step. Each one first
                        // appears at y 151, the place of the last unscrolled line: 169 - 18 at
                        // step 1, 187 - 36 at step 2, and so on.
                        if (helpScroll > 0) {
                            graphics.drawString("\u6253\u5de5\u6323\u94b1\u3002", (176 - 5 * miziWidth) / 2, 169 - helpScroll * 18, 0);
                        }
                        if (helpScroll > 1) {
                            graphics.drawString("\u5c0f\u6e38\u620f\u65f6\u63a7\u5236\u529b\u91cf\u5c06",
                                    (176 - 9 * miziWidth) / 2, 187 - helpScroll * 18, 0);
                        }
                        if (helpScroll > 2) {
                            graphics.drawString("\u5564\u9152\u676f\u63a8\u5230\u5408\u9002\u7684\u4f4d\u7f6e",
                                    (176 - 10 * miziWidth) / 2, 205 - helpScroll * 18, 0);
                        }
                        if (helpScroll > 3) {
                            graphics.drawString("\u8fd9\u6837\u4f1a\u5f97\u5230\u66f4\u591a\u7684\u94b1\u3002",
                                    (176 - 10 * miziWidth) / 2, 223 - helpScroll * 18, 0);
                        }
                        if (helpScroll > 4) {
                            graphics.drawString("\u6309\u952e\u5e2e\u52a9:\u5de6\u8f6f\u952e\u786e\u5b9a",
                                    (176 - 10 * miziWidth) / 2, 241 - helpScroll * 18, 0);
                        }
                        if (helpScroll > 5) {
                            graphics.drawString("\u53f3\u8f6f\u952e\u8fd4\u56de/\u53d6\u6d88.", (176 - 8 * miziWidth) / 2,
                                    259 - helpScroll * 18, 0);
                        }
                        if (helpScroll > 6) {
                            graphics.drawString("\u5e94\u7528\u4e2d\u5de6\u8f6f\u952e\u8c03\u51fa\u83dc\u5355",
                                    (176 - 10 * miziWidth) / 2, 277 - helpScroll * 18, 0);
                        }
                        if (helpScroll > 7) {
                            graphics.drawString("\u4e2d\u952e:\u786e\u5b9a/\u7ee7\u7eed\u5bf9\u8bdd", (176 - 9 * miziWidth) / 2,
                                    295 - helpScroll * 18, 0);
                        }
                        //上下翻页的三角
                        graphics.setClip(0, 187, 176, 20);
                        // Two small triangles at the bottom. The first points down and shows while
                        // more lines remain (helpScroll below 8); the second points up and shows
                        // once the page is scrolled.
                        graphics.setColor(2682347);
                        if (helpScroll < 8) {
                            graphics.drawLine(77, 188, 79, 196);
                            graphics.drawLine(81, 188, 79, 196);
                            graphics.drawLine(77, 188, 81, 188);
                        }
                        if (helpScroll > 0) {
                            graphics.drawLine(83, 196, 87, 196);
                            graphics.drawLine(83, 196, 85, 188);
                            graphics.drawLine(85, 188, 87, 196);
                        }
                        graphics.setColor(0xffffff);
                        graphics.drawString("\u786e\u5b9a", 1, 207, 36);
                        graphics.drawString("\u8fd4\u56de", 175, 207, 40);
                        break;

                    case 4:
                        //关于界面
                        drawBackground(graphics);
                        // About page: fixed lines, each centered by the character count written
                        // into its x expression. drawBackground left the color white, so no
                        // setColor is needed here, and anchor 0 behaves as TOP|LEFT.
                        graphics.drawString("\u5173\u4e8e", (176 - 2 * miziWidth) / 2, 5, 0);
                        graphics.drawString("\u793a\u4f8b\u793e", (176 - 3 * miziWidth) / 2, 30, 0);
                        graphics.drawString("\u5ba2\u670d\u90ae\u7bb1", (176 - 4 * miziWidth) / 2, 50, 0);
                        graphics.drawString("service@studio.example", (176 - 11 * miziWidth) / 2, 70, 0);
                        graphics.drawString("\u5ba2\u670d\u7535\u8bdd:00000000", (176 - 9 * miziWidth) / 2, 90, 0);
                        graphics.drawString("\u7f51\u7ad9", (176 - 2 * miziWidth) / 2, 110, 0);
                        graphics.drawString("www.studio.example", (176 - 9 * miziWidth) / 2, 130, 0);
                        graphics.setColor(0xffffff);
                        graphics.drawString("\u786e\u5b9a", 1, 207, 36);
                        graphics.drawString("\u8fd4\u56de", 175, 207, 40);
                        break;

                    default:
                        break;
                }
                return;

            case 11:
                // Splash sequence of 80 frames, about 3.2 seconds at 40 ms each, showing three
                // pictures for 30, 30 and 20 frames. flashImage and personImage are loaded early
                // here so the main menu can start without another wait.
                if (loadStep < 80) {
                    if (loadStep == 0) {
                        splashImage = loadImage("yidong");
                        flashImage = loadImage("flash");
                    }
                    if (loadStep == 30) {
                        // The old reference is cleared before loading the next picture so the
                        // previous one can be collected during the load.
                        splashImage = null;
                        splashImage = loadImage("sp");
                        personImage = loadImage("person");
                    }
                    // The third picture replaces the second for frames 60-79.
                    if (loadStep == 60) {
                        splashImage = null;
                        splashImage = loadImage("cp");
                    }
                    loadStep++;
                    // Anchor 3 is HCENTER|VCENTER, so 88,104 is the center of the 176x208 screen.
                    graphics.drawImage(splashImage, 88, 104, 3);
                    return;
                }
                // Reached on the 81st frame; this test always passes here because the branch above
                // returns for every smaller value.
                if (loadStep >= 80) {
                    //箭头
                    arrowImage = loadImage("arrow");
                    //字母
                    menuLetterImage = loadImage("menu_letter");
                    // The splash is over, so its last picture is dropped before collection.
                    // loadStep goes back to 0 for the state 0 loader, and frameTick restarts the
                    // menu animation.
                    splashImage = null;
                    System.gc();
                    loadStep = 0;
                    frameTick = 0;
                    mainMenuActive = true;
                    // With mainMenuActive set, the first state-9 frame shows the top-level menu
                    // rather than a submenu.
                    state = 9;
                    return;
                }
                break;

            //游戏结束展示
            case 12:
                drawBackground(graphics);
                graphics.setColor(0xffffff);
                // The ending text is chosen by the first affection counter at 100 or more, in this
                // fixed order. When none has reached 100, the last line is shown: the case reached
                // by sleeping past the last day.
                if (aileAffection >= 100) {
                    graphics.drawString("\u827e\u4e3d\u6210\u4e86\u6211\u7684\u5973\u670b\u53cb", (176 - miziWidth * 9) / 2,
                            104, 20);
                } else if (mengqiAffection >= 100) {
                    graphics.drawString("\u68a6\u742a\u6210\u4e86\u6211\u7684\u5973\u670b\u53cb", (176 - miziWidth * 9) / 2,
                            104, 20);
                } else if (zhilingAffection >= 100) {
                    graphics.drawString("\u5fd7\u73b2\u6210\u4e86\u6211\u7684\u5973\u670b\u53cb", (176 - miziWidth * 9) / 2,
                            104, 20);
                } else {
                    graphics.drawString("\u8ba1\u5212\u5931\u8d25\u4e86", (176 - miziWidth * 5) / 2, 104, 20);
                }
                graphics.drawString("\u83dc\u5355", 1, 207, 36);
                break;

            default:
                break;
        }
    }

    public final void run() {
        while (true) {
            // frameTick cycles 0..7 once per frame; screens blink elements by testing frameTick <
            // 4, a four-frame half cycle.
            if (frameTick < 7) {
                frameTick++;
            } else {
                frameTick = 0;
            }
            //开始时间
            frameTime = System.currentTimeMillis();
            // repaint only queues a paint request, so the time measured around it is the cost of
            // the request. The sleep below then paces the loop at about 40 ms per turn, 25 per
            // second.
            repaint();
            //结束时间
            frameTime = System.currentTimeMillis() - frameTime;
            if (frameTime < 40L) { //要求FPS=25
                sleep(40 - (int) frameTime);
            }
        }
    }

    /**
     * Sleeps the given number of milliseconds; an interruption or other exception only prints a
     * message.
     */
    private static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
            System.out.println("sleep Thread is Error.");
        }
    }

    //和美女聊天时的选项框
    private final void drawChoices(Graphics graphics) {
        // Draws the conversation menu for the current scene in one of two sizes, then redraws the
        // soft-key labels. The long menu lists all ten choices from y 2 in a frame 176 high; the
        // short one lists the first four from y 20 in a frame 85 high. Rows are 17 pixels apart
        // and the row equal to selection is drawn red. These stat tests match the wrap limits in
        // keyPressed's UP and DOWN handlers, so a change to a tier has to be made in all three
        // places.
        switch (scene) {
            case 14:
                // Scene 14 tiers: the long menu when health is above 65 and charm above 45, else
                // the short one when health is above 38 and charm above 22. Below both, no rows
                // are listed but the soft-key labels are still drawn.
                if (health > 65 && charm > 45) {
                    drawFrame(graphics, 25, 0, 6 * miziWidth, 176);
                    for (int i = 0; i < 10; i++) {
                        if (selection == i) {
                            graphics.setColor(0xff0000);
                        }
                        graphics.drawString(choiceTexts[i], 30, 17 * i + 2, 20);
                        graphics.setColor(0xffffff);
                    }
                    break;
                }
                if (health > 38 && charm > 22) {
                    drawFrame(graphics, 25, 15, 4 * miziWidth, 85);
                    for (int i = 0; i < 4; i++) {
                        if (selection == i) {
                            graphics.setColor(0xff0000);
                        }
                        graphics.drawString(choiceTexts[i], 30, 17 * i + 20, 20);
                        graphics.setColor(0xffffff);
                    }
                }
                break;

            case 16:
                // Scene 16 tiers use knowledge and charm: the long menu above 40 and 60, the short
                // one above 19 and 34.
                if (knowledge > 40 && charm > 60) {
                    drawFrame(graphics, 25, 0, 6 * miziWidth, 176);
                    for (int i = 0; i < 10; i++) {
                        if (selection == i) {
                            graphics.setColor(0xff0000);
                        }
                        graphics.drawString(choiceTexts[i], 30, 17 * i + 2, 20);
                        graphics.setColor(0xffffff);
                    }
                    break;
                }
                if (knowledge > 19 && charm > 34) {
                    drawFrame(graphics, 25, 15, 4 * miziWidth, 85);
                    for (int i = 0; i < 4; i++) {
                        if (selection == i) {
                            graphics.setColor(0xff0000);
                        }
                        graphics.drawString(choiceTexts[i], 30, 17 * i + 20, 20);
                        graphics.setColor(0xffffff);
                    }
                }
                break;

            case 17:
                // Scenes 17 and 18 share one NPC, and only the scene matching aileAtNetBar draws a
                // menu. The long tier needs health above 42 and knowledge above 70; the short one
                // needs health above 18 and charm above 40.
                if (!aileAtNetBar) {
                    if (health > 42 && knowledge > 70) {
                        drawFrame(graphics, 25, 0, 6 * miziWidth, 176);
                        for (int i = 0; i < 10; i++) {
                            if (selection == i) {
                                graphics.setColor(0xff0000);
                            }
                            graphics.drawString(choiceTexts[i], 30, 17 * i + 2, 20);
                            graphics.setColor(0xffffff);
                        }
                        break;
                    }
                    if (health > 18 && charm > 40) {
                        drawFrame(graphics, 25, 15, 4 * miziWidth, 85);
                        for (int i = 0; i < 4; i++) {
                            if (selection == i) {
                                graphics.setColor(0xff0000);
                            }
                            graphics.drawString(choiceTexts[i], 30, 17 * i + 20, 20);
                            graphics.setColor(0xffffff);
                        }
                    }
                }
                break;

            case 18:
                if (aileAtNetBar) {
                    if (health > 42 && knowledge > 70) {
                        drawFrame(graphics, 25, 0, 6 * miziWidth, 176);
                        for (int i = 0; i < 10; i++) {
                            if (selection == i) {
                                graphics.setColor(0xff0000);
                            }
                            graphics.drawString(choiceTexts[i], 30, 17 * i + 2, 20);
                            graphics.setColor(0xffffff);
                        }
                        break;
                    }
                    if (health > 18 && charm > 40) {
                        drawFrame(graphics, 25, 15, 4 * miziWidth, 85);
                        for (int i = 0; i < 4; i++) {
                            if (selection == i) {
                                graphics.setColor(0xff0000);
                            }
                            graphics.drawString(choiceTexts[i], 30, 17 * i + 20, 20);
                            graphics.setColor(0xffffff);
                        }
                    }
                }
                break;

            default:
                break;
        }

        // Blacks out both bottom corners and redraws the soft-key labels so they stay readable
        // over a tall frame.
        graphics.setClip(0, 208 - miziHeight - 1, 176, miziHeight + 3);
        graphics.setColor(0);
        graphics.fillRect(176 - 2 * miziWidth - 1, 208 - miziHeight - 1, 2 * miziWidth + 1, miziHeight + 3);
        graphics.fillRect(0, 208 - miziHeight - 1, 2 * miziWidth + 1, miziHeight + 3);
        graphics.setColor(0xffffff);
        graphics.drawString("\u53d6\u6d88", 175, 207, 40);
        graphics.drawString("\u9009\u62e9", 0, 207, 36);
    }

    //蓄力打工小游戏
    private final void drawChargeGame(Graphics graphics) {
        // Draws one frame of the charge minigame and also advances it. While the right soft key is
        // held, power grows and the bar beside the figure rises. Once the key is released with
        // power above 1, the figure is drawn at a spot chosen by the final power. keyPressed pays
        // out using the same 11-point bands.
        graphics.drawImage(gameBackImage, 0, 0, 20);
        graphics.setClip(0, 0, 176, 208);
        // Growth speeds up with the level: +3 below 10, +5 below 40, +7 above that, and any value
        // of 88 or more wraps to 1 on the next frame. From 0 the sequence is 3, 6, 9, 12, 17, 22,
        // 27, 32, 37, 42, 49, 56, 63, 70, 77, 84, 91, then 1.
        if (charging) {
            if (power < 88) {
                if (power < 10) {
                    power += 3;
                } else if (power < 40) {
                    power += 5;
                } else {
                    power += 7;
                }
            } else {
                // Wrapping to 1 rather than 0 means a release exactly at 1 is not counted, since
                // release needs power above 1.
                power = 1;
            }
        } else if (power > 1) {
            //释放
            chargeReleased = true;
        }

        // Before release, the bar grows upward next to the figure, which stands in its start pose
        // at x 1.
        if (!chargeReleased) {
            graphics.setColor(10291213);
            // The bar is anchored at y 90 and grows upward; power 42 fills y 48 to 89.
            graphics.fillRect(162, 90 - power, 4, power);
            drawClipped(graphics, bearImage, 1, 140, 0, 0, 20, 25);
            graphics.setColor(0xffffff);
            graphics.setClip(176 - 2 * miziWidth, 207 - miziHeight, 2 * miziWidth, miziHeight);
            graphics.drawString("\u84c4\u529b", 176 - 2 * miziWidth, 207 - miziHeight, 20);
            return;
        }
        // After release the figure's x follows the band of power: 35 below 11, then 50, 65, 80,
        // 100 and 120 for each further 11 points. 66 or more draws the other pose at 155.
        // keyPressed pays 10 to 60 for the first six bands and 5 for the last.
        if (power < 11) {
            drawClipped(graphics, bearImage, 35, 140, 0, 0, 20, 25);
        } else if (power < 22) {
            drawClipped(graphics, bearImage, 50, 140, 0, 0, 20, 25);
        } else if (power < 33) {
            drawClipped(graphics, bearImage, 65, 140, 0, 0, 20, 25);
        } else if (power < 44) {
            drawClipped(graphics, bearImage, 80, 140, 0, 0, 20, 25);
        } else if (power < 55) {
            drawClipped(graphics, bearImage, 100, 140, 0, 0, 20, 25);
        } else if (power < 66) {
            drawClipped(graphics, bearImage, 120, 140, 0, 0, 20, 25);
        } else {
            // This last pose uses the 25-pixel cell at x 20 of bearImage instead of the 20-pixel
            // cell at x 0.
            drawClipped(graphics, bearImage, 155, 140, 20, 0, 25, 25);
        }
        graphics.setColor(0xffffff);
        graphics.setClip(176 - 2 * miziWidth, 207 - miziHeight, 2 * miziWidth, miziHeight);
        graphics.drawString("\u9000\u51fa", 176 - 2 * miziWidth, 207 - miziHeight, 20);
    }

    /**
     * Draws the scene's NPC from npcImage. Scene 15 has none, and the NPC of scenes 17 and 18
     * appears only in the one selected by aileAtNetBar.
     */
    private final void drawNpc(Graphics graphics, byte scene) {
        switch (scene) {
            case 14:
                drawClipped(graphics, npcImage, 85, 16, 46, 0, 23, 53);
                return;
            case 16:
                drawClipped(graphics, npcImage, 25, 55, 23, 0, 23, 53);
                break;
            case 17:
                // In scene 17 the NPC is drawn only while aileAtNetBar is false; scene 18 is the
                // reverse.
                if (!aileAtNetBar) {
                    drawClipped(graphics, npcImage, 23, 55, 0, 0, 23, 53);
                    return;
                }
                break;
            case 18:
                if (aileAtNetBar) {
                    drawClipped(graphics, npcImage, 117, 75, 0, 0, 23, 53);
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads /res/<name>.png from the application's resources. On failure it prints the name and
     * the exception and returns null, which callers store as is.
     */
    private static Image loadImage(String name) {
        Image image = null;
        try {
            image = Image.createImage("/res/" + name + ".png");
        } catch (Exception ex) {
            System.out.println("load Image Error. names:" + name);
            System.out.println(ex);
        }
        return image;
    }

    /**
     * Character-info screen: four tab frames each holding a portrait, with the selected one drawn
     * 5 pixels lower. Below them it shows either the stats (tab 0) or infoText broken into rows
     * (tabs 1-3).
     */
    private void drawCharacterInfo(Graphics graphics) {
        drawBackground(graphics);
        //四个头像，选中的往下移
        for (byte i = 0; i < 4; i++) {
            // The portrait of tab i is the 22-pixel cell at source x 22 * i, drawn at x 11 + 44 *
            // i; tab 2 draws source x 44 at x 99.
            graphics.drawImage(frameImage, i * frameImage.getWidth(), i == selection ? 5 : 0, 20);
            drawClipped(graphics, headImage, 11 + 44 * i, i == selection ? 19 : 14, 22 * i, 0, 22, 22);
        }

        graphics.setColor(0);
        graphics.setClip(0, 0, 176, 208);
        // selection is the tab index 0-3 here; the pause menu enters state 3 only from row 0, so
        // tab 0 shows first.
        switch (selection) {
            case 0:
                // Tab 0: a 2-character title and the four stats as value/100 in two columns at x 2
                // and 88.
                graphics.drawSubstring("\u7406\u60f3", 0, 2, (176 - 2 * miziWidth) / 2, 65, 20);
                graphics.drawString("\u77e5\u8bc6\uff1a" + knowledge + "/100", 2, 85, 20);
                graphics.drawString("\u9b45\u529b\uff1a" + charm + "/100", 88, 85, 20);
                graphics.drawString("\u5065\u5eb7\uff1a" + health + "/100", 2, 105, 20);
                graphics.drawString("\u4f53\u529b\uff1a" + stamina + "/100", 88, 105, 20);
                break;
            case 1:
                // Tabs 1-3 cut infoText into a 2-character title at y 65 and 10-character rows
                // about 17 pixels apart, with the last row taking whatever remains. drawSubstring
                // throws when a range passes the end of the string, so each description must reach
                // its last offset: 32, 52 or 42.
                graphics.drawSubstring(infoText.toString(), 0, 2, (176 - 2 * miziWidth) / 2, 65, 20);
                graphics.drawSubstring(infoText.toString(), 2, 10, (176 - 10 * miziWidth) / 2, 82, 20);
                graphics.drawSubstring(infoText.toString(), 12, 10, (176 - 10 * miziWidth) / 2, 99, 20);
                graphics.drawSubstring(infoText.toString(), 22, 10, (176 - 10 * miziWidth) / 2, 117, 20);
                // The last row's length comes from the current text, so the affection number at
                // its end fits whatever its digit count.
                graphics.drawSubstring(infoText.toString(), 32, infoText.length() - 32, (176 - 10 * miziWidth) / 2, 134, 20);
                break;
            case 2:
                graphics.drawSubstring(infoText.toString(), 0, 2, (176 - 2 * miziWidth) / 2, 65, 20);
                graphics.drawSubstring(infoText.toString(), 2, 10, (176 - 10 * miziWidth) / 2, 82, 20);
                graphics.drawSubstring(infoText.toString(), 12, 10, (176 - 10 * miziWidth) / 2, 99, 20);
                graphics.drawSubstring(infoText.toString(), 22, 10, (176 - 10 * miziWidth) / 2, 117, 20);
                graphics.drawSubstring(infoText.toString(), 32, 10, (176 - 10 * miziWidth) / 2, 134, 20);
                graphics.drawSubstring(infoText.toString(), 42, 10, (176 - 10 * miziWidth) / 2, 151, 20);
                graphics.drawSubstring(infoText.toString(), 52, infoText.length() - 52, (176 - 10 * miziWidth) / 2, 168, 20);
                break;
            case 3:
                graphics.drawSubstring(infoText.toString(), 0, 2, (176 - 2 * miziWidth) / 2, 65, 20);
                graphics.drawSubstring(infoText.toString(), 2, 10, (176 - 10 * miziWidth) / 2, 82, 20);
                graphics.drawSubstring(infoText.toString(), 12, 10, (176 - 10 * miziWidth) / 2, 99, 20);
                graphics.drawSubstring(infoText.toString(), 22, 10, (176 - 10 * miziWidth) / 2, 117, 20);
                graphics.drawSubstring(infoText.toString(), 32, 10, (176 - 10 * miziWidth) / 2, 134, 20);
                graphics.drawSubstring(infoText.toString(), 42, infoText.length() - 42, (176 - 10 * miziWidth) / 2, 151, 20);
                break;
            default:
                break;
        }
        graphics.setColor(0xffffff);
        graphics.drawString("\u8fd4\u56de", 175, 207, 40);
    }

    /**
     * Handles a key in three passes on the same call: the left soft key (-6), the right soft key
     * (-7), then the key's game action. The first two passes may change state, and unless a branch
     * returned, the third pass is then interpreted against the new state. Keys are dropped during
     * loading (state 0) and during a blackout.
     */
    public final void keyPressed(int keyCode) {
        // Loading runs over several paints and a blackout switches screens by itself at step 30,
        // so keys during either are dropped entirely, click sound included.
        if (state != 0 && !fading) {
            // stop then play(1) restarts the click from the beginning on each press; a loop count
            // of 1 plays it once.
            if (GameMidlet.soundEnabled) {
                voice.stop();
                voice.play(1);
            }

            // Consumed by drawDialog: any key, arrows included, turns a dialog page on the next
            // paint.
            keyDown = true;

            // -6 is FullCanvas.KEY_SOFTKEY1, the left soft key.
            if (keyCode == -6) {
                switch (state) {
                    case 2: //正常游戏模式
                        // Applies the highlighted choice to the scene's NPC. Talking (rows 0-3)
                        // needs stamina above 20; gifts (rows 4-9) need stamina of at least 20 and
                        // money above the price of 20, 25, 35, 35, 40 or 80. Each accepted choice
                        // costs 20 stamina and adds a per-NPC amount of affection, and reaching
                        // 100 jumps to the ending. With stamina 40 and money 30, row 5 in scene 14
                        // passes both tests and leaves stamina 20, money 5 and affection up by 3.
                        if (choiceMenuOpen) {
                            switch (scene) {
                                // Scene 14 affection gains by row: 2, 4, 1, 3, 3, 3, 5, 1, 4, 2.
                                case 14:
                                    switch (selection) {
                                        case 0:
                                            // Talking needs stamina strictly above 20, so at
                                            // exactly 20 the refusal message is shown.
                                            if (stamina > 20) {
                                                stamina -= 20;
                                                mengqiAffection += 2;
                                                // The ending cut: state 12 with every overlay and
                                                // return flag cleared, then an immediate repaint.
                                                // Returning skips the reply dialog, and the same
                                                // block follows every affection gain below.
                                                if (mengqiAffection >= 100) {
                                                    state = 12;
                                                    returnToSubMenu = false;
                                                    returnToGame = false;
                                                    fading = false;
                                                    dialogShowing = false;
                                                    choiceMenuOpen = false;
                                                    repaint();
                                                    return;
                                                }
                                                showDialog("~\u68a6\u742a\uff1a~\u55ef?\u7136\u540e\u5462?~");
                                                break;
                                            }
                                            showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                            break;
                                        case 1:
                                            if (stamina > 20) {
                                                stamina -= 20;
                                                mengqiAffection += 4;
                                                if (mengqiAffection >= 100) {
                                                    state = 12;
                                                    returnToSubMenu = false;
                                                    returnToGame = false;
                                                    fading = false;
                                                    dialogShowing = false;
                                                    choiceMenuOpen = false;
                                                    repaint();
                                                    return;
                                                }
                                                showDialog("~\u68a6\u742a\uff1a~\u8ddf\u4f60\u8bf4\u8bdd\u771f\u6709\u8da3.~");
                                                break;
                                            }
                                            showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                            break;
                                        case 2:
                                            if (stamina > 20) {
                                                stamina -= 20;
                                                mengqiAffection++;
                                                if (mengqiAffection >= 100) {
                                                    state = 12;
                                                    returnToSubMenu = false;
                                                    returnToGame = false;
                                                    fading = false;
                                                    dialogShowing = false;
                                                    choiceMenuOpen = false;
                                                    repaint();
                                                    return;
                                                }
                                                showDialog("~\u68a6\u742a\uff1a~\u4e0d\u597d\u610f\u601d,~\u6211\u60f3\u53bb\u4e0b\u6d17\u624b\u95f4.~");
                                                break;
                                            }
                                            showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                            break;
                                        case 3:
                                            if (stamina > 20) {
                                                stamina -= 20;
                                                mengqiAffection += 3;
                                                if (mengqiAffection >= 100) {
                                                    state = 12;
                                                    returnToSubMenu = false;
                                                    returnToGame = false;
                                                    fading = false;
                                                    dialogShowing = false;
                                                    choiceMenuOpen = false;
                                                    repaint();
                                                    return;
                                                }
                                                showDialog("~\u68a6\u742a\uff1a~\u54c8\u54c8\uff0c\u5bf9\u5bf9\uff01~");
                                                break;
                                            }
                                            showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                            break;
                                        case 4:
                                            // For gifts the stamina test comes first and returns
                                            // directly; too little money then shows the other
                                            // message without spending anything.
                                            if (stamina < 20) {
                                                showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                return;
                                            }
                                            // Money must be strictly above the price, so with
                                            // money 20 row 4 is refused.
                                            if (money > 20) {
                                                stamina -= 20;
                                                money -= 20;
                                                mengqiAffection += 3;
                                                if (mengqiAffection >= 100) {
                                                    state = 12;
                                                    returnToSubMenu = false;
                                                    returnToGame = false;
                                                    fading = false;
                                                    dialogShowing = false;
                                                    choiceMenuOpen = false;
                                                    repaint();
                                                    return;
                                                }
                                                showDialog("~\u68a6\u742a\uff1a~\u8c22\u8c22\uff01~");
                                                break;
                                            }
                                            showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                            break;
                                        case 5:
                                            if (stamina < 20) {
                                                showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                return;
                                            }
                                            if (money > 25) {
                                                stamina -= 20;
                                                money -= 25;
                                                mengqiAffection += 3;
                                                if (mengqiAffection >= 100) {
                                                    state = 12;
                                                    returnToSubMenu = false;
                                                    returnToGame = false;
                                                    fading = false;
                                                    dialogShowing = false;
                                                    choiceMenuOpen = false;
                                                    repaint();
                                                    return;
                                                }
                                                showDialog("~\u68a6\u742a\uff1a~\u8c22\u8c22\uff01~");
                                                break;
                                            }
                                            showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                            break;
                                        case 6:
                                            if (stamina < 20) {
                                                showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                return;
                                            }
                                            if (money > 35) {
                                                stamina -= 20;
                                                money -= 35;
                                                mengqiAffection += 5;
                                                if (mengqiAffection >= 100) {
                                                    state = 12;
                                                    returnToSubMenu = false;
                                                    returnToGame = false;
                                                    fading = false;
                                                    dialogShowing = false;
                                                    choiceMenuOpen = false;
                                                    repaint();
                                                    return;
                                                }
                                                showDialog("~\u68a6\u742a\uff1a~\u592a\u597d\u4e86,~\u4f60\u600e\u4e48\u77e5\u9053~\u6211\u559c\u6b22\u8fd9\u4e2a?~\u96be\u9053\u54b1\u4eec~\u5fc3\u5fc3\u76f8\u5370?~\u54c8\u54c8\u54c8\u2026~");
                                                break;
                                            }
                                            showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                            break;
                                        case 7:
                                            if (stamina < 20) {
                                                showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                return;
                                            }
                                            if (money > 35) {
                                                stamina -= 20;
                                                money -= 35;
                                                mengqiAffection++;
                                                if (mengqiAffection >= 100) {
                                                    state = 12;
                                                    returnToSubMenu = false;
                                                    returnToGame = false;
                                                    fading = false;
                                                    dialogShowing = false;
                                                    choiceMenuOpen = false;
                                                    repaint();
                                                    return;
                                                }
                                                showDialog("~\u68a6\u742a\uff1a~\u6211\u4e0d\u8981\u53ef\u4ee5\u5417?~\u5176\u5b9e\u6211\u4e0d\u592a\u559c\u6b22\u8fd9\u4e2a~");
                                                break;
                                            }
                                            showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                            break;
                                        case 8:
                                            if (stamina < 20) {
                                                showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                return;
                                            }
                                            if (money > 40) {
                                                stamina -= 20;
                                                money -= 40;
                                                mengqiAffection += 4;
                                                if (mengqiAffection >= 100) {
                                                    state = 12;
                                                    returnToSubMenu = false;
                                                    returnToGame = false;
                                                    fading = false;
                                                    dialogShowing = false;
                                                    choiceMenuOpen = false;
                                                    repaint();
                                                    return;
                                                }
                                                showDialog("~\u68a6\u742a\uff1a~\u8fd8\u4e0d\u9519.~\u4f60\u8fd8\u633a\u6709\u54c1\u5473\u7684\u5466.~");
                                                break;
                                            }
                                            showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                            break;
                                        case 9:
                                            if (stamina < 20) {
                                                showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                return;
                                            }
                                            if (money > 80) {
                                                stamina -= 20;
                                                money -= 80;
                                                mengqiAffection += 2;
                                                if (mengqiAffection >= 100) {
                                                    state = 12;
                                                    returnToSubMenu = false;
                                                    returnToGame = false;
                                                    fading = false;
                                                    dialogShowing = false;
                                                    choiceMenuOpen = false;
                                                    repaint();
                                                    return;
                                                }
                                                showDialog("~\u68a6\u742a\uff1a~\u8c22\u8c22\uff01~");
                                                break;
                                            }
                                            showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                            break;
                                        default:
                                            break;
                                    }
                                    break;

                                // Scene 16 affection gains by row: 3, 2, 1, 4, 4, 1, 3, 5, 2, 5.
                                case 16:
                                    switch (selection) {
                                        case 0:
                                            if (stamina > 20) {
                                                stamina -= 20;
                                                zhilingAffection += 3;
                                                if (zhilingAffection >= 100) {
                                                    state = 12;
                                                    returnToSubMenu = false;
                                                    returnToGame = false;
                                                    fading = false;
                                                    dialogShowing = false;
                                                    choiceMenuOpen = false;
                                                    repaint();
                                                    return;
                                                }
                                                showDialog("~\u5fd7\u73b2\uff1a~\u54c8\u54c8\uff0c\u5bf9\u5bf9\uff01~");
                                                break;
                                            }
                                            showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                            break;
                                        case 1:
                                            if (stamina > 20) {
                                                stamina -= 20;
                                                zhilingAffection += 2;
                                                if (zhilingAffection >= 100) {
                                                    state = 12;
                                                    returnToSubMenu = false;
                                                    returnToGame = false;
                                                    fading = false;
                                                    dialogShowing = false;
                                                    choiceMenuOpen = false;
                                                    repaint();
                                                    return;
                                                }
                                                showDialog("~\u5fd7\u73b2\uff1a~\u55ef?\u7136\u540e\u5462?~");
                                                break;
                                            }
                                            showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                            break;
                                        case 2:
                                            if (stamina > 20) {
                                                stamina -= 20;
                                                zhilingAffection++;
                                                if (zhilingAffection >= 100) {
                                                    state = 12;
                                                    returnToSubMenu = false;
                                                    returnToGame = false;
                                                    fading = false;
                                                    dialogShowing = false;
                                                    choiceMenuOpen = false;
                                                    repaint();
                                                    return;
                                                }
                                                showDialog("~\u5fd7\u73b2\uff1a~\u4e0d\u597d\u610f\u601d,~\u6211\u60f3\u53bb\u4e0b\u6d17\u624b\u95f4.~");
                                                break;
                                            }
                                            showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                            break;
                                        case 3:
                                            if (stamina > 20) {
                                                stamina -= 20;
                                                zhilingAffection += 4;
                                                if (zhilingAffection >= 100) {
                                                    state = 12;
                                                    returnToSubMenu = false;
                                                    returnToGame = false;
                                                    fading = false;
                                                    dialogShowing = false;
                                                    choiceMenuOpen = false;
                                                    repaint();
                                                    return;
                                                }
                                                showDialog("~\u5fd7\u73b2\uff1a~\u8ddf\u4f60\u8bf4\u8bdd\u771f\u6709\u8da3.~");
                                                break;
                                            }
                                            showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                            break;
                                        case 4:
                                            if (stamina < 20) {
                                                showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                return;
                                            }
                                            if (money > 20) {
                                                stamina -= 20;
                                                money -= 20;
                                                zhilingAffection += 4;
                                                if (zhilingAffection >= 100) {
                                                    state = 12;
                                                    returnToSubMenu = false;
                                                    returnToGame = false;
                                                    fading = false;
                                                    dialogShowing = false;
                                                    choiceMenuOpen = false;
                                                    repaint();
                                                    return;
                                                }
                                                showDialog("~\u5fd7\u73b2\uff1a~\u8fd8\u4e0d\u9519.~\u4f60\u8fd8\u633a\u6709\u54c1\u5473\u7684\u5466.~");
                                                break;
                                            }
                                            showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                            break;
                                        case 5:
                                            if (stamina < 20) {
                                                showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                return;
                                            }
                                            if (money > 25) {
                                                stamina -= 20;
                                                money -= 25;
                                                zhilingAffection++;
                                                if (zhilingAffection >= 100) {
                                                    state = 12;
                                                    returnToSubMenu = false;
                                                    returnToGame = false;
                                                    fading = false;
                                                    dialogShowing = false;
                                                    choiceMenuOpen = false;
                                                    repaint();
                                                    return;
                                                }
                                                showDialog("~\u5fd7\u73b2\uff1a~\u6211\u4e0d\u8981\u53ef\u4ee5\u5417?~\u5176\u5b9e\u6211\u4e0d\u592a\u559c\u6b22\u8fd9\u4e2a~");
                                                break;
                                            }
                                            showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                            break;
                                        case 6:
                                            if (stamina < 20) {
                                                showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                return;
                                            }
                                            if (money > 35) {
                                                stamina -= 20;
                                                money -= 35;
                                                zhilingAffection += 3;
                                                if (zhilingAffection >= 100) {
                                                    state = 12;
                                                    returnToSubMenu = false;
                                                    returnToGame = false;
                                                    fading = false;
                                                    dialogShowing = false;
                                                    choiceMenuOpen = false;
                                                    repaint();
                                                    return;
                                                }
                                                showDialog("~\u5fd7\u73b2\uff1a~\u8c22\u8c22\uff01~");
                                                break;
                                            }
                                            showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                            break;
                                        case 7:
                                            if (stamina < 20) {
                                                showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                return;
                                            }
                                            if (money > 35) {
                                                stamina -= 20;
                                                money -= 35;
                                                zhilingAffection += 5;
                                                if (zhilingAffection >= 100) {
                                                    state = 12;
                                                    returnToSubMenu = false;
                                                    returnToGame = false;
                                                    fading = false;
                                                    dialogShowing = false;
                                                    choiceMenuOpen = false;
                                                    repaint();
                                                    return;
                                                }
                                                showDialog("~\u5fd7\u73b2\uff1a~\u592a\u597d\u4e86,~\u4f60\u600e\u4e48\u77e5\u9053~\u6211\u559c\u6b22\u8fd9\u4e2a?~\u96be\u9053\u54b1\u4eec~\u5fc3\u5fc3\u76f8\u5370?~\u54c8\u54c8\u54c8\u2026~");
                                                break;
                                            }
                                            showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                            break;
                                        case 8:
                                            if (stamina < 20) {
                                                showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                return;
                                            }
                                            if (money > 40) {
                                                stamina -= 20;
                                                money -= 40;
                                                zhilingAffection += 2;
                                                if (zhilingAffection >= 100) {
                                                    state = 12;
                                                    returnToSubMenu = false;
                                                    returnToGame = false;
                                                    fading = false;
                                                    dialogShowing = false;
                                                    choiceMenuOpen = false;
                                                    repaint();
                                                    return;
                                                }
                                                showDialog("~\u5fd7\u73b2\uff1a~\u8c22\u8c22\uff01~");
                                                break;
                                            }
                                            showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                            break;
                                        case 9:
                                            if (stamina < 20) {
                                                showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                return;
                                            }
                                            if (money > 80) {
                                                stamina -= 20;
                                                money -= 80;
                                                zhilingAffection += 5;
                                                if (zhilingAffection >= 100) {
                                                    state = 12;
                                                    returnToSubMenu = false;
                                                    returnToGame = false;
                                                    fading = false;
                                                    dialogShowing = false;
                                                    choiceMenuOpen = false;
                                                    repaint();
                                                    return;
                                                }
                                                showDialog("~\u5fd7\u73b2\uff1a~\u592a\u597d\u4e86,~\u4f60\u600e\u4e48\u77e5\u9053~\u6211\u559c\u6b22\u8fd9\u4e2a?~\u96be\u9053\u54b1\u4eec~\u5fc3\u5fc3\u76f8\u5370?~\u54c8\u54c8\u54c8\u2026~");
                                                break;
                                            }
                                            showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                            break;
                                        default:
                                            break;
                                    }
                                    break;

                                // Scene 17 applies only while aileAtNetBar is false, and scene 18
                                // only while it is true. Both use the same gains by row: 1, 2, 4,
                                // 1, 2, 5, 1, 3, 4, 4.
                                case 17:
                                    // When the NPC is not in this scene nothing happens; the menu
                                    // can only have opened at hotspot 41 of the scene that holds
                                    // the NPC.
                                    if (!aileAtNetBar) {
                                        switch (selection) {
                                            case 0:
                                                if (stamina > 20) {
                                                    stamina -= 20;
                                                    aileAffection++;
                                                    if (aileAffection >= 100) {
                                                        state = 12;
                                                        returnToSubMenu = false;
                                                        returnToGame = false;
                                                        fading = false;
                                                        dialogShowing = false;
                                                        choiceMenuOpen = false;
                                                        repaint();
                                                        return;
                                                    }
                                                    showDialog("~\u827e\u4e3d\uff1a~\u4e0d\u597d\u610f\u601d,~\u6211\u60f3\u53bb\u4e0b\u6d17\u624b\u95f4.~");
                                                    break;
                                                }
                                                showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                break;
                                            case 1:
                                                if (stamina > 20) {
                                                    stamina -= 20;
                                                    aileAffection += 2;
                                                    if (aileAffection >= 100) {
                                                        state = 12;
                                                        returnToSubMenu = false;
                                                        returnToGame = false;
                                                        fading = false;
                                                        dialogShowing = false;
                                                        choiceMenuOpen = false;
                                                        repaint();
                                                        return;
                                                    }
                                                    showDialog("~\u827e\u4e3d\uff1a~\u55ef?\u7136\u540e\u5462?~");
                                                    break;
                                                }
                                                showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                break;
                                            case 2:
                                                if (stamina > 20) {
                                                    stamina -= 20;
                                                    aileAffection += 4;
                                                    if (aileAffection >= 100) {
                                                        state = 12;
                                                        returnToSubMenu = false;
                                                        returnToGame = false;
                                                        fading = false;
                                                        dialogShowing = false;
                                                        choiceMenuOpen = false;
                                                        repaint();
                                                        return;
                                                    }
                                                    showDialog("~\u827e\u4e3d\uff1a~\u8ddf\u4f60\u8bf4\u8bdd\u771f\u6709\u8da3.~");
                                                    break;
                                                }
                                                showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                break;
                                            case 3:
                                                if (stamina > 20) {
                                                    stamina -= 20;
                                                    aileAffection++;
                                                    if (aileAffection >= 100) {
                                                        state = 12;
                                                        returnToSubMenu = false;
                                                        returnToGame = false;
                                                        fading = false;
                                                        dialogShowing = false;
                                                        choiceMenuOpen = false;
                                                        repaint();
                                                        return;
                                                    }
                                                    showDialog("~\u827e\u4e3d\uff1a~\u4e0d\u597d\u610f\u601d,~\u6211\u60f3\u53bb\u4e0b\u6d17\u624b\u95f4.~");
                                                    break;
                                                }
                                                showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                break;
                                            case 4:
                                                if (stamina < 20) {
                                                    showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                    return;
                                                }
                                                if (money > 20) {
                                                    stamina -= 20;
                                                    money -= 20;
                                                    aileAffection += 2;
                                                    if (aileAffection >= 100) {
                                                        state = 12;
                                                        returnToSubMenu = false;
                                                        returnToGame = false;
                                                        fading = false;
                                                        dialogShowing = false;
                                                        choiceMenuOpen = false;
                                                        repaint();
                                                        return;
                                                    }
                                                    showDialog("~\u827e\u4e3d\uff1a~\u8c22\u8c22\uff01~");
                                                    break;
                                                }
                                                showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                                break;
                                            case 5:
                                                if (stamina < 20) {
                                                    showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                    return;
                                                }
                                                if (money > 25) {
                                                    stamina -= 20;
                                                    money -= 25;
                                                    aileAffection += 5;
                                                    if (aileAffection >= 100) {
                                                        state = 12;
                                                        returnToSubMenu = false;
                                                        returnToGame = false;
                                                        fading = false;
                                                        dialogShowing = false;
                                                        choiceMenuOpen = false;
                                                        repaint();
                                                        return;
                                                    }
                                                    showDialog("~\u827e\u4e3d\uff1a~\u592a\u597d\u4e86,~\u4f60\u600e\u4e48\u77e5\u9053~\u6211\u559c\u6b22\u8fd9\u4e2a?~\u96be\u9053\u54b1\u4eec~\u5fc3\u5fc3\u76f8\u5370?~\u54c8\u54c8\u54c8\u2026~");
                                                    break;
                                                }
                                                showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                                break;
                                            case 6:
                                                if (stamina < 20) {
                                                    showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                    return;
                                                }
                                                if (money > 35) {
                                                    stamina -= 20;
                                                    money -= 35;
                                                    aileAffection++;
                                                    if (aileAffection >= 100) {
                                                        state = 12;
                                                        returnToSubMenu = false;
                                                        returnToGame = false;
                                                        fading = false;
                                                        dialogShowing = false;
                                                        choiceMenuOpen = false;
                                                        repaint();
                                                        return;
                                                    }
                                                    showDialog("~\u827e\u4e3d\uff1a~\u6211\u4e0d\u8981\u53ef\u4ee5\u5417?~\u5176\u5b9e\u6211\u4e0d\u592a\u559c\u6b22\u8fd9\u4e2a~");
                                                    break;
                                                }
                                                showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                                break;
                                            case 7:
                                                if (stamina < 20) {
                                                    showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                    return;
                                                }
                                                if (money > 35) {
                                                    stamina -= 20;
                                                    money -= 35;
                                                    aileAffection += 3;
                                                    if (aileAffection >= 100) {
                                                        state = 12;
                                                        returnToSubMenu = false;
                                                        returnToGame = false;
                                                        fading = false;
                                                        dialogShowing = false;
                                                        choiceMenuOpen = false;
                                                        repaint();
                                                        return;
                                                    }
                                                    showDialog("~\u827e\u4e3d\uff1a~\u8c22\u8c22\uff01~");
                                                    break;
                                                }
                                                showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                                break;
                                            case 8:
                                                if (stamina < 20) {
                                                    showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                    return;
                                                }
                                                if (money > 40) {
                                                    stamina -= 20;
                                                    money -= 40;
                                                    aileAffection += 4;
                                                    if (aileAffection >= 100) {
                                                        state = 12;
                                                        returnToSubMenu = false;
                                                        returnToGame = false;
                                                        fading = false;
                                                        dialogShowing = false;
                                                        choiceMenuOpen = false;
                                                        repaint();
                                                        return;
                                                    }
                                                    showDialog("~\u827e\u4e3d\uff1a~\u8fd8\u4e0d\u9519.~\u4f60\u8fd8\u633a\u6709\u54c1\u5473\u7684\u5466.~");
                                                    break;
                                                }
                                                showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                                break;
                                            case 9:
                                                if (stamina < 20) {
                                                    showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                    return;
                                                }
                                                if (money > 80) {
                                                    stamina -= 20;
                                                    money -= 80;
                                                    aileAffection += 4;
                                                    if (aileAffection >= 100) {
                                                        state = 12;
                                                        returnToSubMenu = false;
                                                        returnToGame = false;
                                                        fading = false;
                                                        dialogShowing = false;
                                                        choiceMenuOpen = false;
                                                        repaint();
                                                        return;
                                                    }
                                                    showDialog("~\u827e\u4e3d\uff1a~\u8fd8\u4e0d\u9519.~\u4f60\u8fd8\u633a\u6709\u54c1\u5473\u7684\u5466.~");
                                                    break;
                                                }
                                                showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    break;

                                // Copy of the scene 17 block for when the NPC is in scene 18;
                                // tuning one requires the same change in the other.
                                case 18:
                                    if (aileAtNetBar) {
                                        switch (selection) {
                                            case 0:
                                                if (stamina > 20) {
                                                    stamina -= 20;
                                                    aileAffection++;
                                                    if (aileAffection >= 100) {
                                                        state = 12;
                                                        returnToSubMenu = false;
                                                        returnToGame = false;
                                                        fading = false;
                                                        dialogShowing = false;
                                                        choiceMenuOpen = false;
                                                        repaint();
                                                        return;
                                                    }
                                                    showDialog("~\u827e\u4e3d\uff1a~\u4e0d\u597d\u610f\u601d,~\u6211\u60f3\u53bb\u4e0b\u6d17\u624b\u95f4.~");
                                                    break;
                                                }
                                                showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                break;
                                            case 1:
                                                if (stamina > 20) {
                                                    stamina -= 20;
                                                    aileAffection += 2;
                                                    if (aileAffection >= 100) {
                                                        state = 12;
                                                        returnToSubMenu = false;
                                                        returnToGame = false;
                                                        fading = false;
                                                        dialogShowing = false;
                                                        choiceMenuOpen = false;
                                                        repaint();
                                                        return;
                                                    }
                                                    showDialog("~\u827e\u4e3d\uff1a~\u55ef?\u7136\u540e\u5462?~");
                                                    break;
                                                }
                                                showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                break;
                                            case 2:
                                                if (stamina > 20) {
                                                    stamina -= 20;
                                                    aileAffection += 4;
                                                    if (aileAffection >= 100) {
                                                        state = 12;
                                                        returnToSubMenu = false;
                                                        returnToGame = false;
                                                        fading = false;
                                                        dialogShowing = false;
                                                        choiceMenuOpen = false;
                                                        repaint();
                                                        return;
                                                    }
                                                    showDialog("~\u827e\u4e3d\uff1a~\u8ddf\u4f60\u8bf4\u8bdd\u771f\u6709\u8da3.~");
                                                    break;
                                                }
                                                showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                break;
                                            case 3:
                                                if (stamina > 20) {
                                                    stamina -= 20;
                                                    aileAffection++;
                                                    if (aileAffection >= 100) {
                                                        state = 12;
                                                        returnToSubMenu = false;
                                                        returnToGame = false;
                                                        fading = false;
                                                        dialogShowing = false;
                                                        choiceMenuOpen = false;
                                                        repaint();
                                                        return;
                                                    }
                                                    showDialog("~\u827e\u4e3d\uff1a~\u4e0d\u597d\u610f\u601d,~\u6211\u60f3\u53bb\u4e0b\u6d17\u624b\u95f4.~");
                                                    break;
                                                }
                                                showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                break;
                                            case 4:
                                                if (stamina < 20) {
                                                    showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                    return;
                                                }
                                                if (money > 20) {
                                                    stamina -= 20;
                                                    money -= 20;
                                                    aileAffection += 2;
                                                    if (aileAffection >= 100) {
                                                        state = 12;
                                                        returnToSubMenu = false;
                                                        returnToGame = false;
                                                        fading = false;
                                                        dialogShowing = false;
                                                        choiceMenuOpen = false;
                                                        repaint();
                                                        return;
                                                    }
                                                    showDialog("~\u827e\u4e3d\uff1a~\u8c22\u8c22\uff01~");
                                                    break;
                                                }
                                                showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                                break;
                                            case 5:
                                                if (stamina < 20) {
                                                    showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                    return;
                                                }
                                                if (money > 25) {
                                                    stamina -= 20;
                                                    money -= 25;
                                                    aileAffection += 5;
                                                    if (aileAffection >= 100) {
                                                        state = 12;
                                                        returnToSubMenu = false;
                                                        returnToGame = false;
                                                        fading = false;
                                                        dialogShowing = false;
                                                        choiceMenuOpen = false;
                                                        repaint();
                                                        return;
                                                    }
                                                    showDialog("~\u827e\u4e3d\uff1a~\u592a\u597d\u4e86,~\u4f60\u600e\u4e48\u77e5\u9053~\u6211\u559c\u6b22\u8fd9\u4e2a?~\u96be\u9053\u54b1\u4eec~\u5fc3\u5fc3\u76f8\u5370?~\u54c8\u54c8\u54c8\u2026~");
                                                    break;
                                                }
                                                showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                                break;
                                            case 6:
                                                if (stamina < 20) {
                                                    showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                    return;
                                                }
                                                if (money > 35) {
                                                    stamina -= 20;
                                                    money -= 35;
                                                    aileAffection++;
                                                    if (aileAffection >= 100) {
                                                        state = 12;
                                                        returnToSubMenu = false;
                                                        returnToGame = false;
                                                        fading = false;
                                                        dialogShowing = false;
                                                        choiceMenuOpen = false;
                                                        repaint();
                                                        return;
                                                    }
                                                    showDialog("~\u827e\u4e3d\uff1a~\u6211\u4e0d\u8981\u53ef\u4ee5\u5417?~\u5176\u5b9e\u6211\u4e0d\u592a\u559c\u6b22\u8fd9\u4e2a~");
                                                    break;
                                                }
                                                showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                                break;
                                            case 7:
                                                if (stamina < 20) {
                                                    showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                    return;
                                                }
                                                if (money > 35) {
                                                    stamina -= 20;
                                                    money -= 35;
                                                    aileAffection += 3;
                                                    if (aileAffection >= 100) {
                                                        state = 12;
                                                        returnToSubMenu = false;
                                                        returnToGame = false;
                                                        fading = false;
                                                        dialogShowing = false;
                                                        choiceMenuOpen = false;
                                                        repaint();
                                                        return;
                                                    }
                                                    showDialog("~\u827e\u4e3d\uff1a~\u8c22\u8c22\uff01~");
                                                    break;
                                                }
                                                showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                                break;
                                            case 8:
                                                if (stamina < 20) {
                                                    showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                    return;
                                                }
                                                if (money > 40) {
                                                    stamina -= 20;
                                                    money -= 40;
                                                    aileAffection += 4;
                                                    if (aileAffection >= 100) {
                                                        state = 12;
                                                        returnToSubMenu = false;
                                                        returnToGame = false;
                                                        fading = false;
                                                        dialogShowing = false;
                                                        choiceMenuOpen = false;
                                                        repaint();
                                                        return;
                                                    }
                                                    showDialog("~\u827e\u4e3d\uff1a~\u8fd8\u4e0d\u9519.~\u4f60\u8fd8\u633a\u6709\u54c1\u5473\u7684\u5466.~");
                                                    break;
                                                }
                                                showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                                break;
                                            case 9:
                                                if (stamina < 20) {
                                                    showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                                    return;
                                                }
                                                if (money > 80) {
                                                    stamina -= 20;
                                                    money -= 80;
                                                    aileAffection += 4;
                                                    if (aileAffection >= 100) {
                                                        state = 12;
                                                        returnToSubMenu = false;
                                                        returnToGame = false;
                                                        fading = false;
                                                        dialogShowing = false;
                                                        choiceMenuOpen = false;
                                                        repaint();
                                                        return;
                                                    }
                                                    showDialog("~\u827e\u4e3d\uff1a~\u8fd8\u4e0d\u9519.~\u4f60\u8fd8\u633a\u6709\u54c1\u5473\u7684\u5466.~");
                                                    break;
                                                }
                                                showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    break;

                                default:
                                    break;
                            }
                            // Returning here stops the left soft key from also being handled as a
                            // game action while the menu is open.
                            return;
                        }
                        // Outside the menu the left soft key opens the pause menu, except while a
                        // dialog is up; the pause menu will come back to the scene.
                        if (!dialogShowing) {
                            returnToSubMenu = false;
                            returnToGame = true;
                            state = 7;
                        }
                        break;
                    // From the map: pause menu with return to the map. A save made there records
                    // the map as the state to resume in.
                    case 4:
                        selection = 0;
                        returnToSubMenu = true;
                        returnToGame = false;
                        state = 7;
                        break;
                    // From the minigame, both flags are cleared so the pause menu returns to state
                    // 6; power and chargeReleased are kept.
                    case 6:
                        returnToSubMenu = false;
                        returnToGame = false;
                        state = 7;
                        break;
                    // Same actions as FIRE on the pause menu further down; both copies need the
                    // same changes.
                    case 7:
                        switch (selection) {
                            case 0:
                                state = 3;
                                break;
                            case 1:
                                // Resume: back to whichever screen the return flags name.
                                if (returnToSubMenu) {
                                    state = 4;
                                } else if (returnToGame) {
                                    state = 2;
                                } else {
                                    state = 6;
                                }
                                break;
                            case 2:
                                //保存游戏
                                saveGame();
                                // After saving, the game resumes as with row 1, and selection is
                                // cleared for the next visit.
                                selection = 0;
                                if (returnToSubMenu) {
                                    state = 4;
                                } else if (returnToGame) {
                                    state = 2;
                                } else {
                                    state = 6;
                                }
                                break;
                            case 3:
                                // Sound toggles in place; the menu stays open and its on/off text
                                // changes on the next frame.
                                GameMidlet.soundEnabled = !GameMidlet.soundEnabled;
                                break;
                            case 4:
                                //回主菜单
                                systemImage = null;
                                // Back to the main menu: drops the play images and the scene
                                // picture, collects garbage, reloads the menu pictures and resets
                                // hotspot to 0.
                                heroImage = null;
                                mapImage = null;
                                gameBackImage = null;
                                sceneImage = null;
                                System.gc();
                                hotspot = 0;
                                fading = false;
                                returnToSubMenu = false;
                                returnToGame = false;
                                flashImage = loadImage("flash");
                                menuLetterImage = loadImage("menu_letter");
                                personImage = loadImage("person");
                                state = 9;
                                mainMenuIndex = 0;
                                selection = 0;
                                mainMenuActive = true;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 9:
                        // Main-menu actions, the same as FIRE on the main menu. Rows 0 and 1 enter
                        // the loader (state 0) with continueGame false or true, rows 2-4 open a
                        // submenu by storing its id in selection, and row 5 ends the application.
                        if (mainMenuActive) {
                            switch (mainMenuIndex) {
                                case 0:
                                    state = 0;
                                    GameMidlet.continueGame = false;
                                    break;
                                case 1:
                                    state = 0;
                                    mainMenuIndex = 0;
                                    GameMidlet.continueGame = true;
                                    break;
                                case 2:
                                    mainMenuActive = false;
                                    selection = 2;
                                    break;
                                case 3:
                                    mainMenuActive = false;
                                    selection = 3;
                                    break;
                                case 4:
                                    mainMenuActive = false;
                                    selection = 4;
                                    break;
                                // Exit: the midlet reports itself destroyed and its destroyApp
                                // runs.
                                case 5:
                                    midlet.notifyDestroyed();
                                    midlet.destroyApp(true);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }
                        // In a submenu the left soft key, like the right one and FIRE, goes back
                        // to the main menu at row 0.
                        switch (selection) {
                            case 2:
                                mainMenuActive = true;
                                mainMenuIndex = 0;
                                selection = 0;
                                break;
                            case 3:
                                mainMenuActive = true;
                                mainMenuIndex = 0;
                                selection = 0;
                                break;
                            case 4:
                                mainMenuActive = true;
                                mainMenuIndex = 0;
                                selection = 0;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Ending screen: frees the play images, clears the overlays and selection,
                    // reloads the menu pictures and returns to the main menu.
                    case 12:
                        systemImage = null;
                        heroImage = null;
                        mapImage = null;
                        gameBackImage = null;
                        sceneImage = null;
                        System.gc();
                        returnToSubMenu = false;
                        returnToGame = false;
                        dialogShowing = false;
                        selection = 0;
                        flashImage = loadImage("flash");
                        menuLetterImage = loadImage("menu_letter");
                        personImage = loadImage("person");
                        state = 9;
                        mainMenuIndex = 0;
                        mainMenuActive = true;
                        break;
                    default:
                        break;
                }
            }

            if (keyCode == -7) {
                // Set on every right-soft-key press in any state; only the minigame reads it, and
                // keyReleased clears it.
                charging = true;
                switch (state) {
                    // Closes the conversation menu without choosing; coming back to the NPC spot
                    // reopens it after the greeting.
                    case 2:
                        if (choiceMenuOpen) {
                            choiceMenuOpen = false;
                            selection = 0;
                        }
                        break;
                    // Back from character info to the pause menu at row 0.
                    case 3:
                        selection = 0;
                        state = 7;
                        break;
                    case 6:
                        // Pays out only after release; pressing before that just starts or
                        // continues charging. Power 27 falls in the band below 33 and pays 30,
                        // while power 70 pays 5. Play then returns to the scene with the health
                        // icon shown for 40 frames and the minigame reset.
                        if (chargeReleased) {
                            if (power < 11) {
                                money += 10;
                            } else if (power < 22) {
                                money += 20;
                            } else if (power < 33) {
                                money += 30;
                            } else if (power < 44) {
                                money += 40;
                            } else if (power < 55) {
                                money += 50;
                            } else if (power < 66) {
                                money += 60;
                            } else {
                                // Power of 66 or more pays only 5; the highest payout, 60, is for
                                // 55-65.
                                money += 5;
                            }
                            // The health icon is raised but no stat changes; only money increases.
                            healthIcon = true;
                            effectTimer = 40;
                            chargeReleased = false;
                            power = 0;
                            state = 2;
                            return;
                        }
                        break;
                    // Back out of the pause menu to the screen it came from.
                    case 7:
                        selection = 0;
                        if (returnToSubMenu) {
                            state = 4;
                        } else if (returnToGame) {
                            state = 2;
                        } else {
                            state = 6;
                        }
                        break;
                    case 9:
                        switch (selection) {
                            case 2:
                                mainMenuActive = true;
                                mainMenuIndex = 0;
                                selection = 0;
                                break;
                            case 3:
                                mainMenuActive = true;
                                mainMenuIndex = 0;
                                selection = 0;
                                break;
                            case 4:
                                mainMenuActive = true;
                                mainMenuIndex = 0;
                                selection = 0;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }

            // Arrow and fire handling. The soft-key passes above have already run for this press
            // and may have changed state.
            int gameAction = getGameAction(keyCode);

            switch (gameAction) {
                // UP in the conversation menu moves the cursor with wrap-around. In a scene it
                // walks the hero to the hotspot above the current one, and on the map it moves to
                // the location above. In the pause menu it moves the cursor, and in settings or
                // help it toggles sound or scrolls.
                case UP:
                    switch (state) {
                        case 2:
                            // While the menu is open the arrows move only the cursor; the tier
                            // that passes decides how many rows exist.
                            if (choiceMenuOpen) {
                                switch (scene) {
                                    case 14:
                                        if (health > 65 && charm > 45) {
                                            // Wraps from 0 to the last row of the tier the stats
                                            // allow, 9 for the long menu and 3 for the short; the
                                            // tests match drawChoices.
                                            if (selection < 1) {
                                                selection = 9;
                                            } else {
                                                selection--;
                                            }
                                            return;
                                        }
                                        if (health > 38 && charm > 22) {
                                            if (selection < 1) {
                                                selection = 3;
                                            } else {
                                                selection--;
                                            }
                                            return;
                                        }
                                        break;
                                    case 16:
                                        if (knowledge > 40 && charm > 60) {
                                            if (selection < 1) {
                                                selection = 9;
                                            } else {
                                                selection--;
                                            }
                                            return;
                                        }
                                        if (knowledge > 19 && charm > 34) {
                                            if (selection < 1) {
                                                selection = 3;
                                            } else {
                                                selection--;
                                            }
                                            return;
                                        }
                                        break;
                                    case 17:
                                        if (!aileAtNetBar) {
                                            if (health > 42 && knowledge > 70) {
                                                if (selection < 1) {
                                                    selection = 9;
                                                } else {
                                                    selection--;
                                                }
                                                return;
                                            }
                                            if (health > 18 && charm > 40) {
                                                if (selection < 1) {
                                                    selection = 3;
                                                } else {
                                                    selection--;
                                                }
                                                return;
                                            }
                                        }
                                        break;
                                    case 18:
                                        if (aileAtNetBar) {
                                            if (health > 42 && knowledge > 70) {
                                                if (selection < 1) {
                                                    selection = 9;
                                                } else {
                                                    selection--;
                                                }
                                                return;
                                            }
                                            if (health > 18 && charm > 40) {
                                                if (selection < 1) {
                                                    selection = 3;
                                                } else {
                                                    selection--;
                                                }
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // While the menu is open, UP never reaches the walking code.
                                return;
                            }
                            // Facing up uses frames 3-5.
                            heroDirection = 1;
                            heroFrame = 3;
                            // Walking in scenes follows a fixed graph of hotspots. An arrow from a
                            // given hotspot jumps the hero to fixed coordinates, sets the new
                            // hotspot and asks about its action with a one-page dialog. A key with
                            // no link from the current hotspot only turns the hero.
                            switch (scene) {
                                case 14:
                                    // Scene 14: the exit 32 leads up to exercise 35, which leads
                                    // up to the NPC spot 41. There the greeting depends on health
                                    // and charm, and when it ends drawDialog may open the menu.
                                    switch (hotspot) {
                                        case 32:
                                            heroX = 98;
                                            heroY = 99;
                                            hotspot = 35;
                                            showDialog("~\u8fd0\u52a8\uff1f~");
                                            break;
                                        case 35:
                                            heroX = 108;
                                            heroY = 20;
                                            hotspot = 41;
                                            // The greeting tiers use the same tests as drawChoices
                                            // for this scene, so the greeting matches the menu
                                            // that follows.
                                            if (health > 65 && charm > 45) {
                                                showDialog("~\u68a6\u742a\uff1a~\u54b1\u4eec\u6765\u6bd4\u8d5b\u8dd1\u6b65\u5427,~\u4f60\u8f93\u4e86\u8bf7\u6211\u5403\u996d,~\u6211\u8f93\u4e86\u8bf7\u4f60\u5403\u996d\u2026~");
                                                break;
                                            }
                                            if (health > 38 && charm > 22) {
                                                showDialog("~\u68a6\u742a\uff1a~\u4f60\u662f\u8fd9\u91cc\u8dd1\u6b65~\u6700\u5feb\u7684\u4eba!~");
                                                break;
                                            }
                                            showDialog("~\u68a6\u742a\uff1a~\u4f60\u53bb\u73a9\u513f\u90a3\u8fb9\u7684~\u5c0f\u54d1\u94c3\u5427,~\u8fd9\u91cc\u662f\u7ed9\u5927\u529b\u58eb\u7528\u7684.~");
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                // Home (scene 15): from the exit 32 up to the eating spot 31, and
                                // from the TV spot 33 up to the bed 30.
                                case 15:
                                    switch (hotspot) {
                                        case 32:
                                            heroX = 50;
                                            heroY = 50;
                                            hotspot = 31;
                                            showDialog("~\u5403\u996d\uff1f~");
                                            break;
                                        case 33:
                                            heroX = 109;
                                            heroY = 74;
                                            hotspot = 30;
                                            showDialog("~\u7761\u89c9\uff1f~");
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                // Scene 16: from the exit straight up to the NPC.
                                case 16:
                                    switch (hotspot) {
                                        case 32:
                                            heroX = 42;
                                            heroY = 58;
                                            hotspot = 41;
                                            if (knowledge > 40 && charm > 60) {
                                                showDialog("~\u5fd7\u73b2\uff1a~\u54c8\u54c8\u2026~\u4f60\u90a3\u4e2a\u7b11\u8bdd\u53ef\u4ee5~\u518d\u8bb2\u4e00\u904d\u5417?~\u6211\u4eca\u5929\u53ea\u966a\u4f60\u597d\u5417?~");
                                                break;
                                            }
                                            if (knowledge > 19 && charm > 34) {
                                                showDialog("~\u5fd7\u73b2\uff1a~\u63a5\u89e6\u591a\u4e86\u624d\u53d1\u73b0~\u4f60\u6709\u5f88\u591a\u4f18\u70b9\u5462,~\u800c\u4e14\u4f60\u5f88\u5e7d\u9ed8\u54e6\u2026~");
                                                break;
                                            }
                                            showDialog("~\u5fd7\u73b2\uff1a~\u4f60\u597d\u53e4\u677f\u5466!~\u548c\u8fd9\u91cc\u7684\u6c14\u6c1b~\u53ef\u4e0d\u642d\u8c03\u554a!~");
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                // Scene 17: up from the exit reaches the NPC when it is here.
                                case 17:
                                    switch (hotspot) {
                                        case 32:
                                            if (!aileAtNetBar) {
                                                heroX = 33;
                                                heroY = 85;
                                                hotspot = 41;
                                                if (health > 42 && knowledge > 70) {
                                                    showDialog("~\u827e\u4e3d\uff1a~\u8bf7\u6211\u559d\u676f\u9152\u5427.~\u54b1\u4eec\u6162\u6162\u804a\u2026~");
                                                    break;
                                                }
                                                if (health > 18 && knowledge > 40) {
                                                    showDialog("~\u827e\u4e3d\uff1a~*^&^%$#\u2026~\u8fd9\u662f\u62c9\u4e01\u8bed,~\u6211\u53ef\u4ee5\u6559\u4f60,~\u4f60\u6709\u8fd9\u4e2a\u5929\u8d4b\u7684,~\u6211\u770b\u5f97\u51fa\u6765.~");
                                                    break;
                                                }
                                                showDialog("~\u827e\u4e3d\uff1a~\u4f60\u61c2\u7684\u4e1c\u897f\u8fd8\u771f\u2026~\u4e0d\u591f\u591a\u54ce!~\u4ee5\u540e\u5c11\u6ce1\u70b9\u5427,~\u591a\u8bfb\u8bfb\u4e66.~");
                                                break;
                                            }
                                            // Without the NPC here, the upper spot is the game
                                            // spot 37, whose blackout leads to the minigame.
                                            heroX = 111;
                                            heroY = 70;
                                            hotspot = 37;
                                            showDialog("~\u6e38\u620f\uff1f~");
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                // Scene 18: from the online spot 34 up to the NPC when present,
                                // otherwise up to the exit 32.
                                case 18:
                                    switch (hotspot) {
                                        case 34:
                                            if (aileAtNetBar) {
                                                heroX = 94;
                                                heroY = 82;
                                                hotspot = 41;
                                                if (health > 42 && knowledge > 70) {
                                                    showDialog("~\u827e\u4e3d\uff1a~\u8bf7\u6211\u559d\u676f\u9152\u5427.~\u54b1\u4eec\u6162\u6162\u804a\u2026~");
                                                    break;
                                                }
                                                if (health > 18 && knowledge > 40) {
                                                    showDialog("~\u827e\u4e3d\uff1a~*^&^%$#\u2026~\u8fd9\u662f\u62c9\u4e01\u8bed,~\u6211\u53ef\u4ee5\u6559\u4f60,~\u4f60\u6709\u8fd9\u4e2a\u5929\u8d4b\u7684,~\u6211\u770b\u5f97\u51fa\u6765.~");
                                                    break;
                                                }
                                                showDialog("~\u827e\u4e3d\uff1a~\u4f60\u61c2\u7684\u4e1c\u897f\u8fd8\u771f\u2026~\u4e0d\u591f\u591a\u54ce!~\u4ee5\u540e\u5c11\u6ce1\u70b9\u5427,~\u591a\u8bfb\u8bfb\u4e66.~");
                                                break;
                                            }
                                            heroX = 127;
                                            heroY = 34;
                                            hotspot = 32;
                                            showDialog("~\u79bb\u5f00\uff1f~");
                                            break;
                                        // From the NPC spot, UP goes to the exit.
                                        case 41:
                                            heroX = 127;
                                            heroY = 34;
                                            hotspot = 32;
                                            showDialog("~\u79bb\u5f00\uff1f~");
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;

                        // On the map, the scene field doubles as the current location. Each arrow
                        // from certain locations picks a neighbour and places the hero on its map
                        // coordinates, and FIRE then enters it. UP links 14 to 18 and 17 to 16.
                        case 4:
                            heroDirection = 1;
                            heroFrame = 3;
                            // Other locations have no UP neighbour; the press only turns the hero.
                            switch (scene) {
                                case 14:
                                    scene = 18;
                                    showDialog("~\u7f51\u5427~");
                                    heroX = 92;
                                    heroY = 60;
                                    break;
                                case 17:
                                    scene = 16;
                                    showDialog("~\u9177\u5427~");
                                    heroX = 150;
                                    heroY = 28;
                                    break;
                                default:
                                    break;
                            }
                            break;

                        // Pause-menu cursor, wrapping from 0 to 4.
                        case 7:
                            selection--;
                            if (selection < 0) {
                                selection = 4;
                            }
                            break;

                        // In settings both UP and DOWN toggle sound; in help UP scrolls back,
                        // stopping at 0.
                        case 9:
                            if (!mainMenuActive) {
                                if (selection == 2) {
                                    GameMidlet.soundEnabled = !GameMidlet.soundEnabled;
                                    break;
                                }
                                // helpScroll is a byte; the test holds it at 0.
                                if (selection == 3) {
                                    helpScroll--;
                                    if (helpScroll < 0) {
                                        helpScroll = 0;
                                    }
                                }
                            }
                            break;

                        default:
                            break;
                    }
                    return;

                case LEFT:
                    // Walking and tab changes are locked while the menu is open; the menu has no
                    // horizontal movement.
                    if (choiceMenuOpen) {
                        return;
                    }
                    switch (state) {
                        // Horizontal walking also resets selection, so a menu opened later starts
                        // at row 0.
                        case 2:
                            heroDirection = 3;
                            heroFrame = 9;
                            selection = 0;
                            // LEFT links: at home 30 to 31 and 33 to 32; in scene 16 from the
                            // dance spot 36 to the NPC; in scene 17 from the game spot 37 to the
                            // NPC, only when it is present.
                            switch (scene) {
                                case 15:
                                    switch (hotspot) {
                                        case 30:
                                            heroX = 50;
                                            heroY = 50;
                                            hotspot = 31;
                                            showDialog("~\u5403\u996d\uff1f~");
                                            break;
                                        case 33:
                                            heroX = 17;
                                            heroY = 145;
                                            hotspot = 32;
                                            showDialog("~\u79bb\u5f00\uff1f~");
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 16:
                                    switch (hotspot) {
                                        case 36:
                                            heroX = 42;
                                            heroY = 58;
                                            hotspot = 41;
                                            if (knowledge > 40 && charm > 60) {
                                                showDialog("~\u5fd7\u73b2\uff1a~\u54c8\u54c8\u2026~\u4f60\u90a3\u4e2a\u7b11\u8bdd\u53ef\u4ee5~\u518d\u8bb2\u4e00\u904d\u5417?~\u6211\u4eca\u5929\u53ea\u966a\u4f60\u597d\u5417?~");
                                                break;
                                            }
                                            if (knowledge > 19 && charm > 34) {
                                                showDialog("~\u5fd7\u73b2\uff1a~\u63a5\u89e6\u591a\u4e86\u624d\u53d1\u73b0~\u4f60\u6709\u5f88\u591a\u4f18\u70b9\u5462,~\u800c\u4e14\u4f60\u5f88\u5e7d\u9ed8\u54e6\u2026~");
                                                break;
                                            }
                                            showDialog("~\u5fd7\u73b2\uff1a~\u4f60\u597d\u53e4\u677f\u5466!~\u548c\u8fd9\u91cc\u7684\u6c14\u6c1b~\u53ef\u4e0d\u642d\u8c03\u554a!~");
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 17:
                                    switch (hotspot) {
                                        case 37:
                                            if (!aileAtNetBar) {
                                                heroX = 33;
                                                heroY = 85;
                                                hotspot = 41;
                                                if (health > 42 && knowledge > 70) {
                                                    showDialog("~\u827e\u4e3d\uff1a~\u8bf7\u6211\u559d\u676f\u9152\u5427.~\u54b1\u4eec\u6162\u6162\u804a\u2026~");
                                                } else if (health > 18 && knowledge > 40) {
                                                    showDialog("~\u827e\u4e3d\uff1a~*^&^%$#\u2026~\u8fd9\u662f\u62c9\u4e01\u8bed,~\u6211\u53ef\u4ee5\u6559\u4f60,~\u4f60\u6709\u8fd9\u4e2a\u5929\u8d4b\u7684,~\u6211\u770b\u5f97\u51fa\u6765.~");
                                                } else {
                                                    showDialog("~\u827e\u4e3d\uff1a~\u4f60\u61c2\u7684\u4e1c\u897f\u8fd8\u771f\u2026~\u4e0d\u591f\u591a\u54ce!~\u4ee5\u540e\u5c11\u6ce1\u70b9\u5427,~\u591a\u8bfb\u8bfb\u4e66.~");
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;

                        // Tabs wrap from 0 to 3. Tabs 1-3 rebuild their description from scratch
                        // with the current affection appended, because drawCharacterInfo only
                        // reads infoText.
                        case 3: //人物信息
                            if (selection < 1) {
                                selection = 3;
                            } else {
                                selection--;
                            }
                            // Tab 0 shows the stats straight from the fields and needs no text.
                            switch (selection) {
                                case 1:
                                    infoText.delete(0, infoText.length());
                                    infoText.append("\u827e\u4e3d\u624d\u534e\u578b\uff0c\u5145\u6ee1\u827a\u672f\u5929\u5206\u548c\u8bed\u8a00\u5929\u5206\uff0c\u4ea6\u5177\u6709\u9ad8\u8d35\u7684\u6c14\u8d28\uff0c\u77e5\u8bc6\u4e30\u5bcc\u3002\u5bf9\u7406\u60f3\u597d\u611f\u5ea6\uff1a" + aileAffection);
                                    break;
                                case 2:
                                    infoText.delete(0, infoText.length());
                                    infoText.append("\u5fd7\u73b2\u6d6a\u6f2b\u578b\uff0c\u5979\u7684\u4e2a\u6027\u4e0d\u4f46\u6e29\u5a49\u6d6a\u6f2b\uff0c\u611f\u60c5\u4e30\u5bcc\uff0c\u66f4\u662f\u591a\u6101\u5584\u611f\u3002\u800c\u4e14\u4e3a\u4eba\u5341\u5206\u654f\u611f\uff0c\u61c2\u5f97\u5bdf\u989c\u89c2\u8272\uff0c\u5f88\u5584\u89e3\u4eba\u610f\u3002\u5bf9\u7406\u60f3\u597d\u611f\u5ea6\uff1a" + zhilingAffection);
                                    break;
                                case 3:
                                    infoText.delete(0, infoText.length());
                                    infoText.append("\u68a6\u742a\u6d3b\u529b\u578b\uff0c\u65f6\u523b\u6563\u53d1\u671d\u6c14\u6d3b\u529b\uff0c\u4e0d\u8bba\u53bb\u5230\u54ea\u91cc\uff0c\u90fd\u4f1a\u53d7\u6b22\u8fce\uff0c\u6210\u4e3a\u4f17\u4eba\u7126\u70b9\uff0c\u662f\u4e2a\u767e\u5206\u767e\u4eba\u6c14\u738b\u3002\u5bf9\u7406\u60f3\u597d\u611f\u5ea6\uff1a" + mengqiAffection);
                                    break;
                                default:
                                    break;
                            }
                            break;

                        // LEFT links on the map: 16 to 18, 17 to 14, 18 to 15.
                        case 4:
                            heroDirection = 3;
                            heroFrame = 9;
                            switch (scene) {
                                case 16:
                                    scene = 18;
                                    showDialog("~\u7f51\u5427~");
                                    heroX = 92;
                                    heroY = 60;
                                    break;
                                case 17:
                                    scene = 14;
                                    showDialog("~\u8fd0\u52a8\u4ff1\u4e50\u90e8~");
                                    heroX = 37;
                                    heroY = 114;
                                    break;
                                case 18:
                                    scene = 15;
                                    showDialog("~\u5bb6~");
                                    heroX = 3;
                                    heroY = 37;
                                    break;
                                default:
                                    break;
                            }
                            break;

                        // Main-menu cursor wraps from 0 to 5; submenus ignore LEFT and RIGHT.
                        case 9:
                            if (mainMenuActive) {
                                mainMenuIndex--;
                                if (mainMenuIndex < 0) {
                                    mainMenuIndex = 5;
                                }
                            }
                            break;

                        default:
                            break;
                    }
                    return;

                case RIGHT:
                    if (choiceMenuOpen) {
                        return;
                    }
                    switch (state) {
                        // RIGHT links: at home 31 to 30 and 32 to 33; in scene 16 from the NPC to
                        // the dance spot 36; in scene 17 from the NPC to the game spot 37.
                        case 2:
                            heroDirection = 2;
                            heroFrame = 6;
                            selection = 0;
                            switch (scene) {
                                case 15:
                                    switch (hotspot) {
                                        case 31:
                                            heroX = 109;
                                            heroY = 74;
                                            hotspot = 30;
                                            showDialog("~\u7761\u89c9\uff1f~");
                                            break;
                                        case 32:
                                            heroX = 128;
                                            heroY = 145;
                                            hotspot = 33;
                                            showDialog("~\u770b\u7535\u89c6\uff1f~");
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 16:
                                    switch (hotspot) {
                                        case 41:
                                            heroX = 100;
                                            heroY = 22;
                                            hotspot = 36;
                                            showDialog("~\u8df3\u821e\uff1f~");
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 17:
                                    switch (hotspot) {
                                        case 41:
                                            if (!aileAtNetBar) {
                                                heroX = 111;
                                                heroY = 70;
                                                hotspot = 37;
                                                showDialog("~\u6e38\u620f\uff1f~");
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;

                        // Tabs wrap from 3 back to 0, rebuilding infoText as LEFT does.
                        case 3: //人物信息
                            if (selection > 2) {
                                selection = 0;
                            } else {
                                selection++;
                            }
                            switch (selection) {
                                case 1:
                                    infoText.delete(0, infoText.length());
                                    infoText.append("\u827e\u4e3d\u624d\u534e\u578b\uff0c\u5145\u6ee1\u827a\u672f\u5929\u5206\u548c\u8bed\u8a00\u5929\u5206\uff0c\u4ea6\u5177\u6709\u9ad8\u8d35\u7684\u6c14\u8d28\uff0c\u77e5\u8bc6\u4e30\u5bcc\u3002\u5bf9\u7406\u60f3\u597d\u611f\u5ea6\uff1a" + aileAffection);
                                    break;
                                case 2:
                                    infoText.delete(0, infoText.length());
                                    infoText.append("\u5fd7\u73b2\u6d6a\u6f2b\u578b\uff0c\u5979\u7684\u4e2a\u6027\u4e0d\u4f46\u6e29\u5a49\u6d6a\u6f2b\uff0c\u611f\u60c5\u4e30\u5bcc\uff0c\u66f4\u662f\u591a\u6101\u5584\u611f\u3002\u800c\u4e14\u4e3a\u4eba\u5341\u5206\u654f\u611f\uff0c\u61c2\u5f97\u5bdf\u989c\u89c2\u8272\uff0c\u5f88\u5584\u89e3\u4eba\u610f\u3002\u5bf9\u7406\u60f3\u597d\u611f\u5ea6\uff1a" + zhilingAffection);
                                    break;
                                case 3:
                                    infoText.delete(0, infoText.length());
                                    infoText.append("\u68a6\u742a\u6d3b\u529b\u578b\uff0c\u65f6\u523b\u6563\u53d1\u671d\u6c14\u6d3b\u529b\uff0c\u4e0d\u8bba\u53bb\u5230\u54ea\u91cc\uff0c\u90fd\u4f1a\u53d7\u6b22\u8fce\uff0c\u6210\u4e3a\u4f17\u4eba\u7126\u70b9\uff0c\u662f\u4e2a\u767e\u5206\u767e\u4eba\u6c14\u738b\u3002\u5bf9\u7406\u60f3\u597d\u611f\u5ea6\uff1a" + mengqiAffection);
                                    break;
                                default:
                                    break;
                            }
                            break;

                        // RIGHT links on the map: 14 to 17, 15 to 18, 18 to 16.
                        case 4:
                            heroDirection = 2;
                            heroFrame = 6;
                            switch (scene) {
                                case 14:
                                    scene = 17;
                                    showDialog("~\u9152\u5427~");
                                    heroX = 129;
                                    heroY = 93;
                                    break;
                                case 15:
                                    scene = 18;
                                    showDialog("~\u7f51\u5427~");
                                    heroX = 92;
                                    heroY = 60;
                                    break;
                                case 18:
                                    scene = 16;
                                    showDialog("~\u9177\u5427~");
                                    heroX = 150;
                                    heroY = 28;
                                    break;
                                default:
                                    break;
                            }
                            break;

                        // Main-menu cursor wraps from 5 to 0.
                        case 9:
                            if (mainMenuActive) {
                                mainMenuIndex++;
                                if (mainMenuIndex > 5) {
                                    mainMenuIndex = 0;
                                }
                            }
                            break;

                        default:
                            break;
                    }
                    return;

                case DOWN:
                    switch (state) {
                        case 2:
                            // DOWN in the menu wraps from the last row of the current tier back to
                            // 0.
                            if (choiceMenuOpen) {
                                switch (scene) {
                                    case 14:
                                        if (health > 65 && charm > 45) {
                                            // selection above 8 means row 9, the last of ten.
                                            if (selection > 8) {
                                                selection = 0;
                                            } else {
                                                selection++;
                                            }
                                            return;
                                        }
                                        if (health > 38 && charm > 22) {
                                            if (selection > 2) {
                                                selection = 0;
                                            } else {
                                                selection++;
                                            }
                                            return;
                                        }
                                        break;
                                    case 16:
                                        if (knowledge > 40 && charm > 60) {
                                            if (selection > 8) {
                                                selection = 0;
                                            } else {
                                                selection++;
                                            }
                                            return;
                                        }
                                        if (knowledge > 19 && charm > 34) {
                                            if (selection > 2) {
                                                selection = 0;
                                            } else {
                                                selection++;
                                            }
                                            return;
                                        }
                                        break;
                                    case 17:
                                        if (!aileAtNetBar) {
                                            if (health > 42 && knowledge > 70) {
                                                if (selection > 8) {
                                                    selection = 0;
                                                } else {
                                                    selection++;
                                                }
                                                return;
                                            }
                                            if (health > 18 && charm > 40) {
                                                if (selection > 2) {
                                                    selection = 0;
                                                } else {
                                                    selection++;
                                                }
                                                return;
                                            }
                                        }
                                        break;
                                    case 18:
                                        if (aileAtNetBar) {
                                            if (health > 42 && knowledge > 70) {
                                                if (selection > 8) {
                                                    selection = 0;
                                                } else {
                                                    selection++;
                                                }
                                                return;
                                            }
                                            if (health > 18 && charm > 40) {
                                                if (selection > 2) {
                                                    selection = 0;
                                                } else {
                                                    selection++;
                                                }
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                return;
                            }
                            // Facing down uses frames 0-2. DOWN leads back toward the exits. Scene
                            // 14: from 35 to the exit and from the NPC to 35. Home: from 30 to the
                            // TV 33 and from 31 to the exit. Scenes 16 and 17: from the NPC to the
                            // exit, and in scene 17 from 37 to the exit only while the NPC is in
                            // scene 18. Scene 18: from the exit to the NPC or the online spot 34,
                            // and from the NPC to 34.
                            heroDirection = 0;
                            heroFrame = 0;
                            // Every scene branch returns directly, so nothing after this switch
                            // runs for DOWN in a scene.
                            switch (scene) {
                                case 14:
                                    switch (hotspot) {
                                        case 35:
                                            heroX = 138;
                                            heroY = 144;
                                            hotspot = 32;
                                            showDialog("~\u79bb\u5f00\uff1f~");
                                            return;
                                        case 41:
                                            heroX = 98;
                                            heroY = 99;
                                            hotspot = 35;
                                            showDialog("~\u8fd0\u52a8\uff1f~");
                                            return;
                                        default:
                                            return;
                                    }
                                case 15:
                                    switch (hotspot) {
                                        case 30:
                                            heroX = 128;
                                            heroY = 145;
                                            hotspot = 33;
                                            showDialog("~\u770b\u7535\u89c6\uff1f~");
                                            return;
                                        case 31:
                                            heroX = 17;
                                            heroY = 145;
                                            hotspot = 32;
                                            showDialog("~\u79bb\u5f00\uff1f~");
                                            return;
                                        default:
                                            return;
                                    }
                                case 16:
                                    switch (hotspot) {
                                        case 41:
                                            heroX = 10;
                                            heroY = 145;
                                            hotspot = 32;
                                            showDialog("~\u79bb\u5f00\uff1f~");
                                            return;
                                        default:
                                            return;
                                    }
                                case 17:
                                    switch (hotspot) {
                                        case 37:
                                            if (aileAtNetBar) {
                                                heroX = 23;
                                                heroY = 135;
                                                hotspot = 32;
                                                showDialog("~\u79bb\u5f00\uff1f~");
                                            }
                                            return;
                                        case 41:
                                            heroX = 23;
                                            heroY = 135;
                                            hotspot = 32;
                                            showDialog("~\u79bb\u5f00\uff1f~");
                                            return;
                                        default:
                                            return;
                                    }
                                case 18:
                                    switch (hotspot) {
                                        case 32:
                                            if (aileAtNetBar) {
                                                heroX = 94;
                                                heroY = 82;
                                                hotspot = 41;
                                                if (health > 42 && knowledge > 70) {
                                                    showDialog("~\u827e\u4e3d\uff1a~\u8bf7\u6211\u559d\u676f\u9152\u5427.~\u54b1\u4eec\u6162\u6162\u804a\u2026~");
                                                    return;
                                                }
                                                if (health > 18 && knowledge > 40) {
                                                    showDialog("~\u827e\u4e3d\uff1a~*^&^%$#\u2026~\u8fd9\u662f\u62c9\u4e01\u8bed,~\u6211\u53ef\u4ee5\u6559\u4f60,~\u4f60\u6709\u8fd9\u4e2a\u5929\u8d4b\u7684,~\u6211\u770b\u5f97\u51fa\u6765.~");
                                                    return;
                                                }
                                                showDialog("~\u827e\u4e3d\uff1a~\u4f60\u61c2\u7684\u4e1c\u897f\u8fd8\u771f\u2026~\u4e0d\u591f\u591a\u54ce!~\u4ee5\u540e\u5c11\u6ce1\u70b9\u5427,~\u591a\u8bfb\u8bfb\u4e66.~");
                                                return;
                                            }
                                            heroX = 74;
                                            heroY = 115;
                                            hotspot = 34;
                                            showDialog("~\u4e0a\u7f51\uff1f~");
                                            return;
                                        case 41:
                                            heroX = 74;
                                            heroY = 115;
                                            hotspot = 34;
                                            showDialog("~\u4e0a\u7f51\uff1f~");
                                            return;
                                        default:
                                            return;
                                    }
                                default:
                                    return;
                            }

                        // DOWN links on the map: 16 to 17 and 18 to 14. Each DOWN press here also
                        // advances selection through 0..4; FIRE on the map resets it before
                        // anything reads it.
                        case 4:
                            heroDirection = 0;
                            heroFrame = 0;
                            switch (scene) {
                                case 16:
                                    scene = 17;
                                    showDialog("~\u9152\u5427~");
                                    heroX = 129;
                                    heroY = 93;
                                    selection++;
                                    if (selection > 4) {
                                        selection = 0;
                                    }
                                    return;
                                case 18:
                                    scene = 14;
                                    showDialog("~\u8fd0\u52a8\u4ff1\u4e50\u90e8~");
                                    heroX = 37;
                                    heroY = 114;
                                    selection++;
                                    if (selection > 4) {
                                        selection = 0;
                                    }
                                    return;
                                default:
                                    selection++;
                                    if (selection > 4) {
                                        selection = 0;
                                    }
                                    return;
                            }

                        // Pause-menu cursor, wrapping from 4 to 0.
                        case 7:
                            selection++;
                            if (selection > 4) {
                                selection = 0;
                            }
                            return;

                        // DOWN toggles sound in settings and scrolls help forward, stopping at 8,
                        // where the last line sits at y 151.
                        case 9:
                            if (!mainMenuActive) {
                                if (selection == 2) {
                                    GameMidlet.soundEnabled = !GameMidlet.soundEnabled;
                                    return;
                                }
                                if (selection == 3) {
                                    helpScroll++;
                                    if (helpScroll > 8) {
                                        helpScroll = 8;
                                    }
                                    return;
                                }
                            }
                            return;

                        default:
                            return;
                    }

                // FIRE in a scene performs the action of the current hotspot, and on the map it
                // enters the current location. On the pause menu, the main menu, the submenus and
                // the ending screen it does what the left soft key does.
                case FIRE:
                    switch (state) {
                        case 2:
                            // FIRE does nothing while the conversation menu is open; choices are
                            // confirmed with the left soft key.
                            if (choiceMenuOpen) {
                                return;
                            }
                            // Only hotspots 30-37 have actions; any other value does nothing on
                            // FIRE.
                            switch (hotspot) {
                                case 30: //睡觉，过一天
                                    fading = true;
                                    stamina = 100;
                                    // Each sleep refills stamina and uses a day. At 0 days the
                                    // same sleep ends the game instead.
                                    if (daysLeft > 0) {
                                        daysLeft--;
                                        return;
                                    }
                                    // The ending skips the blackout: fading is cleared again, and
                                    // the ending screen is drawn on the repaint.
                                    state = 12;
                                    returnToSubMenu = false;
                                    returnToGame = false;
                                    fading = false;
                                    dialogShowing = false;
                                    choiceMenuOpen = false;
                                    repaint();
                                    return;
                                case 31: //吃饭
                                    if (money >= 10) {
                                        fading = true;
                                        money -= 10;
                                        // Eating adds 30 stamina up to 100: 50 becomes 80 and 75
                                        // becomes 100. The test runs before the addition, so the
                                        // byte never exceeds 100.
                                        stamina = (byte) (stamina > 70 ? 100 : stamina + 30);
                                        return;
                                    }
                                    showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                    return;
                                case 32: //离开
                                    // Leaving only starts the blackout; because hotspot is 32,
                                    // drawFade switches to the map at step 30.
                                    fading = true;
                                    return;
                                case 33: //看电视
                                    // TV needs health of at least 1, money 10 and stamina above
                                    // 10, tested in that order with a message for the first
                                    // failure. It gives 3 knowledge up to 100 and costs one
                                    // health, 10 stamina and 10 money.
                                    if (health < 1) {
                                        showDialog("~\u60a8\u7684\u5065\u5eb7\u503c\u4e0d\u8db3\uff01~");
                                        return;
                                    }
                                    if (money < 10) {
                                        showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                        return;
                                    }
                                    if (stamina > 10) {
                                        fading = true;
                                        // The cap test runs before adding: knowledge 98 becomes
                                        // 100 and 96 becomes 99. The message then says whether the
                                        // maximum was reached.
                                        knowledge = (byte) (knowledge > 97 ? 100 : knowledge + 3);
                                        effectTimer = 40;
                                        knowledgeIcon = true;
                                        health--;
                                        stamina -= 10;
                                        money -= 10;
                                        if (knowledge < 100) {
                                            showDialog("~\u77e5\u8bc6\u63d0\u5347\u4e863\u70b9\uff01~");
                                            return;
                                        }
                                        showDialog("~\u77e5\u8bc6\u5df2\u6ee1\uff01~");
                                        return;
                                    }
                                    showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                    return;
                                case 34: //上网
                                    // Going online needs health of at least 1, money 30 and
                                    // stamina above 30. It gives 5 knowledge, jumping to 100 from
                                    // above 95, and costs one health, 30 stamina and 30 money.
                                    if (health < 1) {
                                        showDialog("~\u60a8\u7684\u5065\u5eb7\u503c\u4e0d\u8db3\uff01~");
                                        return;
                                    }
                                    if (money < 30) {
                                        showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                        return;
                                    }
                                    if (stamina > 30) {
                                        fading = true;
                                        knowledge = (byte) (knowledge > 95 ? 100 : knowledge + 5);
                                        effectTimer = 40;
                                        knowledgeIcon = true;
                                        health--;
                                        stamina -= 30;
                                        money -= 30;
                                        if (knowledge < 100) {
                                            showDialog("~\u77e5\u8bc6\u63d0\u5347\u4e865\u70b9\uff01~");
                                            return;
                                        }
                                        showDialog("~\u77e5\u8bc6\u5df2\u6ee1\uff01~");
                                        return;
                                    }
                                    showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                    return;
                                case 35: //运动
                                    // Exercise needs money 15 and stamina above 40. It gives 1
                                    // charm and 4 health, each capped at 100, and costs 15 money
                                    // and 40 stamina.
                                    if (money < 15) {
                                        showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                        return;
                                    }
                                    if (stamina > 40) {
                                        fading = true;
                                        charm = (byte) (charm > 99 ? 100 : charm + 1);
                                        health = (byte) (health > 96 ? 100 : health + 4);
                                        effectTimer = 40;
                                        healthIcon = true;
                                        charmIcon = true;
                                        money -= 15;
                                        stamina -= 40;
                                        // The message reports both gains, one gain and one
                                        // maximum, or both maxima, depending on the values after
                                        // capping.
                                        if (health < 100) {
                                            if (charm < 100) {
                                                showDialog("~\u5065\u5eb7\u63d0\u5347\u4e864\u70b9\uff01~\u9b45\u529b\u63d0\u5347\u4e861\u70b9\uff01~");
                                                return;
                                            }
                                            showDialog("~\u5065\u5eb7\u63d0\u5347\u4e864\u70b9\uff01~\u9b45\u529b\u5df2\u6ee1\uff01~");
                                            return;
                                        }
                                        if (charm < 100) {
                                            showDialog("~\u5065\u5eb7\u5df2\u6ee1\uff01~\u9b45\u529b\u63d0\u5347\u4e861\u70b9\uff01~");
                                            return;
                                        }
                                        showDialog("~\u5065\u5eb7\u5df2\u6ee1\uff01~\u9b45\u529b\u5df2\u6ee1\uff01~");
                                        return;
                                    }
                                    showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                    return;
                                case 36: //跳舞
                                    // Dancing needs money 40 and stamina above 30. It gives 6
                                    // charm, jumping to 100 from above 94, and costs 30 stamina
                                    // and 40 money.
                                    if (money < 40) {
                                        showDialog("~\u60a8\u7684\u91d1\u94b1\u4e0d\u8db3\uff01~");
                                        return;
                                    }
                                    if (stamina > 30) {
                                        fading = true;
                                        charm = (byte) (charm > 94 ? 100 : charm + 6);
                                        effectTimer = 40;
                                        charmIcon = true;
                                        stamina -= 30;
                                        money -= 40;
                                        if (charm < 100) {
                                            showDialog("~\u9b45\u529b\u63d0\u5347\u4e866\u70b9\uff01~");
                                            return;
                                        }
                                        showDialog("~\u9b45\u529b\u5df2\u6ee1\uff01~");
                                        return;
                                    }
                                    showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                    return;
                                case 37: //游戏
                                    // The game spot needs stamina above 30. It gives 2 health and
                                    // costs 30 stamina, and its blackout switches to the minigame
                                    // (state 6) at step 30.
                                    if (stamina > 30) {
                                        fading = true;
                                        health = (byte) (health > 98 ? 100 : health + 2);
                                        stamina -= 30;
                                        if (health < 100) {
                                            showDialog("~\u5065\u5eb7\u63d0\u5347\u4e862\u70b9\uff01~");
                                            return;
                                        }
                                        showDialog("~\u5065\u5eb7\u5df2\u6ee1\uff01~");
                                        return;
                                    }
                                    showDialog("~\u4f53\u529b\u503c\u4e0d\u8db3\uff01~");
                                    return;
                                default:
                                    return;
                            }

                        // FIRE on the map starts the blackout and loads the chosen location's
                        // picture now. After leaving a scene hotspot is 40, so drawFade switches
                        // to the scene at step 30 and places the hero at its exit.
                        case 4:
                            fading = true;
                            sceneImage = null;
                            System.gc();
                            // Same scene-to-picture table as the loader in paint.
                            switch (scene) {
                                case 14:
                                    sceneImage = loadImage("sportClub");
                                    break;
                                case 15:
                                    sceneImage = loadImage("home");
                                    break;
                                case 16:
                                    sceneImage = loadImage("coolClub");
                                    break;
                                case 17:
                                    sceneImage = loadImage("drinkBar");
                                    break;
                                case 18:
                                    sceneImage = loadImage("netBar");
                                    break;
                                default:
                                    break;
                            }
                            selection = 0;
                            return;

                        // Same pause-menu actions as the left soft key above.
                        case 7:
                            switch (selection) {
                                case 0:
                                    state = 3;
                                    break;
                                case 1:
                                    if (returnToSubMenu) {
                                        state = 4;
                                    } else if (returnToGame) {
                                        state = 2;
                                    } else {
                                        state = 6;
                                    }
                                    break;
                                case 2:
                                    //保存游戏
                                    saveGame();
                                    selection = 0;
                                    if (returnToSubMenu) {
                                        state = 4;
                                    } else if (returnToGame) {
                                        state = 2;
                                    } else {
                                        state = 6;
                                    }
                                    break;
                                case 3:
                                    GameMidlet.soundEnabled = !GameMidlet.soundEnabled;
                                    break;
                                case 4:
                                    //回主菜单
                                    systemImage = null;
                                    heroImage = null;
                                    mapImage = null;
                                    gameBackImage = null;
                                    sceneImage = null;
                                    System.gc();
                                    hotspot = 0;
                                    fading = false;
                                    returnToSubMenu = false;
                                    returnToGame = false;
                                    flashImage = loadImage("flash");
                                    menuLetterImage = loadImage("menu_letter");
                                    personImage = loadImage("person");
                                    state = 9;
                                    mainMenuIndex = 0;
                                    selection = 0;
                                    mainMenuActive = true;
                                    break;
                                default:
                                    break;
                            }
                            return;

                        // Same main-menu actions as the left soft key above.
                        case 9:
                            if (mainMenuActive) {
                                switch (mainMenuIndex) {
                                    case 0:
                                        state = 0;
                                        GameMidlet.continueGame = false;
                                        return;
                                    case 1:
                                        state = 0;
                                        mainMenuIndex = 0;
                                        GameMidlet.continueGame = true;
                                        return;
                                    case 2:
                                        mainMenuActive = false;
                                        selection = 2;
                                        return;
                                    case 3:
                                        mainMenuActive = false;
                                        selection = 3;
                                        return;
                                    case 4:
                                        mainMenuActive = false;
                                        selection = 4;
                                        return;
                                    case 5:
                                        midlet.notifyDestroyed();
                                        midlet.destroyApp(true);
                                        break;
                                    default:
                                        break;
                                }
                                return;
                            }
                            switch (selection) {
                                case 2:
                                    mainMenuActive = true;
                                    mainMenuIndex = 0;
                                    selection = 0;
                                    break;
                                case 3:
                                    mainMenuActive = true;
                                    mainMenuIndex = 0;
                                    selection = 0;
                                    break;
                                case 4:
                                    mainMenuActive = true;
                                    mainMenuIndex = 0;
                                    selection = 0;
                                    break;
                                default:
                                    break;
                            }
                            return;

                        // Ending screen: frees the play images, reloads the menu pictures and
                        // returns to the main menu.
                        case 12:
                            systemImage = null;
                            heroImage = null;
                            mapImage = null;
                            gameBackImage = null;
                            sceneImage = null;
                            System.gc();
                            returnToSubMenu = false;
                            returnToGame = false;
                            flashImage = loadImage("flash");
                            menuLetterImage = loadImage("menu_letter");
                            personImage = loadImage("person");
                            state = 9;
                            mainMenuIndex = 0;
                            mainMenuActive = true;
                            return;

                        default:
                            return;
                    }

                default:
                    break;
            }
        }
    }

    /**
     * Clears keyDown on any release, so drawDialog turns a page only if it runs while the key is
     * down.
     */
    public final void keyReleased(int keyCode) {
        keyDown = false;
        // -7 is FullCanvas.KEY_SOFTKEY2, the right soft key; releasing it is what the minigame
        // treats as letting go.
        if (keyCode == -7) {
            charging = false;
        }
    }

    /**
     * Advances the walking animation every third call and draws one 25x53 column of heroImage at
     * the hero position. It clips to that cell and shifts the whole sheet left by heroFrame * 25,
     * so frame 7 draws the sheet at heroX - 175. The animation runs whenever the hero is drawn,
     * moving or not.
     */
    private void drawPlayer(Graphics graphics) {
        // frameDelay goes 1, 2, 3 and then resets with a frame step, so heroFrame advances on
        // every third call.
        frameDelay++;
        if (frameDelay > 2) {
            heroFrame++;
            frameDelay = 0;
        }
        //每个方向3帧
        switch (heroDirection) {
            // Each direction owns three consecutive frames, and passing the last returns to the
            // first; direction 2 cycles 6, 7, 8.
            case 0:
                if (heroFrame > 2) {
                    heroFrame = 0;
                }
                break;
            case 1:
                if (heroFrame > 5) {
                    heroFrame = 3;
                }
                break;
            case 2:
                if (heroFrame > 8) {
                    heroFrame = 6;
                }
                break;
            case 3:
                if (heroFrame > 11) {
                    heroFrame = 9;
                }
                break;
            default:
                break;
        }
        // The clip is one 25x53 cell at the hero position, so only the selected column of the
        // sheet shows.
        graphics.setClip(heroX, heroY, 25, 53);
        graphics.drawImage(heroImage, heroX - heroFrame * 25, heroY, 20);
    }

    /**
     * Standard menu background: a fill, an outer border, then two white boxes sized for
     * two-character soft-key labels in the bottom corners. It leaves the color white for the
     * callers' text.
     */
    private static void drawBackground(Graphics graphics) {
        graphics.setFont(textFont);
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(1662606);
        graphics.fillRect(0, 0, 176, 208);
        //边框
        graphics.setColor(16446247);
        graphics.drawRect(0, 0, 175, 207);
        graphics.setColor(0xffffff);
        //左右软键的边框
        graphics.drawRect(0, 208 - miziHeight - 2, 2 * miziWidth + 2, miziHeight + 1);
        // The right box starts at 176 - (2 * miziWidth + 3) so it mirrors the left one inside the
        // outer border.
        graphics.drawRect(176 - (2 * miziWidth + 3), 208 - miziHeight - 2, 2 * miziWidth + 2, miziHeight + 1);
    }

    //黑屏切换场景
    private void drawFade(Graphics graphics) {
        // Runs the blackout one frame per call: eight black columns 22 pixels apart widen by one
        // pixel per frame and cover the screen from step 22. At step 30, while the screen is
        // black, the switch happens by hotspot. 32 goes to the map at the location's map
        // coordinates, 40 enters the scene at its exit, and 37 starts the minigame at once. After
        // step 32 the fade ends and 32 and 40 swap, so leaving and entering alternate. Other
        // hotspots only black out.
        if (fadeStep < 32) {
            fading = true;
            fadeStep++;
            // Step 30 runs once per fade because fadeStep only increases; the repaint calls
            // request a frame of the new state.
            if (fadeStep == 30) {
                if (hotspot == 32) {
                    state = 4;
                    repaint();
                    switch (scene) {
                        case 14:
                            heroX = 37;
                            heroY = 114;
                            break;
                        case 15:
                            heroX = 3;
                            heroY = 37;
                            break;
                        case 16:
                            heroX = 150;
                            heroY = 28;
                            break;
                        case 17:
                            heroX = 129;
                            heroY = 93;
                            break;
                        case 18:
                            heroX = 92;
                            heroY = 60;
                            break;
                        default:
                            break;
                    }
                } else if (hotspot == 40) {
                    // Entering a scene from the map. These positions are the ones the DOWN handler
                    // uses for each scene's exit hotspot 32, so the hero stands on it.
                    state = 2;
                    repaint();
                    switch (scene) {
                        case 14:
                            heroX = 138;
                            heroY = 144;
                            break;
                        case 15:
                            heroX = 17;
                            heroY = 145;
                            break;
                        case 16:
                            heroX = 10;
                            heroY = 145;
                            break;
                        case 17:
                            //随机决定艾丽在网吧还是酒吧
                            switch ((random.nextInt() >>> 1) % 2) {
                                // nextInt() >>> 1 is non-negative, so the remainder is 0 or 1 with
                                // about equal odds; 0 places the NPC in scene 18.
                                case 0:
                                    aileAtNetBar = true;
                                    break;
                                case 1:
                                    aileAtNetBar = false;
                                    break;
                                default:
                                    break;
                            }
                            heroX = 23;
                            heroY = 135;
                            break;
                        case 18:
                            heroX = 127;
                            heroY = 34;
                            break;
                        default:
                            break;
                    }
                } else if (hotspot == 37) {
                    // The minigame begins immediately without finishing the fade. hotspot stays
                    // 37, so back in the scene the hero is still at the game spot.
                    state = 6;
                    repaint();
                    fading = false;
                    fadeStep = 0;
                    return;
                }
            }
        } else {
            // After step 32 the fade is over. The swap of 32 and 40 makes the next FIRE move the
            // other way, and this frame draws no bars.
            fading = false;
            fadeStep = 0;
            if (hotspot == 32) {
                hotspot = 40;
                return;
            }
            if (hotspot == 40) {
                hotspot = 32;
                return;
            }
        }
        // The bars cover the full screen area; at fadeStep 0 they have no width and nothing shows.
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(0);
        // Eight columns at x 0, 22, ..., 154, each fadeStep wide; from step 22 on they join into a
        // fully black screen.
        for (int i = 0; i < 8; i++) {
            graphics.fillRect(i * 22, 0, fadeStep, 208);
        }
    }

    /**
     * Status bar at the top: money in a box on the left after a blinking icon, and days left in a
     * box on the right sized for four characters. Text is vertically centered in the 17-pixel bar
     * at y (17 - miziHeight) / 2.
     */
    private void drawStatusBar(Graphics graphics) {
        graphics.setClip(0, 0, 176, 18);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 50, 17);
        // The right box is four glyphs wide and flush with the right edge; the days text starts
        // one pixel inside it.
        graphics.fillRect(175 - 4 * miziWidth, 0, 4 * miziWidth, 17);
        graphics.setColor(255);
        graphics.drawRect(0, 0, 50, 17);
        graphics.drawRect(175 - 4 * miziWidth, 0, 4 * miziWidth, 17);
        graphics.setColor(0xffffff);
        graphics.drawString("\u5269\u4f59\u65e5" + daysLeft, 176 - 4 * miziWidth - 1, (17 - miziHeight) / 2, 20);
        graphics.drawString(Integer.toString(money), 11, (17 - miziHeight) / 2, 20);
        // The icon's upper and lower cells swap every four frames.
        if (frameTick < 4) {
            drawClipped(graphics, iconImage, 1, 3, 30, 0, 10, 10);
            return;
        }
        drawClipped(graphics, iconImage, 1, 3, 30, 10, 10, 10);
    }

    /**
     * Counts down effectTimer and draws the active stat icons above the hero: knowledge at x - 5,
     * charm at + 5 and health at + 15, each blinking between its two rows. The counter stops at 1,
     * and from then on every call clears the flags, so no icon shows until an action sets the
     * timer again.
     */
    private void drawEffectIcons(Graphics graphics) {
        if (effectTimer > 1) {
            effectTimer--;
        } else {
            knowledgeIcon = false;
            charmIcon = false;
            healthIcon = false;
        }
        if (knowledgeIcon) {
            if (frameTick < 4) {
                drawClipped(graphics, iconImage, heroX - 5, heroY - 10, 20, 0, 10, 10);
            } else {
                drawClipped(graphics, iconImage, heroX - 5, heroY - 10, 20, 10, 10, 10);
            }
        }
        if (charmIcon) {
            if (frameTick < 4) {
                drawClipped(graphics, iconImage, heroX + 5, heroY - 10, 0, 0, 10, 10);
            } else {
                drawClipped(graphics, iconImage, heroX + 5, heroY - 10, 0, 10, 10, 10);
            }
        }
        if (healthIcon) {
            if (frameTick < 4) {
                drawClipped(graphics, iconImage, heroX + 15, heroY - 10, 10, 0, 10, 10);
                return;
            }
            drawClipped(graphics, iconImage, heroX + 15, heroY - 10, 10, 10, 10, 10);
        }
    }

    /**
     * Draws a filled box with two bevelled outlines, clipped to (x, y, width, height), and leaves
     * that clip set for the text the caller draws inside it.
     */
    private static void drawFrame(Graphics graphics, int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
        graphics.setColor(1414381);
        graphics.fillRect(x - 1, y - 1, width, height);
        graphics.setColor(11119272);
        graphics.drawLine(x, y, x + width, y);
        graphics.drawLine(x, y, x, y + height);
        graphics.drawLine(x + width - 1, y, x + width - 1, y + height);
        graphics.drawLine(x, y + height - 1, x + width, y + height - 1);
        graphics.setColor(15987954);
        graphics.drawLine(x + 1, y + 1, x + width - 1, y + 1);
        graphics.drawLine(x + 1, y + 1, x + 1, y + height - 1);
        graphics.drawLine(x + width - 2, y + 1, x + width - 2, y + height - 2);
        graphics.drawLine(x + 1, y + height - 2, x + width - 2, y + height - 2);
    }

    //对话文字以~分隔成若干页
    private void showDialog(String text) {
        // Starts a dialog: stores the text, counts its '~' separators into dialogPages and resets
        // to page 0. "~A~B~" gives 3, so pages 1 and 2 show A and B and the dialog closes when
        // page 3 is reached.
        dialogText = text;
        dialogPages = 0;
        dialogPage = 0;
        // Every '~' counts, including the first and the last.
        for (int i = 0; i < dialogText.length(); i++) {
            if (dialogText.charAt(i) == '~') {
                dialogPages++;
            }
        }
        // Set last; the next paint of state 2 or 4 draws it.
        dialogShowing = true;
    }

    /**
     * Turns the page if a key was pressed since the last frame, then draws the current page's text
     * in a bubble above the hero. When the page count is reached the dialog closes instead. Then,
     * by hotspot, it chains into the sleep question (the intro at hotspot 0) or opens the
     * conversation menu (NPC spot 41).
     */
    private void drawDialog(Graphics graphics) {
        graphics.setFont(textFont);
        StringBuffer buffer = new StringBuffer();
        byte count = 0;
        // keyDown is consumed here, so one press turns one page.
        if (keyDown) {
            keyDown = false;
            dialogPage++;
            // With dialogPages equal to the number of '~', pages 1 to dialogPages - 1 are shown
            // and the next turn closes the dialog.
            if (dialogPage >= dialogPages) {
                dialogShowing = false;
                dialogPage = 0;
                // After the intro, hotspot 0 becomes the bed spot and the sleep question starts.
                // keyDown is set so that dialog skips its empty page 0 on the next frame.
                if (hotspot == 0) {
                    hotspot = 30;
                    keyDown = true;
                    showDialog("~\u7761\u89c9\uff1f~");
                    return;
                }
                if (hotspot == 41) {
                    //对话结束后打开选项框
                    switch (scene) {
                        // Each scene opens the menu with the lower tier's test from drawChoices.
                        case 14:
                            if (health > 38 && charm > 22) {
                                choiceMenuOpen = true;
                                return;
                            }
                            break;
                        case 16:
                            if (knowledge > 19 && charm > 34) {
                                choiceMenuOpen = true;
                                return;
                            }
                            break;
                        case 17:
                            // Scenes 17 and 18 open it only where the NPC is, and only with health
                            // above 18 and charm above 40.
                            if (!aileAtNetBar && health > 18 && charm > 40) {
                                choiceMenuOpen = true;
                                return;
                            }
                            break;
                        case 18:
                            if (aileAtNetBar && health > 18 && charm > 40) {
                                choiceMenuOpen = true;
                            }
                            break;
                        default:
                            break;
                    }
                }
                return;
            }
        }

        // Finds the current page by counting '~' from the start: the segment after the p-th '~' is
        // page p, and the inner loop copies characters up to the next '~' and then draws. count is
        // raised before the comparison, so page 0 never matches and draws nothing.
        for (int i = 0; i < dialogText.length(); i++) {
            if (dialogText.charAt(i) == '~') {
                count++;
            }
            if (count == dialogPage) {
                count = 0;
                for (int k = i + 1; k < dialogText.length(); k++) {
                    char ch = dialogText.charAt(k);
                    // The bubble is as wide as the text plus 6 pixels and starts at heroX. If it
                    // would pass x 176 it is right-aligned instead: heroX 150 with 5 characters of
                    // 12 pixels gives 150 + 60 + 4 = 214, so the frame starts at 176 - 60 - 6 =
                    // 110.
                    if (ch == '~') {
                        //超出右边界时靠右显示
                        drawFrame(graphics, heroX + buffer.length() * miziWidth + 4 > 176 ? 176 - buffer.length() * miziWidth - 6 : heroX,
                                heroY - miziHeight - 2, buffer.length() * miziWidth + 6, miziHeight + 2);
                        graphics.setColor(0xffffff);
                        graphics.drawString(buffer.toString(),
                                heroX + buffer.length() * miziWidth + 4 > 176 ? 176 - buffer.length() * miziWidth - 4 : heroX + 3, heroY - miziHeight - 1,
                                20);
                        // Ending the outer loop by moving i past the end draws only the first
                        // matching segment; count = 1 keeps a later comparison from matching.
                        count = 1;
                        buffer.delete(0, buffer.length());
                        buffer = null;
                        i = dialogText.length();
                        break;
                    }
                    buffer.append(ch);
                }
            }
        }
    }

    /**
     * Writes the 17-byte record: scene, money as hundreds and remainder, health, stamina, charm,
     * knowledge, hotspot, the state to resume in, days left, the three affection counters, and
     * hero x and y as hundreds and remainder. Money 1234 is stored as 12 and 34. Failures are
     * printed and play continues without a save.
     */
    private void saveGame() {
        byte[] saveBuffer = new byte[17];
        try {
            // Opens or creates the store; only record id 1 is used.
            RecordStore recordstore = RecordStore.openRecordStore("sltGame", true);
            saveBuffer[0] = scene;
            // The hundreds are cast to a byte, so they must stay within -128..127 for loadGame to
            // rebuild the same amount.
            saveBuffer[1] = (byte) (money / 100);
            saveBuffer[2] = (byte) (money % 100);
            saveBuffer[3] = health;
            saveBuffer[4] = stamina;
            saveBuffer[5] = charm;
            saveBuffer[6] = knowledge;
            saveBuffer[7] = hotspot;
            //读档后进入的界面
            if (returnToSubMenu) {
                // Saving from the scene or from the minigame both resume in the scene (2).
                saveBuffer[8] = 4;
            } else {
                saveBuffer[8] = 2;
            }
            saveBuffer[9] = daysLeft;
            saveBuffer[10] = aileAffection;
            saveBuffer[11] = mengqiAffection;
            saveBuffer[12] = zhilingAffection;
            //人物位置
            saveBuffer[13] = (byte) (heroX / 100);
            // heroX 129 is stored as 1 and 29.
            saveBuffer[14] = (byte) (heroX % 100);
            saveBuffer[15] = (byte) (heroY / 100);
            saveBuffer[16] = (byte) (heroY % 100);
            // The first save adds record 1; later saves overwrite it, and loadGame reads that same
            // record.
            if (recordstore.getNumRecords() == 0) {
                recordstore.addRecord(saveBuffer, 0, saveBuffer.length);
            } else {
                recordstore.setRecord(1, saveBuffer, 0, saveBuffer.length);
            }
            recordstore.closeRecordStore();
        } catch (Exception exception) {
            System.out.println("write save is Error:");
            exception.printStackTrace();
        }
    }

    /**
     * Restores every field written by saveGame from record 1 and returns true. It returns false
     * when there is no record or anything throws, leaving the caller to start a new game. state
     * comes straight from the record, so play resumes on the scene or the map; fields read before
     * an exception keep their new values.
     */
    private boolean loadGame() {
        try {
            // Creating the store when missing makes the first run reach the empty-store branch
            // below.
            RecordStore recordstore = RecordStore.openRecordStore("sltGame", true);
            if (recordstore.getNumRecords() == 0) {
                recordstore.closeRecordStore();
                return false;
            }
            // Record ids in a record store start at 1, so this reads the record saveGame added
            // first.
            byte[] record = recordstore.getRecord(1);
            scene = record[0];
            // Inverse of the save split: 12 and 34 give 1234.
            money = record[1] * 100 + record[2];
            health = record[3];
            stamina = record[4];
            charm = record[5];
            knowledge = record[6];
            hotspot = record[7];
            // record[8] holds 4 or 2 as written by saveGame; the loader in paint keeps this state.
            state = record[8];
            daysLeft = record[9];
            aileAffection = record[10];
            mengqiAffection = record[11];
            zhilingAffection = record[12];
            // Inverse of the position split: 1 and 29 give 129.
            heroX = (short) (record[13] * 100 + record[14]);
            heroY = (short) (record[15] * 100 + record[16]);
            recordstore.closeRecordStore();
            return true;
        } catch (Exception exception) {
            System.out.println("load save is Error:");
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Nothing to restore on return; hideNotify has already made the pause menu the current screen.
     */
    public final void showNotify() {
    }

    //切到后台时进入暂停菜单
    public final void hideNotify() {
        // When the canvas is hidden during play (scene, map, info or minigame), switches to the
        // pause menu and sets the return flags for where play was. The minigame clears both; the
        // map sets returnToSubMenu; the scene and the info screen set returnToGame, and the scene
        // also clears returnToSubMenu. Dialogs, menus and the blackout are dropped. An intro still
        // at hotspot 0 is moved to the bed spot 30, because the dialog that would do that is
        // cancelled.
        if (GameMidlet.display != null && (state == 2 || state == 4 || state == 3 || state == 6)) {
            fading = false;
            if (state == 6) {
                returnToSubMenu = false;
                returnToGame = false;
            } else if (state == 4) {
                returnToSubMenu = true;
            } else {
                if (state == 2) {
                    returnToSubMenu = false;
                }
                returnToGame = true;
            }
            if (hotspot == 0) {
                hotspot = 30;
            }
            dialogShowing = false;
            choiceMenuOpen = false;
            // The pause menu opens at row 0, and resuming from it returns to the recorded screen.
            state = 7;
            selection = 0;
        }
    }

    //只画图片中的一块区域
    private static void drawClipped(Graphics graphics, Image image, int x, int y, int shiftX, int shiftY, int width, int height) {
        // Draws the width x height window of image whose top-left is (shiftX, shiftY) at (x, y),
        // by clipping to the target and shifting the whole image. It restores the clip as (0, 0,
        // old width, old height), so a clip that did not start at the origin comes back moved to
        // the origin.
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        graphics.setClip(x, y, width, height);
        graphics.drawImage(image, x - shiftX, y - shiftY, 0);
        graphics.setClip(0, 0, clipWidth, clipHeight);
    }

    //mode 1 水平翻转，mode 2 垂直翻转
    private static void drawFlippedImage(Graphics graphics, int x, int y, Image image, int mode) {
        // Draws image at (x, y) unflipped (mode 0), mirrored left to right (mode 1) or upside down
        // (mode 2). Mirroring draws the image once per column through a 1-pixel clip. For column i
        // the image is placed at x - width + 2i + 1, so destination column x + i shows source
        // column width - 1 - i; with width 10, i = 0 shows column 9. Mode 2 does the same per row,
        // and the clip is restored as in drawClipped.
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        int width = image.getWidth();
        int height = image.getHeight();
        if (mode == 0) {
            graphics.drawImage(image, x, y, 0);
        }
        if (mode == 1) {
            for (int i = 0; i < width; i++) {
                graphics.setClip(x + i, y, 1, height);
                graphics.drawImage(image, x - width + i * 2 + 1, y, 0);
            }
        } else if (mode == 2) {
            for (int j = 0; j < height; j++) {
                graphics.setClip(x, y + j, width, 1);
                graphics.drawImage(image, x, y - height + j * 2 + 1, 0);
            }
        }
        graphics.setClip(0, 0, clipWidth, clipHeight);
    }
}
