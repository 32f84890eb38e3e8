package app.action;

/**
 * Which of the main tab's two layouts is shown: the new style's primary panel and bar, or the
 * fallback ones. The app ships the new style.
 */
public class UiStyle {

    public static boolean isNewStyle() {
        return true;
    }
}
