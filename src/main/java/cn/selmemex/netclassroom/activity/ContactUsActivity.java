/*
 * Contact screen whose onClick routes each tapped view to one action: going back, opening the
 * dialer with a fixed number, composing an email through a chooser, or opening AdviceActivity.
 */
package cn.selmemex.netclassroom.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.utils.StatusBarUtil;

public class ContactUsActivity extends BaseActivity {
    /**
     * Number placed into the dialer by the tel: URI in onClick.
     */
    private static final String CONNECT_NUM = "4000000000";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
        StatusBarUtil.StatusBarLightMode(this);
    }

    public void onClick(View view){
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.ll_tel:
                //拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + CONNECT_NUM));
                startActivity(intent);
                break;
            case R.id.ll_email:
                //发送邮件
                writeEmail();
                break;
            case R.id.advice:
                //提建议
                startActivity(new Intent(this,AdviceActivity.class));
                break;

        }
    }

    /**
     * The address is both the mailto recipient and the CC entry, and subject and body start empty.
     */
    private void writeEmail(){
        try{
            String email = "support@mail.example";
            String[] emailReciver = new String[]{email};
            Uri uri = Uri.parse("mailto:" + email);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_CC, emailReciver);
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            // Wrapped in a chooser so the user picks a mail app; a failure to start it is caught
            // and printed rather than crashing the screen.
            startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
