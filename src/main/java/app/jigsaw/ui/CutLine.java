package app.jigsaw.ui;

import com.raldator.jigsawtwo.puzzle.slant.CrossoverPointF;

/**
 * A line of a collage frame from start to end. Lines of the same orientation, level and group
 * are chained through prev and next.
 */
public abstract class CutLine {

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    public CrossoverPointF start;
    public CrossoverPointF end;
    public Orientation orientation;
    public int level;
    public int group;
    public CutLine prev;
    public CutLine next;
    /** The width and height of the frame the line lies in. */
    public float width;
    public float height;

    public CutLine(CrossoverPointF start, CrossoverPointF end, Orientation orientation) {
        this.start = start;
        this.end = end;
        this.orientation = orientation;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public int getLevel() {
        return level;
    }

    public int getGroup() {
        return group;
    }

    public CutLine getPrev() {
        return prev;
    }

    public void setPrev(CutLine prev) {
        this.prev = prev;
    }

    public CutLine getNext() {
        return next;
    }

    public void setNext(CutLine next) {
        this.next = next;
    }

    public float getMinX() {
        return Math.min(start.x, end.x);
    }

    public float getMaxX() {
        return Math.max(start.x, end.x);
    }

    public float getMinY() {
        return Math.min(start.y, end.y);
    }

    public float getMaxY() {
        return Math.max(start.y, end.y);
    }
}
