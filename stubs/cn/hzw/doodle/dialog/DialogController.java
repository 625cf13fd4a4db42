/* Part of the stand-in for the Doodle library (not served by any registry): the text input dialog. Only the members the app calls. */
package cn.hzw.doodle.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

public class DialogController {

    /** On OK, enterClick receives the input view, with the typed text as its tag. */
    public static Dialog showInputTextDialog(Activity activity, String text, View.OnClickListener enterClick, View.OnClickListener cancelClick) {
        EditText edit = new EditText(activity);
        edit.setText(text);
        return new AlertDialog.Builder(activity)
                .setView(edit)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    edit.setTag(edit.getText().toString());
                    enterClick.onClick(edit);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (cancelClick != null) {
                        cancelClick.onClick(edit);
                    }
                })
                .show();
    }
}
