import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 14: menu item 5 asks to quit; no returns, yes shows the promo page, whose back key exits.
 */
public class QuitJobTest {
        @Test
        public void quitPromptThenPromoPageExits() throws Exception {
                Host.toMenu();
                // Up from item 0 wraps to item 5, quit.
                Host.press(Host.UP);
                Host.press(Host.SELECT);
                assertTrue(GameCanvas.showQuitPrompt);
                // Right soft answers no and closes the prompt without the promo page.
                Host.press(Host.RIGHT_SOFT);
                assertFalse(GameCanvas.showQuitPrompt);
                assertFalse(GameCanvas.showPromo);

                Host.press(Host.SELECT);
                // Left soft answers yes and shows the promo page; the exit flag is set only by the
                // back key there.
                Host.press(Host.LEFT_SOFT);
                assertTrue(GameCanvas.showPromo);
                assertFalse(GameMIDlet.Exit);
                Host.press(Host.RIGHT_SOFT);
                assertTrue(GameMIDlet.Exit);
        }
}
