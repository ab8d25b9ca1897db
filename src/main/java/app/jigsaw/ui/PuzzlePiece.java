package app.jigsaw.ui;

/** One cell of a collage frame, which holds one photo. */
public interface PuzzlePiece {

    void setPadding(float padding);

    void setBorder(float border);
}
