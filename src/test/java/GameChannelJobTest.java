import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;

/**
 * Job 13: menu item 2 opens a confirm page; the right soft key returns, the left soft key asks the
 * host to open the channel URL and ends the game.
 */
public class GameChannelJobTest {
        @Test
        public void confirmOpensChannelAndEnds() throws Exception {
                final Vector requests = new Vector();
                // The host reports the request to open a URL as a message; its text ends with the
                // URL.
                Message.addListener((level, title, text, t) -> requests.addElement(text));
                Host.toMenu();
                Host.menuItem(2);
                MenuScreen menu = (MenuScreen) Host.screen();
                // Item 2 only raises the prompt; nothing ends until the left soft key.
                assertTrue(((Boolean) Host.get(menu, "exitPrompt")).booleanValue());
                Host.press(Host.RIGHT_SOFT);
                assertFalse(((Boolean) Host.get(menu, "exitPrompt")).booleanValue());
                assertFalse(GameMIDlet.Exit);

                // The cursor still rests on item 2, so SELECT raises the prompt again.
                Host.press(Host.SELECT);
                Host.press(Host.LEFT_SOFT);
                assertTrue(GameMIDlet.Exit);
                // The request comes on another thread; this waits up to 100 × 20 ms.
                for (int i = 0; i < 100 && requests.isEmpty(); i++) {
                        Thread.sleep(20);
                }
                // Exactly one request, so the prompt sends the URL only once.
                assertEquals(1, requests.size());
                assertTrue(((String) requests.elementAt(0)).endsWith(GameMIDlet.url));
        }
}
