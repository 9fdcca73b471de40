/*
 * Starts two games through the menu, bidding choice 0 in the first and choice 3 in the second, and
 * reads the hands, dealer seat and stake through Host.
 */
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/**
 * Job 5: each round deals 17 cards to each seat and 3 bottom cards; the bid decides landlord and
 * stake, and the landlord takes the bottom cards.
 */
public class DealAndBidJobTest {
        @Test
        public void dealThenBidsDecideLandlordAndStake() throws Exception {
                Host.toMenu();
                FrameRenderer game = Host.newGame();
                Vector hand = (Vector) Host.get(game, "playerHand");
                Vector pool = (Vector) Host.get(game, "computerHand");
                assertEquals(17, hand.size());
                assertEquals(34, pool.size());
                assertEquals(17, game.leftCards);
                assertEquals(17, game.rightCards);
                // Choice 0 makes the player landlord, dealer 2, at stake 3, and the three bottom
                // cards grow the hand from 17 to 20.
                Host.bid(game, 0);
                assertEquals(2, Host.getInt(game, "dealer"));
                assertEquals(3, Host.getInt(game, "baseStake"));
                assertEquals(20, hand.size());

                Host.quitToMenu(game);
                game = Host.newGame();
                Host.bid(game, 3);
                // With choice 3 a computer seat is landlord: computerHand grows from 34 to 37, and
                // that seat's count, left for dealer 0 and right otherwise, reaches 20.
                int dealer = Host.getInt(game, "dealer");
                assertEquals(3, Host.getInt(game, "baseStake"));
                assertEquals(37, ((Vector) Host.get(game, "computerHand")).size());
                assertEquals(20, dealer == 0 ? game.leftCards : game.rightCards);
        }
}
