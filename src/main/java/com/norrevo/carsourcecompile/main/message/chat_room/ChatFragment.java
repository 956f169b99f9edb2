/*
 * Customizes the library's chat screen so users can share cars, shops and photos in a single or
 * group conversation. setUpView installs the custom row provider, adds an emoji group, styles the
 * title bar and registers a local broadcast receiver. registerExtendMenuItem adds seven extra
 * input-menu entries, and their clicks are handled in onExtendMenuItemClick. Car and shop entries
 * open picker activities, and SelectedReceiver turns SELECTED_ACTION broadcasts into text messages
 * carrying share attributes. The camera path is kept in mImagePath between openCamera and
 * onActivityResult. Album picks are sent from a callback, and any file over outSize is compressed
 * first.
 */
package com.norrevo.carsourcecompile.main.message.chat_room;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.view.photos.camera.CustomCameraActivity;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.FriendsDetailActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.ChatMemMessageActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.emojicon_data.EmojiconExampleGroupData;
import com.norrevo.carsourcecompile.main.message.chat_room.extend_menu.FriendCarActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.extend_menu.FriendShopActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.extend_menu.MyCarActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.extend_menu.MyCollectCarActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.extend_menu.model.MessageCarInfoEntity;
import com.norrevo.carsourcecompile.main.message.chat_room.view.CustomChatRowProvider;
import com.norrevo_common_component_activity.AlbumModel;
import com.norrevo_common_component_activity.CCA_SystemImgPorter;
import com.norrevo_common_component_activity.CustomAlbum;
import com.example.zhihuangtongerqi.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.util.utilpackage.BitmapUtil;

import java.io.File;
import java.util.List;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentListener {
    /**
     * SELECTED_CAR and SELECTED_SHOP are values of the broadcast's "type" extra that
     * SelectedReceiver switches on, and SELECTED_CAR is also the default when that extra is
     * absent; OPEN_CAMERA_CODE is the request code matched in onActivityResult.
     */
    public static final int SELECTED_CAR = 110;
    public static final int SELECTED_SHOP = 111;
    public static final int OPEN_CAMERA_CODE = 10001;

    /**
     * Item ids for the extended input menu; they only need to be distinct, because
     * onExtendMenuItemClick switches on them, while the order of mExtendId sets the display order.
     */
    private static final int MY_CAR = 5;
    private static final int FRIEND_CAR = 2;
    private static final int SHOU_CANG = 1;
    private static final int TAKE_PHOTO = 4;
    private static final int FRIEND_SHOP = 3;
    private static final int XIANG_CE = 6;
    private static final int MY_SHOP = 7;
    /**
     * 选择车辆信息
     */
    public static final String SELECTED_ACTION = "com.norrevo.action.select_car";
    /**
     * Created and registered in setUpView and unregistered in onDestroy; unregisterReceiver
     * removes it only if it is passed this same instance.
     */
    private SelectedReceiver mReceiver;
    /**
     * Output file of the current camera capture: it is set before the camera opens and read back
     * in onActivityResult.
     */
    private String mImagePath;
    /**
     * Size limit in bytes above which a picked or captured image is compressed before sending: 300
     * * 1024 = 307200 bytes.
     */
    public static final long outSize = 300 * 1024l;
    /**
     * mExtendContent, mExtendId and mDrawableId are parallel arrays read by the same index in
     * registerExtendMenuItem, so all three must keep the same length and order; index 0 pairs the
     * first label with MY_CAR and chat_extend_wodeche.
     */
    private String[] mExtendContent = new String[] { "我的车", "朋友的车", "收藏的车", "拍照", "相册", "我的微店", "朋友的店" };
    private int[] mExtendId = new int[] { MY_CAR, FRIEND_CAR, SHOU_CANG, TAKE_PHOTO, XIANG_CE,MY_SHOP, FRIEND_SHOP };
    private int[] mDrawableId = new int[] { R.drawable.chat_extend_wodeche, R.drawable.chat_extend_pengyoudeche, R.drawable.chat_extend_shoucangdeche, R.drawable.chat_extend_paizhao,
            R.drawable.chat_extend_xiangce,R.drawable.chat_extend_wodeweidian, R.drawable.chat_extend_pengyoudedian };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 刷新聊天列表
     */
    public void refreshList() {
        messageList.refresh();
    }

    public void setTitle(String name) {
        titleBar.setTitle(name);
    }

    @Override
    protected void setUpView() {
        // 自定义消息类型显示
        messageList.init(toChatUsername, chatType, new CustomChatRowProvider(getActivity()));
        setChatFragmentListener(this);
        super.setUpView();
        ((EaseEmojiconMenu) inputMenu.getEmojiconMenu()).addEmojiconGroup(EmojiconExampleGroupData.getData());

        // chatType 2 is treated as a group chat here and in the title click handler; any other
        // value gets the single-chat icon.
        if (chatType == 2)
            titleBar.setRightImageResource(R.drawable.chat_group_info);
        else
            titleBar.setRightImageResource(R.drawable.xiantianxinxi);
        titleBar.setBackgroundColor(Color.parseColor("#1081e0"));
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the click to the NBS event trace before handling it.
                NBSEventTrace.onClickEvent(v);
                // Both branches open the same member-info activity with the chat id; only the
                // "type" extra differs, 2 for a group and 1 otherwise.
                if (chatType == 2) {// 群聊
                    // 点击群聊 信息，进去群聊成员列表
                    Intent intent = new Intent(getActivity(), ChatMemMessageActivity.class);
                    intent.putExtra("chatId",toChatUsername);
                    intent.putExtra("type",2);
                    startActivity(intent);
                } else {
                    // 单聊
                    // 点击单聊信息，进去聊天信息页
                	Intent intent = new Intent(getActivity(), ChatMemMessageActivity.class);
                    intent.putExtra("chatId",toChatUsername);
                    intent.putExtra("type",1);
                    startActivity(intent);
                }

            }
        });

        // 注册广播，接收选择车辆 信息
        mReceiver = new SelectedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SELECTED_ACTION);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
    }

    /*
     * 注册扩展菜单 调用的是   inputMenu.registerExtendMenuItem(itemName, resId, itemId, listener);
     */
    @Override
    protected void registerExtendMenuItem() {
        int len = mExtendContent.length;
        // Registers item i with label mExtendContent[i], icon mDrawableId[i] and id mExtendId[i];
        // that id is the value onExtendMenuItemClick switches on.
        for (int i = 0; i < len; i++) {
            inputMenu.registerExtendMenuItem(mExtendContent[i], mDrawableId[i], mExtendId[i], extendMenuItemClickListener);
        }
    }

    /**
     * 发送车源消息
     * @param carId
     *            车源ID
     * @param desc
     *            车辆简介
     *@param imagePath
     *            图片路径        
     */
    protected void sendCustomCarMessage(String carId, String desc, String imagePath) {
        // The text body is only a label; a car share is marked by share_key 110 (the same value as
        // SELECTED_CAR) and carries car_id, img_path and desc as attributes.
        EMMessage message = EMMessage.createTxtSendMessage("[分享]", toChatUsername);
        message.setAttribute("img_path", imagePath);
        message.setAttribute("car_id", carId);
        message.setAttribute("share_key", 110);
        message.setAttribute("desc", desc);
        sendMessage(message);
    }

    /**
     * 分享好友的店铺
     * 
     * @param mobile
     * @param imagePath
     *            头像
     * @param desc
     *            简介
     */
    private void sendCustomFriendShopMessage(String mobile, String imagePath, String desc) {
        // Same shape as a car share, but with share_key 112 and the shop's mobile in place of
        // car_id; it serves both a picked friend's shop and the user's own shop.
        EMMessage message = EMMessage.createTxtSendMessage("[分享]", toChatUsername);
        message.setAttribute("share_key", 112);
        message.setAttribute("mobile", mobile);
        message.setAttribute("img_path", imagePath);
        message.setAttribute("desc", desc);
        sendMessage(message);
    }

    /**
     * Left empty, so outgoing messages get no attributes beyond those the send methods set.
     */
    @Override
    public void onSetMessageAttributes(EMMessage message) {

    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {
        // Opens the tapped user's detail page, passing the chat username as the user_id extra.
        Intent intent = new Intent(getActivity(), FriendsDetailActivity.class);
        intent.putExtra("user_id", username);
        startActivity(intent);

    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        Log.e("sj", "onMessageBubbleClick");
        // Does nothing but log, and returns false, so the click is not reported as handled here.
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        Log.e("sj", "onMessageBubbleLongClick");
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // The car and shop pickers are started without a request code; this fragment gets their
        // selections only through SelectedReceiver.
        Intent intent = new Intent();
        switch (itemId) {
            case MY_CAR:
                intent.setClass(getActivity(), MyCarActivity.class);
                startActivity(intent);
                break;
            case SHOU_CANG:
                intent.setClass(getActivity(), MyCollectCarActivity.class);
                startActivity(intent);
                break;
            case FRIEND_CAR:
                intent.setClass(getActivity(), FriendCarActivity.class);
                startActivity(intent);
                break;
            case FRIEND_SHOP:
                intent.setClass(getActivity(), FriendShopActivity.class);
                startActivity(intent);
                break;
            case MY_SHOP:
            	// MY_SHOP sends at once with no picker: the user's own shop name, mobile and logo
            	// come from the stored values in getShare(), each defaulting to an empty string
            	// when absent.
            	String shopName = CarSourceApplication.getApplication().getShare().getString("shop_name", "");//获取店面名称
        		String shopMobile = CarSourceApplication.getApplication().getShare().getString("mobile", "");//获取手机号
        		String shopLogo = CarSourceApplication.getApplication().getShare().getString("head_image", "");//获取logo
                sendCustomFriendShopMessage(shopMobile,shopLogo,shopName);
                break;

            case TAKE_PHOTO:// 拍照
                // The file is named after the current time in milliseconds, under
                // APPLICATION_PATH, so captures made in different milliseconds get distinct files.
                String path = "" + System.currentTimeMillis();
                mImagePath = CarSourceApplication.APPLICATION_PATH + "/" + path + ".jpg";
                openCamera(mImagePath);
                
                break;
            case XIANG_CE:// 相册
            	// 打开相册
                CCA_SystemImgPorter.openAlbumMore(getActivity(), new CustomAlbum.CustomAlbumCallBack() {

    				@Override
    				public void customAlbum(List<AlbumModel> arrayList, int resultCode) {
    					// The compression bounds come from dimension resources and are read once
    					// per callback, not once per image.
    					int width = getResources().getDimensionPixelSize(R.dimen.width50);
    					int height = getResources().getDimensionPixelSize(R.dimen.height150);
    					for (AlbumModel albumModel : arrayList) {
    						String imgUrlStr = albumModel.getPath();// 原图路径
    						String path = "" + System.currentTimeMillis();
    						String savaPath = CarSourceApplication.APPLICATION_PATH + "/" + path + ".jpg";// 压缩后的图片路径
    						// 判断图片大小
    						if (outImgSize(imgUrlStr, outSize)) {
    							BitmapUtil.compressBitmap(imgUrlStr, savaPath, width, height, 40);
    							sendImageMessage(savaPath);
    						} else {
    							sendImageMessage(imgUrlStr);
    						}
    					}
    				}
    				}, 9);
                break;
        }
        // Returns true for every id, including ids that no case matches.
        return true;
    }

    /**
     * @param path
     *            一般为绝对路径
     */
    private boolean outImgSize(String path, long size) {
        // File.length() returns 0 for a missing file, so a bad path counts as not oversized and
        // the caller sends it unchanged; the comparison is strict, so a file of exactly size bytes
        // is also not oversized.
        boolean outSize = false;
        File file = new File(path);
        long fileSize = file.length();
        if (fileSize > size)
            outSize = true;

        return outSize;
    }

    /**
     * 打开照相机
     */
    private void openCamera(String path) {
        // 启动程序拍照
        Intent intent = new Intent(getActivity(), CustomCameraActivity.class);
        // The request code is sent as an extra along with the output path, and the result is
        // matched against the same code in onActivityResult.
        intent.putExtra("requestcode", OPEN_CAMERA_CODE);
        intent.putExtra("outputpath", path);
        startActivityForResult(intent, OPEN_CAMERA_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result sends anything; a cancelled capture leaves mImagePath
        // set but unused.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == OPEN_CAMERA_CODE) {
                // 图片过大时先压缩再发送
                if (outImgSize(mImagePath, outSize)) {
                    int width = getResources().getDimensionPixelSize(R.dimen.width50);
                    int height = getResources().getDimensionPixelSize(R.dimen.height150);
                    // Unlike the album path, the captured file is compressed in place, with the
                    // same path given as source and destination, before it is sent.
                    BitmapUtil.compressBitmap(mImagePath, mImagePath, width, height, 40);
                }
                sendImageMessage(mImagePath);
            }
        }

    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        // Returns a new provider on each call, separate from the one given to messageList.init in
        // setUpView.
        return new CustomChatRowProvider(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in setUpView, so no share messages are sent after the
        // fragment is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    /**
     * A non-static inner class so it can call the fragment's send methods; each broadcast sends
     * one message per selected item, in list order.
     */
    class SelectedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "type" extra falls back to SELECTED_CAR; any value other than the two
            // constants is ignored.
            int key = intent.getIntExtra("type", SELECTED_CAR);
            switch (key) {
                case SELECTED_CAR:
                    List<String> list = intent.getStringArrayListExtra("cars");
                    // The "cars" extra holds string-encoded entries that MessageCarInfoEntity
                    // turns back into models, and each model becomes its own car share message.
                    List<MessageCarInfoEntity> mlist = MessageCarInfoEntity.stringToModelList(list);
                    for (MessageCarInfoEntity model : mlist) {
                        String carID = model.getCarId();
                        String desc = model.getDesc();
                        String imagePath = model.getImagePath();
                        sendCustomCarMessage(carID,desc,imagePath);
                    }
                    break;
                case SELECTED_SHOP:// 发送店铺
                    List<String> shopList = intent.getStringArrayListExtra("shops");
                    // Shops arrive as ContactEntity strings; the friend's shop name becomes the
                    // message desc and the shop image becomes img_path.
                    List<ContactEntity> shopModelList = ContactEntity.stringToModel(shopList);
                    for (ContactEntity model : shopModelList) {
                        String mobile = model.getFriend_mobile();
                        String imagePath = model.getFriend_shop_image();
                        String name = model.getFriend_shop_name();
                        sendCustomFriendShopMessage(mobile,imagePath,name);
                    }
                    break;
            }

        }

    }
}
