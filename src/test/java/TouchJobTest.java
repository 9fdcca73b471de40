import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 17: a tap in a bottom corner acts as the left or the right soft key. */
public class TouchJobTest {
        @Test
        public void bottomCornersAreSoftKeys() throws Exception {
                Host.toMenu();
                FrameRenderer game = Host.newGame();
                Host.landlord(game);
                // A tap near the bottom-left corner acts as left soft and opens the shop, state 7.
                Host.canvas.pointerPressed(10, 315);
                Host.frames(1);
                assertEquals(7, Host.getInt(game, "state"));
                // A tap near the bottom-right corner acts as right soft and closes the shop back
                // to play.
                Host.canvas.pointerPressed(230, 315);
                Host.frames(1);
                assertEquals(3, Host.getInt(game, "state"));
        }
}
