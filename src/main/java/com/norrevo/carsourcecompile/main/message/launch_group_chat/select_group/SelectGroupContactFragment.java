/*
 * Turns the shared contact-list screen into a multi-select picker for starting a group chat. init
 * reconfigures the inherited views, installs SelectMemberAdapter over fresh group and child lists,
 * adds a header row that opens SelectOneGroupActivity, and loads contacts. Each tap on a contact
 * toggles its checked flag, updates mSelectedContacts, and reports the change through
 * SelectedListener, so setListener must be called before the first tap.
 */
package com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.address_list.view.ContactFragment;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.adapter.SelectMemberAdapter;
import com.norrevo.library.view.pullrefresh.PullToRefreshBase.Mode;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupContactFragment extends ContactFragment implements OnChildClickListener {

	/**
	 * Contacts checked so far, in tap order; getSelectedContacts returns this same list, and the
	 * listener receives it on every change.
	 */
	private List<ContactEntity> mSelectedContacts ;
	private SelectedListener mListener ;
	/**
	 * Action codes passed to SelectedListener.selected.
	 */
	public static final int DELETE_CONTACT = 0 ;
	public static final int ADD_CONTACT = 1 ;

	public View topView ;

	@Override
	public void init() {
		mContact_ptr_lv.setMode(Mode.DISABLED) ;
		title_tv.setVisibility(View.GONE) ;
		mInvite_fl.setVisibility(View.GONE) ;
		// The lists are created before the side bar and adapter are given them, so both read the
		// same instances that getContactList later fills.
		mGroupList = new ArrayList<String>() ;
		mChildList = new ArrayList<List<ContactEntity>>() ;
		mSide_bar.setCharList(mGroupList) ;
		mSide_bar.setSideTextSize((int) getActivity().getResources()
				.getDimension(R.dimen.width15));
		mSide_bar.setPaintColor("#1081e0") ;
		// 构造adapter
		mContactAdapter = new SelectMemberAdapter(getActivity(), mGroupList, mChildList) ;
		topView = getHeaderView() ;
		mContact_elv.addHeaderView(topView) ;
		mContact_elv.setAdapter(mContactAdapter) ;
		// A list already created by an earlier getSelectedContacts call is kept, so its entries
		// survive init.
		if(mSelectedContacts == null){
			mSelectedContacts = new ArrayList<ContactEntity>() ;
		}
		mContact_elv.setOnChildClickListener(this) ;
		isShowDialog = true ;
		getContactList(true);
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		ContactEntity contactEntity = mChildList.get(groupPosition).get(childPosition) ;
		// Taps on default-selected contacts change nothing; the adapter draws those rows grey.
		if(!contactEntity.isDefaultSelected()){
			if(contactEntity.isChecked()){
				contactEntity.setIsChecked(false) ; 
				// The index is read before removal so the listener learns where the entry sat;
				// removing the second of three entries reports 1.
				int index = mSelectedContacts.indexOf(contactEntity) ;
				mSelectedContacts.remove(contactEntity) ;
				mListener.selected(mSelectedContacts,DELETE_CONTACT, index) ;
			}else{
				contactEntity.setIsChecked(true) ;
				mSelectedContacts.add(contactEntity) ;
				// Reports the size after adding, so adding to a list of two reports 3, while the
				// new entry sits at index 2.
				mListener.selected(mSelectedContacts,ADD_CONTACT, mSelectedContacts.size()) ;
			}
			mContactAdapter.notifyDataSetChanged() ;
		}
		// Returning false leaves the click unconsumed.
		return false;
	}
	/**
	 * 设置选择结果监听器
	 * @param listener
	 */
	public void setListener(SelectedListener listener) {
		mListener = listener;
	}
	
	/**
	 * 刷新数据
	 */
	public void notifyDataChange(){
		mContactAdapter.notifyDataSetChanged()  ;
	}
	
	public static interface SelectedListener{
		public abstract void selected(List<ContactEntity> list, int action, int index) ;
	}
	/**
	 * 获取ExpandableListiew
	 * @return ExpandableListiew
	 */
	public ExpandableListView getContactElv(){
		return mContact_elv ;
	}
	/**
	 * 获取ListviewHeader
	 */
	private View getHeaderView(){
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.launch_group_header, null) ;
		FrameLayout selectGroupFl = (FrameLayout) view.findViewById(R.id.select_group_head) ;
		selectGroupFl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v) ;
				Intent intent = new Intent(getActivity(), SelectOneGroupActivity.class) ;
				startActivity(intent) ;
			}
		});
		return view ;
	}
	
	/**
	 * Creates the list on first use so callers never get null, even before init has run.
	 */
	public List<ContactEntity> getSelectedContacts(){
		if(mSelectedContacts == null){
			mSelectedContacts = new ArrayList<ContactEntity>();
		}
		return mSelectedContacts ;
	}
}
