/*
 * IMPLICIT List with the same Back behaviour as BaseForm, and showList makes it current. Because
 * the list is its own CommandListener, picking an item arrives in commandAction as
 * List.SELECT_COMMAND, which subclasses such as PhotoListScreen handle after calling super.
 */
package activation;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class BaseList extends List implements CommandListener {
    private Command backCommand = new Command("Back", Command.BACK, 1);

    private Display display;
    private Displayable parent;

    public BaseList(Display display, Displayable parent) {
        super("", List.IMPLICIT);
        this.display = display;
        this.parent = parent;
        addCommand(backCommand);
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable s) {
        if (c == backCommand) display.setCurrent(parent);
    }

    public void showList() {
        display.setCurrent(this);
    }
}
