/*
 * Shows a group chat's member list and lets the user filter it by name, open a member's profile or
 * go on to add members. The member list arrives through the FlashIntentUtils singleton, and the
 * group id and name arrive as Intent extras. findView builds the views and both adapters, setEvent
 * wires the search box and row clicks, and initData fills the lists; the search watcher and click
 * handlers use the two lists that initData assigns. A static field exposes the running instance
 * until it is destroyed. requestGroupMembers can rebuild the list from the server, adding the
 * owner first and then the sorted members.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.FriendsDetailActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.adapter.ChatMemsAdapter;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.ChatMemsNetModel;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.FlashIntentUtils;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.UserInfoNetModel;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ContactCompareID;
import com.norrevo.library.view.pullrefresh.PullToRefreshBase;
import com.norrevo.library.view.pullrefresh.PullToRefreshListView;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChatGrupMemberActiivty extends BaseActivity implements
        TitleView.OnClickRightListener {

    private PullToRefreshListView mMem_list;
    private List<ContactEntity> mChatMemList;
    private ChatMemsAdapter<ContactEntity> mChatMemAdapter;
    private String mChatID;
    private String mGroupName;
    private ImageView mSearchImg;
    private FontEditView mSearchInput;
    private FrameLayout mSearchContainerFra;
    private ListView mSearchList;
    private List<ContactEntity> mSearList;
    private ChatMemsAdapter<ContactEntity> mSearMemAdapter;
    private FontTextView mTipTex;

    /**
     * Holds the most recently created instance so other code can reach it; it is set in findView
     * and cleared in onDestroy.
     */
    public static ChatGrupMemberActiivty chatGrupMemberActiivty;

    @Override
    public void findView() {
        setTitleViewText("");
        setRightText("添加");
        setContentView(R.layout.chat_group_layout);
        // Published here, before the lists are loaded, so a holder of this reference may see the
        // activity before initData has run.
        chatGrupMemberActiivty = this;
        mSearchImg = (ImageView) findViewById(R.id.search_icon);
        mSearchInput = (FontEditView) findViewById(R.id.search_input);
        mSearchContainerFra = (FrameLayout) findViewById(R.id.search_list_container);
        mSearchList = (ListView) findViewById(R.id.search_list);
        mMem_list = (PullToRefreshListView) findViewById(R.id.mem_list);
        mTipTex = (FontTextView) findViewById(R.id.tip);
        // Pull-to-refresh is turned off, so the widget only serves as a plain list with a header
        // row.
        mMem_list.setMode(PullToRefreshBase.Mode.DISABLED);
        // Both adapters use the same row layout, so search results look the same as full-list
        // rows.
        mChatMemAdapter = new ChatMemsAdapter<ContactEntity>(this,
                R.layout.chat_mem_item_layout);
        mSearMemAdapter = new ChatMemsAdapter<ContactEntity>(this,
                R.layout.chat_mem_item_layout);

    }

    @Override
    public void setEvent() {
        setOnRightClickListener(this);
        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The "no match" tip is hidden on every edit and shown again below only when a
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
                // An empty query only restores the full list and returns, leaving the search
                // adapter's old results in place but hidden.
                if (TextUtils.isEmpty(inputContent))
                    return;
                mSearList.clear();
                for (int i = 0; i < mChatMemList.size(); i++) {
                    ContactEntity entity = mChatMemList.get(i);
                    String name = entity.getName();
                    Log.e("--name---", "----" + name);
                    // Matching is a case-sensitive substring test on the display name. For
                    // example, the query "an" matches "Zhang" but not "An".
                    if (name.contains(inputContent)) {
                        Log.e("--name--", "----baohan");
                        mSearList.add(entity);
                    }
                }

                // With no matches both lists are hidden so that only the tip is visible.
                if (mSearList.size() == 0) {
                    mMem_list.setVisibility(View.GONE);
                    mSearchList.setVisibility(View.GONE);
                    mTipTex.setVisibility(View.VISIBLE);
                }
                mSearMemAdapter.getItems().clear();
                mSearMemAdapter.setItems(mSearList);
                mSearMemAdapter.notifyDataSetChanged();

            }
        });

        mMem_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(ChatGrupMemberActiivty.this,
                        FriendsDetailActivity.class);
                // the pull-to-refresh list has a header at position 0
                intent.putExtra("user_id", mChatMemList.get(position-1)
                        .getChatId());
                startActivity(intent);
            }
        });

        mSearchList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent(ChatGrupMemberActiivty.this,
                                FriendsDetailActivity.class);
                        // The plain ListView has no header, so its position indexes mSearList
                        // directly, unlike the member list above.
                        intent.putExtra("user_id", mSearList.get(position).getChatId());
                        startActivity(intent);
                    }
                });

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The list is handed over through the FlashIntentUtils singleton rather than the Intent,
        // so the caller must put it there before starting this activity, as onClickRight does for
        // the next screen.
        mChatMemList = (List<ContactEntity>) FlashIntentUtils
                .getInstance().getExtra();
        // The "mems" extra holds the group's chat id, which is passed on again as "chatId" when
        // adding members.
        mChatID = intent.getStringExtra("mems");
        mGroupName = intent.getStringExtra("mem_name");
        // The title shows the group name followed by the member count, e.g. "Sales(12)" for twelve
        // members.
        setTitleViewText(mGroupName + "(" + mChatMemList.size() + ")");
        mMem_list.setAdapter(mChatMemAdapter);
        mChatMemAdapter.setItems(mChatMemList);

        mSearchList.setAdapter(mSearMemAdapter);
        // The search results list is created here, and the text watcher clears and fills it, so no
        // text change may be processed before this line runs.
        mSearList = new ArrayList<ContactEntity>();
    }

    @Override
    public void onClickRight() {
        Intent intent = new Intent(ChatGrupMemberActiivty.this,
                ChooseContactsActivity.class);
        // The current member list goes through the same singleton so the contact chooser can see
        // who is already in the group; type 2 selects its add-to-group mode.
        FlashIntentUtils.getInstance().putExtra(mChatMemList);
        intent.putExtra("type", 2);
        intent.putExtra("chatId", mChatID);
        startActivity(intent);
    }

    @Override
    public void onClickRightImageView() {

    }

    /**
     * Fetches the group's members with a GET request keyed by group_id and appends them to the
     * existing mChatMemList without clearing it first.
     */
    private void requestGroupMembers(String groupId) {

        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("group_id", groupId);

        NetWorking.getInstance(this).get(
                Urls.getUrl("/chat/v1/group_members", hashMap),
                new CarSourceCompileListener<ChatMemsNetModel>(this) {

                    @Override
                    public void success(ChatMemsNetModel result) {
                        List<UserInfoNetModel> netModels = result.getMember();
                        // The owner is added before sorting, and the owner is not part of
                        // netModels, so the owner row stays ahead of the sorted members.
                        addQunZhu(result);
                        Collections.sort(netModels,
                                new ContactCompareID());
                        String user_id;
                        String nick;
                        String headImg;
                        for (UserInfoNetModel entity : netModels) {
                            user_id = entity.getUser_id();
                            nick = entity.getUser_name();
                            headImg = entity.getHead_img();
                            ContactEntity contact = new ContactEntity();
                            contact.setName(nick);
                            contact.setPicUrl(headImg);
                            // The user id is turned into a String by concatenation before it is
                            // stored as the chat id.
                            contact.setChatId("" + user_id);
                            mChatMemList.add(contact);
                        }


                        mChatMemAdapter.setItems(mChatMemList);
                        mChatMemAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void addQunZhu(ChatMemsNetModel result) {

        // Copies the owner's name, avatar and user id into a new contact and appends it to the
        // member list.
        UserInfoNetModel infoNetModel = result.getOwner();
        ContactEntity entity = new ContactEntity();
        entity.setName(infoNetModel.getUser_name());
        entity.setPicUrl(infoNetModel.getHead_img());
        entity.setChatId(infoNetModel.getUser_id());
        mChatMemList.add(entity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only if it still points to this instance, so destroying
        // an older instance does not clear the reference to a newer one.
        if (chatGrupMemberActiivty == this) {
            chatGrupMemberActiivty = null;
        }
    }
}
