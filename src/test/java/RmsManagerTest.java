/*
 * Opens the "Probe" store, checks record 9 reads 0, then writes a negative int and reads it back
 * through a new, reopened RmsManager.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The game's int records over the host's record store. */
public class RmsManagerTest {
        @Test
        public void newStoreReadsZeroAndAWrittenValueComesBack() throws Exception {
                Host.launch();
                new RmsManager().open("Probe");
                assertEquals(0, new RmsManager().readInt(9, "Probe"));
                new RmsManager().writeInt(9, -123456789, "Probe");
                RmsManager reopened = new RmsManager();
                reopened.open("Probe");
                assertEquals(-123456789, reopened.readInt(9, "Probe"));
        }
}
