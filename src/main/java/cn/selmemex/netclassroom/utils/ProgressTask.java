/*
 * Wraps AsyncTask: a subclass supplies getData for the background thread and onLoadFinished for
 * the main thread, and an optional modal progress dialog is shown before the work and dismissed
 * after it.
 */
package cn.selmemex.netclassroom.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * 后台取数据的任务：getData 在后台线程执行（抛出异常时结果为 null），
 * onLoadFinished 在主线程收到结果；showProgress 为 true 时执行期间显示进度框
 */
public abstract class ProgressTask<T> extends AsyncTask<Void, Void, T> {
    /**
     * Null when showProgress is false; every use checks for null first.
     */
    private ProgressDialog progressDialog;

    protected ProgressTask(Context context, boolean showProgress) {
        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("请稍候...");
            // Not cancelable, so the dialog stays until the task posts its result.
            progressDialog.setCancelable(false);
        }
    }

    protected abstract T getData() throws Exception;

    protected abstract void onLoadFinished(T result);

    @Override
    protected void onPreExecute() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    protected T doInBackground(Void... params) {
        try {
            return getData();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(T result) {
        // isShowing avoids dismissing a dialog that is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        onLoadFinished(result);
    }
}
