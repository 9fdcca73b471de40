/*
 * Per-frame contract for screens: update advances state, paint2 draws it.
 */
import javax.microedition.lcdui.Graphics;

public interface GameScreen
{
        /** 状态更新 */
        public void update();
        /** 画图 */
        public void paint2(Graphics g);
}
