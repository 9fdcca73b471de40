import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * Job 8: the left soft key in play opens the shop; each of the five items is bought with coins at
 * its price and then used: swap two cards, redeal, take the landlord seat, double the stake, bomb.
 */
public class ItemShopJobTest {
        private static FrameRenderer game;

        /** Buys the item and uses it at once. */
        private static void buyAndUse(int item) throws Exception {
                Host.shop(game, item);
                Host.press(Host.SELECT);
                assertEquals(3, Host.getInt(game, "itemStatus"));
                Host.press(Host.SELECT);
        }

        @Test
        public void buyAndUseEachItem() throws Exception {
                Host.toMenu();
                // 300 coins cover all five prices: 40 + 15 + 50 + 40 + 50 = 195.
                GameMIDlet.rms.writeInt(7, 300, "Lander2");
                game = Host.newGame();
                Host.bid(game, 0);
                // After the bid the hand holds 20 cards, and the pool holds both computer hands,
                // 17 + 17 = 34.
                Vector hand = (Vector) Host.get(game, "playerHand");
                Vector pool = (Vector) Host.get(game, "computerHand");

                // the swap takes the pool's two best cards for the hand's two lowest
                int best = ((int[]) pool.elementAt(0))[1];
                buyAndUse(1);
                assertEquals(20, hand.size());
                assertEquals(34, pool.size());
                assertTrue(((int[]) hand.elementAt(0))[1] >= best);

                // The redeal only reshuffles the same cards between hand and pool, so the census
                // must not change.
                int[] before = Host.census(hand, pool);
                buyAndUse(2);
                assertEquals(20, hand.size());
                assertTrue(java.util.Arrays.equals(before, Host.census(hand, pool)));

                buyAndUse(4);
                // Doubling the stake takes it from 3 to 6.
                assertEquals(6, Host.getInt(game, "baseStake"));

                buyAndUse(3);
                assertTrue(Host.getInt(game, "dealer") != 2);
                // The prices so far are 40, 15, 50 and 40 for items 1, 2, 4 and 3.
                assertEquals(300 - 40 - 15 - 50 - 40, Host.getInt(game, "coins"));

                Vector left = (Vector) Host.get(game, "leftPlayed");
                Vector right = (Vector) Host.get(game, "rightPlayed");
                // While both computer sides pass, the player plays its last card, so the bomb goes
                // out against a real play.
                while (true) {
                        Host.playerTurn(game);
                        if (left.size() + right.size() > 0) {
                                break;
                        }
                        Host.set(game, "cursorIndex", new Integer(hand.size() - 1));
                        Host.press(Host.UP);
                        Host.press(Host.SELECT);
                }
                buyAndUse(0);
                // A first selected card with -1 in field 1 marks the bomb.
                assertEquals(-1, ((int[]) ((Vector) Host.get(game, "selectedCards")).elementAt(0))[1]);
                Host.playerTurn(game);
                // Neither computer side answers the bomb.
                assertEquals(0, left.size() + right.size());
                assertEquals(300 - 40 - 15 - 50 - 40 - 50, Host.getInt(game, "coins"));
        }
}
