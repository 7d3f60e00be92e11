/*
 * Shows a global scorecard whose lines are fetched over HTTP on a background thread. loop puts up
 * a wait message, repaints and starts run on a new thread. run reads the whole reply, splits it on
 * the midlet's separator with TextPanel.split and keeps the non-empty entries, then swaps in the
 * new list and repaints. paint draws the title, as many lines as fit above the bottom margin, and
 * a BACK label. Either soft key hands the display back to the game canvas.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The global scorecard: fetched from the score server on its own thread, its entries split on
 * the midlet's separator.
 */
public final class GameMenu extends Canvas implements Runnable {

    public GMIDlet midlet;
    /** Pixels left free at the bottom, for the soft-key label. */
    public int bottomMargin = 0;
    private Vector lines = new Vector();

    public GameMenu(GMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    public void loop() {
        lines.removeAllElements();
        lines.addElement("Please wait...");
        repaint();
        // run executes on its own thread, so paint keeps showing the wait message until the fetch
        // ends; each call to loop starts another thread.
        new Thread(this).start();
    }

    public void run() {
        Vector fetched = new Vector();
        try {
            HttpConnection c = (HttpConnection) Connector.open("http://scores.example/backend/scorecard.asp?game=" + midlet.gameName + "&series=" + midlet.seriesId);
            InputStream in = c.openInputStream();
            StringBuffer reply = new StringBuffer();
            int b;
            while ((b = in.read()) != -1) {
                // Each byte becomes one char, so the reply is read as single-byte text.
                reply.append((char) b);
            }
            in.close();
            // the entries stand between the midlet's separators
            Vector entries = TextPanel.split(reply.toString(), midlet.separator);
            for (int i = 0; i < entries.size(); i++) {
                if (((String) entries.elementAt(i)).length() > 0) {
                    fetched.addElement(entries.elementAt(i));
                }
            }
            c.close();
            // A reply that is empty or holds only separators shows "EMPTY" instead of a blank
            // list.
            if (fetched.size() == 0) {
                fetched.addElement("EMPTY");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Entries collected before the failure are dropped, so only the failure message shows.
            fetched.removeAllElements();
            fetched.addElement("Connection Failed");
        }
        // The list is replaced whole rather than edited, and paint copies the reference first, so
        // a paint sees either the old vector or the new one.
        lines = fetched;
        repaint();
    }

    protected void paint(Graphics g) {
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xFFFFFF);
        g.drawString("GLOBAL SCORECARD", getWidth() / 2, 4, Graphics.TOP | Graphics.HCENTER);
        int y = 8 + font.getHeight() * 2;
        Vector shown = lines;
        // A row is drawn only while its bottom stays above the margin plus one line kept for BACK:
        // with a height of 250, a margin of 10 and a font height of 12, y must stay below 216.
        for (int i = 0; i < shown.size() && y + font.getHeight() < getHeight() - bottomMargin - font.getHeight(); i++) {
            g.drawString((String) shown.elementAt(i), 6, y, Graphics.TOP | Graphics.LEFT);
            y += font.getHeight() + 2;
        }
        g.drawString("BACK", getWidth() - 4, getHeight() - bottomMargin, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /** Either soft key returns to the menu. */
    protected void keyPressed(int keyCode) {
        if (keyCode == -6 || keyCode == -7) {
            // State 4 is the global leaderboard row of the main menu.
            GMIDlet.gameCanvas.screenState = 4;
            GMIDlet.display.setCurrent(GMIDlet.gameCanvas);
        }
    }
}
