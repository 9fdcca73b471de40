import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: the host loads GameMIDlet; the title screen gives way to the main menu. */
public class StartJobTest {
        @Test
        public void titleScreenGivesWayToMainMenu() throws Exception {
                Host.launch();
                // The title must show within 5 steps and give way to the menu within 60.
                Host.until(5, () -> Host.screen() instanceof TitleScreen);
                Host.until(60, () -> Host.screen() instanceof MenuScreen);
                assertTrue(MenuScreen.mode == 0);
        }
}
