/*
 * Shows a modal agreement notice whose text holds three clickable phrases: the user license, the
 * privacy policy and the children's privacy policy. Each phrase opens its page on the web server
 * through CustomUtil. onCreate sets up the window, binds views with Butter Knife and only then
 * styles the text in initView, because agreementInsTv is null before the bind. Back and outside
 * touches cannot close the dialog. Its only exit is the cancel view, which dismisses the dialog
 * and then notifies OnCancelClick.
 */
package cn.selmemex.netclassroom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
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

public class AgreementDialog extends Dialog {
    TextView txtCancel;
    TextView agreementInsTv;

    private Context context;
    private OnCancelClick onCancelClick;

    public AgreementDialog(Context context, int themeResId, OnCancelClick onCancelClick) {
        super(context, themeResId);
        this.context = context;
        this.onCancelClick = onCancelClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_agreement, null);
        // The no-title feature must be requested before setContentView, because requesting it once
        // content has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        // Binding searches the window's decor view, so it has to follow setContentView.
        ButterKnife.bind(this);
        setCancelable(false);
        initView();
    }

    private void initView() {
        String agreementIns = context.getString(R.string.agreement_ins);
        SpannableString agreementInsStr = new SpannableString(agreementIns);
        int agreementColor = context.getResources().getColor(R.color.privacy_color);
        String license = context.getString(R.string.license);
        String privacy = context.getString(R.string.privacy);
        String childPrivacy = context.getString(R.string.child_privacy);
        ForegroundColorSpan licenseColor = new ForegroundColorSpan(agreementColor);
        ForegroundColorSpan childPrivacyColor = new ForegroundColorSpan(agreementColor);
        // This single color span runs from the start of the license phrase to the end of the
        // privacy phrase, so it also colors the text between them. That only works if the license
        // phrase comes first. If a phrase is missing from agreement_ins, indexOf returns -1 and
        // setSpan throws.
        agreementInsStr.setSpan(licenseColor, agreementIns.indexOf(license), agreementIns.indexOf(privacy) + privacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementInsStr.setSpan(childPrivacyColor, agreementIns.indexOf(childPrivacy), agreementIns.indexOf(childPrivacy) + childPrivacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Overriding updateDrawState without calling super drops ClickableSpan's default link
        // color and underline. The phrase therefore keeps the ForegroundColorSpan color and shows
        // no underline.
        ClickableSpan licenseSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CustomUtil.skip2WebActivity(context, Server.URL_BASE_SERVER_WEB +
                                "/license.jsp" +
                                "?needHome=false&title=用户协议"
                );
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CustomUtil.skip2WebActivity(context, Server.URL_BASE_SERVER_WEB +
                                "/privacy.jsp" +
                                "?needHome=false&title=隐私政策"
                );
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan childPrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CustomUtil.skip2WebActivity(context, Server.URL_BASE_SERVER_WEB +
                                "/children_privacy.jsp" +
                                "?needHome=false&title=儿童隐私保护政策"
                );
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Unlike the color span, the click spans cover each phrase exactly, so text between the
        // license and privacy phrases is colored but not clickable.
        agreementInsStr.setSpan(licenseSpan, agreementIns.indexOf(license), agreementIns.indexOf(license) + license.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementInsStr.setSpan(privacySpan, agreementIns.indexOf(privacy), agreementIns.indexOf(privacy) + privacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementInsStr.setSpan(childPrivacySpan, agreementIns.indexOf(childPrivacy), agreementIns.indexOf(childPrivacy) + childPrivacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans.
        // The transparent highlight hides the background shown while a link is pressed.
        agreementInsTv.setMovementMethod(LinkMovementMethod.getInstance());
        agreementInsTv.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        agreementInsTv.setText(agreementInsStr);
    }

    @OnClick(R.id.txt_cancel)
    public void onViewClicked() {
        // The dialog is dismissed before the callback runs. With a null listener the tap only
        // closes it.
        dismiss();
        if (onCancelClick != null) {
            onCancelClick.onCancel();
        }
    }

    public interface OnCancelClick {
        void onCancel();
    }
}
