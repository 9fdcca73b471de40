import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.microemu.app.Headless;

/**
 * Launches GameMIDlet in MicroEmulator's headless mode (J2SE device, memory record store), then
 * parks the game's own frame loop and drives the canvas's frames from the test: one frame is one
 * GameCanvas.tick(), keys go in through keyPressed and keyReleased.
 */
final class Host {
        /**
         * Key codes the canvas is given for the soft keys, select and the four arrows.
         */
        static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, SELECT = -5, UP = -1, DOWN = -2,
                        LEFT = -3, RIGHT = -4;

        static GameCanvas canvas;

        /**
         * Loop threads already taken over, so after a relaunch the search finds the new loop, not
         * an old one that still sleeps.
         */
        private static final Set parked = new HashSet();

        interface Condition {
                boolean holds() throws Exception;
        }

        /** Starts the game as the host does and waits on the title screen. */
        static void launch() throws Exception {
                // The system class loader makes the game's classes the same ones whose static
                // fields the tests read and set.
                Headless.main(new String[] { "--appclassloader", "system", "GameMIDlet" });
                parkLoop();
        }

        /** A new launch in the same host, so the record store is kept. */
        static void relaunch() throws Exception {
                // Same process and host, so the memory record store keeps what the last launch
                // wrote.
                new GameMIDlet();
                parkLoop();
        }

        /**
         * The loop sleeps TIMER_PRE_FRAME after each tick; once it sleeps on an hour, the test owns
         * the frames.
         */
        private static void parkLoop() throws Exception {
                // Waits for a canvas other than the last one taken, so a relaunch doesn't grab the
                // old canvas.
                while (GameMIDlet.CurGameScreen == null || GameMIDlet.CurGameScreen == canvas) {
                        Thread.sleep(10);
                }
                canvas = GameMIDlet.CurGameScreen;
                Thread loop = null;
                while (loop == null) {
                        // Written again on each pass, since the game may set its own frame time
                        // while starting; the 300 ms lets the loop finish a short sleep and start
                        // the hour.
                        GameMIDlet.TIMER_PRE_FRAME = 3600000;
                        Thread.sleep(300);
                        for (Thread t : Thread.getAllStackTraces().keySet()) {
                                StackTraceElement[] s = t.getStackTrace();
                                // The thread must be asleep, called from GameMIDlet.run, and the
                                // hour must still be set, or it may be in a short sleep and tick
                                // on its own.
                                if (!parked.contains(t) && GameMIDlet.TIMER_PRE_FRAME == 3600000
                                                && s.length > 1 && s[0].getMethodName().equals("sleep")
                                                && s[1].getClassName().equals("GameMIDlet")
                                                && s[1].getMethodName().equals("run")) {
                                        loop = t;
                                }
                        }
                }
                parked.add(loop);
        }

        static void frames(int n) {
                for (int i = 0; i < n; i++) {
                        canvas.tick();
                }
        }

        /** Runs frames until the condition holds; fails after max frames. */
        static void until(int max, Condition c) throws Exception {
                // The condition is checked before each frame, so no frame runs if it already
                // holds; at max frames, fail.
                for (int i = 0; !c.holds(); i++) {
                        if (i == max) {
                                throw new AssertionError("condition not reached in " + max + " frames");
                        }
                        canvas.tick();
                }
        }

        /** A key pressed for one frame. */
        static void press(int keyCode) {
                // Pressed, one frame, then released: update sees the key in exactly one frame.
                canvas.keyPressed(keyCode);
                canvas.tick();
                canvas.keyReleased(keyCode);
        }

        /** Launches the game and waits on the main menu. */
        static void toMenu() throws Exception {
                launch();
                until(100, () -> screen() instanceof MenuScreen && settled());
        }

        /** Menu item 0 from the main menu: the game or the continue prompt. */
        static void menuItem(int index) {
                // DOWN is pressed until the cursor rests on index, so index has to be an item that
                // DOWN can reach.
                while (MenuScreen.menuIndex != index) {
                        press(DOWN);
                }
                press(SELECT);
        }

        /** Menu item 0 at saved level 0: the game, dealt and taking bids. */
        static FrameRenderer newGame() throws Exception {
                menuItem(0);
                // At saved level 0, item 0 starts the game at once; with a saved level it asks
                // first, as in resumeSaved.
                return toBidding();
        }

        /** On the player's turn, opens the item shop with the cursor on the item. */
        static void shop(FrameRenderer game, int item) throws Exception {
                playerTurn(game);
                press(LEFT_SOFT);
                for (int i = 0; i < item; i++) {
                        press(DOWN);
                }
        }

        /** Waits for the game screen to deal and to take bids. */
        static FrameRenderer toBidding() throws Exception {
                until(100, () -> screen() instanceof FrameRenderer);
                FrameRenderer game = (FrameRenderer) screen();
                // State 2 is bidding, taken only once the switch to this screen has ended.
                until(100, () -> getInt(game, "state") == 2 && settled());
                return game;
        }

        /** Bids the index'th choice and waits for play to start. */
        static void bid(FrameRenderer game, int index) throws Exception {
                for (int i = 0; i < index; i++) {
                        // RIGHT moves one bid choice along; SELECT places the bid.
                        press(RIGHT);
                }
                press(SELECT);
                until(100, () -> getInt(game, "state") == 3);
        }

        /** Bids for the landlord seat and waits for the player's lead. */
        static void landlord(FrameRenderer game) throws Exception {
                bid(game, 0);
                playerTurn(game);
        }

        /** Menu item 0 with a saved level: the continue prompt, resumed with the left soft key. */
        static FrameRenderer resumeSaved() throws Exception {
                menuItem(0);
                until(100, () -> MenuScreen.mode == 6 && settled());
                press(LEFT_SOFT);
                return toBidding();
        }

        /** Resumes the given level as a saved game holds it in record 6. */
        static FrameRenderer continueLevel(int level) throws Exception {
                // A level in record 6 makes item 0 raise the continue prompt, mode 6.
                GameMIDlet.rms.writeInt(6, level, "Lander2");
                return resumeSaved();
        }

        /** How often each card {suit, rank} stands in the two vectors. */
        static int[] census(Vector a, Vector b) {
                // Slot suit × 15 + rank: suits 0 to 3 and ranks 0 to 14 reach 3 × 15 + 14 = 59.
                // Suit 2, rank 5 lands on 35.
                int[] n = new int[60];
                for (int i = 0; i < a.size() + b.size(); i++) {
                        int[] c = (int[]) (i < a.size() ? a.elementAt(i) : b.elementAt(i - a.size()));
                        n[c[0] * 15 + c[1]]++;
                }
                return n;
        }

        /** Waits for the player's turn with no effect running. */
        static void playerTurn(FrameRenderer game) throws Exception {
                // 500 frames, since both computer seats may play before the player's turn, seat 2.
                until(500, () -> getInt(game, "state") == 3 && getInt(game, "turnSide") == 2
                                && !((Boolean) get(game, "effectActive")).booleanValue());
        }

        /** Leaves the player the first n cards of the hand, the cursor on the first. */
        static void keepCards(FrameRenderer game, int n) throws Exception {
                Vector hand = (Vector) get(game, "playerHand");
                // Cuts the hand to its first n cards; the cursor is reset so it rests on a kept
                // card.
                hand.setSize(n);
                set(game, "cursorIndex", new Integer(0));
        }

        /** Plays the cursor's card as the player's whole hand and waits for the result board. */
        static void playLastCard(FrameRenderer game) throws Exception {
                keepCards(game, 1);
                press(UP);
                press(SELECT);
                // State 4 is the round's end.
                until(100, () -> getInt(game, "state") == 4 && !((Boolean) get(game, "resultShown")).booleanValue());
        }

        /** From play: the in-game menu's quit item, confirmed, back to the menu screen. */
        static void quitToMenu(FrameRenderer game) throws Exception {
                playerTurn(game);
                press(RIGHT_SOFT);
                press(UP);
                press(SELECT);
                press(LEFT_SOFT);
                until(100, () -> screen() instanceof MenuScreen && settled());
        }

        /**
         * Fails unless each help section's pages hold all of its lines, wrapped at the width less
         * 20 in the canvas's font as the help is drawn.
         */
        static void pagesHoldWrappedLines(Object screen, String text, String pages, int width)
                        throws Exception {
                // Characters a line holds: width less 20, over the width of one wide character. At
                // 128 wide and 12 px a character, 108 / 12 = 9.
                int lineChars = (width - 20) / GameCanvas.currentGraphics.getFont().stringWidth("上");
                String[][] sections = (String[][]) get(screen, text);
                int[] counts = (int[]) get(screen, pages);
                for (int i = 0; i < sections.length; i++) {
                        int lines = 0;
                        // Entry 0 of each section is not counted as page text.
                        for (int j = 1; j < sections[i].length; j++) {
                                // Rounded up: 20 characters at 9 a line take 3 lines.
                                lines += (sections[i][j].length() + lineChars - 1) / lineChars;
                        }
                        if (counts[i] * getInt(screen, "linesPerPage") < lines) {
                                throw new AssertionError("section " + i + ": " + lines + " lines on "
                                                + counts[i] + " pages");
                        }
                }
        }

        /** No switch of screens pending or running. */
        static boolean settled() throws Exception {
                // Settled means both no transition running and no switch waiting.
                return !GameCanvas.transitioning
                                && !((Boolean) get(GameCanvas.class, null, "pendingSwitch")).booleanValue();
        }

        static GameScreen screen() throws Exception {
                return (GameScreen) get(GameCanvas.class, null, "screen");
        }

        static Object get(Object o, String name) throws Exception {
                // getDeclaredField looks only in the runtime class itself, not in a superclass.
                return get(o.getClass(), o, name);
        }

        static int getInt(Object o, String name) throws Exception {
                return ((Integer) get(o, name)).intValue();
        }

        static void set(Object o, String name, Object value) throws Exception {
                Field f = o.getClass().getDeclaredField(name);
                f.setAccessible(true);
                f.set(o, value);
        }

        private static Object get(Class c, Object o, String name) throws Exception {
                // o is null for a static field.
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
        }
}
