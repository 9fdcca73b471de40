/*
 * Runs a story screen. reset loads artwork and scatters two drifting bubbles, and update moves the
 * bubbles and, unless the static mode is negative, hands control to canvas state 101. paint2
 * chooses a layout from mode, slideOffset and textIndex: a negative mode gives a decorative frame,
 * an even mode up to 10 gives a sliding title board and then a centred popup, and anything else
 * gives the dialogue page. Painting itself advances slideOffset and animTick, so those animations
 * follow the paint rate. drawWrappedText lays text out in fixed character cells and stores
 * totalPages as a side effect.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class StoryView implements GameScreen {
    private int phase;                // 当前阶段
    /**
     * Static and shared with other classes; update leaves this screen whenever it is zero or more,
     * and paint2 treats negative values, even values up to 10, and all other values as three
     * separate layouts.
     */
    public static int mode = 0;                // 故事模式

    private static final int BRAND_EFFECT = 1;        // 片头特效

    /**
     * Picks one of six equal-height rows of sheetImage; paint2 shifts the image up by this many
     * rows inside the clip.
     */
    private int sheetRow = 0; // 标题图片当前显示的帧

    private int textIndex;            // 当前文本索引

    /**
     * The X values are kept at four times screen resolution and drawn at X >> 2, so each update
     * call moves a bubble a quarter pixel.
     */
    private int leftBubbleY;        // 初始左对话框 y
    private int rightBubbleY;        // 初始右对话框 y
    private int leftBubbleX;        // 初始左对话框 x
    private int rightBubbleX;        // 初始右对话框 x
    private Random random = new Random();

    static private final int[][] SEX_SIZE = new int[][]{
            {200, 275},
            {45, 120},
            {218, 117},
            {218, 117},
            {218, 117},
            {218, 117}
    };

    /**
     * Copied once from GameCanvas at construction, so later changes there are not seen by this
     * instance.
     */
    public int marginX = GameCanvas.originX;
    public int marginY = GameCanvas.originY;
    public int screenWidth = GameCanvas.viewWidth;
    public int screenHeight = GameCanvas.viewHeight;

    // 背景图片
    private Image background = null;
    // 图片为项目框
    private Image bubbleImage = null;
    public Image frameImage;


    // 故事中每个对象的画像
    private Image[] portraits;
    /**
     * 0 when the text fits in one box, otherwise the index of the last page.
     */
    private int totalPages;                // 总页面数量
    /**
     * Selects which rows drawWrappedText draws when the text spans more than one box.
     */
    private int currentPage;

    // 滑动条
    private int slideOffset;

    /**
     * When true, paint2 shows the closing text instead of a dialogue line, even if textIndex is
     * past the last portrait.
     */
    private boolean finished;

    private Image handPressedImage, handImage, backButtonImage, titleBoardImage, cornerImage, barImageLeft,
            barImageMidLeft, barImageMidRight, barImageRight, sheetImage, bigFrameImage;

    private String[] textLines;                // 文本列表
    private String popupText;

    /**
     * Cycles from 0 to 10 and wraps; values above 5 pick the pressed hand image, so the hand
     * alternates about every half cycle.
     */
    private int animTick;

    /**
     * Clears both role selections to -1 and sets the frame timer before reset loads images, then
     * re-enables canvas input, update and rendering.
     */
    public StoryView() {
        phase = BRAND_EFFECT;
        mode = 0;
        GameMIDlet.leftrole = -1;
        GameMIDlet.rightrole = -1;
        MenuScreen.mode = 0;
        GameMIDlet.TIMER_PRE_FRAME = 30;
        reset();
        GameCanvas.inputEnabled = true;
        GameCanvas.updateEnabled = true;
        GameCanvas.renderEnabled = true;
        GameCanvas.frameCount = 0;
    }

    /**
     * Loads the hand, button, bar and big-frame images and places the bubbles. slideOffset 190
     * lies outside both title ranges in paint2 (up to 100, and 101 to 189), so an even mode draws
     * the dialogue layout until slideOffset is lowered.
     */
    public final void reset() {
        handImage = ImageLoader.loadImage("/res/hand0.png");
        handPressedImage = ImageLoader.loadImage("/res/hand01.png");

        backButtonImage = ImageLoader.loadImage("/res/backok.png");

        cornerImage = ImageLoader.loadImage("/res/conner.png");
        barImageLeft = ImageLoader.loadImage("/res/bar21.png");
        barImageMidLeft = ImageLoader.loadImage("/res/bar22.png");
        barImageMidRight = ImageLoader.loadImage("/res/bar23.png");
        barImageRight = ImageLoader.loadImage("/res/bar24.png");
        bigFrameImage = ImageLoader.loadImage("/res/bigkuang.png");
        // 滑动条初始化
        slideOffset = 190;

        // leftBubbleY becomes 0, 50, 100 or 150 and rightBubbleY 30, 80, 130 or 180; Math.abs
        // folds negative remainders of nextInt into the 0 to 3 range.
        leftBubbleY = Math.abs(random.nextInt() % 4) * 50;
        rightBubbleY = Math.abs(random.nextInt() % 4) * 50 + 30;
        // leftBubbleX ranges from -20 to 160 and rightBubbleX from -30 to 150, in steps of 20
        // quarter-pixel units.
        leftBubbleX = Math.abs(random.nextInt() % 10) * 20 - 20;
        rightBubbleX = Math.abs(random.nextInt() % 10) * 20 - 30;

        // Spreads the bubbles 90 pixels apart when their rows are closer than 60; for example 50
        // and 80 differ by 30 and become 70 and 160.
        if (Math.abs(rightBubbleY - leftBubbleY) < 60) {
            leftBubbleY = 70;
            rightBubbleY = 160;
        }

    }

    public final void update() {
        leftBubbleX++;
        // The reset value is in quarter-pixel units: (-40 - 2 * width) >> 2 restarts the bubble
        // about ten pixels plus half its width left of the screen.
        if ((leftBubbleX >> 2) > screenWidth + 10) {
            leftBubbleX = -40 - (bubbleImage.getWidth() * 2);
        }
        rightBubbleX++;
        if ((rightBubbleX >> 2) > screenWidth + 5) {
            rightBubbleX = -20 - (bubbleImage.getWidth() * 2);
        }

        // Because mode is reset to 0 in the constructor, the first update() call switches state
        // unless mode has been set negative.
        if (mode >= 0) {
            GameCanvas.switchState(101);
        }
    }


    private final void drawBackground(Graphics g) {
        g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        int tmpx = background.getWidth();
        int tmpy = background.getHeight();
        // Adds a horizontally mirrored copy of the background starting at its right edge, giving a
        // symmetric picture twice the image width.
        g.drawRegion(background, 0, 0, tmpx, tmpy, Sprite.TRANS_MIRROR, tmpx, 0, Graphics.TOP | Graphics.LEFT);

        // Anchored to the bottom edge; the dialogue text is placed relative to this frame's top.
        g.drawImage(bigFrameImage, 0, screenHeight - bigFrameImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    public final void paint2(Graphics g) {

        g.setColor(0xffffff);
        if (mode < 0) {
            if (phase == BRAND_EFFECT && slideOffset <= 160) {


                g.drawImage(frameImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Each bubble shows half of bubbleImage: the left one clips to the image's left
                // half, while the right one is drawn half a width further left so the clip reveals
                // its right half.
                g.setClip((leftBubbleX >> 2), leftBubbleY, bubbleImage.getWidth() >> 1, bubbleImage.getHeight());
                g.drawImage(bubbleImage, (leftBubbleX >> 2), leftBubbleY, Graphics.TOP | Graphics.LEFT);
                g.setClip((rightBubbleX >> 2), rightBubbleY, bubbleImage.getWidth() >> 1, bubbleImage.getHeight());
                g.drawImage(bubbleImage, ((rightBubbleX >> 2) - (bubbleImage.getWidth() >> 1)), rightBubbleY, Graphics.TOP | Graphics.LEFT);
                g.setClip(90, 280, 58, 15);
                // The back button is split the same way: its right half lands in the bottom-left
                // corner and its left half in the bottom-right corner.
                g.setClip(0, screenHeight - backButtonImage.getHeight(), backButtonImage.getWidth() >> 1, backButtonImage.getHeight());

                g.drawImage(backButtonImage, 0 - (backButtonImage.getWidth() >> 1), screenHeight - backButtonImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                g.setClip(screenWidth - (backButtonImage.getWidth() >> 1), screenHeight - backButtonImage.getHeight(), backButtonImage.getWidth() >> 1, backButtonImage.getHeight());

                g.drawImage(backButtonImage, screenWidth - (backButtonImage.getWidth() >> 1), screenHeight - backButtonImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, screenWidth, screenHeight);
                animTick++;
                if (animTick > 10) {
                    animTick = 0;
                }

            }

            return;
        }


        // Title sequence for even modes up to 10; slideOffset advances once per paint while it is
        // at most 98.
        if (mode % 2 == 0 && mode <= 10 && slideOffset <= 100) {

            g.drawImage(frameImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.setClip((leftBubbleX >> 2), leftBubbleY, bubbleImage.getWidth() >> 1, bubbleImage.getHeight());
            g.drawImage(bubbleImage, (leftBubbleX >> 2), leftBubbleY, Graphics.TOP | Graphics.LEFT);
            g.setClip((rightBubbleX >> 2), rightBubbleY, bubbleImage.getWidth() >> 1, bubbleImage.getHeight());
            g.drawImage(bubbleImage, ((rightBubbleX >> 2) - (bubbleImage.getWidth() >> 1)), rightBubbleY, Graphics.TOP | Graphics.LEFT);

            g.setClip(0, 0, screenWidth, screenHeight);
            int offset = 0;
            // Board y from slideOffset: 0 to 20 drops it from -10 to 90, 21 to 60 holds it at 100,
            // then it rises 5 per step, reaching -90 at 98.
            if (slideOffset <= 20) {
                offset = slideOffset * 5 - 10;
            } else if ((slideOffset > 20) && (slideOffset <= 60)) {
                offset = 100;
            } else if ((slideOffset > 60) && (slideOffset <= 98)) {
                offset = 100 - ((slideOffset - 60) * 5);
            }

            if (slideOffset <= 98) {

                slideOffset++;
                int namex = (screenWidth - titleBoardImage.getWidth()) >> 1;
                g.drawImage(titleBoardImage, namex, offset, Graphics.TOP | Graphics.LEFT);
                // Centres one sheet row inside the board; with sheet height H each row is H / 6
                // tall, and the image is drawn sheetRow * H / 6 higher so only that row falls in
                // the clip.
                namex += (titleBoardImage.getWidth() - sheetImage.getWidth()) >> 1;
                offset += (titleBoardImage.getHeight() - (sheetImage.getHeight() / 6)) >> 1;
                g.setClip(namex, offset, sheetImage.getWidth(), sheetImage.getHeight() / 6);
                g.drawImage(sheetImage, namex, offset - sheetRow * sheetImage.getHeight() / 6, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, screenWidth, screenHeight);
            } else if ((slideOffset >= 98) && (slideOffset < 100)) {

                offset = 0;
                // 木片尺寸和帧

                int boardHeight = (popupText.length() / ((180 / g.getFont().stringWidth("工")) + 1) + 1) * g.getFont().getHeight() + 50;
                int boardX = (screenWidth - 180) >> 1;
                int boardY = (screenHeight - boardHeight) >> 1;

                // The frame sits 10 px outside the 180 px text area on every side, hence width 200
                // and height boardHeight + 20.
                FrameRenderer.drawFrame(g, boardX - 10, boardY - 10, 200, boardHeight + 20, barImageLeft, barImageMidLeft, barImageMidRight, barImageRight, cornerImage, null, 1);

                g.setClip(0, 0, screenWidth, screenHeight);

                drawWrappedText(180, boardHeight, boardX, boardY + 10, popupText, g, g.getFont());
                g.setClip(0, 0, screenWidth, screenHeight);

                // The hand sits near the board's lower right; the pressed image is drawn 4 px
                // lower to look like a press.
                int namex = boardX + (180 - handPressedImage.getWidth() - 20);
                offset = boardY + (boardHeight - handPressedImage.getHeight());
                // 是否再点击一次按钮

                if (animTick > 5) {
                    g.drawImage(handPressedImage, namex, offset + 4, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(handImage, namex, offset, Graphics.TOP | Graphics.LEFT);
                }

                animTick++;
                if (animTick > 10) {
                    animTick = 0;
                }
            }

            g.setClip(90, 280, 58, 15);
            g.setClip(0, 0, screenWidth, screenHeight);

        } else if (mode % 2 == 0 && mode <= 10 && slideOffset > 100 && slideOffset < 190) {

            // For slideOffset 101 to 189 only the frame and bubbles are drawn, and paint2 does not
            // advance slideOffset here.
            g.drawImage(frameImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.setClip((leftBubbleX >> 2), leftBubbleY, bubbleImage.getWidth() >> 1, bubbleImage.getHeight());
            g.drawImage(bubbleImage, (leftBubbleX >> 2), leftBubbleY, Graphics.TOP | Graphics.LEFT);
            g.setClip((rightBubbleX >> 2), rightBubbleY, bubbleImage.getWidth() >> 1, bubbleImage.getHeight());
            g.drawImage(bubbleImage, ((rightBubbleX >> 2) - (bubbleImage.getWidth() >> 1)), rightBubbleY, Graphics.TOP | Graphics.LEFT);
            g.setClip(90, 280, 58, 15);
            g.setClip(0, 0, screenWidth, screenHeight);
            animTick++;
            if (animTick > 10) {
                animTick = 0;
            }
        } else {


            // Nothing is drawn once textIndex passes the last portrait unless finished is set.
            if (textIndex <= portraits.length - 1 || finished) {


                int offset = 0;
                drawBackground(g);


                // Text area is the frame height minus 15, starting 5 px below the frame's top
                // edge.
                final int textHeight = bigFrameImage.getHeight() - 15;


                offset = screenHeight - bigFrameImage.getHeight() + 5;
                if (finished) {

                    String txt3 = "全剧终";
                    String txt4 = "本故事纯属虚构";
                    // Each closing line is centred by halving the space left after its own width.
                    g.drawString(txt3,
                            ((screenWidth - g.getFont().stringWidth(txt3)) >> 1),
                            offset + 5, Graphics.TOP | Graphics.LEFT);
                    g.drawString(txt4,
                            ((screenWidth - g.getFont().stringWidth(txt4)) >> 1),
                            offset + g.getFont().getHeight() + 10, Graphics.TOP | Graphics.LEFT);
                    if (animTick > 5) {
                        g.drawImage(handPressedImage, 5,
                                screenHeight - handImage.getHeight() - 10 + 4,
                                Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(handImage, 5,
                                screenHeight - handImage.getHeight() - 10,
                                Graphics.TOP | Graphics.LEFT);
                    }


                    animTick++;
                    if (animTick > 10) {
                        animTick = 0;
                    }
                } else {
                    if (portraits[textIndex] != null) {
                        // Even indices put the speaker on the left with text to its right; odd
                        // indices put the speaker on the right and start text at x 25, narrowed by
                        // the portrait width so they don't overlap.
                        if (textIndex % 2 == 0) {
                            g.drawImage(
                                    portraits[textIndex],
                                    5,
                                    screenHeight
                                            - portraits[textIndex].getHeight()
                                            - 10,
                                    Graphics.TOP | Graphics.LEFT);
                            // Text starts just right of the portrait, and its width leaves 25 px
                            // on the right.
                            int xx = portraits[textIndex].getWidth() + 5;
// 对话框行

                            drawWrappedText(screenWidth - xx - 25, textHeight, xx, offset, textLines[textIndex], g, g.getFont());
                        } else {
                            g.drawImage(
                                    portraits[textIndex],
                                    screenWidth - 5
                                            - portraits[textIndex].getWidth(),
                                    screenHeight
                                            - portraits[textIndex].getHeight()
                                            - 10,
                                    Graphics.TOP | Graphics.LEFT);
// 对话框行
                            drawWrappedText(screenWidth - 30 - portraits[textIndex].getWidth(), textHeight, 25, offset, textLines[textIndex], g, g.getFont());
                        }
                    } else {
// 对话框行
                        drawWrappedText(screenWidth - 50, textHeight, 25, offset, textLines[textIndex], g, g.getFont());
                    }


                    if (animTick > 5) {
                        g.drawImage(handPressedImage, 2,
                                screenHeight - handImage.getHeight() - 10 + 4,
                                Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(handImage, 2,
                                screenHeight - handImage.getHeight() - 10,
                                Graphics.TOP | Graphics.LEFT);
                    }
                    animTick++;
                    if (animTick > 10) {
                        animTick = 0;
                    }
                }
            }
        }

    }

    /**
     * Cuts text into rows of a fixed character count: the number of '工' widths fitting in boxWidth
     * minus 4. Rows per page is boxHeight minus 4 over the font height, so the spacing assumes
     * full-width characters.
     */
    public final void drawWrappedText(final int boxWidth, final int boxHeight,
                                      final int boxX, final int boxY, final String text,
                                      final Graphics graphics, final Font font) {
        final int paddingX = boxWidth - 4;
        final int paddingY = boxHeight - 4;
        final int charWidth = paddingX / font.charWidth('工');
        final int charHeight = paddingY / font.getHeight();
        // lines ends up as the zero-based index of the last row: 30 characters at 15 per row give
        // 2, reduced to 1 because the division is exact, so rows 0 and 1 are drawn.
        int lines = text.length() / charWidth; // 计算文本所需的行数
        if (text.length() % charWidth == 0) {
            lines--;
        }
        // With 3 rows per page and a last row index of 7, totalPages becomes 7 / 3 = 2, meaning
        // pages 0 to 2.
        if (lines < charHeight) {
            totalPages = 0; //如果长度小于一个框的高度，则显示一个框
        } else {
            totalPages = lines / charHeight;
        }

        graphics.setFont(font);
        // A single-row text is drawn in one call without cutting.
        if (lines == 0) {
            graphics.drawString(text, boxX + 5, boxY + 2,
                    Graphics.TOP | Graphics.LEFT);
            return;
        }
        // 考虑窗口高度情况
        if (totalPages == 0) {
            for (int i = 0; i < lines + 1; i++) {
                // Each row's end is capped at text.length(), so the last row may be shorter; y
                // uses the row index modulo rows per page, with font height plus 2 between rows.
                graphics.drawString(text.substring(i * charWidth, text.length() < i * charWidth + charWidth ? text.length() : i * charWidth + charWidth), boxX + 5, boxY + 2 + (i % charHeight) * (font.getHeight() + 2), Graphics.TOP | Graphics.LEFT);

            }
        } else {
            // Draws only currentPage's rows, so each page starts at the box top; with 3 rows per
            // page and last row 7, page 2 draws rows 6 and 7 and returns at row 8.
            for (int i = currentPage * charHeight; i < charHeight + currentPage * charHeight; i++) {
                if (i > lines) {
                    return;

                }

                graphics.drawString(text.substring(i * charWidth, text.length() < i * charWidth + charWidth ? text.length() : i * charWidth + charWidth), boxX + 5, boxY + 2 + (i % charHeight) * (font.getHeight() + 2), Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
