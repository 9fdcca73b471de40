import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 4: menu item 0 starts the game at saved level 0; a saved level above 0 opens the continue
 * prompt, where the right soft key resets record 6 and goes through StoryView to the game, and the
 * left soft key resumes the saved level.
 */
public class NewGameJobTest {
        @Test
        public void newGameOrContinuePrompt() throws Exception {
                Host.toMenu();
                // With no saved level, item 0 goes straight into play.
                FrameRenderer game = Host.newGame();
                assertEquals(0, game.level);
                Host.landlord(game);
                Host.quitToMenu(game);

                // A saved level above 0 makes item 0 open the continue prompt, mode 6.
                GameMIDlet.rms.writeInt(6, 3, "Lander2");
                Host.menuItem(0);
                Host.until(100, () -> MenuScreen.mode == 6 && Host.settled());
                // Right soft starts over: record 6 goes back to 0 and StoryView shows first.
                Host.press(Host.RIGHT_SOFT);
                Host.until(100, () -> Host.screen() instanceof StoryView);
                game = Host.toBidding();
                assertEquals(0, game.level);
                assertEquals(0, GameMIDlet.rms.readInt(6, "Lander2"));
                Host.landlord(game);
                Host.quitToMenu(game);

                // Left soft on the prompt resumes the saved level.
                assertEquals(3, Host.continueLevel(3).level);
        }
}
