/*
 * Static helpers with no shared state: nearest-neighbour image resizing, percentage scaling of
 * integers, and greedy word wrapping against a font's measured width.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * <p>Scales the pictures of every screen and lays out text.</p>
 */
public final class ImageScaler {

    private ImageScaler() {
    }

    // Returns the image scaled to width x height, keeping its transparency.
    public static Image scale(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourceRgb = new int[sourceWidth * sourceHeight];
        source.getRGB(sourceRgb, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] rgb = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Integer division maps each target row to a source row. For example, shrinking 10
            // rows to 5 gives target row 3 source row 30/5 = 6.
            int sourceRow = (y * sourceHeight / height) * sourceWidth;
            for (int x = 0; x < width; x++) {
                rgb[y * width + x] = sourceRgb[sourceRow + x * sourceWidth / width];
            }
        }
        // Passing true keeps the alpha channel copied from getRGB.
        return Image.createRGBImage(rgb, width, height, true);
    }

    // Returns that percentage of value.
    public static int percent(int value, double percent) {
        // The cast truncates toward zero, so percent(7, 50) gives 3.
        return (int) (value * percent / 100);
    }

    // Breaks the text into lines that fit the width.
    public static String[] wrapText(String text, Font font, int width) {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        int wordStart = 0;
        while (wordStart < text.length()) {
            // Splitting is on single spaces, so two spaces in a row give an empty word and an
            // extra space.
            int wordEnd = text.indexOf(' ', wordStart);
            if (wordEnd == -1) {
                wordEnd = text.length();
            }
            String word = text.substring(wordStart, wordEnd);
            // A word wider than the width is still placed alone, because breaking needs a
            // non-empty line.
            if (line.length() > 0 && font.stringWidth(line.toString() + " " + word) > width) {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(word);
            wordStart = wordEnd + 1;
        }
        // Empty text returns an empty array.
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
