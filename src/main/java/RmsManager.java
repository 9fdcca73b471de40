import javax.microedition.rms.RecordStore;

/**
 * The game's store of int records over RecordStore, one int of four bytes a record. open fills a
 * new store with records 1 to 9, so every record reads 0 until it is written.
 */
public final class RmsManager
{
        /** 记录条数 */
        private static final int RECORD_COUNT = 9;

        /**
         * Creates the store if it is missing and adds zero records up to RECORD_COUNT.
         * @param name String : the store's name
         */
        public final void open(String name)
        {
                try {
                        RecordStore rs = RecordStore.openRecordStore(name, true);
                        // Record ids start at 1, so this fills ids 1 to 9; a store that already
                        // has nine or more records keeps them as they are.
                        while (rs.getNumRecords() < RECORD_COUNT) {
                                // Four zero bytes, the record size that readInt and writeInt
                                // expect.
                                rs.addRecord(new byte[4], 0, 4);
                        }
                        // The store is never held open; every read and write reopens it by name.
                        rs.closeRecordStore();
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
        }

        /**
         * read record id as an int
         * @return int : 0 when the store can't be read
         */
        public final int readInt(int id, String name)
        {
                try {
                        // false: if open has never created the store, this throws and the call
                        // returns 0.
                        RecordStore rs = RecordStore.openRecordStore(name, false);
                        byte[] b = rs.getRecord(id);
                        rs.closeRecordStore();
                        // Big-endian; b[0] is not masked, so the sign is kept: bytes FF FF FF FE
                        // read as -2. A record shorter than four bytes throws and reads as 0.
                        return (b[0] << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8)
                                        | (b[3] & 0xff);
                } catch (Exception ex) {
                        ex.printStackTrace();
                        return 0;
                }
        }

        /**
         * write value into record id
         */
        public final void writeInt(int id, int value, String name)
        {
                try {
                        RecordStore rs = RecordStore.openRecordStore(name, false);
                        // Same order as readInt: 150 is written as 00 00 00 96.
                        byte[] b = { (byte) (value >> 24), (byte) (value >> 16),
                                        (byte) (value >> 8), (byte) value };
                        // An id the store lacks throws here, and the value is dropped.
                        rs.setRecord(id, b, 0, 4);
                        rs.closeRecordStore();
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
        }
}
