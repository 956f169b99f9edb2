/*
 * Lists the chat groups the signed-in user belongs to and opens the chosen one in ChatActivity.
 * initData shows a progress dialog and starts a worker thread that fetches the joined groups, then
 * fetches each group again by id into grouplist. When done, the worker signals mHandler, which
 * runs on the main thread. It turns the groups into GroupEntity rows, binds the adapter and
 * requests profiles for up to nine members per group. The profile response fills the
 * SaveChatUserInfo cache, redraws the list and closes the dialog.
 */
package com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.NetWorkProgressDialog;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ChatUserInfoEntity;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ChatUserInfoEntityList;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.adapter.SelectOneGroupAdapter;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.model.GroupEntity;
import com.norrevo.library.view.pullrefresh.PullToRefreshBase.Mode;
import com.norrevo.library.view.pullrefresh.PullToRefreshListView;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public class SelectOneGroupActivity extends BaseActivity implements
		OnItemClickListener {

	private PullToRefreshListView mRefreshView;
	private SelectOneGroupAdapter mAdapter;
	private List<GroupEntity> list;
	/**
	 * Filled by the worker thread; the message to mHandler is sent only after the loop ends, so
	 * the handler reads it once every group has been added.
	 */
	private List<EMGroup> grouplist;

	private NetWorkProgressDialog mDialog;

	@Override
	public void findView() {
		setTitleViewText("选择群聊");
		setContentView(R.layout.select_one_group_layout);
		mRefreshView = (PullToRefreshListView) findViewById(R.id.select_one_group_list);
		mAdapter = new SelectOneGroupAdapter(this, R.layout.select_one_group_item);
		mRefreshView.setMode(Mode.DISABLED);
	}

	@Override
	public void setEvent() {
		mRefreshView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		list = new ArrayList<GroupEntity>();
		grouplist = new ArrayList<EMGroup>();
		mDialog = new NetWorkProgressDialog(this);
		mDialog.show();

		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					// This local list shadows the field of the same name and holds the server's
					// joined groups, not GroupEntity rows.
					List<EMGroup> list = EMClient.getInstance().groupManager()
							.getJoinedGroupsFromServer();//需异步处理
					for (EMGroup emGroup : list) {
						String groupId = emGroup.getGroupId();
						// Each group is requested again by id, one request per group, and this
						// result is what the list shows.
						EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
						grouplist.add(group);
					}
					// Reached only if every fetch succeeds; an exception on any group skips this
					// message, so the list is never bound.
					mHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					mDialog.dismiss();
					showToast("获取群聊失败");
				}
			}
		}.start();
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			list = transformEntity(grouplist);
			mAdapter.setItems(list);
			mRefreshView.setAdapter(mAdapter);
			// Member ids, at most nine per group, are deduplicated into one comma-separated string
			// for the profile request.
			requestUserInfo(getFriends(getAllMembers()));
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is shifted down by one before indexing the adapter, so list position 1
		// opens the first group.
		GroupEntity groupEntity = (GroupEntity) mAdapter.getItem(position - 1);
		Intent intent = new Intent(this, ChatActivity.class);
		Bundle bundle = new Bundle();
		// The bundle carries chatType 2, the group id under userId, and the member count as text,
		// all stored under the extra "chat".
		bundle.putInt("chatType", 2);
		String chatId = groupEntity.getGroupId();
		bundle.putString("userId", chatId);
		bundle.putString("member_count", groupEntity.getGroupCount() + "");
		intent.putExtra("chat", bundle);
		startActivity(intent);
		// The group-selection screen is closed too when its static reference is set, so both
		// picker screens finish together.
		if (SelectGroupActivity.groupActivity != null) {
			SelectGroupActivity.groupActivity.finish();
		}
		this.finish();
	}

	public List<GroupEntity> transformEntity(List<EMGroup> grouplist) {
		List<GroupEntity> entities = new ArrayList<GroupEntity>();
		for (EMGroup group : grouplist) {
			GroupEntity groupEntity = new GroupEntity();

			String groupName = group.getGroupName();
			groupEntity.setGroupName(groupName);

			// The count is stored as text; a group of 5 members gives "5".
			groupEntity.setGroupCount(group.getMembers().size() + "");
			groupEntity.setUsers(group.getMembers());
			String groupId = group.getGroupId();
			groupEntity.setGroupId(groupId);
			groupEntity.setBindModel(group);

			entities.add(groupEntity);
		}
		return entities;
	}

	// 每个群最多取前9个成员
	private List<String> getAllMembers() {
		// Keeps duplicates across groups and follows group order; a group of 12 members adds its
		// first 9, and a group of 4 adds all 4.
		List<String> members = new ArrayList<String>();
		List<String> list;
		for (EMGroup group : grouplist) {
			list = new ArrayList<String>(group.getMembers());
			if (group.getMembers().size() > 9) {
				list = group.getMembers().subList(0, 9);
			}
			members.addAll(list);
		}
		return members;
	}

	/**
	 * Deduplicates ids through the HashMap keys and joins them with commas. The order follows hash
	 * iteration, not input order, so ["a","b","a"] yields "a,b" or "b,a", and an empty list yields
	 * "".
	 */
	private String getFriends(List<String> list) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		for (String value : list) {
			hashMap.put(value, value);
		}
		List<String> memberList = new ArrayList<String>();
		Iterator<Entry<String, String>> iterator = hashMap.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Entry<String, String> entry = iterator.next();
			memberList.add(entry.getKey());
		}
		StringBuffer sb = new StringBuffer();
		for (String str : memberList) {
			sb.append("," + str);
		}
		// Every id was prefixed with a comma, so the leading one is dropped; the length check
		// keeps an empty result from failing.
		if (sb.length() > 0) {
			sb.deleteCharAt(0);
		}
		return sb.toString();
	}

	private void requestUserInfo(String friend_ids) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("friend_ids", friend_ids);
		String url = Urls.getUrl("/user/v1/user_info", hashMap);
		NetWorking.getInstance(this).get(url, new CarSourceCompileListener<ChatUserInfoEntityList>(SelectOneGroupActivity.this) {

					@Override
					public boolean isDialogShow() {
						return false;
					}

					@Override
					public void success(ChatUserInfoEntityList info) {
						List<ChatUserInfoEntity> list = info.getUser_map();
						for (ChatUserInfoEntity chatUserInfoEntity : list) {
							String user_id = chatUserInfoEntity.getUser_id();
							// The remark field becomes the nickname stored for the user.
							String nick = chatUserInfoEntity.getRemark();
							String headImg = chatUserInfoEntity.getHead_img();

							EaseUser easeUser = new EaseUser(user_id);
							easeUser.setAvatar(headImg);
							easeUser.setNick(nick);
							SaveChatUserInfo.getInstance().putUserInfo(user_id,
									easeUser);
						}
						// Redraws the rows so they pick up the newly cached avatars and names; the
						// dialog from initData is closed only here.
						mAdapter.notifyDataSetChanged();
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
				});
	}
}
