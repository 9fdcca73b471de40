import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 18: sendMsg sends on its own thread and reports through sendoff and sendOver; the host's SMS
 * connection makes no message, so the send ends as failed.
 */
public class TextMessageJobTest {
        @Test
        public void sendEndsAsFailedOnTheHost() throws Exception {
                Host.launch();
                GameMIDlet.sendMsg("5550100", "hello");
                // Poll for up to 200 x 10 ms, two seconds, since the send runs on its own thread.
                for (int i = 0; i < 200 && !GameMIDlet.sendoff; i++) {
                        Thread.sleep(10);
                }
                assertTrue(GameMIDlet.sendoff);
                // sendOver set as well means the send has finished, not just started.
                assertTrue(GameMIDlet.sendOver);
        }
}
