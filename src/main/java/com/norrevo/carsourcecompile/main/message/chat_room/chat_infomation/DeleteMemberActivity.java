/*
 * Lets the user pick members of a chat group and remove them from it through a server request.
 * initData builds the candidate list from the contacts passed through FlashIntentUtils, leaving
 * out the current user, and binds two adapters: one over the full list and one over search
 * results. Typing in the search box filters by name into the result list. Taps in either list
 * toggle the same ContactEntity objects and the shared mSelectedList. The title's right button
 * joins the selected chat ids and posts them to the kick endpoint, and the activity closes on
 * success.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.FlashIntentUtils;
import com.norrevo.library.view.pullrefresh.PullToRefreshBase;
import com.norrevo.library.view.pullrefresh.PullToRefreshListView;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 删除成员
 */

public class DeleteMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        TitleView.OnClickRightListener {

    /**
     * Holds copies of the passed contacts minus the current user. The search results and the
     * selection hold these same objects, so a checked flag set in one list shows in the other.
     */
    private List<ContactEntity> mDataList; // 数据源
    private List<ContactEntity> mResultList; // 结果数组
    private PullToRefreshListView mMem_list;
    private FrameLayout mSearchContainerFra;
    private ListView mSearchList;
    private FontTextView mTipTex;
    private FontEditView mSearchInput;
    private DeleteMemberAdapter mAdapter, mResultAdapter;
    private String mGroupId;
    /**
     * Chat ids are read from this list in tap order when the delete request is built. Its size is
     * also shown in the title button.
     */
    private List<ContactEntity> mSelectedList;

    @Override
    public void findView() {
        setTitleViewText("删除人员");
        setRightText("删除");
        setOnRightClickListener(this);
        setContentView(R.layout.chat_group_layout);
        mSearchInput = (FontEditView) findViewById(R.id.search_input);
        mSearchContainerFra = (FrameLayout) findViewById(R.id.search_list_container);
        mSearchList = (ListView) findViewById(R.id.search_list);
        mMem_list = (PullToRefreshListView) findViewById(R.id.mem_list);
        mTipTex = (FontTextView) findViewById(R.id.tip);
        // With pull-to-refresh disabled, the list acts as a plain member list.
        mMem_list.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void setEvent() {
        mMem_list.setOnItemClickListener(this);

        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The tip is hidden first on every change and only shown again below when a
                // non-empty query matches nobody.
                mTipTex.setVisibility(View.GONE);
                if (s.length() > 0) {
                    mMem_list.setVisibility(View.GONE);
                    mSearchList.setVisibility(View.VISIBLE);
                } else {
                    mMem_list.setVisibility(View.VISIBLE);
                    mSearchList.setVisibility(View.GONE);
                }
                String inputContent = s.toString();
                // Clearing the box leaves the old results in mResultList, but the search list is
                // hidden then, so they are not seen.
                if (!TextUtils.isEmpty(inputContent)) {
                    mResultList.clear();
                    int size = mDataList.size();
                    for (int i = 0; i < size; i++) {
                        ContactEntity entity = mDataList.get(i);
                        String name = entity.getName();
                        // Matching is a case-sensitive substring test on the name. For example,
                        // "an" matches "Jiang" but not "AN".
                        if (name.contains(inputContent)) {
                            mResultList.add(entity);
                        }
                    }
                    // When there are no matches, both lists are hidden so that only the tip is
                    // visible.
                    if (mResultList.size() < 1) {
                        mTipTex.setVisibility(View.VISIBLE);
                        mMem_list.setVisibility(View.GONE);
                        mSearchList.setVisibility(View.GONE);
                    }
                    mResultAdapter.notifyDataSetChanged();
                }
            }
        });

        mSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The search ListView has no header row, so its position indexes mResultList
                // directly, unlike the main list's handler.
                ContactEntity entity = mResultList.get(position);
                boolean isSelect = entity.isChecked();
                if (isSelect) {
                    mSelectedList.remove(entity);
                    entity.setIsChecked(false);
                } else {
                    mSelectedList.add(entity);
                    entity.setIsChecked(true);
                }
                // Both adapters are refreshed because the toggled entity also sits in mDataList,
                // and the main list must show its new checked state.
                mAdapter.notifyDataSetChanged();
                mResultAdapter.notifyDataSetChanged();
                // The count comes from the shared selection, so it reflects taps made in both
                // lists.
                setRightText("删除（" + mSelectedList.size() + "）");
            }
        });
    }

    @Override
    public void initData() {
        mDataList = new ArrayList<>();
        // The stored user_id is compared with each member's chat id so that users cannot select
        // themselves.
        String currentUserId = CarSourceApplication.getApplication().getShare().
                getString("user_id", "");
        List<ContactEntity> list = (List<ContactEntity>) FlashIntentUtils.getInstance().getExtra();
        for (ContactEntity entity : list) {
            // A fresh entity holding only the chat id, picture and name is built for each member.
            // Checked state set on this screen therefore never touches the objects in the
            // passed-in list.
            ContactEntity contactEntity = new ContactEntity();
            String name = entity.getName();
            String picUrl = entity.getPicUrl();
            String memberId = entity.getChatId();
            if (!TextUtils.equals(currentUserId, memberId)) {
                contactEntity.setChatId(memberId);
                contactEntity.setPicUrl(picUrl);
                contactEntity.setName(name);
                mDataList.add(contactEntity);
            }
        }
        mAdapter = new DeleteMemberAdapter(this, mDataList);
        mMem_list.setAdapter(mAdapter);

        mResultList = new ArrayList<>();
        mSelectedList = new ArrayList<>();
        mResultAdapter = new DeleteMemberAdapter(this, mResultList);
        mSearchList.setAdapter(mResultAdapter);

        // The target group comes from the "group_id" extra and is sent as group_id in the kick
        // request.
        if (getIntent() != null) {
            mGroupId = getIntent().getStringExtra("group_id");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item positions in the pull-to-refresh list are one ahead of mDataList indexes, so
        // position 1 maps to index 0.
        ContactEntity entity = mDataList.get(position - 1);
        boolean isSelect = entity.isChecked();
        if (isSelect) {
            mSelectedList.remove(entity);
            entity.setIsChecked(false);
        } else {
            mSelectedList.add(entity);
            entity.setIsChecked(true);
        }
        mAdapter.notifyDataSetChanged();
        setRightText("删除（" + mSelectedList.size() + "）");
    }

    @Override
    public void onClickRight() {
        // Each id is written with a leading comma and the first character is then dropped.
        // Selecting ids "a" and "b" gives ",a,b", which becomes "a,b". With nothing selected, an
        // empty string is sent.
        StringBuilder sb = new StringBuilder();
        int size = mSelectedList.size();
        for (int i = 0; i < size; i++) {
            ContactEntity entity = mSelectedList.get(i);
            String id = entity.getChatId();
            sb.append("," + id);
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(0);
        }
        removeFriends(sb.toString());
    }

    @Override
    public void onClickRightImageView() {

    }

    /**
     * The request carries the stored user_id and auth_code along with the group and the
     * comma-separated members string. Missing preferences default to empty strings.
     */
    public void removeFriends(String ids) {
        String user_Id = CarSourceApplication.getApplication().getShare().getString("user_id", "");
        String authCode = CarSourceApplication.getApplication().getShare().getString("auth_code", "");

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_Id);
        params.put("auth_code", authCode);
        params.put("group_id", mGroupId);
        params.put("members", ids);

        NetWorking.getInstance(this).post(Urls.BASE_URL + "/chat/v1/kick", params, new CarSourceCompileListener(this) {
            @Override
            public void success(String result) {
                SharedPreferences sp = CarSourceApplication.getApplication().getShare();
                SharedPreferences.Editor editor = sp.edit();
                // An "isRemove" flag is written to the application's shared preferences before the
                // screen closes, so code that reads that key can see a removal happened. commit
                // writes it synchronously.
                editor.putBoolean("isRemove", true);
                editor.commit();
                DeleteMemberActivity.this.showToast("删除成功");
                DeleteMemberActivity.this.finish();
            }
        });
    }
}
