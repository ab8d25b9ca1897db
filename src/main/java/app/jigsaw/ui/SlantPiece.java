package app.jigsaw.ui;

import android.graphics.PointF;

import java.util.Comparator;

/**
 * A four-sided piece bounded by four lines, which may be slanted; its corners are where
 * neighbouring lines cross.
 */
public class SlantPiece implements PuzzlePiece {
    public CutLine leftLine;
    public CutLine topLine;
    public CutLine rightLine;
    public CutLine bottomLine;

    public final PointF leftTop = new PointF();
    public final PointF rightTop = new PointF();
    public final PointF rightBottom = new PointF();
    public final PointF leftBottom = new PointF();

    /** Space kept between the piece's photo and its lines, and the width of its drawn border. */
    public float padding;
    public float border;

    /** Recomputes the four corners from the current lines. */
    public void updateVertices() {
        cross(leftLine, topLine, leftTop);
        cross(topLine, rightLine, rightTop);
        cross(rightLine, bottomLine, rightBottom);
        cross(bottomLine, leftLine, leftBottom);
    }

    /** Puts into out the point where the (extended) lines a and b meet. */
    static void cross(CutLine a, CutLine b, PointF out) {
        float ax = a.end.x - a.start.x, ay = a.end.y - a.start.y;
        float bx = b.end.x - b.start.x, by = b.end.y - b.start.y;
        float t = ((b.start.x - a.start.x) * by - (b.start.y - a.start.y) * bx) / (ax * by - ay * bx);
        out.set(a.start.x + t * ax, a.start.y + t * ay);
    }

    public float getLeft() {
        return Math.min(leftTop.x, leftBottom.x);
    }

    public float getTop() {
        return Math.min(leftTop.y, rightTop.y);
    }

    public float getRight() {
        return Math.max(rightTop.x, rightBottom.x);
    }

    public float getBottom() {
        return Math.max(leftBottom.y, rightBottom.y);
    }

    /** The area enclosed by the four corners (shoelace formula). */
    public float area() {
        PointF[] p = {leftTop, rightTop, rightBottom, leftBottom};
        float sum = 0;
        for (int i = 0; i < 4; i++) {
            PointF q = p[(i + 1) % 4];
            sum += p[i].x * q.y - q.x * p[i].y;
        }
        return Math.abs(sum) / 2;
    }

    @Override
    public void setPadding(float padding) {
        this.padding = padding;
    }

    @Override
    public void setBorder(float border) {
        this.border = border;
    }

    /** Orders pieces by area, smallest first. */
    public static class PieceAreaComparator implements Comparator<SlantPiece> {
        @Override
        public int compare(SlantPiece a, SlantPiece b) {
            return Float.compare(a.area(), b.area());
        }
    }
}
