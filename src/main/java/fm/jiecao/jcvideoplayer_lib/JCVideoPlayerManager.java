package fm.jiecao.jcvideoplayer_lib;

/**
 * Remembers the player in front: the one last started or put in full screen.
 */
public class JCVideoPlayerManager {
    private static JCVideoPlayer FIRST_FLOOR;

    public static JCVideoPlayer getCurrentJcvdOnFirtFloor() {
        return FIRST_FLOOR;
    }

    public static void setFirstFloor(JCVideoPlayer player) {
        FIRST_FLOOR = player;
    }
}
