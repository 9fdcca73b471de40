/*
 * Checks the main menu cursor with arrow and digit keys, including wrapping at both ends and a gap
 * going up.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 2: the main menu's cursor moves over items 0-5 and wraps; going up skips item 1. */
public class MainMenuJobTest {
        @Test
        public void cursorWrapsAndSkipsItemOneGoingUp() throws Exception {
                Host.toMenu();
                // '8' and RIGHT move down one like DOWN: 0 to 1, then 2, 3, 4, 5.
                Host.press(56); // '8'
                assertEquals(1, MenuScreen.menuIndex);
                Host.press(Host.RIGHT);
                Host.press(Host.DOWN);
                Host.press(Host.DOWN);
                Host.press(Host.DOWN);
                assertEquals(5, MenuScreen.menuIndex);
                // DOWN on 5 wraps to 0; '2' moves up, so from 0 it wraps to 5.
                Host.press(Host.DOWN);
                assertEquals(0, MenuScreen.menuIndex);
                Host.press(50); // '2'
                assertEquals(5, MenuScreen.menuIndex);
                // LEFT moves up like UP: 5, 4, 3, 2; one more UP jumps from 2 to 0.
                Host.press(Host.LEFT);
                Host.press(Host.UP);
                Host.press(Host.UP);
                assertEquals(2, MenuScreen.menuIndex);
                Host.press(Host.UP);
                assertEquals(0, MenuScreen.menuIndex);
        }
}
