/*
 * Relays the outcome of a save request to PanoLivingActivity: success logs and asks the activity
 * to refresh its ask data, failure shows a network-error toast.
 */
package cn.selmemex.netclassroom.pano;

import android.util.Log;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.utils.ToastUtil;

class SaveResultCallback implements Logic.OnSaveResult {
    final PanoLivingActivity activity;

    SaveResultCallback(final PanoLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResDataResult(Result data) {
        Log.d("PanoLiving:","onResDataResult: ");
        // The returned Result is not inspected; any success reply triggers the refresh.
        activity.refreshAskData();
    }

    @Override
    public void onFailed() {
        ToastUtil.show(activity.context, R.string.net_connect_error);
    }
}
