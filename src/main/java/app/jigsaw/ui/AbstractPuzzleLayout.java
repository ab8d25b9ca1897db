/*
 * Base for a puzzle layout that splits a rectangle into pieces bounded by cut lines. layout must
 * run first: it builds four border lines from the bounds and a root piece framed by them, and
 * leaves that root as the sole piece. updateLines and setPadding move lines and then recompute
 * piece vertices. getPiece sorts pieces with the comparator before each lookup.
 */
package app.jigsaw.ui;

import android.graphics.RectF;

import com.raldator.jigsawtwo.puzzle.PuzzleLayout;
import com.raldator.jigsawtwo.puzzle.slant.CrossoverPointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*父类*/
public abstract class AbstractPuzzleLayout implements PuzzleLayout {
    public List<CutLine> borderLines = new ArrayList<>(4);
    public List<SlantPiece> pieces = new ArrayList<>();
    public List<CutLine> lines = new ArrayList<>();

    public SlantPiece root;
    public RectF bounds;
    public Comparator<SlantPiece> comparator = new SlantPiece.PieceAreaComparator();
    public ArrayList<Step> steps = new ArrayList<>();

    @Override
    public void layout(RectF bounds) {
        lines.clear();
        pieces.clear();
        pieces.add(root);
        steps.clear();
        this.bounds = bounds;
        CrossoverPointF lt = new CrossoverPointF(bounds.left, bounds.top);
        CrossoverPointF rt = new CrossoverPointF(bounds.right, bounds.top);
        CrossoverPointF lb = new CrossoverPointF(bounds.left, bounds.bottom);
        CrossoverPointF rb = new CrossoverPointF(bounds.right, bounds.bottom);
        StraightCutLine l = new StraightCutLine(lt, lb, CutLine.Orientation.VERTICAL);
        StraightCutLine t = new StraightCutLine(lt, rt, CutLine.Orientation.HORIZONTAL);
        StraightCutLine r = new StraightCutLine(rt, rb, CutLine.Orientation.VERTICAL);
        StraightCutLine b = new StraightCutLine(lb, rb, CutLine.Orientation.HORIZONTAL);
        borderLines.clear();
        borderLines.add(l);
        borderLines.add(t);
        borderLines.add(r);
        borderLines.add(b);
        // The root piece is rebuilt on every layout call and bound to the four borders before its
        // vertices are computed.
        root = new SlantPiece();
        root.leftLine = l;
        root.topLine = t;
        root.rightLine = r;
        root.bottomLine = b;
        root.updateVertices();
        // Pieces finish holding only the new root.
        pieces.clear();
        pieces.add(root);
    }

    @Override
    public List<CutLine> getBorderLines() {
        return borderLines;
    }

    @Override
    public int getAreaCount() {
        return pieces.size();
    }

    @Override
    public List<CutLine> getCutLines() {
        return lines;
    }

    @Override
    public void updateLines() {
        for (int i = 0; i < lines.size(); i++) {
            CutLine cut = lines.get(i);
            // Each cut line gets the root's width and height, or 0 and 0 before a root exists;
            // piece vertices are recomputed only after every line has its size.
            cut.setSize(root == null ? 0 : root.getRight() - root.getLeft(), root == null ? 0 : root.getBottom() - root.getTop());
        }
        for (int i = 0; i < pieces.size(); i++) {
            pieces.get(i).updateVertices();
        }
    }

    @Override
    public void reset() {
        // Drops cut lines and steps and leaves the current root as the only piece; bounds and
        // border lines stay as they are.
        lines.clear();
        pieces.clear();
        pieces.add(root);
        steps.clear();
    }

    /**
     * For every line, narrows its prev and next links to lines of the same orientation, level and
     * group that overlap it along their axis. getPrev and getNext are read before they are
     * replaced, so both must be non-null on entry.
     */
    public final void linkLines() {
        int i, j;
        for (i = 0; i < lines.size(); i++) {
            CutLine target = lines.get(i);
            for (j = 0; j < lines.size(); j++) {
                CutLine line = lines.get(j);
                if (line.getOrientation() == target.getOrientation()
                        && line.getLevel() == target.getLevel()
                        && line.getGroup() == target.getGroup()) {
                    if (line.getOrientation() == CutLine.Orientation.HORIZONTAL) {
                        // A candidate becomes prev when it starts before the current prev's end
                        // and ends past the target's start. For example, a target spanning 100 to
                        // 200 whose prev ends at 150 takes a candidate spanning 120 to 180, since
                        // 120 < 150 and 180 > 100. Later matches replace earlier ones, so list
                        // order matters; vertical lines apply the same test on y.
                        if (line.getMinX() < target.getPrev().getMaxX()
                                && line.getMaxX() > target.getMinX()) {
                            target.setPrev(line);
                        }
                    } else {
                        if (line.getMinY() < target.getPrev().getMaxY()
                                && line.getMaxY() > target.getMinY()) {
                            target.setPrev(line);
                        }
                    }
                }
            }
            for (j = 0; j < lines.size(); j++) {
                CutLine line = lines.get(j);
                if (line.getOrientation() == target.getOrientation()
                        && line.getLevel() == target.getLevel()
                        && line.getGroup() == target.getGroup()) {
                    if (line.getOrientation() == CutLine.Orientation.HORIZONTAL) {
                        // Mirror test for next: the candidate ends past the current next's start
                        // and starts before the target's end.
                        if (line.getMaxX() > target.getNext().getMinX()
                                && line.getMinX() < target.getMaxX()) {
                            target.setNext(line);
                        }
                    } else {
                        if (line.getMaxY() > target.getNext().getMinY()
                                && line.getMinY() < target.getMaxY()) {
                            target.setNext(line);
                        }
                    }
                }
            }
        }
    }

    @Override
    public PuzzlePiece getPiece(int position) {
        // Sorting before each lookup makes position index the comparator order, not insertion
        // order; an out-of-range position throws IndexOutOfBoundsException.
        sortPieces();
        return pieces.get(position);
    }

    @Override
    public void setPadding(float padding) {
        for (PuzzlePiece piece : pieces) {
            piece.setPadding(padding);
        }
        // Only the left and right borders move inward here, on x and on both ends' y. With bounds
        // 0 to 100 and padding 5, the left border runs from (5,5) to (5,95). Needs layout first,
        // since bounds and root are read.
        root.leftLine.start.set(bounds.left + padding, bounds.top + padding);
        root.leftLine.end.set(bounds.left + padding, bounds.bottom - padding);
        root.rightLine.start.set(bounds.right - padding, bounds.top + padding);
        root.rightLine.end.set(bounds.right - padding, bounds.bottom - padding);
        root.updateVertices();
        updateLines();
    }

    @Override
    public void sortPieces() {
        Collections.sort(pieces, comparator);
    }

    @Override
    public void setPieceBorder(float border) {
        for (PuzzlePiece piece : pieces) {
            piece.setBorder(border);
        }
    }

    @Override
    public void setTheme(int theme) {
    }
}
