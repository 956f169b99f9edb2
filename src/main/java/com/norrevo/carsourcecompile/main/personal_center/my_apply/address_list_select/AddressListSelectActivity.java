/*
 * Lets the user pick friends from a list and hands their user ids back to the calling screen.
 * findView makes a bare ListView the whole content, setEvent wires the title's right button and
 * row taps, and initData loads the friend list and fills the adapter. Taps flip a row's checked
 * flag in place; the right button joins the checked rows' ids, or shows a toast and stays open if
 * none are checked.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_apply.address_list_select;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.address_list.model.NetContactEntyty;
import com.norrevo.carsourcecompile.main.address_list.model.NetContactListEntity;
import com.norrevo.carsourcecompile.main.personal_center.my_apply.check_report.activity.CheckReportActivity;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.adapter.SearchResultAdapter;
import com.norrevo_common_component_networking.NetWorking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks friends to share with: a tap checks or unchecks one; 确定 returns result code CheckReportActivity.RESULT_CODE with
 * share_to, the chosen friends' user ids joined by commas.
 */
public class AddressListSelectActivity extends BaseActivity implements TitleView.OnClickRightListener,
        AdapterView.OnItemClickListener {

    private ListView mListView;
    private SearchResultAdapter mAdapter;

    @Override
    public void findView() {
        setTitleViewText("选择好友");
        setRightText("确定");
        // A plain ListView replaces any layout, so this screen looks up no XML views.
        mListView = new ListView(this);
        setContentView(mListView);
    }

    @Override
    public void setEvent() {
        setOnRightClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        // Created before the request, so row taps and the confirm button have an adapter even
        // while the list is still empty.
        mAdapter = new SearchResultAdapter(this, R.layout.child_item);
        mListView.setAdapter(mAdapter);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The same request is sent every time: key_word empty and relation_type fixed at "1".
        params.put("key_word", "");
        params.put("relation_type", "1");
        NetWorking.getInstance(this).get(Urls.getUrl("/friend/v1/list", params),
                new CarSourceCompileListener<NetContactListEntity>(this) {
                    @Override
                    public void success(NetContactListEntity result) {
                        List<ContactEntity> contacts = new ArrayList<ContactEntity>();
                        // Each friend becomes one row in the order received; the NetContactEntyty
                        // is kept as the bind model because onClickRight reads the user id from
                        // it.
                        for (NetContactEntyty friend : result.getFriend_list()) {
                            ContactEntity contact = new ContactEntity();
                            contact.setName(friend.getFriend_name());
                            contact.setPicUrl(friend.getHead_image());
                            contact.setRelation(friend.getRelation());
                            contact.setMutual_friend_desc(friend.getMutual_friend_desc());
                            contact.setPlcae(friend.getTag_city());
                            contact.setBindModel(friend);
                            contacts.add(contact);
                        }
                        mAdapter.setItems(contacts);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactEntity contact = (ContactEntity) mAdapter.getItem(position);
        // Toggles the flag on the row object itself, so the choice survives scrolling;
        // notifyDataSetChanged then redraws the check marks.
        contact.setIsChecked(!contact.isChecked());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickRight() {
        StringBuilder shareTo = new StringBuilder();
        for (Object item : mAdapter.getItems()) {
            ContactEntity contact = (ContactEntity) item;
            if (contact.isChecked()) {
                // A comma goes before every id but the first, e.g. checked ids 7 and 12 give
                // "7,12".
                shareTo.append(shareTo.length() == 0 ? "" : ",")
                        .append(((NetContactEntyty) contact.getBindModel()).getUser_id());
            }
        }
        // With nothing checked the screen stays open and returns no result.
        if (shareTo.length() == 0) {
            showToast("请选择好友");
            return;
        }
        Intent data = new Intent();
        data.putExtra("share_to", shareTo.toString());
        // Uses CheckReportActivity.RESULT_CODE rather than RESULT_OK, so the caller must compare
        // against that constant.
        setResult(CheckReportActivity.RESULT_CODE, data);
        finish();
    }

    @Override
    public void onClickRightImageView() {
    }
}
