/*
 * Shares a link as plain text through the system chooser.
 */
package cn.selmemex.netclassroom.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 分享链接：用系统的分享面板发送标题、说明和地址
 */
public class ShareUtil {

    /**
     * 由用户在分享面板中选择应用，发送纯文本；platform、silent、imageUrl 是分享 SDK 的选项
     * （指定平台、不显示编辑页、卡片图标），系统分享面板用不到
     */
    public static void share(Context context, String platform, boolean silent, String url, String title,
                             String imageUrl, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Text that is present goes on its own line before the url, e.g. "Lesson" gives "Lesson\n"
        // followed by the url; null text sends only the url.
        intent.putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text + "\n") + url);
        // The chooser's title reuses the share title.
        context.startActivity(Intent.createChooser(intent, title));
    }
}
