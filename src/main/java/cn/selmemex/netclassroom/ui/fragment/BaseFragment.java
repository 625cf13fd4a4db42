/*
 * Makes each fragment that extends it ask Logic for a token check every time it becomes visible,
 * pass the reply to Result.checkResult with the host activity, and log its own class name.
 */
package cn.selmemex.netclassroom.ui.fragment;

import android.util.Log;

import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.logic.Logic;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseFragment extends SupportFragment {
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        requestCheckToken();
        Log.d("当前Fragment: ", this.getClass().getSimpleName());
    }

    private void requestCheckToken() {
        Logic.get().checkToken(new Logic.OnCheckTokenResult() {
            @Override
            public void onResDataResult(Result result) {
                Result.checkResult(_mActivity, result, true);
            }

            // A failed token request is ignored, and no state changes.
            @Override
            public void onFailed() {

            }
        });
    }
}
