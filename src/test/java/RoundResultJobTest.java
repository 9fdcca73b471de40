import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 7: when a hand empties, coins and both scores change by stake x multiplier (twice for the
 * landlord) and the result board shows; the left soft key deals the next round, the right soft key
 * opens the menu, whose first item then deals.
 */
public class RoundResultJobTest {
        @Test
        public void landlordWinsThenNextRoundEitherWay() throws Exception {
                Host.toMenu();
                FrameRenderer game = Host.newGame();
                Host.landlord(game);
                int coins = Host.getInt(game, "coins");
                Host.playLastCard(game);
                // stake 3, doubled once as the landlord won before either side played
                assertEquals(2, Host.getInt(game, "multiplier"));
                // Landlord gain: stake 3 x multiplier 2, taken twice, = 12.
                assertEquals(coins + 12, Host.getInt(game, "coins"));
                // Each computer side pays its share once.
                assertEquals(194, Host.getInt(game, "leftScore"));
                assertEquals(194, Host.getInt(game, "rightScore"));
                // Left soft on the result board deals the next round.
                Host.press(Host.LEFT_SOFT);
                Host.toBidding();

                Host.landlord(game);
                Host.playLastCard(game);
                // Right soft opens the in-game menu, and select on its first item deals.
                Host.press(Host.RIGHT_SOFT);
                assertEquals(5, Host.getInt(game, "state"));
                Host.press(Host.SELECT);
                Host.toBidding();
                // A fresh deal gives the left side 17 cards.
                assertEquals(17, game.leftCards);
        }
}
