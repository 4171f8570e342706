/*
 * List of photos kept in a record store, one record per photo, which also receives alarms: fire
 * takes a camera snapshot, stores it and appends its title, and getMessage returns the current
 * date and time as text. Each record holds a UTF title, an int byte count and the image bytes; the
 * constructor reads back only titles, and showPhoto reads a whole record when its item is
 * selected. Record store, media and I/O exceptions are caught and ignored.
 */
package dorlano;

import activation.AlarmNotifier;
import activation.BaseForm;
import activation.BaseList;
import activation.TimerMessageSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class PhotoListScreen extends BaseList implements AlarmNotifier, TimerMessageSource {
    private Display display;
    private RecordStore store;
    /**
     * Record ids in list order: list entry i shows the record whose id is element i here, so each
     * append is paired with one addElement.
     */
    private Vector photoIds = new Vector();

    public PhotoListScreen(Display display, Displayable parent, String storeName) {
        super(display, parent);
        this.display = display;
        try {
            store = RecordStore.openRecordStore(storeName, true);
            // With no comparator the enumeration's order need not match the order records were
            // added; photoIds and the list take that same order.
            RecordEnumeration re = store.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int id = re.nextRecordId();
                photoIds.addElement(new Integer(id));
                append(openPhoto(id).readUTF(), null);
            }
        } catch (RecordStoreException ex) {
        } catch (IOException ex) {
        }
    }

    public void commandAction(Command c, Displayable s) {
        super.commandAction(c, s);
        // getSelectedIndex is -1 on an empty list, which the check skips.
        if (c == List.SELECT_COMMAND && getSelectedIndex() >= 0) showPhoto(getSelectedIndex());
    }

    public String getMessage() {
        Calendar c = Calendar.getInstance();
        // Gives day/month/year hour:minute; Calendar.MONTH counts from 0, hence the +1, and
        // nothing is zero-padded, so minute 7 shows as 7.
        return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH)+1) + "/" + c.get(Calendar.YEAR) + " "
                + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
    }

    public void fire(int id, String message) {
        try {
            // Realize, fetch VideoControl, start, snapshot, close; a null imageType asks for the
            // default snapshot encoding, and the player is closed before anything is stored.
            Player player = Manager.createPlayer("capture://video");
            player.realize();
            VideoControl video = (VideoControl)player.getControl("VideoControl");
            player.start();
            byte[] photo = video.getSnapshot(null);
            player.close();

            String title = "Photo " + id + " " + message;
            ByteArrayOutputStream bas = new ByteArrayOutputStream();
            DataOutputStream s = new DataOutputStream(bas);
            // Written in the order showPhoto reads back: title, length, bytes.
            s.writeUTF(title);
            s.writeInt(photo.length);
            s.write(photo);

            byte[] data = bas.toByteArray();
            // addRecord returns the new record id, kept at the same index as the title appended
            // next.
            photoIds.addElement(new Integer(store.addRecord(data, 0, data.length)));
            append(title, null);
        } catch (MediaException ex) {
        } catch (RecordStoreException ex) {
        } catch (IOException ex) {
        }
    }

    private DataInputStream openPhoto(int id) throws RecordStoreException {
        return new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
    }

    private void showPhoto(int i) {
        try {
            DataInputStream s = openPhoto(((Integer)photoIds.elementAt(i)).intValue());
            // A new form for each view, with this list as parent so Back returns to it.
            BaseForm photoForm = new BaseForm(display, this);
            photoForm.setTitle(s.readUTF());
            byte[] photo = new byte[s.readInt()];
            s.readFully(photo);
            photoForm.append(Image.createImage(photo, 0, photo.length));
            photoForm.showPrompt();
        } catch (RecordStoreException ex) {
        } catch (IOException ex) {
        }
    }
}
