/*
 * Runs the front end: main menu, help and options, about page, continue-game prompt and a question
 * before opening the game channel and quitting. The static mode picks the page and carries over to
 * the next instance, where the constructor reads it to load only that page's resources. update()
 * reads latched keys and paint2() draws for the same mode, and exitPrompt takes over both until
 * answered. Leaving a page sets mode and calls GameCanvas.switchState, with 2 for menu pages and
 * 101 or 11 to start play; the value stored under 6 in Lander2 holds saved story progress.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen implements GameScreen
{
        /**
         * Page selector: -1 and 0 run the main menu (-1 loads only the background), 3 help and
         * options, 4 about, 6 continue prompt; other values fall to the main menu in both update
         * and paint2.
         */
        public static int mode = 0;
        /**
         * Loaded by every new instance, like menuImage and menuFrameImage; drawn over the sound
         * entry when sound is off.
         */
        public Image soundOffImage = ImageLoader.loadImage("/res/menu1.png");
        /**
         * The constructor sets 50 before the value is first given to the player.
         */
        public static int musicVolume = 60;
        /**
         * Help sub-state: 0 option list, 1 paged help text, 2 waits only for key 131072 to go back
         * to 0.
         */
        private int helpState;
        /**
         * Copied from GameCanvas when the screen is built; help and about pages are laid out
         * inside this rectangle.
         */
        public int clipX = GameCanvas.originX;
        public int clipY = GameCanvas.originY;
        public int clipWidth = GameCanvas.viewWidth;
        public int clipHeight = GameCanvas.viewHeight;
        //4个圆角，四条线(背景色)
        public Image backgroundImage;
        public Image cornerImage;
        /**
         * Frame pieces for FrameRenderer, loaded only by loadResources, so they stay null outside
         * modes 3 and 4.
         */
        public Image bar1Image;
        public Image bar2Image;
        public Image bar3Image;
        public Image bar4Image;
        public Image menuImage = ImageLoader.loadImage("/res/menu.png");
        public Image menuFrameImage = ImageLoader.loadImage("/res/menuKuang.png");
        /**
         * Cursor of the help option list; the keys reach only 0 and 3, jumping over 1 and 2.
         */
        private int selectedIndex;
        private int helpCursor;
        /**
         * While true, handleMenuInput ignores every key except 65536, which clears it.
         */
        private boolean confirmPending;
        /**
         * One array per help section: element 0 is the title, the rest are body lines wrapped when
         * drawn.
         */
        private String[][] helpText;
        /**
         * Pages per section from loadResources; drawHelp sums them to find the section holding
         * helpCursor.
         */
        private int[] helpPageCounts;
        private int lineHeight;
        private int linesPerPage;
        /**
         * Sum of helpPageCounts; starts at 0 and is counted once, in loadResources.
         */
        private int totalHelpPages;
        /**
         * While true, update and paint2 handle only the visit-and-quit question.
         */
        private boolean exitPrompt;
        /**
         * Static main menu cursor, 0 to 5, kept across instances; it also picks the strip drawn
         * from menuImage.
         */
        public static int menuIndex = 0;

        public MenuScreen()
        {
                // Menu pages run at 40 ms per loop pass.
                GameMIDlet.TIMER_PRE_FRAME = 40;
                GameCanvas.updateEnabled = true;
                GameCanvas.renderEnabled = true;
                GameCanvas.frameCount = 0;
                musicVolume = 50;

                // The player is shared through GameCanvas and built only when absent, so reopening
                // the menu reuses it.
                if (GameCanvas.music == null) {
                        GameCanvas.music = new MidiPlayer("/res/menu.mid",
                                        "audio/midi", -1);
                        GameCanvas.music.setVolume(musicVolume);
                }

                if (GameMIDlet.soundOn) {
                        GameCanvas.music.play();
                }

                // Entering the menu clears these flags; the continue prompt sets isStoryMode
                // again.
                GameMIDlet.screenIndex = 0;
                GameMIDlet.levelFailed = false;
                GameMIDlet.isStoryMode = false;

                // Loads only what the incoming mode needs: 3 and 4 get frame images and help text,
                // 0 and -1 the background; mode 6 draws text only and loads nothing.
                switch (mode) {
                case -1: {
                        initBackground();
                        break;
                }
                case 0: {
                        initMainMenu();
                        break;
                }
                case 3:
                case 4: {
                        loadResources();
                        break;
                }
                }
        }

        public final void update()
        {
                // Each frame returns here while the question is up: 131072 closes it, 65536 opens
                // the URL and sets Exit so the main loop ends.
                if (exitPrompt) {
                        if (GameCanvas.isKeyLatched(131072)) {
                                exitPrompt = false;
                                return;
                        }

                        if (GameCanvas.isKeyLatched(65536)) {
                                exitPrompt = false;
                                GameMIDlet.CurGameMIDlet.goToUrl();
                                GameMIDlet.Exit = true;
                                return;
                        }
                        return;
                }

                switch (mode) {
                //帮助页
                case 3: {
                        handleHelpInput();
                        break;
                }
                //关于
                case 4: {
                        // mode is reset to 0 before switchState(2), as every return to the main
                        // menu here does.
                        if (GameCanvas.isKeyLatched(131072)) {
                                mode = 0;
                                GameCanvas.switchState(2);
                        }
                        break;
                }
                //继续游戏
                case 6: {
                        // Runs every frame in mode 6 and acts only on a latched key.
                        startStory();
                        break;
                }
                default: {
                        handleMenuInput();
                        break;
                }
                }
        }

        public final void paint2(Graphics g)
        {
                GameCanvas.fillScreen(0);

                // Centres each line by halving the spare width, with the answer labels at the
                // bottom corners; nothing else is drawn meanwhile.
                if (exitPrompt) {
                        g.setColor(0xffffff);
                        g.drawString("你确定要访问游戏频道",
                                        (GameCanvas.screenWidth - g.getFont().stringWidth(
                                                        "你确定要访问游戏频道")) >> 1,
                                        GameCanvas.screenHeight >> 1, 0);
                        g.drawString("并退出游戏吗？",
                                        (GameCanvas.screenWidth - g.getFont().stringWidth(
                                                        "并退出游戏吗？")) >> 1, (GameCanvas.screenHeight >> 1)
                                                        + g.getFont().getHeight() + 5, 0);
                        g.drawString("确定", 5, GameCanvas.screenHeight
                                        - (g.getFont().getHeight() + 5), 0);
                        g.drawString("返回", GameCanvas.screenWidth
                                        - g.getFont().stringWidth("退出") - 5, GameCanvas.screenHeight
                                        - (g.getFont().getHeight() + 5), 0);
                        return;
                }

                g.setClip(clipX, clipY, clipWidth, clipHeight);

                switch (mode) {
                case 3: {
                        drawHelp(g);
                        break;
                }
                case 4: {
                        int i, dy;
                        Font f = g.getFont();
                        int lheight = f.getHeight() + 1;
                        // Borders the about page with the pieces loaded by loadResources; lines
                        // then step by font height plus 1 from y 20.
                        FrameRenderer.drawFrame(g, 0, 0, clipWidth, clipHeight,
                                        bar1Image, bar2Image, bar3Image, bar4Image,
                                        cornerImage, null, 1);
                        g.setColor(0xffffff);
                        dy = 20;
                        String lines[] = { "发行商：星河示例娱乐",
                                        "            示范传媒集团", "客服邮箱: support@publisher.example",
                                        "客服电话：000-0000000", };

                        for (i = 0; i < lines.length; i++, dy += lheight) {
                                g.drawString(lines[i], 10, dy, 0);
                        }

                        g.drawString("返回", clipWidth - f.stringWidth("返回") - 35, clipHeight
                                        - f.getHeight() - 8, 0);
                        break;
                }
                case 6: {
                        drawContinuePrompt(g);
                        break;
                }
                default: {
                        drawMainMenu(g);
                        break;
                }
                }
        }

        private final void initBackground()
        {
                backgroundImage = ImageLoader.loadImage("/res/back.png");

        }

        public final void initMainMenu()
        {
                backgroundImage = ImageLoader.loadImage("/res/back.png");
                selectedIndex = 601;
        }


        //故事模式
        private final void startStory()
        {
                // Set on every frame of the prompt, before any key is seen.
                GameMIDlet.isStoryMode = true;
                if (GameCanvas.isKeyLatched(65536)) {

                        GameMIDlet.guanIndex = GameMIDlet.rms.readInt(6, "Lander2");
                        // As StoryView does on the other path, so that quitting the game comes
                        // back to the main menu and not to this prompt.
                        mode = 0;
                        GameCanvas.switchState(101);
                } else if (GameCanvas.isKeyLatched(131072)) {
                        // Declining writes 0 under 6, clearing saved progress, reads it back into
                        // guanIndex and starts through state 11.
                        GameMIDlet.rms.writeInt(6, 0, "Lander2");
                        GameMIDlet.guanIndex = GameMIDlet.rms.readInt(6, "Lander2");
                        GameCanvas.switchState(11);
                }
        }

        public final void handleMenuInput()
        {
                if (confirmPending) {
                        if (GameCanvas.isKeyLatched(65536)) {
                                confirmPending = false;
                        }
                        return;
                }

                // Selection is handled before movement, so a frame latching both acts on the entry
                // shown before the move.
                if (GameCanvas.isKeyLatched(327712)) {
                        switch (menuIndex) {
                        case 0: {
                                GameMIDlet.levelFailed = false;
                                GameMIDlet.isStoryMode = true;
                                // A saved value above 0 means progress exists, so the continue
                                // prompt (mode 6) comes first; otherwise play starts at once from
                                // that value.
                                if (GameMIDlet.rms.readInt(6, "Lander2") > 0) {
                                        mode = 6;
                                        GameCanvas.switchState(2);
                                } else {
                                        GameMIDlet.screenIndex = 0;
                                        GameMIDlet.guanIndex = GameMIDlet.rms.readInt(6, "Lander2");
                                        GameCanvas.switchState(101);
                                }
                                break;
                        }
                        case 1: {
                                // Flips sound and starts or stops the shared player to match;
                                // drawMainMenu shows the off picture on this entry.
                                GameMIDlet.soundOn = !GameMIDlet.soundOn;
                                if (!GameMIDlet.soundOn) {
                                        GameCanvas.music.stop();
                                } else {
                                        GameCanvas.music.play();
                                }
                                break;
                        }
                        case 5: {
                                // Only raises the flag on GameCanvas; this class never reads it.
                                GameCanvas.showQuitPrompt = true;
                                break;
                        }
                        case 2: {
                                exitPrompt = true;
                                break;
                        }
                        case 3:
                        case 4: {
                                // Entries 3 and 4 double as the mode numbers of help and about.
                                mode = menuIndex;
                                GameCanvas.switchState(2);
                                break;
                        }
                        }
                }

                // Moving up wraps 0 to 5 and steps over entry 1: from 2 it lands on 0. Moving down
                // does not skip 1, so entry 1 is reached only downward.
                if (GameCanvas.isKeyLatched(20484)) {
                        menuIndex--;

                        if (menuIndex < 0)
                                menuIndex = 5;

                        // 向上移动时跳过索引1
                        if (menuIndex == 1)
                                menuIndex = 0;
                }

                if (GameCanvas.isKeyLatched(41216)) {
                        menuIndex++;
                        if (menuIndex > 5)
                                menuIndex = 0;
                }
        }

        /**
         * Draws the background, the frame 15 pixels above the bottom, and one of six equal
         * horizontal strips of menuImage chosen by menuIndex.
         */
        public final void drawMainMenu(Graphics g)
        {                
                g.drawImage(backgroundImage, 0, 0, 0);
                g.drawImage(menuFrameImage, (GameMIDlet.width - menuFrameImage
                                .getWidth()) >> 1, GameMIDlet.height
                                - menuFrameImage.getHeight() - 15, 0);
                // With w equal to the image width ImageClip sees one cell per row, so strip
                // menuIndex starts at y menuIndex times height/6: a 360-pixel image gives 60-pixel
                // strips and index 2 starts at 120.
                GameMIDlet.ImageClip(g, menuImage,
                                (GameMIDlet.width - menuImage.getWidth()) >> 1,
                                GameMIDlet.height - menuFrameImage.getHeight() - 1, menuImage
                                                .getWidth(), menuImage.getHeight() / 6, 0, menuIndex,
                                0);
                if (menuIndex == 1 & !GameMIDlet.soundOn) {
                        g.drawImage(soundOffImage, (GameMIDlet.width - soundOffImage
                                        .getWidth()) >> 1, GameMIDlet.height
                                        - menuFrameImage.getHeight() - 1, 0);
                }
        }

        /**
         * Loads the frame pieces and help text, then works out how many pages each section takes
         * at the current font, so drawHelp and the page counter agree.
         */
        public final void loadResources()
        {

                cornerImage = ImageLoader.loadImage("/res/conner.png");
                bar1Image = ImageLoader.loadImage("/res/bar21.png");
                bar2Image = ImageLoader.loadImage("/res/bar22.png");
                bar3Image = ImageLoader.loadImage("/res/bar23.png");
                bar4Image = ImageLoader.loadImage("/res/bar24.png");

                helpText = new String[][] {
                                // 0
                                { "-键位说明-",
                                                "(1)左右导航键或者‘4’，‘6’键选择选项，游戏中左右键移动选牌。",
                                                "(2)游戏中按上导航键或者‘2’键选中要出的纸牌。",
                                                "(3)导航中键或者‘5’键确定选项或者确定出牌、叫分。在未选中牌的情况下按中键过牌。",
                                                "(4)左导航键可弹出道具窗口，导航键中或者‘5’键确定购买、使用。按右导航键可以退出道具窗口。",
                                                "(5)按右导航键可弹出菜单窗口。", },
                                // 1
                                { "-游戏模式-", "按开始游戏进入。", "游戏难度:进入帮助选项能对难度进行调整。", },
                                // 2
                                { "-道具说明-", "玩家有5种道具可以选择，特效非常丰富",
                                                "炸弹:可以大过所有的炸弹，令对方无牌可出",
                                                "换牌:换取对方两张最好的牌",
                                                "洗牌:将所有玩家手中的牌重新发牌",
                                                "转换地主:将地主位任意转移给任何人",
                                                "底分翻倍:将此局底分翻倍", } };

                // The text area leaves 70 pixels for the title and the bottom labels, and 20
                // pixels of side margin, as drawHelp wraps it.
                int textHeight = clipHeight - 70;
                int textWidth = clipWidth - 20;

                // The width of one wide character stands for every character, so lineChars is how
                // many such characters fit per line.
                int space = GameCanvas.currentGraphics.getFont().stringWidth("啊");

                lineHeight = GameCanvas.currentGraphics.getFont().getHeight();

                // 每行字数与每页行数
                int lineChars = textWidth / space;

                // A ceiling: a partial line still counts as a full line on the page.
                linesPerPage = textHeight / lineHeight + 1;
                // textHeight 250 with lineHeight 20 gives 12 + 1 = 13; textHeight 240 gives 13
                // then 12, since the division was exact.
                if ((textHeight % lineHeight) == 0) {
                        linesPerPage--;
                }

                // 统计每部分及总共的页数
                helpPageCounts = new int[helpText.length];
                // t counts a section's wrapped body rows, each line taking length/lineChars + 1
                // rows; pages are 1 + t/linesPerPage, less 1 on an exact multiple, so with 13 rows
                // per page t 13 gives 1 page and t 14 gives 2. The title is not counted; it sits
                // above the text area.
                for (int i = 0; i < helpText.length; i++) {
                        int t = 0;
                        totalHelpPages++;
                        helpPageCounts[i] = 1;
                        for (int j = 1; j < helpText[i].length; j++) {
                                t = t + (helpText[i][j].length() / lineChars + 1);
                        }
                        totalHelpPages += t / linesPerPage;
                        helpPageCounts[i] += t / linesPerPage;
                        if ((t % linesPerPage) == 0) {
                                totalHelpPages--;
                                helpPageCounts[i]--;
                        }
                        System.out.print(helpPageCounts[i] + "j" + i);
                }
        }

        private final void handleHelpInput()
        {

                switch (helpState) {
                case 0: {

                        // Up and down move between entries 0 and 3 only, wrapping; 1 and 2 are
                        // jumped over.
                        if (GameCanvas.isKeyLatched(4100)) {
                                selectedIndex--;
                                if (selectedIndex < 0) {
                                        selectedIndex = 3;
                                }
                                if (selectedIndex == 1 || selectedIndex == 2) {
                                        selectedIndex = 0;
                                        return;
                                }
                        } else if (GameCanvas.isKeyLatched(8448)) {
                                selectedIndex++;

                                if (selectedIndex > 3) {
                                        selectedIndex = 0;
                                }
                                if (selectedIndex == 1 || selectedIndex == 2) {
                                        selectedIndex = 3;
                                        return;
                                }
                        } else if (GameCanvas.isKeyLatched(131072)) {
                                mode = 0;
                                GameCanvas.switchState(2);
                                return;
                        } else if (GameCanvas.isKeyLatched(262176)) {
                                if (selectedIndex == 2) {
                                        GameMIDlet.soundOn = !GameMIDlet.soundOn;
                                } else if (selectedIndex == 3) {
                                        GameMIDlet.hardMode = !GameMIDlet.hardMode;
                                } else {
                                        helpState = selectedIndex + 1;
                                        selectedIndex = 0;
                                }
                        }
                        break;

                }
                case 1: {
                        // Page keys keep helpCursor within 0 to totalHelpPages - 1 with
                        // wraparound; drawHelp's section search relies on that range.
                        if (GameCanvas.isKeyLatched(4100)) {
                                helpCursor--;

                                if (helpCursor < 0) {
                                        helpCursor = totalHelpPages - 1;
                                        return;
                                }
                        } else if (GameCanvas.isKeyLatched(8448)) {
                                helpCursor++;

                                if (helpCursor > totalHelpPages - 1) {
                                        helpCursor = 0;
                                        return;
                                }
                        } else if (GameCanvas.isKeyLatched(131072)) {
                                helpState = 0;
                                helpCursor = 0;
                                return;
                        }
                        break;
                }
                case 2: {
                        if (GameCanvas.isKeyLatched(131072)) {
                                helpState = 0;
                                helpCursor = 0;
                        }
                        break;
                }

                }
        }

        private final void drawHelp(Graphics g)
        {

                Font f = g.getFont();
                int lheight = f.getHeight() + 1;

                FrameRenderer.drawFrame(g, 0, 0, clipWidth, clipHeight,
                                bar1Image, bar2Image, bar3Image, bar4Image,
                                cornerImage, null, 1);
                g.setColor(0xffffff);
                // The line width here uses the margins of loadResources, which counts the pages.
                int lineChars = (clipWidth - 20) / (g.getFont().stringWidth("上"));

                switch (helpState) {
                case 0: {
                        // If four rows plus margin exceed the clip height, rows are packed 5
                        // pixels closer.
                        if (clipHeight < 4 * lheight + 20) {
                                lheight -= 5;
                        }

                        // Rows start one line below the title at y 10; the selected entry is drawn
                        // red.
                        int menuy = 10 + lheight;
                        g.setColor(0xffffff);
                        g.drawString("帮助/选项", (clipWidth - f.stringWidth("帮助/选项")) >> 1, 10,
                                        0);
                        g.setColor(0xffffff);
                        if (selectedIndex == 0) {
                                g.setColor(0xff0000);
                        }
                        g.drawString("帮助", 20, menuy + lheight, 0);
                        g.setColor(0xffffff);
                        if (selectedIndex == 3) {
                                g.setColor(0xff0000);
                        }
                        g.drawString("难度选择 已经开启", 20, menuy + 2 * lheight, 0);

                        String ch;
                        if (GameMIDlet.hardMode) {
                                ch = " 当前难度为 超级难";
                        } else {
                                ch = " 当前难度为 容易";
                        }
                        g.drawString(ch, 20, menuy + 3 * lheight, 0);

                        g.setColor(0xffffff);
                        g.drawString("返回", clipWidth - f.stringWidth("返回") - 30, clipHeight
                                        - f.getHeight() - 5, 0);
                        break;
                }
                case 1: {

                        g.setColor(0xffffff);

                        int x = 0;
                        int y = 0;
                        int i;
                        int j;
                        // Finds section i holding page helpCursor, with j ending as that section's
                        // first page. With counts {2, 1, 1}, cursor 1 stops at i 0, j 0; cursor 2
                        // passes i 0 with j 2 and stops at i 1, j back to 2.
                        for (i = 0, j = 0; i < helpText.length; i++) {
                                j += helpPageCounts[i];
                                if (j >= helpCursor + 1) {
                                        j -= helpPageCounts[i];
                                        break;
                                }
                        }
                        g.drawString(helpText[i][0], (clipWidth - f.stringWidth(helpText[i][0]))
                                        >> 1, 5, 0);

                        // The clip shows one page height below y 30, hiding lines of other pages.
                        g.setClip(0, 30, clipWidth, linesPerPage * lineHeight);
                        // Shifts the section's text up one page per page into the section: at
                        // cursor 1 of a 2-page section y is 30 - linesPerPage * lineHeight,
                        // bringing the second page into the clip.
                        y = 30 - (helpCursor - j) * linesPerPage * lineHeight;
                        for (j = 1; j < helpText[i].length; j++) {
                                String s = helpText[i][j];

                                x = 5;

                                // t + 1 is the length divided by lineChars, rounded up: with
                                // lineChars 10, a 25-character line gives chunks 0-10, 10-20 and
                                // 20-25, and a 20-character line gives two.
                                int t = (s.length() / lineChars);

                                if (s.length() % lineChars == 0) {
                                        t--;
                                }

                                for (int k = 0; k < t + 1; k++) {
                                        g.drawString(s.substring(k * lineChars, s.length() < k
                                                        *lineChars + lineChars ? s.length() : k * lineChars
                                                                        + lineChars), x, y, 0);
                                        y += lineHeight;
                                }
                        }
                        g.setClip(0, 0, clipWidth, clipHeight);
                        g.drawString((helpCursor + 1) + "/" + totalHelpPages, 30, clipHeight
                                        - lineHeight - 5, 0);
                        g.drawString("返回", clipWidth - f.stringWidth("返回") - 30, clipHeight
                                        - lineHeight - 5, 0);
                        g.setClip(0, 0, clipWidth, clipHeight);

                        break;

                }
                }
        }

        /**
         * Draws the continue question over a black screen; the answers are read in startStory.
         */
        private final void drawContinuePrompt(Graphics g)
        {

                g.setColor(0x000000);
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                g.setColor(0xffffff);
                g.drawString("是否继续上次游戏", (GameCanvas.screenWidth - g.getFont()
                                .stringWidth("是否继续上次游戏")) / 2, GameCanvas.screenHeight / 2 - 10,
                                Graphics.TOP | Graphics.LEFT);

                g.drawString("点“否”将清除游戏记录", (GameCanvas.screenWidth - g.getFont()
                                .stringWidth("点“否”将清除游戏记录")) / 2, GameCanvas.screenHeight / 2
                                - 10 + g.getFont().getHeight() + 10, Graphics.TOP | Graphics.LEFT);

                g.drawString("否", GameCanvas.screenWidth - 5, GameCanvas.screenHeight - 5,
                                Graphics.RIGHT | Graphics.BOTTOM);
                g.drawString("是", 5, GameCanvas.screenHeight - 5, Graphics.LEFT | Graphics.BOTTOM);
        }

}
