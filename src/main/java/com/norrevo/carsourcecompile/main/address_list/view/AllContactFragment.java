/*
 * Shows the friend list requested with relation_type "3" in its own layout, and reuses the
 * request, parsing and list handling it inherits from ContactFragment. findView binds views by the
 * ids of that layout. init wires the adapter and SideBar to the shared group and child lists, then
 * makes the gesture call. When the fragment resumes or is shown again, the shared "addFrid"
 * preference decides whether the list scrolls to the top and repeats that call, and the flag is
 * then moved on so the reload does not repeat.
 */
package com.norrevo.carsourcecompile.main.address_list.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.utils.SimulationGestureUtil;
import com.norrevo.carsourcecompile.common.view.NetWorkProgressDialog;
import com.norrevo.carsourcecompile.common.view.brandview.SideBar;
import com.norrevo.carsourcecompile.main.address_list.adapter.ContactAdapter;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.library.view.pullrefresh.PullToRefreshBase;
import com.norrevo.library.view.pullrefresh.PullToRefreshExpandableListView;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部联系人
 */
public class AllContactFragment extends ContactFragment {

	/**
	 * Does not call super.findView, because this layout uses its own ids (mSide_bars,
	 * mContact_ptr_lvs, mInvite_fls). Every view field that ContactFragment reads must therefore
	 * be bound here, and the title is hidden.
	 */
	@Override
	public void findView() {
		mSide_bar = (SideBar) findView(R.id.mSide_bars);
		mLetter_tv = findFontTextView(R.id.letter_tv);
		mContact_ptr_lv = (PullToRefreshExpandableListView) findView(R.id.mContact_ptr_lvs);
		mContact_ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mContact_elv = mContact_ptr_lv.getRefreshableView();
		mInvite_fl = (FrameLayout) findView(R.id.mInvite_fls);
		mNo_date_vs = (TextView) findView(R.id.no_date_vs);
		title_tv = (TextView) findView(R.id.title_tv);
		mDialog = new NetWorkProgressDialog(getActivity());
		title_tv.setVisibility(View.GONE);
	}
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
		// Nothing here calls getContactList directly; the list is loaded only through the refresh
		// listener set in setEvent.
		SimulationGestureUtil.simulationGesture(mContact_ptr_lv, getActivity());
	}

	@Override
	public Object postView() {
		// The layout whose ids findView above uses; it must contain every id bound there.
		return R.layout.frag_contact_new_layout;
	}
	
	/**
	 * The inherited setEvent registers this listener on mInvite_fl, whose id here is mInvite_fls,
	 * so that case is handled here. It opens an SMS composer with no recipient and the invite text
	 * from mMsgContent, which stays null until a response with data has been parsed.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.mInvite_fls:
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
	
	
	@Override
	public void onResume() {
		super.onResume();
		String is_refresh = CarSourceApplication.getApplication().getShare()
				.getString("addFrid", "");
		// Flag "1" scrolls to the top, repeats the gesture call and then stores "2". Flag "2"
		// repeats the reload but leaves the flag unchanged, so each later resume reloads until a
		// show through onHiddenChanged, or a resume of MyContactFragment, stores "0".
		if (is_refresh.equals("1")) {// 标记为1时重新刷新列表
			mContact_elv.setSelection(0);
			SimulationGestureUtil.simulationGesture(mContact_ptr_lv,
					getActivity());
			// 刷新列表后，标记变成2
			CarSourceApplication.getApplication().getShare().edit()
					.putString("addFrid", "2").commit();
		}else if(is_refresh.equals("2")){
			mContact_elv.setSelection(0);
			SimulationGestureUtil.simulationGesture(mContact_ptr_lv,
					getActivity());
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Runs only when the fragment becomes visible. Both flag values trigger the same reload
		// and both end at "0", so the next show or resume does nothing until another value is
		// stored.
		if (!hidden) {
			String is_refresh = CarSourceApplication.getApplication().getShare()
					.getString("addFrid", "");
			if (is_refresh.equals("1")) {// 标记为1时重新刷新列表
				mContact_elv.setSelection(0);
				SimulationGestureUtil.simulationGesture(mContact_ptr_lv,
						getActivity());
				// 刷新列表后，标记重置为0
				CarSourceApplication.getApplication().getShare().edit()
						.putString("addFrid", "0").commit();
			} else if (is_refresh.equals("2")) {
				mContact_elv.setSelection(0);
				SimulationGestureUtil.simulationGesture(mContact_ptr_lv,
						getActivity());
				CarSourceApplication.getApplication().getShare().edit()
				.putString("addFrid", "0").commit();
			}
		}
		
	}
	
}
