/*
 * Full-screen canvas that runs the game loop: tick applies any queued state switch, then repaints
 * synchronously, so paint updates and draws the active screen once per tick. Key and pointer
 * events collect into static bitmasks, and paint latches them into prevKeys once per frame for
 * screens to test with isKeyLatched. switchState only queues a state number and starts a tile
 * effect that covers the screen; once it ends, applyPendingSwitch builds the new screen and starts
 * the reveal effect. While set, the quit-prompt and promo flags take over paint, and hideNotify
 * pauses the game until a confirm key is pressed.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements GameScreen {
   /**
    * Paused by hideNotify; on unpause it is resumed only when GameMIDlet.soundOn is true.
    */
   public static MidiPlayer music = null;
   /**
    * Bits of keys currently down: set on press, cleared on release.
    */
   public static int heldKeys = 0;
   /**
    * Bits pressed since the last latchKeys call; latchKeys copies them into prevKeys and clears
    * them.
    */
   public static int pressedKeys = 0;
   public static int releasedKeys = 0;
   public static int prevKeys = 0;
   /**
    * Active screen; while null, paint draws nothing past the quit and promo pages.
    */
   private static GameScreen screen = null;
   /**
    * Kept across switches only while its loaded flag is true; otherwise applyPendingSwitch drops
    * it and the next game state builds a fresh one.
    */
   public static GameData gameData = null;
   private static boolean showOverlay = false;
   private static Image overlayImage = null;
   /**
    * Set by switchState and consumed by applyPendingSwitch once no transition is running.
    */
   private static boolean pendingSwitch = false;
   private static int nextState = 0;
   public static Graphics currentGraphics = null;
   public static boolean inputEnabled = true;
   public static boolean updateEnabled = true;
   public static boolean renderEnabled = true;
   public static boolean transitionAllowed = true;
   public static boolean transitioning = false;
   /**
    * Effect drawn by paint: 2 shrinking tile squares, 3 growing tile squares, 4 to 7 bars moving 8
    * pixels per step.
    */
   public static int transitionType = 0;
   public static int transitionStep = 0;
   /**
    * Drawn when a covering effect ends; beginTransition clears it, so it must be set after that
    * call.
    */
   public static String[] transitionMessage = null;
   public static int frameCount = 0;
   public static boolean paused = false;
   public static boolean showPromo = false;
   public static boolean showQuitPrompt;
   public static int offsetX;
   public static int offsetY;
   /**
    * Since viewWidth and viewHeight equal the screen size, the offsets and origin work out to 0.
    */
   public static int halfWidth;
   public static int originX;
   public static int originY;
   public static int screenWidth;
   public static int screenHeight;
   public static int viewWidth;
   public static int viewHeight;
   public Image logo = ImageLoader.loadImage("/res/logo/di.png");

   static {
      // Loaded once at class initialisation; the returned images are discarded here.
      ImageLoader.loadImage("/res/conner.png");
      ImageLoader.loadImage("/res/bar21.png");
      ImageLoader.loadImage("/res/bar22.png");
      ImageLoader.loadImage("/res/bar23.png");
      ImageLoader.loadImage("/res/bar24.png");
   }

   /**
    * Runs each tick before repaint, so a new screen exists before its first update.
    */
   private static final void applyPendingSwitch() {
      // With transitions disallowed, an unfinished effect cannot hold back a queued switch.
      if (!transitionAllowed) {
         transitioning = false;
      }

      if (pendingSwitch && !transitioning) {
         if (gameData != null && !gameData.loaded) {
            gameData = null;
         }

         // Input stays off and keys are cleared while the old screen is released, so no press
         // leaks into the new screen.
         inputEnabled = false;
         clearKeys();
         pendingSwitch = false;
         screen = null;
         paused = false;
         System.gc();
         // beginTransition turns input, update and render off; the next lines turn them back on,
         // so the new screen runs under the reveal effect, whose frames keep input off until it
         // ends.
         beginTransition(0);
         inputEnabled = true;
         updateEnabled = true;
         renderEnabled = true;
         frameCount = 0;
         // States 11 and 13 both build a StoryView; an unknown number leaves screen null, so paint
         // then draws nothing.
         switch(nextState) {
         case 1:
            screen = new TitleScreen();
            paused = false;
            updateEnabled = true;
            break;
         case 2:
            if (gameData == null) {
               gameData = new GameData();
            }

            screen = new MenuScreen();
            GameMIDlet.modeFlag = false;
            updateEnabled = true;
            paused = false;
            break;
         case 11:
            if (gameData == null) {
               gameData = new GameData();
            }

            screen = new StoryView();
            paused = false;
            updateEnabled = true;
            GameMIDlet.modeFlag = false;
            break;
         case 13:
            if (gameData == null) {
               gameData = new GameData();
            }

            screen = new StoryView();
            paused = false;
            updateEnabled = true;
            GameMIDlet.modeFlag = false;
            break;
         case 101:
            if (gameData == null) {
               gameData = new GameData();
            }

            screen = new FrameRenderer();
            GameMIDlet.modeFlag = false;
            updateEnabled = true;
            paused = false;
            break;
         default:
            screen = null;
         }

         System.gc();

         try {
            // The short sleep yields the thread after the collection; an interrupt is ignored.
            Thread.sleep(1L);
         } catch (Exception e) {
         }
      }

   }

   public final void sizeChanged(int width, int height) {
   }

   public GameCanvas() {
      // The screen size comes from GameMIDlet.width and height, not from this canvas.
      this.setFullScreenMode(true);
      screenWidth = GameMIDlet.width;
      screenHeight = GameMIDlet.height;
      halfWidth = screenWidth >> 1;
      viewWidth = screenWidth;
      viewHeight = screenHeight;
      // Example: a 240x320 screen gives halfWidth 120 and offsetX (240 - 240) / 2 = 0.
      offsetX = screenWidth >= viewWidth ? (screenWidth - viewWidth) / 2 : screenWidth - viewWidth;
      offsetY = screenHeight >= viewHeight ? (screenHeight - viewHeight) / 2 : screenHeight - viewHeight;
      originX = offsetX;
      originY = offsetY;
      (new StringBuffer()).append("W=").append(screenWidth).toString();
      (new StringBuffer()).append("H=").append(screenHeight).toString();
      (new StringBuffer()).append("profiles     :").append(System.getProperty("microedition.profiles")).toString();
      (new StringBuffer()).append("configuration:").append(System.getProperty("microedition.configuration")).toString();
      (new StringBuffer()).append("locale       :").append(System.getProperty("microedition.locale")).toString();
      (new StringBuffer()).append("platform     :").append(System.getProperty("microedition.platform")).toString();
      (new StringBuffer()).append("encoding     :").append(System.getProperty("microedition.encoding")).toString();
      // These capability queries have their results discarded.
      hasRepeatEvents();
      isDoubleBuffered();
      hasPointerEvents();
      hasPointerMotionEvents();
      System.gc();
      // screen is still null here, so no covering effect starts and the first tick builds state 1
      // at once.
      switchState(1);
   }

   // Maps a device key code to its bit in the key masks.
   public static final int keyCodeToMask(int keyCode) {
      // Digits 0 to 9 take bits 0 to 9, pound bit 10, star bit 11, codes -1 to -4 bits 12 to 15
      // and -5 bit 18. Two codes share each of bits 16 and 17; any unlisted code returns 0,
      // leaving the masks unchanged.
      switch(keyCode) {
      case -22:
         return 131072;
      case -21:
         return 65536;
      case -7:
         return 131072;
      case -6:
         return 65536;
      case -5:
         return 262144;
      case -4:
         return 32768;
      case -3:
         return 16384;
      case -2:
         return 8192;
      case -1:
         return 4096;
      case KEY_POUND:
         return 1024;
      case KEY_STAR:
         return 2048;
      case KEY_NUM0:
         return 1;
      case KEY_NUM1:
         return 2;
      case KEY_NUM2:
         return 4;
      case KEY_NUM3:
         return 8;
      case KEY_NUM4:
         return 16;
      case KEY_NUM5:
         return 32;
      case KEY_NUM6:
         return 64;
      case KEY_NUM7:
         return 128;
      case KEY_NUM8:
         return 256;
      case KEY_NUM9:
         return 512;
      default:
         return 0;
      }
   }

   public final void keyPressed(int keyCode) {
      if (paused) {
         // Only masks 65536, 262144 or 32 (the 5 key) unpause; the key that unpauses and any other
         // key pressed while paused are never recorded.
         if (keyCodeToMask(keyCode) == 65536 || keyCodeToMask(keyCode) == 262144 || keyCodeToMask(keyCode) == 32) {
            paused = false;
            updateEnabled = true;
            renderEnabled = true;
            if (music != null && GameMIDlet.soundOn) {
               music.resume();
            }
         }

      } else {
         if (!inputEnabled) {
            // Presses while input is off wipe all masks, including keys already held.
            clearKeys();
         } else {
            int mask = keyCodeToMask(keyCode);
            pressedKeys |= mask;
            heldKeys |= mask;
         }
      }
   }

   /**
    * Unlike keyPressed, this is not blocked by pause, so releases while paused still clear held
    * bits.
    */
   public final void keyReleased(int keyCode) {
      if (!inputEnabled) {
         clearKeys();
      } else {
         int mask = keyCodeToMask(keyCode);
         releasedKeys |= mask;
         heldKeys &= ~mask;
      }
   }

   public static final void clearKeys() {
      heldKeys = releasedKeys = pressedKeys = 0;
   }

   /**
    * Called once per painted frame, so a press shows in prevKeys for exactly one frame;
    * releasedKeys is cleared without being read.
    */
   public static final void latchKeys() {
      prevKeys = pressedKeys;
      pressedKeys = releasedKeys = 0;
   }

   public static final void resetKeys() {
      heldKeys = releasedKeys = pressedKeys = prevKeys = 0;
   }

   public static final boolean isKeyLatched(int mask) {
      return (prevKeys & mask) != 0;
   }

   /**
    * The switch waits until tick calls applyPendingSwitch; with a screen active it first runs the
    * covering effect.
    */
   public static final void switchState(int state) {
      inputEnabled = false;
      clearKeys();
      pendingSwitch = true;
      nextState = state;
      if (screen != null) {
         beginTransition(1);
      }

   }

   // Type 0 maps to the closing-tiles effect (2), type 1 to the opening-tiles effect (3).
   private static final void beginTransition(int type) {
      // transitioning is set just above, so the disabling branch below always runs.
      transitioning = true;
      transitionType = type;
      transitionStep = 0;
      transitionMessage = null;
      if (transitionType == 1) {
         transitionType = 3;
      } else if (transitionType == 0) {
         transitionType = 2;
      }

      if (transitioning) {
         inputEnabled = false;
         updateEnabled = false;
         renderEnabled = false;
      }

   }

   public final void update() {
   }

   public final void paint2(Graphics graphics) {
   }

   public final void paint(Graphics graphics) {
      try {
         graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
         currentGraphics = graphics;
         // Quit page: while set, the normal screen is neither updated nor drawn.
         if (showQuitPrompt) {
            latchKeys();
            // Mask 65536 moves on to the promo page; 131072 just closes the prompt.
            if (isKeyLatched(65536)) {
               showPromo = true;
               showQuitPrompt = false;
            } else if (isKeyLatched(131072)) {
               showQuitPrompt = false;
            }

            clearScreen(0);
            // Subtraction binds tighter than shift, so this centres: a 100-pixel logo on a
            // 240-pixel screen gives (240 - 100) >> 1 = 70.
            graphics.drawImage(this.logo, screenWidth - this.logo.getWidth() >> 1, screenHeight - this.logo.getHeight() >> 1, 0);
            graphics.setColor(16777215);
            String[] lines = new String[]{"确认退出？"};

            for(int i = 0; i < lines.length; ++i) {
               // Lines are spaced fontHeight + 5 and the block is centred; with fontHeight 15 and
               // one line, y = (320 - 20) >> 1 = 150.
               graphics.drawString(lines[i], screenWidth - graphics.getFont().stringWidth(lines[i]) >> 1, (screenHeight - (graphics.getFont().getHeight() + 5) * lines.length >> 1) + (graphics.getFont().getHeight() + 5) * i, 0);
            }

            graphics.setColor(16777215);
            // Soft-key labels sit in the bottom corners, 5 pixels in from the edges.
            graphics.drawString("是", 5, screenHeight - (graphics.getFont().getHeight() + 5), 0);
            graphics.drawString("否", screenWidth - graphics.getFont().stringWidth("出") - 5, screenHeight - (graphics.getFont().getHeight() + 5), 0);
            return;
         }

         if (showPromo) {
            latchKeys();
            if (isKeyLatched(65536)) {
               // Both keys set GameMIDlet.Exit; 65536 calls goToUrl first.
               GameMIDlet.CurGameMIDlet.goToUrl();
               GameMIDlet.Exit = true;
            } else if (isKeyLatched(131072)) {
               GameMIDlet.Exit = true;
            }

            clearScreen(0);
            graphics.drawImage(this.logo, screenWidth - this.logo.getWidth() >> 1, screenHeight - this.logo.getHeight() >> 1, 0);
            graphics.setColor(16777215);
            String[] lines = new String[]{"更多精彩游戏", "尽在游戏频道", "games.example"};

            for(int i = 0; i < lines.length; ++i) {
               graphics.drawString(lines[i], screenWidth - graphics.getFont().stringWidth(lines[i]) >> 1, (screenHeight - (graphics.getFont().getHeight() + 5) * lines.length >> 1) + (graphics.getFont().getHeight() + 5) * i, 0);
            }

            graphics.setColor(16777215);
            graphics.drawString("确定", 5, screenHeight - (graphics.getFont().getHeight() + 5), 0);
            graphics.drawString("退出", screenWidth - graphics.getFont().stringWidth("退出") - 5, screenHeight - (graphics.getFont().getHeight() + 5), 0);
            return;
         }

         if (screen == null) {
            return;
         }

         // Keys are latched only while input is on; otherwise pending presses are discarded.
         if (inputEnabled) {
            latchKeys();
         } else {
            clearKeys();
         }

         if (paused) {
            updateEnabled = false;
         }

         if (updateEnabled) {
            screen.update();
         }

         if (renderEnabled) {
            screen.paint2(graphics);
            // The pause page is drawn once, then renderEnabled is turned off so later frames leave
            // it on screen until keyPressed unpauses.
            if (paused) {
               String pauseText = "游戏暂停中...";
               graphics.setColor(0);
               // When the last queued state is 1, the page uses an oversized fill and fixed text
               // offsets instead of the screen-relative layout.
               if (nextState == 1) {
                  graphics.fillRect(-50, -50, 340, 420);
                  int lx = graphics.getFont().stringWidth(pauseText) + 20;
                  graphics.setColor(16777215);
                  graphics.drawString(pauseText, (screenWidth - lx - 45 >> 1) + 10, (screenHeight - 80 - 40 >> 1) + 20, 0);
                  graphics.drawString("按确认键继续", (screenWidth - graphics.getFont().stringWidth("按确认键继续")) / 2 - 30, 320 - graphics.getFont().getHeight() - 52 - 40, 0);
               } else {
                  graphics.fillRect(0, 0, screenWidth, screenHeight);
                  int rx = graphics.getFont().stringWidth(pauseText) + 20;
                  graphics.setColor(16777215);
                  graphics.drawString(pauseText, (screenWidth - rx >> 1) + 10, (screenHeight - 80 >> 1) + 20, 0);
                  graphics.drawString("按确认键继续", 2, screenHeight - graphics.getFont().getHeight() - 2, 0);
               }

               renderEnabled = false;
               return;
            }
         }

         ++frameCount;
         // The effect is drawn over whatever the screen rendered this frame, and input stays off
         // each frame until it ends.
         if (transitioning) {
            inputEnabled = false;
            boolean showMessage = false;
            GameCanvas.setClipToScreen();
            graphics.setColor(0);
            int row;
            switch(transitionType) {
            case 2:
               // Loops run to screenWidth / 16 inclusive, so partial tiles at the right and bottom
               // edges are covered too.
               for(row = screenHeight / 16; row >= 0; --row) {
                  for(int col = screenWidth / 16; col >= 0; --col) {
                     // Each 16-pixel tile gets a black square inset by transitionStep on every
                     // side; it shrinks 2 pixels per frame and reaches zero size at step 8, where
                     // the effect ends.
                     graphics.fillRect(col * 16 + transitionStep, row * 16 + transitionStep, 16 - (transitionStep << 1), 16 - (transitionStep << 1));
                  }
               }

               if (transitionStep << 1 >= 16) {
                  transitioning = false;
                  inputEnabled = true;
               }
               break;
            case 3:
               for(row = screenHeight / 16; row >= 0; --row) {
                  for(int col = screenWidth / 16; col >= 0; --col) {
                     // Each square is centred in its tile and grows 2 pixels per frame; at step 9
                     // its side is 18, covering the tile, and the effect ends.
                     graphics.fillRect(col * 16 + 8 - transitionStep, row * 16 + 8 - transitionStep, transitionStep << 1, transitionStep << 1);
                  }
               }

               if (transitionStep << 1 > 16) {
                  showMessage = true;
                  inputEnabled = true;
                  transitioning = false;
               }
               break;
            case 4:
               // Two black bars meet at the centre and pull apart 8 pixels per step until they
               // pass half the screen height.
               currentGraphics.fillRect(0, 0, screenWidth, (screenHeight >> 1) - (transitionStep << 3));
               currentGraphics.fillRect(0, (screenHeight >> 1) + (transitionStep << 3), screenWidth, (screenHeight >> 1) - (transitionStep << 3));
               if (transitionStep << 3 >= screenHeight >> 1) {
                  inputEnabled = true;
                  transitioning = false;
               }
               break;
            case 5:
               // Bars grow 8 pixels per step from the top and bottom edges; cases 6 and 7 do the
               // same horizontally.
               currentGraphics.fillRect(0, 0, screenWidth, transitionStep << 3);
               currentGraphics.fillRect(0, screenHeight - (transitionStep << 3), screenWidth, transitionStep << 3);
               if (transitionStep << 3 > screenHeight >> 1) {
                  showMessage = true;
                  inputEnabled = true;
                  transitioning = false;
               }
               break;
            case 6:
               currentGraphics.fillRect(0, 0, (screenWidth >> 1) - (transitionStep << 3), screenHeight);
               currentGraphics.fillRect((screenWidth >> 1) + (transitionStep << 3), 0, (screenWidth >> 1) - (transitionStep << 3), screenHeight);
               if (transitionStep << 3 >= screenWidth >> 1) {
                  inputEnabled = true;
                  transitioning = false;
               }
               break;
            case 7:
               currentGraphics.fillRect(0, 0, transitionStep << 3, screenHeight);
               currentGraphics.fillRect(screenWidth - (transitionStep << 3), 0, transitionStep << 3, screenHeight);
               if (transitionStep << 3 > screenWidth >> 1) {
                  showMessage = true;
                  inputEnabled = true;
                  transitioning = false;
               }
            }

            // showMessage is set only on the frame a covering effect ends, so the message is drawn
            // that once.
            if (showMessage && transitionMessage != null) {
               drawCenteredLines(graphics, transitionMessage);
            }

            if (showOverlay && overlayImage != null) {
               drawOverlayImage(graphics, overlayImage);
            }

            // The step advances after drawing, so the first frame uses step 0.
            ++transitionStep;
         }

      } catch (RuntimeException e) {
         // A failing frame is printed and abandoned; the next tick paints again.
         e.printStackTrace();
      }
   }

   public final void tick() {
      applyPendingSwitch();
      // serviceRepaints blocks until paint returns, so each tick gives at most one update and one
      // draw.
      this.repaint();
      this.serviceRepaints();
   }

   public static final void drawCenteredLines(Graphics g, String[] lines) {
      // Space is reserved for one extra line; with fontHeight 12 and two lines, top = (320 - 13 *
      // 3) >> 1 = 140.
      int top = screenHeight - (TextDraw.fontHeight + 1) * (lines.length + 1) >> 1;

      for(int i = 0; i < lines.length; ++i) {
         // Flags 16 set only bit 4, the centre of the 3x3 offsets, so each line is drawn once in
         // white with no outline.
         TextDraw.drawText(g, lines[i], screenWidth - TextDraw.textWidth(lines[i]) >> 1, top + (TextDraw.fontHeight + 1) * i, 16777215, 0, 16);
      }

   }

   public static final void drawOverlayImage(Graphics g, Image img) {
      g.drawImage(img, screenWidth - img.getWidth() >> 1, screenHeight - img.getHeight() >> 1, 0);
      // Drawing flips showOverlay, so paint shows the image for a single frame and then stops.
      showOverlay = !showOverlay;
   }

   public static final void setClipToScreen() {
      // Relies on paint having stored currentGraphics first; before that it is null.
      currentGraphics.setClip(0, 0, screenWidth, screenHeight);
   }

   public static final void fillScreen(int color) {
      currentGraphics.setColor(color);
      currentGraphics.fillRect(0, 0, screenWidth, screenHeight);
   }

   public static final void clearScreen(int color) {
      // Unlike fillScreen, this resets the clip first so the fill reaches the whole screen.
      setClipToScreen();
      currentGraphics.setColor(color);
      currentGraphics.fillRect(0, 0, screenWidth, screenHeight);
   }

   public final void hideNotify() {
      if (music != null) {
         music.pause();
      }

      // skipNextPause stops a single hide event from pausing the game; it is reset so later hides
      // pause as normal.
      if (!GameMIDlet.skipNextPause) {
         // A hide pauses the game; paint stops updating, draws the pause page, and keyPressed
         // resumes it.
         paused = true;
      } else {
         GameMIDlet.skipNextPause = false;
      }

   }

   public final void showNotify() {
   }

   // Touches in the bottom corners act as the left and right soft keys.
   public final void pointerPressed(int x, int y) {
      // Example on 240x320: a touch at x 30, y 300 sets mask 65536; one at x 200, y 300 sets
      // 131072.
      if (x <= 60 && y >= screenHeight - 40) {
         pressedKeys |= 65536;
         heldKeys |= 65536;
      } else if (x >= screenWidth - 60 && y >= screenHeight - 40) {
         pressedKeys |= 131072;
         heldKeys |= 131072;
      }

   }

   public final void pointerReleased(int x, int y) {
   }

   public final void pointerDragged(int x, int y) {
   }
}
