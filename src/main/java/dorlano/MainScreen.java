/*
 * Home form: shows a status text and a note, and owns the timer list, photo list, help form and,
 * while the key store is not activated, the activation screen, each opened by its own command. The
 * constructor builds all of them up front and gives the timer list a TimerScheduler built on the
 * photo list. Every child screen gets this form as parent, so its Back returns here.
 */
package dorlano;

import activation.ActivationScreen;
import activation.ActivationStore;
import activation.BaseForm;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public class MainScreen extends Form implements CommandListener {
    private Command helpCommand = new Command("Help", Command.HELP, 2);
    private Command activateCommand = new Command("Activate", Command.SCREEN, 2);
    private Command timerCommand = new Command("Timer", Command.SCREEN, 1);
    private Command photoCommand = new Command("Photo", Command.SCREEN, 1);
    private Command exitCommand;

    private Display display;
    private MIDlet midlet;
    private BaseForm helpForm;
    private ActivationScreen activationScreen;
    private TimerListScreen timerList;
    private PhotoListScreen photoList;

    private StringItem screenItem;
    private StringItem noteItem = new StringItem("", "");

    // no screen here takes colours or layout values
    private int[][] highlightColors;
    private int[] timerLayoutFlags;
    private int[] timerGaugeLayout;

    public MainScreen(Display display, MIDlet midlet, Command exitCommand, int[][] highlightColors,
            int[] timerLayoutFlags, int[] timerGaugeLayout, String screenText, String usageText,
            String timerStoreName, String photoStoreName, ActivationStore keyStore) {
        super("DorlaNo");
        this.display = display;
        this.midlet = midlet;
        this.exitCommand = exitCommand;
        this.highlightColors = highlightColors;
        this.timerLayoutFlags = timerLayoutFlags;
        this.timerGaugeLayout = timerGaugeLayout;

        screenItem = new StringItem("", screenText);
        append(screenItem);
        append(noteItem);

        // The photo list is built first because the scheduler needs it; it implements both
        // AlarmNotifier and TimerMessageSource and is passed for both scheduler arguments.
        photoList = new PhotoListScreen(display, this, photoStoreName);
        timerList = new TimerListScreen(display, this, timerStoreName, keyStore.isActivated());
        timerList.setScheduler(new TimerScheduler(photoList, photoList));
        addCommand(timerCommand);
        addCommand(photoCommand);

        helpForm = new BaseForm(display, this);
        helpForm.append(usageText);
        addCommand(helpCommand);

        // The activation screen and its command exist only while the store is not activated;
        // commandAction only receives added commands, so its activateCommand branch never meets a
        // null activationScreen.
        if (!keyStore.isActivated()) {
            activationScreen = new ActivationScreen(display, this, keyStore);
            addCommand(activateCommand);
        }
        // A null exitCommand is left off, and the exit branch in commandAction then cannot match.
        if (exitCommand != null) addCommand(exitCommand);
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable s) {
        if (c == timerCommand) timerList.showList();
        else if (c == photoCommand) photoList.showList();
        else if (c == helpCommand) helpForm.showPrompt();
        else if (c == activateCommand) activationScreen.showPrompt();
        else if (c == exitCommand) midlet.notifyDestroyed();
    }

    public void showScreen(Alert alert) {
        // With an alert, MIDP shows it first and this form after it is dismissed or times out.
        if (alert == null) display.setCurrent(this);
        else display.setCurrent(alert, this);
    }

    public void showTexts(String screenText, String noteText) {
        screenItem.setText(screenText);
        // The leading newline puts the note on its own line under the screen text: a note of B is
        // stored as a newline followed by B.
        noteItem.setText("\n" + noteText);
    }
}
