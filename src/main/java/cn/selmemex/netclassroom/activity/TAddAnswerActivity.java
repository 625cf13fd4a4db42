/*
 * Shows a student's question (text, pictures and voice clips) and lets the teacher write a text
 * answer, attach pictures from the camera or the album, and send it. The two lists mPicsList and
 * mSelectedBitmap describe the same attached pictures in the same order, and every change touches
 * both so that index i means the same picture in each. Album choices arrive through onNewIntent,
 * and camera shots arrive through onActivityResult. Sending goes from onClick to uploadFiles and
 * UploadBatchFileTask, which compresses and uploads local files and swaps in the returned URLs,
 * and then to senAsk. senAsk submits the answer and posts EventBus events before finishing.
 */
package cn.selmemex.netclassroom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.AnswerinfolistBean;
import cn.selmemex.netclassroom.entity.AskAnswerTRet;
import cn.selmemex.netclassroom.entity.AskinfolistBean;
import cn.selmemex.netclassroom.entity.ImageItem;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.entity.UploadFileInfo;
import cn.selmemex.netclassroom.entity.UploadFileMultiRet;
import cn.selmemex.netclassroom.event.AskEvent;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.ui.adapter.TAskVoiceAdapter;
import cn.selmemex.netclassroom.ui.dialog.UploadFileDialog;
import cn.selmemex.netclassroom.ui.view.ContainsEmojiEditText;
import cn.selmemex.netclassroom.ui.view.SubGridView;
import cn.selmemex.netclassroom.ui.view.SubListView;
import cn.selmemex.netclassroom.utils.CommUtil;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.ImageUtil;
import cn.selmemex.netclassroom.utils.PlayVoiceUtil;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.file.FileUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 老师添加回答界面
 */
public class TAddAnswerActivity extends BaseActivity {

	private static final String TAG = TAddAnswerActivity.class.getSimpleName();

	/**
	 * Position of the question in the caller's list; it defaults to 0 and is sent back in the
	 * delete event after a successful answer.
	 */
	private int askIndex; // 问题列表所在列表的索引
	/**
	 * When this is "ACTIVE", a successful send also posts an event that removes the question from
	 * that list.
	 */
	private String answerType;
	private AskinfolistBean askInfo;
	/**
	 * Non-null when an existing answer is being edited; its text and pictures are preloaded, and
	 * its id is sent as the record id.
	 */
	private AnswerinfolistBean answerinfo;

	@BindView(R.id.title_back_iv)
	ImageView titleBackIv;
	@BindView(R.id.title_tv)
	TextView titleTv;
	@BindView(R.id.ask_user_tv)
	TextView askUserTv;
	@BindView(R.id.ask_info_tv)
	TextView askInfoTv;
	@BindView(R.id.ask_content_ll)
	LinearLayout askContentLl;
	@BindView(R.id.ask_input_et)
	ContainsEmojiEditText askInputEt;
	@BindView(R.id.ask_picture_iv)
	ImageView askPictureIv;
	@BindView(R.id.send_btn)
	Button sendBtn;
	@BindView(R.id.pic_gv)
	SubGridView picGv;
	@BindView(R.id.videoAsk_rootview)
	LinearLayout videoAskRootviewLl;
	@BindView(R.id.voice_lv)
	SubListView voiceLv;
	@BindView(R.id.ask_content_v)
	View askContentV;
	@BindView(R.id.ask_pic_gv)
	SubGridView askPicGv;

	private PopupWindow pop = null;
	private LinearLayout ll_popup;

	/**
	 * Adapter for the teacher's own pictures; it is built editable with a delete listener, unlike
	 * voteCommPicAdapter.
	 */
	private VoteCommPicAdapter mCommPicAdapter;
	private TAskVoiceAdapter voiceAdapter;
	private String content;

	/**
	 * Holds a local path or a remote URL per picture; after upload each entry holds the URL that
	 * senAsk joins.
	 */
	private List<UploadFileInfo> mPicsList = new ArrayList<>();
	/**
	 * ImageItem mirror of mPicsList, handed to the gallery and the album and read by compressFile.
	 */
	private ArrayList<ImageItem> mSelectedBitmap = new ArrayList<ImageItem>();
	/**
	 * Used as the camera request code and also passed to the album launcher.
	 */
	private static final int REQCAMERA = 3;

	private static final int REQUEST_CODE_PERMISSION_CAMERA = 4;
	private static final int REQUEST_CODE_PERMISSION_STORAGE = 6;
	private static final int REQUEST_CODE_SETTING_CAMERA = 5;
	private static final int REQUEST_CODE_SETTING_STORAGE = 7;
	/**
	 * Read-only adapter for the question's own pictures, built without a delete listener.
	 */
	private VoteCommPicAdapter voteCommPicAdapter;

	private VoteCommPicAdapter.ViewClickListener mCommPicViewClickListener = new VoteCommPicAdapter.ViewClickListener() {

		@Override
		public void onDelListener(View v, int position) {
			// The same position is removed from both lists to keep them index-aligned.
			mPicsList.remove(position);
			mSelectedBitmap.remove(position);
			mCommPicAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_ask);
		ButterKnife.bind(this);
		StatusBarUtil.transparencyBar(this);
		StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
		StatusBarUtil.StatusBarLightMode(this);
		initData();
		initPop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(TAG, "onNewIntent->intent=" + intent);
		// The album relaunches this activity with "selected_pic"; both lists are rebuilt from it,
		// and a missing extra leaves both empty.
		if (intent != null) {
			ArrayList<ImageItem> selectedImgs = (ArrayList<ImageItem>) intent.getSerializableExtra("selected_pic");
			mSelectedBitmap.clear();
			if (selectedImgs != null) {
				mSelectedBitmap.addAll(selectedImgs);
			}
			mPicsList.clear();
			// mPicsList is regenerated from the image paths in the same order, so the indexes line
			// up again.
			for (ImageItem item : mSelectedBitmap) {
				UploadFileInfo uploadFileInfo = new UploadFileInfo();
				uploadFileInfo.setOssfileurl(item.imagePath);
				mPicsList.add(uploadFileInfo);
			}
			mCommPicAdapter.notifyDataSetChanged();
		}
	}

	private void initData() {
		titleTv.setText("回答");
		askInputEt.setHint("请输入回答内容");
		// "ask_info" must be present, because setAskView dereferences askInfo right away.
		askIndex = getIntent().getIntExtra("ask_index", 0);
		answerType = getIntent().getStringExtra("answer_type");
		askInfo = (AskinfolistBean) getIntent().getSerializableExtra("ask_info");
		answerinfo = (AnswerinfolistBean) getIntent().getSerializableExtra("answer_info");
		setAskView();
		if (answerinfo != null) {
			askInputEt.setText(answerinfo.getAnswercontent());
			if (answerinfo.getAnswerpicurllist() != null && answerinfo.getAnswerpicurllist().size() > 0) {
				for (String url : answerinfo.getAnswerpicurllist()) {
					UploadFileInfo uploadFileInfo = new UploadFileInfo();
					uploadFileInfo.setOssfileurl(url);
					// Preloaded pictures are already remote URLs; the camera flag makes
					// compressFile skip them, since only local files can be compressed.
					uploadFileInfo.isFromCamera = true;
					mPicsList.add(uploadFileInfo);
					ImageItem imageItem = new ImageItem();
					imageItem.setImagePath(url);
					imageItem.isFromCamera = true;
					mSelectedBitmap.add(imageItem);
				}
			}
		}
		mCommPicAdapter = new VoteCommPicAdapter(this, mPicsList, true, mCommPicViewClickListener);
		askPicGv.setAdapter(mCommPicAdapter);
		askPicGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// A position equal to the number of selected images is treated as a non-picture
				// cell and only logged; any other position opens GalleryActivity at that index.
				if (arg2 == mSelectedBitmap.size()) {
					Log.i("ddddddd", "----------");
				} else {
					Intent intent = new Intent(TAddAnswerActivity.this, GalleryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("selected_pic", mSelectedBitmap);
					bundle.putString("position", "1");
					bundle.putInt("ID", arg2);
					intent.putExtras(bundle);
					TAddAnswerActivity.this.startActivity(intent);
				}
			}
		});
	}

	private void setAskView() {
//		  提问人名字：  提问内容
//		  图(有的话显示)
//		  音(有的话显示)
		askContentLl.setVisibility(View.VISIBLE);
		askContentV.setVisibility(View.VISIBLE);
		askUserTv.setText(askInfo.getAskuname() + "：");
		askInfoTv.setText(askInfo.getAskcontent());
		if (askInfo.getAskpicurllist() != null && askInfo.getAskpicurllist().size() > 0) {
			picGv.setVisibility(View.VISIBLE);
			// For example, 4 pictures give a 2×2 grid, while 1, 2, 3 or 5 pictures use 3 columns.
			if (askInfo.getAskpicurllist().size() == 4) { // 4张图显示成两列两行
				picGv.setNumColumns(2);
			} else {
				picGv.setNumColumns(3);
			}
			final List<UploadFileInfo> picList = new ArrayList<>();
			for (int i = 0; i < askInfo.getAskpicurllist().size(); i++) {
				UploadFileInfo uploadFileInfo = new UploadFileInfo();
				uploadFileInfo.setOssfileurl(askInfo.getAskpicurllist().get(i));
				picList.add(uploadFileInfo);
			}
			voteCommPicAdapter = new VoteCommPicAdapter(this, picList, false, null);
			picGv.setAdapter(voteCommPicAdapter);

			picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
					// The question's URLs are converted to ImageItems on each tap, so the gallery
					// gets its list in the same form as for the teacher's pictures.
					ArrayList<ImageItem> imageItemList = new ArrayList<>();
					if (picList != null && picList.size() > 0) {
						for (UploadFileInfo uploadFileInfo : picList) {
							ImageItem imageItem = UploadFileInfo.toImageItem(uploadFileInfo);
							imageItemList.add(imageItem);
						}
					}
					if (arg2 == imageItemList.size()) {
						Log.i("ddddddd", "----------");
					} else {
						Intent intent = new Intent(TAddAnswerActivity.this, GalleryActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("selected_pic", imageItemList);
						bundle.putString("position", "1");
						bundle.putInt("ID", arg2);
						intent.putExtras(bundle);
						TAddAnswerActivity.this.startActivity(intent);
					}
				}
			});
		} else {
			picGv.setVisibility(View.GONE);
		}
		if (askInfo.getAskvoiceinfolist() != null && askInfo.getAskvoiceinfolist().size() > 0) {
			voiceLv.setVisibility(View.VISIBLE);
			voiceAdapter = new TAskVoiceAdapter(this, askInfo.getAskvoiceinfolist());
			voiceLv.setAdapter(voiceAdapter);
			voiceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Logger.d(TAG, "setOnItemClickListener", "position=" + position);
					// Each tap creates a new PlayVoiceUtil for the tapped clip's URL.
					new PlayVoiceUtil(TAddAnswerActivity.this,
							askInfo.getAskvoiceinfolist().get(position).getVoiceurl()).playVoice();
				}
			});
		} else {
			voiceLv.setVisibility(View.GONE);
		}
	}

	@OnClick({R.id.title_back_iv, R.id.ask_picture_iv, R.id.send_btn})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_back_iv:
				onBackPressed();
				break;
			case R.id.ask_picture_iv: // 添加图片
				hideInputMethod();
				ll_popup.startAnimation(AnimationUtils.loadAnimation(TAddAnswerActivity.this, R.anim.activity_translate_in));
				pop.showAtLocation(videoAskRootviewLl, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.send_btn: // 发送按钮
				// Kept in a field because senAsk may run later, after the asynchronous upload
				// finishes.
				content = askInputEt.getText().toString();
				// The send rule is: pictures present means upload first and submit afterwards;
				// text only means submit directly; no text and no pictures means only a toast.
				if (!TextUtils.isEmpty(content)) { // 回答不为空
					if (mPicsList != null && mPicsList.size() > 0) { // 有图片时上传图片
						uploadFiles();
					} else {
						senAsk();
					}
				} else { // 回答内容为空
					if (mPicsList == null || mPicsList.size() == 0) { // 回答内容和图片不能都为空
						ToastUtil.show(this, "回答内容不能为空");
					} else {
						// With empty text, sending still goes ahead when pictures are attached.
						if (mPicsList != null && mPicsList.size() > 0) {
							uploadFiles();
						} else {
							senAsk();
						}
					}
				}
				break;
		}
	}

	private void hideInputMethod() {
		// Hides the keyboard using the focused view's window token, so the bottom pop-up is not
		// covered.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 初始化底部弹出框
	private void initPop() {
		// Built once from onCreate; ll_popup is animated in when shown and its animation is
		// cleared on each dismiss path.
		pop = new PopupWindow(TAddAnswerActivity.this);

		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches can dismiss the PopupWindow.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);

		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		// Tapping the area around the buttons closes the pop-up.
		parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera is refused once three or more pictures are attached; the pop-up
				// closes either way.
				if (mPicsList != null && mPicsList.size() >= 3) {
					ToastUtil.show(TAddAnswerActivity.this, "图片不能超过3张");
				} else {
					AndPermission.with(TAddAnswerActivity.this)
							.requestCode(REQUEST_CODE_PERMISSION_CAMERA)
							.permission(Permission.CAMERA, Permission.STORAGE)
							.callback(permissionListener)
							.rationale(new RationaleListener() {
								@Override
								public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
									AndPermission.rationaleDialog(TAddAnswerActivity.this, rationale)
											.show();
								}
							}).start();
				}
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The album path checks no count here; the current selection is passed to the
				// album so it can continue from it.
				AndPermission.with(TAddAnswerActivity.this)
						.requestCode(REQUEST_CODE_PERMISSION_STORAGE)
						.permission(Permission.STORAGE)
						.callback(permissionListener)
						.rationale(new RationaleListener() {
							@Override
							public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
								AndPermission.rationaleDialog(TAddAnswerActivity.this, rationale)
										.show();
							}
						}).start();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	// 权限请求回调：授权后打开相机或相册
	private PermissionListener permissionListener = new PermissionListener() {
		// Dispatches on the request code: the camera code opens UseCameraActivity, and the storage
		// code opens the album with mSelectedBitmap and this class's name.
		@Override
		public void onSucceed(int requestCode, List<String> grantPermissions) {
			switch (requestCode) {
				case REQUEST_CODE_PERMISSION_CAMERA:
					selectPicFromCamera();
					break;
				case REQUEST_CODE_PERMISSION_STORAGE:
					CustomUtil.skip2AlbumActivity(TAddAnswerActivity.this, mSelectedBitmap, TAddAnswerActivity.class.getName(), REQCAMERA);
					break;
				default:
					break;
			}
		}

		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			// Only permanently denied permissions lead to the system settings dialog; an ordinary
			// denial does nothing.
			switch (requestCode) {
				case REQUEST_CODE_PERMISSION_CAMERA:
					if (AndPermission.hasAlwaysDeniedPermission(TAddAnswerActivity.this, deniedPermissions)) {
						AndPermission.defaultSettingDialog(TAddAnswerActivity.this, REQUEST_CODE_SETTING_CAMERA)
								.show();
					}
					break;
				case REQUEST_CODE_PERMISSION_STORAGE:
					if (AndPermission.hasAlwaysDeniedPermission(TAddAnswerActivity.this, deniedPermissions)) {
						AndPermission.defaultSettingDialog(TAddAnswerActivity.this, REQUEST_CODE_SETTING_STORAGE)
								.show();
					}
					break;
				default:
					break;
			}
		}
	};


	/**
	 * 拍照上传图片
	 */
	public void selectPicFromCamera() {
		// 拍照前判断SD卡是否存在
		boolean isSDCardExist = CommUtil.checkSdCardExist();
		// Without external storage the camera is not started.
		if (!isSDCardExist) {
			ToastUtil.show(this, "SD卡不存在，不能拍照");
			return;
		}
		// The captured path returns in onActivityResult under "image_path".
		Intent intent = new Intent(context, UseCameraActivity.class);
		startActivityForResult(intent, REQCAMERA);
	}

	/**
	 * 展示从相机拍照返回的图片
	 *
	 * @param filePath
	 */
	private void showCameraPic(String filePath) {
		// The photo is compressed at once and added to both lists flagged as from camera, so
		// compressFile will not compress it again; any exception drops the picture.
		try {
			long size = FileUtil.getFileSize(new File(filePath));
			Log.d(TAG, "path=" + filePath + "; size=" + FileUtil.formatSize(size));
			// 对拍照得到的图片进行压缩
			String dirPath = ImageUtil.getDirAndFileName(filePath)[1];
			String compressedPath = ImageUtil.getCompressedPath(dirPath);
			// If compression reports failure, the original file is used instead.
			if (!NativeUtil.compressImgFileWithoutNative(filePath, compressedPath)) {
				compressedPath = filePath;
			}
			if (compressedPath != null) {
				filePath = compressedPath;
			}
			size = FileUtil.getFileSize(new File(filePath));
			Log.d(TAG, "compressedPath=" + filePath + "; size=" + FileUtil.formatSize(size));
			UploadFileInfo uploadFileInfo = new UploadFileInfo();
			uploadFileInfo.setOssfileurl(filePath);
			uploadFileInfo.isFromCamera = true;
			mPicsList.add(uploadFileInfo);
			ImageItem imageItem = new ImageItem();
			imageItem.setImagePath(filePath);
			imageItem.isFromCamera = true;
			mSelectedBitmap.add(imageItem);
			mCommPicAdapter.notifyDataSetChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取图片回调
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "requestCode=" + requestCode + "; resultCode=" + resultCode);
		// 根据上面发送过去的请求码来区别 此处是拍照返回
		if (resultCode == Activity.RESULT_OK && requestCode == REQCAMERA) {
			showCameraPic(data.getStringExtra("image_path"));
		}
	}

	private AsyncTask<?, ?, ?> uploadFileTask;

	// 上传文件
	private void uploadFiles() {
		// An unfinished earlier upload is cancelled before a new one starts, and both share
		// mUploadFileDialog.
		if (uploadFileTask != null && uploadFileTask.getStatus() != AsyncTask.Status.FINISHED) {
			uploadFileTask.cancel(true);
		}
		uploadFileTask = new UploadBatchFileTask(context).execute();
	}

	/**
	 * 批量上传文件
	 */
	private class UploadBatchFileTask extends AsyncTask<Void, Void, UploadFileMultiRet> {


		/**
		 * Runs on the UI thread when the task is created; the dialog is created once, reused, and
		 * shown before the background work starts.
		 */
		protected UploadBatchFileTask(Context context) {
			if (mUploadFileDialog == null) {
				mUploadFileDialog = new UploadFileDialog(context, R.style.CustomDialog);
			}
			mUploadFileDialog.setCanceledOnTouchOutside(false);
			mUploadFileDialog.show();
		}

		@Override
		protected UploadFileMultiRet doInBackground(Void... params) {
			try {
				// Compression runs first, so the paths read below are the compressed ones.
				compressFile();
				List<File> pictures = new ArrayList<File>();
				List<UploadFileInfo> fileInfoList = new ArrayList<UploadFileInfo>();
				String filePath;
				Iterator<UploadFileInfo> iterator = mPicsList.iterator();
				UploadFileInfo fileInfo;
				while (iterator.hasNext()) {
					fileInfo = iterator.next();
					filePath = fileInfo.getOssfileurl();
					Log.d(TAG, "UploadBatchFileTask->filePath=" + filePath);
					if (filePath != null && !filePath.contains("http")) { // OSS文件不上传
						pictures.add(new File(filePath));
					} else {
						UploadFileInfo fileInfo1 = new UploadFileInfo();
						fileInfo1.setOssfileurl(filePath);
						fileInfoList.add(fileInfo1);
					}
				}
				// When nothing is local, a success result with code "1" is built locally with the
				// remote list, and no network call is made.
				if (pictures.size() == 0) { // 全都是已上传过的图片
					UploadFileMultiRet uploadFileMultiRet = new UploadFileMultiRet();
					uploadFileMultiRet.setCode("1");
					uploadFileMultiRet.setUploadfileinfolist(fileInfoList);
					return uploadFileMultiRet;
				}
				UploadFileMultiRet result = Logic.get().uploadBatchPicture(context, pictures, 0, "YES");
				return result;
			} catch (Exception ie) {
				ie.printStackTrace();
			}
			// Any exception yields null, which onPostExecute passes to Result.checkResult.
			return null;
		}

		@Override
		protected void onPostExecute(UploadFileMultiRet result) {
			super.onPostExecute(result);
			// Each returned entry is matched to attached pictures by comparing its
			// originalfilename with the file name of the stored path.
			if (Result.checkResult(context, result, true)) {
				final int fileSize = mPicsList.size();
				final List<UploadFileInfo> list = result.getUploadfileinfolist();
				for (UploadFileInfo fileInfo : list) {
					String filepath = fileInfo.getOssfileurl();
					Log.d(TAG, "filepath=" + filepath);
					UploadFileInfo ossFileInfo;
					for (int i = 0; i < fileSize; i++) {
						ossFileInfo = mPicsList.get(i);
						if (ossFileInfo.getOssfileurl() != null) {
							String oldFileName = getFileName(ossFileInfo.getOssfileurl());
							String newFileName = fileInfo.getOriginalfilename();
							// For example, the stored path /sd/x/abc.jpg matches a returned
							// originalfilename "abc.jpg" and takes that entry's URL. Two pictures
							// with the same file name would both take the same URL.
							if (oldFileName.equals(newFileName)) {
								ossFileInfo.setOssfileurl(fileInfo.getOssfileurl());
								ossFileInfo.setOriginalfilename(fileInfo.getOriginalfilename());
								// Removing and reinserting at i keeps the updated entry at the
								// same index, so alignment with mSelectedBitmap holds.
								mPicsList.remove(i);
								mPicsList.add(i, ossFileInfo);
							}
						}
					}
				}
				// The upload dialog is closed before senAsk shows its own progress dialog.
				if (mUploadFileDialog != null && mUploadFileDialog.isShowing()) {
					mUploadFileDialog.dismiss();
				}
				//提交问题
				senAsk();
			} else {
				if (mUploadFileDialog != null && mUploadFileDialog.isShowing()) {
					mUploadFileDialog.dismiss();
				}
				// On failure a toast appears only when a result object exists.
				if (result != null) {
					ToastUtil.show(TAddAnswerActivity.this, result.getMsg());
				}
			}
		}


	}

	/**
	 * Joins every picture URL with "|" and sends the answer as type "TEXTPIC"; for example, [u1,
	 * u2] becomes "u1|u2|" and then "u1|u2" after the trailing bar is cut. No pictures gives "".
	 */
	private void senAsk() {
		showProgressDialog("正在发送...");
		String picurllist = "";
		if (mPicsList != null && mPicsList.size() > 0) {
			int size = mPicsList.size();
			for (int i = 0; i < size; i++) {
				picurllist += mPicsList.get(i).getOssfileurl() + "|";
			}
			picurllist = picurllist.substring(0, picurllist.length() - 1);
		}
		String voicerecoid = "";
		// When editing, the answer id is sent; a new answer sends "".
		if (answerinfo != null) {
			// 更新
			voicerecoid = answerinfo.getAnswerid() + "";
		}
		Logic.get().askanswerT(askInfo.getAksid() + "", voicerecoid, "TEXTPIC", content, picurllist, new Logic.OnAskanswerTResult() {
			@Override
			public void onResDataResult(AskAnswerTRet result) {
				hideProgressDialog();
				if (Result.checkResult(TAddAnswerActivity.this, result, true)) {
					ToastUtil.show(TAddAnswerActivity.this, "发送成功");
					// The delete event for the unanswered list is posted before the update event
					// for the answered list; then the activity closes.
					if ("ACTIVE".equals(answerType)) {
						// 从未回答列表删除
						EventBus.getDefault().post(new AskEvent(askIndex, "ACTIVE", "OPERATETYPE_DELETE", askInfo));
					}
					// 添加到已回答列表
					EventBus.getDefault().post(new AskEvent(0, "ANSWERED", "OPERATETYPE_UPDATE", askInfo));
					finish();
				} else {
					// A failure toast is not shown for a null code or for the codes "600", "100"
					// and "S3".
					if (result.getCode() != null && !"600".equals(result.getCode())
							&& !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
						ToastUtil.show(TAddAnswerActivity.this, result.getMsg());
					}
				}
			}

			@Override
			public void onFailed() {
				// A transport failure closes the progress dialog and shows the network error text.
				hideProgressDialog();
				ToastUtil.show(TAddAnswerActivity.this, R.string.net_connect_error);
			}
		});
	}

	/**
	 * Shared by every UploadBatchFileTask; it is created lazily in the task constructor.
	 */
	private UploadFileDialog mUploadFileDialog;

	/**
	 * 压缩图片
	 */
	private void compressFile() {
		// Runs on the upload task's background thread and rewrites mPicsList at the same index i,
		// relying on the two lists staying aligned. Items already flagged (camera shots, preloaded
		// URLs) are skipped, and each compressed item is flagged so it is compressed only once. An
		// exception ends the loop, and the items after it stay uncompressed.
		try {
			int size = mSelectedBitmap.size();
			for (int i = 0; i < size; i++) {
				ImageItem item = mSelectedBitmap.get(i);
				if (!item.isFromCamera) {
					long originalSize = FileUtil.getFileSize(new File(item.imagePath));
					Log.d(TAG, "compressFile->path=" + item.imagePath + "; size=" + FileUtil.formatSize(originalSize));
					String dirPath = ImageUtil.getDirAndFileName(item.imagePath)[1];
					String compressedPath = ImageUtil.getCompressedPath(dirPath);
					if (!NativeUtil.compressImgFileWithoutNative(item.imagePath, compressedPath)) {
						compressedPath = item.imagePath;
					}
					long compressedSize = FileUtil.getFileSize(new File(compressedPath));
					Log.d(TAG, "compressFile->compressedPath=" + compressedPath + "; size=" + FileUtil.formatSize(compressedSize));
					item.imagePath = compressedPath;
					item.isFromCamera = true;
					mSelectedBitmap.set(i, item);
					UploadFileInfo fileInfo = mPicsList.get(i);
					fileInfo.setOssfileurl(compressedPath);
					mPicsList.set(i, fileInfo);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取文件名称
	 *
	 * @param filePath
	 * @return
	 */
	private String getFileName(String filePath) {
		String name = null;
		if (filePath != null) {
			File file = new File(filePath);
			name = file.getName();
		}
		return name;
	}
}
