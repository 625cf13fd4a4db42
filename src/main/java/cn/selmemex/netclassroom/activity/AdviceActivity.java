/*
 * Collects feedback text and an optional phone number and submits them through Logic. Views are
 * looked up with findViewById and wired with listeners inside onCreate. A text watcher refreshes a
 * character counter on every change, and the submit button rejects empty feedback before sending;
 * the screen closes only when the result passes Result.checkResult.
 */
package cn.selmemex.netclassroom.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;

public class AdviceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
        StatusBarUtil.StatusBarLightMode(this);

        final EditText editText = (EditText)findViewById(R.id.edit_tv);

        final TextView number_tv = (TextView)findViewById(R.id.number_tv);
        ImageView backIv = (ImageView)findViewById(R.id.back_iv);
        Button button = (Button)findViewById(R.id.push_btn);
        final EditText phoneEt = (EditText)findViewById(R.id.phoneEt);

        backIv.setOnClickListener(view -> finish());

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Reads the length from the field itself rather than the callback arguments, so
                // the counter shows the whole current length, e.g. 12 after typing a twelfth
                // character or deleting down to 12, formatted into the number_tips resource.
                int len = editText.getText().length();
                number_tv.setText(String.format(getString(R.string.number_tips),len));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        button.setOnClickListener(view -> {
            // Only the feedback text is required; the phone number is sent as typed, empty or not.
            if(TextUtils.isEmpty(editText.getText().toString())){
                ToastUtil.show(this,"请输入您的反馈或建议");
                return;
            }

            // The text is read again at tap time, so whatever is in the field when the button is
            // pressed is what gets sent.
            Logic.get().adviceInfo(editText.getText().toString(), phoneEt.getText().toString(), new Logic.AdviceResult() {
                @Override
                public void onResDataResult(Result result) {
                    if (Result.checkResult(AdviceActivity.this, result, true)) {
                        ToastUtil.show(AdviceActivity.this, R.string.push_success);
                        finish();
                    } else {
                        // An error toast appears only for a non-null code outside "600", "100" and
                        // "S3", and shows the server message directly.
                        if(result.getCode() != null){
                            if (!"600".equals(result.getCode())) {
                                if (!"100".equals(result.getCode())) {
                                    if (!"S3".equals(result.getCode())) {

                                        ToastUtil.show(AdviceActivity.this, result.getMsg());
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailed() {
                    // A failed request shows a connection error and keeps the typed text so it can
                    // be sent again.
                    ToastUtil.show(AdviceActivity.this,R.string.net_connect_error);
                }
            });

        });

    }
}
