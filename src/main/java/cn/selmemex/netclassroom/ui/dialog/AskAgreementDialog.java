/*
 * Asks the user to accept the agreement. The text highlights the privacy and license phrases, and
 * each phrase opens its web page through CustomUtil. Two buttons close the dialog and report the
 * choice. onCreate sets up the window, binds views with Butter Knife and then builds the styled
 * text, and back or outside touches cannot close it. OnCancelClick gets onCancel for the cancel
 * view and ok for the ok view, each only after dismiss.
 */
package cn.selmemex.netclassroom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.logic.Server;
import cn.selmemex.netclassroom.utils.CustomUtil;

public class AskAgreementDialog extends Dialog {
    TextView txtCancel;
    TextView agreementInsTv;

    private Context context;
    private OnCancelClick onCancelClick;

    public AskAgreementDialog(Context context, int themeResId, OnCancelClick onCancelClick) {
        super(context, themeResId);
        this.context = context;
        this.onCancelClick = onCancelClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_ask_agreement, null);
        // This must come before setContentView. The bind must come after it, because views are
        // looked up in the window's decor view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        ButterKnife.bind(this);
        setCancelable(false);
        initView();
    }

    private void initView() {
        String agreementFirst = context.getString(R.string.agreement_first);
        SpannableString agreementFirstStr = new SpannableString(agreementFirst);
        int agreementColor = context.getColor(R.color.privacy_color);
        String license = context.getString(R.string.license);
        String privacy = context.getString(R.string.privacy);
        // Color and click spans are set separately on the same ranges. If a phrase is missing from
        // agreement_first, indexOf returns -1 and setSpan throws.
        agreementFirstStr.setSpan(new ForegroundColorSpan(agreementColor), agreementFirst.indexOf(privacy), agreementFirst.indexOf(privacy) + privacy.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        agreementFirstStr.setSpan(new ForegroundColorSpan(agreementColor), agreementFirst.indexOf(license), agreementFirst.indexOf(license) + license.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // These spans keep ClickableSpan's default drawing, so, unlike in AgreementDialog, the
        // phrases are underlined.
        agreementFirstStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CustomUtil.skipWebActivity(context, Server.URL_BASE_SERVER_WEB +
                                "/privacy.jsp" +
                                "?needHome=false&title=隐私政策"
                );
            }
        }, agreementFirst.indexOf(privacy), agreementFirst.indexOf(privacy) + privacy.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        agreementFirstStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CustomUtil.skipWebActivity(context, Server.URL_BASE_SERVER_WEB +
                                "/license.jsp" +
                                "?needHome=false&title=用户协议"
                );
            }
        }, agreementFirst.indexOf(license), agreementFirst.indexOf(license) + license.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod lets touches reach the ClickableSpans. The transparent highlight
        // removes the background shown while a link is pressed.
        agreementInsTv.setMovementMethod(LinkMovementMethod.getInstance());
        agreementInsTv.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        agreementInsTv.setText(agreementFirstStr);
    }

    @OnClick({R.id.txt_cancel, R.id.ok})
    public void onViewClicked(View view) {
        // Both ids dismiss first and then notify the listener. A null listener only closes the
        // dialog, and any other id does nothing.
        switch (view.getId()) {
            case R.id.txt_cancel:
                dismiss();
                if (onCancelClick != null) {
                    onCancelClick.onCancel();
                }
                break;
            case R.id.ok:
                dismiss();
                if (onCancelClick != null) {
                    onCancelClick.ok();
                }
                break;
        }
    }

    public interface OnCancelClick {
        void onCancel();

        void ok();
    }
}
