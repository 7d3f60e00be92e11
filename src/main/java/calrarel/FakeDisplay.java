/*
 * Stands in for the platform Display for each hosted midlet class, so several midlets share one
 * real Display. A screen change is shown at once when the calling midlet's class is the one
 * CalraRel reports as current. Otherwise it is queued as a QueuedDisplay entry and replayed by
 * flushPending once the midlet is current. The static realDisplay is shared by all instances and
 * must be set through setRealDisplay first, and most queries go straight to it.
 * rememberDisplayable keeps at most one screen per display, following CalraRel's remember options.
 */
package calrarel;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import my.QueuedDisplay;

public class FakeDisplay {

    /**
     * Keyed by midlet class, not instance, so a new instance of a class already seen gets the
     * earlier FakeDisplay, whose midlet field still refers to the first instance.
     */
    private static Hashtable displaysByMidlet = new Hashtable();
    private FakeMIDlet midlet;
    private static Display realDisplay;
    public static final Command cmdMINIMIZE = new Command("Minimize", Command.SCREEN, 1000);
    /**
     * True only while flushPending replays the queue; ensureActive then reports inactive, so
     * setCurrent calls made during replay are queued rather than shown.
     */
    private boolean flushing = false;
    /**
     * Calls made while inactive, kept in call order; emptied by flushPending or clearPending.
     */
    private Vector pendingCalls = new Vector();
    private Displayable currentDisplayable, rememberedDisplayable;

    public FakeDisplay(FakeMIDlet midlet) {
        this.midlet = midlet;
    }

    public static FakeDisplay getDisplay(FakeMIDlet midlet) {
        if (!displaysByMidlet.containsKey(midlet.getClass())) {
            displaysByMidlet.put(midlet.getClass(), new FakeDisplay(midlet));
        }
        return (FakeDisplay) displaysByMidlet.get(midlet.getClass());
    }

    /**
     * With interactive true, a call may switch CalraRel to this midlet when switchOnSetCurrent is
     * set. The check is made again after any switch, so the result is true only if this midlet's
     * class is current at that point.
     */
    private boolean ensureActive(boolean interactive) {
        if (flushing) {
            return false;
        }
        if ((CalraRel.ref.currentMIDlet7() != midlet.getClass()) && interactive) {
            if (CalraRel.currOptions.switchOnSetCurrent) {
                CalraRel.ref.setCurrentMidlet7(midlet);
            }
        }
        return ((CalraRel.ref.currentMIDlet7() == midlet.getClass()));
    }

    private void rememberDisplayable(Displayable d) {
        // forget a remembered screen whose type is no longer enabled
        if ((rememberedDisplayable instanceof Form && !CalraRel.currOptions.rememberScreenTypes[0]) || (rememberedDisplayable instanceof List && !CalraRel.currOptions.rememberScreenTypes[1]) || (rememberedDisplayable instanceof TextBox && !CalraRel.currOptions.rememberScreenTypes[2]) ) {
            rememberedDisplayable = null;
        }
        // Mode 0 never stores. Mode 1 stores a screen only if its type is enabled and nothing is
        // remembered or it is the same screen, so with Form A remembered, showing List B leaves A
        // in place. Mode 2 passes the check but never stores.
        if (d != null && CalraRel.currOptions.rememberMode != 0) {
            if (d == rememberedDisplayable || rememberedDisplayable == null || CalraRel.currOptions.rememberMode == 2) {
                if ((d instanceof Form && CalraRel.currOptions.rememberScreenTypes[0] ) || (d instanceof List && CalraRel.currOptions.rememberScreenTypes[1]) || (d instanceof TextBox && CalraRel.currOptions.rememberScreenTypes[2]))  {
                    if (CalraRel.currOptions.rememberMode == 1) {
                        rememberedDisplayable = d;
                    }
                }
            }
        }
        
    }

    private void showAlert(Alert a, Displayable d) {
        currentDisplayable = d;
        rememberDisplayable(currentDisplayable);
        realDisplay.setCurrent(a, d);
    }

    private void showDisplayable(Displayable d) {
        currentDisplayable = d;
        rememberDisplayable(currentDisplayable);
        realDisplay.setCurrent(d);
    }

    /**
     * setCurrentItem moves the real display to the screen holding the item, so the current screen
     * is read back from realDisplay after a 200 ms pause instead of being taken from the item; an
     * interrupt only shortens the pause.
     */
    private void showItem(Item item) {
        realDisplay.setCurrentItem(item);
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
        }
        currentDisplayable = realDisplay.getCurrent();
        rememberDisplayable(currentDisplayable);

    }

    public void setCurrent(Alert alert, Displayable nextDisplayable) {
        if (ensureActive(true)) {
            showAlert(alert, nextDisplayable);
        } else {
            pendingCalls.addElement(new QueuedDisplay(this, alert, nextDisplayable));
        }
    }

    /**
     * A null screen shows the CalraRel list while active. While inactive it is dropped, not queued.
     */
    public void setCurrent(Displayable displayable) {
        if (ensureActive(true)) {
            if (displayable != null) {
                showDisplayable(displayable);
            } else {
                CalraRel.ref.showList();
            }
        } else {
            if (displayable == null) {
                return;
            }
            pendingCalls.addElement(new QueuedDisplay(this, displayable));
        }
    }

    public void setCurrentItem(Item item) {
        if (ensureActive(true)) {
            showItem(item);
        } else {
            pendingCalls.addElement(new QueuedDisplay(this, item));
        }
    }

    /**
     * While calls are queued, reports the screen of the last queued call, preferring
     * primaryDisplayable over secondaryDisplayable, or null if that entry has neither. Only with
     * an empty queue does it return the screen last shown.
     */
    public Displayable getCurrent() {
        if (pendingCalls.size() > 0) {
            QueuedDisplay qd = (QueuedDisplay) pendingCalls.elementAt(pendingCalls.size() - 1); //find last entry
            if (qd.primaryDisplayable != null) {
                return qd.primaryDisplayable;
            }
            if (qd.secondaryDisplayable != null) {
                return qd.secondaryDisplayable;
            }
            return null;
        } else {
            return currentDisplayable;
        }
    }

    public void flushPending() {
        if (pendingCalls.size() > 0) {
            flushing = true;
            // The size is read again on each pass, so entries queued during replay are also
            // applied before the queue is cleared.
            for (int i = 0; i < pendingCalls.size(); i++) {
                QueuedDisplay qd = (QueuedDisplay) pendingCalls.elementAt(i);
                qd.apply();

            }
            flushing = false;
            pendingCalls.removeAllElements();
        } else if (currentDisplayable != null) {

            // With nothing queued, the last shown screen is put back on the real display.
            showDisplayable(currentDisplayable);

        }
    }

    public void callSerially(Runnable r) {
        realDisplay.callSerially(r);
    }

    /**
     * Identity equality. hashCode returns the shared real display's hash, so all instances share
     * one hash code, which stays consistent with this.
     */
    public boolean equals(Object obj) {
        return obj == this;
    }

    public boolean flashBacklight(int duration) {
        // Passes false, so a backlight request never switches midlets; while inactive it does
        // nothing and returns false.
        if (ensureActive(false)) {
            return realDisplay.flashBacklight(duration);
        } else {
            return false;
        }
    }

    public int getBestImageHeight(int imageType) {
        return realDisplay.getBestImageHeight(imageType);
    }

    public int getBestImageWidth(int imageType) {
        return realDisplay.getBestImageWidth(imageType);
    }

    public int getBorderStyle(boolean highlighted) {
        return realDisplay.getBorderStyle(highlighted);
    }

    public int getColor(int colorSpecifier) {
        return realDisplay.getColor(colorSpecifier);
    }

    public int hashCode() {
        return realDisplay.hashCode();
    }

    public boolean isColor() {
        return realDisplay.isColor();
    }

    public int numAlphaLevels() {
        return realDisplay.numAlphaLevels();
    }

    public int numColors() {
        return realDisplay.numColors();
    }

    public String toString() {
        return realDisplay.toString();
    }

    /**
     * Not gated by ensureActive, so a midlet that is not current can still vibrate.
     */
    public boolean vibrate(int duration) {
        return realDisplay.vibrate(duration);
    }

    /**
     * Every show and query method dereferences this field, so it must be set before any of them
     * runs.
     */
    public static void setRealDisplay(Display realDisplay) {
        FakeDisplay.realDisplay = realDisplay;
    }

    public FakeMIDlet getMidlet() {
        return midlet;
    }

    /**
     * Does nothing for a class with no display yet. Otherwise it drops queued calls and the
     * current screen, so a later flushPending with an empty queue has nothing to show again.
     */
    public static void clearPending(FakeMIDlet midlet) {
        if (!displaysByMidlet.containsKey(midlet.getClass())) {
            return;
        }
        FakeDisplay d = (FakeDisplay) displaysByMidlet.get(midlet.getClass());
        d.pendingCalls.removeAllElements();
        d.currentDisplayable = null;
    }

    /**
     * These static entry points skip ensureActive and the queue and show the screen directly,
     * still updating currentDisplayable and the remembered screen.
     */
    public static void setCurrentFor(FakeDisplay d, Displayable displayable) {
        d.showDisplayable(displayable);
    }

    public static void setCurrentAlertFor(FakeDisplay d, Alert a, Displayable nd) {
        d.showAlert(a, nd);
    }

    public static void setCurrentItemFor(FakeDisplay d, Item item) {
        d.showItem(item);

    }

}
