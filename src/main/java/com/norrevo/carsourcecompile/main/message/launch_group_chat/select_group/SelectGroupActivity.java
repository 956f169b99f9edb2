/*
 * Lets the user pick contacts for a new chat. A SelectGroupContactFragment shows the contact list
 * and reports picks through selected, while this activity mirrors them as a horizontal strip of
 * avatar chips and offers a name search over the fragment's contacts. mSelectedContacts and the
 * chip views in mContactLin are kept in the same order, so an index in one names the same contact
 * in the other. Confirming with one contact opens a one-to-one ChatActivity; with more, it creates
 * a group on the server and opens that group's chat. A delete key press with nothing pending in
 * the search field removes the last chip.
 */
package com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.address_list.model.NetContactEntyty;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.adapter.SearchResultAdapter;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.netroid.image.NetworkImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class SelectGroupActivity extends BaseActivity implements TitleView.OnClickRightListener,
        SelectGroupContactFragment.SelectedListener, AdapterView.OnItemClickListener {


    /**
     * Taken from the fragment in initData and replaced by the list the fragment passes to
     * selected. Chips are removed by the same indexes.
     */
    protected List<ContactEntity> mSelectedContacts;

    protected SelectGroupContactFragment groupContactFragment;

    protected HorizontalScrollView mScrollView;

    private LinearLayout mContactLin;

    /**
     * Running pixel width of the chip strip: it grows by width20 per chip and is capped at
     * width280 when applied to the scroll view.
     */
    private int mLinWidth;

    private ImageView mSearchImg;

    private FontEditView mSearchInput;

    private ListView mSearchList;

    private FrameLayout mSearchContainerFra;

    private FontTextView mTipTex;

    private SearchResultAdapter mResultAdapter;

    private List<ContactEntity> mSearchResultList;
    private List<List<ContactEntity>> mChildList;

    /**
     * Cleared when text is about to change in a non-empty search field. The next delete key press
     * then only re-arms this flag instead of removing a chip.
     */
    private boolean isCanDeleView = true;
    /**
     * Static handle to the live instance. onDestroy clears it only while it still points to this
     * instance, so a newer instance keeps its handle.
     */
    public static SelectGroupActivity groupActivity;

    @Override
    public void findView() {
        setTitleInfo();
        setContentView(R.layout.launch_group_layout);
        mContactLin = (LinearLayout) findViewById(R.id.contact_container);
        mScrollView = (HorizontalScrollView) findViewById(R.id.contact_hor);
        mSearchImg = (ImageView) findViewById(R.id.search_icon);
        mSearchInput = (FontEditView) findViewById(R.id.search_input);
        mSearchContainerFra = (FrameLayout) findViewById(R.id.search_list_container);
        mSearchList = (ListView) findViewById(R.id.search_list);
        mTipTex = (FontTextView) findViewById(R.id.tip);
        groupContactFragment = new SelectGroupContactFragment();
        groupContactFragment.setListener(this);
        addContent(getSupportFragmentManager(), groupContactFragment, R.id.frag_contain);
        groupActivity = this;

    }

    @Override
    public void setEvent() {
        setOnRightClickListener(this);
        mSearchList.setOnItemClickListener(this);
        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // s holds the text before the edit, so any change in a non-empty field blocks the
                // next chip removal.
                if (s.length() >= 1) {
                    isCanDeleView = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mSearchContainerFra.setVisibility(View.VISIBLE);
                } else {
                    mSearchContainerFra.setVisibility(View.GONE);
                }
                // Fetched lazily on the first input, once the fragment holds its contact groups.
                if (mChildList == null) {
                    mChildList = groupContactFragment.getChildList();
                }
                String inputContent = s.toString();
                // Case-sensitive substring match over every group: "ab" matches "xaby" but not
                // "xAby". Empty input only hides the list and leaves the last results in place.
                if (!TextUtils.isEmpty(inputContent)) {
                    mSearchResultList.clear();
                    for (int i = 0; i < mChildList.size(); i++) {
                        List<ContactEntity> entityList = mChildList.get(i);
                        for (int j = 0; j < entityList.size(); j++) {
                            ContactEntity entity = entityList.get(j);
                            String name = entity.getName();
                            if (name.contains(inputContent)) {
                                mSearchResultList.add(entity);
                            }
                        }
                    }
                    // The adapter's own list is emptied before mSearchResultList is handed over,
                    // so no stale rows remain.
                    mResultAdapter.getItems().clear();
                    mResultAdapter.setItems(mSearchResultList);
                    mResultAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    @Override
    public void initData() {
        // Uses groupContactFragment from findView. mSearchResultList and mResultAdapter must exist
        // before the first text change, because the watcher uses both.
        mSelectedContacts = groupContactFragment.getSelectedContacts();
        mResultAdapter = new SearchResultAdapter(this, R.layout.child_item);
        mSearchList.setAdapter(mResultAdapter);
        mSearchResultList = new ArrayList<>();
    }

    protected void setTitleInfo() {
        setTitleViewText("发起群聊");
        setRightText("确定");
    }

    @Override
    public void onClickRight() {
        if (mSelectedContacts == null || mSelectedContacts.size() < 1) {
            showToast("请选择联系人");
        } else {
            // A single pick goes straight to a one-to-one chat (chatType 1) with that contact's
            // user id, with no server call.
            if (mSelectedContacts.size() == 1) {
                Intent intent = new Intent();
                intent.setClass(this, ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("chatType", 1);
                String userId = ((NetContactEntyty) mSelectedContacts.get(0).getBindModel()).getUser_id();
                bundle.putString("userId", userId);
                intent.putExtra("chat", bundle);
                startActivity(intent);
                finish();

            } else {
                // Each id gets a leading comma, and the first comma is then dropped: ids 7 and 9
                // give ",7,9" and then "7,9".
                StringBuilder sb = new StringBuilder();
                for (ContactEntity entity : mSelectedContacts) {
                    String chatId = ((NetContactEntyty) entity.getBindModel()).getUser_id();
                    sb.append("," + chatId);
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(0);
                    createGroupChat(sb.toString());
                }
            }
        }
    }

    /**
     * Sends the stored user id and auth code, fixed group settings and the comma-joined members.
     * On success it opens the new group's chat and finishes this activity.
     */
    private void createGroupChat(String members) {
        HashMap<String, String> params = new HashMap<>();
        String user_id = CarSourceApplication.getApplication().getShare().getString("user_id", "");
        String auth_code = CarSourceApplication.getApplication().getShare().getString("auth_code", "");
        params.put("user_id", user_id);
        params.put("auth_code", auth_code);
        params.put("group_desc", "交流");
        params.put("public_flag", "1");
        params.put("max_users", "2000");
        params.put("approval", "0");
        params.put("members", members);
        try {
            // If encoding throws, group_name is left out of the request.
            String groupName = URLEncoder.encode("群聊", "utf-8");
            params.put("group_name", groupName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        NetWorking.getInstance(this).post(Urls.BASE_URL + "/chat/v1/create_group", params, new CarSourceCompileListener(this){
            @Override
            public void success(String result) {
                try {
                    // If "groupid" is missing or the JSON is malformed, the error is only printed
                    // and the activity stays open.
                    String groupId = NBSJSONObjectInstrumentation.init(result).getString("groupid");
                    Intent intent = new Intent(SelectGroupActivity.this, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("chatType", 2);
                    bundle.putString("userId", groupId);
                    // Integer addition runs before string concatenation, so three selected
                    // contacts give "4", one more than the selection.
                    bundle.putString("member_count", mSelectedContacts.size()+1 + "");
                    intent.putExtra("chat", bundle);
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClickRightImageView() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("sj", "onKeyDown....");
        // Unchecks the last selected contact and removes its chip. If a pending text edit cleared
        // isCanDeleView, this press only re-arms the flag and is not passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (!isCanDeleView) {
                isCanDeleView = true;
                return false;
            }
            if (isCanDeleView && mSelectedContacts != null && mSelectedContacts.size() > 0) {
                int size = mSelectedContacts.size();
                mSelectedContacts.get(size - 1).setIsChecked(false);
                mSelectedContacts.remove(size - 1);
                Log.e("sj", "onKeyDown:" + mSelectedContacts.size());
                // Index size - 1 is valid in the chip strip only because chips and
                // mSelectedContacts are kept in the same order.
                mContactLin.removeViewAt(size - 1);
                setRightText();
                deleteView();
                groupContactFragment.notifyDataChange();

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void selected(List<ContactEntity> list, int type, int index) {
        Log.e("sj", "selected:" + list.size());
        Log.e("sj", "index:" + index);
        mSelectedContacts = list;
        switch (type) {
            case SelectGroupContactFragment.DELETE_CONTACT:
                mContactLin.removeViewAt(index);
                deleteView();
                break;
            case SelectGroupContactFragment.ADD_CONTACT:
                mSearchImg.setVisibility(View.GONE);
                ContactEntity entity = list.get(mSelectedContacts.size()-1);
                addViewToTop(entity);
                break;
        }
    }

    private void setRightText() {
        // Shows the count in the confirm button, for example "确定(3)", and drops the count when it
        // reaches zero.
        setRightText("确定" + "(" + mSelectedContacts.size() + ")");
        if (mSelectedContacts.size() == 0) {
            setRightText("确定");
        }
    }
    private void setScrollLayoutParams(int width) {
        LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollLp.setMargins(getResources().getDimensionPixelSize(R.dimen.width13), 0, 0, 0);
        mScrollView.setLayoutParams(scrollLp);
    }

    /**
     * Call this after a contact has left mSelectedContacts and its chip is gone. At zero it hides
     * the strip, resets the width and mLinWidth and shows the search icon again. Otherwise the
     * width shrinks by one chip, but the new width is applied only once it is within width280.
     */
    private void deleteView() {
        setRightText();
        if (mSelectedContacts.size() == 0) {
            mScrollView.setVisibility(View.GONE);
            setScrollLayoutParams(0);
            mLinWidth = 0;
            mSearchImg.setVisibility(View.VISIBLE);
        } else {
            mScrollView.setVisibility(View.VISIBLE);
            mLinWidth -= getResources().getDimensionPixelSize(R.dimen.width20);
            if (mLinWidth <= getResources().getDimensionPixelSize(R.dimen.width280)) {
                setScrollLayoutParams(mLinWidth);
            }
        }

    }

    /**
     * Appends an avatar chip for entity and widens the strip by width20. Tapping the chip unchecks
     * that contact and removes it again.
     */
    private void addViewToTop(final ContactEntity entity) {
        setRightText();
        mScrollView.setVisibility(View.VISIBLE);
        String headUrl = entity.getPicUrl();
        final NetworkImageView imageView = new NetworkImageView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.width18), getResources().getDimensionPixelSize(R.dimen.height18));
        lp.setMargins(getResources().getDimensionPixelSize(R.dimen.width2), 0, 0, 0);
        imageView.setLayoutParams(lp);
        imageView.setDefaultImageResId(R.drawable.morentouxiang);
        NetWorking.getInstance(this).img(headUrl, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                entity.setIsChecked(false);
                mContactLin.removeView(imageView);
                mSelectedContacts.remove(entity);
                deleteView();
                groupContactFragment.notifyDataChange();
            }
        });
        mContactLin.addView(imageView);
        mLinWidth += getResources().getDimensionPixelSize(R.dimen.width20);
        // Below width280 the strip grows with its chips. From width280 on it stays at that width
        // and scrolls toward the newest chip, one width20 step past the count.
        if (mLinWidth < getResources().getDimensionPixelSize(R.dimen.width280)) {
            setScrollLayoutParams(mLinWidth);
        } else {
            setScrollLayoutParams(getResources().getDimensionPixelSize(R.dimen.width280));
            mScrollView.smoothScrollTo((mSelectedContacts.size() + 1) * getResources().getDimensionPixelSize(R.dimen.width20), 0);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mSearchResultList, which is what the adapter shows. Contacts flagged as
        // default-selected can't be toggled.
        ContactEntity entity = mSearchResultList.get(position);
        if (entity.isDefaultSelected()) {
            showToast("已在群里");
        } else {
            mSearchContainerFra.setVisibility(View.GONE);
            // Clearing the field also runs the watcher with empty text, which hides the results
            // again.
            mSearchInput.setText("");
            Log.e("sj", "entity name:" + entity.getName() + "   position:" + position);
            if (entity.isChecked()) {
                entity.setIsChecked(false);
                // The index is read before removal, so the chip at the same position in
                // mContactLin is the one removed.
                int index = mSelectedContacts.indexOf(entity);
                mSelectedContacts.remove(entity);
                mContactLin.removeViewAt(index);
                deleteView();

            } else {
                entity.setIsChecked(true);
                mSelectedContacts.add(entity);
                addViewToTop(entity);
            }
            // Lets the fragment redraw the checked state changed here.
            groupContactFragment.notifyDataChange();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open search; only the next one leaves the activity.
        if (mSearchContainerFra.getVisibility() == View.VISIBLE) {
            mSearchContainerFra.setVisibility(View.GONE);
            mSearchInput.setText("");
        } else {
            super.onBackPressed();
        }
    }

    public void hideKeyboard() {
        // Hides the soft keyboard only when a view has focus, because its window token is needed.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (groupActivity == this) {
            groupActivity = null;
        }
    }
}
