/*
 * Reuses the contact picker of SelectGroupActivity to add people to a chat. The contacts already
 * in the chat, left in FlashIntentUtils by ChatMemMessageActivity, become the fragment's default
 * selection, and the list's header view is removed. On confirm, the selected user ids are joined
 * with commas. With type 2 they are invited to the existing group; otherwise they and the chatId
 * user are sent to create a new group. When either request succeeds, the chat screens still open
 * are finished and a ChatActivity for the group is started.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation;

import android.content.Intent;
import android.os.Bundle;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.address_list.model.NetContactEntyty;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.FlashIntentUtils;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.SelectGroupActivity;
import com.norrevo_common_component_networking.NetWorking;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseContactsActivity extends SelectGroupActivity {

    public static int RESULT_CODE_CHOOSE_CONTACTS = 1;
    private int mChatType;
    private String mChatId;

    @Override
    public void findView() {
        super.findView();
        hideTopView();
        if(getIntent()!=null){
          // Reads the list that ChatMemMessageActivity stored in FlashIntentUtils before starting
          // this screen, and casts it to a list of ContactEntity.
          groupContactFragment.mDefaultSelectedContacts= (List<ContactEntity>) FlashIntentUtils.getInstance().getExtra();
        }
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
         // "type" and "chatId" come from the intent forwarded by ChatMemMessageActivity. type
         // defaults to 1.
         mChatType = intent.getIntExtra("type", 1);
        mChatId = intent.getStringExtra("chatId");

    }


    private void hideTopView() {
        // The header is removed in a Runnable posted to mScrollView's queue with a 100 ms delay,
        // not right away.
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                groupContactFragment.getContactElv().removeHeaderView(groupContactFragment.topView);//移除列表头部视图
            }
        }, 100);
    }


    @Override
    protected void setTitleInfo() {
        setTitleViewText("选择联系人");
        setRightText("确定");
    }

    @Override
    public void onClickRight() {
        // Confirming with nothing selected does nothing.
        if (mSelectedContacts == null || mSelectedContacts.size() < 1) {
            return;
        }


        // Each id is written with a leading comma, and the first comma is removed afterwards, so
        // ids 7 and 9 give ",7,9" and then "7,9".
        StringBuilder sb=new StringBuilder();
        for (ContactEntity contactEntity : mSelectedContacts) {
            // Each selected contact's bind model is cast to NetContactEntyty to read its user id.
            NetContactEntyty bindModel = (NetContactEntyty) contactEntity.getBindModel();
            String chatId = bindModel.getUser_id();
            sb.append(","+chatId);

        }
        if(sb.length()>0){
            sb.deleteCharAt(0);
            if(mChatType==2){
                inviteUser(mChatId,sb.toString());
            }else{
                // Appends the chat partner's id for a new group, so picks 7 and 9 with chatId 12
                // send "7,9,12".
                sb.append(","+mChatId);
                createGroupChat(sb.toString());
            }
        }


    }

    private void inviteUser(final String groupId, String members) {
        HashMap<String, String> params = new HashMap<String, String>();
         // user_id and auth_code come from shared preferences and default to "" when absent.
         String user_id = CarSourceApplication.getApplication().getShare().getString("user_id", "");
         String auth_code = CarSourceApplication.getApplication().getShare().getString("auth_code", "");
        params.put("user_id",user_id);
        params.put("auth_code",auth_code);
        params.put("chat_group_id",groupId);
        params.put("members",members);
        String url = Urls.BASE_URL + "/chat/v1/group_add";
        NetWorking.getInstance(this).post(url, params, new CarSourceCompileListener(this) {

            @Override
            public void success(String resultStr) {
                Intent intent = new Intent(ChooseContactsActivity.this, ChatActivity.class);
                 Bundle bundle = new Bundle();
                bundle.putInt("chatType",2);
                bundle.putString("userId",groupId);
               int defaultCount= groupContactFragment.mDefaultSelectedContacts.size();
                // Member count is the selections plus the contacts preselected from the existing
                // chat. For example, 2 picked with 5 existing gives "7".
                bundle.putString("member_count",""+(mSelectedContacts.size()+defaultCount));
                intent.putExtra("chat",bundle);
                if (ChatActivity.activity != null) {
                    ChatActivity.activity.finish();
                }
                // Finishes the chat, info and all-members screens when they are open, so the new
                // ChatActivity replaces them.
                if (ChatMemMessageActivity.activity != null) {
                    ChatMemMessageActivity.activity.finish();
                }
                if (ChatGrupMemberActiivty.chatGrupMemberActiivty != null) {
                    ChatGrupMemberActiivty.chatGrupMemberActiivty.finish();
                }
                startActivity(intent);
                finish();
            }


        });

    }

    private void createGroupChat(String members) {
        HashMap<String, String> params = new HashMap<String, String>();
        String user_id = CarSourceApplication.getApplication().getShare().getString("user_id", "");
        String auth_code = CarSourceApplication.getApplication().getShare().getString("auth_code", "");
        params.put("user_id", user_id);
        params.put("auth_code", auth_code);
        // Fixed group settings are all sent as strings.
        params.put("group_desc", "交流");
        params.put("public_flag", "1");
        params.put("max_users", "2000");
        params.put("approval", "0");
        params.put("members", members);

        String group_name="群聊";
        try {
           // The group name is URL-encoded as UTF-8 before posting. If the encoding throws,
           // group_name is left out of the request.
           String  temp = URLEncoder.encode(group_name, "utf-8");
            params.put("group_name",temp);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = Urls.BASE_URL + "/chat/v1/create_group";
        NetWorking.getInstance(this).post(url, params, new CarSourceCompileListener(this) {

            @Override
            public void success(String resultStr) {
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(resultStr);
                    // A response without "groupid" throws JSONException, which is caught, so no
                    // screen changes.
                    String groupid = object.getString("groupid");
                    Intent intent = new Intent(ChooseContactsActivity.this, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("chatType",2);
                    bundle.putString("userId",groupid);
                    int defaultCount= groupContactFragment.mDefaultSelectedContacts.size();
                    // Adds one to the selections and defaults, so 2 picked with 1 default gives
                    // "4".
                    bundle.putString("member_count",""+(mSelectedContacts.size()+defaultCount+1));
                    intent.putExtra("chat",bundle);
                    if (ChatActivity.activity != null) {
                        ChatActivity.activity.finish();
                    }

                    if (ChatMemMessageActivity.activity != null) {
                        ChatMemMessageActivity.activity.finish();
                    }
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
