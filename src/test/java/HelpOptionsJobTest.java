/*
 * Opens item 3's page, pages through the help both ways, turns hard mode on and checks the next
 * game's difficulty. It then reloads the page on a 128 by 180 screen to check that its pages still
 * hold every wrapped line.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/** Job 11: menu item 3 opens paged help that wraps both ways and the difficulty toggle. */
public class HelpOptionsJobTest {
        @Test
        public void helpPagesWrapAndHardModeReachesTheGame() throws Exception {
                Host.toMenu();
                Host.menuItem(3);
                Host.until(100, () -> MenuScreen.mode == 3 && Host.settled());
                MenuScreen menu = (MenuScreen) Host.screen();
                // SELECT enters the help at page 0; UP wraps to the last page and DOWN wraps back
                // to 0.
                Host.press(Host.SELECT);
                assertEquals(1, Host.getInt(menu, "helpState"));
                int pages = Host.getInt(menu, "totalHelpPages");
                assertTrue(pages > 1);
                Host.press(Host.UP);
                assertEquals(pages - 1, Host.getInt(menu, "helpCursor"));
                Host.press(Host.DOWN);
                assertEquals(0, Host.getInt(menu, "helpCursor"));
                Host.press(Host.RIGHT_SOFT);
                assertEquals(0, Host.getInt(menu, "helpState"));

                // DOWN moves to the difficulty toggle; SELECT turns hardMode on, and a new game
                // then reads difficulty 5.
                Host.press(Host.DOWN);
                Host.press(Host.SELECT);
                assertTrue(GameMIDlet.hardMode);
                Host.press(Host.RIGHT_SOFT);
                Host.until(100, () -> MenuScreen.mode == 0 && Host.settled());
                assertEquals(5, Host.newGame().difficulty);

                // on a narrow screen the pages still hold every line that drawHelp wraps
                menu.clipWidth = 128;
                menu.clipHeight = 180;
                GameCanvas.currentGraphics.setFont(Font.getFont(0, 0, 8));
                // Rerun after the clip and font change, so the page counts come from the narrow
                // screen.
                menu.loadResources();
                Host.pagesHoldWrappedLines(menu, "helpText", "helpPageCounts", 128);
        }
}
