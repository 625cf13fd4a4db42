/*
 * A CLog whose every level discards the tag and message and returns 0 without writing anything.
 */
package cn.selmemex.netclassroom.utils.log;

public class NoLog extends CLog
{
    private final static String TAG = "NoLog";

    @Override
    protected int verbose(String tag, String msg) {
        return 0;
    }

    @Override
    protected int debug(String tag, String msg) {
        return 0;
    }

    @Override
    protected int info(String tag, String msg) {
        return 0;
    }

    @Override
    protected int warning(String tag, String msg) {
        return 0;
    }

    @Override
    protected int error(String tag, String msg) {
        return 0;
    }

}
