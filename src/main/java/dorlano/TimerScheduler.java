/*
 * Turns stored date fields or a Date into a java.util.Timer. If the time is still ahead, the Timer
 * runs a task once, which calls notifier.fire with the next id from idSource and the message from
 * messageSource. Both scheduling methods return a Timer even when nothing was scheduled, so
 * callers can keep and cancel one per entry.
 */
package dorlano;

import activation.AlarmNotifier;
import activation.IdCounter;
import activation.TimerMessageSource;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimerScheduler {
    AlarmNotifier notifier;
    TimerMessageSource messageSource;
    IdCounter idSource;

    public TimerScheduler(AlarmNotifier notifier, TimerMessageSource messageSource) {
        idSource = new IdCounter();
        this.notifier = notifier;
        this.messageSource = messageSource;
    }

    public Timer scheduleAt(int date, int month, int year, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DATE, date);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.YEAR, year);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are set to zero so the task fires at the start of the chosen
        // minute.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        Timer t = new Timer();
        if (c.after(Calendar.getInstance()))
            t.schedule(createTask(), c.getTime());
        return t;
    }

    public Timer scheduleDate(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);

        Timer t = new Timer();
        if (c.after(Calendar.getInstance()))
            t.schedule(createTask(), d);
        return t;
    }

    private TimerTask createTask() {
        return new TimerTask()  {
            public void run() {
                notifier.fire(idSource.nextId(), messageSource.getMessage());
            }
        };
    }
}
