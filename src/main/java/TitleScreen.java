import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * GameCanvas state 1, the first screen: the canvas's logo centred on black, then the main menu.
 */
public final class TitleScreen implements GameScreen
{
        /** 标题显示的帧数 */
        private static final int TITLE_FRAMES = 20;

        public final void update()
        {
                // frameCount also runs while the game is paused, so the check is >= and not ==.
                if (GameCanvas.frameCount >= TITLE_FRAMES) {
                        GameCanvas.switchState(2);
                }
        }

        public final void paint2(Graphics g)
        {
                Image logo = GameMIDlet.CurGameScreen.logo;
                GameCanvas.clearScreen(0);
                // The shift binds after the minus, so this is (screen - logo) / 2: a 240 wide
                // screen and a 100 wide logo give x = 70. Anchor 0 is top left.
                g.drawImage(logo, GameCanvas.screenWidth - logo.getWidth() >> 1,
                                GameCanvas.screenHeight - logo.getHeight() >> 1, 0);
        }
}
