package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A text broken into lines that fit the screen, drawn a page at a time below a screen's title.
 */
public final class TextPanel {

    private static final int MARGIN = 8;
    private static final int LINE_GAP = 3;

    private MainCanvas canvas;
    private BitmapFont font;
    private String text;
    private String lines[];
    private int firstLine = 0;

    public TextPanel(MainCanvas canvas, BitmapFont font, String text) {
        this.canvas = canvas;
        this.font = font;
        this.text = text;
    }

    /**
     * Words are kept whole unless one alone is wider than the screen; "\n" starts a new line.
     */
    public String[] wrap() {
        int perLine = (canvas.getWidth() - 2 * MARGIN) / font.charWidth;
        Vector result = new Vector();
        Vector paragraphs = split(text, "\n");
        for (int p = 0; p < paragraphs.size(); p++) {
            String paragraph = (String) paragraphs.elementAt(p);
            StringBuffer line = new StringBuffer();
            int pos = 0;
            while (pos < paragraph.length()) {
                int space = paragraph.indexOf(' ', pos);
                String word = paragraph.substring(pos, space < 0 ? paragraph.length() : space);
                pos = space < 0 ? paragraph.length() : space + 1;
                while (word.length() > perLine) {
                    if (line.length() > 0) {
                        result.addElement(line.toString());
                        line.setLength(0);
                    }
                    result.addElement(word.substring(0, perLine));
                    word = word.substring(perLine);
                }
                if (line.length() > 0 && line.length() + 1 + word.length() > perLine) {
                    result.addElement(line.toString());
                    line.setLength(0);
                }
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
            }
            result.addElement(line.toString());
        }
        String wrapped[] = new String[result.size()];
        result.copyInto(wrapped);
        return wrapped;
    }

    /** The pieces of text between the separators, empty ones included. */
    static Vector split(String text, String separator) {
        Vector pieces = new Vector();
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf(separator, start);
            if (end < 0) {
                end = text.length();
            }
            pieces.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        return pieces;
    }

    private int top() {
        // Below the title, which the canvas draws at about two sevenths of the height.
        return canvas.getHeight() * 2 / 7 + 12 + font.lineHeight + 2 * LINE_GAP;
    }

    /** The lines that fit between the title and the soft-key row. */
    private int linesPerPage() {
        int bottom = canvas.getHeight() - 2 * font.lineHeight;
        return Math.max(1, (bottom - top()) / (font.lineHeight + LINE_GAP));
    }

    public void draw(Graphics g) {
        if (lines == null) {
            lines = wrap();
        }
        int y = top();
        int last = Math.min(lines.length, firstLine + linesPerPage());
        for (int i = firstLine; i < last; i++) {
            font.draw(g, lines[i], MARGIN, y);
            y += font.lineHeight + LINE_GAP;
        }
    }

    public void pageUp() {
        firstLine = Math.max(0, firstLine - linesPerPage());
    }

    public void pageDown() {
        if (lines == null) {
            lines = wrap();
        }
        if (firstLine + linesPerPage() < lines.length) {
            firstLine += linesPerPage();
        }
    }
}
