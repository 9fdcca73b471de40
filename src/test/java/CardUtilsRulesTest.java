/*
 * Checks the static card rules of CardUtils on card vectors built here: which plays form a valid
 * lead, which play beats the one before, a full deal and a shuffle, rank sorting and joker
 * extraction. A card is an int array read by index, suit at 0 and rank at 1, with ranks 13 and 14
 * as the jokers. Host.census counts each {suit, rank} pair, so a lost or doubled card shows up as
 * a count other than 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import java.util.Vector;

import org.junit.Test;

/** The card rules that dealing, bidding and play rest on. A card is {suit, rank, x, y}. */
public class CardUtilsRulesTest {
        /** Cards of the given ranks; a repeated rank takes the next suit, jokers (13, 14) suit 0. */
        private static Vector cards(int... ranks) {
                // suits[r] counts the cards of rank r made so far, so cards(7, 7, 7) gives suits
                // 0, 1 and 2; ranks above 12 always take suit 0.
                Vector v = new Vector();
                int[] suits = new int[15];
                for (int r : ranks) {
                        v.addElement(new int[] { r > 12 ? 0 : suits[r]++, r, 0, 0 });
                }
                return v;
        }

        /**
         * Four {0, -1} entries, a rank outside 0 to 14; beatsHand must not let the joker pair beat
         * them.
         */
        private static Vector itemBomb() {
                Vector v = new Vector();
                for (int i = 0; i < 4; i++) {
                        v.addElement(new int[] { 0, -1 });
                }
                return v;
        }

        @Test
        public void leadsThatAreCombinations() {
                // Singles, pairs, the joker pair, triples alone or with one or two cards, four of
                // a kind, a run of five, and runs of pairs and of triplets all pass.
                assertTrue(CardUtils.isWinningHand(cards(7)));
                assertTrue(CardUtils.isWinningHand(cards(7, 7)));
                assertTrue(CardUtils.isWinningHand(cards(13, 14)));
                assertTrue(CardUtils.isWinningHand(cards(7, 7, 7)));
                assertTrue(CardUtils.isWinningHand(cards(7, 7, 7, 3)));
                assertTrue(CardUtils.isWinningHand(cards(7, 7, 7, 7)));
                assertTrue(CardUtils.isWinningHand(cards(7, 7, 7, 3, 3)));
                assertTrue(CardUtils.isWinningHand(cards(3, 4, 5, 6, 7)));
                assertTrue(CardUtils.isWinningHand(cards(3, 3, 4, 4, 5, 5)));
                assertTrue(CardUtils.isWinningHand(cards(3, 3, 3, 4, 4, 4)));

                // An empty vector, two unlike singles, a pair with an odd card, two unlike pairs,
                // a run with a gap and a run reaching rank 12 all fail.
                assertFalse(CardUtils.isWinningHand(new Vector()));
                assertFalse(CardUtils.isWinningHand(cards(7, 8)));
                assertFalse(CardUtils.isWinningHand(cards(7, 7, 8)));
                assertFalse(CardUtils.isWinningHand(cards(7, 7, 3, 3)));
                assertFalse(CardUtils.isWinningHand(cards(3, 4, 5, 6, 8)));
                assertFalse(CardUtils.isWinningHand(cards(8, 9, 10, 11, 12)));
                // a lone triplet at the low end is no run of triplets
                assertFalse(CardUtils.isWinningHand(cards(11, 10, 9, 5, 5, 5)));
                // Seven cards, the triplet of 5s and four unrelated singles, are likewise no valid
                // lead.
                assertFalse(CardUtils.isWinningHand(cards(12, 11, 10, 8, 5, 5, 5)));
        }

        @Test
        public void whatBeatsThePreviousPlay() {
                // beatsHand(play, previous): a higher single or pair wins, an equal rank or
                // another shape does not, any four of a kind beats a pair, and a higher four beats
                // a lower one.
                assertTrue(CardUtils.beatsHand(cards(9), cards(8)));
                assertFalse(CardUtils.beatsHand(cards(8), cards(8)));
                assertTrue(CardUtils.beatsHand(cards(9, 9), cards(8, 8)));
                assertFalse(CardUtils.beatsHand(cards(9, 10), cards(8)));
                assertTrue(CardUtils.beatsHand(cards(3, 3, 3, 3), cards(12, 12)));
                assertTrue(CardUtils.beatsHand(cards(5, 5, 5, 5), cards(4, 4, 4, 4)));
                assertFalse(CardUtils.beatsHand(cards(4, 4, 4, 4), cards(5, 5, 5, 5)));
                // The joker pair beats four of a kind and four of a kind can't beat it.
                assertTrue(CardUtils.beatsHand(cards(13, 14), cards(12, 12, 12, 12)));
                assertFalse(CardUtils.beatsHand(cards(12, 12, 12, 12), cards(13, 14)));
                assertFalse(CardUtils.beatsHand(cards(13, 14), itemBomb()));
        }

        @Test
        public void dealGivesFiftyFourCardsAsSeventeenThirtyFourAndThree() {
                // bottom is filled in place; hand takes 17 cards and other 34, and the three
                // bottom cards make up the 54.
                Vector hand = new Vector();
                Vector other = new Vector();
                int[][] bottom = new int[3][4];
                CardUtils.dealCards(hand, other, bottom);
                assertEquals(17, hand.size());
                assertEquals(34, other.size());
                for (int i = 0; i < 3; i++) {
                        other.addElement(bottom[i]);
                }
                // census indexes suit * 15 + rank, so each of the 52 suited cards must appear
                // once, and the jokers, suit 0, land at indices 13 and 14.
                int[] n = Host.census(hand, other);
                for (int suit = 0; suit < 4; suit++) {
                        for (int rank = 0; rank < 13; rank++) {
                                assertEquals(1, n[suit * 15 + rank]);
                        }
                }
                assertEquals(1, n[13]);
                assertEquals(1, n[14]);
        }

        @Test
        public void shuffleKeepsEveryCardAndTheHandSize() {
                Vector hand = new Vector();
                Vector other = new Vector();
                CardUtils.dealCards(hand, other, new int[3][4]);
                // Random(7) makes the shuffle repeatable; an equal census afterwards means cards
                // only moved, none were lost or doubled.
                int[] before = Host.census(hand, other);
                CardUtils.shuffleCards(hand, other, new Random(7));
                assertEquals(17, hand.size());
                assertEquals(34, other.size());
                assertTrue(java.util.Arrays.equals(before, Host.census(hand, other)));
        }

        @Test
        public void sortByRankPutsHighRanksFirstThenHighSuits() {
                // cards gives 3:0, 7:0, 14:0, 7:1, 7:2; sorted, rank 14 comes first and the three
                // 7s run from suit 2 down to 0.
                Vector v = cards(3, 7, 14, 7, 7);
                CardUtils.sortByRank(v);
                int[] ranks = { 14, 7, 7, 7, 3 };
                int[] suits = { 0, 2, 1, 0, 0 };
                for (int i = 0; i < 5; i++) {
                        assertEquals(ranks[i], ((int[]) v.elementAt(i))[1]);
                        assertEquals(suits[i], ((int[]) v.elementAt(i))[0]);
                }
        }

        @Test
        public void jokersLeaveThePoolOnlyWhenPlayed() {
                // With a previous play of rank 8, both jokers move from the pool to played,
                // leaving 9 and 4.
                Vector pool = cards(14, 13, 9, 4);
                Vector played = new Vector();
                CardUtils.extractJokers(pool, played, cards(8));
                assertEquals(2, played.size());
                assertEquals(2, pool.size());

                // played is replaced by a new empty vector so its size counts only this call; with
                // no jokers left, nothing moves.
                CardUtils.extractJokers(pool, played = new Vector(), cards(8));
                assertEquals(0, played.size());
                assertEquals(2, pool.size());
        }
}
