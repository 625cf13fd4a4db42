/*
 * Shows a confirmation dialog whose instruction text and OK label can be overridden through the
 * second constructor, and reports only the OK choice to a listener. The texts replace the layout
 * defaults in onCreate only when non-empty, so null or an empty string keeps the layout text. Both
 * buttons dismiss the dialog, OK then calls onOkClick, and the back key cannot close it because it
 * is not cancelable.
 */
package cn.selmemex.netclassroom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.selmemex.netclassroom.R;

public class WiFiVideoDialog extends Dialog{
    private static final String TAG =WiFiVideoDialog.class.getSimpleName();

    @BindView(R.id.wifi_ins_tv)
    TextView wifiInsTv;

    private String insStr;

    private String okStr;

    @BindView(R.id.ok)
    Button ok;

    private Context context;

    private OnDialogClickListener onDialogClickListener;
    /**
     * This constructor leaves both texts null, so the layout's own text is shown.
     */
    public WiFiVideoDialog(Context context, int theme,OnDialogClickListener onDialogClickListener) {
        super(context, theme);
        this.context = context;
        this.onDialogClickListener = onDialogClickListener;
    }


    public WiFiVideoDialog(Context context, int theme,String insStr, String okStr, OnDialogClickListener onDialogClickListener) {
        super(context, theme);
        this.context = context;
        this.insStr = insStr;
        this.okStr = okStr;
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = View.inflate(getContext(), R.layout.dialog_wifi_video, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(inflate);
        ButterKnife.bind(this);
        if (!TextUtils.isEmpty(insStr)){
            wifiInsTv.setText(insStr);
        }
        if (!TextUtils.isEmpty(okStr)){
            ok.setText(okStr);
        }
        setCancelable(false);
    }

    @OnClick({ R.id.cancel,R.id.ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:

                dismiss();
                break;
            case R.id.ok:
                // The dialog is dismissed before onOkClick runs; cancel gives no callback at all.
                dismiss();
                if (onDialogClickListener != null){
                    onDialogClickListener.onOkClick();
                }
                break;
        }
    }
    public interface OnDialogClickListener{
        void onOkClick();
    }
}
