/*
 * Date field stand-in: MicroEmulator 2.0.4 keeps the time set in a DATE_TIME DateField apart from
 * its date, so getDate() loses it. This listener of the field's date and time editors, ahead of
 * MicroEmulator's own on every classpath, saves what was edited into the field's one date.
 */
package javax.microedition.lcdui;

import java.util.Calendar;

class DateField$1 implements CommandListener {
    private DateField field;

    DateField$1(DateField field) {
        this.field = field;
    }

    public void commandAction(Command c, Displayable d) {
        if (c == DateField.saveCommand) {
            Calendar edited = Calendar.getInstance();
            Calendar date = Calendar.getInstance();
            if (field.date != null) date.setTime(field.date);
            int[] parts = {Calendar.HOUR_OF_DAY, Calendar.MINUTE};
            if (d == field.dateCanvas) {
                edited.setTime(field.dateCanvas.getTime());
                parts = new int[] {Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR};
            } else edited.setTime(field.timeCanvas.getTime());
            for (int i = 0; i < parts.length; i++) date.set(parts[i], edited.get(parts[i]));
            date.set(Calendar.SECOND, 0);
            date.set(Calendar.MILLISECOND, 0);
            field.date = date.getTime();
            field.time = field.date;
            field.updateDateTimeString();
        }
        field.getOwner().currentDisplay.setCurrent(field.owner);
    }
}
