/*
 * List of capture timers that keeps three parallel collections in the same order: the visible list
 * items, timerRecords with each stored six-int record, and timers with the Timer scheduled for
 * each entry. Timers are saved in a record store but only become active once setScheduler supplies
 * a TimerScheduler, which also reloads the saved records. addTimer, deleteSelected and
 * clearAllTimers each update storage, the Timers and the list together, so an index refers to the
 * same timer in all three. A background thread refreshes the clock here and on the add form every
 * second.
 */
package dorlano;

import activation.BaseList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class TimerListScreen extends BaseList {
    private Command backCommand = new Command("Back", Command.BACK, 1);
    private Command addTimerCommand = new Command("Add", Command.SCREEN, 1);
    private Command deleteCommand = new Command("Delete", Command.SCREEN, 1);
    private Command deleteAllCommand = new Command("Delete All", Command.SCREEN, 1);

    private AddTimerScreen addForm;
    private Form emptyForm;
    private Display display;
    private Displayable parent;

    private StringItem clockItem = new StringItem("","");

    private String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    private RecordStore store;
    /**
     * Each element is {recordId, day, month (0-based), year, hour, minute}, matching the stored
     * byte layout.
     */
    private Vector timerRecords = new Vector();
    private Vector timers = new Vector();
    private TimerScheduler scheduler;

    /**
     * When false, addNewTimer allows only one entry.
     */
    private boolean fullVersion;

    public TimerListScreen(Display display, Displayable parent, String storeName, boolean fullVersion) {
        super(display, parent);
        this.display = display;
        this.parent = parent;
        this.fullVersion = fullVersion;

        addForm = new AddTimerScreen(display, this);
        try {
            store = RecordStore.openRecordStore(storeName, true);
        } catch (RecordStoreException ex) {}

        addCommand(addTimerCommand);
        addCommand(deleteCommand);
        addCommand(deleteAllCommand);

        emptyForm = new Form("");
        emptyForm.append(clockItem);
        emptyForm.addCommand(addTimerCommand);
        emptyForm.addCommand(backCommand);
        emptyForm.setCommandListener(this);

        // Started here, the clock keeps running from construction onward, even before the list is
        // shown.
        startClock();
    }

    public void commandAction(Command c, Displayable s) {
        super.commandAction(c, s);
        if (c == addTimerCommand) addNewTimer();
        else if (c == deleteCommand) deleteSelected();
        else if (c == deleteAllCommand) clearAllTimers();
        else if (c == backCommand) display.setCurrent(parent);
    }

    public void showList() {
        // With no timers, the form holding the clock and its Add and Back commands is shown
        // instead of the list.
        if (size() == 0) display.setCurrent(emptyForm);
        else super.showList();
    }

    public void setScheduler(TimerScheduler scheduler) {
        this.scheduler = scheduler;
        try {
            // Saved timers are rebuilt only here, so stored timers are listed and armed only after
            // this call.
            if (store.getNumRecords() > 0) reloadTimers();
        } catch (RecordStoreException ex) {}
    }

    public void enableFullVersion() {
        fullVersion = true;
    }

    public void addTimer(Date d) {
        // Without a scheduler the date is dropped and nothing is stored.
        if (scheduler != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(d);

            int date = c.get(Calendar.DAY_OF_MONTH);
            int month = c.get(Calendar.MONTH);
            int year = c.get(Calendar.YEAR);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            try {
                // Reading the next id before addRecord makes the stored id equal the id that
                // addRecord assigns. deleteSelected later passes that id to deleteRecord.
                int id = store.getNextRecordID();
                ByteArrayOutputStream bas = new ByteArrayOutputStream();
                DataOutputStream s = new DataOutputStream(bas);
                s.writeInt(id);
                s.writeInt(date);
                s.writeInt(month);
                s.writeInt(year);
                s.writeInt(hour);
                s.writeInt(minute);

                byte[] data = bas.toByteArray();
                store.addRecord(data, 0, data.length);

                // The record, the Timer and the list item are appended in the same order to keep
                // the three collections aligned.
                int[] rec = {id, date, month, year, hour, minute};
                timerRecords.addElement(rec);
                timers.addElement(scheduler.scheduleDate(d));
                // The month is shown 1-based and the minute without padding. For example, day 5,
                // MONTH 2, hour 9 and minute 5 give "5/3/Y 9:5".
                append(date + "/" + (month+1) + "/" + year + " " + hour + ":" + minute, null);
            } catch (RecordStoreException ex) {
            } catch (IOException ex) {
            }
        }
    }

    private void startClock() {
        new Thread() {
            // Updates once before the loop so the clock shows at once, then about every second. An
            // interrupt only shortens one wait.
            public void run() {
                updateClock();
                while(true) {
                    try {
                        sleep(1000);
                    } catch(InterruptedException ex) {}
                    updateClock();
                }
            }
        }.start();
    }

    final void updateClock() {
        int[] time = currentTime();
        // The date uses colons and the month name, for example 5:Mar:Y. Clock fields have no zero
        // padding.
        String date = time[0] + ":" + monthNames[time[1]] + ":" + time[2];
        String clock = time[3] + ":" + time[4] + ":" + time[5];
        clockItem.setText(clock);
        addForm.showCurrentTime(date + " " + clock);

        // Setting the title only at second zero changes it once a minute.
        if (time[5] == 0) setTitle(clock);
    }

    private int[] currentTime() {
        Calendar c = Calendar.getInstance();
        return new int[] {
            c.get(Calendar.DAY_OF_MONTH),
            c.get(Calendar.MONTH),
            c.get(Calendar.YEAR),
            c.get(Calendar.HOUR_OF_DAY),
            c.get(Calendar.MINUTE),
            c.get(Calendar.SECOND)
        };
    }

    private void deleteSelected() {
        int i = getSelectedIndex();
        // -1 means nothing is selected, so nothing is removed.
        if (i >= 0) {
            int[] rec = (int[])timerRecords.elementAt(i);
            try {
                store.deleteRecord(rec[0]);
            } catch (RecordStoreException ex) {}
            // Cancelling stops the pending capture. The same index is then removed from both
            // vectors and from the list so the three stay aligned.
            Timer t = (Timer)timers.elementAt(i);
            t.cancel();
            timers.removeElementAt(i);
            timerRecords.removeElementAt(i);
            delete(i);
        }
    }

    private void clearAllTimers() {
        deleteAll();
        // Every Timer is cancelled before the vectors are cleared, because after clearing they can
        // no longer be reached.
        for (int i = 0; i < timers.size(); i++) {
            Timer t = (Timer)timers.elementAt(i);
            t.cancel();
        }
        timers.removeAllElements();
        timerRecords.removeAllElements();
        try {
            // Passing keepUpdated as true lets the enumeration reflect the deletions made while it
            // is being walked.
            RecordEnumeration re = store.enumerateRecords(null, null, true);
            while (re.hasNextElement()) store.deleteRecord(re.nextRecordId());
        } catch (RecordStoreException ex) {}
    }

    private void addNewTimer() {
        // Entries whose time has already passed still count toward the one-timer limit, because
        // they remain listed.
        if (fullVersion == false && this.size() > 0) {
            Alert alert = new Alert("", "Trial Version only allows one timer", null, AlertType.INFO);
            display.setCurrent(alert);
        } else display.setCurrent(addForm);
    }

    private void reloadTimers() {
        if (scheduler != null) {
            // Clearing first avoids duplicate entries and leaves no earlier Timer running after
            // the reload.
            for (int i = 0; i < timers.size(); i++) {
                Timer t = (Timer)timers.elementAt(i);
                t.cancel();
            }
            timers.removeAllElements();
            timerRecords.removeAllElements();

            deleteAll();
            try {
                RecordEnumeration re = store.enumerateRecords(null, null, false);
                while (re.hasNextElement()) {
                    byte[] data = re.nextRecord();
                    int[] rec = decodeTimer(data);

                    timerRecords.addElement(rec);
                    append(rec[1] + "/" + (rec[2]+1) + "/" + rec[3] + " " + rec[4] + ":" + rec[5], null);
                    // scheduleAt returns a Timer even for a past time, so every record keeps a
                    // matching slot in timers.
                    timers.addElement(scheduler.scheduleAt(rec[1], rec[2], rec[3], rec[4], rec[5]));
                }
            } catch (RecordStoreException ex) {}
        }
    }

    /**
     * A record shorter than 24 bytes makes readInt throw, and null is returned.
     */
    private int[] decodeTimer(byte[] data) {
        try {
            DataInputStream s = new DataInputStream(new ByteArrayInputStream(data));
            return new int[] {
                s.readInt(),
                s.readInt(),
                s.readInt(),
                s.readInt(),
                s.readInt(),
                s.readInt(),
            };
        } catch (IOException ex) {
            return null;
        }
    }
}
