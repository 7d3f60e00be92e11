package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import calrarel.CalraRel;

/**
 * Test helper: the shell in MicroEmulator's headless phone, one per test JVM, driven by keys and
 * commands as a player drives it.
 */
final class Phone {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    interface Condition {
        boolean holds();
    }

    static synchronized void start() {
        if (CalraRel.ref == null) {
            Headless.main(new String[]{"--appclassloader", "system", "calrarel.CalraRel"});
            waitFor("the shell's list", () -> current() instanceof List);
        }
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(CalraRel.ref).getDisplayAccess();
    }

    static Displayable current() {
        return CalraRel.ref == null ? null : Display.getDisplay(CalraRel.ref).getCurrent();
    }

    /** Presses and releases a key, and waits until the phone has handled both. */
    static void key(int code) {
        access().keyPressed(code);
        access().keyReleased(code);
        settle();
    }

    /** Waits until the phone's event queue has handled what was queued before. */
    static void settle() {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(CalraRel.ref).callSerially(done::countDown);
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Chooses the game in the shell's list. */
    static void chooseGame() {
        waitFor("the shell's list", () -> current() instanceof List);
        access().commandAction(List.SELECT_COMMAND, current());
    }

    /** From the shell's list through loading, logo and splash to the main menu. */
    static MainCanvas toMenu() {
        start();
        chooseGame();
        waitFor("the splash", () -> GMIDlet.gameCanvas != null && GMIDlet.gameCanvas.screenState == 99);
        MainCanvas canvas = GMIDlet.gameCanvas;
        pause(2500);
        // a late transition timer of the loading screen may show the logo and splash again
        waitFor("the menu", () -> {
            key(FIRE);
            return canvas.screenState == 0;
        });
        return canvas;
    }

    /** From the menu: START GAME, a name entered, Submit, and the table dealt. */
    static PokerGame startTable(MainCanvas canvas, String name) {
        key(FIRE);
        key(FIRE);
        waitFor("the text box", () -> current() instanceof NameInputBox);
        NameInputBox box = (NameInputBox) current();
        box.setString(name);
        access().commandAction(box.okCommand, box);
        waitFor("the canvas", () -> current() == canvas);
        key(DOWN);
        key(FIRE);
        waitFor("the table", () -> canvas.screenState == 10 && canvas.table != null);
        return canvas.table;
    }

    static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pause(20);
        }
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
