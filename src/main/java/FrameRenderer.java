/*
 * Runs one table of a three-seat card game on a MIDP canvas, with the player at seat 2 and two
 * computer seats, 0 on the left and 1 on the right. update advances a state machine held in state,
 * covering the deal, the deal animation, bidding, play, the result, the pause menu, the item shop,
 * the stage end and the quit prompt. paint2 draws the screen for the same state codes, so the two
 * switches must stay in step. Each card is an int array: entries 1 and 0 pick a cell of the card
 * sheet and entries 2 and 3 hold its screen position. Both computer seats draw from one shared
 * computerHand, while leftCards and rightCards hold only the counts shown for each seat. Coins,
 * item counts and story progress are kept in record store "Lander2" through GameMIDlet.rms.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FrameRenderer implements GameScreen {
    /**
     * Story stage index. In story mode it picks both opponents' roles and sets difficulty to 20 -
     * 2 * level, and checkStoryGoal switches on it.
     */
    public int level = 0;

    /**
     * The player's cards. Entries 2 and 3 are the x and y that layoutHand and arrangeHand assign.
     * A card whose y equals playerY - 10 counts as raised, meaning it is selected.
     */
    private Vector playerHand = null;

    /**
     * The cards the player has raised and, after settlePlay, the cards the player last put on the
     * table. Both computer turns respond to it while it is non-empty. placeBomb can fill it with
     * placeholder cards whose entry 1 is -1.
     */
    private Vector selectedCards = null;

    /**
     * Cards the right seat played on its last turn. An empty vector means it passed or the turn
     * has moved on.
     */
    private Vector rightPlayed = null;

    /**
     * Cards the left seat played on its last turn. playRightTurn clears it, so a left play stands
     * only until the right seat has answered.
     */
    private Vector leftPlayed = null;

    /**
     * Scratch vector filled by CardUtils.extractMelds with the computer's candidate answers. Each
     * computer turn empties it at the end.
     */
    private Vector beatableCards = null;

    /**
     * Single pool of cards for both computer seats, sized for 17 + 17. Either seat's play is taken
     * from here, so the pool's size is not the count of either seat.
     */
    private Vector computerHand = null;

    /**
     * The three bottom cards dealt by CardUtils.dealCards. Only entries 0 and 1 of each are copied
     * into the hand of the seat that wins the bid.
     */
    private int[][] bottomCards = null;

    /**
     * Number of doublings this round. Quads, joker pairs and the case where the losing side never
     * played each add one, and multiplier is rebuilt as 2 to this power.
     */
    private int bombCount = 0;

    /**
     * 2 ^ bombCount, shown in the score bar and used in every payout in settleRound. For example,
     * two bombs give 4.
     */
    private int multiplier = 1;

    /**
     * Seat that took the bottom cards: 0 left, 1 right, 2 player, or -1 while dealing and bidding.
     * Payouts double for this seat.
     */
    private int dealer;

    /**
     * Cards shown for the left seat: 17 after the deal and 20 if it wins the bid. It drops by each
     * play, and reaching 0 ends the round.
     */
    public int leftCards;

    public int rightCards;

    /**
     * x of the left card-back stack. The right stack and the right seat's played cards are
     * mirrored from it as screenWidth - handLeftX.
     */
    public int handLeftX;

    /**
     * Top y of the side card-back stacks and of the computers' played cards.
     */
    public int handY;

    /**
     * Resting y of the player's cards. A raised card sits at playerY - 10, and the played cards
     * and talk bubbles are placed from it.
     */
    public int playerY;

    /**
     * Width of one card cell. loadImages splits the card sheet into 15 columns and 4 rows.
     */
    private int cardWidth;

    private int cardHeight;

    /**
     * Index in playerHand under the hand pointer. The left and right keys wrap it around the hand.
     */
    private int cursorIndex;

    /**
     * Player coins. Story and free play load them from different records, and saveProgress writes
     * them back to the record they came from.
     */
    private int coins;

    /**
     * Running score of the left seat. It starts at 200 and settleRound adds scoreDelta to it.
     */
    private int leftScore;

    private int rightScore;

    /**
     * Coin change of the last round, drawn on the result board. scoreDelta and rightScoreDelta
     * play the same role for the two computer seats.
     */
    private int coinDelta;

    private int scoreDelta;

    private int rightScoreDelta;

    public int meldKind;

    /**
     * Computer seat (0 or 1) that emitMeld is told to favour, that can spend an item bomb, and
     * whose passes may lead to one. It is chosen during bidding.
     */
    private int computerChoice;

    /**
     * Whose turn it is: 0 left, 1 right, 2 player, -1 nobody. It starts at the dealer when bidding
     * ends.
     */
    private int turnSide = -1;

    /**
     * Highlighted bid button, 0 to 3. It wraps at both ends.
     */
    private int bidIndex = 0;

    /**
     * Stake fixed by the bid (1, 2 or 3) and doubled by item 4. It is 0 from the deal until a bid
     * is confirmed.
     */
    private int baseStake;

    // true while the three bottom cards are shown face down
    private boolean bottomHidden;

    /**
     * Created in loadImages and shared by bidding, the computer turns, talk choices and shuffles.
     * startRound calls it, so loadImages must run first.
     */
    public Random random = null;

    private Image background = null;

    private Image rightRoleImage = null;

    private Image leftRoleImage = null;

    private Image cardSheet = null;

    private Image numberSheet;

    private Image cardBackImage = null;

    private Image cardBackLeft = null;

    private Image cardBackRight = null;

    private Image bar1Image;

    private Image bar2Image;

    private Image bar3Image;

    private Image bar4Image;

    private Image cornerImage;

    private Image jiaofenImage;

    private Image fenDiImage;

    private Image talkTopImage;

    private Image talkCenterImage;

    private Image talkBottomImage;

    private Image talkBottomRightImage;

    private Image gameMenuImage;

    private Image winImage;

    private Image loseImage;

    private Image handPointer;

    private Image borderTopImage;

    private Image cardCountSheet;

    private Image sanjiaoImage;

    private Image menuImage;

    private Image borderImage;

    private Image exitImage;

    private Image buyImage;

    private Image itemImage;

    private Image menuDiImage;

    private Image ziImage;

    private Image yuanbaoImage;

    private Image cardNumImage;

    private Image roleWordsImage;

    private Image resultBoardImage;

    private Image nameImage;

    private Image hand3Image;

    private Image yixingImage;

    private Image dianshiImage;

    private Image shandianImage;

    private Image jixuImage;

    private Image hand01Image;

    private Image hand0Image;

    /**
     * The role images stand at the screen edges. The right one is flush right and both share
     * leftRoleY.
     */
    private int rightRoleX;

    private int rightRoleY;

    private int leftRoleX;

    private int leftRoleY;

    private int cardPrice;

    /**
     * Set while the player's play or an item is being applied. The confirm key calls
     * handleCardPlay only while it is false.
     */
    private boolean selecting;

    /**
     * Set when the player's selection is refused. updateGame clears it after five frames, and
     * paintPlayedCards shows a bubble at the player meanwhile.
     */
    private boolean hintFlag;

    /**
     * True while the player's last play is on the table. paintPlayedCards draws selectedCards only
     * then, and redeal, swapCards and placeBomb keep selectedCards while it is set.
     */
    private boolean playedFlag;

    /**
     * Set when a computer seat uses an item bomb, so neither seat uses a second one in the round.
     * It is cleared when a bid is confirmed.
     */
    private boolean bombFlag;

    /**
     * redealDone, seatTaken and swapDone each allow one use per round of a computer item: the
     * redeal, the dealer-seat grab and the card swap. All are cleared when a bid is confirmed.
     */
    private boolean redealDone;

    private boolean seatTaken;

    private boolean swapDone;

    /**
     * Set by item 4 so the player can double the stake only once per round.
     */
    private boolean stakeDoubled;

    /**
     * Screen state read by both update and paint2: 0 deal, 1 deal animation, 2 bidding, 3 play, 4
     * result, 5 pause menu, 7 item shop, 9 wait to redeal, 10 stage end, 11 quit prompt.
     */
    private int state;

    private int cursorX;

    private int cursorY;

    /**
     * Frame counter shared by several states: deal animation, bidding delay, the refusal bubble,
     * round end, result board reveal and the stage-end blink. Each state resets it when it is
     * entered.
     */
    private int timer;

    /**
     * Frame counters of the three talk bubbles. The player's bubble lasts 5 frames and each
     * computer bubble lasts 9.
     */
    private int playerTalkTimer;

    private int leftTalkTimer;

    private int rightTalkTimer;

    private int screenWidth;

    private int screenHeight;

    /**
     * Round outcome per seat, set when a seat empties its hand. The dealer's side and the two
     * allied seats get opposite values, and settleRound reads them.
     */
    private boolean playerWon;

    private boolean leftWon;

    private boolean rightWon;

    /**
     * Rounds in a row the player has won as dealer. A loss, or a win from a non-dealer seat,
     * resets it.
     */
    private int dealerStreak;

    /**
     * winCount counts every round the player wins. winStreak counts rounds won in a row and resets
     * on a loss.
     */
    private int winCount;

    private int winStreak;

    /**
     * Rounds dealt in this stage, incremented by resetTable. Levels 3 to 5 of checkStoryGoal cap
     * the stage by it.
     */
    private int storyRound;

    /**
     * Visibility of the player, left and right talk bubbles. Their contents are in hintA, hintLeft
     * and hintRight.
     */
    private boolean hintA_on;

    private boolean hintLeft_on;

    private boolean hintRight_on;

    private boolean roundEnding;

    private boolean resultShown;

    /**
     * Talk bubble contents as {column, row, lines} into a words image, read by drawTalk. The start
     * value of all -1 draws nothing.
     */
    private int[] hintA = {-1, -1, -1};

    private int[] hintLeft = {-1, -1, -1};

    private int[] hintRight = {-1, -1, -1};

    /**
     * Set while a computer seat's turn method runs, so updateGame does not start it again on the
     * next frame.
     */
    private boolean leftTurnBusy;

    private boolean rightTurnBusy;

    /**
     * Role numbers used to build "/res/role<n>.png" and "/res/role<n>words.png". 0 loads sisi.png
     * instead, and 10 selects name cell 11 on the result board.
     */
    private int leftRole;

    private int rightRole;

    /**
     * True while the four bid buttons are shown and the bid keys are read. Confirming a bid clears
     * it.
     */
    private boolean bidBarShown;

    private Image lordImage;

    private Image menu3Image;

    /**
     * Height of one of the four option rows stacked in menu2.png.
     */
    private int menuRowHeight;

    private int menuX;

    private int menuY;

    private int menuWidth;

    private int menuRows;

    /**
     * Cursor shared by the pause menu (0..3) and the item shop (0..4). Callers reset it to 0 when
     * they switch screens, because a shop value of 4 would be out of menu range.
     */
    private int menuSel;

    /**
     * Owned count of each of the five items. loadItemCount reads them from records 3, 4, 5, 8 and
     * 9.
     */
    private int[] itemCounts = null;

    /**
     * True scrolls the description of the selected item. False scrolls itemStatusText[itemStatus],
     * or the description with its price when the status is 0.
     */
    private boolean itemMsgScroll;

    /**
     * Scroll step of the item message. Each step moves the message half a character to the left.
     */
    private int scrollPos;

    /**
     * Index into itemStatusText: 0 description and price, 1 cannot use, 2 not enough coins, 3
     * bought. Any status above 0 is drawn in red.
     */
    private int itemStatus;

    /**
     * Time of the last activity in play. After 7 seconds without one, a computer may talk. 0 means
     * updateGame has not started the clock yet.
     */
    private long lastTimeMillis;

    /**
     * True while an item or bomb animation plays. It holds back computer turns, player keys and
     * further item use.
     */
    private boolean effectActive;

    private int effectTimer;

    private int turnPauseTimer = 0;

    /**
     * Set after a play so the next computer waits 9 frames before acting. turnPauseTimer counts
     * those frames.
     */
    private boolean turnPause;

    /**
     * Divisor for the computers' random chances. Lower values make them use items more often. It
     * is 20 - 2 * level, or 5 in hard mode, and is split as difficulty / 5, / 3 and >> 2.
     */
    public int difficulty;

    /**
     * Indexed by item 0..4 in the same order as itemPrices, itemCounts and the startEffect types:
     * bomb, swap, redeal, dealer transfer, stake doubling.
     */
    public static String[] itemDescriptions = {
            "炸弹, 大过对手所有的牌，令对方无牌可出",
            "换牌,换取对方两张好牌",
            "洗牌,将所有玩家手中的牌重新发牌 ",
            "转换地主,将地主位任意转移给对方",
            "底分翻倍,将此局底分翻倍 。一盘只能使用一次哦"};

    /**
     * Coin cost of each item, deducted when one is bought while none is owned.
     */
    public static int[] itemPrices = {50, 40, 15, 40, 50};

    /**
     * Indexed by itemStatus. Entry 0 is replaced in paintItemShop by the description and the price
     * of the selected item.
     */
    public static String[] itemStatusText = {
            " 购买需要10金币 ",
            "抱歉，无法使用",
            "抱歉，您的余额不足",
            "购买成功"};

    /**
     * Target per story level for checkStoryGoal: level 0 compares winCount, level 1 winStreak and
     * level 2 dealerStreak. Levels 3, 4 and 5 compare winStreak or dealerStreak within a cap of 5,
     * 3 or 5 rounds.
     */
    public static int[] storyGoals = {30000, 5, 2, 3, 2, 5};

    private Image leftRoleWordsImage;

    private Image rightRoleWordsImage;

    /**
     * Animation drawEffect plays: -1 for a played bomb, 0..4 for items. -1 and 0 share the same
     * drawing.
     */
    private int effectType;

    private boolean cardsDrawn;

    // set when the menu was opened from the round result screen
    private boolean menuFromResult;

    private Image bigKuangImage;

    /**
     * Page index counted across all help sections. handleHelpInput wraps it over 0..totalPages-1.
     */
    private int helpPage;

    private String[][] helpPages;

    /**
     * Pages taken by each help section. drawHelpPage walks this to find which section holds
     * helpPage.
     */
    private int[] pageCounts;

    /**
     * Font line height and how many lines fit in the help text area. Both are set in
     * initHelpPages.
     */
    private int lineHeight;

    private int linesPerPage;

    /**
     * Sum of pageCounts. It starts at 0 and is only built up, so it is right only because
     * initHelpPages measures once.
     */
    private int totalPages;

    /**
     * While true, update and paint2 hand everything to the help screen.
     */
    private boolean helpOpen;

    /**
     * Builds the help text and splits each section into pages, once per instance. Each section
     * starts on a new page, and line counts use the same wrap width as drawHelpPage. It needs
     * GameCanvas.currentGraphics to be set because it measures with that font.
     */
    public final void initHelpPages() {
        // Returning here keeps totalPages from being added to a second time when help is opened
        // again.
        if (helpPages != null) {
            return;
        }

        helpPages = new String[][]{
                {"-键位说明-",
                        "(1)左右导航键或者‘4’，‘6’键选择选项，游戏中左右键移动选牌。",
                        "(2)游戏中按上导航键或者‘2’键选中要出的纸牌。",
                        "(3)导航中键或者‘5’键确定选项或者确定出牌、叫分。在未选中牌的情况下按中键过牌。",
                        "(4)左导航键可弹出道具窗口，导航键中或者‘5’键确定购买、使用。按右导航键可以退出道具窗口。",
                        "(5)按右导航键可弹出菜单窗口。"},

                {"-游戏模式-",
                        "按开始游戏进入。",
                        "游戏难度:进入帮助选项能对难度进行调整。"},

                {"-道具说明-",
                        "玩家有5种道具可以选择，特效非常丰富",
                        "炸弹:可以大过所有的炸弹，令对方无牌可出",
                        "换牌:换取对方两张最好的牌",
                        "洗牌:将所有玩家手中的牌重新发牌",
                        "转换地主:将地主位任意转移给任何人",
                        "底分翻倍:将此局底分翻倍"}};

        // The text area leaves 70 pixels for the title and the footer, and 10 on each side.
        int textHeight = screenHeight - 70;
        int textWidth = screenWidth - 20;
        int charWidth = GameCanvas.currentGraphics.getFont().stringWidth("啊");
        lineHeight = GameCanvas.currentGraphics.getFont().getHeight();
        // Characters per line is the floor of textWidth / charWidth, as drawHelpPage wraps. With
        // textWidth 220 and charWidth 12 that is 18.
        int charsPerLine = textWidth / charWidth;

        // Lines per page is the ceiling of textHeight / lineHeight.
        linesPerPage = textHeight / lineHeight + 1;
        // For example, textHeight 250 and lineHeight 16 give 15 + 1 = 16 lines, since 250 % 16 is
        // 10. A height of 256 gives 17 - 1 = 16.
        if (textHeight % lineHeight == 0) {
            --linesPerPage;
        }

        pageCounts = new int[helpPages.length];

        // Each section counts one page up front and then adds whole extra pages from its wrapped
        // line count.
        for (int section = 0; section < helpPages.length; ++section) {
            int lines = 0;
            ++totalPages;
            pageCounts[section] = 1;

            for (int line = 1; line < helpPages[section].length; ++line) {
                // The title row, index 0, is drawn separately and is not counted. A 40-character
                // line at 18 per row counts 40 / 18 + 1 = 3 rows.
                lines += helpPages[section][line].length() / charsPerLine + 1;
            }

            // Adds floor(lines / linesPerPage) and subtracts one on an exact multiple, giving the
            // ceiling. For example, 20 lines at 16 per page give 1 + 1 = 2 pages, and 32 lines
            // give 1 + 2 - 1 = 2.
            totalPages += lines / linesPerPage;
            pageCounts[section] += lines / linesPerPage;
            if (lines % linesPerPage == 0) {
                --totalPages;
                --pageCounts[section];
            }
            System.out.print(pageCounts[section] + "j" + section);
        }
    }

    /**
     * Draws the page numbered helpPage, found by walking pageCounts until the running total passes
     * it. The wrap width here comes from screenWidth - 20, as in initHelpPages.
     */
    private final void drawHelpPage(Graphics g) {
        Font font = g.getFont();
        drawFrame(g, 0, 0, screenWidth, screenHeight, bar1Image, bar2Image, bar3Image,
                bar4Image, cornerImage, null, 1);
        g.setColor(255, 255, 255);
        int charsPerLine = (screenWidth - 20) / g.getFont().stringWidth("上");
        g.setColor(255, 255, 255);
        // Adds section page counts until the total passes helpPage, then backs off that section.
        // For example, pageCounts {2, 1, 1} and helpPage 2 give section 1 with pagesBefore 2.
        int pagesBefore = 0;
        int section;
        for (section = 0; section < helpPages.length; ++section) {
            if ((pagesBefore += pageCounts[section]) >= helpPage + 1) {
                pagesBefore -= pageCounts[section];
                break;
            }
        }

        // Each page repeats the section title, centred at the top.
        g.drawString(helpPages[section][0],
                screenWidth - font.stringWidth(helpPages[section][0]) >> 1, 5, 0);
        // Clipping to the text area cuts off lines that belong to other pages of the same section.
        g.setClip(0, 30, screenWidth, linesPerPage * lineHeight);
        // The whole section is drawn moved up by the pages already shown. The second page of a
        // section with 16 lines of 16 pixels starts at 30 - 256.
        int lineY = 30 - (helpPage - pagesBefore) * linesPerPage * lineHeight;

        for (int line = 1; line < helpPages[section].length; ++line) {
            String text = helpPages[section][line];
            // Rows are counted as in initHelpPages but one less on an exact multiple. A
            // 36-character line at 18 per row gives 1 and draws 2 rows.
            int rows = text.length() / charsPerLine;
            if (text.length() % charsPerLine == 0) {
                --rows;
            }

            for (int row = 0; row < rows + 1; ++row) {
                // The end of each substring is capped at the text length, so the last row may be
                // short.
                g.drawString(text.substring(row * charsPerLine,
                        text.length() < row * charsPerLine + charsPerLine ? text.length()
                                : row * charsPerLine + charsPerLine), 5, lineY, 0);
                lineY += lineHeight;
            }
        }

        g.setClip(0, 0, screenWidth, screenHeight);
        // Page footer such as "3/4", counted from 1 over all sections.
        g.drawString((helpPage + 1) + "/" + totalPages, 30, screenHeight - lineHeight - 5, 0);
        g.drawString("返回", screenWidth - font.stringWidth("返回") - 30, screenHeight - lineHeight - 5, 0);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Handles keys while help is open. Paging wraps both ways, so page 0 going back shows the last
     * page. The 131072 mask closes help and resets to the first page for next time.
     */
    private final void handleHelpInput() {
        if (GameCanvas.isKeyLatched(4100)) {
            --helpPage;
            if (helpPage < 0) {
                helpPage = totalPages - 1;
            }
        } else if (GameCanvas.isKeyLatched(8448)) {
            ++helpPage;
            if (helpPage > totalPages - 1) {
                helpPage = 0;
            }
        } else if (GameCanvas.isKeyLatched(131072)) {
            helpOpen = false;
            helpPage = 0;
        }

    }

    /**
     * Starts the menu music, loads saved coins and stage, picks opponents and difficulty, then
     * loads every resource and arms the first deal.
     */
    public FrameRenderer() {
        int[][] positions = {{11, 24}, {5, 28}, {11, 23}, {9, 27}, {13, 11}, {21, 20}, {13, 26}};
        this.cardsDrawn = true;

        // Any MidiPlayer still open on the canvas is closed first so only one player exists. The
        // new one starts only if sound is on.
        if (GameCanvas.music != null) {
            GameCanvas.music.close();
            GameCanvas.music = null;
        }

        if (GameCanvas.music == null) {
            GameCanvas.music = new MidiPlayer("/res/menu.mid", "audio/midi", -1);
            GameCanvas.music.setVolume(MenuScreen.musicVolume);

            if (GameMIDlet.soundOn) {
                GameCanvas.music.play();
            }
        }

        screenWidth = GameMIDlet.width;
        screenHeight = GameMIDlet.height;
        // In story mode the stage comes from record 6 and the roles follow it: level 2 gives roles
        // 4 and 5, and level 5 is set to roles 8 and 10.
        if (GameMIDlet.isStoryMode) {
            // Story coins come back from record 7, where saveProgress keeps them.
            coins = GameMIDlet.rms.readInt(7, "Lander2");
            GameMIDlet.guanIndex = GameMIDlet.rms.readInt(6, "Lander2");
            level = GameMIDlet.guanIndex;
            leftRole = 2 * level;
            rightRole = level * 2 + 1;
            if (level == 5) {
                leftRole = 8;
                rightRole = 10;
            }
        } else {
            // In free play the coins come from record 2 and the roles from GameMIDlet. Those are
            // set back to -1 once taken.
            coins = GameMIDlet.rms.readInt(2, "Lander2");
            level = GameMIDlet.guanIndex;
            rightRole = GameMIDlet.rightrole;
            leftRole = GameMIDlet.leftrole;
            GameMIDlet.leftrole = -1;
            GameMIDlet.rightrole = -1;
        }

        rightScore = 200;
        leftScore = 200;
        // For example, level 3 gives difficulty 14. Hard mode lowers it to 5 whatever the level.
        difficulty = 20 - 2 * level;

        if (GameMIDlet.hardMode) {
            difficulty = 5;
        }

        winStreak = 0;
        storyRound = 0;
        winCount = 0;
        dealerStreak = 0;
        storyRound = 0;
        // Update and render stay off while images load. startRound turns them back on.
        GameCanvas.updateEnabled = false;
        GameCanvas.renderEnabled = false;
        // loadImages must come before startRound, because startRound uses random, which loadImages
        // creates.
        this.loadImages();
        this.startRound();
        System.out.println(" MainGameCanvas 加载后");
        System.out.println("free Memory = " + Runtime.getRuntime().freeMemory() / 1024L + "(K byte)");
    }

    /**
     * Arms state 0 with input off, so the next update deals a fresh table.
     */
    public final void startRound() {
        Math.abs(random.nextInt() % 3);
        GameCanvas.updateEnabled = true;
        GameCanvas.renderEnabled = true;
        GameCanvas.inputEnabled = false;
        state = 0;
        timer = 0;
    }

    /**
     * Loads the left seat's portrait. Role 0 has a named file and other roles use role<n>.png.
     */
    public final void loadLeftRoleImage() {
        if (leftRole == 0) {
            leftRoleImage = ImageLoader.loadImage("/res/sisi.png");
        } else {
            StringBuffer pathBuffer = new StringBuffer();
            pathBuffer.append("/res/role").append(leftRole).append(".png");
            String path = pathBuffer.toString();
            leftRoleImage = ImageLoader.loadImage(path);
        }

    }

    public final void loadRightRoleImage() {
        if (rightRole == 0) {
            rightRoleImage = ImageLoader.loadImage("/res/sisi.png");
        } else {
            StringBuffer pathBuffer = new StringBuffer();
            pathBuffer.append("/res/role").append(rightRole).append(".png");
            String path = pathBuffer.toString();
            rightRoleImage = ImageLoader.loadImage(path);
        }

    }

    /**
     * Loads every image the table uses and derives layout from their sizes: card cell size, hand
     * and stack positions, role positions and menu geometry. It also creates random, the card
     * vectors and the item counts.
     */
    private final void loadImages() {
        lordImage = ImageLoader.loadImage("/res/lord.png");
        sanjiaoImage = ImageLoader.loadImage("/res/sanjiao.png");
        bigKuangImage = ImageLoader.loadImage("/res/bigkuang.png");
        hand0Image = ImageLoader.loadImage("/res/hand0.png");
        hand01Image = ImageLoader.loadImage("/res/hand01.png");
        this.loadRightRoleImage();
        this.loadLeftRoleImage();
        background = ImageLoader.loadImage("/res/bg.png");
        menu3Image = ImageLoader.loadImage("/res/menu3.png");
        numberSheet = ImageLoader.loadImage("/res/num1.png");
        resultBoardImage = ImageLoader.loadImage("/res/fenpai.png");
        nameImage = ImageLoader.loadImage("/res/name.png");
        StringBuffer pathBuffer = new StringBuffer();
        pathBuffer.append("/res/role").append(leftRole).append("words.png");
        String path = pathBuffer.toString();
        leftRoleWordsImage = ImageLoader.loadImage(path);
        pathBuffer = new StringBuffer();
        pathBuffer.append("/res/role").append(rightRole).append("words.png");
        path = pathBuffer.toString();
        rightRoleWordsImage = ImageLoader.loadImage(path);
        cardCountSheet = ImageLoader.loadImage("/res/num.png");
        jixuImage = ImageLoader.loadImage("/res/jixu.png");
        shandianImage = ImageLoader.loadImage("/res/shandian.png");
        dianshiImage = ImageLoader.loadImage("/res/dianshi.png");
        hand3Image = ImageLoader.loadImage("/res/hand3.png");
        yixingImage = ImageLoader.loadImage("/res/yixing.png");
        borderTopImage = ImageLoader.loadImage("/res/dingkuang.png");
        ziImage = ImageLoader.loadImage("/res/zi.png");
        cardNumImage = ImageLoader.loadImage("/res/cardnum.png");
        yuanbaoImage = ImageLoader.loadImage("/res/yuanbao.png");
        gameMenuImage = ImageLoader.loadImage("/res/gameMenu.png");
        winImage = ImageLoader.loadImage("/res/win.png");
        loseImage = ImageLoader.loadImage("/res/lose.png");
        cardSheet = ImageLoader.loadImage("/res/gamecard.png");
        menuImage = ImageLoader.loadImage("/res/menu2.png");
        borderImage = ImageLoader.loadImage("/res/border.png");
        cardBackImage = ImageLoader.loadImage("/res/cardBack.png");
        cardBackLeft = ImageLoader.loadImage("/res/cardBack1.png");
        cardBackRight = ImageLoader.loadImage("/res/cardBack2.png");
        cornerImage = ImageLoader.loadImage("/res/corner.png");
        bar1Image = ImageLoader.loadImage("/res/bar1.png");
        bar2Image = ImageLoader.loadImage("/res/bar2.png");
        bar3Image = ImageLoader.loadImage("/res/bar3.png");
        bar4Image = ImageLoader.loadImage("/res/bar4.png");
        buyImage = ImageLoader.loadImage("/res/buy.png");
        roleWordsImage = ImageLoader.loadImage("/res/rolewords.png");
        bar3Image = ImageLoader.loadImage("/res/bar3.png");
        bar4Image = ImageLoader.loadImage("/res/bar4.png");
        exitImage = ImageLoader.loadImage("/res/exit.png");
        itemImage = ImageLoader.loadImage("/res/daoju.png");
        menuDiImage = ImageLoader.loadImage("/res/menudi.png");
        handPointer = ImageLoader.loadImage("/res/hand1.png");
        jiaofenImage = ImageLoader.loadImage("/res/jiaofen.png");
        talkBottomRightImage = ImageLoader.loadImage("/res/talkbarbottomr.png");
        talkBottomImage = ImageLoader.loadImage("/res/talkbarbottom.png");
        talkTopImage = ImageLoader.loadImage("/res/talkbartop.png");
        talkCenterImage = ImageLoader.loadImage("/res/talkbarcenter.png");
        fenDiImage = ImageLoader.loadImage("/res/fendi.png");
        // The card sheet is 15 cells wide and 4 high, and drawImageFromBig cuts cells of this
        // size.
        cardWidth = cardSheet.getWidth() / 15;
        cardHeight = cardSheet.getHeight() >> 2;
        random = new Random();
        itemCounts = new int[5];

        for (int item = 0; item < 5; ++item) {
            this.loadItemCount(item + 1);
        }

        // The vectors are created empty with room for a hand and the shared computer pool.
        // resetTable fills them on every deal.
        playerHand = new Vector(17, 3);
        computerHand = new Vector(34, 3);
        bottomCards = new int[3][4];
        selectedCards = new Vector(10, 5);
        leftPlayed = new Vector(10, 5);
        rightPlayed = new Vector(10, 5);
        beatableCards = new Vector(16, 3);
        // For example, a width of 240 puts the left stack at x 50 and the right stack mirrored
        // from 190.
        handLeftX = (screenWidth >> 2) - 10;
        rightCards = 0;
        leftCards = 0;

        // For example, a height of 320 gives handY 136. playerY leaves 25 pixels under the
        // player's card row.
        handY = screenHeight / 3 + 30;
        playerY = screenHeight - cardHeight - 25;
        rightRoleX = screenWidth - rightRoleImage.getWidth();
        StringBuffer logBuffer = new StringBuffer();
        logBuffer.append("zhuoX");
        logBuffer.append(cardPrice);
        String logLine = logBuffer.toString();
        System.out.println(logLine);
        leftRoleX = -5;

        // Roles stand so their bottom edge is 10 pixels below the middle of the screen. The right
        // role copies this y.
        leftRoleY = (screenHeight >> 1) - leftRoleImage.getHeight() + 10;
        rightRoleY = leftRoleY;
        menuRows = 4;
        menuRowHeight = menuImage.getHeight() >> 2;
        // Centres the menu box: the four rows of menuRowHeight with 10-pixel gaps are centred
        // vertically, and the row image plus a 20-pixel margin is centred horizontally.
        menuX = screenWidth - borderImage.getWidth() - 20 >> 1;
        menuY = screenHeight - menuRowHeight * menuRows - (menuRows - 1) * 10 >> 1;
        menuWidth = menuImage.getWidth();
    }

    /**
     * Maps item numbers 1..5 to record ids: 1..3 use records 3..5, 4 uses record 8 and 5 uses
     * record 9. For example, item 2 reads record 4 into itemCounts[1]. Other numbers are ignored.
     */
    public final void loadItemCount(int item) {
        if (item < 4 && item > 0) {
            itemCounts[item - 1] = GameMIDlet.rms.readInt(2 + item, "Lander2");
        } else if (item == 4) {
            itemCounts[3] = GameMIDlet.rms.readInt(8, "Lander2");
        } else if (item == 5) {
            itemCounts[4] = GameMIDlet.rms.readInt(9, "Lander2");
            StringBuffer logBuffer = new StringBuffer();
            logBuffer.append("daoju[4]").append(itemCounts[4]);
            String logLine = logBuffer.toString();
            System.out.println(logLine);
        }

    }

    /**
     * Writes item counts back to the same records loadItemCount reads.
     */
    public final void saveItemCount(int item) {
        if (item < 4 && item > 0) {
            GameMIDlet.rms.writeInt(2 + item, itemCounts[item - 1], "Lander2");
        } else if (item == 4) {
            GameMIDlet.rms.writeInt(8, itemCounts[3], "Lander2");
        } else if (item == 5) {
            GameMIDlet.rms.writeInt(9, itemCounts[4], "Lander2");
        }

    }

    /**
     * One frame of logic. Help takes all input while open, and otherwise the state code picks the
     * handler.
     */
    public final void update() {
        if (helpOpen) {
            handleHelpInput();
            return;
        }

        switch (state) {
            case 0:
                // Deal state: sets the frame delay to 150, refills coins from GameMIDlet.AddMoney
                // when they have dropped to zero or below, deals, and moves to the animation.
                if (GameMIDlet.TIMER_PRE_FRAME != 150) {
                    GameMIDlet.TIMER_PRE_FRAME = 150;
                }

                GameMIDlet.rms.readInt(1, "Lander2");
                if (coins <= 0) {
                    coins = GameMIDlet.AddMoney;
                }

                this.resetTable();
                timer = 0;
                state = 1;
                return;
            case 1:
                // timer is advanced by paintCardPile, not here, so the animation lasts 17 painted
                // frames before bidding starts.
                if (timer < 17) {
                    break;
                }

                timer = 0;
                bidIndex = 0;
                // Bidding opens with the cursor on the first button, no dealer yet, and input on.
                bidBarShown = true;
                state = 2;
                GameCanvas.inputEnabled = true;
                dealer = -1;
                return;
            case 2:
                this.updateBidding();
                return;
            case 3:
                this.updateGame();
                return;
            case 4:
                this.updateResult();
                return;
            case 5:
                this.updateMenuOptions();
                return;
            case 7:
                this.updateItemShop();
                return;
            case 9:
                // Sets frame delay 100 and waits until input is on, no canvas transition runs and
                // GameMIDlet.modeFlag is clear, then redeals.
                if (GameMIDlet.TIMER_PRE_FRAME != 100) {
                    GameMIDlet.TIMER_PRE_FRAME = 100;
                }

                if (GameCanvas.inputEnabled && !GameCanvas.transitioning && !GameMIDlet.modeFlag) {
                    timer = 0;
                    state = 0;
                }
                return;
            case 10:
                // timer cycles 0..10 so paint2 can swap the two hand images at 5.
                ++timer;
                if (timer > 10) {
                    timer = 0;
                }

                // On the confirm mask, a failed stage sets screenIndex to guanIndex + 9 and a
                // passed stage advances both indexes. Progress is saved in both cases before the
                // canvas switches to state 11.
                if (GameCanvas.isKeyLatched(262176)) {
                    GameMIDlet.TIMER_PRE_FRAME = 30;
                    GameCanvas.inputEnabled = false;
                    if (GameMIDlet.levelFailed) {
                        GameMIDlet.screenIndex = GameMIDlet.guanIndex + 9;
                    } else {
                        ++GameMIDlet.screenIndex;
                        ++GameMIDlet.guanIndex;
                    }

                    this.saveProgress();
                    GameCanvas.switchState(11);
                }
                break;
            case 11:
                // Quit prompt: the 81920 mask saves and switches the canvas to state 2, and the
                // 163840 mask goes back to the pause menu.
                if (GameCanvas.isKeyLatched(81920) & state == 11) {
                    this.saveProgress();
                    GameMIDlet.TIMER_PRE_FRAME = 30;
                    GameMIDlet.screenIndex = 0;
                    GameCanvas.inputEnabled = false;
                    GameMIDlet.skipNextPause = true;
                    GameCanvas.switchState(2);
                    menuSel = 0;
                }

                if (GameCanvas.isKeyLatched(163840) & state == 11) {
                    state = 5;
                }
        }

    }

    /**
     * Clears to black, then draws the screen for the current state. States 4, 5 and 7 draw the
     * play table first and their overlay on top.
     */
    public final void paint2(Graphics g) {
        if (helpOpen) {
            drawHelpPage(g);

            return;
        }

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        switch (state) {
            case 0:
                paintIdle(g);
                return;
            case 1:
                paintBackdrop(g);
                paintScore(g);
                paintCardPile(g);
                return;
            case 2:
                drawTable(g);
                return;
            case 3:
                paintGameScreen(g);
                return;
            case 4:
                paintGameScreen(g);
                paintResultBoard(g);
                return;
            case 5:
                paintGameScreen(g);
                paintGameMenu(g);
                return;
            case 7:
                this.paintGameScreen(g);
                paintItemShop(g);
                return;
            case 10:
                if (GameMIDlet.levelFailed) {
                    paintTableBackground(g);
                    g.setColor(255, 255, 255);
                    g.drawString("任务失败", screenWidth - g.getFont().stringWidth("任务完成") >> 1,
                            playerY, 0);
                } else {
                    paintTableBackground(g);
                    g.setColor(255, 255, 255);
                    g.drawString("任务完成", screenWidth - g.getFont().stringWidth("任务完成") >> 1,
                            playerY, 0);
                }

                // Blinks between the two hand images as update cycles timer, with the second image
                // 4 pixels lower.
                if (timer > 5) {
                    g.drawImage(hand0Image, screenWidth - 30, screenHeight - 30, 0);
                    return;
                }

                g.drawImage(hand01Image, screenWidth - 30, screenHeight - 30 + 4, 0);
                return;
            case 11:
                this.paintQuitDialog(g);
        }

    }

    /**
     * Has two phases. While bidBarShown is set or no dealer exists, the keys move and confirm the
     * bid. After a confirm, it counts timer past 10 before play starts.
     */
    private final void updateBidding() {
        // The player-dealer paths set timer to 20 or 100, so play starts on the next frame.
        // Computer-dealer paths leave timer at 0 and wait 11 frames.
        if (dealer >= 0 && !bidBarShown) {
            if (timer > 10) {
                state = 3;
                GameCanvas.inputEnabled = true;
                // Clearing bottomHidden turns the bottom cards face up once play begins.
                bottomHidden = false;
                timer = 0;
            }

            ++timer;
        } else {
            if (GameCanvas.isKeyLatched(16400)) {
                // The bid cursor wraps over the four buttons and returns without confirming
                // anything.
                --bidIndex;
                if (bidIndex < 0) {
                    bidIndex = 3;
                    return;
                }
            } else if (GameCanvas.isKeyLatched(32832)) {
                ++bidIndex;
                if (bidIndex > 3) {
                    bidIndex = 0;
                    return;
                }
            } else if (GameCanvas.isKeyLatched(262176)) {
                GameCanvas.inputEnabled = false;
                bidBarShown = false;
                timer = 0;
                int[] card;
                switch (bidIndex) {
                    // Bid 0: the player takes the bottom cards at stake 3, and a random computer
                    // seat becomes computerChoice.
                    case 0:
                        baseStake = 3;

                        for (int i = 0; i < 3; ++i) {
                            // A new array copies only the two sheet indices. arrangeHand then
                            // gives all 20 cards their positions.
                            card = new int[]{bottomCards[i][0], bottomCards[i][1], 0, 0};
                            playerHand.addElement(card);
                        }

                        dealer = 2;
                        CardUtils.sortByRank(playerHand);
                        this.arrangeHand();
                        computerChoice = Math.abs(random.nextInt() % 2);
                        timer = 20;
                        break;
                    case 1:
                        // Bid 1: on a coin flip a random computer seat takes the cards at stake 3.
                        // Otherwise the player takes them at stake 2.
                        if (Math.abs(random.nextInt() % 2) == 0) {
                            for (int i = 0; i < 3; ++i) {
                                card = new int[]{bottomCards[i][0], bottomCards[i][1], 0, 0};
                                computerHand.addElement(card);
                            }

                            CardUtils.sortByRank(computerHand);
                            if (Math.abs(random.nextInt() % 2) == 0) {
                                // The bottom cards join the shared pool, so the dealer seat's
                                // shown count is set to 20 by hand.
                                dealer = 1;
                                // Both computer hands draw from computerHand. A computer dealer's
                                // count becomes 17 + 3 = 20.
                                rightCards = 20;
                                System.out.println("电脑 右方 抢 到");
                            } else {
                                dealer = 0;
                                leftCards = 20;
                                System.out.println("电脑 左方 抢 到");
                            }

                            computerChoice = dealer;
                            baseStake = 3;
                            break;
                        }

                        System.out.println("电脑不抢 ");
                        baseStake = 2;

                        for (int i = 0; i < 3; ++i) {
                            card = new int[]{bottomCards[i][0], bottomCards[i][1], 0, 0};
                            playerHand.addElement(card);
                        }

                        dealer = 2;
                        CardUtils.sortByRank(playerHand);
                        this.arrangeHand();
                        computerChoice = Math.abs(random.nextInt() % 2);
                        timer = 20;
                        break;
                    case 2:
                        // Bid 2: a computer takes the cards at stake 3 in nine cases out of ten.
                        // Otherwise the player takes them at stake 1.
                        System.out.println("我叫1分");
                        if (Math.abs(random.nextInt() % 10) != 0) {
                            System.out.println("电脑抢 ");

                            for (int i = 0; i < 3; ++i) {
                                card = new int[]{bottomCards[i][0], bottomCards[i][1], 0, 0};
                                computerHand.addElement(card);
                            }

                            CardUtils.sortByRank(computerHand);
                            baseStake = 3;
                            if (Math.abs(random.nextInt() % 2) == 0) {
                                dealer = 1;
                                rightCards = 20;
                                computerChoice = dealer;
                            } else {
                                dealer = 0;
                                leftCards = 20;
                                computerChoice = dealer;
                            }
                        } else {
                            baseStake = 1;

                            for (int i = 0; i < 3; ++i) {
                                card = new int[]{bottomCards[i][0], bottomCards[i][1], 0, 0};
                                playerHand.addElement(card);
                            }

                            dealer = 2;
                            CardUtils.sortByRank(playerHand);
                            this.arrangeHand();
                            computerChoice = Math.abs(random.nextInt() % 2);
                            timer = 100;
                        }
                        break;
                    case 3:
                        // Bid 3: a random computer seat takes the cards at stake 3.
                        baseStake = 3;

                        for (int i = 0; i < 3; ++i) {
                            card = new int[]{bottomCards[i][0], bottomCards[i][1], 0, 0};
                            computerHand.addElement(card);
                        }

                        CardUtils.sortByRank(computerHand);
                        if (Math.abs(random.nextInt() % 2) == 0) {
                            dealer = 1;
                            rightCards = 20;
                            computerChoice = 1;
                        } else {
                            dealer = 0;
                            leftCards = 20;
                            computerChoice = 0;
                        }
                }

                // The computers' once-per-round item flags are cleared, and the dealer leads the
                // first turn.
                redealDone = false;
                seatTaken = false;
                swapDone = false;
                bombFlag = false;
                turnSide = dealer;
            }

        }
    }

    /**
     * Pause menu keys. Confirm acts on menuSel: 0 resumes play, or continues past the result when
     * the menu was opened there. 1 toggles sound, 2 opens help and 3 opens the quit prompt.
     */
    private final void updateMenuOptions() {
        if (GameCanvas.isKeyLatched(262176)) {
            switch (menuSel) {
                case 0:
                    if (this.menuFromResult) {
                        this.resetGameState();

                        this.menuFromResult = false;
                    } else {
                        state = 3;
                    }

                    menuSel = 0;
                    break;
                case 1:
                    // Toggling soundOn also stops or restarts the canvas MIDI player at once.
                    GameMIDlet.soundOn = !GameMIDlet.soundOn;
                    if (!GameMIDlet.soundOn) {
                        GameCanvas.music.stop();
                        break;
                    }

                    GameCanvas.music.play();
                    break;
                case 2:
                    this.initHelpPages();
                    helpOpen = true;
                    break;
                case 3:
                    state = 11;
                    break;
            }

            return;
        } else if (GameCanvas.isKeyLatched(4100)) {
            // The selection wraps over menuRows rows.
            --menuSel;
            if (menuSel < 0) {
                menuSel = menuRows - 1;
                return;
            }
        } else if (GameCanvas.isKeyLatched(8448)) {
            ++menuSel;
            if (menuSel > menuRows - 1) {
                menuSel = 0;
                return;
            }
        }

    }

    /**
     * Item shop keys. Confirm on an item with none owned tries to buy one. Confirm on an owned
     * item tries to use it, and most uses return to play with the animation running.
     */
    private final void updateItemShop() {
        if (GameCanvas.isKeyLatched(262176)) {
            // Buying happens only at count 0. With coins 45 and price 40, coins become 5, the
            // count becomes 1 and the shop stays open.
            if (itemCounts[menuSel] <= 0) {
                if (coins < itemPrices[menuSel]) {
                    itemStatus = 2;
                    itemMsgScroll = false;

                    return;
                }

                coins -= itemPrices[menuSel];
                itemStatus = 3;
                itemMsgScroll = false;
                ++itemCounts[menuSel];

                return;
            }

            if (itemCounts[menuSel] <= 0) {
                itemCounts[menuSel] = 1;
            }

            switch (menuSel) {
                case 0:
                    // The bomb needs a computer play on the table that is not itself an item bomb
                    // (entry 1 of -1), and it must be the player's turn with no animation running.
                    if (leftPlayed.size() == 0 && rightPlayed.size() == 0) {
                        itemStatus = 1;
                        itemMsgScroll = false;

                        return;
                    }

                    if ((leftPlayed.size() <= 0
                            || ((int[]) leftPlayed.elementAt(0))[1] != -1)
                            && (rightPlayed.size() <= 0
                            || ((int[]) rightPlayed.elementAt(0))[1] != -1)) {

                        if (turnSide != 2 || effectActive) {
                            itemStatus = 1;
                            itemMsgScroll = false;

                            return;
                        }

                        menuSel = 0;
                        scrollPos = 0;
                        itemStatus = 0;
                        lastTimeMillis = System.currentTimeMillis();
                        state = 3;
                        itemMsgScroll = true;

                        if (!selecting && itemCounts[0] >= 1) {
                            this.startEffect(0);

                            selecting = true;
                            // placeBomb(2) sets the player's play to the four placeholder cards
                            // and passes the turn to the right seat.
                            this.placeBomb(2);

                            --itemCounts[0];

                            selecting = false;
                        }

                        break;
                    }

                    itemStatus = 1;
                    itemMsgScroll = false;

                    return;
                case 1:
                    // The swap moves two cards each way, so both hands need at least two cards.
                    // The player gives up its last two and gets the first two of the computer
                    // pool.
                    if (playerHand.size() > 1 && computerHand.size() > 1) {

                        if (!selecting && itemCounts[1] >= 1) {
                            this.startEffect(1);

                            selecting = true;
                            menuSel = 0;
                            scrollPos = 0;
                            state = 3;
                            itemMsgScroll = true;
                            this.swapCards(computerHand, playerHand);

                            this.layoutHand();
                            --itemCounts[1];

                            selecting = false;
                        }

                        break;
                    }

                    itemStatus = 1;
                    itemMsgScroll = false;

                    return;
                case 2:
                    if (!selecting && itemCounts[2] >= 1) {
                        this.startEffect(2);

                        selecting = true;
                        // The redeal reshuffles both hands. layoutHand then places the new player
                        // cards.
                        this.redeal();

                        menuSel = 0;

                        selecting = false;

                        --itemCounts[2];

                        this.layoutHand();
                        state = 3;
                    }
                    break;
                case 3:
                    if (!selecting && itemCounts[3] >= 1) {
                        this.startEffect(3);

                        selecting = true;
                        // Moves the dealer seat: from the player to a random computer seat, or
                        // from any computer seat to the player.
                        if (dealer == 2) {
                            dealer = Math.abs(random.nextInt() % 2);
                        } else {
                            dealer = 2;
                        }

                        menuSel = 0;

                        selecting = false;

                        --itemCounts[3];

                        state = 3;
                    }
                    break;
                case 4:
                    // Stake doubling is allowed once per round. resetTable clears stakeDoubled.
                    if (stakeDoubled) {
                        itemStatus = 1;
                        itemMsgScroll = false;

                        return;
                    }

                    if (!selecting && itemCounts[4] >= 1) {
                        this.startEffect(4);

                        selecting = true;

                        stakeDoubled = true;
                        baseStake *= 2;

                        selecting = false;

                        --itemCounts[4];

                        state = 3;
                    }
            }

            return;
        } else if (GameCanvas.isKeyLatched(4100)) {
            // Moving through the five items wraps. itemStatus is cleared on every move, so a
            // failure message does not carry over.
            --menuSel;
            if (menuSel < 0) {
                menuSel = 4;
            }

            if (itemCounts[menuSel] > 0) {
                itemMsgScroll = true;
            } else {
                itemStatus = 0;
                itemMsgScroll = false;
            }

            scrollPos = 0;
            itemStatus = 0;

            return;
        } else if (GameCanvas.isKeyLatched(8448)) {
            ++menuSel;
            if (menuSel > 4) {
                menuSel = 0;
            }

            if (itemCounts[menuSel] > 0) {
                itemMsgScroll = true;
            } else {
                itemStatus = 0;
                itemMsgScroll = false;
            }

            scrollPos = 0;
            itemStatus = 0;

            return;
        } else {
            // The 131072 mask leaves the shop without using anything and returns to play.
            if (GameCanvas.isKeyLatched(131072)) {
                menuSel = 0;
                scrollPos = 0;
                itemStatus = 0;
                state = 3;
                itemMsgScroll = true;
            }

        }
    }

    /**
     * While the result is showing, timer runs to 30 before the keys are accepted. One key deals
     * the next round or ends the story stage, and the other opens the menu with menuFromResult set.
     */
    private final void updateResult() {
        if (roundEnding) {
            return;
        }

        // The board reveal runs for 31 frames. paintResultBoard reads timer to open the board and
        // show each entry in turn, and keys are ignored until it ends.
        if (resultShown) {
            ++timer;
            if (timer > 30) {
                timer = 0;
                resultShown = false;
            }
        } else {
            if (GameCanvas.isKeyLatched(65536)) {
                this.resetGameState();
                return;
            }

            if (GameCanvas.isKeyLatched(131072)) {
                menuFromResult = true;
                state = 5;
                return;
            }

        }
    }

    /**
     * One frame of play. It advances bubble and effect timers, lets the computers use items at set
     * points in their bubbles, runs a computer turn when it is theirs, and otherwise reads the
     * player's keys.
     */
    private final void updateGame() {
        if (lastTimeMillis == 0L) {
            lastTimeMillis = System.currentTimeMillis();
        }

        // After 7 seconds with no activity, a random computer seat says something half of the
        // time, and the clock restarts either way.
        if (System.currentTimeMillis() - lastTimeMillis > 7000L && !roundEnding) {

            if (Math.abs(random.nextInt() % 2) == 0) {
                this.showTalk(Math.abs(random.nextInt() % 2), 2, -1);
            }

            lastTimeMillis = System.currentTimeMillis();
        }

        if (hintFlag) {
            ++timer;
            if (timer > 4) {
                timer = 0;
                hintFlag = false;
            }
        }

        if (hintA_on) {
            ++playerTalkTimer;
            if (playerTalkTimer > 4) {
                playerTalkTimer = 0;
                hintA_on = false;
            }
        }

        // At frame 6 of the left bubble the left seat may use an item. It considers a swap or
        // redeal when it is not the player's turn and no item bomb is showing. Otherwise it may
        // grab the dealer seat once per round, or double the stake when the player is dealer.
        if (hintLeft_on) {
            ++leftTalkTimer;
            if (leftTalkTimer > 8) {
                leftTalkTimer = 0;
                hintLeft_on = false;
            }

            if (leftTalkTimer == 6) {
                // The bomb checks look at entry 1 of the first card, which is -1 only for
                // placeholder cards from placeBomb.
                if (turnSide != 2 && !effectActive && (selectedCards.size() == 0 || selectedCards.size() > 0 && ((int[]) selectedCards.elementAt(0))[1] != -1) && (leftPlayed.size() == 0 || leftPlayed.size() > 0 && ((int[]) leftPlayed.elementAt(0))[1] != -1)) {
                    this.considerSwap();
                } else if (!effectActive && dealer != 0 && !seatTaken && leftCards > 0
                        && leftCards < 6 && playerHand.size() > 6 && Math.abs(random.nextInt() % (difficulty / 5)) == 0) {
                    this.showTalk(0, 3, 3);
                    this.startEffect(3);
                    seatTaken = true;
                    dealer = 0;
                } else if (!effectActive && dealer == 2 && leftCards > 0 && leftCards < 6 && playerHand.size() > 6 && Math.abs(random.nextInt() % (difficulty / 5)) == 0) {
                    this.showTalk(0, 3, 4);
                    this.startEffect(4);
                    baseStake *= 2;
                }
            }
        }

        // The right seat makes the same item choices as the left, but only when its bubble runs
        // out at frame 9.
        if (hintRight_on) {
            ++rightTalkTimer;
            if (rightTalkTimer > 8) {
                rightTalkTimer = 0;
                hintRight_on = false;
                if (turnSide != 2 && !effectActive && (selectedCards.size() == 0 || selectedCards.size() > 0 && ((int[]) selectedCards.elementAt(0))[1] != -1) && (rightPlayed.size() == 0 || rightPlayed.size() > 0 && ((int[]) rightPlayed.elementAt(0))[1] != -1)) {
                    this.considerSwap();
                } else if (!effectActive && dealer != 1 && !seatTaken && rightCards > 0
                        && rightCards < 6 && playerHand.size() > 6 && Math.abs(random.nextInt() % (difficulty / 5)) == 0) {
                    this.showTalk(1, 3, 3);
                    this.startEffect(3);
                    seatTaken = true;
                    dealer = 1;
                } else if (!effectActive && dealer == 2 && rightCards > 0 && rightCards < 6 && playerHand.size() > 6 && Math.abs(random.nextInt() % (difficulty / 5)) == 0) {
                    this.showTalk(1, 3, 4);
                    this.startEffect(4);
                    baseStake *= 2;
                }
            }
        }

        // Effects end here after 31 frames. drawEffect may end some types earlier from the same
        // counter.
        if (effectActive) {
            ++effectTimer;
            if (effectTimer > 30) {
                effectActive = false;
                effectTimer = 0;
                lastTimeMillis = System.currentTimeMillis();
            }
        }

        // Round end: at frame 10 the left result bubble is shown, and after 21 frames the result
        // screen opens with its reveal and input turned back on.
        if (roundEnding) {
            if (timer == 10) {
                hintLeft_on = true;
            }

            if (timer > 20) {
                roundEnding = false;
                hintLeft_on = false;
                timer = 0;
                resultShown = true;
                state = 4;

                GameCanvas.inputEnabled = true;
                return;
            }

            ++timer;
        } else if (turnPause) {
            ++turnPauseTimer;
            if (turnPauseTimer > 8) {
                turnPause = false;
                turnPauseTimer = 0;
            }
        } else {

            // A computer turn runs within one frame. The busy flags stop it from starting again
            // while turnSide still points at that seat.
            if (turnSide == 1) {
                if (!rightTurnBusy && !effectActive) {
                    this.playRightTurn();
                }
            } else if (turnSide == 0 && !leftTurnBusy && !effectActive) {
                this.playLeftTurn();
            }

            // While an animation plays, the player's keys are ignored.
            if (effectActive) {
                return;
            }

            if (GameCanvas.isKeyLatched(16400) && turnSide == 2) {
                --cursorIndex;
                if (cursorIndex < 0) {
                    cursorIndex = playerHand.size() - 1;
                }

                // The pointer is centred over the visible half of the card, since cards overlap by
                // all but cardWidth / 2 - 2 pixels.
                cursorX = ((int[]) playerHand.elementAt(cursorIndex))[2]
                        + (cardWidth / 2 - handPointer.getWidth()) / 2;

                cursorY = ((int[]) playerHand.elementAt(cursorIndex))[3] + 5 - handPointer.getHeight();

                return;
            } else if (GameCanvas.isKeyLatched(32832) && turnSide == 2) {
                ++cursorIndex;
                if (cursorIndex > playerHand.size() - 1) {
                    cursorIndex = 0;
                }

                cursorX = ((int[]) playerHand.elementAt(cursorIndex))[2]
                        + (cardWidth / 2 - handPointer.getWidth()) / 2;

                cursorY = ((int[]) playerHand.elementAt(cursorIndex))[3] + 5 - handPointer.getHeight();

                return;
            } else if (GameCanvas.isKeyLatched(4100) && turnSide == 2) {
                // A card is raised and added only when it is at rest, so the same card cannot be
                // added to the selection twice.
                if (((int[]) playerHand.elementAt(cursorIndex))[3] == playerY) {
                    ((int[]) playerHand.elementAt(cursorIndex))[3] = playerY - 10;
                    selectedCards.addElement(playerHand.elementAt(cursorIndex));
                }

                cursorX = ((int[]) playerHand.elementAt(cursorIndex))[2]
                        + (cardWidth / 2 - handPointer.getWidth()) / 2;

                cursorY = ((int[]) playerHand.elementAt(cursorIndex))[3] + 5 - handPointer.getHeight();

                return;
            } else if (GameCanvas.isKeyLatched(8448) && turnSide == 2) {
                // Lowering moves the card back to rest and takes it out of the selection.
                if (((int[]) playerHand.elementAt(cursorIndex))[3] == playerY - 10) {
                    ((int[]) playerHand.elementAt(cursorIndex))[3] = playerY;
                    selectedCards.removeElement(playerHand.elementAt(cursorIndex));
                }

                cursorX = ((int[]) playerHand.elementAt(cursorIndex))[2]
                        + (cardWidth / 2 - handPointer.getWidth()) / 2;

                cursorY = ((int[]) playerHand.elementAt(cursorIndex))[3] + 5 - handPointer.getHeight();

                return;
            } else if (GameCanvas.isKeyLatched(262176)) {
                // Latched keys are cleared before the play is judged, so one press makes one play.
                GameCanvas.resetKeys();
                if (turnSide == 2 && !selecting && !effectActive) {
                    this.handleCardPlay();
                }
            } else if (GameCanvas.isKeyLatched(131072)) {
                lastTimeMillis = System.currentTimeMillis();
                state = 5;

                menuSel = 0;
            } else if (GameCanvas.isKeyLatched(65536)) {
                lastTimeMillis = System.currentTimeMillis();
                state = 7;
                itemMsgScroll = true;
                menuSel = 0;
                scrollPos = 0;
                if (itemCounts[0] < 1) {
                    itemStatus = 0;
                    itemMsgScroll = false;
                }
            }

        }
    }

    /**
     * Runs the right seat's turn. It answers the player's play if there is one, else the left
     * seat's play, else it leads. It then checks for bombs and a win, may use an item bomb after
     * passing, and hands the turn to the left after a pause.
     */
    private final void playRightTurn() {
        rightTurnBusy = true;
        System.out.println("Comrightfire");
        if (selectedCards.size() > 0) {
            // The seat tries to answer only when its shown count is at least the number of cards
            // to beat.
            if (rightCards >= selectedCards.size()) {
                // Both computer sides draw their cards from computerHand, while rightCards and
                // leftCards track only the counts shown for each side.
                CardUtils.extractMelds(selectedCards, computerHand, beatableCards, this);

                if (beatableCards.size() == 0) {
                    // When it cannot answer and the player is dealer, it may pull a bomb from the
                    // pool, with a 1 in difficulty >> 2 chance. Difficulty 20 gives 1 in 5.
                    if (dealer == 2
                            && Math.abs(random.nextInt() % (difficulty >> 2)) == 0) {
                        if (rightCards >= 4) {
                            CardUtils.extractBomb(computerHand, rightPlayed, selectedCards);
                        }

                        if (rightPlayed.size() > 0) {
                            rightCards -= rightPlayed.size();
                            this.showTalk(1, 1, -1);
                        }
                    }
                } else if (beatableCards.size() > 0) {
                    // emitMeld's last argument is true only when this seat is computerChoice.
                    if (turnSide == computerChoice) {
                        CardUtils.emitMeld(beatableCards, this, rightPlayed, computerHand, true);
                    } else {
                        CardUtils.emitMeld(beatableCards, this, rightPlayed, computerHand, false);
                    }

                    if (rightPlayed.size() > 0) {
                        rightCards -= rightPlayed.size();
                        this.showTalk(1, 1, -1);
                    }
                }
            }
        } else if (selectedCards.size() == 0 && leftPlayed.size() > 0) {
            if (rightCards >= leftPlayed.size()) {
                CardUtils.extractMelds(leftPlayed, computerHand, beatableCards, this);

                if (beatableCards.size() > 0) {
                    if (turnSide == computerChoice) {
                        CardUtils.emitMeld(beatableCards, this, rightPlayed, computerHand, true);
                    } else {
                        CardUtils.emitMeld(beatableCards, this, rightPlayed, computerHand, false);
                    }

                    if (rightPlayed.size() > 0) {
                        rightCards -= rightPlayed.size();
                        this.showTalk(1, 1, -1);
                    }
                }
            }
        } else {
            StringBuffer logBuffer = new StringBuffer();
            logBuffer.append("右方 开始新一轮出牌 chupai.size()=").append(selectedCards.size()).append("matchchupai1.size()").append(leftPlayed.size());
            String logLine = logBuffer.toString();
            System.out.println(logLine);

            // When leading, playTurn is retried with one card fewer each time until it puts
            // something in rightPlayed.
            int cardsToTry = rightCards;

            while (rightPlayed.size() == 0) {
                CardUtils.playTurn(computerHand, cardsToTry, playerHand.size(),
                        random, rightPlayed, 1, this);
                --cardsToTry;
            }
        }

        // A real four-card quad or a joker pair doubles the multiplier. For example, the second
        // bomb of a round makes it 4. Item-bomb placeholders do not count.
        if (rightPlayed.size() == 4 && ((int[]) rightPlayed.elementAt(0))[1] != -1
                && CardUtils.isQuad(rightPlayed)) {
            ++bombCount;
            multiplier = GameMIDlet.pow(2, bombCount);

            this.startEffect(-1);
        }

        if (rightPlayed.size() == 2 && CardUtils.isJokerPair(rightPlayed)) {
            ++bombCount;
            multiplier = GameMIDlet.pow(2, bombCount);
            this.startEffect(-1);
        }

        // The right seat emptied its hand. With the player as dealer both computers win. With the
        // left as dealer the player and right win, plus one doubling if the player and left both
        // still hold 17.
        if (rightCards == 0) {
            System.out.println("matchright==0");
            if (dealer == 2) {
                playerWon = false;
                rightWon = true;
                leftWon = true;
            }

            if (dealer == 0) {
                if (playerHand.size() == 17 && leftCards == 17) {
                    ++bombCount;
                    multiplier = GameMIDlet.pow(2, bombCount);
                }

                playerWon = true;
                rightWon = true;
                leftWon = false;
            }

            if (dealer == 1) {
                playerWon = false;
                rightWon = true;
                leftWon = false;
            }

            this.settleRound();
            return;
        }

        // Having passed, the right seat may use an item bomb against the player's real play when
        // it is computerChoice and either side is low on cards, or when it holds fewer than 3 and
        // is not allied with the left dealer.
        if (rightPlayed.size() == 0) {
            int chance = Math.abs(random.nextInt() % difficulty);

            if (!effectActive && !bombFlag && chance == 0 && playerHand.size() < 5
                    && selectedCards.size() > 0 && computerChoice == 1
                    && ((int[]) selectedCards.elementAt(0))[1] != -1) {
                this.showTalk(1, 3, 0);
                this.startEffect(0);
                this.placeBomb(1);
            } else if (!effectActive && !bombFlag && (playerHand.size() < 5 || rightCards < 5)
                    && selectedCards.size() > 0 && computerChoice == 1
                    && Math.abs(random.nextInt() % (difficulty >> 2)) == 0) {
                if (selectedCards.size() > 0 && ((int[]) selectedCards.elementAt(0))[1] == -1) {
                    this.showTalk(1, 0, -1);
                } else {
                    this.showTalk(1, 3, 0);
                    this.startEffect(0);
                    this.placeBomb(1);
                }
            } else if (!effectActive && dealer != 0 && !bombFlag && rightCards < 3
                    && selectedCards.size() > 0 && ((int[]) selectedCards.elementAt(0))[1] != -1
                    && Math.abs(random.nextInt() % (difficulty >> 2)) == 0) {
                this.showTalk(1, 3, 0);
                this.startEffect(0);
                this.placeBomb(1);
            } else {
                this.showTalk(1, 0, -1);
            }
        }

        CardUtils.sortByRank(rightPlayed);

        rightTurnBusy = false;
        beatableCards.removeAllElements();

        // Clearing leftPlayed before the left's turn means the left answers this seat's play, or
        // the player's play if this seat passed.
        cardsDrawn = false;
        leftPlayed.removeAllElements();
        turnSide = 0;
        turnPause = true;
        turnPauseTimer = 0;
    }

    /**
     * Runs the left seat's turn, mirroring playRightTurn. It answers the right's play, else the
     * player's play, else it leads. It may also pull a joker pair when it has no bomb, and at the
     * end it hands the turn to the player without a pause.
     */
    private final void playLeftTurn() {
        System.out.println("Comleftfire");
        leftTurnBusy = true;
        if (rightPlayed.size() > 0) {
            if (leftCards >= rightPlayed.size()) {
                CardUtils.extractMelds(rightPlayed, computerHand, beatableCards, this);

                if (beatableCards.size() > 0) {
                    if (turnSide == computerChoice) {
                        CardUtils.emitMeld(beatableCards, this, leftPlayed, computerHand, true);
                    } else {
                        CardUtils.emitMeld(beatableCards, this, leftPlayed, computerHand, false);
                    }

                    if (leftPlayed.size() > 0) {
                        leftCards -= leftPlayed.size();
                        this.showTalk(0, 1, -1);
                    }
                }
            }
        } else if (rightPlayed.size() == 0 && selectedCards.size() > 0) {
            if (leftCards >= selectedCards.size()) {
                CardUtils.extractMelds(selectedCards, computerHand, beatableCards, this);

                if (beatableCards.size() == 0) {
                    if (dealer == 2
                            && Math.abs(random.nextInt() % (difficulty >> 2)) == 0) {
                        if (leftCards >= 4) {
                            CardUtils.extractBomb(computerHand, leftPlayed, selectedCards);
                        }

                        // When no bomb could be pulled, a joker pair is tried with at least two
                        // cards left.
                        if (leftPlayed.size() == 0 && leftCards >= 2) {
                            CardUtils.extractJokers(computerHand, leftPlayed, selectedCards);
                        }

                        if (leftPlayed.size() > 0) {
                            leftCards -= leftPlayed.size();
                            this.showTalk(0, 1, -1);
                        }
                    }
                } else if (beatableCards.size() > 0) {
                    if (turnSide == computerChoice) {
                        CardUtils.emitMeld(beatableCards, this, leftPlayed, computerHand, true);
                    } else {
                        CardUtils.emitMeld(beatableCards, this, leftPlayed, computerHand, false);
                    }

                    if (leftPlayed.size() > 0) {
                        leftCards -= leftPlayed.size();
                        this.showTalk(0, 1, -1);
                    }
                }
            }
        } else {
            StringBuffer logBuffer = new StringBuffer();
            logBuffer.append("左方 开始新一轮出牌 chupai.size()=").append(selectedCards.size()).append("matchchupai0.size()").append(rightPlayed.size());
            String logLine = logBuffer.toString();
            System.out.println(logLine);

            int cardsToTry = leftCards;

            while (leftPlayed.size() == 0) {
                CardUtils.playTurn(computerHand, cardsToTry, playerHand.size(), random, leftPlayed, 0, this);

                --cardsToTry;
            }
        }

        CardUtils.sortByRank(leftPlayed);

        if (leftPlayed.size() == 4 && ((int[]) leftPlayed.elementAt(0))[1] != -1
                && CardUtils.isQuad(leftPlayed)) {
            ++bombCount;
            multiplier = GameMIDlet.pow(2, bombCount);
            this.startEffect(-1);
        }

        if (leftPlayed.size() == 2 && CardUtils.isJokerPair(leftPlayed)) {
            ++bombCount;
            multiplier = GameMIDlet.pow(2, bombCount);
            this.startEffect(-1);
        }

        if (leftPlayed.size() == 0) {
            int chance = Math.abs(random.nextInt() % difficulty);

            if (!effectActive && !bombFlag && computerChoice == 0 && chance == 0
                    && playerHand.size() < 5 && selectedCards.size() > 0
                    && ((int[]) selectedCards.elementAt(0))[1] != -1) {
                this.showTalk(0, 3, 0);
                this.startEffect(0);
                this.placeBomb(0);
            } else if (!effectActive && !bombFlag && (playerHand.size() < 5 || leftCards < 5)
                    && selectedCards.size() > 0 && computerChoice == 0
                    && rightPlayed.size() == 0
                    && Math.abs(random.nextInt() % (difficulty >> 2)) == 0) {

                if (selectedCards.size() > 0 && ((int[]) selectedCards.elementAt(0))[1] == -1) {
                    this.showTalk(0, 0, -1);
                } else {
                    this.showTalk(0, 3, 0);
                    this.startEffect(0);
                    this.placeBomb(0);
                }
            } else if (!effectActive && !bombFlag && dealer != 1 && leftCards < 3
                    && selectedCards.size() > 0 && ((int[]) selectedCards.elementAt(0))[1] != -1
                    && Math.abs(random.nextInt() % (difficulty >> 2)) == 0) {
                this.showTalk(0, 3, 0);
                this.startEffect(0);
                this.placeBomb(0);
            } else {
                this.showTalk(0, 0, -1);
            }
        }

        // The left seat emptied its hand: the dealer's side wins, and with the right as dealer the
        // player shares the win. The round is doubled once more if both the right and the player
        // still hold 17.
        if (leftCards == 0) {
            turnSide = -1;
            if (dealer == 2) {
                playerWon = false;
                rightWon = true;
                leftWon = true;
            }

            if (dealer == 0) {
                playerWon = false;
                rightWon = false;
                leftWon = true;
            }

            if (dealer == 1) {
                if (rightCards == 17 && playerHand.size() == 17) {
                    ++bombCount;
                    multiplier = GameMIDlet.pow(2, bombCount);
                }

                playerWon = true;
                rightWon = false;
                leftWon = true;
            }

            this.settleRound();
            return;
        }

        CardUtils.sortByRank(leftPlayed);

        // The player's previous play is cleared, so on their turn they face only the right and
        // left plays.
        leftTurnBusy = false;
        playedFlag = false;
        selectedCards.removeAllElements();
        beatableCards.removeAllElements();

        cardsDrawn = false;
        turnSide = 2;
        GameCanvas.resetKeys();
    }

    /**
     * A computer item against the player. Only one of the two runs, depending on the player's hand
     * size.
     */
    public final void considerSwap() {
        if (playerHand.size() > 0 && leftCards > 0 && rightCards > 0) {
            // With 2..5 player cards it may redeal once per round, with a 1 in difficulty / 3
            // chance. Difficulty 20 gives 1 in 6.
            if (playerHand.size() < 6 && playerHand.size() > 1) {
                if (!redealDone
                        && Math.abs(random.nextInt() % (difficulty / 3)) == 0) {
                    // When the player is dealer a random computer seat speaks. Otherwise the
                    // dealer seat speaks.
                    if (dealer == 2) {
                        this.showTalk(Math.abs(random.nextInt() % 2), 3, 2);
                    } else {
                        this.showTalk(dealer, 3, 2);
                    }

                    this.startEffect(2);
                    redealDone = true;
                    this.redeal();
                    this.layoutHand();
                }
            } else if (playerHand.size() > 12 && !swapDone && computerHand.size() > 1
                    && Math.abs(random.nextInt() % (difficulty >> 2)) == 0) {
                if (dealer == 2) {
                    this.showTalk(Math.abs(random.nextInt() % 2), 3, 1);
                } else {
                    this.showTalk(dealer, 3, 1);
                }

                this.startEffect(1);
                System.out.println("敌人换牌");
                swapDone = true;
                this.swapCards(playerHand, computerHand);
                this.layoutHand();
            }

        }
    }

    /**
     * Bidding screen. The bid bar is drawn while bidding is open. After a computer wins the bid, a
     * bubble appears next to that seat.
     */
    private final void drawTable(Graphics g) {
        this.paintBackdrop(g);
        paintScore(g);
        paintCards(g);
        if (bidBarShown) {
            int buttonY = 2 * (screenHeight / 3) - 30;
            // The four buttons are right-aligned with 2-pixel gaps. A button 40 wide puts the bar
            // at screenWidth - 168 - 23.
            int buttonX = screenWidth - 4 * (fenDiImage.getWidth() + 2) - 23;

            for (int i = 0; i < 4; ++i) {
                g.drawImage(fenDiImage, buttonX + i * (fenDiImage.getWidth() + 2), buttonY, 0);
                g.setClip(buttonX + i * (fenDiImage.getWidth() + 2) + 5, buttonY + 4,
                        jiaofenImage.getWidth() >> 2, jiaofenImage.getHeight());

                // Each button shows one quarter of jiaofen.png, moved left by i quarters under a
                // clip one quarter wide.
                g.drawImage(jiaofenImage, buttonX + i * (fenDiImage.getWidth() + 2) + 5
                                - i * (jiaofenImage.getWidth() >> 2),
                        buttonY + 4, 0);
                g.setClip(0, 0, screenWidth, screenHeight);
            }

            g.drawImage(handPointer, buttonX + bidIndex * (fenDiImage.getWidth() + 2) + 5,
                    buttonY - handPointer.getHeight() - 5, 0);
        } else if (dealer == 0) {
            drawTalk(g, leftRoleX + leftRoleImage.getWidth() - 10, leftRoleY - 10,
                    roleWordsImage, new int[]{1, 12, 1}, 0);
        } else if (dealer == 1) {
            drawTalk(g, rightRoleX - talkTopImage.getWidth() + 5, rightRoleY - 8,
                    roleWordsImage, new int[]{1, 12, 1}, 1);
        }

    }

    /**
     * Draws the boxed pause menu: a highlight border on row menuSel and four rows cut from
     * menu2.png 5 pixels apart. Row 1 switches to menu3.png when sound is off.
     */
    public final void paintGameMenu(Graphics g) {
        drawFrame(g, menuX, menuY, menuWidth + 40, menuRowHeight * menuRows + (menuRows + 1) * 5 + 30,
                bar1Image, bar2Image, bar3Image, bar4Image, cornerImage, menuDiImage, 0);

        g.setClip(menuX + 10, menuY, menuWidth + 20, screenHeight);
        g.drawImage(borderImage, menuX + 10, menuY + 20 + menuSel * (menuRowHeight + 5), 0);
        int rowX = menuX + 20;
        g.setClip(rowX, menuY + 20, menuWidth, menuRowHeight);
        g.drawImage(menuImage, rowX, menuY + 20, 0);
        // Each row clip sits one row lower than where the image is drawn, so row n shows the n-th
        // slice of the stacked image.
        g.setClip(rowX, menuY + 25 + menuRowHeight, menuWidth, menuRowHeight);
        if (!GameMIDlet.soundOn) {
            g.drawImage(menu3Image, rowX, menuY + 25 + menuRowHeight, 0);
        } else {
            g.drawImage(menuImage, rowX, menuY + 25, 0);
        }

        g.setClip(rowX, menuY + 30 + 2 * menuRowHeight, menuWidth, menuRowHeight);
        g.drawImage(menuImage, rowX, menuY + 30, 0);
        g.setClip(rowX, menuY + 35 + 3 * menuRowHeight, menuWidth, menuRowHeight);
        g.drawImage(menuImage, rowX, menuY + 35, 0);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    public final void paintQuitDialog(Graphics g) {
        g.setColor(0, 0, 0);

        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        g.setColor(255, 255, 255);

        g.drawString("是否退出游戏",
                (GameCanvas.screenWidth - g.getFont().stringWidth("是否退出游戏")) / 2,
                GameCanvas.screenHeight / 2 - 10, 20);

        g.drawString("并返回主菜单",
                (GameCanvas.screenWidth - g.getFont().stringWidth("并返回主菜单")) / 2,
                GameCanvas.screenHeight / 2 - 5 + g.getFont().getHeight(), 20);

        // Anchor 72 is BASELINE|RIGHT and 68 is BASELINE|LEFT, which puts the two choices in the
        // bottom corners.
        g.drawString("否", GameCanvas.screenWidth - 5, GameCanvas.screenHeight - 5, 72);

        g.drawString("是", 5, GameCanvas.screenHeight - 5, 68);
    }

    /**
     * Draws the item panel, the message strip under it, each item's count and buy marker, and the
     * pointer on the selected row. Every call also advances the message scroll.
     */
    public final void paintItemShop(Graphics g) {
        int panelWidth = itemImage.getWidth();
        int panelX = screenWidth - panelWidth >> 1;
        int panelHeight = itemImage.getHeight();
        int panelY = (screenHeight - panelHeight >> 1) - g.getFont().getHeight() - 30;
        drawFrame(g, panelX, panelY, panelWidth, panelHeight, bar1Image, bar2Image, bar3Image, bar4Image, cornerImage, itemImage, 0);

        drawFrame(g, panelX - 20, panelY + panelHeight + 10, panelWidth + 40, g.getFont().getHeight() + 20,
                bar1Image, bar2Image, bar3Image, bar4Image, cornerImage, null, 0);

        g.setColor(255, 255, 255);
        int charWidth = g.getFont().stringWidth("工");
        g.setClip(panelX, panelY + panelHeight + 20, panelWidth, g.getFont().getHeight());

        if (itemMsgScroll) {
            // The message enters at the right edge and moves half a character per frame. It
            // restarts once it has fully passed: with charWidth 12, a 160-wide panel and 20
            // characters, that happens past step 65.
            g.drawString(itemDescriptions[menuSel], panelX + panelWidth - charWidth * scrollPos / 2,
                    panelY + panelHeight + 20, 0);

            ++scrollPos;
            if (charWidth * scrollPos / 2 - panelWidth > charWidth * (itemDescriptions[menuSel].length() - 1)) {
                scrollPos = 0;
            }
        } else {
            if (itemStatus > 0) {
                g.setColor(255, 0, 0);
            }

            String message = itemStatusText[itemStatus];
            if (itemStatus == 0) {
                message = itemDescriptions[menuSel] + "  。购买需要" + itemPrices[menuSel] + "两黄金";
            }

            g.drawString(message, panelX + panelWidth - charWidth * scrollPos / 2, panelY + panelHeight + 20, 0);
            ++scrollPos;
            if (charWidth * scrollPos / 2 - panelWidth > charWidth * (message.length() - 1)) {
                // After the "bought" message has passed once, the strip goes back to scrolling the
                // item's description.
                if (itemStatus == 3) {
                    itemMsgScroll = true;
                }

                scrollPos = 0;
            }
        }

        int rowHeight = buyImage.getHeight() + 7;
        panelX += 80;
        panelY += 5;
        // The count digits come from an 11-cell sheet, with the cell picked by the item count.
        int digitWidth = cardCountSheet.getWidth() / 11;

        for (int item = 0; item < 5; ++item) {
            panelY += rowHeight;
            g.setClip(panelX + 5, panelY, digitWidth, rowHeight);
            int count = Math.abs(itemCounts[item]);

            g.setClip(panelX + 5, panelY, digitWidth, rowHeight);
            g.drawImage(cardCountSheet, panelX + 5 - digitWidth * count, panelY, 0);
            g.setClip(panelX + 5 + 12, panelY, buyImage.getWidth() / 2, rowHeight);
            // The clip shows half of the buy image: the right half for an owned item, the left
            // half otherwise.
            if (count > 0) {
                g.drawImage(buyImage, panelX + 5 + 12 - buyImage.getWidth() / 2, panelY, 0);
            } else {
                g.drawImage(buyImage, panelX + 5 + 12, panelY, 0);
            }
        }

        g.setClip(0, 0, screenWidth, screenHeight);
        // After the loop panelY is on the last row, so the pointer goes up 5 - menuSel rows to the
        // selected item.
        g.drawImage(sanjiaoImage, panelX + 45, panelY - (5 - menuSel) * rowHeight + 17, 0);
        g.drawImage(exitImage, panelX + 18, panelY - rowHeight + 32, 0);
        g.setColor(0, 0, 0);
    }

    /**
     * In play with no animation, shows the two halves of the game menu bar in the bottom corners,
     * swapped so each half sits against its edge.
     */
    public final void paintSideBars(Graphics g) {
        int barY = screenHeight - gameMenuImage.getHeight();
        int halfWidth = gameMenuImage.getWidth() / 2;
        if (state == 3 && !effectActive) {
            g.setClip(0, barY, halfWidth, screenHeight - barY);
            g.drawImage(gameMenuImage, -halfWidth, barY, 0);
            int rightX = screenWidth - halfWidth;
            g.setClip(rightX, barY, gameMenuImage.getWidth(), screenHeight - barY);
            g.drawImage(gameMenuImage, rightX, barY, 0);
            g.setClip(0, 0, screenWidth, screenHeight);
        }

    }

    /**
     * Draws a tiled border box, filled with colour or with an image, at the clip of the box. It
     * restores the full-screen clip and the previous colour when done.
     */
    public static final void drawFrame(Graphics g, int x, int y, int width, int height, Image topBar, Image rightBar, Image bottomBar, Image leftBar, Image corner, Image fill, int style) {
        int oldColor = g.getColor();
        g.setClip(x, y, width, height);

        if (fill == null) {
            if (style == 0) {
                g.setColor(0, 0, 0);
            } else {
                g.setColor(131, 105, 10);
            }

            g.fillRect(x + topBar.getHeight(), y + topBar.getHeight(),
                    width - 2 * topBar.getHeight(), height - 2 * topBar.getHeight());
        } else {
            g.drawImage(fill, x + 1, y + 1, 0);
        }

        // For example, width 200, a corner 40 wide and a top bar 20 wide give (200 - 20) / 20 + 1
        // = 10 tiles across. The last tile may run past the edge and is clipped.
        int columns = (width - corner.getWidth() / 2) / topBar.getWidth() + 1;
        int rows = (height - 2 * corner.getHeight()) / rightBar.getHeight() + 1;

        for (int i = 0; i < columns; ++i) {
            g.drawImage(topBar, x + i * topBar.getWidth() + corner.getWidth() / 4, y, 0);
            g.drawImage(bottomBar, x + i * bottomBar.getWidth() + corner.getWidth() / 4,
                    y + height - bottomBar.getHeight(), 0);
        }

        for (int i = 0; i < rows; ++i) {
            g.drawImage(rightBar, x + width - rightBar.getWidth(), y + i * rightBar.getHeight() + corner.getHeight(), 0);
            g.drawImage(leftBar, x, y + i * leftBar.getHeight() + corner.getHeight(), 0);
        }

        // the corner image holds the four corners side by side
        int cornerWidth = corner.getWidth() >> 2;
        int cornerHeight = corner.getHeight();
        g.setClip(x, y, cornerWidth, cornerHeight);
        // Each corner draw moves the sheet so that cell 0, 1, 2 or 3 falls inside the corner's
        // clip.
        g.drawImage(corner, x, y, 0);
        g.setClip(x + width - cornerWidth, y, cornerWidth, cornerHeight);
        g.drawImage(corner, x + width - cornerWidth - cornerWidth, y, 0);
        int bottomY = y + height - cornerHeight;
        g.setClip(x, bottomY, cornerWidth, cornerHeight);
        g.drawImage(corner, x - 2 * cornerWidth, bottomY, 0);
        g.setClip(x + width - cornerWidth, bottomY, cornerWidth, cornerHeight);
        g.drawImage(corner, x + width - 4 * cornerWidth, bottomY, 0);
        g.setClip(0, 0, GameMIDlet.width, GameMIDlet.height);
        g.setColor(oldColor);
    }

    /**
     * Deal animation. The player's cards and the side stacks grow with timer, and a back card
     * jumps to one of three spots around the pile by timer % 3. It advances timer once per paint,
     * which is what update state 1 waits on.
     */
    private final void paintCardPile(Graphics g) {
        int step = cardBackLeft.getHeight() / 2;
        int pileX = (screenWidth - cardBackImage.getWidth()) / 2;
        int pileY = (screenHeight - cardBackImage.getHeight()) / 2;

        for (int pass = 0; pass < this.timer && this.timer < 17; ++pass) {
            for (int i = 0; i < this.timer; ++i) {
                int[] card = (int[]) playerHand.elementAt(i);
                GameMIDlet.drawImageFromBig(g, cardSheet, card[1], card[0], card[2], card[3], cardWidth, cardHeight);
            }

            for (int n = this.timer; n > 0; --n) {
                g.drawImage(cardBackLeft, handLeftX - n, handY + step * n, 20);
            }

            for (int n = this.timer; n > 0; --n) {
                g.drawImage(cardBackRight, screenWidth - handLeftX - cardBackRight.getWidth() + n, handY + step * n, 20);
            }

            if (this.timer < 16) {
                g.drawImage(cardBackImage, pileX, pileY, 20);
            }

            if (this.timer < 16) {
                if (this.timer % 3 == 0) {
                    g.drawImage(cardBackImage, pileX - 40, pileY + 5, 20);
                } else if (this.timer % 3 == 1) {
                    g.drawImage(cardBackImage, pileX + 40, pileY + 10, 20);
                } else if (this.timer % 3 == 2) {
                    g.drawImage(cardBackImage, pileX + 5, pileY + 40, 20);
                }
            }
        }

        ++this.timer;
    }

    /**
     * Play table layers, back to front: backdrop, score bar, hands, dealer mark, played cards with
     * bubbles and effects, then the corner bars.
     */
    private final void paintGameScreen(Graphics g) {
        this.paintBackdrop(g);
        paintScore(g);
        paintCards(g);
        paintDealerMark(g);
        paintPlayedCards(g);
        paintSideBars(g);
    }

    /**
     * Score bar: coins, a word glyph, multiplier, a second glyph, then baseStake. Each glyph
     * position comes from the digit count of the number before it, at 7 pixels per digit.
     */
    private final void paintScore(Graphics g) {
        g.drawImage(borderTopImage, 0, 0, 0);
        g.drawImage(yuanbaoImage, 5, borderTopImage.getHeight() - yuanbaoImage.getHeight() >> 1, 0);
        int coinsX = 5 + (yuanbaoImage.getWidth() + 2);
        int ziY = borderTopImage.getHeight() - ziImage.getHeight() >> 1;
        int numberY = borderTopImage.getHeight() - numberSheet.getHeight() >> 1;
        this.drawNumber(coinsX, numberY, coins, g);

        // For example, 120 coins give ziX = coinsX + 23. A minus sign adds 7, and above 999 one
        // digit's width is taken off because drawNumber shows at most three digits.
        int ziX = coinsX + (String.valueOf(Math.abs(coins)).length() * 7 + 2);
        if (coins < 0) {
            ziX += 7;
        }

        if (Math.abs(coins) > 999) {
            ziX -= 7;
        }

        g.setClip(ziX, ziY, ziImage.getWidth() >> 1, ziImage.getHeight());
        g.drawImage(ziImage, ziX, ziY, 0);
        int multiplierX = (ziImage.getWidth() >> 1) + ziX + 2;
        this.drawNumber(multiplierX, numberY, multiplier, g);
        int secondZiX = multiplierX + (String.valueOf(Math.abs(multiplier)).length() * 7 + 2);
        g.setClip(secondZiX, ziY, ziImage.getWidth() >> 1, ziImage.getHeight());

        g.drawImage(ziImage, secondZiX - (ziImage.getWidth() >> 1), ziY, 0);

        this.drawNumber(secondZiX + ((ziImage.getWidth() >> 1) + 1), numberY, baseStake, g);

        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Result board. It opens from the centre as timer grows, then shows each seat's name, change
     * and total one per frame from timer 13 to 21. Once the reveal ends, everything shows at once
     * with the continue and menu hints.
     */
    private final void paintResultBoard(Graphics g) {
        // Both halves widen 6 pixels per frame. At timer 5 each is 30 wide, and the opening stops
        // once it would pass the board's edges.
        int halfOpen = this.timer * 6;
        int boardX = screenWidth - resultBoardImage.getWidth() >> 1;
        int boardY = screenHeight - resultBoardImage.getHeight() >> 1;
        int openX;
        if ((openX = screenWidth - 2 * halfOpen >> 1) > boardX && resultShown) {
            g.setClip(openX, boardY, halfOpen, resultBoardImage.getHeight());
            g.drawImage(resultBoardImage, openX, boardY, 0);
            g.setClip(openX + halfOpen, boardY, halfOpen, resultBoardImage.getHeight());
            g.drawImage(resultBoardImage, openX + halfOpen - resultBoardImage.getWidth() + halfOpen, boardY, 0);
        } else {
            g.drawImage(resultBoardImage, boardX, boardY, 0);
        }

        int rowY = boardY + 42;
        g.setClip(boardX + 21, rowY, 40, 13);
        if (this.timer > 12 || !resultShown) {
            // The player's name is cell 12 of the 40-pixel name strip, drawn moved 480 pixels
            // left.
            g.drawImage(nameImage, boardX + 21 - 480, rowY, 0);
        }

        if (this.timer > 13 || !resultShown) {
            this.drawNumber(boardX + 65, rowY, coinDelta, g);
        }

        if (this.timer > 14 || !resultShown) {
            this.drawNumber(boardX + 100, rowY, coins, g);
        }

        rowY += 20;
        g.setClip(boardX + 21, rowY, 40, 13);
        if (this.timer > 15 || !resultShown) {
            g.drawImage(nameImage, boardX + 21 - (leftRole == 10 ? 11 : leftRole) * 40, rowY, 0);
        }

        if (this.timer > 16 || !resultShown) {
            this.drawNumber(boardX + 65, rowY, scoreDelta, g);
        }

        if (this.timer > 17 || !resultShown) {
            this.drawNumber(boardX + 100, rowY, leftScore, g);
        }

        rowY += 19;
        g.setClip(boardX + 21, rowY, 40, 13);
        if (this.timer > 18 || !resultShown) {
            g.drawImage(nameImage, boardX + 21 - (rightRole == 10 ? 11 : rightRole) * 40, rowY, 0);
        }

        if (this.timer > 19 || !resultShown) {
            this.drawNumber(boardX + 65, rowY, rightScoreDelta, g);
        }

        if (this.timer > 20 || !resultShown) {
            this.drawNumber(boardX + 100, rowY, rightScore, g);
        }

        if (!roundEnding && !resultShown) {
            g.setClip(screenWidth - gameMenuImage.getWidth() / 2,
                    screenHeight - gameMenuImage.getHeight(), gameMenuImage.getWidth() >> 1, gameMenuImage.getHeight());

            g.drawImage(gameMenuImage, screenWidth - gameMenuImage.getWidth() / 2,
                    screenHeight - gameMenuImage.getHeight(), 0);

            g.setClip(0, 0, screenWidth, screenHeight);
            g.drawImage(jixuImage, 0, screenHeight - jixuImage.getHeight(), 0);
        }

    }

    /**
     * Draws one frame of the current animation and advances or ends it. Types -1 and 0 also change
     * the frame delay.
     */
    public final void drawEffect(int type, Graphics g) {
        switch (type) {
            case -1:
            case 0: {
                // The lightning runs at delay 70 for about 29 frames, then sets the delay back to
                // 150 and ends.
                GameMIDlet.TIMER_PRE_FRAME = 70;
                if (effectTimer > 28) {
                    GameMIDlet.TIMER_PRE_FRAME = 150;
                    effectTimer = 0;
                    effectActive = false;
                    return;
                }

                ++effectTimer;
                int frameWidth = shandianImage.getWidth() / 3;
                int frameHeight = shandianImage.getHeight();
                int frameX = screenWidth - frameWidth >> 1;
                int frameY = (screenHeight - frameHeight >> 1) - 80;

                g.setClip(frameX, frameY, frameWidth, frameHeight);
                // The three flashes cycle through three frames in step, with the side ones 20
                // pixels lower.
                g.drawImage(shandianImage, frameX - frameWidth * (effectTimer % 3), frameY, 0);
                g.setClip(frameX - frameWidth - 10, frameY + 20, frameWidth, frameHeight);
                g.drawImage(shandianImage, frameX - frameWidth - 10 - frameWidth * (effectTimer % 3), frameY + 20, 0);
                g.setClip(frameX + frameWidth + 10, frameY + 20, frameWidth, frameHeight);
                g.drawImage(shandianImage, frameX + frameWidth + 10 - frameWidth * (effectTimer % 3), frameY + 20, 0);
                break;
            }
            case 1:
            case 2: {
                int cardX;
                int cardY;
                // One card back moves between left, centre and right every 2 frames, for 16
                // frames.
                switch ((effectTimer >> 1) % 3) {
                    case 0:
                        cardX = handLeftX;
                        cardY = handY + 10;
                        break;
                    case 1:
                        cardX = screenWidth >> 1;
                        cardY = playerY - 30;
                        break;
                    case 2:
                        cardX = screenWidth - handLeftX - 10;
                        cardY = handY + 10;
                        break;
                    default:
                        cardX = screenWidth - handY - 10;
                        cardY = handY + 10;
                }

                if (effectTimer > 15) {
                    effectActive = false;
                    effectTimer = 0;
                    return;
                }

                g.drawImage(cardBackImage, cardX, cardY, 0);
                break;
            }
            case 3: {
                if (effectTimer > 20) {
                    effectActive = false;
                    effectTimer = 0;
                    return;
                }

                int frameWidth = yixingImage.getWidth() >> 1;
                int frameHeight = yixingImage.getHeight() >> 1;
                int frameX = screenWidth - frameWidth >> 1;
                int frameY = (screenHeight - frameHeight >> 1) - 10;
                g.setClip(frameX, frameY, frameWidth, frameHeight);
                // yixing.png is a 2x2 frame sheet. Steps 0 and 1 of effectTimer % 4 show the top
                // row and steps 2 and 3 the bottom row.
                if (effectTimer % 4 < 2) {
                    g.drawImage(yixingImage, frameX - frameWidth * (effectTimer % 4), frameY, 0);
                } else {
                    g.drawImage(yixingImage, frameX - frameWidth * (effectTimer % 4 - 2), frameY - frameHeight, 0);
                }
                break;
            }
            case 4: {
                if (effectTimer > 20) {
                    effectActive = false;
                    effectTimer = 0;

                    return;
                }

                int frameWidth = dianshiImage.getWidth() >> 1;
                int frameHeight = dianshiImage.getHeight();
                int frameX = screenWidth - frameWidth >> 1;
                int frameY = screenHeight - frameHeight >> 1;
                g.setClip(frameX, frameY, frameWidth, frameHeight);
                g.drawImage(dianshiImage, frameX - frameWidth * (effectTimer % 2), frameY, 0);
                // dianshi.png has two frames, with a hand drawn over every third frame.
                if (effectTimer % 3 == 0) {
                    g.drawImage(hand3Image, frameX + 10, frameY + 20, 0);
                }
                break;
            }
        }

        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Draws value with the 9-pixel digit cells of num1.png, 7 pixels apart. A negative value gets
     * the minus cell (11 cells in) first, and values above 999 show as 999.
     */
    public final void drawNumber(int x, int y, int value, Graphics g) {
        int number = value;
        if (value < 0) {
            g.setClip(x, y, 9, 10);
            g.drawImage(this.numberSheet, x - 99, y, 0);
            x += 7;

            number = Math.abs(value);
        }

        // digit sheet order is 1..9 then 0
        if (number > 99) {
            if (number > 999) {
                number = 999;
            }

            int digit = number / 100;
            g.setClip(x, y, 9, 10);
            // For example, 305 draws cells 2, 9 and 4, since a zero maps to the last digit cell.
            g.drawImage(this.numberSheet, x - (digit == 0 ? 9 : digit - 1) * 9, y, 0);
            x += 7;
            digit = number / 10 % 10;
            g.setClip(x, y, 9, 10);
            g.drawImage(this.numberSheet, x - (digit == 0 ? 9 : digit - 1) * 9, y, 0);
            x += 7;
            digit = number % 10;
            g.setClip(x, y, 9, 10);
            g.drawImage(this.numberSheet, x - (digit == 0 ? 9 : digit - 1) * 9, y, 0);
        } else if (number > 9 && number < 100) {
            int digit = number / 10;
            g.setClip(x, y, 9, 10);
            g.drawImage(this.numberSheet, x - (digit == 0 ? 9 : digit - 1) * 9, y, 0);
            x += 7;
            digit = number % 10;
            g.setClip(x, y, 9, 10);
            g.drawImage(this.numberSheet, x - (digit == 0 ? 9 : digit - 1) * 9, y, 0);
        } else if (number < 10) {
            int digit = number;
            g.setClip(x, y, 9, 10);
            g.drawImage(this.numberSheet, x - (digit == 0 ? 9 : digit - 1) * 9, y, 0);
        }

    }

    private final void paintIdle(Graphics g) {
        this.paintBackdrop(g);
        paintScore(g);
    }

    /**
     * Draws the player's hand and pointer, both side stacks, the three bottom cards, and the two
     * computer card counts over their role images.
     */
    private final void paintCards(Graphics g) {
        int handSize = playerHand.size();

        for (int i = 0; i < handSize; ++i) {
            int[] card = (int[]) playerHand.elementAt(i);
            GameMIDlet.drawImageFromBig(g, cardSheet, card[1], card[0], card[2], card[3], cardWidth, cardHeight);
        }

        // The pointer shows only on the player's turn outside bidding and when no animation is
        // running.
        if (state != 2 && turnSide == 2 && !effectActive) {
            g.drawImage(handPointer, cursorX, cursorY, 0);
        }

        int step = cardBackLeft.getHeight() / 2;

        // Each stack draws one back per card, stepping half a back down and one pixel outward, so
        // its height shows the count.
        for (int n = this.leftCards; n > 0; --n) {
            g.drawImage(cardBackLeft, handLeftX - n, handY + step * n, 20);
        }

        for (int n = this.rightCards; n > 0; --n) {
            g.drawImage(cardBackRight, screenWidth - handLeftX - cardBackRight.getWidth() + n, handY + step * n, 20);
        }

        for (int i = 0; i < 3; ++i) {
            if (bottomHidden) {
                // Until bidding ends, bottomHidden keeps the three bottom cards face down.
                g.drawImage(cardBackImage, screenWidth - cardHeight - 2 - i * (cardBackImage.getWidth() + 5), 2, 0);
            } else {
                // Once face up, the bottom cards are drawn from the card sheet at the same spots
                // as the backs were.
                GameMIDlet.drawImageFromBig(g, cardSheet, bottomCards[i][1], bottomCards[i][0], screenWidth - cardHeight - 2 - i * (cardBackImage.getWidth() + 5), 2, cardWidth, cardHeight);
            }
        }

        int leftCountY = leftRoleY - cardNumImage.getHeight();
        g.setClip(0, leftCountY, cardNumImage.getWidth() >> 1, cardNumImage.getHeight());
        g.drawImage(cardNumImage, 0, leftCountY, 0);
        int rightCountY = rightRoleY - cardNumImage.getHeight();
        int rightCountX = screenWidth - (cardNumImage.getWidth() >> 1);

        g.setClip(rightCountX, rightCountY, cardNumImage.getWidth() >> 1, cardNumImage.getHeight());
        g.drawImage(cardNumImage, screenWidth - cardNumImage.getWidth(), rightCountY, 0);

        // Here num1.png is split into 12 cells. 17 cards draw cells 0 and 6, and the second digit
        // overlaps the first by 2 pixels.
        int digitWidth = this.numberSheet.getWidth() / 12;
        int digitHeight = this.numberSheet.getHeight();
        int leftDigitY = (leftRoleY - cardNumImage.getHeight()) + (cardNumImage.getHeight() - this.numberSheet.getHeight() >> 1);
        if (this.leftCards < 10) {
            g.setClip(2, leftDigitY, digitWidth, digitHeight);
            if (this.leftCards == 0) {
                g.drawImage(this.numberSheet, 2 - 9 * digitWidth, leftDigitY, 0);
            } else {
                g.drawImage(this.numberSheet, 2 - (this.leftCards - 1) * digitWidth, leftDigitY, 0);
            }
        } else {
            int digit = this.leftCards / 10;
            g.setClip(1, leftDigitY, digitWidth, digitHeight);
            g.drawImage(this.numberSheet, 1 - (digit == 0 ? 9 : digit - 1) * digitWidth, leftDigitY, 0);
            digit = this.leftCards % 10;
            g.setClip(1 + digitWidth - 2, leftDigitY, digitWidth, digitHeight);
            g.drawImage(this.numberSheet, 1 + digitWidth - (digit == 0 ? 9 : digit - 1) * digitWidth - 2, leftDigitY, 0);
        }

        int rightDigitY = (rightRoleY - cardNumImage.getHeight()) + (cardNumImage.getHeight() - this.numberSheet.getHeight() >> 1);
        rightCountX += 2;
        if (this.rightCards < 10) {
            g.setClip(rightCountX, rightDigitY, digitWidth, digitHeight);
            if (this.rightCards == 0) {
                g.drawImage(this.numberSheet, rightCountX - 9 * digitWidth, rightDigitY, 0);
            } else {
                g.drawImage(this.numberSheet, rightCountX - (this.rightCards - 1) * digitWidth, rightDigitY, 0);
            }
        } else {
            int digit = this.rightCards / 10;
            g.setClip(rightCountX, rightDigitY, digitWidth, digitHeight);
            g.drawImage(this.numberSheet, rightCountX - (digit == 0 ? 9 : digit - 1) * digitWidth, rightDigitY, 0);
            digit = this.rightCards % 10;
            g.setClip(rightCountX + digitWidth - 2, rightDigitY, digitWidth, digitHeight);
            g.drawImage(this.numberSheet, rightCountX + digitWidth - (digit == 0 ? 9 : digit - 1) * digitWidth - 2, rightDigitY, 0);
        }

        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Puts the dealer badge next to the dealer seat. Nothing is drawn while dealer is -1.
     */
    private final void paintDealerMark(Graphics g) {
        switch (dealer) {
            case 0:
                g.drawImage(lordImage, leftRoleImage.getWidth() - 10, leftRoleY - 25, 0);
                break;
            case 1:
                g.drawImage(lordImage, rightRoleX - 5, rightRoleY - 25, 0);
                break;
            case 2:
                g.drawImage(lordImage, 20, playerY - lordImage.getHeight() - 30, 0);
        }
    }

    /**
     * Draws only image at x, y.
     */
    public final void drawOverlay(Graphics g, int role, Image image, Image extraImage, Image extraImage2, int x, int y) {
        g.drawImage(image, x, y, 0);
    }

    private final void paintBackdrop(Graphics g) {
        paintTableBackground(g);
        this.drawOverlay(g, leftRole, leftRoleImage, null, null, leftRoleX, leftRoleY);
        this.drawOverlay(g, rightRole, rightRoleImage, null, null, rightRoleX, rightRoleY);
    }

    /**
     * The background image fills the left side and a mirrored copy (transform 2, TRANS_MIRROR)
     * starts at its right edge. The frame along the bottom comes from bigkuang.png.
     */
    private final void paintTableBackground(Graphics g) {
        g.drawImage(background, 0, 0, 0);
        g.drawRegion(background, 0, 0, background.getWidth(), background.getHeight(), 2, background.getWidth(), 0, 0);
        g.drawImage(bigKuangImage, 0, screenHeight - bigKuangImage.getHeight(), 0);
    }

    /**
     * Draws the table: the player's standing play, the three talk bubbles, both computers' plays,
     * the running animation and, late in the round end, the win or lose banner.
     */
    private final void paintPlayedCards(Graphics g) {
        int count;
        if (playedFlag && (count = selectedCards.size()) > 0) {
            // The player's play is centred above the hand. Five cards 30 wide give (240 - 75 - 20)
            // >> 1 = 72.
            int startX = screenWidth - count * cardWidth / 2 - 20 >> 1;

            for (int i = 0; i < count; ++i) {
                int[] card = (int[]) selectedCards.elementAt(i);
                GameMIDlet.drawImageFromBig(g, cardSheet, card[1], card[0], startX + i * (cardWidth / 2 - 2), playerY - 45 - cardHeight, cardWidth, cardHeight);
            }
        }

        if (hintA_on) {
            drawTalk(g, (screenWidth >> 1) - 20, playerY - 70, roleWordsImage,
                    hintA, 2);
        }

        if (hintFlag) {
            drawTalk(g, (screenWidth >> 1) - 20, playerY - 70, roleWordsImage,
                    new int[]{1, 13, 1}, 2);
        }
        int rightTalkX = rightRoleX - talkTopImage.getWidth() + 5;
        if (rightRole == 9) {
            rightTalkX += 20;
        }

        if (hintRight_on) {
            // At round end, rows 0 and 1 are the win and lose lines set by settleRound, so they
            // are read from the role's own words image.
            drawTalk(g, rightTalkX, rightRoleY - 10, roundEnding && hintRight[1] < 2
                            ? rightRoleWordsImage : roleWordsImage,
                    hintRight, 1);

            if (!cardsDrawn && rightPlayed.size() == 0) {
                cardsDrawn = true;
            }
        }

        int rightCount;
        if ((rightCount = rightPlayed.size()) > 0) {
            // The right seat's play is right-aligned to end at screenWidth - handLeftX - 10.
            int startX = screenWidth - handLeftX - 10 - rightCount * (cardWidth / 2 - 2);

            for (int i = 0; i < rightCount; ++i) {
                int[] card = (int[]) rightPlayed.elementAt(i);
                GameMIDlet.drawImageFromBig(g, cardSheet, card[1], card[0], startX + i * (cardWidth / 2 - 2), handY, cardWidth, cardHeight);

                if (!cardsDrawn) {
                    cardsDrawn = true;
                }
            }
        }

        int leftTalkX = leftRoleX + leftRoleImage.getWidth() - 10;
        if (rightRole == 9) {
            leftTalkX -= 10;
        }

        if (hintLeft_on) {
            drawTalk(g, leftTalkX, leftRoleY - 20,
                    roundEnding && hintLeft[1] < 2 ? leftRoleWordsImage : roleWordsImage,
                    hintLeft, 0);

            if (!cardsDrawn && leftPlayed.size() == 0) {
                cardsDrawn = true;
            }
        }

        int leftCount;
        if ((leftCount = leftPlayed.size()) > 0) {
            int startX = handLeftX + 2;

            for (int i = 0; i < leftCount; ++i) {
                int[] card = (int[]) leftPlayed.elementAt(i);
                GameMIDlet.drawImageFromBig(g, cardSheet, card[1], card[0], startX + i * (cardWidth / 2 - 2), handY - 28,
                        cardWidth, cardHeight);
            }

            if (!cardsDrawn) {
                cardsDrawn = true;
            }
        }

        if (effectActive) {
            this.drawEffect(effectType, g);
        }

        // The banner appears from frame 11 of the round end. The lose banner is placed using the
        // win image's height.
        if (roundEnding && timer > 10) {
            if (playerWon) {
                g.drawImage(winImage, screenWidth - winImage.getWidth() >> 1, playerY - 55 - winImage.getHeight(), 0);
                return;
            }

            g.drawImage(loseImage, screenWidth - loseImage.getWidth() >> 1, playerY - 55 - winImage.getHeight(), 0);
        }
    }

    /**
     * Clears the table and deals 17 cards each. The three bottom cards go to bottomCards. Stakes
     * and bombs are reset and the story round count goes up.
     */
    private final void resetTable() {
        if (selectedCards.size() > 0) {
            selectedCards.removeAllElements();
        }

        if (rightPlayed.size() > 0) {
            rightPlayed.removeAllElements();
        }

        if (leftPlayed.size() > 0) {
            leftPlayed.removeAllElements();
        }

        // Both markers go back to -1 before the deal, so no turn and no dealer exist until bidding
        // sets them.
        turnSide = -1;
        dealer = -1;
        if (playerHand.size() > 0) {
            playerHand.removeAllElements();
        }

        if (computerHand.size() > 0) {
            computerHand.removeAllElements();
        }

        CardUtils.dealCards(playerHand, computerHand, bottomCards);
        CardUtils.sortByRank(playerHand);
        CardUtils.sortByRank(computerHand);

        rightCards = 17;
        leftCards = 17;
        bottomHidden = true;
        bombCount = 0;
        multiplier = 1;
        // baseStake stays 0 until a bid is confirmed, and stakeDoubled is cleared so item 4 can be
        // used again.
        baseStake = 0;
        this.arrangeHand();
        ++storyRound;
        stakeDoubled = false;
    }

    /**
     * Judges the player's confirmed selection. Leading needs CardUtils.isWinningHand, answering
     * needs CardUtils.beatsHand against the latest computer play, and an empty selection passes. A
     * refused selection shows the refusal bubble and leaves the turn with the player.
     */
    private final void handleCardPlay() {
        selecting = true;
        if (hintFlag) {
            hintFlag = false;
            timer = 0;
        }

        if (rightPlayed.size() == 0 && leftPlayed.size() == 0) {
            if (!CardUtils.isWinningHand(selectedCards)) {
                System.out.println("hghh");
                CardUtils.sortByRank(playerHand);
                hintFlag = true;
                selecting = false;
                return;
            }

            hintFlag = false;
            this.settlePlay();
            this.layoutHand();
            return;
        }

        if (leftPlayed.size() == 0 && rightPlayed.size() == 0) {
            System.out.println("意外");
            return;
        }

        // Passing clears the right play, so if the left also passed, the right leads a new trick.
        // Otherwise it answers the left.
        if (selectedCards.size() == 0) {
            this.showTalk(2, 0, -1);
            rightPlayed.removeAllElements();
            timer = 0;
            turnPause = true;
            turnSide = 1;
            turnPauseTimer = 0;

            lastTimeMillis = System.currentTimeMillis();
            selecting = false;
            return;
        }

        Vector previousPlay;
        // The left seat plays just before the player, so its play is the one to beat when there is
        // one.
        if (leftPlayed.size() == 0) {
            previousPlay = rightPlayed;
        } else {
            previousPlay = leftPlayed;
        }

        if (!CardUtils.beatsHand(selectedCards, previousPlay)) {
            hintFlag = true;
            CardUtils.sortByRank(playerHand);

            selecting = false;
            return;
        }

        hintFlag = false;
        this.settlePlay();
        this.layoutHand();
    }

    /**
     * Takes the played cards out of the hand, counts bombs and then passes the turn after a pause
     * or ends the round. selectedCards stays filled so the play can be drawn and answered.
     */
    public final void settlePlay() {
        int count;
        if ((count = selectedCards.size()) > 0) {
            for (int i = 0; i < selectedCards.size(); ++i) {
                int[] card = (int[]) selectedCards.elementAt(i);
                playerHand.removeElement(card);
            }

            CardUtils.sortByRank(playerHand);
        }

        if (count == 4 && ((int[]) selectedCards.elementAt(0))[1] != -1
                && CardUtils.isQuad(selectedCards)) {
            ++bombCount;
            multiplier = GameMIDlet.pow(2, bombCount);
            this.startEffect(-1);
        }

        if (count == 2 && CardUtils.isJokerPair(selectedCards)) {
            ++bombCount;
            multiplier = GameMIDlet.pow(2, bombCount);
            this.startEffect(-1);
        }

        playedFlag = true;

        rightPlayed.removeAllElements();
        timer = 0;
        lastTimeMillis = System.currentTimeMillis();
        if (playerHand.size() > 0) {
            turnPause = true;
            turnPauseTimer = 0;
            selecting = false;
            turnSide = 1;
        }

        if (playerHand.size() <= 0) {
            playerWon = true;
            if (dealer == 2) {
                rightWon = false;
                leftWon = false;
                // The player won as dealer while neither computer played a card, which adds one
                // doubling. With one earlier bomb, multiplier becomes 4.
                if (rightCards == 17 && leftCards == 17) {
                    ++bombCount;
                    multiplier = GameMIDlet.pow(2, bombCount);
                }
            }

            if (dealer == 0) {
                rightWon = true;
                leftWon = false;
            }

            if (dealer == 1) {
                rightWon = false;
                leftWon = true;
            }

            this.settleRound();
        }
    }

    /**
     * Restarts the animation counter. effectActive holds back turns until the animation ends.
     */
    public final void startEffect(int type) {
        this.effectType = type;
        effectActive = true;
        effectTimer = 0;
    }

    /**
     * Reports whether the story stage has ended. levelFailed is set when the stage was lost,
     * which repeats it. Level 0 never ends, because reached is set to false either way.
     */
    public final boolean checkStoryGoal() {
        boolean reached = false;
        // A loss from an earlier check must not fail this one.
        GameMIDlet.levelFailed = false;
        // Level 3 ends the stage at a streak of storyGoals[3] wins, or after 5 rounds. Ending on
        // the round cap fails unless the streak was reached and coins are not negative. Levels 4
        // and 5 apply the same rule to dealerStreak.
        switch (level) {
            case 0:
                if (winCount >= storyGoals[0]) {
                    reached = false;
                }
                break;
            case 1:
                if (winStreak >= storyGoals[1]) {
                    reached = true;
                }
                break;
            case 2:
                if (dealerStreak >= storyGoals[2]) {
                    reached = true;
                }
                break;
            case 3:
                if (storyRound >= 5) {
                    reached = true;
                    if (winStreak < storyGoals[3] || coins < 0) {
                        GameMIDlet.levelFailed = true;
                    }
                } else if (winStreak >= storyGoals[3]) {
                    reached = true;
                    GameMIDlet.levelFailed = false;
                }
                break;
            case 4:
                if (storyRound >= 3) {
                    reached = true;
                    if (dealerStreak < storyGoals[4] || coins < 0) {
                        GameMIDlet.levelFailed = true;
                    }
                } else if (dealerStreak >= storyGoals[4]) {
                    reached = true;
                    GameMIDlet.levelFailed = false;
                }
                break;
            case 5:
                if (storyRound >= 5) {
                    reached = true;
                    if (dealerStreak < storyGoals[5] || coins < 0) {
                        GameMIDlet.levelFailed = true;
                    }
                }
        }

        return reached;
    }

    /**
     * Clears the table state after a result. It then opens the stage end when a story goal is
     * decided, or deals again.
     */
    private final void resetGameState() {
        selectedCards.removeAllElements();
        rightPlayed.removeAllElements();
        leftPlayed.removeAllElements();
        beatableCards.removeAllElements();
        playedFlag = false;
        hintLeft_on = false;
        hintRight_on = false;
        hintA_on = false;
        if (GameMIDlet.isStoryMode && this.checkStoryGoal()) {
            state = 10;
            timer = 0;
        } else {
            state = 0;
        }

    }

    /**
     * Saves coins and the stage to the records of the current mode, then saves all five item
     * counts.
     */
    public final void saveProgress() {
        if (GameMIDlet.isStoryMode) {
            GameMIDlet.rms.writeInt(7, coins, "Lander2");
            GameMIDlet.rms.writeInt(6, GameMIDlet.guanIndex, "Lander2");
        } else {
            GameMIDlet.rms.writeInt(2, coins, "Lander2");
        }

        // When record 1 holds 0 or 1, the counts of items 2..5 are zeroed before saving. The bomb
        // count is kept.
        if (GameMIDlet.rms.readInt(1, "Lander2") != 0 && GameMIDlet.rms.readInt(1, "Lander2") != 1) {

            for (int item = 1; item < 6; ++item) {
                this.saveItemCount(item);
            }

        } else {

            for (int item = 1; item < 5; ++item) {
                itemCounts[item] = 0;
            }

            for (int item = 1; item < 6; ++item) {
                this.saveItemCount(item);
            }
        }

    }

    /**
     * Fills a talk bubble. Kinds 0 and 1 pick one of two columns and row kind * 2 or kind * 2 + 1
     * on one line. Kind 2 picks rows 4..8 on two lines. Kind 3 shows row 9 + item, on two lines
     * for items 0..2 and one line for items 3..4.
     */
    private final void showTalk(int side, int kind, int item) {
        switch (side) {
            case 0:
                hintLeft_on = true;
                leftTalkTimer = 0;
                switch (kind) {
                    case 0:
                    case 1:
                        hintLeft[0] = Math.abs(random.nextInt() % 2);
                        hintLeft[1] = Math.abs(random.nextInt() % 2) + kind * 2;
                        hintLeft[2] = 1;
                        break;
                    case 2:
                        hintLeft[0] = 0;
                        hintLeft[1] = Math.abs(random.nextInt() % 5) + 4;
                        hintLeft[2] = 2;
                        break;
                    case 3:
                        if (item >= 0 && item < 3) {
                            hintLeft[0] = 0;
                            // For example, item 1 gives row 10 with two lines. Item numbers
                            // outside 0..4 leave the bubble's old contents in place.
                            hintLeft[1] = item + 9;
                            hintLeft[2] = 2;
                        } else if (item > 2 && item < 5) {
                            hintLeft[0] = 0;
                            hintLeft[1] = item + 9;
                            hintLeft[2] = 1;
                        }
                }
                break;
            case 1:
                hintRight_on = true;
                rightTalkTimer = 0;
                switch (kind) {
                    case 0:
                    case 1:
                        hintRight[0] = Math.abs(random.nextInt() % 2);
                        hintRight[1] = Math.abs(random.nextInt() % 2) + kind * 2;
                        hintRight[2] = 1;
                        break;
                    case 2:
                        hintRight[0] = 0;
                        hintRight[1] = Math.abs(random.nextInt() % 5) + 4;

                        hintRight[2] = 2;
                        break;
                    case 3:
                        if (item >= 0 && item < 3) {
                            hintRight[0] = 0;
                            hintRight[1] = item + 9;
                            hintRight[2] = 2;
                        } else if (item > 2 && item < 5) {
                            hintRight[0] = 0;
                            hintRight[1] = item + 9;
                            hintRight[2] = 1;
                        }
                }
                break;
            case 2:
                hintA_on = true;
                playerTalkTimer = 0;
                switch (kind) {
                    case 0:
                    case 1:
                        hintA[0] = Math.abs(random.nextInt() % 2);
                        hintA[1] = Math.abs(random.nextInt() % 2) + kind * 2;
                        hintA[2] = 1;
                }
        }

    }

    /**
     * Freezes input and works out the round's payouts. The dealer's side pays or earns double:
     * with stake 3 and multiplier 2, a player dealer's win gives +12 while each computer gets -6.
     */
    private final void settleRound() {
        roundEnding = true;
        GameCanvas.inputEnabled = false;
        hintRight_on = true;
        rightTalkTimer = 0;
        hintLeft_on = false;
        leftTalkTimer = 0;
        hintLeft[0] = 0;
        // Rows 0 and 1 are the win and lose lines. The right bubble shows at once, and updateGame
        // turns the left one on at frame 10.
        hintLeft[1] = leftWon ? 0 : 1;
        hintLeft[2] = 2;
        hintRight[0] = 0;
        hintRight[1] = rightWon ? 0 : 1;
        hintRight[2] = 2;
        selecting = false;
        leftTurnBusy = false;
        rightTurnBusy = false;
        turnSide = -1;
        hintFlag = false;
        timer = 0;
        if (playerWon) {
            if (dealer == 2) {
                // A win as dealer extends dealerStreak and pays double. A win from a non-dealer
                // seat resets the streak and pays single.
                ++dealerStreak;
                coinDelta = 2 * baseStake * multiplier;
            } else {
                dealerStreak = 0;
                coinDelta = baseStake * multiplier;
            }

            ++winCount;
            ++winStreak;
            coins += coinDelta;
        } else {
            if (dealer == 2) {
                dealerStreak = 0;
                coinDelta = -2 * baseStake * multiplier;
            } else {
                coinDelta = -baseStake * multiplier;
            }

            coins += coinDelta;
            dealerStreak = 0;
            winStreak = 0;
        }
        if (leftWon) {
            if (dealer == 0) {
                scoreDelta = 2 * baseStake * multiplier;
            } else {
                scoreDelta = baseStake * multiplier;
            }
        } else if (dealer == 0) {
            scoreDelta = -2 * baseStake * multiplier;
        } else {
            scoreDelta = -baseStake * multiplier;
        }

        leftScore += scoreDelta;

        if (rightWon) {
            if (dealer == 1) {
                rightScoreDelta = 2 * baseStake * multiplier;
            } else {
                rightScoreDelta = baseStake * multiplier;
            }
        } else if (dealer == 1) {
            rightScoreDelta = -2 * baseStake * multiplier;
        } else {
            rightScoreDelta = -baseStake * multiplier;
        }

        rightScore += rightScoreDelta;
    }

    /**
     * Places every card on one overlapping row at playerY, so raised cards drop back, and keeps
     * the cursor index within range. For example, 17 cards 30 wide on a 240 screen step 13 pixels
     * from x 1.
     */
    private final void layoutHand() {
        int handSize;
        if ((handSize = playerHand.size()) <= 0) {
            return;
        }

        int startX = (screenWidth - (handSize - 1) * (cardWidth / 2 - 2) - cardWidth) / 2;
        if (cursorIndex > handSize - 1) {
            cursorIndex = handSize - 1;
        }

        for (int i = 0; i < handSize; ++i) {
            int[] card = (int[]) playerHand.elementAt(i);
            card[2] = startX + i * (cardWidth / 2 - 2);
            card[3] = playerY;
        }

        cursorX = ((int[]) playerHand.elementAt(cursorIndex))[2]
                + (cardWidth / 2 - handPointer.getWidth()) / 2;

        cursorY = ((int[]) playerHand.elementAt(cursorIndex))[3] + 5 - handPointer.getHeight();
    }

    /**
     * Same layout as layoutHand, but the cursor moves to the middle card. It is used after a new
     * deal or bid.
     */
    private final void arrangeHand() {
        int handSize;
        if ((handSize = playerHand.size()) <= 0) {
            return;
        }

        cursorIndex = handSize >> 1;
        int startX = (screenWidth - (handSize - 1) * (cardWidth / 2 - 2) - cardWidth) / 2;

        for (int i = 0; i < handSize; ++i) {
            int[] card = (int[]) playerHand.elementAt(i);
            card[2] = startX + i * (cardWidth / 2 - 2);
            card[3] = playerY;
        }

        cursorX = ((int[]) playerHand.elementAt(cursorIndex))[2]
                + (cardWidth / 2 - handPointer.getWidth()) / 2;

        cursorY = ((int[]) playerHand.elementAt(cursorIndex))[3] + 5 - handPointer.getHeight();
    }

    /**
     * Draws a bubble: the top, one centre piece per line with a 60x11 word cell from words, then a
     * bottom piece facing the seat. For {1, 12, 1} the words image is moved 60 left and 132 up.
     */
    public final void drawTalk(Graphics g, int x, int y, Image words, int[] talk, int side) {
        int row = talk[1];
        int column = talk[0];
        int lines = talk[2];
        if (row < 0 && column < 0 && lines < 0) {
            return;
        }

        int top = y;
        g.drawImage(talkTopImage, x, y, 0);
        int lineY = top + talkTopImage.getHeight();

        for (int line = 0; line < lines; ++line) {
            g.drawImage(talkCenterImage, x, lineY, 0);
            g.setClip(x + 5, lineY, 60, 11);
            // Each further line takes the next cell to the right, so line n shows column + n.
            g.drawImage(words, x + 5 - column * 60 - line * 60, lineY - row * 11, 0);
            lineY += talkCenterImage.getHeight();
            g.setClip(0, 0, screenWidth, screenHeight);
        }

        if (side == 1) {
            g.drawImage(talkBottomRightImage, x, lineY, 0);
        } else {
            g.drawImage(talkBottomImage, x - 1, lineY, 0);
        }

    }

    /**
     * Reshuffles the player's hand and the computer pool together and sorts both. Callers lay out
     * the hand again afterwards.
     */
    private final void redeal() {
        if (!playedFlag) {
            selectedCards.removeAllElements();
        }

        CardUtils.shuffleCards(playerHand, computerHand, random);
        CardUtils.sortByRank(playerHand);
        CardUtils.sortByRank(computerHand);
    }

    // moves the first two cards of giver to taker and the last two of taker to giver, keeping positions
    private final void swapCards(Vector giver, Vector taker) {
        // The selection is dropped unless the player's play is on the table, because the raised
        // cards may change hands.
        if (!playedFlag) {
            selectedCards.removeAllElements();
        }

        int[] firstGiven = new int[4];
        firstGiven[0] = ((int[]) giver.elementAt(0))[0];
        firstGiven[1] = ((int[]) giver.elementAt(0))[1];
        int[] secondGiven = new int[4];
        secondGiven[0] = ((int[]) giver.elementAt(1))[0];
        secondGiven[1] = ((int[]) giver.elementAt(1))[1];
        giver.removeElementAt(0);
        giver.removeElementAt(0);
        int[] lastTaken = new int[4];
        lastTaken[0] = ((int[]) taker.elementAt(taker.size() - 1))[0];
        lastTaken[1] = ((int[]) taker.elementAt(taker.size() - 1))[1];
        lastTaken[2] = ((int[]) taker.elementAt(taker.size() - 1))[2];
        lastTaken[3] = ((int[]) taker.elementAt(taker.size() - 1))[3];
        // The given cards take the screen positions of the cards removed from taker. Both vectors
        // need at least two cards, which callers check first.
        firstGiven[2] = lastTaken[2];
        firstGiven[3] = lastTaken[3];
        int[] secondLastTaken = new int[4];
        secondLastTaken[0] = ((int[]) taker.elementAt(taker.size() - 2))[0];
        secondLastTaken[1] = ((int[]) taker.elementAt(taker.size() - 2))[1];
        secondLastTaken[2] = ((int[]) taker.elementAt(taker.size() - 2))[2];
        secondLastTaken[3] = ((int[]) taker.elementAt(taker.size() - 2))[3];
        secondGiven[2] = secondLastTaken[2];
        secondGiven[3] = secondLastTaken[3];
        taker.removeElementAt(taker.size() - 1);
        taker.removeElementAt(taker.size() - 1);
        taker.addElement(firstGiven);
        taker.addElement(secondGiven);
        CardUtils.sortByRank(taker);
        giver.addElement(lastTaken);
        giver.addElement(secondLastTaken);
        CardUtils.sortByRank(giver);
    }

    /**
     * Puts four placeholder cards (entry 1 of -1) into a seat's play as the bomb item. The bomb
     * checks elsewhere look for that -1 to tell it apart from a real quad.
     */
    private final void placeBomb(int side) {
        StringBuffer logBuffer = new StringBuffer();
        logBuffer.append("turn=").append(side).append("放炸弹");
        String logLine = logBuffer.toString();
        System.out.println(logLine);

        int[] bomb1 = new int[]{0, -1};
        int[] bomb2 = new int[]{0, -1};
        int[] bomb3 = new int[]{0, -1};
        int[] bomb4 = new int[]{0, -1};
        if (!playedFlag) {
            selectedCards.removeAllElements();
        }

        switch (side) {
            case 0:
                // A computer bomb also clears the player's selection, and bombFlag stops a second
                // computer bomb in the round.
                bombFlag = true;
                leftPlayed.removeAllElements();

                leftPlayed.addElement(bomb1);
                leftPlayed.addElement(bomb2);
                leftPlayed.addElement(bomb3);
                leftPlayed.addElement(bomb4);

                selectedCards.removeAllElements();
                break;
            case 1:
                bombFlag = true;
                rightPlayed.removeAllElements();

                rightPlayed.addElement(bomb1);
                rightPlayed.addElement(bomb2);
                rightPlayed.addElement(bomb3);
                rightPlayed.addElement(bomb4);
                return;
            case 2:
                // The player's bomb drops the raised cards, clears the right play and gives the
                // turn to the right seat.
                this.layoutHand();
                selectedCards.addElement(bomb1);
                selectedCards.addElement(bomb2);
                selectedCards.addElement(bomb3);
                selectedCards.addElement(bomb4);

                rightPlayed.removeAllElements();
                turnSide = 1;

                CardUtils.sortByRank(playerHand);
                return;
        }

    }
}
