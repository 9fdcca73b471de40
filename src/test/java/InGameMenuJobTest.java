/*
 * Drives the in-game menu by key presses on a level-2 game where the player holds the landlord
 * seat. It checks the state field, help paging that wraps both ways, and that confirming quit
 * writes level and coins to records 6 and 7 of the "Lander2" store. It ends by narrowing the
 * screen and rebuilding the help pages.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/**
 * Job 9: the right soft key in play opens the menu: resume, sound, paged help and quit, whose
 * confirm page saves progress and returns to the main menu.
 */
public class InGameMenuJobTest {
        @Test
        public void resumeHelpAndQuit() throws Exception {
                Host.toMenu();
                FrameRenderer game = Host.continueLevel(2);
                Host.landlord(game);

                Host.press(Host.RIGHT_SOFT);
                assertEquals(5, Host.getInt(game, "state"));
                Host.press(Host.SELECT);
                assertEquals(3, Host.getInt(game, "state"));

                // With the cursor back on resume, two DOWN presses reach item 2, help.
                Host.press(Host.RIGHT_SOFT);
                Host.press(Host.DOWN);
                Host.press(Host.DOWN);
                Host.press(Host.SELECT);
                assertTrue(((Boolean) Host.get(game, "helpOpen")).booleanValue());
                int pages = Host.getInt(game, "totalPages");
                // UP on page 0 wraps to the last page, pages - 1, and DOWN there wraps back to 0.
                Host.press(Host.UP);
                assertEquals(pages - 1, Host.getInt(game, "helpPage"));
                Host.press(Host.DOWN);
                assertEquals(0, Host.getInt(game, "helpPage"));
                Host.press(Host.RIGHT_SOFT);
                assertEquals(false, Host.get(game, "helpOpen"));

                // One more DOWN from help reaches quit, whose confirm page is state 11; the right
                // soft key backs out to state 5.
                Host.press(Host.DOWN);
                Host.press(Host.SELECT);
                assertEquals(11, Host.getInt(game, "state"));
                Host.press(Host.RIGHT_SOFT);
                assertEquals(5, Host.getInt(game, "state"));
                Host.press(Host.SELECT);
                // Record 6 is zeroed first, so reading 2 afterwards shows the quit path wrote the
                // level.
                GameMIDlet.rms.writeInt(6, 0, "Lander2");
                Host.press(Host.LEFT_SOFT);
                Host.until(100, () -> Host.screen() instanceof MenuScreen && Host.settled());
                assertEquals(2, GameMIDlet.rms.readInt(6, "Lander2"));
                assertEquals(Host.getInt(game, "coins"), GameMIDlet.rms.readInt(7, "Lander2"));
                assertEquals(0, MenuScreen.mode);

                // on a narrow screen the pages still hold every line that drawHelpPage wraps
                Host.set(game, "screenWidth", new Integer(128));
                // Size, cleared pages and font are all set before initHelpPages, whose pages are
                // then checked against the 128-pixel width.
                Host.set(game, "screenHeight", new Integer(180));
                Host.set(game, "helpPages", null);
                GameCanvas.currentGraphics.setFont(Font.getFont(0, 0, 8));
                game.initHelpPages();
                Host.pagesHoldWrappedLines(game, "helpPages", "pageCounts", 128);
        }
}
