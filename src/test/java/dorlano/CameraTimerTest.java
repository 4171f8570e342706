/*
 * End-to-end checks through Phone on the one shared MainScreen: timers are added, limited in the
 * trial, reloaded from their store and deleted, and a timer produces a photo that opens as an
 * image. addTimer goes from the main screen through Timer and Add, sets the date and confirms,
 * leaving the timer list current. Each test starts from the main screen and deletes its timers,
 * since JUnit fixes no order among tests.
 */
package dorlano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;


public class CameraTimerTest {
    private static MainScreen main;

    @BeforeClass
    public static void startDorlaNo() {
        main = Phone.start();
    }

    /**
     * Opens with create set, so a store not yet made counts as 0 records.
     */
    private static int records(String store) throws Exception {
        return RecordStore.openRecordStore(store, true).getNumRecords();
    }

    private static List addTimer(long millisAhead) throws Exception {
        Phone.show(main);
        Phone.press("Timer");
        Phone.press("Add");
        // Item 1 of the add form is taken as the DateField, set to now plus millisAhead.
        Form form = (Form) Phone.current();
        ((DateField) form.get(1)).setDate(new Date(System.currentTimeMillis() + millisAhead));
        Phone.press("Add");
        return (List) Phone.current();
    }

    @Test
    public void timersAreAddedLimitedReloadedAndDeleted() throws Exception {
        // 86400000 ms is one day ahead, so the timer does not come due during the test.
        List timers = addTimer(86400000L);
        assertEquals(1, timers.size());
        assertEquals(1, records("DorlaNo_timer"));

        Phone.press("Add");
        // In the trial state a second Add shows this alert and adds nothing.
        assertEquals("Trial Version only allows one timer", ((Alert) Phone.current()).getString());
        assertEquals(1, timers.size());

        // A second screen over the same store name must show the saved timer with the same text; a
        // null display does here since it is not shown.
        TimerListScreen reloaded = new TimerListScreen(null, main, "DorlaNo_timer", false);
        reloaded.setScheduler(new TimerScheduler(null, null));
        assertEquals(timers.getString(0), reloaded.getString(0));

        Phone.show(timers);
        Phone.press("Delete");
        assertEquals(0, timers.size());
        assertEquals(0, records("DorlaNo_timer"));

        addTimer(86400000L);
        Phone.press("Delete All");
        assertEquals(0, timers.size());
        assertEquals(0, records("DorlaNo_timer"));
    }

    @Test
    public void reloadedTimerTakesPhotoAtItsMinute() throws Exception {
        while ((System.currentTimeMillis() + 3000) % 60000 < 6000) Phone.pause(100);
        // The wait above skips from 3 s before to 3 s after each minute: at 58.5 s, (58500 + 3000)
        // % 60000 = 1500 < 6000. The next full minute is then at least 3 s away; at 125000 ms it
        // is 120000 + 60000 = 180000.
        long minute = System.currentTimeMillis() / 60000 * 60000 + 60000;
        List timers = addTimer(minute - System.currentTimeMillis());
        Phone.show(main);
        Phone.press("Photo");
        PhotoListScreen photoList = (PhotoListScreen) Phone.current();
        int photos = photoList.size();
        // A new screen reloads the stored timer with a scheduler on the photo list; the timer is
        // then deleted from the first list, and a photo is still expected.
        new TimerListScreen(null, main, "DorlaNo_timer", false).setScheduler(new TimerScheduler(photoList, photoList));
        Phone.show(timers);
        Phone.press("Delete");

        while (photoList.size() == photos && System.currentTimeMillis() < minute + 2500) Phone.pause(50);
        // The loop above waits for a new photo or until 2.5 s past the minute; exactly one more
        // photo must exist.
        assertEquals(photos + 1, photoList.size());
    }

    @Test
    public void timerTakesPhotoThatOpensAsImage() throws Exception {
        int photos = records("DorlaNo_photo");
        addTimer(1500);
        Phone.show(main);
        Phone.press("Photo");
        List photoList = (List) Phone.current();
        // Polls up to 100 × 50 ms = 5 s for the photo from the timer set 1.5 s ahead.
        for (int i = 0; i < 100 && photoList.size() == photos; i++) Phone.pause(50);
        assertEquals(photos + 1, photoList.size());
        assertEquals(photos + 1, records("DorlaNo_photo"));

        // The new photo is appended last, so its index equals the old count.
        Phone.select(photoList, photos);
        Form photo = (Form) Phone.current();
        assertTrue(((ImageItem) photo.get(0)).getImage().getWidth() > 0);
        Phone.press("Back");
        assertEquals(photoList, Phone.current());

        Phone.show(main);
        Phone.press("Timer");
        Phone.press("Delete All");
    }
}
