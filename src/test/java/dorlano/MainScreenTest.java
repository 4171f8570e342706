/*
 * Checks the main screen's start text, the help form with its Back, and that wrong keys are
 * refused and nothing is activated, all through Phone on the shared MainScreen.
 */
package dorlano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import activation.ActivationScreen;
import activation.ActivationStore;

public class MainScreenTest {
    private static Form main;

    @BeforeClass
    public static void startDorlaNo() {
        main = Phone.start();
    }

    @Test
    public void startShowsTrialTextAndPermissionNote() {
        String text = Phone.text(main);
        assertTrue(text, text.contains("Trial Version"));
        assertTrue(text, text.contains("Multimedia Recording"));
    }

    @Test
    public void helpShowsUsageAndBackReturns() throws Exception {
        Phone.show(main);
        Phone.press("Help");
        Form help = (Form) Phone.current();
        assertTrue(Phone.text(help).contains("select [Timer]"));
        Phone.press("Back");
        assertEquals(main, Phone.current());
    }

    @Test
    public void emptyOrWrongKeyIsInvalidAndStaysTrial() throws Exception {
        Phone.show(main);
        // Activate is on the main screen only while not activated, so this test needs the trial
        // state.
        Phone.press("Activate");
        ActivationScreen screen = (ActivationScreen) Phone.current();
        // Item 1 of the activation screen is taken as the key field.
        TextField key = (TextField) screen.get(1);
        String[] entries = {"", "1"};
        for (int i = 0; i < entries.length; i++) {
            key.setString(entries[i]);
            Phone.press("Activate");
            // Phone.text reads only StringItems, so the message must appear in one.
            assertTrue(Phone.text(screen).contains("Invalid Key"));
        }
        // A fresh store object over the same name shows that no key was saved.
        assertFalse(new ActivationStore("DorlaNo_key").isActivated());
        Phone.press("Back");
        assertEquals(main, Phone.current());
    }
}
