/*
 * Form for picking a capture date and time while the live clock is shown. The Add command passes
 * the chosen Date to the owning TimerListScreen, which stores and schedules it, and then returns
 * to that list.
 */
package dorlano;

import activation.BaseForm;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

public class AddTimerScreen extends BaseForm {
    private StringItem currentTimeItem = new StringItem("Current Date & Time","");
    private DateField dateField = new DateField("Date & Time to Capture",DateField.DATE_TIME);

    private Command addTimerCommand = new Command("Add", Command.OK, 1);

    private TimerListScreen listScreen;

    public AddTimerScreen(Display display, TimerListScreen parent) {
        super(display, parent);
        listScreen = parent;
        append(currentTimeItem);
        append(dateField);
        addCommand(addTimerCommand);
    }

    public void commandAction(Command c, Displayable s) {
        super.commandAction(c, s);
        if (c == addTimerCommand) addTimer();
    }

    /**
     * Called every second by the list screen's clock thread. The leading newline puts the time on
     * its own line below the label.
     */
    public void showCurrentTime(String time) {
        currentTimeItem.setText("\n" + time);
    }

    private void addTimer() {
        listScreen.addTimer(dateField.getDate());
        listScreen.showList();
    }
}
