/*
 * Boots the application: the constructor opens the Lander2 store, builds the GameCanvas, makes it
 * current and starts a thread that runs run() as the game loop. Each pass ticks the canvas, sleeps
 * out the rest of TIMER_PRE_FRAME and serves a pending URL request, until Exit is set and the
 * MIDlet destroys itself. Screens share state through the public static fields and reach the
 * MIDlet through CurGameMIDlet. Static helpers draw one cell of a tiled image, raise an int to a
 * power and send a text message on its own thread.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class GameMIDlet extends MIDlet implements Runnable {

        /** 定时器设置，单位毫秒 */
        public static int TIMER_PRE_FRAME = 100;
        /** 当前MIDlet实例 */
        public static GameMIDlet CurGameMIDlet = null;
        /** 是否退出主循环 */
        public static boolean Exit = false;
        /* 是否是真正的退出 */
        public static boolean realExit = false;

        /** 
         * 游戏类
         */
        public static GameCanvas CurGameScreen;
        /** 窗口宽度 */
        public static int width = 240;
        /** 窗口高度 */
        public static int height = 320;
        /** 游戏画面标志 */
        public static int screenIndex;
        public static int guanIndex;
        public static int leftrole = -1;
        public static int rightrole = -1;
        /** 游戏模式(关卡模式/自由模式)选择 */
        public static boolean isStoryMode;
        /**
         * Set only by the sendMsg thread when the send throws.
         */
        public static boolean sendOver = false;
        /**
         * Set by the sendMsg thread once its attempt is over, whether it succeeded or not.
         */
        public static boolean sendoff = false;
        public static int AddMoney = 100;
        /** 记录存储类 */
        public static RmsManager rms;
        public static boolean soundOn;
        public static boolean levelFailed;
        public static boolean modeFlag;
        
        public static boolean hardMode;
        /** 是否要求访问url */
        public static boolean urlRequested;
        public static String url;
        /** 程序的Display实例 */
        public static Display dis;
        public static boolean skipNextPause = false;

        /**
         * Initialize the Application
         */
        public GameMIDlet() {
                System.out.println("Total Memory = "
                                                + (Runtime.getRuntime().totalMemory() / 1024) + "(K byte)");
                // The store is opened and CurGameMIDlet assigned before GameCanvas is built, and
                // the loop thread starts only after the canvas is current, so run() finds
                // CurGameScreen already set.
                rms = new RmsManager();
                rms.open("Lander2");
                soundOn = false;
                CurGameMIDlet = this;
                CurGameScreen = new GameCanvas();
                url = "http://gamechannel.example";
                dis = Display.getDisplay(this);
                dis.setCurrent(CurGameScreen);
                new Thread(this).start();

        }

        /**
         * Sends text to phone as an SMS on a new thread, so the caller returns at once and learns
         * the outcome only through sendoff and sendOver.
         */
        public static final void sendMsg(final String phone, final String text) {
                System.out.println("address" + phone + "message" + text);
                Thread tt = new Thread() {
                        private final String phoneNumber = phone;
                        private final String messageText = text;

                        public final void run() {
                                MessageConnection conn = null;
                                try {
                                        String address = "sms://" + phoneNumber;
                                        conn = (MessageConnection) Connector
                                                        .open(address);

                                        TextMessage msg = (TextMessage) conn
                                                        .newMessage(MessageConnection.TEXT_MESSAGE);
                                        msg.setPayloadText(messageText);

                                        conn.send(msg);

                                        sendoff = true;
                                } catch (Exception ex) {
                                        // A failure in open, newMessage or send lands here; the
                                        // finally block still sets sendoff afterwards.
                                        sendOver = true;
                                } finally {
                                        // The connection is closed whether or not the send
                                        // succeeded.
                                        try {
                                                if (conn != null) {
                                                        conn.close();
                                                }
                                        } catch (Exception ex) {
                                        }
                                        System.gc();
                                        Thread.yield();
                                        System.out.println("发送后：" + Runtime.getRuntime().freeMemory());
                                        sendoff = true;
                                }
                        }
                };
                tt.start();
        }

        /**
         * Hands url to platformRequest; a ConnectionNotFoundException is printed and not passed
         * on.
         */
        public final void goToUrl() {
                try {
                        platformRequest(url);
                } catch (ConnectionNotFoundException ex) {
                        ex.printStackTrace();
                }
        }

        /**
         * Only logs free memory; the loop thread was started by the constructor, so resuming
         * starts no second thread.
         */
        public final void startApp() {
                System.out.println("App Start Free Memory = "
                                                + (Runtime.getRuntime().freeMemory() / 1024) + "(K byte)");
        }

        /**
        * If pause, we hide the game screen.
        */
        public final void pauseApp() {
                // Forwards the pause to the canvas, guarded for a pause before the canvas exists.
                if (CurGameScreen != null)
                        CurGameScreen.hideNotify();
        }

        /**
        * Notifies the platform that the MIDlet is destroyed.
         * @param flag boolean : unconditional or not
        */
        public final void destroyApp(boolean flag) {
                notifyDestroyed();
        }


        //bit[n，x，y] 图片n，从图片中的坐标头（x，y）开始画
        public final static void drawImageFromBig(Graphics g, Image img, int col,
                        int row, int tx, int ty, int tw, int th) {
                // Draws cell (col, row) of a grid of tw by th tiles at (tx, ty). For example, with
                // tw = 16 and col = 2, the image is shifted 32 pixels left so that only that cell
                // falls inside the clip.
                g.setClip(tx, ty, tw, th);
                g.drawImage(img, tx - col * tw, ty - row * th, 0);
                // Restores a full-screen clip so later drawing is not confined to the cell.
                g.setClip(0, 0, width, height);
        }

        /**
         * Multiplies xx by itself dd - 1 times: pow(3, 3) gives 9 then 27; dd of 0 gives 1.
         * Results past int range wrap.
         */
        public final static int pow(int xx, int dd) {
                int a = xx;
                if (dd == 0)
                        return 1;
                if (dd == 1)
                        return xx;
                if (dd > 1) {
                        for (int i = 0; i < (dd - 1); i++)
                                xx = xx * a;
                }
                return xx;
        }


        /**
         * An exception in any pass ends the loop and the application is destroyed, just as when
         * Exit is set.
         */
        public final void run() {
                try {
                        while (!Exit) {
                                long frameTime = System.currentTimeMillis();
                                if (CurGameScreen != null) {
                                        CurGameScreen.tick();
                                }
                                // frameTime is reused to hold the tick's elapsed time: with a 100
                                // ms frame and a 30 ms tick the thread sleeps 70 ms; a tick of 100
                                // ms or more gets no sleep.
                                if ((frameTime = (System.currentTimeMillis() - frameTime)) < TIMER_PRE_FRAME) {
                                        Thread.sleep(TIMER_PRE_FRAME - frameTime);
                                }

                                // The request is served on this thread after the sleep and then
                                // cleared, so it is acted on once.
                                if (urlRequested) {
                                        goToUrl();
                                        urlRequested = false;
                                }
                        }
                } catch (Exception ex) {
                        ex.printStackTrace();
                }

                // 退出程序
                destroyApp(true);
        }

        /**
         * Draws cell index of a sheet of w by h cells numbered left to right then down. The row
         * formula equals index / mapCol: with mapCol 3, index 5 gives row 1, col 2, and index 4
         * gives row 1, col 1.
         */
        public static final void ImageClip(Graphics g, Image img, int ax, int ay,
                        int w, int h, int ag, int index, int anch) {
                // Cells per row; w must not exceed the image width, or the modulo below divides by
                // zero.
                int mapCol = img.getWidth() / w;
                int row = (index + 1) % mapCol == 0 ? (index + 1) / mapCol - 1
                                : (index + 1) / mapCol;
                int col = index - (row * mapCol);
                g.drawRegion(img, col * w, row * h, w, h, ag, ax, ay, anch);
        }

}
