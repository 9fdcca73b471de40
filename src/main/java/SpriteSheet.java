import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds one separate image per frame, not a single strip.
 */
public final class SpriteSheet
{
        /** 帧动画集合 */
        private Image[] frames;

        /**
         * Holds the given frames.
         * @param frames
         * one image per frame index.
         */
        public SpriteSheet(Image[] frames)
        {
                this.frames = frames;
        }

        /**
         * width of the frame with the given index.
         * @return int
         */
        public final int getFrameWidth(int index)
        {
                // Frames may differ in size, so the width is read per index. An out-of-range index
                // throws.
                return frames[index].getWidth();
        }


        /**
         * Paints the sprite.
         * @param g
         * the graphics buffer.
         * @param index
         * the index.
         * @param x
         * the x coordinate.
         * @param y
         * the y coordinate.
         */
        public final void drawFrame(Graphics g, int index, int x, int y)
        {
                // The whole frame is drawn with no transform, anchored at its top-left corner.
                g.drawRegion(this.frames[index], 0, 0, frames[index].getWidth(), frames[index]
                                .getHeight(), 0, x, y, Graphics.TOP | Graphics.LEFT);
        }


}
