/*
 * Flips sound from both the main menu and the in-game menu and checks the music player's state
 * each time. It also checks that pausing the app stops playback and that resuming play restarts
 * it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/**
 * Job 3: menu item 1 and in-game menu item 1 flip soundOn and start or stop the music; hiding the
 * canvas pauses it and resuming play goes on with it.
 */
public class SoundJobTest {
        /**
         * Reads the field named player off GameCanvas.music and returns its JSR-135 state.
         */
        private static int music() throws Exception {
                return ((Player) Host.get(GameCanvas.music, "player")).getState();
        }

        @Test
        public void soundTogglesStartAndStopTheMusic() throws Exception {
                Host.toMenu();
                Host.menuItem(1);
                assertTrue(GameMIDlet.soundOn);
                assertEquals(Player.STARTED, music());
                Host.press(Host.SELECT);
                assertFalse(GameMIDlet.soundOn);
                assertEquals(Player.PREFETCHED, music());
                // The second SELECT turns sound back on, so music runs when the new game starts.
                Host.press(Host.SELECT);

                // UP moves the cursor from item 1 back to item 0.
                Host.press(Host.UP);
                FrameRenderer game = Host.newGame();
                assertEquals(Player.STARTED, music());
                Host.landlord(game);
                Host.press(Host.RIGHT_SOFT);
                // In the in-game menu one DOWN from resume reaches item 1, sound.
                Host.press(Host.DOWN);
                Host.press(Host.SELECT);
                assertFalse(GameMIDlet.soundOn);
                assertEquals(Player.PREFETCHED, music());
                Host.press(Host.SELECT);
                assertTrue(GameMIDlet.soundOn);
                assertEquals(Player.STARTED, music());

                // pauseApp drops the player to PREFETCHED; SELECT resumes and restarts it.
                GameMIDlet.CurGameMIDlet.pauseApp();
                assertEquals(Player.PREFETCHED, music());
                Host.press(Host.SELECT);
                assertEquals(Player.STARTED, music());
        }
}
