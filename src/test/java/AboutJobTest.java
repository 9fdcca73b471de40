/*
 * Walks from the main menu into item 4's page and out again, with Host driving every frame and key
 * press.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 12: menu item 4 shows the publisher page; the right soft key returns. */
public class AboutJobTest {
        @Test
        public void aboutPageReturnsOnRightSoftKey() throws Exception {
                Host.toMenu();
                Host.menuItem(4);
                Host.until(100, () -> MenuScreen.mode == 4 && Host.settled());
                // SELECT must not leave the page, so mode still reads 4 one frame later.
                Host.press(Host.SELECT);
                assertEquals(4, MenuScreen.mode);
                Host.press(Host.RIGHT_SOFT);
                Host.until(100, () -> MenuScreen.mode == 0 && Host.settled());
                assertTrue(Host.screen() instanceof MenuScreen);
        }
}
