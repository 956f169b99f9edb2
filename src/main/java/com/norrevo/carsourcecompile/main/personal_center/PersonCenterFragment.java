/*
 * Shows the signed-in user's profile and points, routes taps on menu rows to other screens, and
 * handles logout and avatar upload. postView inflates the layout into view, findView reads widgets
 * from that view, setEvent attaches this fragment as the click listener, and init registers a
 * local broadcast receiver and fires the profile and points requests. The USRE_INFO_CHANGE
 * broadcast reloads the profile, and becoming visible again reloads the points. A new avatar goes
 * from openTakePhotoDialog through handleImg (local preview) and uploadImg (QiNiu) to
 * requestModify, which sends the uploaded key to the server.
 */
package com.norrevo.carsourcecompile.main.personal_center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.norrevo.carsourcecompile.common.base.BaseFragment;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.UpLoadUtils;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.customer_service_center.CustomServiceActivity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.PersonAlbumActivity;
import com.norrevo.carsourcecompile.main.home.myshop.MyShopActivity;
import com.norrevo.carsourcecompile.main.login.LoginActivity;
import com.norrevo.carsourcecompile.main.personal_center.app_recommend.App_RecommendActivity;
import com.norrevo.carsourcecompile.main.personal_center.feedback.FeedBackActivity;
import com.norrevo.carsourcecompile.main.personal_center.my_apply.My_Apply_Activity;
import com.norrevo.carsourcecompile.main.personal_center.my_bid.My_bid_Acty;
import com.norrevo.carsourcecompile.main.personal_center.my_collection.My_collection_Activity;
import com.norrevo.carsourcecompile.main.personal_center.my_infor.PersonalSetActivity;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.New_My_Integration;
import com.norrevo_common_component_activity.AlbumModel;
import com.norrevo_common_component_activity.CustomAlbum;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.hyphenate.chat.EMClient;
import com.netroid.image.NetworkImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;
import com.updatafile.QiNiuProxy;
import com.updatafile.UploadFileRetryPolicy;
import com.updatafile.UploadFileShowPolicy;
import com.util.utilpackage.AppUtil;
import com.util.utilpackage.BitmapUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterFragment extends BaseFragment implements View.OnClickListener {

    private NetworkImageView mTouxiang;

    private FontTextView mName;

    private FontTextView mVison;

    private Platform mWeixinfd;

    private Context mContext;

    private View view;

    private FontTextView mLogout;
    /**
     * This holds the points parsed from the profile response and is forwarded to the points screen
     * on tap; it stays 0 until that response arrives.
     */
    private int mIntegral;
    protected RelativeLayout mWodeguanzhu, mWodeshoucang, mWodeshenqing, mYijianfankui, mApptuijian, mWodeweidian_rl, mWodejifen_rl, mWodexiangce;
    private RelativeLayout mPercentage, mCustomService;

    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * imgPath and user_nick are filled by requestUserDetilInfor and passed to the settings screen,
     * and they stay null until the first profile response.
     */
    private String imgPath;
    private FontTextView mJifen;
    /**
     * This is a local broadcast action; receiving it makes the fragment reload the profile.
     */
    public static final String USRE_INFO_CHANGE = "com.example.zhihuangtongerqi.USRE_INFO_CHANGE";
    private String user_nick;

    @Override
    public void findView() {
        // view must already be inflated by postView, or these lookups would fail.
        mPercentage = (RelativeLayout) view.findViewById(R.id.percentages);
        mTouxiang = (NetworkImageView) view.findViewById(R.id.touxiang);
        mName = (FontTextView) view.findViewById(R.id.personName);
        mLogout = (FontTextView) view.findViewById(R.id.logout);
        mVison = (FontTextView) view.findViewById(R.id.vison);
        mJifen = findFontTextView(R.id.jifen);


        mWodeguanzhu = (RelativeLayout) view.findViewById(R.id.wodeguanzhu);
        mWodeshoucang = (RelativeLayout) view.findViewById(R.id.wodeshoucang);
        mWodeshenqing = (RelativeLayout) view.findViewById(R.id.wodeshenqing);
        mYijianfankui = (RelativeLayout) view.findViewById(R.id.yijianfankui);
        mApptuijian = (RelativeLayout) view.findViewById(R.id.Apptuijian);

        mWodeweidian_rl = (RelativeLayout) view.findViewById(R.id.mWodeweidian_rl);
        mWodejifen_rl = (RelativeLayout) view.findViewById(R.id.mWodejifen_rl);
        mWodexiangce = (RelativeLayout) view.findViewById(R.id.wodexiangce);
        mCustomService = (RelativeLayout) view.findViewById(R.id.custom_service);

        // The placeholder shows until the remote head image loads.
        mTouxiang.setDefaultImageResId(R.drawable.default_contact_bg);
    }

    @Override
    public void setEvent() {
        mWodeguanzhu.setOnClickListener(this);
        mWodeshoucang.setOnClickListener(this);
        mWodeshenqing.setOnClickListener(this);
        mYijianfankui.setOnClickListener(this);
        mApptuijian.setOnClickListener(this);
        mWodejifen_rl.setOnClickListener(this);
        mWodeweidian_rl.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        mPercentage.setOnClickListener(this);
        mWodexiangce.setOnClickListener(this);
        mCustomService.setOnClickListener(this);
    }

    @Override
    public void init() {
        // This registration is undone in onDestroy through the same manager and receiver.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(USRE_INFO_CHANGE);
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);

        mVison.setText("V_" + AppUtil.getVersionName(getActivity())
                + "二手车圈子");
        // The points value resets to 0 until the profile response supplies the real one.
        mIntegral = 0;

        // mContext must be set before the two requests below, since both pass it to NetWorking and
        // their listeners.
        mContext = getActivity();

        requestUserDetilInfor();

        requestJiFen();

    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestUserDetilInfor();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public Object postView() {
        view = View.inflate(getActivity(), R.layout.personcenter, null);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only the points label refreshes when the fragment is shown again; the profile refreshes
        // only on the broadcast.
        if (!hidden) {
            requestJiFen();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.percentages:
                intent.setClass(getActivity(), PersonalSetActivity.class);
                // These extras are null if the profile response has not arrived yet.
                intent.putExtra("img", imgPath);
                intent.putExtra("remark", user_nick);
                break;

            case R.id.wodexiangce:
                intent.setClass(getActivity(), PersonAlbumActivity.class);
                // Album extras come from stored preferences rather than from the profile response,
                // defaulting to empty strings.
                intent.putExtra("user_img", CarSourceApplication.getApplication().getShare().getString("head_image", ""));
                intent.putExtra("user_name", CarSourceApplication.getApplication().getShare().getString("user_name", ""));
                String user_id = CarSourceApplication.getApplication().getShare().getString("user_id", "");
                intent.putExtra("user_id", user_id);
                break;
            case R.id.wodeguanzhu:
                intent.setClass(getActivity(), My_bid_Acty.class);
                break;
            case R.id.mWodeweidian_rl:
                intent.setClass(getActivity(), MyShopActivity.class);
                break;
            case R.id.wodeshoucang:
                intent.setClass(getActivity(), My_collection_Activity.class);
                break;
            case R.id.wodeshenqing:
                intent.setClass(getActivity(), My_Apply_Activity.class);
                break;
            case R.id.mWodejifen_rl:
                intent.setClass(getActivity(), New_My_Integration.class);
                intent.putExtra("Jifenvalue", mIntegral);
                break;
            case R.id.yijianfankui:
                intent.setClass(getActivity(), FeedBackActivity.class);
                break;
            case R.id.Apptuijian:
                intent.setClass(getActivity(), App_RecommendActivity.class);
                break;
            case R.id.custom_service:
                intent.setClass(getActivity(), CustomServiceActivity.class);
                break;
            case R.id.logout:
                //退出登录
                requestLoginOut();

                EMClient.getInstance().logout(true);
                // An empty alias and null tags detach this device from the user's push alias.
                JPushInterface.setAliasAndTags(getActivity(), "", null);
                CarSourceApplication.getApplication().getShare().edit().clear().commit();
                //微信退出
                mWeixinfd = ShareSDK.getPlatform(Wechat.NAME);
                mWeixinfd.removeAccount(true);

                startActivity(new Intent(mContext, LoginActivity.class));
                getActivity().finish();
                // After the full clear, isGuide is written back as 1 so that flag survives logout.
                SharedPreferences.Editor editor = CarSourceApplication.getApplication().getShare().edit();
                editor.putInt("isGuide", 1);
                editor.commit();
                MobclickAgent.onProfileSignOff();
                // The early return stops the shared Intent at the end of the switch from being
                // started after the login screen.
                return;
            default:
                break;
        }
        startActivity(intent);
    }


    private void openTakePhotoDialog() {
        // A random UUID keeps each capture file name unique, giving a path such as
        // APPLICATION_PATH/<uuid>-original.jpg.
        String imgName = UUID.randomUUID().toString();
        final String photoPath = CarSourceApplication.APPLICATION_PATH + "/"
                + imgName + "-original.jpg";
        openDialogForPhoto(getActivity(), photoPath, new CustomAlbum.CustomAlbumCallBack() {

                    @Override
                    public void customAlbum(List<AlbumModel> albumModels, int selectAlbumIndex) {
                        // Selection is limited to one picture by the final argument, but each
                        // returned item still goes through handleImg.
                        for (AlbumModel albumModel : albumModels) {
                            String path = albumModel.getPath();

                            handleImg(path, selectAlbumIndex);
                        }
                    }
                },
                1);// 头像只选择一张
    }

    private void handleImg(String path, int selectAlbumIndex) {
        String imgName = UUID.randomUUID().toString();
        // An empty path or a missing file is logged and reported with a toast, and nothing is
        // uploaded.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            UpLoadUtils.uploadLogContent("test_path : " + path);
            showToast("图片不存在");
            return;
        }
        String photoPath_small = CarSourceApplication.APPLICATION_PATH + "/"
                + imgName + "-small.jpg";

        // The compressed copy is used only for the on-screen preview; the original path is what
        // uploadImg sends.
        BitmapUtil.compressBitmap(path, photoPath_small, 408, 264, 100);
        // 显示头像
        NetWorking.getInstance(getActivity()).img("sdcard://" + photoPath_small,
                mTouxiang);

        uploadImg(path);
    }


    /**
     * 得到用户信息
     */
    private void requestUserDetilInfor() {
        HashMap<String, Object> params = new HashMap();
        NetWorking.getInstance(mContext).get(Urls.getUrl("/user/v1/detail",params),
                new CarSourceCompileListener<PersonCenterEntity>(mContext) {
                    @Override
                    public void success(PersonCenterEntity result) {
                        user_nick = result.getUser_name();
                        mName.setText(result.getUser_name());
                        // The server sends points as a string, which is parsed here; for example,
                        // "120" becomes 120 and is later passed to the points screen.
                        mIntegral = Integer.parseInt(result.getIntegral());
                        imgPath = result.getHead_image();
                        NetWorking.getInstance(PersonCenterFragment.this.mContext).img(imgPath, mTouxiang);
                    }
                    @Override
                    public void failure(String code) {
                    }
                });
    }

    private void requestJiFen() {
        HashMap<String, Object> params = new HashMap();
        // The untyped listener hands back the raw body, which is parsed for its integral field to
        // build the points label.
        NetWorking.getInstance(mContext).get(Urls.getUrl("/user/v1/integral", params), new CarSourceCompileListener(mContext) {
            @Override
            public void success(String result) {
                try {
                    JSONObject obj = NBSJSONObjectInstrumentation.init(result);
                    mJifen.setText("积分："+obj.getString("integral"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String code) {
            }

            @Override
            public boolean isDialogShow() {
                return false;
            }
        });
    }


    private void requestLoginOut() {
        HashMap<String, String> params = new HashMap();
        // Credentials come from preferences; the response is not used and the logout flow does not
        // wait for it.
        params.put("user_id", CarSourceApplication.getApplication().getShare().getString("user_id", ""));
        params.put("auth_code", CarSourceApplication.getApplication().getShare().getString("auth_code", ""));
        NetWorking.getInstance(mContext).post(Urls.BASE_URL + "/user/v1/logout", params, new CarSourceCompileListener(mContext) {
            @Override
            public void success(String result) {
                super.success(result);

            }

            @Override
            public boolean isDialogShow() {
                return false;
            }
        });
    }


    /**
     * The server receives the uploaded file key as head_image, together with a nickname, plus the
     * stored credentials.
     */
    private void requestModify(String head_img, String nickName) {
        HashMap<String, String> params = new HashMap();
        params.put("user_id", CarSourceApplication.getApplication().getShare().getString("user_id", ""));
        params.put("auth_code", CarSourceApplication.getApplication().getShare().getString("auth_code", ""));
        params.put("head_image", head_img);
        params.put("nick_name", nickName);
        NetWorking.getInstance(mContext).post(Urls.BASE_URL + "/user/v1/modify", params, new CarSourceCompileListener(mContext) {
            @Override
            public void success(String result) {
                PersonCenterFragment.this.showToast("修改成功");
            }
        });
    }

    /**
     * These values are returned to QiNiu through UploadFileRetryPolicy as the retry count and
     * retry delay.
     */
    private static final int RETRY_COUNT = 10;
    private static final int RETRY_DELAY_TIME = 1000;

    //上传单张图片
    private void uploadImg(String path) {
        //上传到七牛云
        QiNiuProxy qiNiuProxy = UpLoadUtils.getQiNiuProxy(path);
        qiNiuProxy.UpLoad(new UploadFileShowPolicy() {
            @Override
            public void show(float x, String base64, String my_key) {

            }

            @Override
            public void ok(String base64, String my_key) {
                // The new key goes to the server with the currently displayed name, trimmed, so
                // the nickname is resent unchanged.
                requestModify(my_key, mName.getText().toString().trim());
            }

            @Override
            public void start(String base64, String my_key) {

            }

            @Override
            public void cancel(int cancel, String base64, String my_key, String message) {

            }
        }, new UploadFileRetryPolicy() {
            @Override
            public int retryCount() {
                return RETRY_COUNT;
            }

            @Override
            public int retryDelay() {
                return RETRY_DELAY_TIME;
            }

            @Override
            public void retryNumber(int retry, String explain) {
            }
        });
    }

}
