/*
 * Pauses through the MIDlet's pauseApp and checks that arrow keys are ignored until a resume key
 * clears GameCanvas.paused.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 15: when the host pauses the game the pause page shows; left soft, select or '5' resumes. */
public class PauseJobTest {
        @Test
        public void pausePageHoldsUntilResumeKey() throws Exception {
                Host.toMenu();
                GameMIDlet.CurGameMIDlet.pauseApp();
                Host.frames(2);
                assertTrue(GameCanvas.paused);
                assertFalse(GameCanvas.renderEnabled);
                // While paused DOWN leaves the cursor at 0; after '5' the same key moves it to 1.
                Host.press(Host.DOWN);
                assertEquals(0, MenuScreen.menuIndex);
                Host.press(53); // '5'
                assertFalse(GameCanvas.paused);
                Host.press(Host.DOWN);
                assertEquals(1, MenuScreen.menuIndex);

                // No frames run here, so the left soft key resumes straight after pauseApp.
                GameMIDlet.CurGameMIDlet.pauseApp();
                Host.press(Host.LEFT_SOFT);
                assertFalse(GameCanvas.paused);
        }
}
