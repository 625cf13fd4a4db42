/*
 * Shows a list of strings in a vertical RecyclerView inside a dialog with a title and a close
 * icon. The constructor copies the caller's entries into its own list and stores the title and
 * listener; onCreate then builds the views, hands the list to ExamBlankAdapter, and sizes the
 * window to full screen height docked on the right. The dialog cannot be cancelled by the system.
 * It closes through the close icon, which dismisses it and then tells the
 * OnExamBlankDialogListener.
 */
package cn.selmemex.netclassroom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.interfac.OnRecyclerItemClickListener;
import cn.selmemex.netclassroom.ui.adapter.ExamBlankAdapter;
import cn.selmemex.netclassroom.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ExamBlankDialog extends Dialog {

	private final static String TAG = "ExamBlankDialog";

	private TextView mTitleTv;
	private ImageView mCloseIv;
	/**
	 * Owned by the dialog; the adapter built in onCreate reads this list, not the caller's.
	 */
	private List<String> blankList = new ArrayList<>();
	private ExamBlankAdapter adapter;
	private String dialogTitle;

	private RecyclerView blankRv;
	private Context context;
	private OnExamBlankDialogListener onExamBlankDialogListener;

	/**
	 * Passed to ExamBlankAdapter in onCreate as its item-click callback.
	 */
	private OnRecyclerItemClickListener onBlankItemClickListener;

	public ExamBlankDialog(Context context, int theme,
			List<String> blankList, String dialogTitle,
			OnExamBlankDialogListener dialogListener) {
		super(context, theme);
		this.context = context;
		if (this.blankList == null) {
			this.blankList = new ArrayList<>();
		}
		// Clearing before addAll keeps the list a copy of exactly the caller's entries; a null
		// argument makes addAll throw NullPointerException.
		this.blankList.clear();
		this.blankList.addAll(blankList);

		this.onExamBlankDialogListener = dialogListener;
		this.dialogTitle = dialogTitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = View.inflate(getContext(), R.layout.dialog_exam_blank, null);
		blankRv = (RecyclerView) view.findViewById(R.id.exam_blank_rv);
		mTitleTv = (TextView) view.findViewById(R.id.title_tv);
		mCloseIv = (ImageView) view.findViewById(R.id.close_iv);

		mTitleTv.setText(dialogTitle);
		// The adapter gets the dialog's own list, so later changes to the list passed to the
		// constructor do not reach the RecyclerView.
		adapter = new ExamBlankAdapter(blankList, context,
				onBlankItemClickListener); // 初始化adapter

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// Fixed size lets the RecyclerView skip a full relayout when adapter contents change.
		blankRv.setHasFixedSize(true); // 设置固定大小，提高效率
		blankRv.setLayoutManager(linearLayoutManager); // 设置布局管理器
		blankRv.setAdapter(adapter);

		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);

		// Replaces the calling thread's StrictMode policy with one that permits everything, on API
		// levels above 9.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();

		float density = getDensity(context);
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		Logger.d(TAG, "onCreate", "density=" + density + ", metric.widthPixels="
				+ metric.widthPixels + ", metric.heightPixels="
				+ metric.heightPixels);

		// Only the height is forced, to the full display height in pixels, so a 1920-pixel-tall
		// screen gives a 1920-pixel window; the width stays whatever the theme sets.
		params.height = metric.heightPixels;
		Logger.d(TAG, "onCreate", "params.width=" + params.width
				+ ", params.height=" + params.height);

		// Right gravity docks the full-height window against the right edge of the screen.
		params.gravity = Gravity.RIGHT;
		dialogWindow.setAttributes(params);
		// Back presses and outside touches do nothing, which leaves the close icon as the only way
		// out.
		this.setCancelable(false);

		mCloseIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dismissal happens before the callback, so the listener sees the dialog already
				// closed.
				dismiss();
				if (onExamBlankDialogListener != null) {
					onExamBlankDialogListener.onDismiss();
				}
			}
		});
	}

	/**
	 * Used only to log the screen density next to the pixel sizes.
	 */
	private float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public interface OnExamBlankDialogListener {
		void onDismiss();
	}
}
