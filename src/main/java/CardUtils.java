/*
 * Deals a 54-card deck into three 17-card groups plus a three-card kitty, shuffles, recognises
 * card combinations, compares them and picks cards to play from a hand. Most checks assume
 * sortByRank has put a Vector in descending rank order, and isWinningHand and beatsHand sort their
 * arguments in place before checking. Choosing a play that beats given cards takes two calls that
 * share renderer.meldKind: extractMelds fills a candidate Vector and records the combination kind,
 * and emitMeld later reads that kind to move one candidate into a play Vector and strip its cards
 * from the hand. playTurn is a separate path that moves a combination straight from a hand into a
 * group and lowers renderer.leftCards or renderer.rightCards. beatsHand, extractBomb and
 * extractJokers decide whether, and with which four-of-a-kind or joker pair, given cards can be
 * topped.
 */
import java.util.Random;
import java.util.Vector;

/**
 * Static card dealing, shuffling and meld logic.
 * Operates on {@code Vector}s where a card is an {@code int[]} whose first two
 * slots are {@code [suit, rank]} with suit 0..3 and rank 0..12, or {@code [0,13]} /
 * {@code [0,14]} for the two jokers.
 */
public final class CardUtils {
    /**
     * Builds ids 0..53 and draws them without replacement: 17 to each of three rows, then 3 to the
     * kitty. Row 0 is appended to hand, and rows 1 and 2 are appended to other, so other gains 34
     * cards with row 1 first. Neither Vector is cleared first. kitty must already hold at least
     * three rows of at least two ints, and only slots 0 and 1 of each row are written. Dealt cards
     * are new int[4] arrays whose slots 2 and 3 stay zero.
     */
    public static final void dealCards(Vector hand, Vector other, int[][] kitty) {
        int i;
        int j;
        Random random = new Random();
        // Pool of undrawn ids. Only s1[0..i2-1] is live; slots past i2 hold stale values.
        int[] s1 = new int[54];
        int[][] s2 = new int[3][17];
        // Count of undrawn ids. Each draw lowers it by one, so after 51 dealt cards and 3 kitty
        // cards it reaches 0.
        int i2 = 54;
        int[] temp = new int[3];
        int k = 0;
        while (k < s1.length) {
            s1[k] = k;
            k++;
        }
        int so = 0;
        // Passes 0..16 deal one card to each of the three rows per pass, 51 cards in all. Pass 17
        // draws the three kitty cards into temp.
        while (so < 18) {
            if (so != 17) {
                for (int io = 0; io < s2.length; io++) {
                    // nextInt can be negative, so the remainder lies in -(i2-1)..(i2-1) and abs
                    // folds it into 0..i2-1. For example, with i2 = 54 and nextInt = -100, -100 %
                    // 54 is -46, which gives index 46.
                    int ran = Math.abs(random.nextInt() % i2);
                    s2[io][so] = s1[ran];
                    // Swap-remove: the last live id moves into the drawn slot, so the live pool
                    // stays contiguous and no id can be drawn twice.
                    s1[ran] = s1[i2 - 1];
                    i2--;
                }
            } else {
                for (i = 0; i < 3; i++) {
                    int ran2 = Math.abs(random.nextInt() % i2);
                    temp[i] = s1[ran2];
                    s1[ran2] = s1[i2 - 1];
                    i2--;
                }
            }
            so++;
        }
        for (int i3 = 0; i3 < s2[0].length; i3++) {
            int[] op = new int[4];
            // Ids 52 and 53 become the two joker cards, [0,13] and [0,14].
            if (s2[0][i3] == 52) {
                op[0] = 0;
                op[1] = 13;
            } else if (s2[0][i3] == 53) {
                op[0] = 0;
                op[1] = 14;
            } else {
                // Every other id splits into suit id/13 and rank id%13. For example, id 27 gives
                // suit 2, rank 1.
                op[0] = s2[0][i3] / 13;
                op[1] = s2[0][i3] % 13;
            }
            hand.addElement(op);
        }
        // Both remaining rows go to the same Vector, row 1's 17 cards followed by row 2's.
        for (j = 1; j < 3; j++) {
            for (int i4 = 0; i4 < s2[j].length; i4++) {
                int[] op2 = new int[4];
                if (s2[j][i4] == 52) {
                    op2[0] = 0;
                    op2[1] = 13;
                } else if (s2[j][i4] == 53) {
                    op2[0] = 0;
                    op2[1] = 14;
                } else {
                    op2[0] = s2[j][i4] / 13;
                    op2[1] = s2[j][i4] % 13;
                }
                other.addElement(op2);
            }
        }
        // Kitty rows are overwritten in place, so the caller's array holds the result.
        for (i = 0; i < 3; i++) {
            if (temp[i] == 52) {
                kitty[i][0] = 0;
                kitty[i][1] = 13;
            } else if (temp[i] == 53) {
                kitty[i][0] = 0;
                kitty[i][1] = 14;
            } else {
                kitty[i][0] = temp[i] / 13;
                kitty[i][1] = temp[i] % 13;
            }
        }
        // Asks the VM to collect garbage and lets other threads run. No result of this method
        // depends on either call; the same pair recurs in other methods.
        System.gc();
        Thread.yield();
    }

    /**
     * Randomly reorders hand using the caller's Random, with other as a scratch pool. Each hand
     * card is copied as slots 0 and 1 into a new int[4] and appended to other. hand is then
     * emptied and refilled with the same number of cards, each drawn at random from other and
     * removed from it.
     */
    public static final void shuffleCards(Vector hand, Vector other, Random random) {
        int size = hand.size();
        // Only suit and rank are copied; any other slots of the original arrays are dropped with
        // them.
        for (int i = 0; i < size; i++) {
            int[] op;
            (op = new int[4])[0] = ((int[]) hand.elementAt(i))[0];
            op[1] = ((int[]) hand.elementAt(i))[1];
            other.addElement(op);
        }
        // size was read before clearing, so the refill loop runs once per original card.
        hand.removeAllElements();
        int i2 = 0;
        while (i2 < size) {
            int size2 = other.size();
            // The draw covers all of other, including anything it held before this call. If other
            // was not empty, hand can therefore receive cards it never had, while other's count
            // returns to its starting size. For example, a 2-card hand with a 3-element other
            // leaves 2 and 3 elements.
            int ran = Math.abs(random.nextInt() % size2);
            int[] op;
            (op = new int[4])[0] = ((int[]) other.elementAt(ran))[0];
            op[1] = ((int[]) other.elementAt(ran))[1];
            hand.addElement(op);
            // Removing the drawn copy keeps it from being drawn again.
            other.removeElementAt(ran);
            i2++;
        }
        System.gc();
        Thread.yield();
    }

    /**
     * @param pro_vector the player's hand as a {@code Vector<int[2]>}
     * @return true if the entire hand can be played as one recognized combination
     */
    public static final boolean isWinningHand(Vector pro_vector) {
        // The sort reorders the caller's Vector in place, and every rank check below relies on
        // that descending order. An empty Vector matches no size and returns false.
        sortByRank(pro_vector);
        if (pro_vector.size() == 1) {
            return true;
        }
        if (pro_vector.size() == 2) {
            // Two jokers have ranks 13 and 14, so they fail the same-rank test and need their own
            // check.
            if (isPairOfSameRank(pro_vector)) {
                return true;
            }
            if (isJokerPair(pro_vector)) {
                return true;
            }
        }
        if (pro_vector.size() == 3) {
            return isTriplet(pro_vector);
        }
        if (pro_vector.size() == 4) {
            if (isQuad(pro_vector)) {
                return true;
            }
            // True for a triple plus one other card, such as sorted ranks [9,9,9,4] or [10,5,5,5].
            if (isTripletPlusSingle(pro_vector)) {
                return true;
            }
        }
        if (pro_vector.size() == 5) {
            if (isStraight(pro_vector)) {
                return true;
            }
            if (isFullHouse(pro_vector)) {
                return true;
            }
        }
        if (pro_vector.size() == 6) {
            if (isStraight(pro_vector)) {
                return true;
            }
            if (isConsecutivePairs(pro_vector)) {
                return true;
            }
            if (isExactTripletRun(pro_vector)) {
                return true;
            }
            // Six cards holding four of one rank with any two others, for example [9,9,9,9,4,2].
            if (hasFourEqual(pro_vector)) {
                return true;
            }
        }
        // Seven or more cards try each run-type pattern in turn.
        if (pro_vector.size() > 6) {
            if (isStraight(pro_vector)) {
                return true;
            }
            if (isConsecutivePairs(pro_vector)) {
                return true;
            }
            if (isTripletRun(pro_vector)) {
                return true;
            }
            if (isTripletRunWithPairs(pro_vector)) {
                return true;
            }
            if (isExactTripletRun(pro_vector)) {
                return true;
            }
            // isNoHand returns false for every input, so a long hand is accepted only by one of
            // the checks above it.
            if (isNoHand(pro_vector)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts exactly two cards that both have suit 0 and each have rank 13 or 14. Order does not
     * matter, so the Vector need not be sorted. The non-short-circuit & reads both elements even
     * when the first test already fails.
     */
    public static final boolean isJokerPair(Vector meld) {
        if (meld.size() != 2) {
            return false;
        }
        boolean bl = ((((int[]) meld.elementAt(0))[0] == 0) & (((int[]) meld.elementAt(1))[0] == 0)) & ((((int[]) meld.elementAt(0))[1] == 13 ? true : ((int[]) meld.elementAt(0))[1] == 14)) & ((((int[]) meld.elementAt(1))[1] == 13 ? true : ((int[]) meld.elementAt(1))[1] == 14));
        if (bl) {
            return true;
        }
        return false;
    }

    /**
     * Compares only the ranks of elements 0 and 1 and ignores suit. The Vector needs at least two
     * elements, or elementAt throws.
     */
    private static final boolean isPairOfSameRank(Vector meld) {
        if (((int[]) meld.elementAt(0))[1] == ((int[]) meld.elementAt(1))[1]) {
            return true;
        }
        return false;
    }

    /**
     * Only the first three ranks are compared, so a caller that passes more cards must check the
     * size itself.
     */
    private static final boolean isTriplet(Vector meld) {
        boolean bl = (((int[]) meld.elementAt(0))[1] == ((int[]) meld.elementAt(1))[1]) & (((int[]) meld.elementAt(0))[1] == ((int[]) meld.elementAt(2))[1]);
        if (bl) {
            return true;
        }
        return false;
    }

    /**
     * The size guard lets callers pass a Vector of any length, as beatsHand and extractBomb do.
     * Any other length returns false.
     */
    public static final boolean isQuad(Vector meld) {
        if (meld.size() != 4) {
            return false;
        }
        boolean bl = (((int[]) meld.elementAt(0))[1] == ((int[]) meld.elementAt(1))[1]) & (((int[]) meld.elementAt(1))[1] == ((int[]) meld.elementAt(2))[1]) & (((int[]) meld.elementAt(2))[1] == ((int[]) meld.elementAt(3))[1]);
        if (bl) {
            return true;
        }
        return false;
    }

    /**
     * Expects four cards in descending rank order and branches on whether the top two ranks match.
     */
    private static final boolean isTripletPlusSingle(Vector pro_vector) {
        if (((int[]) pro_vector.elementAt(0))[1] == ((int[]) pro_vector.elementAt(1))[1]) {
            // With the top two equal, the triple must be the top three, with a different fourth
            // card: [9,9,9,4] passes. Both [9,9,4,4] and four equal ranks fail, the second because
            // r2 equals r3.
            boolean bl = ((((int[]) pro_vector.elementAt(1))[1] == ((int[]) pro_vector.elementAt(2))[1]) | (((int[]) pro_vector.elementAt(1))[1] == ((int[]) pro_vector.elementAt(3))[1])) & (((int[]) pro_vector.elementAt(2))[1] != ((int[]) pro_vector.elementAt(3))[1]);
            if (bl) {
                return true;
            }
            return false;
        }
        // With the top two different, the triple must be the bottom three and match r1, as in
        // [10,5,5,5]. Under descending order r2 == r0 cannot hold here.
        boolean bl2 = (((int[]) pro_vector.elementAt(2))[1] == ((int[]) pro_vector.elementAt(3))[1]) & ((((int[]) pro_vector.elementAt(2))[1] == ((int[]) pro_vector.elementAt(0))[1]) | (((int[]) pro_vector.elementAt(2))[1] == ((int[]) pro_vector.elementAt(1))[1]));
        if (bl2) {
            return true;
        }
        return false;
    }

    /**
     * Order-independent check. For each card it counts how many cards share its rank and records
     * their positions. When a rank occurs exactly three times, the hand passes if the two leftover
     * cards share a rank. For example, [7,7,7,3,3] yields positions 0,1,2 and leftovers 3,3, so it
     * returns true, while [7,7,7,3,2] returns false.
     */
    private static final boolean isFullHouse(Vector pro_vector) {
        int[] one = new int[5];
        int[] two = new int[4];
        one[0] = ((int[]) pro_vector.elementAt(0))[1];
        one[1] = ((int[]) pro_vector.elementAt(1))[1];
        one[2] = ((int[]) pro_vector.elementAt(2))[1];
        one[3] = ((int[]) pro_vector.elementAt(3))[1];
        one[4] = ((int[]) pro_vector.elementAt(4))[1];
        for (int i = 0; i < 5; i++) {
            int count = 0;
            for (int j = 0; j < 5; j++) {
                if (one[i] == one[j]) {
                    // Matching positions include i itself, so a triple fills two[0..2].
                    two[count] = j;
                    ++count;
                }
            }
            if (count == 3) {
                int index = 0;
                int[] big_array = new int[2];
                for (int k = 0; k < 5; k++) {
                    // Collects the ranks at the two positions outside the triple.
                    boolean bl = ((two[0] != k) & (two[1] != k)) & (two[2] != k);
                    if (bl) {
                        big_array[index] = one[k];
                        ++index;
                    }
                }
                if (big_array[0] == big_array[1]) {
                    return true;
                }
                System.gc();
                Thread.yield();
            }
        }
        System.gc();
        Thread.yield();
        return false;
    }

    // A run may not contain rank 12, and neighbouring ranks must differ by one.
    private static final boolean isStraight(Vector pro_vector) {
        for (int i = 0; i < pro_vector.size(); i++) {
            if (((int[]) pro_vector.elementAt(i))[1] == 12) {
                return false;
            }
        }
        // Under descending order, a difference of exactly one at every step means the ranks fall
        // by one, as in [9,8,7,6,5]. A repeated rank gives 0 and fails. Because rank 12 is
        // rejected and a run must step through 12 to reach 13 or 14, joker ranks cannot appear in
        // a run of three or more.
        for (int i = 0; i < pro_vector.size() - 1; i++) {
            if (Math.abs(((int[]) pro_vector.elementAt(i))[1] - ((int[]) pro_vector.elementAt(i + 1))[1]) != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Cards at even positions must match their successor, and cards at odd positions must sit one
     * rank above their successor. [8,8,7,7,6,6] passes, while [8,8,6,6,5,5] fails at position 1
     * with a gap of 2. Unlike isStraight, no rank is excluded.
     */
    private static final boolean isConsecutivePairs(Vector pro_vector) {
        if (pro_vector.size() % 2 != 0) {
            return false;
        }
        for (int i = 0; i < pro_vector.size() - 1; i++) {
            if (i % 2 == 0 && ((int[]) pro_vector.elementAt(i))[1] != ((int[]) pro_vector.elementAt(i + 1))[1]) {
                return false;
            }
            // An odd position joins two pairs, so the ranks must differ by exactly one.
            if (i % 2 == 0 || Math.abs(((int[]) pro_vector.elementAt(i))[1] - ((int[]) pro_vector.elementAt(i + 1))[1]) == 1) continue;
            return false;
        }
        return true;
    }

    /**
     * Looks for consecutive triples followed by one extra card per triple. For example,
     * [9,9,9,8,8,8,5,4] finds triples at 0 and 3, leaving two extra cards for two triples, so it
     * returns true. Cards before the first triple are skipped, so [13,9,9,9,8,8,8,4] is also
     * accepted.
     */
    private static final boolean isTripletRun(Vector pro_vector) {
        if (pro_vector.size() < 6) {
            return false;
        }
        int index = 0;
        int triple_count = 0;
        // The scan stops once fewer than three cards remain unread, and then returns false.
        while (pro_vector.size() - index > 2) {
            int first = ((int[]) pro_vector.elementAt(index))[1];
            int second = ((int[]) pro_vector.elementAt(index + 1))[1];
            int third = ((int[]) pro_vector.elementAt(index + 2))[1];
            if ((first == second) & (second == third)) {
                if (triple_count == 0) {
                    // The first triple must be followed by a card exactly one rank away; a missing
                    // card or a larger gap rejects the whole hand.
                    if (index + 3 == pro_vector.size() || Math.abs(((int[]) pro_vector.elementAt(index + 3))[1] - third) != 1) {
                        return false;
                    }
                    index += 3;
                    ++triple_count;
                    continue;
                }
                index += 3;
                // After each further triple, the hand passes once the cards outside the triples
                // number exactly one per triple. For example, 8 cards minus 2×3 leaves 2, which
                // equals 2.
                if (pro_vector.size() - ++triple_count * 3 == triple_count) {
                    return true;
                }
                continue;
            }
            // Before any triple is found, the scan moves ahead one card at a time.
            if (triple_count == 0) {
                ++index;
                continue;
            }
            // The first non-triple after the run ends the scan, and the single-per-triple count
            // decides the result.
            boolean bl4 = pro_vector.size() - triple_count * 3 == triple_count;
            if (bl4) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Same triple scan as isTripletRun, but each triple must bring two extra cards and those
     * extras must form pairs. For example, [10,10,10,9,9,9,5,5,3,3] has two triples leaving 4
     * cards, and the pairs 5,5 and 3,3 match, so it returns true.
     */
    private static final boolean isTripletRunWithPairs(Vector pro_vector) {
        if (pro_vector.size() < 6) {
            return false;
        }
        int index = 0;
        int triple_count = 0;
        while (pro_vector.size() - index > 2) {
            int first = ((int[]) pro_vector.elementAt(index))[1];
            int second = ((int[]) pro_vector.elementAt(index + 1))[1];
            int third = ((int[]) pro_vector.elementAt(index + 2))[1];
            boolean bl = (first == second) & (second == third);
            if (bl) {
                if (triple_count == 0) {
                    if (index + 3 == pro_vector.size() || Math.abs(((int[]) pro_vector.elementAt(index + 3))[1] - third) != 1) {
                        return false;
                    }
                    index += 3;
                    ++triple_count;
                    continue;
                }
                index += 3;
                // The test passes when the cards outside the triples number exactly two per
                // triple: 10 − 6 = 4 for two triples.
                if (pro_vector.size() - ++triple_count * 3 == triple_count * 2) {
                    int[] remain = new int[triple_count * 2];
                    // save_index is where the triple block began. The cards before it must be even
                    // in number so that they pair among themselves.
                    int save_index = index - triple_count * 3;
                    int tempX = index;
                    if (save_index % 2 != 0) {
                        return false;
                    }
                    // remain gets the ranks before the triple block, then the ranks after it,
                    // skipping the block itself.
                    for (int i = 0; i < save_index; ++i) {
                        remain[i] = ((int[]) pro_vector.elementAt(i))[1];
                    }
                    for (int i = save_index; i < save_index + pro_vector.size() - index; ++i) {
                        remain[i] = ((int[]) pro_vector.elementAt(tempX))[1];
                        ++tempX;
                    }
                    for (int i = 0; i < remain.length - 1; i += 2) {
                        // Pairs are compared by rank modulo 13, so ranks 13 and 0 count as equal,
                        // as do 14 and 1.
                        if (remain[i] % 13 == remain[i + 1] % 13) continue;
                        return false;
                    }
                    return true;
                }
                continue;
            }
            // Here any non-triple just advances by one, even after a triple has been seen.
            ++index;
        }
        return false;
    }

    /**
     * Accepts only hands made entirely of triples, with the first triple followed by a rank one
     * lower, such as [6,6,6,5,5,5]. Sizes that are not a multiple of three are rejected at once.
     */
    private static final boolean isExactTripletRun(Vector pro_vector) {
        if (pro_vector.size() % 3 != 0) {
            return false;
        }
        int index = 0;
        int triple_count = 0;
        while (pro_vector.size() - index > 2) {
            int first = ((int[]) pro_vector.elementAt(index))[1];
            int second = ((int[]) pro_vector.elementAt(index + 1))[1];
            int third = ((int[]) pro_vector.elementAt(index + 2))[1];
            boolean bl = (first == second) & (second == third);
            if (bl) {
                if (triple_count == 0) {
                    if (index + 3 == pro_vector.size() || Math.abs(((int[]) pro_vector.elementAt(index + 3))[1] - third) != 1) {
                        return false;
                    }
                    index += 3;
                    ++triple_count;
                    continue;
                }
                index += 3;
                if (pro_vector.size() == ++triple_count * 3) {
                    return true;
                }
                continue;
            }
            // A non-triple after a triple rejects the hand. Before the first triple the card is
            // skipped, but a skipped card leaves too few cards for triples alone to fill the size,
            // so such hands still end false.
            if (triple_count != 0) return false;
            ++index;
        }
        return false;
    }

    /**
     * Reads exactly the first six ranks and returns true if any rank occurs exactly four times
     * among them.
     */
    private static final boolean hasFourEqual(Vector pro_vector) {
        int[] pro_array = new int[6];
        pro_array[0] = ((int[]) pro_vector.elementAt(0))[1];
        pro_array[1] = ((int[]) pro_vector.elementAt(1))[1];
        pro_array[2] = ((int[]) pro_vector.elementAt(2))[1];
        pro_array[3] = ((int[]) pro_vector.elementAt(3))[1];
        pro_array[4] = ((int[]) pro_vector.elementAt(4))[1];
        pro_array[5] = ((int[]) pro_vector.elementAt(5))[1];
        for (int i = 0; i < 6; i++) {
            int count = 0;
            for (int j = 0; j < 6; j++) {
                if (pro_array[i] != pro_array[j]) continue;
                ++count;
            }
            // The count includes position i itself, so 4 means three other cards match.
            if (count == 4) {
                return true;
            }
        }
        System.gc();
        Thread.yield();
        return false;
    }

    /**
     * Returns false for every hand.
     */
    private static final boolean isNoHand(Vector pro_vector) {
        return false;
    }

    /**
     * Bubble sort into descending rank, with ties put in descending suit order, so the jokers come
     * first (14 before 13) and the lowest rank ends up last. It swaps the contents of slots 0 and
     * 1 rather than the Vector elements. The array objects therefore keep their positions, any
     * further slots stay put, and any outside reference to an element sees the new values. For
     * example, [[1,3],[2,9]] becomes [[2,9],[1,3]].
     */
    public static final void sortByRank(Vector vector) {
        int i = 0;
        while (i < vector.size()) {
            int rank_before;
            int rank_first;
            // Each inner pass runs from the end toward i and carries the largest remaining card up
            // to position i.
            int j = vector.size() - 1;
            while (j > i) {
                rank_first = ((int[]) vector.elementAt(j))[1];
                rank_before = ((int[]) vector.elementAt(j - 1))[1];
                if (rank_first > rank_before) {
                    int[] temp = new int[2];
                    temp[0] = ((int[]) vector.elementAt(j))[0];
                    temp[1] = ((int[]) vector.elementAt(j))[1];
                    ((int[]) vector.elementAt(j))[0] = ((int[]) vector.elementAt(j - 1))[0];
                    ((int[]) vector.elementAt(j))[1] = ((int[]) vector.elementAt(j - 1))[1];
                    ((int[]) vector.elementAt(j - 1))[0] = temp[0];
                    ((int[]) vector.elementAt(j - 1))[1] = temp[1];
                } else if (rank_first == rank_before && ((int[]) vector.elementAt(j))[0] > ((int[]) vector.elementAt(j - 1))[0]) {
                    // Equal ranks are ordered by suit, higher suit first.
                    int[] temp = new int[2];
                    temp[0] = ((int[]) vector.elementAt(j))[0];
                    temp[1] = ((int[]) vector.elementAt(j))[1];
                    ((int[]) vector.elementAt(j))[0] = ((int[]) vector.elementAt(j - 1))[0];
                    ((int[]) vector.elementAt(j))[1] = ((int[]) vector.elementAt(j - 1))[1];
                    ((int[]) vector.elementAt(j - 1))[0] = temp[0];
                    ((int[]) vector.elementAt(j - 1))[1] = temp[1];
                }
                --j;
            }
            ++i;
        }
        System.gc();
        Thread.yield();
    }

    /**
     * vector holds the cards to beat, vector2 is the hand searched, and vector_meld receives the
     * candidates, which are appended without clearing. The searches walk vector2 from its last
     * index, so they try the lowest ranks first when vector2 is sorted by sortByRank. Each
     * collector sets renderer.meldKind for emitMeld. When no collector runs, meldKind is left as
     * it was.
     */
    public static final void extractMelds(Vector vector, Vector vector2, Vector vector_meld, FrameRenderer renderer) {
        if (vector.size() == 1) {
            CardUtils.collectHigherSingle(vector, vector2, vector_meld, renderer);
        } else if (vector.size() == 2) {
            // Two cards of different ranks, including the joker pair, add no candidates.
            if (CardUtils.isPairOfSameRank(vector)) {
                CardUtils.collectPairMelds(vector, vector2, vector_meld, renderer);
            }
        } else if (vector.size() == 3) {
            // The three cards are not checked to match; the collector uses element 0's rank.
            CardUtils.collectTripleMelds(vector, vector2, vector_meld, renderer);
        } else if (vector.size() == 4) {
            // An exception from the four-card path is logged, and no other check runs for this
            // size.
            try {
                if (CardUtils.isTripletPlusSingle(vector)) {
                    CardUtils.collectTripletSingleMelds(vector, vector2, vector_meld, renderer);
                }
                return;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else if (vector.size() == 5) {
            // Five cards cannot be both a full house and a straight, so at most one of these two
            // collectors adds candidates.
            if (CardUtils.isFullHouse(vector)) {
                CardUtils.collectFullHouseMelds(vector, vector2, vector_meld, renderer);
            }
            if (CardUtils.isStraight(vector)) {
                try {
                    CardUtils.collectSequenceMelds(vector, vector2, vector_meld, renderer);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (vector.size() > 5) {
            if (CardUtils.isStraight(vector)) {
                try {
                    CardUtils.collectSequenceMelds(vector, vector2, vector_meld, renderer);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (CardUtils.isConsecutivePairs(vector)) {
                try {
                    CardUtils.collectPairSequenceMelds(vector, vector2, vector_meld, renderer);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (CardUtils.isQuad(vector) | CardUtils.isJokerPair(vector)) {
                vector_meld.removeAllElements();
            }
        }
    }

    /**
     * Adds a fresh [suit,rank] for every card in vector2 whose rank exceeds the single card's
     * rank, walking from the last index down to 0. For example, a lead of rank 5 and vector2 ranks
     * [12,9,5,3] add 9, then 12.
     */
    private static final void collectHigherSingle(Vector vector, Vector vector2, Vector vector_single, FrameRenderer renderer) {
        int value = ((int[]) vector.elementAt(0))[1];
        int i = vector2.size() - 1;
        while (i >= 0) {
            int temp_value;
            if ((temp_value = ((int[]) vector2.elementAt(i))[1]) > value) {
                int temp_suit = ((int[]) vector2.elementAt(i))[0];
                vector_single.addElement(new int[]{temp_suit, temp_value});
            }
            --i;
        }
        System.gc();
        Thread.yield();
        // Kind 1 tells emitMeld that the candidates are plain int[] cards.
        renderer.meldKind = 1;
    }

    /**
     * Collects adjacent equal-rank cards above the lead rank as int[2][2] candidates. After a
     * pair, i drops by two, so no card is reused. The loop stops at 1 because it reads i-1. For
     * example, with lead rank 6 and vector2 [10,8,8,6,6], the 6s are not above 6 and the 8s at
     * positions 2 and 1 form the single candidate.
     */
    private static final void collectPairMelds(Vector vector, Vector vector2, Vector vector_pair, FrameRenderer renderer) {
        int value = ((int[]) vector.elementAt(0))[1];
        int i = vector2.size() - 1;
        while (i > 0) {
            if (((int[]) vector2.elementAt(i))[1] > value) {
                int temp_value = ((int[]) vector2.elementAt(i))[1];
                // Three equal cards yield one pair from their lower two positions; the third card
                // is then compared with the next card up.
                if (temp_value == ((int[]) vector2.elementAt(i - 1))[1]) {
                    int[][] pair = new int[2][2];
                    pair[0][0] = ((int[]) vector2.elementAt(i))[0];
                    pair[0][1] = ((int[]) vector2.elementAt(i))[1];
                    pair[1][0] = ((int[]) vector2.elementAt(i - 1))[0];
                    pair[1][1] = ((int[]) vector2.elementAt(i - 1))[1];
                    vector_pair.addElement(pair);
                    i -= 2;
                } else {
                    --i;
                }
            } else {
                --i;
            }
        }
        renderer.meldKind = 2;
    }

    /**
     * Same walk as collectPairMelds, using three adjacent equal ranks above the lead's element-0
     * rank and stepping by three after each find.
     */
    private static final void collectTripleMelds(Vector vector, Vector vector2, Vector vector_triple, FrameRenderer renderer) {
        int value = ((int[]) vector.elementAt(0))[1];
        int i = vector2.size() - 1;
        while (i > 1) {
            if (((int[]) vector2.elementAt(i))[1] > value) {
                int temp_value = ((int[]) vector2.elementAt(i))[1];
                boolean bl = (temp_value == ((int[]) vector2.elementAt(i - 1))[1]) & (temp_value == ((int[]) vector2.elementAt(i - 2))[1]);
                if (bl) {
                    int[][] triple = new int[3][2];
                    triple[0][0] = ((int[]) vector2.elementAt(i))[0];
                    triple[0][1] = ((int[]) vector2.elementAt(i))[1];
                    triple[1][0] = ((int[]) vector2.elementAt(i - 1))[0];
                    triple[1][1] = ((int[]) vector2.elementAt(i - 1))[1];
                    triple[2][0] = ((int[]) vector2.elementAt(i - 2))[0];
                    triple[2][1] = ((int[]) vector2.elementAt(i - 2))[1];
                    vector_triple.addElement(triple);
                    i -= 3;
                } else {
                    --i;
                }
            } else {
                --i;
            }
        }
        renderer.meldKind = 3;
    }

    /**
     * Finds triples in vector2 above the lead's triple rank and completes each with one kicker
     * chosen by takeSingleKicker, producing int[4][2] candidates.
     */
    private static final void collectTripletSingleMelds(Vector vector, Vector vector2, Vector vector_quad, FrameRenderer renderer) {
        int value = 0;
        int first;
        // In a sorted triple-plus-one, the first pair of equal neighbours lies inside the triple.
        // For [10,5,5,5] it is found at position 1, which gives value 5.
        for (first = 0; first < vector.size() - 1; ++first) {
            int temp_value;
            temp_value = ((int[]) vector.elementAt(first))[1];
            if (temp_value - ((int[]) vector.elementAt(first + 1))[1] != 0) continue;
            value = temp_value;
            break;
        }
        int i = vector2.size() - 1;
        while (i > 1) {
            if (((int[]) vector2.elementAt(i))[1] > value) {
                int temp_value = ((int[]) vector2.elementAt(i))[1];
                boolean bl = (temp_value == ((int[]) vector2.elementAt(i - 1))[1]) & (temp_value == ((int[]) vector2.elementAt(i - 2))[1]);
                if (bl) {
                    int[][] quad = new int[4][2];
                    quad[0][0] = ((int[]) vector2.elementAt(i))[0];
                    quad[0][1] = ((int[]) vector2.elementAt(i))[1];
                    quad[1][0] = ((int[]) vector2.elementAt(i - 1))[0];
                    quad[1][1] = ((int[]) vector2.elementAt(i - 1))[1];
                    quad[2][0] = ((int[]) vector2.elementAt(i - 2))[0];
                    quad[2][1] = ((int[]) vector2.elementAt(i - 2))[1];
                    try {
                        // A failed kicker search ends the whole method, adding neither this nor
                        // any later triple and leaving meldKind unchanged.
                        if (!CardUtils.takeSingleKicker(vector2, quad, temp_value)) return;
                        vector_quad.addElement(quad);
                        i -= 3;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    continue;
                }
                --i;
                continue;
            }
            --i;
        }
        renderer.meldKind = 4;
    }

    /**
     * Like collectTripletSingleMelds, but the lead's triple rank must be found among five cards,
     * and each candidate gets two kicker cards from takeTwoKickers.
     */
    private static final void collectFullHouseMelds(Vector vector, Vector vector2, Vector vector_quint, FrameRenderer renderer) {
        int value = 0;
        int i = 0;
        // Every start position is tested and the last triple found wins. Five sorted cards hold
        // only one triple.
        while (i < vector.size() - 2) {
            int temp_value;
            temp_value = ((int[]) vector.elementAt(i))[1];
            boolean bl = (temp_value == ((int[]) vector.elementAt(i + 1))[1]) & (temp_value == ((int[]) vector.elementAt(i + 2))[1]);
            if (bl) {
                value = temp_value;
            }
            ++i;
        }
        i = vector2.size() - 1;
        while (i > 1) {
            if (((int[]) vector2.elementAt(i))[1] > value) {
                int temp_value = ((int[]) vector2.elementAt(i))[1];
                boolean bl = (temp_value == ((int[]) vector2.elementAt(i - 1))[1]) & (temp_value == ((int[]) vector2.elementAt(i - 2))[1]);
                if (bl) {
                    int[][] quint = new int[5][2];
                    quint[0][0] = ((int[]) vector2.elementAt(i))[0];
                    quint[0][1] = ((int[]) vector2.elementAt(i))[1];
                    quint[1][0] = ((int[]) vector2.elementAt(i - 1))[0];
                    quint[1][1] = ((int[]) vector2.elementAt(i - 1))[1];
                    quint[2][0] = ((int[]) vector2.elementAt(i - 2))[0];
                    quint[2][1] = ((int[]) vector2.elementAt(i - 2))[1];
                    // A missing kicker pair returns at once, without adding candidates or setting
                    // meldKind.
                    if (!CardUtils.takeTwoKickers(vector2, quint, temp_value)) return;
                    vector_quint.addElement(quint);
                    i -= 3;
                    continue;
                }
                --i;
                continue;
            }
            --i;
        }
        renderer.meldKind = 5;
    }

    /**
     * Writes one kicker into the last row of big_array, searching from the end for a card whose
     * rank differs from both neighbours and from value. Such a card is taken directly when its
     * rank is below 10. For an isolated card of rank 10 or more, the last card at index ≥1 whose
     * rank differs from value is taken instead, even if it belongs to a pair. For example, with
     * [12,11,7,7,7,4,4] and value 7, the 11 at index 1 is isolated, so the 4 at index 6 is taken.
     */
    private static final boolean takeSingleKicker(Vector vector2, int[][] big_array, int value) {
        try {
            int i = vector2.size() - 1;
            // The loop stops before index 0, so the first card is never tested as an isolated
            // card.
            while (i > 0) {
                // The last card only needs to differ from its upper neighbour and from value.
                if (i == vector2.size() - 1) {
                    int temp_value;
                    if (((temp_value = ((int[]) vector2.elementAt(i))[1]) != ((int[]) vector2.elementAt(i - 1))[1]) & (temp_value != value)) {
                        big_array[big_array.length - 1][0] = ((int[]) vector2.elementAt(i))[0];
                        big_array[big_array.length - 1][1] = ((int[]) vector2.elementAt(i))[1];
                        return true;
                    }
                } else {
                    int temp_value;
                    if ((((temp_value = ((int[]) vector2.elementAt(i))[1]) != ((int[]) vector2.elementAt(i - 1))[1]) & (temp_value != ((int[]) vector2.elementAt(i + 1))[1])) && temp_value != value) {
                        if (temp_value < 10) {
                            big_array[big_array.length - 1][0] = ((int[]) vector2.elementAt(i))[0];
                            big_array[big_array.length - 1][1] = ((int[]) vector2.elementAt(i))[1];
                            return true;
                        }
                        for (int j = vector2.size() - 1; j > 0; --j) {
                            if (((int[]) vector2.elementAt(j))[1] == value) continue;
                            big_array[big_array.length - 1][0] = ((int[]) vector2.elementAt(j))[0];
                            big_array[big_array.length - 1][1] = ((int[]) vector2.elementAt(j))[1];
                            return true;
                        }
                    }
                }
                --i;
            }
            return false;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes into the last row of big_array the card nearest the end, index 0 included, whose rank
     * differs from value. For example, [9,9,9,4] with value 9 gives the 4. The method returns
     * false when every rank equals value or the Vector is empty.
     */
    private static final boolean takeLastDifferent(Vector vector2, int[][] big_array, int value) {
        try {
            int i = vector2.size() - 1;
            while (i >= 0) {
                if (((int[]) vector2.elementAt(i))[1] != value) {
                    big_array[big_array.length - 1][0] = ((int[]) vector2.elementAt(i))[0];
                    big_array[big_array.length - 1][1] = ((int[]) vector2.elementAt(i))[1];
                    return true;
                }
                --i;
            }
            return false;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fills the last two rows of big_array with the first pair, searching from the end, that is
     * not part of a triple and whose rank differs from value. Triples are skipped as a block. For
     * example, [9,6,6,6,3,3] with value 6 gives the two 3s. Because i stays above 1, a pair at
     * positions 0 and 1 is never chosen.
     */
    private static final boolean takeTwoKickers(Vector vector2, int[][] big_array, int value) {
        int i = vector2.size() - 1;
        while (i > 1) {
            int temp_value0 = ((int[]) vector2.elementAt(i))[1];
            int temp_value1 = ((int[]) vector2.elementAt(i - 1))[1];
            int temp_value2 = ((int[]) vector2.elementAt(i - 2))[1];
            boolean bl = (temp_value0 == temp_value1) & (temp_value0 == temp_value2);
            if (bl) {
                i -= 3;
                continue;
            }
            if ((temp_value0 == temp_value1) & (temp_value0 != temp_value2) & (temp_value0 != value)) {
                big_array[big_array.length - 2][0] = ((int[]) vector2.elementAt(i))[0];
                big_array[big_array.length - 2][1] = ((int[]) vector2.elementAt(i))[1];
                big_array[big_array.length - 1][0] = ((int[]) vector2.elementAt(i - 1))[0];
                big_array[big_array.length - 1][1] = ((int[]) vector2.elementAt(i - 1))[1];
                return true;
            }
            --i;
        }
        return false;
    }

    /**
     * Takes the first adjacent equal-rank cards from the end whose rank differs from value, even
     * if they belong to a triple. For example, [8,5,5,5] with value 8 takes the 5s at positions 3
     * and 2.
     */
    private static final boolean takeTwoKickersSimple(Vector vector2, int[][] big_array, int value) {
        int i = vector2.size() - 1;
        while (i > 0) {
            int temp_value0 = ((int[]) vector2.elementAt(i))[1];
            if ((temp_value0 == ((int[]) vector2.elementAt(i - 1))[1]) & (temp_value0 != value)) {
                big_array[big_array.length - 2][0] = ((int[]) vector2.elementAt(i))[0];
                big_array[big_array.length - 2][1] = ((int[]) vector2.elementAt(i))[1];
                big_array[big_array.length - 1][0] = ((int[]) vector2.elementAt(i - 1))[0];
                big_array[big_array.length - 1][1] = ((int[]) vector2.elementAt(i - 1))[1];
                return true;
            }
            --i;
        }
        return false;
    }

    /**
     * Searches vector2 for a run as long as the lead whose lowest card sits above go_on, and adds
     * at most one int[][] candidate. Leads longer than 7 cards return without setting meldKind.
     * For example, with lead [7,6,5,4,3], go_on is 4 or 5. With go_on 4 and vector2 ending
     * 9,8,7,6,5,5, the run [5,6,7,8,9] is found.
     */
    private static final void collectSequenceMelds(Vector vector, Vector vector2, Vector vector_sequence, FrameRenderer renderer) {
        if (vector.size() > 7) {
            return;
        }
        // After sorting, the lead's last element holds its lowest rank.
        int value = ((int[]) vector.lastElement())[1];
        // start a little above the lowest card of the lead so the answer varies
        int go_on = value + Math.abs(renderer.random.nextInt() % 2) + 1;
        // The walk starts at the lowest cards and goes up. It stops before index 0 and at the
        // first rank above 11, so those cards are never part of a run.
        int index = vector2.size() - 1;
        // The run fills temp in ascending order, the reverse of the lead's order. After a reset,
        // temp is overwritten from row 0.
        int[][] temp = new int[vector.size()][2];
        int last_value = value;
        int count = 0;
        int temp_value;
        while (index > 0 && (temp_value = ((int[]) vector2.elementAt(index))[1]) <= 11) {
            if (temp_value <= go_on) {
                --index;
                continue;
            }
            if (count == 0) {
                temp[count][0] = ((int[]) vector2.elementAt(index))[0];
                temp[count][1] = ((int[]) vector2.elementAt(index))[1];
                last_value = ((int[]) vector2.elementAt(index))[1];
                ++count;
                --index;
            } else if (((int[]) vector2.elementAt(index))[1] - last_value == 0) {
                --index;
            } else if (((int[]) vector2.elementAt(index))[1] - last_value == 1) {
                temp[count][0] = ((int[]) vector2.elementAt(index))[0];
                temp[count][1] = ((int[]) vector2.elementAt(index))[1];
                last_value = ((int[]) vector2.elementAt(index))[1];
                ++count;
                --index;
            } else if (((int[]) vector2.elementAt(index))[1] - last_value > 1) {
                count = 0;
                last_value = 0;
                --index;
            }
            // The candidate is recorded once the run reaches the lead's length, and the search
            // ends.
            if (count != vector.size()) continue;
            vector_sequence.addElement(temp);
            break;
        }
        renderer.meldKind = 6;
    }

    /**
     * Searches vector2 for pairs of rising ranks, as many cards as the lead, above a go_on that is
     * 1 to 5 ranks over the lead's lowest. Leads longer than 6 cards return without setting
     * meldKind. For example, lead [6,6,5,5,4,4] with go_on 5 and vector2 ending 8,8,7,7,6,6 gives
     * [6,6,7,7,8,8].
     */
    private static final void collectPairSequenceMelds(Vector vector, Vector vector2, Vector vector_sequence, FrameRenderer renderer) {
        if (vector.size() > 6) {
            return;
        }
        int value = ((int[]) vector.lastElement())[1];
        int go_on = value + Math.abs(renderer.random.nextInt() % 5) + 1;
        int index = vector2.size() - 1;
        int[][] temp = new int[vector.size()][2];
        int last_value = value;
        int count = 0;
        int temp_value;
        while (index > 0 && (temp_value = ((int[]) vector2.elementAt(index))[1]) <= 11) {
            if (temp_value <= go_on) {
                --index;
            } else if (count == 0) {
                temp[count][0] = ((int[]) vector2.elementAt(index))[0];
                temp[count][1] = ((int[]) vector2.elementAt(index))[1];
                last_value = ((int[]) vector2.elementAt(index))[1];
                ++count;
                --index;
            } else if (count % 2 != 0) {
                // With an odd count, the next card must complete the current pair. Anything else
                // resets the search.
                if (((int[]) vector2.elementAt(index))[1] - last_value == 0) {
                    temp[count][0] = ((int[]) vector2.elementAt(index))[0];
                    temp[count][1] = ((int[]) vector2.elementAt(index))[1];
                    last_value = ((int[]) vector2.elementAt(index))[1];
                    ++count;
                    --index;
                } else {
                    count = 0;
                    last_value = 0;
                    --index;
                }
            } else {
                // With an even count, a card one rank higher starts the next pair, a third card of
                // the same rank is skipped, and any other rank resets.
                if (((int[]) vector2.elementAt(index))[1] - last_value == 1) {
                    temp[count][0] = ((int[]) vector2.elementAt(index))[0];
                    temp[count][1] = ((int[]) vector2.elementAt(index))[1];
                    last_value = ((int[]) vector2.elementAt(index))[1];
                    ++count;
                    --index;
                } else if (((int[]) vector2.elementAt(index))[1] - last_value == 0) {
                    --index;
                } else {
                    count = 0;
                    last_value = 0;
                    --index;
                }
            }
            if (count == vector.size()) {
                vector_sequence.addElement(temp);
                break;
            }
        }
        renderer.meldKind = 7;
    }

    /**
     * vector holds the candidates from extractMelds, vector2 receives the played cards, and
     * vector_meld is the hand whose matching cards, by suit and rank, are removed. Kinds 6 and 7
     * share one emitter because both store int[][] runs. A meldKind outside 1..7 plays nothing.
     */
    public static final void emitMeld(Vector vector, FrameRenderer renderer, Vector vector2, Vector vector_meld, boolean force_put) {
        if (renderer.meldKind == 1) {
            CardUtils.emitSingle(vector, renderer, vector2, vector_meld, force_put);
        } else if (renderer.meldKind == 2) {
            CardUtils.emitPair(vector, renderer, vector2, vector_meld, force_put);
        } else if (renderer.meldKind == 3) {
            CardUtils.emitTriple(vector, renderer, vector2, vector_meld, force_put);
        } else if (renderer.meldKind == 4) {
            CardUtils.emitTripletSingle(vector, renderer, vector2, vector_meld, force_put);
        } else if (renderer.meldKind == 5) {
            CardUtils.emitFullHouse(vector, renderer, vector2, vector_meld, force_put);
        } else if (renderer.meldKind == 6) {
            try {
                CardUtils.emitSequenceMeld(vector, renderer, vector2, vector_meld, force_put);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else if (renderer.meldKind == 7) {
            try {
                CardUtils.emitSequenceMeld(vector, renderer, vector2, vector_meld, force_put);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays one randomly chosen candidate only when force_put is set or there are more than 14
     * candidates. The candidate array itself, not a copy, goes into vector2, and the first hand
     * card with the same suit and rank is removed. The index is taken modulo the candidate count
     * before the check, so an empty vector throws ArithmeticException even when nothing would be
     * played.
     */
    private static final void emitSingle(Vector vector, FrameRenderer renderer, Vector vector2, Vector vector_meld, boolean force_put) {
        int[] temp = null;
        int index = Math.abs(renderer.random.nextInt() % vector.size());
        // Equivalent to force_put || vector.size() > 14.
        if ((!force_put & vector.size() > 14) | force_put) {
            temp = (int[]) vector.elementAt(index);
            vector2.addElement(temp);
            for (int j = 0; j < vector_meld.size(); ++j) {
                int[] temp2 = (int[]) vector_meld.elementAt(j);
                if ((temp[0] == temp2[0]) & (temp[1] == temp2[1])) {
                    vector_meld.removeElementAt(j);
                    return;
                }
            }
        }
        System.gc();
        Thread.yield();
    }

    /**
     * Plays a random pair candidate when force_put is set or there are more than 6 candidates.
     * Each of its two cards removes one matching card from the hand.
     */
    private static final void emitPair(Vector vector, FrameRenderer renderer, Vector vector2, Vector vector_meld, boolean force_put) {
        int[][] temp = null;
        int index = Math.abs(renderer.random.nextInt() % vector.size());
        if ((!force_put & vector.size() > 6) | force_put) {
            temp = (int[][]) vector.elementAt(index);
            vector2.addElement(temp[0]);
            vector2.addElement(temp[1]);
            for (int i = 0; i < temp.length; ++i) {
                for (int j = 0; j < vector_meld.size(); ++j) {
                    int[] temp2 = (int[]) vector_meld.elementAt(j);
                    // The break stops after the first match, so each played card removes exactly
                    // one hand card at most.
                    if ((temp[i][0] != temp2[0]) | (temp[i][1] != temp2[1])) continue;
                    vector_meld.removeElementAt(j);
                    break;
                }
            }
        }
        System.gc();
        Thread.yield();
    }

    /**
     * Plays candidate 0 rather than a random one, when forced or when there are more than 5
     * candidates. Candidates are collected from the end of vector2, so candidate 0 is the lowest
     * triple found when vector2 is sorted.
     */
    private static final void emitTriple(Vector vector, FrameRenderer renderer, Vector vector2, Vector vector_meld, boolean force_put) {
        int[][] temp = null;
        if ((!force_put & vector.size() > 5) | force_put) {
            temp = (int[][]) vector.elementAt(0);
            vector2.addElement(temp[0]);
            vector2.addElement(temp[1]);
            vector2.addElement(temp[2]);
            for (int i = 0; i < temp.length; ++i) {
                for (int j = 0; j < vector_meld.size(); ++j) {
                    int[] temp2 = (int[]) vector_meld.elementAt(j);
                    if ((temp[i][0] != temp2[0]) | (temp[i][1] != temp2[1])) continue;
                    vector_meld.removeElementAt(j);
                    break;
                }
            }
        }
        System.gc();
        Thread.yield();
    }

    /**
     * Same as emitTriple for four-card candidates: the triple plus its kicker.
     */
    private static final void emitTripletSingle(Vector vector, FrameRenderer renderer, Vector vector2, Vector vector_meld, boolean force_put) {
        int[][] temp = null;
        if ((!force_put & vector.size() > 5) | force_put) {
            temp = (int[][]) vector.elementAt(0);
            vector2.addElement(temp[0]);
            vector2.addElement(temp[1]);
            vector2.addElement(temp[2]);
            vector2.addElement(temp[3]);
            for (int i = 0; i < temp.length; ++i) {
                for (int j = 0; j < vector_meld.size(); ++j) {
                    int[] temp2 = (int[]) vector_meld.elementAt(j);
                    if ((temp[i][0] != temp2[0]) | (temp[i][1] != temp2[1])) continue;
                    vector_meld.removeElementAt(j);
                    break;
                }
            }
        }
        System.gc();
        Thread.yield();
    }

    /**
     * Same as emitTriple for five-card candidates: the triple plus two kickers.
     */
    private static final void emitFullHouse(Vector vector, FrameRenderer renderer, Vector vector2, Vector vector_meld, boolean force_put) {
        int[][] temp = null;
        if ((!force_put & vector.size() > 5) | force_put) {
            temp = (int[][]) vector.elementAt(0);
            vector2.addElement(temp[0]);
            vector2.addElement(temp[1]);
            vector2.addElement(temp[2]);
            vector2.addElement(temp[3]);
            vector2.addElement(temp[4]);
            for (int i = 0; i < temp.length; ++i) {
                for (int j = 0; j < vector_meld.size(); ++j) {
                    int[] temp2 = (int[]) vector_meld.elementAt(j);
                    if ((temp[i][0] != temp2[0]) | (temp[i][1] != temp2[1])) continue;
                    vector_meld.removeElementAt(j);
                    break;
                }
            }
        }
        System.gc();
        Thread.yield();
    }

    /**
     * Plays only when force_put is set. The cards of candidate 0 are copied into new int[2] arrays
     * and appended to vector2. Every card then in vector2, including any it held before this call,
     * removes its first match from the hand.
     */
    private static final void emitSequenceMeld(Vector vector, FrameRenderer renderer, Vector vector2, Vector vector_meld, boolean force_put) {
        if (force_put) {
            int[][] temp = (int[][]) vector.elementAt(0);
            for (int i = 0; i < temp.length; ++i) {
                int[] temp2;
                (temp2 = new int[2])[0] = temp[i][0];
                temp2[1] = temp[i][1];
                vector2.addElement(temp2);
            }
            for (int i = 0; i < vector2.size(); ++i) {
                int[] temp3 = (int[]) vector2.elementAt(i);
                for (int j = 0; j < vector_meld.size(); ++j) {
                    int[] temp4 = (int[]) vector_meld.elementAt(j);
                    if ((temp3[0] != temp4[0]) | (temp3[1] != temp4[1])) continue;
                    vector_meld.removeElementAt(j);
                    break;
                }
            }
        }
    }

    /**
     * A kind of 5 or below picks the combination directly. A larger kind picks one at random,
     * adjusted by playerCards. The chosen case moves cards from vector to group for player id and
     * lowers renderer's card count. Any exception is logged and ends the turn.
     */
    public static final void playTurn(Vector vector, int kind, int playerCards, Random random, Vector group, int id, FrameRenderer renderer) {
        try {
            int all_index = random.nextInt();
            int index = kind;
            // abs(all_index % 4) + 1 is 1..4, and 3 is remapped to 4, so only 1, 2 or 4 result.
            // For example, all_index = 6 gives 6 % 4 = 2, then 3, then 4. Index 1 with playerCards
            // 1 becomes 2, and index 2 with playerCards 2 becomes 1 or 4 depending on the parity
            // of the same random number.
            if (kind > 5) {
                index = Math.abs(all_index % 4) + 1;
                if (index == 3) {
                    index = 4;
                }
                if (index == 1 && playerCards == 1) {
                    index = 2;
                }
                if (index == 2 && playerCards == 2) {
                    index = Math.abs(all_index % 2) == 0 ? 1 : 4;
                }
            }

            // Prints playerCards, kind and the chosen index to standard output.
            System.out.println("myPaiNum" + playerCards + "num" + kind + "index" + index);

            // An index of 0 or below matches no case, so nothing is played.
            switch (index) {
                case 1: {
                    // This is the only call that passes takeHighest as true.
                    if (playerCards == 1 && id == 0) {
                        CardUtils.takeEndCard(vector, group, id, renderer, kind, true);
                        break;
                    }
                    // kind is passed on unchanged. With kind above 5 and index 1, takeEndCard
                    // takes its non-kind-1 path.
                    CardUtils.takeEndCard(vector, group, id, renderer, kind, false);
                    break;
                }
                case 2: {
                    CardUtils.takePairCards(vector, group, id, renderer);
                    break;
                }
                // Case 3 is reached only when kind is 3, and case 5 only when kind is 5, because
                // the random choice never yields either.
                case 3: {
                    CardUtils.takeTripleCards(vector, group, id, renderer);
                    break;
                }
                case 4: {
                    CardUtils.takeTripletSingleCards(vector, group, id, renderer, kind);
                    break;
                }
                case 5: {
                    CardUtils.takeFullHouseCards(vector, group, id, renderer, kind);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves one card from vector to group. renderer.rightCards drops when id is 1, and
     * renderer.leftCards drops otherwise. With kind 1, the card is element 0 (the highest when
     * sorted) or the last element (the lowest). Otherwise takeHighest takes element 0 without an
     * empty check, and the default takes the lowest card whose rank no neighbour shares. If no
     * such card exists, nothing is played.
     */
    private static final void takeEndCard(Vector vector, Vector group, int id, FrameRenderer renderer, int kind, boolean takeHighest) {
        try {
            int[] pro_array = new int[2];
            if (kind == 1) {
                int index;
                if (vector.size() == 0) {
                    return;
                }
                if (takeHighest) {
                    index = 0;
                    pro_array[0] = ((int[]) vector.elementAt(index))[0];
                    pro_array[1] = ((int[]) vector.elementAt(index))[1];
                    vector.removeElementAt(0);
                } else {
                    index = vector.size() - 1;
                    pro_array[0] = ((int[]) vector.elementAt(index))[0];
                    pro_array[1] = ((int[]) vector.elementAt(index))[1];
                    vector.removeElementAt(vector.size() - 1);
                }
                group.addElement(pro_array);
                if (id == 1) {
                    --renderer.rightCards;
                } else {
                    --renderer.leftCards;
                }
                return;
            }
            if (takeHighest) {
                int index = 0;
                pro_array[0] = ((int[]) vector.elementAt(index))[0];
                pro_array[1] = ((int[]) vector.elementAt(index))[1];
                vector.removeElementAt(0);
                group.addElement(pro_array);
                if (id == 1) {
                    --renderer.rightCards;
                } else {
                    --renderer.leftCards;
                }
                return;
            }
            // In a sorted vector, equal ranks are adjacent, so differing from both neighbours
            // means no other card has that rank. For example, [9,7,7,4,4] plays the 9 at index 0.
            int index = vector.size() - 1;
            while (index >= 0) {
                int temp_value = ((int[]) vector.elementAt(index))[1];
                if (index == vector.size() - 1) {
                    // With a one-card vector this reads index -1 and throws. The catch logs it,
                    // and nothing is played.
                    if (temp_value != ((int[]) vector.elementAt(index - 1))[1]) {
                        pro_array[0] = ((int[]) vector.elementAt(index))[0];
                        pro_array[1] = temp_value;
                        group.addElement(pro_array);
                        vector.removeElementAt(index);
                        if (id == 1) {
                            --renderer.rightCards;
                        } else {
                            --renderer.leftCards;
                        }
                        return;
                    }
                } else {
                    // The short-circuit || skips the index-1 read when index is 0, which then only
                    // needs to differ from the card after it.
                    boolean bl = (index == 0 || temp_value != ((int[]) vector.elementAt(index - 1))[1]) & (temp_value != ((int[]) vector.elementAt(index + 1))[1]);
                    if (bl) {
                        pro_array[0] = ((int[]) vector.elementAt(index))[0];
                        pro_array[1] = temp_value;
                        group.addElement(pro_array);
                        vector.removeElementAt(index);
                        if (id == 1) {
                            --renderer.rightCards;
                        } else {
                            --renderer.leftCards;
                        }
                        return;
                    }
                }
                --index;
            }
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Plays the lowest pair that is not part of a triple, skipping a triple as a block, and lowers
     * the player's count by 2. For example, [9,6,6,6,3,3] plays the 3s. Cards at positions 0 and 1
     * are never paired, because index stays above 1.
     */
    private static final void takePairCards(Vector vector, Vector group, int id, FrameRenderer renderer) {
        int index = vector.size() - 1;
        while (index > 1) {
            int temp_value0 = ((int[]) vector.elementAt(index))[1];
            int temp_value1 = ((int[]) vector.elementAt(index - 1))[1];
            int temp_value2 = ((int[]) vector.elementAt(index - 2))[1];
            boolean bl = (temp_value0 == temp_value1) & (temp_value0 == temp_value2);
            if (bl) {
                index -= 3;
                continue;
            }
            if ((temp_value0 == temp_value1) & (temp_value0 != temp_value2)) {
                int[] temp_array1 = new int[2];
                temp_array1[0] = ((int[]) vector.elementAt(index))[0];
                temp_array1[1] = temp_value0;
                group.addElement(temp_array1);
                int[] temp_array2 = new int[2];
                temp_array2[0] = ((int[]) vector.elementAt(index - 1))[0];
                temp_array2[1] = temp_value1;
                group.addElement(temp_array2);
                // The higher index is removed first, so index-1 still points to the pair's other
                // card.
                vector.removeElementAt(index);
                vector.removeElementAt(index - 1);
                if (id == 1) {
                    renderer.rightCards -= 2;
                } else {
                    renderer.leftCards -= 2;
                }
                return;
            }
            --index;
        }
    }

    /**
     * Plays the lowest triple, skipping plain pairs two cards at a time, and lowers the count by
     * 3. The cards are removed by searching for the same suit and rank, not by index.
     */
    private static final void takeTripleCards(Vector vector, Vector group, int id, FrameRenderer renderer) {
        int index = vector.size() - 1;
        int[][] tempX = new int[3][2];
        while (index > 1) {
            int temp_value0 = ((int[]) vector.elementAt(index))[1];
            int temp_value1 = ((int[]) vector.elementAt(index - 1))[1];
            int temp_value2 = ((int[]) vector.elementAt(index - 2))[1];
            boolean bl = (temp_value0 == temp_value1) & (temp_value0 == temp_value2);
            if (bl) {
                tempX[0][0] = ((int[]) vector.elementAt(index))[0];
                tempX[0][1] = temp_value0;
                tempX[1][0] = ((int[]) vector.elementAt(index - 1))[0];
                tempX[1][1] = temp_value1;
                tempX[2][0] = ((int[]) vector.elementAt(index - 2))[0];
                tempX[2][1] = temp_value2;
                for (int i = 0; i < tempX.length; ++i) {
                    group.addElement(tempX[i]);
                }
                for (int i = 0; i < tempX.length; ++i) {
                    for (int j = 0; j < vector.size(); ++j) {
                        int[] temp_array = (int[]) vector.elementAt(j);
                        if ((tempX[i][0] != temp_array[0]) | (tempX[i][1] != temp_array[1])) continue;
                        vector.removeElementAt(j);
                        break;
                    }
                }
                if (id == 1) {
                    renderer.rightCards -= 3;
                } else {
                    renderer.leftCards -= 3;
                }
                return;
            }
            if ((temp_value0 == temp_value1) & (temp_value0 != temp_value2)) {
                index -= 2;
                continue;
            }
            --index;
        }
    }

    /**
     * Plays the lowest triple whose next card up (index-3) has a different rank, plus one kicker,
     * and lowers the count by 4. With kind 4, the kicker is the lowest card of another rank.
     * Otherwise takeSingleKicker chooses it, and a failure there ends the turn with nothing
     * played.
     */
    private static final void takeTripletSingleCards(Vector vector, Vector group, int id, FrameRenderer renderer, int kind) {
        int index = vector.size() - 1;
        int[][] tempX = new int[4][2];
        // Keeping index above 2 guarantees that index-3 exists for the neighbour check.
        while (index > 2) {
            int temp_value1 = ((int[]) vector.elementAt(index))[1];
            int temp_value2 = ((int[]) vector.elementAt(index - 1))[1];
            int temp_value3 = ((int[]) vector.elementAt(index - 2))[1];
            boolean bl2 = (temp_value1 == temp_value2) & (temp_value1 == temp_value3) & (((int[]) vector.elementAt(index - 3))[1] != temp_value1);
            if (!bl2) {
                --index;
                continue;
            }
            tempX[0][0] = ((int[]) vector.elementAt(index))[0];
            tempX[0][1] = temp_value1;
            tempX[1][0] = ((int[]) vector.elementAt(index - 1))[0];
            tempX[1][1] = temp_value2;
            tempX[2][0] = ((int[]) vector.elementAt(index - 2))[0];
            tempX[2][1] = temp_value3;
            if (kind == 4) {
                bl2 = CardUtils.takeLastDifferent(vector, tempX, temp_value1);
                if (!bl2) {
                    --index;
                    continue;
                }
                for (int i = 0; i < tempX.length; ++i) {
                    group.addElement(tempX[i]);
                }
                for (int i = 0; i < tempX.length; ++i) {
                    for (int j = 0; j < vector.size(); ++j) {
                        int[] temp_array = (int[]) vector.elementAt(j);
                        if ((tempX[i][0] != temp_array[0]) | (tempX[i][1] != temp_array[1])) continue;
                        vector.removeElementAt(j);
                        break;
                    }
                }
                if (id == 1) {
                    renderer.rightCards -= 4;
                } else {
                    renderer.leftCards -= 4;
                }
                return;
            }
            bl2 = CardUtils.takeSingleKicker(vector, tempX, temp_value1);
            if (!bl2) {
                return;
            }
            for (int i = 0; i < tempX.length; ++i) {
                group.addElement(tempX[i]);
            }
            for (int i = 0; i < tempX.length; ++i) {
                for (int j = 0; j < vector.size(); ++j) {
                    int[] temp_array = (int[]) vector.elementAt(j);
                    if ((tempX[i][0] != temp_array[0]) | (tempX[i][1] != temp_array[1])) continue;
                    vector.removeElementAt(j);
                    break;
                }
            }
            if (id == 1) {
                renderer.rightCards -= 4;
            } else {
                renderer.leftCards -= 4;
            }
            return;
        }
    }

    /**
     * Plays the lowest triple whose next card up differs, plus two kickers, and lowers the count
     * by 5. With kind 5, takeTwoKickersSimple may take the two kickers from another triple.
     * Otherwise takeTwoKickers takes only a clean pair and, on failure, ends with nothing played.
     */
    private static final void takeFullHouseCards(Vector vector, Vector group, int id, FrameRenderer renderer, int kind) {
        int index = vector.size() - 1;
        int[][] tempX = new int[5][2];
        while (index > 2) {
            int temp_value1 = ((int[]) vector.elementAt(index))[1];
            int temp_value2 = ((int[]) vector.elementAt(index - 1))[1];
            int temp_value3 = ((int[]) vector.elementAt(index - 2))[1];
            boolean bl = (temp_value1 == temp_value2) & (temp_value1 == temp_value3) & (((int[]) vector.elementAt(index - 3))[1] != temp_value1);
            if (!bl) {
                --index;
                continue;
            }
            tempX[0][0] = ((int[]) vector.elementAt(index))[0];
            tempX[0][1] = temp_value1;
            tempX[1][0] = ((int[]) vector.elementAt(index - 1))[0];
            tempX[1][1] = temp_value2;
            tempX[2][0] = ((int[]) vector.elementAt(index - 2))[0];
            tempX[2][1] = temp_value3;
            if (kind == 5) {
                bl = CardUtils.takeTwoKickersSimple(vector, tempX, temp_value1);
                if (!bl) {
                    --index;
                    continue;
                }
                for (int i = 0; i < tempX.length; ++i) {
                    group.addElement(tempX[i]);
                }
                for (int i = 0; i < tempX.length; ++i) {
                    for (int j = 0; j < vector.size(); ++j) {
                        int[] temp_array = (int[]) vector.elementAt(j);
                        if ((tempX[i][0] != temp_array[0]) | (tempX[i][1] != temp_array[1])) continue;
                        vector.removeElementAt(j);
                        break;
                    }
                }
                if (id == 1) {
                    renderer.rightCards -= 5;
                } else {
                    renderer.leftCards -= 5;
                }
                return;
            }
            bl = CardUtils.takeTwoKickers(vector, tempX, temp_value1);
            if (!bl) {
                return;
            }
            for (int i = 0; i < tempX.length; ++i) {
                group.addElement(tempX[i]);
            }
            for (int i = 0; i < tempX.length; ++i) {
                for (int j = 0; j < vector.size(); ++j) {
                    int[] temp_array = (int[]) vector.elementAt(j);
                    if ((tempX[i][0] != temp_array[0]) | (tempX[i][1] != temp_array[1])) continue;
                    vector.removeElementAt(j);
                    break;
                }
            }
            if (id == 1) {
                renderer.rightCards -= 5;
            } else {
                renderer.leftCards -= 5;
            }
            return;
        }
    }

    /**
     * Returns whether vector outranks vector2. Both are sorted in place first. Like combinations
     * of the same size compare by rank, and mismatched kinds return false, except that a joker
     * pair in vector always wins and a four-of-a-kind in vector beats anything but a joker pair or
     * an equal or higher four-of-a-kind.
     */
    public static final boolean beatsHand(Vector vector, Vector vector2) {
        CardUtils.sortByRank(vector);
        CardUtils.sortByRank(vector2);
        // When vector2's first card after sorting has rank -1, vector2 is never beaten.
        if (((int[]) vector2.elementAt(0))[1] == -1) {
            return false;
        }
        if (vector2.size() == 1 & vector.size() == 1) {
            return CardUtils.isHigherSingle(vector, vector2);
        }
        if (vector.size() == 2) {
            // A joker pair returns true whatever vector2 holds, including a four-of-a-kind.
            if (CardUtils.isJokerPair(vector)) {
                return true;
            }
            if (vector2.size() == 2 && (CardUtils.isPairOfSameRank(vector) & CardUtils.isPairOfSameRank(vector2))) {
                return CardUtils.isHigherPair(vector, vector2);
            }
        }
        if (vector.size() == 3 & vector2.size() == 3 && CardUtils.isTriplet(vector) & CardUtils.isTriplet(vector2)) {
            return CardUtils.isHigherTriple(vector, vector2);
        }
        if (vector.size() == 4) {
            // For example, [5,5,5,5] beats [12] or [9,9,9,4] but not [9,9,9,9], and never a joker
            // pair.
            if (CardUtils.isQuad(vector)) {
                if (vector2.size() == 2) {
                    if (CardUtils.isJokerPair(vector2)) {
                        return false;
                    }
                    return true;
                }
                if (!CardUtils.isQuad(vector2)) {
                    return true;
                }
                int leadValue = ((int[]) vector2.elementAt(0))[1];
                if (((int[]) vector.elementAt(0))[1] <= leadValue) return false;
                return true;
            }
            if (vector2.size() == 4 && CardUtils.isTripletPlusSingle(vector) & CardUtils.isTripletPlusSingle(vector2)) {
                return CardUtils.isHigherTripletSingle(vector, vector2);
            }
        }
        if (vector.size() == 5 & vector2.size() == 5 && CardUtils.isFullHouse(vector) & CardUtils.isFullHouse(vector2)) {
            return CardUtils.isHigherFullHouse(vector, vector2);
        }
        // Pair runs are compared only when both hands have exactly six cards.
        if (vector.size() == 6 & vector2.size() == 6 && CardUtils.isConsecutivePairs(vector) & CardUtils.isConsecutivePairs(vector2)) {
            return CardUtils.isHigherConsecutivePairs(vector, vector2);
        }
        // Runs of equal length, five or more, compare by their top card. For example, [9,8,7,6,5]
        // beats [8,7,6,5,4].
        if (vector.size() == vector2.size() & vector2.size() >= 5 && CardUtils.isStraight(vector) & CardUtils.isStraight(vector2)) {
            return CardUtils.isHigherStraight(vector, vector2);
        }
        return false;
    }

    /**
     * Strictly higher rank wins, and equal ranks return false; the pair and triple checks below
     * follow the same rule.
     */
    private static final boolean isHigherSingle(Vector vector, Vector vector2) {
        if (((int[]) vector2.elementAt(0))[1] >= ((int[]) vector.elementAt(0))[1]) {
            return false;
        }
        return true;
    }

    private static final boolean isHigherPair(Vector vector, Vector vector2) {
        if (((int[]) vector2.elementAt(0))[1] >= ((int[]) vector.elementAt(0))[1]) {
            return false;
        }
        return true;
    }

    private static final boolean isHigherTriple(Vector vector, Vector vector2) {
        if (((int[]) vector2.elementAt(0))[1] >= ((int[]) vector.elementAt(0))[1]) {
            return false;
        }
        return true;
    }

    /**
     * The first equal neighbours in a sorted triple-plus-one give the triple's rank: 5 for
     * [10,5,5,5] and 9 for [9,9,9,4]. Only those triple ranks are compared, strictly. Both loops
     * run to vector's size, so both hands must have four cards, as beatsHand checks.
     */
    private static final boolean isHigherTripletSingle(Vector vector, Vector vector2) {
        int value1 = 0;
        int value2 = 0;
        for (int i = 0; i < vector.size() - 1; ++i) {
            if (((int[]) vector.elementAt(i))[1] != ((int[]) vector.elementAt(i + 1))[1]) continue;
            value1 = ((int[]) vector.elementAt(i))[1];
            break;
        }
        for (int i = 0; i < vector.size() - 1; ++i) {
            if (((int[]) vector2.elementAt(i))[1] != ((int[]) vector2.elementAt(i + 1))[1]) continue;
            value2 = ((int[]) vector2.elementAt(i))[1];
            break;
        }
        if (value1 > value2) {
            return true;
        }
        return false;
    }

    /**
     * Compares the triple ranks of two full houses, each found as the first of three equal
     * neighbours. The kickers do not matter.
     */
    private static final boolean isHigherFullHouse(Vector vector, Vector vector2) {
        int value1 = 0;
        int value2 = 0;
        for (int i = 0; i < vector.size() - 2; ++i) {
            boolean bl = (((int[]) vector.elementAt(i))[1] == ((int[]) vector.elementAt(i + 1))[1]) & (((int[]) vector.elementAt(i))[1] == ((int[]) vector.elementAt(i + 2))[1]);
            if (!bl) continue;
            value1 = ((int[]) vector.elementAt(i))[1];
            break;
        }
        for (int i = 0; i < vector.size() - 1; ++i) {
            boolean bl = (((int[]) vector2.elementAt(i))[1] == ((int[]) vector2.elementAt(i + 1))[1]) & (((int[]) vector2.elementAt(i))[1] == ((int[]) vector2.elementAt(i + 2))[1]);
            if (!bl) continue;
            value2 = ((int[]) vector2.elementAt(i))[1];
            break;
        }
        if (value1 > value2) {
            return true;
        }
        return false;
    }

    /**
     * After sorting, element 0 is the top pair of each run, so only the top pair's rank decides.
     */
    private static final boolean isHigherConsecutivePairs(Vector vector, Vector vector2) {
        if (((int[]) vector.elementAt(0))[1] > ((int[]) vector2.elementAt(0))[1]) {
            return true;
        }
        return false;
    }

    /**
     * After sorting, element 0 is each run's top card, so only that card's rank decides.
     */
    private static final boolean isHigherStraight(Vector vector, Vector vector2) {
        if (((int[]) vector.elementAt(0))[1] > ((int[]) vector2.elementAt(0))[1]) {
            return true;
        }
        return false;
    }

    /**
     * Moves from hand vector into vector2 the lowest four-of-a-kind that outranks vector3. Nothing
     * is moved when the hand has fewer than four cards or vector3 is a joker pair. Matching relies
     * on vector being sorted, so that equal ranks are adjacent.
     */
    public static final void extractBomb(Vector vector, Vector vector2, Vector vector3) {
        try {
            int value = -1;
            if (vector.size() < 4) {
                return;
            }
            if (vector3.size() == 2 && CardUtils.isJokerPair(vector3)) {
                return;
            }
            // value stays -1 unless vector3 is a four-of-a-kind, so any quad beats a non-quad. A
            // quad in vector3 whose rank is -1 returns here.
            if (vector3.size() == 4 && CardUtils.isQuad(vector3) && (value = ((int[]) vector3.elementAt(0))[1]) == -1) {
                return;
            }
            int index = vector.size() - 1;
            while (index > 2) {
                int temp_value0 = ((int[]) vector.elementAt(index))[1];
                int temp_value1 = ((int[]) vector.elementAt(index - 1))[1];
                int temp_value2 = ((int[]) vector.elementAt(index - 2))[1];
                int temp_value3 = ((int[]) vector.elementAt(index - 3))[1];
                // The scan starts at the end, so the first match is the lowest qualifying quad.
                boolean bl = (((temp_value0 == temp_value1) & (temp_value2 == temp_value3)) & (temp_value0 == temp_value2)) & (temp_value0 > value);
                if (bl) {
                    vector2.addElement(new int[]{((int[]) vector.elementAt(index))[0], temp_value0});
                    vector2.addElement(new int[]{((int[]) vector.elementAt(index - 1))[0], temp_value1});
                    vector2.addElement(new int[]{((int[]) vector.elementAt(index - 2))[0], temp_value2});
                    vector2.addElement(new int[]{((int[]) vector.elementAt(index - 3))[0], temp_value3});
                    // Removal runs from the highest index down, so the lower indices still point
                    // to the right cards.
                    vector.removeElementAt(index);
                    vector.removeElementAt(index - 1);
                    vector.removeElementAt(index - 2);
                    vector.removeElementAt(index - 3);
                    return;
                }
                --index;
            }
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * If the hand's first two cards are the jokers, rank 14 then 13 as sortByRank orders them,
     * they move into vector2 as new [0,rank] arrays. A quad of rank -1 in vector3 stops the move.
     */
    public static final void extractJokers(Vector vector, Vector vector2, Vector vector3) {
        if (vector.size() < 2) {
            return;
        }
        if (vector3.size() == 4 && CardUtils.isQuad(vector3) && ((int[]) vector3.elementAt(0))[1] == -1) {
            return;
        }
        int temp_value1 = ((int[]) vector.elementAt(0))[1];
        int temp_value2 = ((int[]) vector.elementAt(1))[1];
        boolean bl = (temp_value1 == 14) & (temp_value2 == 13);
        if (bl) {
            vector2.addElement(new int[]{0, temp_value1});
            vector2.addElement(new int[]{0, temp_value2});
            // Removing element 0 twice works because the second joker shifts into index 0 after
            // the first removal.
            vector.removeElementAt(0);
            vector.removeElementAt(0);
        }
    }
}
