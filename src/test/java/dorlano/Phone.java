/*
 * Test driver shared by the test classes: start launches the app once per JVM, and the other
 * methods act on whichever Displayable is current. Commands are looked up and fired through
 * reflection on Displayable's getCommands and getCommandListener, and settle then waits on the
 * display, so a test reads the screen that resulted.
 */
package dorlano;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** DorlaNo started once in headless MicroEmulator, and a user's hand on its screens. */
class Phone {
    private static Display display;
    static MainScreen main;

    static MainScreen start() {
        if (display == null) {
            // Runs once; later calls reuse display and main, so all test classes share one app and
            // its record stores.
            Headless.main(new String[] {"--appclassloader", "system", "dorlano.DorlaNo"});
            display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
            // Waits up to 100 × 50 ms = 5 s for the first screen, which is cast to MainScreen.
            for (int i = 0; i < 100 && display.getCurrent() == null; i++) pause(50);
            main = (MainScreen) display.getCurrent();
        }
        return main;
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {}
    }

    /** Waits until the display has done what was asked of it before now. */
    static void settle() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after events already queued, so the latch drops once they are done;
        // after 5 s await gives up without failing.
        display.callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        done.await(5, TimeUnit.SECONDS);
    }

    static void show(Displayable d) throws InterruptedException {
        display.setCurrent(d);
        settle();
    }

    static Displayable current() {
        return display.getCurrent();
    }

    static void press(String label) throws Exception {
        Displayable d = current();
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector v = (Vector) commands.invoke(d);
        for (int i = 0; i < v.size(); i++) {
            Command c = (Command) v.elementAt(i);
            // Exact label match; the first command carrying it is fired.
            if (c.getLabel().equals(label)) {
                fire(c, d);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + d);
    }

    static void select(List list, int index) throws Exception {
        list.setSelectedIndex(index, true);
        // Selecting and then sending SELECT_COMMAND imitates picking an item in an IMPLICIT list.
        fire(List.SELECT_COMMAND, list);
    }

    private static void fire(Command c, Displayable d) throws Exception {
        // The listener runs on the test thread, then settle lets the display finish what the
        // command queued.
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        listener.setAccessible(true);
        ((CommandListener) listener.invoke(d)).commandAction(c, d);
        settle();
    }

    static String text(Form f) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < f.size(); i++) {
            Item item = f.get(i);
            // Only StringItems count, each followed by a newline.
            if (item instanceof StringItem) b.append(((StringItem) item).getText()).append('\n');
        }
        return b.toString();
    }
}
