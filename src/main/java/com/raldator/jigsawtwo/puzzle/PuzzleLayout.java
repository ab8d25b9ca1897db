package com.raldator.jigsawtwo.puzzle;

import android.graphics.RectF;

import java.util.List;

import app.jigsaw.ui.CutLine;
import app.jigsaw.ui.PuzzlePiece;

/**
 * A collage frame: border lines around the bounds, cut lines inside, and the pieces between them.
 */
public interface PuzzleLayout {

    void layout(RectF bounds);

    List<CutLine> getBorderLines();

    int getAreaCount();

    List<CutLine> getCutLines();

    void updateLines();

    void reset();

    PuzzlePiece getPiece(int position);

    void setPadding(float padding);

    void sortPieces();

    void setPieceBorder(float border);

    void setTheme(int theme);
}
