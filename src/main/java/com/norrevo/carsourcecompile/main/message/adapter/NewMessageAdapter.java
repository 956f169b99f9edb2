/*
 * Binds conversation rows through SingleTypeAdapter, in which the order of getChildViewIds fixes
 * the index each view(n) and textView(n) call refers to. For a single chat, the avatar URL is read
 * from the disk cache first and then from the user records in SaveChatUserInfo.
 * getUserInfoFromServer, the NoUserInfoCallBack method, fetches user info, writes it to both
 * stores and calls notifyDataSetChanged, so the rows rebind with the new data. Group rows pass up
 * to nine member entries to a GroupHeadView.
 */
package com.norrevo.carsourcecompile.main.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.Adapter.SingleTypeAdapter;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ChatUserInfoEntity;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ChatUserInfoEntityList;
import com.norrevo.carsourcecompile.main.message.model.NewLocalMessageEntity;
import com.norrevo.carsourcecompile.main.message.view.GroupHeadView;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.hyphenate.easeui.cyhz.DiskCache_Helper;
import com.hyphenate.easeui.cyhz.NoUserInfoCallBack;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.netroid.image.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewMessageAdapter extends SingleTypeAdapter implements NoUserInfoCallBack{
	//单聊
	public static final int SINGLE_CHAT = 0;
	//群聊
	public static final int GROUP_CHAT = 1;
	//客服
	public static final int SERVICE_CHAT = 2;
	/**
	 * This field stays null when the LayoutInflater constructor is used, yet update and
	 * requestUserInfo pass it to DiskCache_Helper and NetWorking.
	 */
	private Context mContext;


	/**
	 * This constructor registers with SaveChatUserInfo at once; update() registers again, as each
	 * GroupHeadView takes the callback over.
	 */
	public NewMessageAdapter(Activity activity, int layoutResourceId) {
		super(activity.getLayoutInflater(), layoutResourceId);
		SaveChatUserInfo.getInstance().setCallBack(this);
		mContext = activity;
	}

	/**
	 * Unlike the Activity constructor, this one does not register the callback; the first update
	 * call does it.
	 */
	public NewMessageAdapter(Context context, int layoutResourceId) {
		super(LayoutInflater.from(context), layoutResourceId);
		mContext = context;
	}

	public NewMessageAdapter(LayoutInflater inflater, int layoutResourceId) {
		super(inflater, layoutResourceId);
	}

	@Override
	protected int[] getChildViewIds() {
		// Indexes 0 to 5 map to avatar, name, content, time, group avatar view and unread badge.
		// Reordering this array changes what each view(n) call below refers to.
		return new int[]{R.id.chat_head_img, R.id.chat_name, R.id.chat_content, R.id.chat_time, R.id.group_chat_head, R.id.unread_message};
	}

	@Override
	protected void update(int position, Object item) {

		final NewLocalMessageEntity entity = (NewLocalMessageEntity) item;

		// A group row's GroupHeadView takes the callback: take it back so this row refreshes.
		SaveChatUserInfo.getInstance().setCallBack(this);
		EaseUserUtils.setUserNick(entity.getName(), textView(1));


		textView(3).setText(entity.getTime());
		textView(2).setText(entity.getMessage_content(), TextView.BufferType.SPANNABLE);
		int unreadMessageNum = entity.getUnreadMessageNum();

		// A count of 0 hides the badge. A count from 1 to 99 is shown as the number, and 100 or
		// more shows "99+"; a count of 150, for example, displays "99+".
		if (unreadMessageNum == 0) {
			view(5).setVisibility(View.GONE);
		} else {
			view(5).setVisibility(View.VISIBLE);
			if (unreadMessageNum < 100) {
				textView(5).setText(unreadMessageNum + "");
			} else {
				textView(5).setText("99+");
			}

		}


		int chatType = entity.getChatType();
		// SERVICE_CHAT and any other value match no case, so both avatar views keep the visibility
		// the recycled row last had.
		switch (chatType) {
			case SINGLE_CHAT:
				view(4).setVisibility(View.GONE);
				view(0).setVisibility(View.VISIBLE);
				((NetworkImageView) view(0)).setDefaultImageResId(R.drawable.morentouxiang);
				// The entity name serves as the user id key. An empty URL from the disk cache
				// falls back to the user records held by SaveChatUserInfo.
				String urlHead = DiskCache_Helper.getInstance(mContext).getImageUrl(entity.getName());
				if (!TextUtils.isEmpty(urlHead)) {
					NetWorking.getInstance(mContext).img(urlHead, (NetworkImageView) view(0));
				} else {
					EaseUser user = SaveChatUserInfo.getInstance().getUserInfo(entity.getName());
					// If no user record exists, the avatar keeps the default image set above.
					if (user != null) { // 得到备注 和 头像

						// 设置头像 头像url
						NetWorking.getInstance(mContext).img(user.getAvatar(), (NetworkImageView) view(0));
					}
				}
				break;
			case GROUP_CHAT:
				view(4).setVisibility(View.VISIBLE);
				view(0).setVisibility(View.GONE);
				List<String> groupChatMembers = entity.getGroup_users();
				if (groupChatMembers == null) {
					groupChatMembers = new ArrayList<String>();
				}
				int size = groupChatMembers.size();

				// The group view gets at most nine entries; a group with 12 members passes only
				// its first 9.
				if (size > 9) {
					size = 9;
				}
				List<String> imgUrlList = new ArrayList<String>();
				for (int i = 0; i < size; i++) {
					String text = groupChatMembers.get(i);
					imgUrlList.add(text);
				}
				((GroupHeadView) view(4)).showImage(imgUrlList);
				break;
		}
	}
	private void requestUserInfo(String mIds){
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("friend_ids",mIds);
		// friend_ids carries the single id handed to getUserInfoFromServer.
		NetWorking.getInstance(mContext).get(Urls.getUrl("/user/v1/user_info",hashMap), new CarSourceCompileListener<ChatUserInfoEntityList>(mContext) {
			@Override
			public void success(ChatUserInfoEntityList result) {
				List<ChatUserInfoEntity> user_map = result.getUser_map();
				for (ChatUserInfoEntity chatUserInfoEntity : user_map) {
					String user_id = chatUserInfoEntity.getUser_id();
					String remark = chatUserInfoEntity.getRemark();
					String head_img = chatUserInfoEntity.getHead_img();
					EaseUser mUser = new EaseUser(user_id);
					mUser.setNick(remark);
					mUser.setAvatar(head_img);
					// Both stores are written, so the next update finds the URL in the disk-cache
					// check before it reaches the user records.
					DiskCache_Helper.getInstance(mContext).putData(user_id,head_img);
					DiskCache_Helper.getInstance(mContext).putNick(user_id,remark);
					SaveChatUserInfo.getInstance().putUserInfo(user_id,mUser);
				}

				// Rebinding all rows lets the row that lacked user info now show the fetched
				// avatar.
				notifyDataSetChanged();
			}

			@Override
			public boolean isDialogShow() {
				return false;
			}
		});
	}

	@Override
	public void getUserInfoFromServer(String userId) {
		requestUserInfo(userId);
	}
}
