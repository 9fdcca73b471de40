/*
 * Checks rules of FrameRenderer on one game in play, set up once for the class: record 7 gets 150
 * before the game starts and the player bids for the landlord seat. Private counters are set
 * through Host and settleRound is called directly, so each check starts from known numbers instead
 * of the round in play. JUnit runs the tests in name order: the two computer leads, the shop, the
 * settlement and then the story goals. This is why the shop still finds the player's turn and the
 * coins unspent.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Random;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The rules of FrameRenderer that rounds, the story and the shop rest on, on one game in play; the
 * shop runs before the settlement ends the round.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FrameRendererRulesTest {
        /**
         * Shared by every test; startGame makes it once, so each test sees what the earlier ones
         * left.
         */
        private static FrameRenderer game;

        @BeforeClass
        public static void startGame() throws Exception {
                Host.toMenu();
                // The shop test's sums start from this 150, so it is written before newGame.
                GameMIDlet.rms.writeInt(7, 150, "Lander2");
                game = Host.newGame();
                Host.landlord(game);
        }

        /** Settles a round at stake 3 and multiplier 2; returns the coin and score changes. */
        private static int[] settle(int dealer, boolean playerSideWon, boolean rightSeatWon,
                        boolean leftSeatWon) throws Exception {
                // Every value settleRound reads for these checks is set first, so one call's
                // result can't leak into the next.
                Host.set(game, "dealer", new Integer(dealer));
                Host.set(game, "baseStake", new Integer(3));
                Host.set(game, "multiplier", new Integer(2));
                Host.set(game, "playerWon", Boolean.valueOf(playerSideWon));
                Host.set(game, "rightWon", Boolean.valueOf(rightSeatWon));
                Host.set(game, "leftWon", Boolean.valueOf(leftSeatWon));
                // settleRound is private; setAccessible(true) lets the test call it directly.
                Method m = FrameRenderer.class.getDeclaredMethod("settleRound");
                m.setAccessible(true);
                m.invoke(game);
                // Read back in the order the asserts compare: coins, then the two score changes.
                return new int[] { Host.getInt(game, "coinDelta"), Host.getInt(game, "scoreDelta"),
                                Host.getInt(game, "rightScoreDelta") };
        }

        /**
         * With stake 3 and multiplier 2 one share is 6: dealer 2 is the player, 1 the right seat
         * and 0 the left, and the landlord's entry moves by 12 while each other side moves by 6,
         * so scoreDelta follows the left seat in these triples.
         */
        @Test
        public void landlordWinsOrLosesTwiceStakeTimesMultiplier() throws Exception {
                // the player as landlord loses to both computer sides
                assertTrue(java.util.Arrays.equals(new int[] { -12, 6, 6 }, settle(2, false, true, true)));
                // the right side as landlord wins
                assertTrue(java.util.Arrays.equals(new int[] { -6, -6, 12 }, settle(1, false, true, false)));
                // the left side as landlord loses to the player's side
                assertTrue(java.util.Arrays.equals(new int[] { 6, -12, 6 }, settle(0, true, true, false)));
        }

        /**
         * Sets the level's counters and returns checkStoryGoal; wins fills both winCount and
         * winStreak, so these checks can't tell the two apart.
         */
        private static boolean goal(int level, int round, int wins, int dealerStreak, int coins)
                        throws Exception {
                game.level = level;
                Host.set(game, "storyRound", new Integer(round));
                Host.set(game, "winCount", new Integer(wins));
                Host.set(game, "winStreak", new Integer(wins));
                Host.set(game, "dealerStreak", new Integer(dealerStreak));
                Host.set(game, "coins", new Integer(coins));
                return game.checkStoryGoal();
        }

        @Test
        public void storyGoalOfEachLevel() throws Exception {
                // Levels 0 and 6 return false here even with counts of 30000 or 99.
                assertFalse(goal(0, 9, 30000, 30000, 10));
                // Level 1: four wins by round 4 fail, five by round 5 pass; level 2: one win and a
                // streak of one fail at round 2, two and two pass.
                assertFalse(goal(1, 4, 4, 0, 10));
                assertTrue(goal(1, 5, 5, 0, 10));
                assertFalse(goal(2, 2, 1, 1, 10));
                assertTrue(goal(2, 2, 2, 2, 10));
                // level 3: three wins in a row within five rounds
                assertTrue(goal(3, 3, 3, 0, 10) && !GameMIDlet.levelFailed);
                // True also ends the level as failed: at round 5 with two wins, or with three wins
                // but coins at -1, levelFailed is set.
                assertTrue(goal(3, 5, 2, 0, 10) && GameMIDlet.levelFailed);
                assertTrue(goal(3, 5, 3, 0, -1) && GameMIDlet.levelFailed);
                // Round 4 with two wins leaves the level open, so the result is false.
                assertFalse(goal(3, 4, 2, 0, 10));
                // level 4: a streak of two within three rounds
                assertTrue(goal(4, 2, 0, 2, 10) && !GameMIDlet.levelFailed);
                // At round 3 a streak of only one ends the level failed.
                assertTrue(goal(4, 3, 0, 1, 10) && GameMIDlet.levelFailed);
                // level 5: a streak of five at round five, and a pass after a failure
                assertFalse(goal(5, 4, 0, 5, 10));
                // Round 5 ends level 5 either way: a streak of 4 fails it and 5 passes.
                assertTrue(goal(5, 5, 0, 4, 10) && GameMIDlet.levelFailed);
                // levelFailed is still true from the call before, so the pass must clear it.
                assertTrue(goal(5, 5, 0, 5, 10) && !GameMIDlet.levelFailed);
                assertFalse(goal(6, 9, 99, 99, 10));
        }

        @Test
        public void itemShopRefusesWhatCannotBeBoughtOrUsed() throws Exception {
                // Host.shop first waits for the player's turn, so these SELECTs land in the shop
                // and not in play.
                Host.shop(game, 0);
                Host.press(Host.SELECT);
                Host.press(Host.SELECT);
                // a bomb on the lead: nothing to bomb
                assertEquals(1, Host.getInt(game, "itemStatus"));
                // The refused use keeps the bought item in itemCounts[0].
                assertEquals(1, ((int[]) Host.get(game, "itemCounts"))[0]);
                // Four DOWNs move the cursor from item 0 to item 4, whose use doubles baseStake
                // from 3 to 6.
                for (int i = 0; i < 4; i++) {
                        Host.press(Host.DOWN);
                }
                Host.press(Host.SELECT);
                Host.press(Host.SELECT);
                assertEquals(6, Host.getInt(game, "baseStake"));
                // Reopened on item 4 after waiting for the player's turn again.
                Host.shop(game, 4);
                Host.press(Host.SELECT);
                Host.press(Host.SELECT);
                // the stake is doubled once a round
                assertEquals(1, Host.getInt(game, "itemStatus"));
                assertEquals(6, Host.getInt(game, "baseStake"));
                // 150 - 50 - 50 - 50 leaves nothing for a swap
                Host.press(Host.UP);
                Host.press(Host.UP);
                Host.press(Host.UP);
                Host.press(Host.SELECT);
                // Three UPs move from item 4 to item 1; with the coins spent, the buy is refused
                // with status 2, not 1, and itemCounts[1] stays 0.
                assertEquals(2, Host.getInt(game, "itemStatus"));
                assertEquals(0, ((int[]) Host.get(game, "itemCounts"))[1]);
        }

        @Test
        public void computerSingleLeadCountsDownItsCards() {
                // Five suit-0 cards, ranks 9 down to 3, so the lowest single is a 3.
                Vector pool = new Vector();
                int[] ranks = { 9, 8, 7, 5, 3 };
                for (int i = 0; i < ranks.length; i++) {
                        pool.addElement(new int[] { 0, ranks[i] });
                }
                Vector played = new Vector();
                // Set to the pool's size; playTurn with seat 1 must lower it to 4.
                game.rightCards = 5;
                // a random source whose first draw picks the single-card play
                CardUtils.playTurn(pool, 6, 17, new Random() {
                        // Only nextInt() is overridden, so only draws through it return 0; other
                        // Random methods behave as usual.
                        public int nextInt() {
                                return 0;
                        }
                }, played, 1, game);
                // A single card of the lowest rank, 3, is led, leaving four cards.
                assertEquals(1, played.size());
                assertEquals(3, ((int[]) played.elementAt(0))[1]);
                assertEquals(4, pool.size());
                assertEquals(4, game.rightCards);
        }

        /** The computer's lead over the pool, its first random draw 0. */
        private static Vector lead(int kind, int... ranks) {
                // Suits cycle with i % 4, so equal ranks get different suits.
                Vector pool = new Vector();
                for (int i = 0; i < ranks.length; i++) {
                        pool.addElement(new int[] { i % 4, ranks[i] });
                }
                Vector played = new Vector();
                // The same call as the single-lead test, with the kind passed in.
                CardUtils.playTurn(pool, kind, 17, new Random() {
                        public int nextInt() {
                                return 0;
                        }
                }, played, 1, game);
                return played;
        }

        @Test
        public void computerLeadFindsTheLoneCardOrTheTriple() {
                // Over 8, 6, 6, 6, 5, 5 with kind 6 the lead is the lone 8, the only rank that has
                // no pair or triple.
                Vector played = lead(6, 8, 6, 6, 6, 5, 5);
                assertEquals(1, played.size());
                assertEquals(8, ((int[]) played.elementAt(0))[1]);
                // Kind 3 over 9, 9, 9, 5, 5 leads three cards, the first a 9.
                played = lead(3, 9, 9, 9, 5, 5);
                assertEquals(3, played.size());
                assertEquals(9, ((int[]) played.elementAt(0))[1]);
        }
}
