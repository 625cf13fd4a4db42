/*
 * Confirms and performs clearing of the app's cached data. The confirm button clears the WebView
 * cache and application data through DataCleanManager, shows a toast, passes the newly computed
 * total cache size to an optional listener, then dismisses. The close icon dismisses without
 * clearing, and setCancelable(false) leaves these two controls as the only way out.
 */
package cn.selmemex.netclassroom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.utils.DataCleanManager;

public class WipeCacheDialog extends Dialog {

	private Context context;
	@BindView(R.id.wipe_cache_close_iv)
	ImageView wipeCacheCloseIv;
	@BindView(R.id.wipe_cache_confrim_btn)
	Button wipeCacheConfrimBtn;

	@OnClick({R.id.wipe_cache_close_iv,R.id.wipe_cache_confrim_btn})
	public void onClick( View v) {
		switch (v.getId()) {
		case R.id.wipe_cache_close_iv:
			dismiss();
			break;
		case R.id.wipe_cache_confrim_btn:
			DataCleanManager.clearWebViewCache(context);
			DataCleanManager.cleanApplicationData(context);
			Toast.makeText(getContext(), R.string.cache_is_clean, Toast.LENGTH_SHORT).show();
			if (mUpDateCacheUI != null) { 
				// The size is read after both clean calls, so the listener receives the value left
				// after clearing.
				mUpDateCacheUI.onUpDateCache(DataCleanManager.getTotalCacheSize(context));
			}
			dismiss();
			break;

		default:
			break;
		}
	}
	private OnUpDateCacheUI mUpDateCacheUI;
	/**
	 * Only one listener is kept: a later call replaces it, and null turns the callback off.
	 */
	public void setOnupDateCacheUIListener(OnUpDateCacheUI onUpDate) {
		mUpDateCacheUI =onUpDate;
	}
	public interface OnUpDateCacheUI{
		void onUpDateCache(String cacheSize);
	}
	
	public WipeCacheDialog(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View inflate = View.inflate(getContext(), R.layout.dialog_wipecache, null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(inflate);
		ButterKnife.bind(this);
		setCancelable(false);
	}


}
