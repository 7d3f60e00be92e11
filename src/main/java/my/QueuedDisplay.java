package my;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import calrarel.FakeDisplay;

/**
 * A setCurrent call that FakeDisplay queued while its MIDlet was not in front: an alert and the
 * screen after it, a screen, or an item. apply replays it.
 */
public final class QueuedDisplay {

    /** The alert, or the screen of a plain setCurrent. */
    public Displayable primaryDisplayable;
    /** The screen shown after the alert. */
    public Displayable secondaryDisplayable;
    private FakeDisplay display;
    private Item item;

    public QueuedDisplay(FakeDisplay display, Alert alert, Displayable nextDisplayable) {
        this.display = display;
        primaryDisplayable = alert;
        secondaryDisplayable = nextDisplayable;
    }

    public QueuedDisplay(FakeDisplay display, Displayable displayable) {
        this.display = display;
        primaryDisplayable = displayable;
    }

    public QueuedDisplay(FakeDisplay display, Item item) {
        this.display = display;
        this.item = item;
    }

    public void apply() {
        if (item != null) {
            FakeDisplay.setCurrentItemFor(display, item);
        } else if (secondaryDisplayable != null) {
            FakeDisplay.setCurrentAlertFor(display, (Alert) primaryDisplayable, secondaryDisplayable);
        } else {
            FakeDisplay.setCurrentFor(display, primaryDisplayable);
        }
    }
}
