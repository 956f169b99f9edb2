/*
 * A tab host that swaps a MyContactFragment ("my" tab) and an AllContactFragment ("all" tab)
 * inside content_contain. Clicking a tab restyles both tab labels, looks up that tab's fragment by
 * tag in the activity's fragment manager, adds it on first use or shows it, and hides the fragment
 * tracked in currentFragment. setEvent clicks the "my" tab, so the first fragment is added and
 * currentFragment is set before any other tab click.
 */
package com.norrevo.carsourcecompile.main.address_list.view;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseFragment;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 联系人入口
 */
public class NewContactFragment extends BaseFragment implements
		View.OnClickListener {
	private FontTextView mFridView;
	private FontTextView mAllFridView;
	private FrameLayout mFragmentLin;
	private FrameLayout mFragmentLins;
	/**
	 * The fragment shown last; null until the first tab click.
	 */
	private Fragment currentFragment = null;
	private MyContactFragment mFriendContact;
	private AllContactFragment mAllContact;

	@Override
	public void findView() {
		mFridView = findFontTextView(R.id.person_my);
		mAllFridView = findFontTextView(R.id.friend_all);
		mFragmentLin = (FrameLayout) findView(R.id.content_contain);
		mFriendContact = new MyContactFragment();
		mAllContact = new AllContactFragment();
	}

	@Override
	public void setEvent() {
		mFridView.setOnClickListener(this);
		mAllFridView.setOnClickListener(this);
		// Selects the "my" tab at start so currentFragment is set before the all tab can hide it.
		mFridView.performClick();
	}

	@Override
	public void init() {

	}

	@Override
	public Object postView() {
		return R.layout.new_contact_fra_layout;
	}

	/**
	 * 切换"我的"与"全部"两个联系人标签页
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The tags "my" and "allfragment" are looked up in the activity's fragment manager, where
		// fragments added here are kept and can be found again after recreation.
		FragmentTransaction trans = getActivity().getSupportFragmentManager()
				.beginTransaction();
		CarSourceApplication.getApplication().getShare()
				.getString("addFrid", "");
		switch (v.getId()) {
		case R.id.person_my:
			// Resets both tabs to the unselected look before the tapped tab is highlighted.
			conditionDefault();
			mFridView.setTextColor(Color.parseColor("#1081e0"));
			mFridView.setBackgroundResource(R.drawable.tab_left);
			Fragment fragment1 = getActivity().getSupportFragmentManager()
					.findFragmentByTag("my");
			// On first use, hides whatever was shown, if anything, and adds the new fragment under
			// the tag "my".
			if (fragment1 == null) {
				fragment1 = new MyContactFragment();
				if (currentFragment != null) {
					trans.hide(currentFragment);
				}
				trans.add(R.id.content_contain, fragment1, "my");
			} else {
				// After a recreation currentFragment is null, and a restored all tab is the one
				// to hide. If the tab is already visible, nothing changes.
				Fragment shown = currentFragment != null ? currentFragment : getActivity()
						.getSupportFragmentManager().findFragmentByTag("allfragment");
				if (shown != null && shown != fragment1) {
					trans.hide(shown);
				}
				trans.show(fragment1);
			}
			trans.commit();
			// Recorded after commit so the next tab click hides this fragment.
			currentFragment = fragment1;
			break;
		case R.id.friend_all:
			conditionDefault();
			mAllFridView.setTextColor(Color.parseColor("#1081e0"));
			mAllFridView.setBackgroundResource(R.drawable.tab_right);
			Fragment fragment2 = getActivity().getSupportFragmentManager()
					.findFragmentByTag("allfragment");
			if (fragment2 == null) {
				Log.e("---acontactfragment---", "----=====ontactFragment");
				fragment2 = new AllContactFragment();
				// On first use, currentFragment is hidden; this path depends on a tab having
				// already been shown.
				trans.hide(currentFragment);
				trans.add(R.id.content_contain, fragment2, "allfragment");
			} else {
				// Acts only when the fragment is hidden. If the all tab is already visible,
				// currentFragment is this same fragment, and hiding it would blank the tab.
				if (fragment2.isHidden()) {
					trans.hide(currentFragment).show(fragment2);
				}
			}
			trans.commit();
			currentFragment = fragment2;
			break;
		default:
			break;
		}
	}
	/**
	 * Paints both tabs white with their unselected backgrounds.
	 */
	private void conditionDefault() {
		mFridView.setTextColor(Color.parseColor("#ffffff"));
		mFridView.setBackgroundResource(R.drawable.tab_leftlan);
		mAllFridView.setTextColor(Color.parseColor("#ffffff"));
		mAllFridView.setBackgroundResource(R.drawable.tab_rightlan);
		
	}

}
