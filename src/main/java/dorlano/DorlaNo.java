/*
 * MIDlet entry point that builds the whole UI once, in its constructor, and displays it from
 * startApp. The constructor first sets the exit command, the MIDlet reference and the permission
 * texts. It then opens the activation store, picks the header text from its activation state and
 * passes everything to MainScreen. startApp later shows that screen together with the chosen
 * texts. The alternate setup method sets the same fields with different permission wording and
 * leaves the command and MIDlet reference null.
 */
package dorlano;

import activation.ActivationStore;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class DorlaNo extends MIDlet {

    private Command exitCommand;
    private MIDlet midlet;
    private MainScreen mainScreen;
    
    private String usageText;
    private String permissionNote;

    private String screenText;
    
    
    public DorlaNo() {
        // Must run before MainScreen is built, because exitCommand, midlet and usageText are
        // passed to it.
        setupParameters();
        
        // setup the UI
        ActivationStore keyStore = new ActivationStore("DorlaNo_key");
        // The activation state is read only here, so activating during a session keeps the trial
        // text until the MIDlet is created again.
        if (keyStore.isActivated()) screenText = aboutText();
        else screenText = trialText();
        // The two store names returned below name the record stores that MainScreen receives for
        // timers and photos. The activation store uses a separate name of its own.
        mainScreen = new MainScreen(Display.getDisplay(this), midlet, exitCommand, highlightColors(),
                timerLayoutFlags(), timerGaugeLayout(), screenText, usageText, timerStoreName(), photoStoreName(),
                keyStore);
    }

    public void startApp() {
        // Each call to startApp, including a resume after a pause, shows the screen again with the
        // texts fixed at construction.
        mainScreen.showScreen(null);
        mainScreen.showTexts(screenText, permissionNote);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    private void  setupParameters() {
        // setup common menu command
        exitCommand = new Command("Exit", Command.SCREEN, 3);
        midlet = this;

        usageText = askOnceUsage();
        permissionNote = askOnceNote();
    }

    private void  setupAskFirstTimeParameters() {
        // un-setup common menu command
        exitCommand = null;
        midlet = null;
        
        usageText = askFirstTimeUsage();
        permissionNote = askFirstTimeNote();
    }

    private String askFirstTimeNote() {
        return "Please ensure that your phone's settings for Multimedia authorisation access is set to \'Ask first time\'.\n\nMore infomation can be found in the Help section.";       
    }

    private String askFirstTimeUsage() {
        return "To set the Camera Timer to capture photo at specific time, select [Timer].\n\nTo view the list of photos capture by the camera, select [Photo].\n\nNote: Ensure that the phone's authorisation setting for multimedia access is set to \'Ask first time\'.\n\nTo change the authorisation, go to the phone\'s main Menu and select [Manager]. Scroll to [DorlaNo] in App Manager list and select [Settings]. Choose \'Ask first time\' in the Multimedia choice list";
    }

    private String askOnceNote() {
        return "Please ensure that the permission for Multimedia Recording of this application is set to \'Ask Once\'.\n\nMore infomation can be found in the Help section.";       
    }

    private String askOnceUsage() {
        return "To set the Camera Timer to capture photo at specific time, select [Timer].\n\nTo view the list of photos capture by the camera, select [Photo].\n\nNote: Ensure that the permission for Multimedia Recording of this application is set to \'Ask Once\'.\n\nTo change the permission, exit this application, go to <File Manager> to locate <DorlaNo>. Select [More] --> [Permission] and choose \'Ask Once\'";
    }

    private String aboutText() {
        return "DorlaNo\nVersion 1.2\nby Acmesoft\nwww.acmesoft.example\n\nFor comment or suggestion, feel free to email\ndeveloper@acmesoft.example";
    }

    private String trialText() {
        return "DorlaNo\nTrial Version\nby Acmesoft\nwww.acmesoft.example\n\nThank you for trying out our software. The full version enables setting of multiple timers.\n\nTo activate this software to a full version:\n(1) Select [Activate] to get the activation code\n(2) Visit www.acmesoft.example to purchase the activation key.\n\nFor comment or suggestion, feel free to email\ndeveloper@acmesoft.example";
    }

    /**
     * The arrays returned here go to MainScreen as they are. Nothing in this class reads them.
     */
    private int[][] highlightColors() {
        return new int[][] { {255,0,0} };
    }

    private int[] timerLayoutFlags() {
        return new int[] {1, 1, 0, 4};
    }

    private int[] timerGaugeLayout() {
        return new int[] {4};
    }

    private String timerStoreName() {
        return "DorlaNo_timer";
    }

    private String photoStoreName() {
        return "DorlaNo_photo";
    }
}
