/*
 * Drives the game's main menu on the headless phone: keys move a highlight that the canvas holds
 * in screenState as rows 0 to 6, and FIRE opens a row's screen, whose state number the tests
 * check. Every test shares one canvas that is reached once before the class runs, so each test
 * first moves to the row it needs with toRow instead of assuming where the last test left off. The
 * tests cover name entry and its record store, the local score list, the music toggle, and
 * TextPanel's wrapping and paging, which are checked by comparing rendered pixels.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {

    private static MainCanvas canvas;

    @BeforeClass
    public static void start() {
        canvas = Phone.toMenu();
    }

    /**
     * DOWN only steps through rows while the canvas shows the menu, so the canvas must be on it or
     * this loop never ends; wrapping from 6 to 0 makes any row reachable.
     */
    private static void toRow(int row) {
        while (canvas.screenState != row) {
            Phone.key(Phone.DOWN);
        }
    }

    @Test
    public void highlightMovesAndWrapsBothWays() {
        toRow(0);
        Phone.key(Phone.UP);
        assertEquals(6, canvas.screenState);
        Phone.key(Phone.DOWN);
        assertEquals(0, canvas.screenState);
        // LEFT and RIGHT step and wrap like UP and DOWN, and the digit key 8 steps down one row,
        // here from 1 to 2.
        Phone.key(Phone.LEFT);
        assertEquals(6, canvas.screenState);
        Phone.key(Phone.RIGHT);
        assertEquals(0, canvas.screenState);
        Phone.key(Phone.RIGHT);
        assertEquals(1, canvas.screenState);
        Phone.key('8');
        assertEquals(2, canvas.screenState);
    }

    private static NameInputBox openNameBox() {
        Phone.key(Phone.FIRE);
        // The text box is shown through the event queue, so the helper polls until it is current
        // before the cast.
        Phone.waitFor("the text box", () -> Phone.current() instanceof NameInputBox);
        return (NameInputBox) Phone.current();
    }

    @Test
    public void nameEntryStoresTwoOrMoreCharactersAndSurvivesARestart() throws Exception {
        // Removing the name store makes the test start with no saved name; a store that is already
        // missing is the expected case, and the exception is dropped.
        try {
            RecordStore.deleteRecordStore(NameStore.NAME_STORE);
        } catch (RecordStoreNotFoundException e) {
        }
        toRow(0);
        Phone.key(Phone.FIRE);
        assertEquals(113, canvas.screenState);
        assertNull(canvas.playerName);

        NameInputBox box = openNameBox();
        // A one-letter name is refused with an alert, and nothing reaches the store.
        box.setString("A");
        Phone.access().commandAction(box.okCommand, box);
        Phone.waitFor("the alert", () -> Phone.current() instanceof Alert);
        assertEquals("Please enter name", ((Alert) Phone.current()).getString());
        assertNull(NameStore.loadPlayerName());

        // The alert has replaced the canvas, so the canvas is shown again by hand before the next
        // attempt.
        GMIDlet.display.setCurrent(canvas);
        box = openNameBox();
        Phone.access().commandAction(box.cancelCommand, box);
        Phone.waitFor("the canvas", () -> Phone.current() == canvas);
        assertNull(canvas.playerName);

        box = openNameBox();
        box.setString("Al");
        Phone.access().commandAction(box.okCommand, box);
        Phone.waitFor("the canvas", () -> Phone.current() == canvas);
        assertEquals("Al", canvas.playerName);
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(0, canvas.screenState);

        // the stored name comes back after the game is left and chosen again from the shell
        toRow(6);
        // Row 6 leaves the game for the shell's list, and toMenu picks the game again, which gives
        // a new canvas whose name must come back from the record store.
        Phone.key(Phone.FIRE);
        Phone.waitFor("the shell's list", () -> Phone.current() instanceof List);
        canvas = Phone.toMenu();
        Phone.key(Phone.FIRE);
        assertEquals(113, canvas.screenState);
        assertEquals("Al", canvas.playerName);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.UP);
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(0, canvas.screenState);
    }

    @Test
    public void scorePromptKeepsTheLatestFiveAndThenOnlyBetterScores() {
        new NameStore().save("Bea");
        // the prompt draws the text panel that a text screen leaves behind
        toRow(5);
        // Two FIREs open row 5's text screen (state 24) and close it again, which leaves its text
        // panel on the canvas for the prompt to draw.
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        String[] scores = {"300", "100", "500", "200", "400"};
        for (int i = 0; i < scores.length; i++) {
            canvas.score = Integer.parseInt(scores[i]);
            // State 27 is set by hand to put the canvas on the score prompt, and SOFT_RIGHT there
            // saves the score and returns to menu row 0.
            canvas.screenState = 27;
            Phone.key(Phone.SOFT_RIGHT);
            assertEquals(0, canvas.screenState);
        }
        String[][] rows = new NameStore().loadScores();
        assertEquals(5, rows.length);
        // Rows stay in the order they were saved, oldest first, so the fifth score, 400, is the
        // last row.
        assertEquals("Bea", rows[4][0]);
        assertEquals("400", rows[4][1]);

        // a sixth score only goes in when it beats the oldest row, which it replaces
        canvas.score = 250;
        canvas.screenState = 27;
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(5, new NameStore().loadScores().length);
        canvas.score = 350;
        canvas.screenState = 27;
        Phone.key(Phone.SOFT_RIGHT);
        rows = new NameStore().loadScores();
        assertEquals(5, rows.length);
        // 250 did not beat the oldest score, 300, and was dropped; 350 did, so 300 went, 100
        // became the oldest row, and 350 was added last.
        assertEquals("100", rows[0][1]);
        assertEquals("350", rows[4][1]);
    }

    @Test
    public void soundRowTogglesMusic() {
        toRow(2);
        // The setting is read rather than assumed, because earlier tests share the same canvas.
        boolean before = canvas.musicEnabled;
        Phone.key(Phone.FIRE);
        assertEquals(!before, canvas.musicEnabled);
        Phone.key(Phone.FIRE);
        assertEquals(before, canvas.musicEnabled);
    }

    @Test
    public void textScreensOpenAndGoBackWithFire() {
        toRow(1);
        Phone.key(Phone.FIRE);
        // Row 1 opens state 23; DOWN and UP page inside the text screen without leaving it, and
        // FIRE returns to the row that opened it.
        assertEquals(23, canvas.screenState);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        assertEquals(1, canvas.screenState);
        toRow(5);
        Phone.key(Phone.FIRE);
        assertEquals(24, canvas.screenState);
        Phone.key(Phone.FIRE);
        assertEquals(5, canvas.screenState);
        toRow(3);
        Phone.key(Phone.FIRE);
        assertEquals(22, canvas.screenState);
        Phone.key(Phone.FIRE);
        assertEquals(3, canvas.screenState);
    }

    /**
     * Draws the panel into an off-screen image of the canvas's size and returns its pixels, so
     * that two pages can be compared by value.
     */
    private static int[] render(TextPanel panel) {
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        Graphics g = image.getGraphics();
        panel.draw(g);
        int[] pixels = new int[canvas.getWidth() * canvas.getHeight()];
        image.getRGB(pixels, 0, canvas.getWidth(), 0, 0, canvas.getWidth(), canvas.getHeight());
        return pixels;
    }

    @Test
    public void wrapKeepsWordsWholeAndBreaksAtNewlines() {
        // Twelve ten-letter words follow each other, then a newline and "end". Every line but the
        // last must hold only whole copies of the word, which proves no word was split, and "end"
        // must stand alone on its own line.
        String word = "abcdefghij";
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 12; i++) {
            text.append(word).append(' ');
        }
        text.append("\nend");
        String[] lines = new TextPanel(canvas, canvas.menuText, text.toString()).wrap();
        int perLine = 0;
        for (int i = 0; i < lines.length; i++) {
            perLine = Math.max(perLine, lines[i].length());
            // Each line is measured in pixels against the full canvas width, not against the
            // margin-reduced width that wrap uses.
            assertTrue(BitmapFont.textWidth(lines[i]) <= canvas.getWidth());
        }
        for (int i = 0; i < lines.length - 1; i++) {
            String[] words = lines[i].trim().split(" ");
            for (int j = 0; j < words.length; j++) {
                assertEquals(word, words[j]);
            }
        }
        assertEquals("end", lines[lines.length - 1]);
        assertTrue(lines.length >= 3);
    }

    @Test
    public void pagingStopsAtTheFirstAndTheLastPage() {
        // Forty short lines, separated by newlines, are more than one page can show.
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 40; i++) {
            text.append("line ").append(i).append('\n');
        }
        TextPanel panel = new TextPanel(canvas, canvas.redText, text.toString());
        int[] first = render(panel);
        panel.pageUp();
        // On the first page, pageUp clamps firstLine at 0, so the picture does not change.
        assertArrayEquals(first, render(panel));
        int[] previous = first;
        int pages = 0;
        // Pages down until a pageDown leaves the picture unchanged, counting the steps that did
        // change it; pageDown stops once the next page would start past the last line.
        while (true) {
            panel.pageDown();
            int[] now = render(panel);
            if (java.util.Arrays.equals(previous, now)) {
                break;
            }
            previous = now;
            pages++;
        }
        assertTrue(pages >= 2);
        // the last page still holds lines
        assertFalse(java.util.Arrays.equals(render(new TextPanel(canvas, canvas.redText, "")), previous));
        for (int i = 0; i < pages; i++) {
            panel.pageUp();
        }
        assertArrayEquals(first, render(panel));
    }
}
