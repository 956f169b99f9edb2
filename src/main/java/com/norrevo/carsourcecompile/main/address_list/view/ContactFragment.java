/*
 * Base fragment for a friend list grouped by first letter, with a letter SideBar and an expandable
 * pull-to-refresh list. A pull calls getContactList, which queues a GET to /friend/v1/list; both
 * its success and error listeners hand the body to buildContactData. buildContactData parses the
 * body off the UI thread and posts the result to mHandler, which rebuilds mGroupList and
 * mChildList through transferModel and refreshes the adapter, SideBar and empty label. The
 * adapter, the SideBar and the click handlers all share these two lists in place, so their indexes
 * must stay aligned. Subclasses override findView, init, postView or getContactList to change the
 * layout or the relation_type sent.
 */
package com.norrevo.carsourcecompile.main.address_list.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.base.BaseFragment;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.ParseJsonUtil;
import com.norrevo.carsourcecompile.common.utils.SimulationGestureUtil;
import com.norrevo.carsourcecompile.common.view.NetWorkProgressDialog;
import com.norrevo.carsourcecompile.common.view.brandview.SideBar;
import com.norrevo.carsourcecompile.main.address_list.adapter.ContactAdapter;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.address_list.model.NetContactEntyty;
import com.norrevo.carsourcecompile.main.address_list.model.NetContactListEntity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.FriendsDetailActivity;
import com.norrevo.library.view.pullrefresh.PullToRefreshBase;
import com.norrevo.library.view.pullrefresh.PullToRefreshExpandableListView;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.google.gson.Gson;
import com.netroid.DefaultRetryPolicy;
import com.netroid.Listener;
import com.netroid.NetroidError;
import com.netroid.Request;
import com.netroid.request.StringRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友列表
 */
public class ContactFragment extends BaseFragment implements View.OnClickListener,
		SideBar.OnTouchingLetterChangedListener, ExpandableListView.OnChildClickListener {
	// 包含数据的Views
	protected ContactAdapter mContactAdapter;
	/**
	 * Group letters in display order; index i here names the group at index i of mChildList.
	 */
	protected List<String> mGroupList;
	/**
	 * Contacts for each group, aligned with mGroupList; mHandler rebuilds it in place.
	 */
	protected List<List<ContactEntity>> mChildList;

	// 邀请加好友的视图
	protected FrameLayout mInvite_fl;
	protected TextView mNo_date_vs;
	protected NetWorkProgressDialog mDialog;
	protected TextView title_tv;
	// 边栏提示框
	protected SideBar mSide_bar;
	protected TextView mLetter_tv;
	// 列表框
	protected PullToRefreshExpandableListView mContact_ptr_lv;
	protected ExpandableListView mContact_elv;
	private List<ContactEntity> mContactList;
	/**
	 * Fixed order of groups: "*" first, then A to Z, then "#". transferModel keeps only the
	 * letters found here, so a contact whose first letter is, for example, lowercase or null gets
	 * no group.
	 */
	String[] groups = { "*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z", "#" };
	/**
	 * Invite text for the SMS button; the parsing thread writes it and the click handler reads it.
	 */
	protected String mMsgContent;

	@Override
	public void findView() {
		mSide_bar = (SideBar) findView(R.id.mSide_bar);
		mLetter_tv = findFontTextView(R.id.letter_tv);
		mContact_ptr_lv = (PullToRefreshExpandableListView) findView(R.id.mContact_ptr_lv);
		mContact_ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mContact_elv = mContact_ptr_lv.getRefreshableView();
		mInvite_fl = (FrameLayout) findView(R.id.mInvite_fl);
		mNo_date_vs = (TextView) findView(R.id.no_date_vs);
		title_tv = (TextView) findView(R.id.title_tv);
		mDialog = new NetWorkProgressDialog(getActivity());
	}

	/**
	 * Each pull from the start of the list reloads through getContactList(false).
	 */
	@Override
	public void setEvent() {
		mInvite_fl.setOnClickListener(this);
		mSide_bar.setOnTouchingLetterChangedListener(this);
		mContact_ptr_lv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {
						getContactList(false);
					}
				});
		mContact_elv.setOnChildClickListener(this);
	}

	/**
	 * The adapter and SideBar receive the same list instances that mHandler later clears and
	 * refills.
	 */
	@Override
	public void init() {
		mGroupList = new ArrayList<String>();
		mChildList = new ArrayList<List<ContactEntity>>();
		mContactAdapter = new ContactAdapter(getActivity(), mGroupList,
				mChildList);
		mContact_elv.setAdapter(mContactAdapter);
		mSide_bar.setCharList(mGroupList);
		mSide_bar.setSideTextSize((int)( getActivity().getResources().getDimension(R.dimen.width15)));
		mSide_bar.setPaintColor("#1081e0");
		SimulationGestureUtil.simulationGesture(mContact_ptr_lv, getActivity());
	}

	@Override
	public Object postView() {
		return R.layout.frag_contact_layout;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.mInvite_fl:
			Uri smsToUri = Uri.parse("smsto:");
			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
					smsToUri);
			intent.putExtra("sms_body", mMsgContent);
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * groupIndex is passed straight to setSelectedGroup. It only lines up because the SideBar is
	 * given mGroupList, the same list the adapter groups come from.
	 */
	@Override
	public void onTouchingLetterChanged(int groupIndex, String letter) {
		mLetter_tv.setVisibility(View.VISIBLE);
		mLetter_tv.setText(letter);
		mContact_elv.setSelectedGroup(groupIndex);
	}

	/**
	 * Called when the SideBar touch ends; it hides the letter overlay that onTouchingLetterChanged
	 * shows.
	 */
	@Override
	public void onComplete() {
		mLetter_tv.setVisibility(View.GONE);
	}

	/**
	 * Decides whether getContactList shows mDialog; it stays false unless something sets it.
	 */
	protected boolean isShowDialog;

	/**
	 * Whether the dialog appears depends on the isShowDialog field, not on the argument. key_word
	 * is sent empty and relation_type as "3", while MyContactFragment sends "1". Results reach
	 * buildContactData on both success and error.
	 */
	protected void getContactList(boolean isneedDialog) {
		if (mDialog != null && isShowDialog) {
			mDialog.show();
		}
		HashMap<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("key_word", "");
		parmas.put("relation_type", "3");

		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				Urls.getUrl("/friend/v1/list", parmas),
				new Listener<String>() {
					@Override
					public void onSuccess(final String responseString) {
						Log.e("skk", "stringRequest success");
						buildContactData(responseString);
					}

					@Override
					public void onError(NetroidError error) {
						// No answer is handled as an answer without data.
						buildContactData("");
					}
				});
		// Netroid retry policy with a 5000 ms initial timeout, up to 3 retries and a backoff
		// multiplier of 1.0.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
		// The request is queued asynchronously, so this method returns before any data arrives.
		NetWorking.getInstance(getActivity()).getQueue().add(stringRequest);
	}

	/**
	 * Parsing runs on a new thread and mHandler updates the views. There, on the UI thread, the
	 * lists are cleared and refilled in place because the adapter and SideBar hold these same
	 * instances; assigning new lists would leave them showing the old data.
	 */
	public void buildContactData(final String responseString) {
		new Thread() {
			public void run() {
				Log.e("skk", "data run......start");
				JSONObject obj = null;
				NetContactListEntity netEntity = null;
				// If the body is not JSON or has no "data", obj stays null and mHandler gets no
				// entity. If only invite_friend_desc is missing, obj is already set and parsing
				// goes on.
				try {
					obj = NBSJSONObjectInstrumentation.init(responseString)
							.getJSONObject("data");
					mMsgContent = obj.getString("invite_friend_desc");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Once "data" is parsed, Gson maps the whole data object to NetContactListEntity,
				// and its invite_friend_desc replaces the value read above.
				if (obj != null) {
					netEntity = ParseJsonUtil
							.parseResultJson(NBSJSONObjectInstrumentation.toString(obj),
									NetContactListEntity.class, new Gson());
					mMsgContent = netEntity.getInvite_friend_desc();
					Log.e("skk", "data run......end");
				}
				// The message has what set to 0 and obj set to the entity or to null; mHandler
				// treats null as a failure.
				mHandler.obtainMessage(0, netEntity).sendToTarget();
			};
		}.start();
	}

	/**
	 * Created without a Looper, so it binds to the thread that constructs the fragment, and
	 * handleMessage runs on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Log.e("skk", "UI run......start");
			if (msg.obj != null) {
				mGroupList.clear();
				mChildList.clear();
				transferModel(((NetContactListEntity) msg.obj).getFriend_list(),
						mDefaultSelectedContacts);
			} else {
				// On failure the old lists are kept, so the screen still shows the previous data
				// and the empty label below reflects it.
				showToast("数据获取失败");
			}
			mContactAdapter.notifyDataSetChanged();
			// With the indicator removed, every group is expanded after each load; three groups,
			// for example, mean expandGroup for 0, 1 and 2.
			mContact_elv.setGroupIndicator(null);
			for (int i = 0; i < mContactAdapter.getGroupCount(); i++) {
				mContact_elv.expandGroup(i);
			}
			// Hands the SideBar the rebuilt letter list.
			mSide_bar.setCharList(mGroupList);
			// Ends the pull state on success and on failure alike.
			mContact_ptr_lv.onRefreshComplete();
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// mChildList is empty when no friend fell into a known group, or when nothing has
			// loaded yet.
			if (mChildList.size() == 0) {
				mNo_date_vs.setVisibility(View.VISIBLE);
			} else {
				mNo_date_vs.setVisibility(View.GONE);
			}
			Log.e("skk", "UI run......end");
		};
	};

	/**
	 * 转换数据模型，按首字母分组
	 * 
	 * @param entyties
	 * @param defalutSelectList
	 */
	public void transferModel(List<NetContactEntyty> entyties,
			List<ContactEntity> defalutSelectList) {
		// Chat ids of the preselected contacts are stored as keys; a duplicate id simply
		// overwrites its entry, and null or empty input leaves the map empty.
		HashMap<String, String> tempDefaultSelected = new HashMap<String, String>();
		if (defalutSelectList != null && defalutSelectList.size() > 0) {
			for (ContactEntity contactEntity : defalutSelectList) {
				String chatId = contactEntity.getChatId();
				tempDefaultSelected.put(chatId, chatId);
			}
		}
		// Maps each letter to its contacts in response order. The HashMap order does not matter,
		// because the groups array sets the final order below.
		HashMap<String, List<ContactEntity>> temp = new HashMap<String, List<ContactEntity>>();
		for (NetContactEntyty data : entyties) {
			ContactEntity contact = new ContactEntity();
			String letter = data.getFirst_letter();
			contact.setFirst_letter(letter);
			contact.setFriend_mobile(data.getFriend_mobile());
			contact.setName(data.getFriend_name());
			contact.setPicUrl(data.getHead_image());
			contact.setRelation(data.getRelation());
			contact.setBindModel(data);
			contact.setFriend_name_py(data.getFriend_name_py());
			contact.setMutual_friend_desc(data.getMutual_friend_desc());
			contact.setFriend_shop_name(data.getShop_name());
			contact.setFriend_shop_image(data.getBackground());
			contact.setPlcae(data.getTag_city() + "\r\r");
			contact.setSell_car(data.getTag_info());
			// 提取是否是默认选择
			if (tempDefaultSelected.containsKey(data.getUser_id())) {
				// A friend counts as preselected when its user_id equals one of those chat ids.
				contact.setIsDefaultSelected(true);
			}
			// The first contact with a given letter creates that letter's list.
			if (!temp.containsKey(letter)) {
				List<ContactEntity> list = new ArrayList<ContactEntity>();
				temp.put(letter, list);
			}
			temp.get(letter).add(contact);
		}
		// Example: letters B, A, B in the response give mGroupList [A, B] and mChildList [[the A
		// contact], [first B, second B]].
		for (String string : groups) {
			if (temp.containsKey(string)) {
				mGroupList.add(string);
				mChildList.add(temp.get(string));
			}
		}
	}

	/**
	 * Returns the live list, so callers see later rebuilds.
	 */
	public List<List<ContactEntity>> getChildList() {
		return mChildList;
	}

	/**
	 * Contacts to mark as default selected; null unless set, which transferModel treats as none.
	 */
	public List<ContactEntity> mDefaultSelectedContacts;

	/**
	 * The positions index mChildList directly, which works because the adapter was built from that
	 * list. The bind model set in transferModel supplies user_id, and returning true marks the
	 * click as handled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		ContactEntity contactEntity = mChildList.get(groupPosition).get(
				childPosition);
		Intent intent = new Intent(getActivity(), FriendsDetailActivity.class);
		intent.putExtra("mobile", contactEntity.getFriend_mobile());
		intent.putExtra("user_id",
				((NetContactEntyty) contactEntity.getBindModel()).getUser_id());
		startActivity(intent);
		return true;
	}
}
