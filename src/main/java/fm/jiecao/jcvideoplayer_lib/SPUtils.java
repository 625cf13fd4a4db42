package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;

/**
 * The player's SharedPreferences: the app's SPUtils, in the same file, so both read values such as
 * "eye_open".
 */
public class SPUtils extends cn.selmemex.netclassroom.utils.SPUtils {
    public SPUtils(Context context) {
        super(context);
    }
}
