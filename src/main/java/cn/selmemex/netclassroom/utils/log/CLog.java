package cn.selmemex.netclassroom.utils.log;

/**
 * Static front of the log. Until open() is called every message goes to NoLog and is dropped;
 * after it, CLogImpl forwards them to android.util.Log.
 */
public abstract class CLog
{
    protected static final String CLTAG = "CL_";

    private static CLog sLog = new NoLog();

    public static void open() {
        sLog = new CLogImpl();
    }

    public static int i(String tag, String msg) {
        return sLog.info(tag, msg);
    }

    public static int w(String tag, String msg) {
        return sLog.warning(tag, msg);
    }

    public static int e(String tag, String msg) {
        return sLog.error(tag, msg);
    }

    protected abstract int verbose(String tag, String msg);
    protected abstract int debug(String tag, String msg);
    protected abstract int info(String tag, String msg);
    protected abstract int warning(String tag, String msg);
    protected abstract int error(String tag, String msg);
}
