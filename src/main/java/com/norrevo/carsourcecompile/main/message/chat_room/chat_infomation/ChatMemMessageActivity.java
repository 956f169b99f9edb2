/*
 * Shows the information screen for a chat: a grid of participants, the group name, and entries for
 * renaming, adding, removing, listing all members and leaving or dismissing. initData chooses one
 * of two paths from the "type" extra. For type 1 it loads the chatId user and the current user
 * from the user info endpoint. Otherwise the group is fetched from the Hyphenate server on a
 * worker thread, mHandler reads its name, owner and members on the main thread, and
 * requestGroupMembers loads member profiles from the app server with the owner first. mList holds
 * every loaded contact and is handed to other screens through FlashIntentUtils, while mGridList is
 * the possibly shortened list the grid shows.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.FontButtonView;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.NetWorkProgressDialog;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.FriendsDetailActivity;
import com.norrevo.carsourcecompile.main.home.car_res.view.ExGridView;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.adapter.MyGridAdapter;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.ChatMemsNetModel;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.FlashIntentUtils;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.UserInfoNetModel;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ChatUserInfoEntity;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ChatUserInfoEntityList;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ContactCompareID;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChatMemMessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ExGridView mem_grid;
    private String mGroupName;
    private EMGroup mGroup;
    /**
     * Static handle to the live instance, set in findView and cleared in onDestroy, so that
     * ChooseContactsActivity can finish this screen after members are added.
     */
    public static ChatMemMessageActivity activity;
    private FontButtonView del_but;
    private MyGridAdapter adapter;
    /**
     * Contacts shown in the grid, with the owner first on the group path. It is cut to 48 entries
     * when the total passes 48, and its size marks where the add and delete cells begin in
     * onItemClick.
     */
    private List<ContactEntity> mGridList;
    private List<ContactEntity> moreList;
    private RelativeLayout rela_nick;
    private FontTextView qun_nick;
    private String mChatId;
    /**
     * REQUEST_CODE goes with the rename screen, and QUN_NICK_SET is the result code that screen
     * must return. onActivityResult checks both before it shows the new name.
     */
    public static final int REQUEST_CODE=1;
    public static final int QUN_NICK_SET=2;
    /**
     * Full contact list that is never cut to 48. It is passed through FlashIntentUtils to the add,
     * delete and all-members screens, and it is the list the adapter is built with.
     */
    private ArrayList<ContactEntity> mList;
    private FontTextView mMemCount;
    /**
     * Count shown in the title and in the all-members label. On the group path it is the member
     * count plus one for the owner.
     */
    private int mTotalCount;
    public static final int SHOW_MEMBER_COUNT=0x30;
    private List<String> mMembers;
    private String mCurrentOwnerId;
    private NetWorkProgressDialog mDialog;
    private FrameLayout mAllMemFra;
    /**
     * Created on the main thread, so handleMessage runs there. It reads mGroup, which the worker
     * in getGroupInfo assigned before posting. mCurrentOwnerId must be set before
     * requestGroupMembers, because its success callback uses it to keep the owner out of the
     * member loop.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mGroupName = mGroup.getGroupName();
            qun_nick.setText(mGroupName);
            mCurrentOwnerId=mGroup.getOwner();
            mMembers = mGroup.getMembers();
            requestGroupMembers(mChatId);
        }
    };

    @Override
    public void findView() {
        setTitleViewText("聊天信息");
        setContentView(R.layout.chat_mem_message_layout);
        activity = this;
        mem_grid = (ExGridView) findViewById(R.id.grid_mem);
        qun_nick = (FontTextView) findViewById(R.id.qun_nick);
        del_but = (FontButtonView) findViewById(R.id.del_but);
        rela_nick = (RelativeLayout) findViewById(R.id.rela_nick);
        mMemCount = findFontTextView(R.id.mem_count);
        mAllMemFra = (FrameLayout) findViewById(R.id.all_mem);
    }

    @Override
    public void setEvent() {
         rela_nick.setOnClickListener(this);
         del_but.setOnClickListener(this);
         mem_grid.setOnItemClickListener(this);
         mAllMemFra.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mDialog=new NetWorkProgressDialog(this);
        mList=new ArrayList<>();
        mGridList = new ArrayList<>();
        // The adapter is bound to mList here, and the later success callbacks swap its data with
        // setData.
        adapter = new MyGridAdapter(this,mList);
        /**
         * 查询群成员
         */
        Intent intent = getIntent();
        // Defaults to 1 when the extra is absent, so a caller that sends no type gets the
        // one-to-one layout.
        int type = intent.getIntExtra("type", 1);
        //通过群id获取群成员信息
        mChatId = intent.getStringExtra("chatId");
        // In this mode the rename row, the leave/dismiss button and the all-members entry are
        // hidden, and chatId with the current user is sent as friend_ids.
        if(type==1){
            rela_nick.setVisibility(View.GONE);
            del_but.setVisibility(View.GONE);
            mAllMemFra.setVisibility(View.GONE);
            requestUserInfo(mChatId + "," + EMClient.getInstance().getCurrentUser());
        }else{
            // The owner check here uses the locally cached group from getGroup, while the
            // leave/dismiss path fetches the group from the server. Removal is enabled on the
            // adapter only when the cached owner equals the current user.
            EMGroup group = EMClient.getInstance().groupManager().getGroup(mChatId);
            String owner = group.getOwner();
            String currentUser = EMClient.getInstance().getCurrentUser();
            if(TextUtils.equals(owner,currentUser)){
                adapter.setIsCanRemove(true);
            }
            getGroupInfo();
        }
        // The adapter is attached after both branches. Results arrive later from the network and
        // refresh it with notifyDataSetChanged.
        mem_grid.setAdapter(adapter);
    }

    /**
     * getGroupFromServer blocks, so it runs on a worker thread and hands the result to mHandler.
     * On HyphenateException the wait closes and a toast tells of it.
     */
    private void getGroupInfo() {
        mDialog.show();
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    mGroup = EMClient.getInstance().groupManager().getGroupFromServer(mChatId);
                    mHandler.sendEmptyMessage(0);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    mDialog.dismiss();
                    showToast("获取群信息失败");
                }
            }
        }.start();
    }

    /**
     * "isRemove" in shared preferences asks for a reload of the group. requestGroupMembers resets
     * it to false after a successful load.
     */
    @Override
    public void onResume() {

        super.onResume();
        SharedPreferences share=CarSourceApplication.getApplication().getShare();
        boolean isRemove=share.getBoolean("isRemove",false);
        if(isRemove){
            getGroupInfo();

        }
    }

    /**
     * Appends a comma after each id and then deletes the last character, so ["a","b"] gives "a,b".
     * The list must not be empty, because delete(-1, 0) on an empty builder throws
     * StringIndexOutOfBoundsException.
     */
    private String  getFriends(List<String> members) {
        StringBuffer sb=new StringBuffer();
        for(String str:members){
            sb.append(str+",");
        }
        sb.delete(sb.length()-1,sb.length());
        return sb.toString();
    }

    @Override
    public void onClick(View view) {
        // Passes the click to the NBS tracing agent before the view id is dispatched.
        NBSEventTrace.onClickEvent(view);
        switch(view.getId()){
            case R.id.all_mem:
                // The contact list travels through the FlashIntentUtils singleton rather than the
                // intent, so the receiving screen must read it from there.
                Intent intent=new Intent(this,ChatGrupMemberActiivty.class);
                intent.putExtra("mems",mChatId);
                FlashIntentUtils.getInstance().putExtra(mList);
                intent.putExtra("mem_name",mGroupName);
                startActivity(intent);
                break;
            case R.id.rela_nick:
                // Only the owner, as recorded in the cached group, may open the rename screen. The
                // new name comes back through onActivityResult.
                EMGroup group = EMClient.getInstance().groupManager().getGroup(mChatId);
                String owner = group.getOwner();
                String currentUser = EMClient.getInstance().getCurrentUser();
                if(TextUtils.equals(owner,currentUser)){
                    Intent intent1=new Intent(this,QunNickSetActivity.class);
                    intent1.putExtra("groupId",mChatId);
                    intent1.putExtra("groupName",mGroupName);
                    startActivityForResult(intent1,REQUEST_CODE);
                }else{
                    showToast("修改只对群主开放");
                }


                break;
            case R.id.del_but:
                    // Opens only the confirmation dialog. The actual leave or destroy call happens
                    // in the dialog's confirm handler.
                    showMyPopWindow();


                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent();
        // Positions past the members are the two trailing grid cells. mGridList.size() opens the
        // add screen and mGridList.size()+1 opens the delete screen.
        if(position==mGridList.size()){
            /**
             * 跳转选择联系人页面添加群成员
             */

            intent = getIntent();
            // Reuses this screen's own intent, so the "type" and "chatId" extras reach
            // ChooseContactsActivity, which uses them to choose between inviting and creating a
            // group.
            intent.setClass(this, ChooseContactsActivity.class);
            FlashIntentUtils.getInstance().putExtra(mList);
            startActivity(intent);
        }else if(position==mGridList.size()+1){
            Intent intent1=new Intent(this,DeleteMemberActivity.class);
            FlashIntentUtils.getInstance().putExtra(mList);
            intent1.putExtra("group_id",mChatId);
            startActivity(intent1);
        }else{
            intent.setClass(this, FriendsDetailActivity.class);
            // A member cell maps its position directly into mGridList, so on the group path
            // position 0 opens the owner's details.
            intent.putExtra("user_id",mGridList.get(position).getChatId());
            startActivity(intent);
        }
    }

    /**
     * 退出|解散提示框
     */
    private void showMyPopWindow() {
        final Dialog dialog=new Dialog(this,R.style.dialog);
        View view=LayoutInflater.from(this).inflate(R.layout.apply_phone_call_layout,null);
        dialog.setContentView(view);


        FontTextView content= (FontTextView) dialog.findViewById(com.norrevo.library.view.R.id.text);
        FontTextView cancelTex= (FontTextView) dialog.findViewById(R.id.cancel);
        FontTextView callOutTex= (FontTextView) dialog.findViewById(R.id.call_out);
        callOutTex.setText("确定");
        cancelTex.setText("取消");
        content.setText("删除后，您将不在接收到此群的消息，您确定删除吗？");
        cancelTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                dialog.dismiss();
            }
        });
        callOutTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // The dialog closes before the work begins. The group calls run on a new thread
                // because the Hyphenate group manager calls block.
                dialog.dismiss();
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        // The owner is fetched from the server again, not from the cache, before
                        // choosing destroyGroup over leaveGroup. On failure a toast tells of it
                        // and neither screen is finished.
                        try {
                            String currentUser = EMClient.getInstance().getCurrentUser();
                            EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(mChatId);
                            String owner = group.getOwner();
                            if(TextUtils.equals(currentUser,owner)){
                                EMClient.getInstance().groupManager().destroyGroup(mChatId);
                            }else{
                                EMClient.getInstance().groupManager().leaveGroup(mChatId);
                            }

                            // Finishes the open chat screen as well, when one exists, before
                            // finishing this one.
                            if(null!=ChatActivity.activity)
                                ChatActivity.activity.finish();
                            finish();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                            Log.e("sj", "exception:" + e.getMessage()+"  code:"+e.getErrorCode()+"  mes:"+e.getLocalizedMessage());
                            showToast("删除失败");
                        }
                    }
                }.start();

            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result from the rename screen carrying QUN_NICK_SET updates the label. mGroupName
        // keeps its old value until the group is loaded again.
        if(REQUEST_CODE==requestCode && QUN_NICK_SET==resultCode){
            String nick = data.getStringExtra("nick");
            qun_nick.setText(nick);
        }
    }

    /**
     * 请求群成员信息
     * @param groupId
     */
    private void requestGroupMembers(String groupId) {
        HashMap<String,Object> hashMap=new HashMap<>();
        // group_id is sent as a query parameter built by Urls.getUrl.
        hashMap.put("group_id",groupId);
        String url = Urls.getUrl("/chat/v1/group_members", hashMap);
        NetWorking.getInstance(this)
                .get(url, new CarSourceCompileListener<ChatMemsNetModel>(ChatMemMessageActivity.this) {
                    @Override
                    public boolean isDialogShow() {
                        // Turns off the listener's own progress dialog, because mDialog from
                        // getGroupInfo may already be showing and is closed in success.
                        return false;
                    }

                    @Override
                    public void success(ChatMemsNetModel chatMems) {
                        // Both lists are cleared first so that a reload triggered from onResume
                        // replaces the entries instead of appending to them.
                        mGridList.clear();
                        mList.clear();
                        if(mDialog.isShowing()){
                            mDialog.dismiss();
                        }
                        List<UserInfoNetModel> list=chatMems.getMember();
                        //添加群主
                        addQunZhu(chatMems);
                        //对成员列表按ID排序
                        Collections.sort(list, new ContactCompareID());
                          // The owner was added first, so it sits at index 0 of both lists. The
                          // total counts the owner on top of the member list, so 47 members give
                          // 48. The loop below skips any member whose id equals mCurrentOwnerId,
                          // so the owner does not appear twice.
                          mTotalCount=list.size()+1;
                        setTitleViewText("聊天信息("+mTotalCount+")");
                        mMemCount.setText("全部群成员（"+mTotalCount+"）");
                        for (UserInfoNetModel entity : list) {
                            String user_id = entity.getUser_id();
                            String nick = entity.getUser_name();
                            String headImg = entity.getHead_img();
                            ContactEntity entity1 = new ContactEntity();
                            entity1.setName(nick);
                            entity1.setPicUrl(headImg);
                            entity1.setChatId(user_id+"");
                            if (!TextUtils.equals(mCurrentOwnerId,user_id+"")) {
                                mList.add(entity1);
                                mGridList.add(entity1);
                            }
                        }
                        // The test uses mTotalCount, not the grid list's size. With 50 in total,
                        // the grid keeps the first 48 entries of mGridList while mList keeps all
                        // of them. subList returns a view backed by the previous list.
                        if(mTotalCount>48){
                            mGridList=mGridList.subList(0,48);
                        }
                        adapter.setData(mGridList);
                        adapter.notifyDataSetChanged();
                        // Clears the reload flag that onResume reads. commit writes synchronously.
                        SharedPreferences share=CarSourceApplication.getApplication().getShare();
                        SharedPreferences.Editor editor=share.edit();
                        editor.putBoolean("isRemove",false);
                        editor.commit();

                    }
                });
    }

    /**
     * 添加群主
     * @param chatMems
     */
    private void addQunZhu(ChatMemsNetModel chatMems) {
        // Builds the owner's entry from the response and adds it to both lists. It is called right
        // after they are cleared, so the owner lands at index 0.
        UserInfoNetModel infoNetModel = chatMems.getOwner();
        ContactEntity ownerentity =new ContactEntity();
        ownerentity.setName(infoNetModel.getUser_name());
        ownerentity.setPicUrl(infoNetModel.getHead_img());
        ownerentity.setChatId(infoNetModel.getUser_id());
        mGridList.add(ownerentity);
        mList.add(ownerentity);
    }

    /**
     * 请求群主及成员信息
     * @param friend_ids
     */
    private void requestUserInfo(String friend_ids){
        HashMap<String,Object> hashMap=new HashMap<>();
        hashMap.put("friend_ids",friend_ids);
        String url= Urls.getUrl("/user/v1/user_info", hashMap);
        NetWorking.getInstance(this)
                .get(url, new CarSourceCompileListener<ChatUserInfoEntityList>(ChatMemMessageActivity.this) {
            @Override
            public void success(ChatUserInfoEntityList chatUserInfoEntityList) {
                // Each entry of user_map becomes one contact, and the count shown is simply the
                // number of entries.
                List<ChatUserInfoEntity> list=chatUserInfoEntityList.getUser_map();
                mTotalCount=list.size();
                setTitleViewText("聊天信息("+mTotalCount+")");
                mMemCount.setText("全部群成员（"+mTotalCount+"）");
                for (ChatUserInfoEntity entity : list) {
                    String user_id = entity.getUser_id();
                    String nick = entity.getUser_name();
                    String headImg = entity.getHead_img();
                    ContactEntity entity1 = new ContactEntity();
                    entity1.setName(nick);
                    entity1.setPicUrl(headImg);
                    entity1.setChatId(user_id);

                    // On the type 1 path mHandler never runs, so mCurrentOwnerId is null and
                    // entries with a non-null id keep the response order.
                    if(TextUtils.equals(mCurrentOwnerId, user_id)){
                        mList.add(0,entity1);
                        mGridList.add(0, entity1);
                    }else{
                        mList.add(entity1);
                        mGridList.add(entity1);
                    }

                }
                // Unlike the group path, the adapter gets mList here with no 48-entry cap.
                adapter.setData(mList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if it still refers to this instance, so a handle set by a
        // newer instance survives.
        if (activity == this) {
            activity = null;
        }
    }
}
