package fm.jiecao.jcvideoplayer_lib;

/**
 * The user's actions on the player, passed to the page.
 */
public interface JCUserAction {
    /** The progress bar is grabbed */
    int ON_SEEK_START = 5;
    /** The progress bar is let go and playing moved there */
    int ON_SEEK_POSITION = 6;
    /** The hotpoint button is tapped */
    int ON_CLICK_HOTPOINT = 14;

    void onEvent(int type, String url, int screen, Object... objects);
}
