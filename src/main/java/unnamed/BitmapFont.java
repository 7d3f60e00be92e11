package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text from a strip of fixed-size glyph cells. The strip holds the printable ASCII
 * characters from space to '~' in order, one cell each, left to right.
 */
public final class BitmapFont {

    /** Every font strip of the game uses cells this wide. */
    private static final int CELL_WIDTH = 6;

    public int charWidth;
    public int lineHeight;
    private String charMap;
    private Image image;

    /**
     * A null charMap means the strip holds the printable ASCII characters in order.
     */
    public BitmapFont(int charWidth, int lineHeight, String charMap, Image image) {
        this.charWidth = charWidth;
        this.lineHeight = lineHeight;
        this.charMap = charMap;
        this.image = image;
    }

    public static int textWidth(String text) {
        return text.length() * CELL_WIDTH;
    }

    /**
     * Characters the strip does not hold are left blank. The clip is restored afterwards.
     */
    public void draw(Graphics g, String text, int x, int y) {
        int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int cell = charMap == null ? c - ' ' : charMap.indexOf(c);
            if (cell > 0 && cell < image.getWidth() / charWidth) {
                MainCanvas.drawImageClipped(g, image, x + i * charWidth, y, charWidth, lineHeight, cell * charWidth, 0);
                g.setClip(clipX, clipY, clipW, clipH);
            }
        }
    }
}
