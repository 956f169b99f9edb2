/*
 * Shows the friend list requested with relation_type "1", using the layout and view ids inherited
 * from ContactFragment, with the title hidden. It repeats the parent's init and has its own copy
 * of the request. It reads the same "addFrid" preference flag as AllContactFragment to decide
 * when, on resume or when shown, to scroll to the top and repeat the gesture call.
 */
package com.norrevo.carsourcecompile.main.address_list.view;

import android.util.Log;
import android.view.View;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.SimulationGestureUtil;
import com.norrevo.carsourcecompile.main.address_list.adapter.ContactAdapter;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.netroid.DefaultRetryPolicy;
import com.netroid.Listener;
import com.netroid.NetroidError;
import com.netroid.Request;
import com.netroid.request.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的联系人
 */
public class MyContactFragment extends ContactFragment {

	@Override
	public void findView() {
		// Binds views through the parent's ids first, because title_tv must be set before it can
		// be hidden.
		super.findView();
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
		mSide_bar.setSideTextSize((int) (getActivity().getResources()
				.getDimension(R.dimen.width15)));
		mSide_bar.setPaintColor("#1081e0");
		SimulationGestureUtil.simulationGesture(mContact_ptr_lv, getActivity());
	}

	@Override
	protected void getContactList(boolean isneedDialog) {
		if (mDialog != null && isShowDialog) {
			mDialog.show();
		}
		HashMap<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("key_word", "");
		parmas.put("relation_type", "1");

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
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
		NetWorking.getInstance(getActivity()).getQueue().add(stringRequest);
	}

	@Override
	public void onResume() {
		super.onResume();
		String is_refresh = CarSourceApplication.getApplication().getShare()
				.getString("addFrid", "");
		// On resume, "1" becomes "2" after the reload and "2" becomes "0", whereas
		// AllContactFragment keeps "2". Example: with the flag at "1", the first resume reloads
		// and stores "2", the second reloads and stores "0", and a third does nothing.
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
			CarSourceApplication.getApplication().getShare().edit()
			.putString("addFrid", "0").commit();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Once the fragment is visible, either flag value reloads the list and resets the flag to
		// "0".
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
