import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.microemu.app.Headless;

/**
 * Launches GameMIDlet in MicroEmulator's headless mode (J2SE device, memory record store), then
 * parks the game's own frame loop and drives the canvas's frames from the test: one frame is one
 * GameCanvas.tick(), keys go in through keyPressed and keyReleased.
 */
final class Host {
        static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, SELECT = -5, UP = -1, DOWN = -2,
                        LEFT = -3, RIGHT = -4;

        static GameCanvas canvas;

        private static final Set parked = new HashSet();

        interface Condition {
                boolean holds() throws Exception;
        }

        /** Starts the game as the host does and waits on the title screen. */
        static void launch() throws Exception {
                Headless.main(new String[] { "--appclassloader", "system", "GameMIDlet" });
                parkLoop();
        }

        /** A new launch in the same host, so the record store is kept. */
        static void relaunch() throws Exception {
                new GameMIDlet();
                parkLoop();
        }

        /**
         * The loop sleeps TIMER_PRE_FRAME after each tick; once it sleeps on an hour, the test owns
         * the frames.
         */
        private static void parkLoop() throws Exception {
                while (GameMIDlet.CurGameScreen == null || GameMIDlet.CurGameScreen == canvas) {
                        Thread.sleep(10);
                }
                canvas = GameMIDlet.CurGameScreen;
                Thread loop = null;
                while (loop == null) {
                        GameMIDlet.TIMER_PRE_FRAME = 3600000;
                        Thread.sleep(300);
                        for (Thread t : Thread.getAllStackTraces().keySet()) {
                                StackTraceElement[] s = t.getStackTrace();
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
                for (int i = 0; !c.holds(); i++) {
                        if (i == max) {
                                throw new AssertionError("condition not reached in " + max + " frames");
                        }
                        canvas.tick();
                }
        }

        /** A key pressed for one frame. */
        static void press(int keyCode) {
                canvas.keyPressed(keyCode);
                canvas.tick();
                canvas.keyReleased(keyCode);
        }

        static GameScreen screen() throws Exception {
                return (GameScreen) get(GameCanvas.class, null, "screen");
        }

        static Object get(Object o, String name) throws Exception {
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
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
        }
}
