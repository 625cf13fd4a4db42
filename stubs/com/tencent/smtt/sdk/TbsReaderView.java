/* Stand-in for the TBS/X5 browser SDK (not served by any registry): the document reader view. It
 * renders nothing: openFile shows the name of the local file it opens. Only the members the app
 * calls. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    public static boolean isSupportExt(Context context, String fileExt) {
        return true;
    }

    public boolean preOpen(String fileExt, boolean isDownload) {
        return true;
    }

    /** Reads "filePath" from the bundle. */
    public void openFile(Bundle bundle) {
        TextView name = new TextView(getContext());
        name.setText(new File(bundle.getString("filePath")).getName());
        addView(name);
    }

    public void onStop() {
        removeAllViews();
    }
}
