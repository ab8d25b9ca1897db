package app.jigsaw.ui;

import com.raldator.jigsawtwo.puzzle.slant.CrossoverPointF;

/** A cut line drawn straight from its start point to its end point. */
public class StraightCutLine extends CutLine {

    public StraightCutLine(CrossoverPointF start, CrossoverPointF end, Orientation orientation) {
        super(start, end, orientation);
    }
}
