package app.period.handlers;

/**
 * Type of the second constructor argument of {@link ViewOrientationHelper}. The helpers pass null
 * and nothing reads it.
 */
public final class HelperAccessToken {
}
