/*
 * Opens a named record store that holds one four-byte record: either a generated code or, once a
 * matching key has been entered, the marker value. The constructor must run first to load or
 * create that record and set recordId. Both activate and autoActivate then compare against
 * scrambleKey of the current code and overwrite that same record.
 */
package activation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps the generated activation code in a record store and replaces it with
 * a marker once the matching activation key has been entered.
 */
public class ActivationStore {
    private final int RECORDS_CREATED_WITHOUT_KEY = 0;
    private final int RECORDS_CREATED_WITH_KEY = 1;

    private RecordStore store;
    private int recordId;
    private int key;
    /**
     * Generated codes lie between 0 and 999999, so a code never equals this marker.
     */
    private int activatedMarker = -7;

    public ActivationStore(String name) {
        try {
            store = RecordStore.openRecordStore(name, true);
            // An empty store gets a fresh code. With two or more records neither branch runs, so
            // key and recordId keep their default of 0.
            if (store.getNumRecords() == RECORDS_CREATED_WITHOUT_KEY) {
                long seed = Calendar.getInstance().getTime().getTime();
                // The remainder lies between -999999 and 999999, so Math.abs yields 0 to 999999
                // without overflow.
                key = Math.abs(new Random(seed % 1000000).nextInt() % 1000000);
                byte[] b = encodeInt(key);
                recordId = store.addRecord(b, 0, b.length);
            } else if (store.getNumRecords() == RECORDS_CREATED_WITH_KEY) {
                RecordEnumeration e = store.enumerateRecords(null, null, false);
                recordId = e.nextRecordId();
                key = decodeInt(store.getRecord(recordId));
            }
        } catch (RecordStoreException ex) {
            // -1 signals that the store could not be opened or read.
            key = -1;
        }
    }

    public int getKey() {
        return key;
    }

    public boolean isActivated() {
        return (key == activatedMarker);
    }

    /**
     * Passes in exactly the value that activate expects, so the comparison always matches and the
     * marker is written.
     */
    public void autoActivate() {
        int scrambledKey = scrambleKey(key);
        activate(scrambledKey);
    }

    /**
     * Only a match rewrites the record. If the write fails, the in-memory key already holds the
     * marker, so isActivated still returns true for this session.
     */
    public void activate(int key) {
        int scrambledKey = scrambleKey(this.key);
        if (scrambledKey == key) {
            try {
                this.key = activatedMarker;
                byte[] b = encodeInt(this.key);
                store.setRecord(recordId, b, 0, b.length);
            } catch (RecordStoreException ex) {}
        }
    }

    public void close() {
        try {
            store.closeRecordStore();
        } catch (RecordStoreException ex) {}
    }

    /**
     * DataOutputStream writes the int big-endian, which gives a four-byte record.
     */
    private byte[] encodeInt(int value) {
        try {
            ByteArrayOutputStream bas = new ByteArrayOutputStream();
            DataOutputStream s = new DataOutputStream(bas);
            s.writeInt(value);
            return bas.toByteArray();
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * If the record has fewer than four bytes, readInt throws and -1 is returned.
     */
    private int decodeInt(byte[] data) {
        try {
            ByteArrayInputStream bas = new ByteArrayInputStream(data);
            DataInputStream s = new DataInputStream(bas);
            return s.readInt();
        } catch (IOException NO_SUCH_FILE) {
            return -1;
        }
    }
    
    // derives the expected activation key from an activation code
    private int scrambleKey(int key) {
        return 5*key + (17*key + 90001)/7 + (11*key + 9001)%19 + 911;    
    }

}
