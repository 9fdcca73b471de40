import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays one music resource through MMAPI with the given loop count (-1 loops for ever). Where the
 * host can't make the player, player stays null and every call does nothing, so the game goes on
 * without sound.
 */
public final class MidiPlayer
{
        /** 播放器 */
        private Player player;

        public MidiPlayer(String path, String type, int loopCount)
        {
                try {
                        // Any failure in these three steps is caught below and leaves player null,
                        // so every later call does nothing.
                        player = Manager.createPlayer(getClass().getResourceAsStream(path), type);
                        // Realized before use, since MMAPI hands out controls such as
                        // VolumeControl only from the realized state.
                        player.realize();
                        player.setLoopCount(loopCount);
                } catch (Exception ex) {
                        player = null;
                }
        }

        /**
         * Level runs 0 to 100 as VolumeControl takes it; unlike play and stop, this call has no
         * try around it.
         */
        public final void setVolume(int level)
        {
                if (player != null) {
                        ((VolumeControl) player.getControl("VolumeControl")).setLevel(level);
                }
        }

        public final void play()
        {
                try {
                        if (player != null) {
                                player.start();
                        }
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
        }

        public final void stop()
        {
                try {
                        if (player != null) {
                                // Player.stop keeps the media time, so a later start goes on from
                                // the same point; pause and resume rest on that.
                                player.stop();
                        }
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
        }

        /** The canvas is hidden: the music stops where it is. */
        public final void pause()
        {
                stop();
        }

        /** The game is shown again with sound on: the music goes on. */
        public final void resume()
        {
                play();
        }

        public final void close()
        {
                if (player != null) {
                        player.close();
                        // Nulled, so every call after close does nothing; this object can't play
                        // again.
                        player = null;
                }
        }
}
