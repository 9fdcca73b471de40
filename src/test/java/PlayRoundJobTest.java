import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * Job 6: a lead must be a valid combination and a follow must beat the last play, and a refused
 * play leaves the hand; select with nothing selected passes; both computer sides answer; a bomb
 * doubles the multiplier.
 */
public class PlayRoundJobTest {
        @Test
        public void leadFollowPassAndBomb() throws Exception {
                Host.toMenu();
                FrameRenderer game = Host.newGame();
                Host.landlord(game);
                Vector hand = (Vector) Host.get(game, "playerHand");
                Vector pool = (Vector) Host.get(game, "computerHand");

                // the highest and the lowest card are no combination
                Host.set(game, "cursorIndex", new Integer(0));
                Host.press(Host.UP);
                Host.set(game, "cursorIndex", new Integer(19));
                Host.press(Host.UP);
                Host.press(Host.SELECT);
                assertTrue(((Boolean) Host.get(game, "hintFlag")).booleanValue());
                // A refused lead leaves all 20 cards in hand.
                assertEquals(20, hand.size());

                // a bomb: four cards of one rank at the front of the hand
                Host.press(Host.DOWN);
                Host.set(game, "cursorIndex", new Integer(0));
                Host.press(Host.DOWN);
                for (int i = 0; i < 4; i++) {
                        ((int[]) hand.elementAt(i))[0] = i;
                        ((int[]) hand.elementAt(i))[1] = 5;
                        Host.set(game, "cursorIndex", new Integer(i));
                        Host.press(Host.UP);
                }
                Host.press(Host.SELECT);
                assertEquals(16, hand.size());
                // The bomb doubles the multiplier to 2.
                assertEquals(2, Host.getInt(game, "multiplier"));

                // the computers answer until one plays, then the player passes
                Vector left = (Vector) Host.get(game, "leftPlayed");
                Vector right = (Vector) Host.get(game, "rightPlayed");
                while (true) {
                        Host.playerTurn(game);
                        // After every turn the two computer counts together match the pool.
                        assertEquals(pool.size(), game.leftCards + game.rightCards);
                        if (left.size() + right.size() > 0) {
                                break;
                        }
                        // While both sides pass, the player leads its last card.
                        Host.set(game, "cursorIndex", new Integer(hand.size() - 1));
                        Host.press(Host.UP);
                        Host.press(Host.SELECT);
                }
                // Cards 0 and the last card together do not beat the play to follow, so the play
                // is refused and the hand stays whole.
                int cards = hand.size();
                Host.set(game, "cursorIndex", new Integer(0));
                Host.press(Host.UP);
                Host.set(game, "cursorIndex", new Integer(cards - 1));
                Host.press(Host.UP);
                Host.press(Host.SELECT);
                assertTrue(((Boolean) Host.get(game, "hintFlag")).booleanValue());
                assertEquals(cards, hand.size());
                // Deselect both; select with nothing selected then passes, and the turn moves to
                // side 1.
                Host.press(Host.DOWN);
                Host.set(game, "cursorIndex", new Integer(0));
                Host.press(Host.DOWN);
                Host.press(Host.SELECT);
                assertEquals(1, Host.getInt(game, "turnSide"));
                assertEquals(cards, hand.size());
        }
}
