import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 16: after a save, a new launch brings back coins, level and item counts from the record
 * store. Record 1 is 0 here (unpaid), so only the first item's count is kept.
 */
public class SavedProgressJobTest {
        @Test
        public void saveThenRelaunchBringsProgressBack() throws Exception {
                Host.toMenu();
                GameMIDlet.rms.writeInt(6, 2, "Lander2");
                GameMIDlet.rms.writeInt(7, 150, "Lander2");
                FrameRenderer game = Host.resumeSaved();
                Host.landlord(game);
                // Left soft opens the shop; the two purchases cost 50 and 40, then right soft
                // closes it.
                Host.press(Host.LEFT_SOFT);
                Host.press(Host.SELECT);
                Host.press(Host.DOWN);
                Host.press(Host.SELECT);
                Host.press(Host.RIGHT_SOFT);
                int coins = Host.getInt(game, "coins");
                // 150 - 50 - 40 = 60 coins left.
                assertEquals(150 - 50 - 40, coins);
                Host.quitToMenu(game);

                Host.relaunch();
                Host.until(100, () -> Host.screen() instanceof MenuScreen && Host.settled());
                game = Host.resumeSaved();
                assertEquals(2, game.level);
                assertEquals(coins, Host.getInt(game, "coins"));
                int[] items = (int[]) Host.get(game, "itemCounts");
                // Only the first item's count survives while record 1 is 0.
                assertEquals(1, items[0]);
                assertEquals(0, items[1]);
        }
}
