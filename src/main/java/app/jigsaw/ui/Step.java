package app.jigsaw.ui;

/** One step of cutting a frame into pieces. */
public class Step {
}
