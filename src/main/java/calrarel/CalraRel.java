package calrarel;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import calrarel.misc.PublicKeys;

/**
 * The CalraRel shell: the real MIDlet that the phone starts. It shows a list of the MIDlets it
 * hosts, starts the chosen one through FakeMIDlet and FakeDisplay, and cleans and restores the
 * statics of the classes that reported themselves through classLoaded.
 */
public class CalraRel extends MIDlet implements CommandListener {

    /** The shell's options, read by FakeDisplay. */
    public static final class Options {
        /** An interactive setCurrent of a MIDlet behind the list brings that MIDlet in front. */
        public boolean switchOnSetCurrent = false;
        /** Form, List, TextBox: the screen types that FakeDisplay remembers. */
        public boolean rememberScreenTypes[] = new boolean[3];
        /** 0 remembers nothing, 1 the first screen, 2 any screen. */
        public int rememberMode = 0;
    }

    public static CalraRel ref;
    public static PrintStream out = System.out;
    public static Options currOptions = new Options();

    /** Names reported through classLoaded, in the order the classes were loaded. */
    private static Vector loadedClasses = new Vector();
    private static final String hostedNames[] = {"Texas Hold'em Poker"};

    private List list;
    private Command exitCommand;
    private FakeMIDlet hosted;
    private FakeMIDlet currentMidlet;
    /** True once the hosted MIDlet's statics were cleaned and wait to be restored. */
    private boolean cleaned = false;

    public CalraRel() {
        ref = this;
    }

    public static void classLoaded(String name) {
        if (!loadedClasses.contains(name)) {
            loadedClasses.addElement(name);
        }
    }

    public static InputStream getResourceAsStream(Class c, String name, String caller) {
        return c.getResourceAsStream(name);
    }

    public static Image createImage(String name, String caller) throws IOException {
        return Image.createImage(name);
    }

    /**
     * Takes the shell's own commands. FakeDisplay.cmdMINIMIZE puts the list in front.
     */
    public static boolean previewCommandAction(Displayable d, Command c, Displayable source) {
        if (c == FakeDisplay.cmdMINIMIZE) {
            ref.showList();
            return true;
        }
        return false;
    }

    public static void globalKeyPressed(PublicKeys canvas, int keyCode) {
        canvas.__keyPressed(keyCode);
    }

    public static void globalKeyReleased(PublicKeys canvas, int keyCode) {
        canvas.__keyReleased(keyCode);
    }

    public static void globalKeyRepeated(PublicKeys canvas, int keyCode) {
        canvas.__keyRepeated(keyCode);
    }

    /**
     * The class of the hosted MIDlet in front, or null while the list shows.
     */
    public Class currentMIDlet7() {
        return currentMidlet == null ? null : currentMidlet.getClass();
    }

    public void setCurrentMidlet7(FakeMIDlet midlet) {
        currentMidlet = midlet;
    }

    public void showList() {
        if (currentMidlet != null) {
            currentMidlet.pauseApp();
        }
        currentMidlet = null;
        Display.getDisplay(this).setCurrent(list);
    }

    protected void startApp() {
        FakeDisplay.setRealDisplay(Display.getDisplay(this));
        if (list == null) {
            list = new List("CalraRel", List.IMPLICIT, hostedNames, null);
            exitCommand = new Command("Exit", Command.EXIT, 1);
            list.addCommand(exitCommand);
            list.setCommandListener(this);
        }
        if (currentMidlet == null) {
            showList();
        } else {
            FakeDisplay.getDisplay(currentMidlet).flushPending();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (hosted != null) {
            hosted.destroyApp(true);
        }
    }

    public void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
            destroyApp(true);
            notifyDestroyed();
        } else if (c == List.SELECT_COMMAND) {
            launch();
        }
    }

    /**
     * Creates the hosted MIDlet if there is none, after restoring cleaned statics, puts it in
     * front, starts it and replays what its FakeDisplay queued.
     */
    private void launch() {
        if (hosted == null) {
            if (cleaned) {
                restoreStatics();
                cleaned = false;
            }
            hosted = new unnamed.GMIDlet();
        }
        setCurrentMidlet7(hosted);
        hosted.startApp();
        FakeDisplay.getDisplay(hosted).flushPending();
    }

    void midletDestroyed(FakeMIDlet midlet) {
        cleanStatics();
        cleaned = true;
        FakeDisplay.clearPending(midlet);
        if (midlet == hosted) {
            hosted = null;
        }
        currentMidlet = null;
        Display.getDisplay(this).setCurrent(list);
    }

    /**
     * Java ME has no reflection, so the reported names are dispatched by hand. Names of classes
     * outside the reach of this package (the package-private threads and the canvas's timer task)
     * have empty routines that only report the class again.
     */
    private static void cleanStatics() {
        for (int i = 0; i < loadedClasses.size(); i++) {
            String name = (String) loadedClasses.elementAt(i);
            if (name.equals("GMIDlet")) {
                // the game's music stops before the cleaning drops its player
                unnamed.GMIDlet.stopBackgroundMusic();
                unnamed.GMIDlet.staticSuperCleaningRoutine();
            } else if (name.equals("o")) {
                unnamed.MainCanvas.staticSuperCleaningRoutine();
            } else if (name.equals("p")) {
                unnamed.TableSeat.staticSuperCleaningRoutine();
            } else if (name.equals("k")) {
                unnamed.MenuStrings.staticSuperCleaningRoutine();
            } else if (name.equals("y")) {
                unnamed.NameInputBox.staticSuperCleaningRoutine();
            } else if (name.equals("j")) {
                unnamed.ScoreSubmitForm.staticSuperCleaningRoutine();
            }
        }
    }

    private static void restoreStatics() {
        for (int i = 0; i < loadedClasses.size(); i++) {
            String name = (String) loadedClasses.elementAt(i);
            if (name.equals("GMIDlet")) {
                unnamed.GMIDlet.staticClinitSuperClone();
            } else if (name.equals("o")) {
                unnamed.MainCanvas.staticClinitSuperClone();
            } else if (name.equals("p")) {
                unnamed.TableSeat.staticClinitSuperClone();
            } else if (name.equals("k")) {
                unnamed.MenuStrings.staticClinitSuperClone();
            } else if (name.equals("y")) {
                unnamed.NameInputBox.staticClinitSuperClone();
            } else if (name.equals("j")) {
                unnamed.ScoreSubmitForm.staticClinitSuperClone();
            }
        }
    }
}
