/*
 * Checks an AbstractPuzzleLayout with no behaviour of its own. Laying out a rectangle gives four
 * border lines (left, top, right, bottom), one root piece and no cut lines. Padding moves the
 * root's sides inward, and because the border lines share corner points, the neighbouring lines'
 * ends move with them. A second test shows that getPiece does not follow insertion order: a
 * smaller slanted piece added after the root comes back first.
 */
package app.jigsaw.ui;

import android.graphics.RectF;

import com.raldator.jigsawtwo.puzzle.slant.CrossoverPointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PuzzleFrameTest {

    /**
     * Compares the four sides with a 0.001 tolerance, since the edges come from float arithmetic.
     */
    private static void assertBox(SlantPiece piece, float left, float top, float right, float bottom) {
        assertEquals(left, piece.getLeft(), 0.001f);
        assertEquals(top, piece.getTop(), 0.001f);
        assertEquals(right, piece.getRight(), 0.001f);
        assertEquals(bottom, piece.getBottom(), 0.001f);
    }

    @Test
    public void frameOnTwoBoundsWithPadding() {
        AbstractPuzzleLayout layout = new AbstractPuzzleLayout() {};
        layout.layout(new RectF(0, 0, 100, 200));
        List<CutLine> border = layout.getBorderLines();
        assertEquals(4, border.size());
        assertEquals(CutLine.Orientation.VERTICAL, border.get(0).getOrientation());
        assertEquals(0f, border.get(0).getMaxX(), 0f);
        assertEquals(0f, border.get(1).getMaxY(), 0f);
        assertEquals(100f, border.get(2).getMinX(), 0f);
        assertEquals(200f, border.get(3).getMinY(), 0f);
        // The left and top lines hold the same corner object, which is why padding the sides also
        // changes the top line's ends.
        assertSame(border.get(0).start, border.get(1).start);
        assertEquals(1, layout.getAreaCount());
        assertTrue(layout.getCutLines().isEmpty());
        assertBox(layout.root, 0, 0, 100, 200);

        // Padding 10 on the 100 by 200 frame moves every side inward by 10, giving 10, 10, 90,
        // 190.
        layout.setPadding(10);
        assertBox(layout.root, 10, 10, 90, 190);
        // The corners are shared, so the top and bottom lines shrink with the moved sides.
        assertEquals(10f, border.get(1).getMinX(), 0f);
        assertEquals(90f, border.get(3).getMaxX(), 0f);
        assertEquals(10f, layout.root.padding, 0f);

        // Laying out again on a new rectangle still gives a single area whose box matches that
        // rectangle.
        layout.layout(new RectF(20, 30, 320, 130));
        assertEquals(1, layout.getAreaCount());
        assertBox((SlantPiece) layout.getPiece(0), 20, 30, 320, 130);
        layout.setPieceBorder(3);
        // After reset the layout still has one area, and the root keeps the border of 3 set just
        // before.
        layout.reset();
        assertEquals(1, layout.getAreaCount());
        assertEquals(3f, layout.root.border, 0f);
    }

    @Test
    public void piecesSortByArea() {
        AbstractPuzzleLayout layout = new AbstractPuzzleLayout() {};
        layout.layout(new RectF(0, 0, 100, 100));
        // A piece whose left side runs from (0, -10) to (40, 190): a trapezoid smaller than the root.
        SlantPiece slanted = new SlantPiece();
        // This line runs from x 2 at y 0 to x 22 at y 100, so the piece's width shrinks from 98 to
        // 78 and its area (about 8800) is below the root's 10000.
        slanted.leftLine = new StraightCutLine(new CrossoverPointF(0, -10), new CrossoverPointF(40, 190), CutLine.Orientation.VERTICAL);
        slanted.topLine = layout.root.topLine;
        slanted.rightLine = layout.root.rightLine;
        slanted.bottomLine = layout.root.bottomLine;
        // Recomputes the piece's corners from its four lines, so it must come after all four are
        // assigned.
        slanted.updateVertices();

        layout.pieces.add(slanted);
        assertSame(slanted, layout.getPiece(0));
        assertSame(layout.root, layout.getPiece(1));
    }
}
