package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The player's name and the local score list, kept in record stores.
 */
public final class NameStore {

    /** One record: the player's name. */
    public static final String NAME_STORE = "PlayerName";
    /** One record a score: the player's name and the score. */
    public static final String SCORE_STORE = "TopScores";

    public void save(String name) {
        try {
            RecordStore rs = RecordStore.openRecordStore(NAME_STORE, true);
            byte data[] = name.getBytes("UTF-8");
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(firstId(rs), data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the stored name, or null when none is stored
     */
    public static String loadPlayerName() {
        try {
            RecordStore rs = RecordStore.openRecordStore(NAME_STORE, true);
            String name = null;
            if (rs.getNumRecords() > 0) {
                name = new String(rs.getRecord(firstId(rs)), "UTF-8");
            }
            rs.closeRecordStore();
            return name;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return rows of {name, score}, oldest first, or null when nothing is stored
     */
    public String[][] loadScores() {
        try {
            RecordStore rs = RecordStore.openRecordStore(SCORE_STORE, true);
            Vector rows = new Vector();
            int ids[] = ids(rs);
            for (int i = 0; i < ids.length; i++) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(ids[i])));
                rows.addElement(new String[]{in.readUTF(), in.readUTF()});
            }
            rs.closeRecordStore();
            if (rows.size() == 0) {
                return null;
            }
            String result[][] = new String[rows.size()][];
            rows.copyInto(result);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Adds a row with the stored player's name at the end. When replacedScore is given, the first
     * row with that score is removed first.
     */
    public void saveScore(String score, String replacedScore, String scoreTable) throws RecordStoreException, IOException {
        RecordStore rs = RecordStore.openRecordStore(scoreTable, true);
        try {
            if (replacedScore != null) {
                int ids[] = ids(rs);
                for (int i = 0; i < ids.length; i++) {
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(ids[i])));
                    in.readUTF();
                    if (in.readUTF().equals(replacedScore)) {
                        rs.deleteRecord(ids[i]);
                        break;
                    }
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(String.valueOf(loadPlayerName()).trim());
            out.writeUTF(score);
            byte data[] = bytes.toByteArray();
            rs.addRecord(data, 0, data.length);
        } finally {
            rs.closeRecordStore();
        }
    }

    /** Record ids in the order they were added. */
    private static int[] ids(RecordStore rs) throws RecordStoreException {
        Vector found = new Vector();
        int next = rs.getNextRecordID();
        for (int id = 1; id < next; id++) {
            try {
                rs.getRecordSize(id);
                found.addElement(new Integer(id));
            } catch (InvalidRecordIDException e) {
            }
        }
        int ids[] = new int[found.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((Integer) found.elementAt(i)).intValue();
        }
        return ids;
    }

    private static int firstId(RecordStore rs) throws RecordStoreException {
        return ids(rs)[0];
    }
}
