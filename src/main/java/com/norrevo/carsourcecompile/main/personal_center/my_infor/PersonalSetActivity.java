/*
 * Lets the user change their avatar and nickname and save both to the server. The intent extras
 * "img" and "remark" seed the current image path and nickname. Tapping the avatar opens a photo
 * picker; each picked image is shown at once as a compressed local preview, and the original is
 * uploaded with retries. When the upload succeeds, the name it returns replaces imgPath. Saving
 * posts the nickname and imgPath; on success it updates shared preferences, sends a local
 * broadcast and closes. Because imgPath changes only when an upload succeeds, saving during an
 * upload sends the previous image path.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_infor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.UpLoadUtils;
import com.norrevo.carsourcecompile.common.view.FontButtonView;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.carsourcecompile.common.view.NetWorkProgressDialog;
import com.norrevo.carsourcecompile.main.personal_center.PersonCenterFragment;
import com.norrevo_common_component_activity.AlbumModel;
import com.norrevo_common_component_activity.CustomAlbum;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.netroid.image.NetworkImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.updatafile.QiNiuProxy;
import com.updatafile.UploadFileRetryPolicy;
import com.updatafile.UploadFileShowPolicy;
import com.util.utilpackage.BitmapUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class PersonalSetActivity extends BaseActivity implements
		View.OnClickListener {
	private NetWorkProgressDialog mProgressDialog;
	private NetworkImageView head_img;
	private FontEditView nick_edit;
	private FontButtonView save_btn;
	/**
	 * Starts as the "img" extra and is replaced by the name passed to the upload's ok callback; it
	 * must be non-empty for saving and is sent as head_image.
	 */
	private String imgPath;
	private String nickName;
	/**
	 * Serves as both the retry count given to the upload policy and the threshold in cancel, which
	 * reports failure only once retryCount exceeds it.
	 */
	private static final int RETRY_COUNT = 10;
	private static final int RETRY_DELAY_TIME = 1 * 1000;
	@Override
	public void findView() {
		setTitleViewText("个人设置");
		setContentView(R.layout.personal_info_layout);
		nick_edit = (FontEditView) findViewById(R.id.nick_name);
		head_img = (NetworkImageView) findViewById(R.id.head_image);
		save_btn = (FontButtonView) findViewById(R.id.save_message);
		// Placeholder shown until the network image loads, or when the "img" extra gives nothing
		// loadable.
		head_img.setDefaultImageResId(R.drawable.default_contact_bg);

	}

	@Override
	public void setEvent() {
		head_img.setOnClickListener(this);
		save_btn.setOnClickListener(this);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		imgPath = intent.getStringExtra("img");
		nickName = intent.getStringExtra("remark");
		NetWorking.getInstance(this).img(imgPath, head_img);
		nick_edit.setText(nickName);
		// The dialog is created here, but the upload callbacks show and dismiss it, so an upload
		// must not start before initData has run.
		mProgressDialog = new NetWorkProgressDialog(this);
		mProgressDialog.configTitle("图片上传中...");
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.head_image:
			openTakePhotoDialog();
			break;
		case R.id.save_message:
			String nickname = nick_edit.getText().toString().trim();
			// The nickname is trimmed first, so whitespace alone counts as empty; an empty imgPath
			// also blocks saving.
			if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(imgPath)) {
				showToast("请填写修改信息");
			} else {
				saveMsg(nickname);
			}

			break;
		}
	}

	/**
	 * 
	 * 打开照片或拍照
	 */
	private void openTakePhotoDialog() {
		// A fresh UUID gives each capture its own file under APPLICATION_PATH, so earlier photos
		// are not overwritten.
		String imgName = UUID.randomUUID().toString();
		String photoPath = CarSourceApplication.APPLICATION_PATH + "/"
				+ imgName + "-original.jpg";
		openDialogForPhoto(this, photoPath,
				new CustomAlbum.CustomAlbumCallBack() {
					@Override
					public void customAlbum(List<AlbumModel> imgPathsList,
							int type) {
						// Every returned image is handled in turn, and each starts its own upload;
						// with several images, whichever upload calls ok last decides imgPath.
						for (AlbumModel albumModel : imgPathsList) {
							String imgPath = albumModel.getPath();
							handleImg(imgPath, type);
						}
					}
				}, 1);
	}

	private void handleImg(String imgPath, int type) {
		String imgName = UUID.randomUUID().toString();
		// An empty path or a missing file is logged through uploadLogContent, and the user gets a
		// toast instead of an upload.
		if (!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
			String photoPathSmall = CarSourceApplication.APPLICATION_PATH + "/"
					+ imgName + "-small.jpg";
			// The compressed copy under a "-small.jpg" name is used only for the on-screen
			// preview; the uncompressed original is what gets uploaded.
			BitmapUtil.compressBitmap(imgPath, photoPathSmall, 408, 264, 100);
			NetWorking.getInstance(PersonalSetActivity.this).img("sdcard://" + photoPathSmall, head_img);
			// 传入文件路径，开始上传
			uploadImg(imgPath);
		} else {
			UpLoadUtils.uploadLogContent("test_path : " + imgPath);
			showToast("图片不存在");
		}
	}
	
	private void uploadImg(String imgPath){
		QiNiuProxy qiNiuProxy = UpLoadUtils.getQiNiuProxy(imgPath);
		qiNiuProxy.UpLoad(new UploadFileShowPolicy() {
			@Override
			public void start(String notifyId, String name) {
				mProgressDialog.show();
			}
			@Override
			public void show(float percent, String notifyId, String name) {
				// 这里可以显示当前百分比，自己写就好了
			}
			@Override
			public void ok(String notifyId, String name) {
				// Storing the upload's name here is what makes a later save send the new avatar
				// instead of the one passed in.
				PersonalSetActivity.this.imgPath = name;
				mProgressDialog.dismiss();
				showToast("图片上传成功");
			}
			@Override
			public void cancel(int retryCount, String notifyId, String name,
					String msg) {
				// The dialog stays open through retries and is dismissed only past RETRY_COUNT;
				// for example, retryCount 10 keeps it showing and 11 shows the failure toast.
				if (retryCount > RETRY_COUNT) {
					showToast("上传失败，请重试！");
					mProgressDialog.dismiss();
				}
			}
		}, new UploadFileRetryPolicy() {
			@Override
			public void retryNumber(int retryCount, String msg) {
			}
			@Override
			public int retryDelay() {
				return RETRY_DELAY_TIME;
			}
			@Override
			public int retryCount() {
				// 总共上传10次
				return RETRY_COUNT;
			}
		});
	}

	/**
	 * 保存头像和昵称
	 */
	private void saveMsg(final String nickname) {
		try {
			HashMap<String, String> parmas = new HashMap<String, String>();
			// Missing auth_code or user_id values are sent as empty strings rather than stopping
			// the request.
			parmas.put("auth_code", CarSourceApplication.getApplication().getShare().getString("auth_code", ""));
			parmas.put("user_id", CarSourceApplication.getApplication().getShare().getString("user_id", ""));
			// Only the request value is URL-encoded as UTF-8; the success handler stores the raw
			// nickname in preferences.
			parmas.put("nick_name", URLEncoder.encode(nickname, "utf-8"));
			parmas.put("head_image", imgPath);
			NetWorking.getInstance(PersonalSetActivity.this).post(
					Urls.BASE_URL + "/user/v1/modify", parmas,
					new CarSourceCompileListener(this) {
						@Override
						public void success(String result) {
							// commit writes synchronously, so the new values are in preferences
							// before the broadcast below tells receivers to reload.
							SharedPreferences.Editor editor = CarSourceApplication.getApplication().getShare().edit();
							editor.putString("head_image", imgPath);
							editor.putString("user_name", nickname);
							editor.commit();
							showToast("修改成功");
							LocalBroadcastManager.getInstance(PersonalSetActivity.this).sendBroadcast(new Intent(PersonCenterFragment.USRE_INFO_CHANGE));
							finish();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
