import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextDraw {
   public static int fontSize = -1;
   public static Font font;
   public static int fontHeight;
   private static int firstDigitFrame;
   public static SpriteSheet digitSprites;
   public static int digitSpacing;

   public static final void setFontSize(int size) {
      // Repeating the current size does nothing, so the font is only fetched when the size
      // changes; -1 clears the font and zeroes the height.
      if (size != fontSize) {
         fontSize = size;
         if (fontSize == -1) {
            font = null;
            fontHeight = 0;
         } else {
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize);
            fontHeight = font.getHeight();
         }

      }
   }

   public static final int textWidth(String p) {
      // Returns one less than the font's string width; callers centre text with this value.
      return font.stringWidth(p) - 1;
   }

   public static final void drawDigits(Graphics g, String text, int x, int y) {
      if (digitSprites != null) {
         int drawX = x;
         // Every glyph advances by the width of the first digit frame plus digitSpacing, so digits
         // are laid out monospaced.
         int step = digitSprites.getFrameWidth(firstDigitFrame) + digitSpacing;

         for(int i = 0; i < text.length(); ++i) {
            // Each character picks frame firstDigitFrame + (char - '0'), so only '0'..'9' map to
            // digit frames; other characters index outside that run.
            digitSprites.drawFrame(g, firstDigitFrame + text.charAt(i) - '0', drawX, y);
            drawX += step;
         }

      }
   }

   // Draws the text at each of the 3x3 offsets around (x, y) whose bit is set in mask.
   private static final void drawOutline(Graphics g, String text, int x, int y, int color, int mask) {
      if (mask != 0) {
         int offset = 1;
         int drawX = x - offset;
         int drawY = y - offset;
         int bit = 1;
         g.setColor(color);

         // Walks the 3x3 grid row by row from (x-1, y-1); bit 0 is the top-left cell, bit 4 the
         // centre and bit 8 the bottom-right.
         do {
            if ((bit & mask) != 0) {
               g.drawString(text, drawX, drawY, Graphics.TOP | Graphics.LEFT);
            }

            ++drawX;
            if (drawX > x + offset) {
               drawX = x - offset;
               ++drawY;
               if (drawY > y + offset) {
                  return;
               }
            }

            bit <<= 1;
         } while (true);
      }
   }

   // The low 9 bits of flags select the foreground offsets, the next 9 the outline offsets.
   public static final void drawText(Graphics g, String text, int x, int y, int color, int outlineColor, int flags) {
      // Bit 18 of flags switches digit-leading text to the sprite digits; text is read at index 0,
      // so an empty string throws here.
      if ((262144 & flags) != 0 && text.charAt(0) >= '0' && text.charAt(0) <= '9') {
         drawDigits(g, text, x, y);
         return;
      }

      g.setFont(font);
      // The outline is drawn first so the foreground pass lands on top of it.
      drawOutline(g, text, x, y, outlineColor, flags >> 9);
      drawOutline(g, text, x, y, color, flags);
   }
}
