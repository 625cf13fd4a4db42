/* Stand-in for the playerbase library (not served by any registry): a plain player that decodes
   nothing, so there is nothing to initialise. Only the members the app calls. */
package com.kk.taurus.playerbase.config;

import android.content.Context;

public class PlayerLibrary {

    public static void init(Context context) {
    }
}
