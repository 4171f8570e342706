/*
 * Form that shows the activation code held by an ActivationStore, takes a numeric key from the
 * user and reports whether the store accepted it. The Activate command goes through commandAction
 * to activate, which hands the entered number to the store and then reads isActivated back to
 * choose the status text.
 */
package activation;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class ActivationScreen extends BaseForm {
    private Command activateCommand;
    private ActivationStore keyStore;
    private StringItem statusItem;
    private TextField keyField;

    public ActivationScreen(Display display, Displayable parent, ActivationStore store) {
        super(display, parent);
        statusItem = new StringItem("", "");
        activateCommand = new Command("Activate", Command.SCREEN, 1);
        int key = store.getKey();
        append(new StringItem("Activation Code", String.valueOf(key)));
        keyField = new TextField("Activation Key", "", 20, TextField.NUMERIC);
        append(keyField);
        append(statusItem);
        addCommand(activateCommand);
        keyStore = store;
    }

    public void commandAction(Command c, Displayable s) {
        super.commandAction(c, s);
        if (c == activateCommand) activate();
    }

    /**
     * Empty input maps to -1. Digits beyond int range make Integer.parseInt throw
     * NumberFormatException.
     */
    private int readEnteredKey() {
        if (keyField.getString() == null || keyField.getString().length() == 0) return -1;
        else return Integer.parseInt(keyField.getString());
    }

    /**
     * The store decides whether the key is valid, and this screen only shows the result. A restart
     * is asked for because DorlaNo reads the activation state only once, when it is constructed.
     */
    private void activate() {
        keyStore.activate(readEnteredKey());
        if (keyStore.isActivated())
            statusItem.setText("Full Version activated, need to restart application");
        else statusItem.setText("Invalid Key");
    }

    public void showPrompt() {
        super.showPrompt();
        statusItem.setText("Enter the Activation Key to activate this software to a full version. Visit www.acmesoft.example to get the Activation Key.");
    }
}
