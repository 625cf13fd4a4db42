/*
 * Sends each CLog level to the matching android.util.Log call, prefixing the tag with CLTAG and
 * returning Log's result.
 */
package cn.selmemex.netclassroom.utils.log;

import android.util.Log;

public class CLogImpl extends CLog {
    @Override
    protected int verbose(String tag, String msg) {
        return Log.v(CLTAG + tag, msg);
    }

    @Override
    protected int debug(String tag, String msg) {
        return Log.d(CLTAG + tag, msg);
    }

    @Override
    protected int info(String tag, String msg) {
        return Log.i(CLTAG + tag, msg);
    }

    @Override
    protected int warning(String tag, String msg) {
        return Log.w(CLTAG + tag, msg);
    }

    @Override
    protected int error(String tag, String msg) {
        return Log.e(CLTAG + tag, msg);
    }
}
