/*
 * Wraps the "share_data" preferences and chooses the typed method at runtime. put chooses the
 * setter from the class of the value, and get chooses the getter from the class of the default. A
 * key must therefore be written and read with the same type.
 */
package cn.selmemex.netclassroom.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，值的类型由 put 的值或 get 的默认值决定
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private SharedPreferences mSp;

    public SPUtils(Context context) {
        mSp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, Object object) {
        SharedPreferences.Editor editor = mSp.edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Any other value, null included, is stored as String.valueOf text, so null becomes
            // "null".
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    public Object get(String key, Object defaultObject) {
        if (defaultObject instanceof Boolean) {
            return mSp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return mSp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return mSp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return mSp.getFloat(key, (Float) defaultObject);
        }
        // To reach this cast, the default must be a String or null; a null default returns null
        // for a missing key.
        return mSp.getString(key, (String) defaultObject);
    }
}
