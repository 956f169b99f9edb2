/*
 * Builds every screen as a vertical LinearLayout root that holds an optional head view and, below
 * it, whatever the subclass passes to setContentView, which fills the rest of the height. onCreate
 * registers the activity in CarSourceApplication.activityContainer (onDestroy removes it), builds
 * the root, then calls getDataFromBundle, findView, setEvent and initData. setContentView needs
 * that root, so it works only after super.onCreate has run. The photo-source dialog is shared with
 * BaseFragment through the static choosePhoto.
 */
package com.norrevo.carsourcecompile.common.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.common.view.photos.camera.CustomCameraActivity;
import com.norrevo_common_component_activity.CCA_SystemImgPorter;
import com.norrevo_common_component_activity.CustomAlbum;

/**
 * The base of the app's screens: a head (a TitleView unless headView() says otherwise) above the
 * layout that setContentView sets; onCreate runs findView, setEvent and initData in that order.
 * The title bar shows once a title, right text or right image is set.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected boolean isUpdate = true;

    private LinearLayout mRootView;
    private View mContentView;
    private TitleView mTitleView;

    public abstract void findView();

    public abstract void setEvent();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CarSourceApplication.activityContainer.add(this);
        mRootView = new LinearLayout(this);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        View head = headView();
        if (head != null) {
            mRootView.addView(head, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Only a TitleView head gets the hidden-until-used title bar and the default back action.
        // Another head is added as is and leaves mTitleView null, so the title setters below then
        // throw NullPointerException.
        if (head instanceof TitleView) {
            mTitleView = (TitleView) head;
            mTitleView.setVisibility(View.GONE);
            mTitleView.setOnLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A screen that implements OnClickLeftListener takes over the left button;
                    // otherwise the button closes the screen.
                    if (BaseActivity.this instanceof TitleView.OnClickLeftListener) {
                        ((TitleView.OnClickLeftListener) BaseActivity.this).onClickLeft();
                    } else {
                        finish();
                    }
                }
            });
        }
        // super is called directly because the overrides below would add mRootView into itself;
        // the window therefore holds mRootView, and layouts go inside it.
        super.setContentView(mRootView);
        // savedInstanceState is null on a first start. This runs before findView so values read
        // here are ready when views are set up.
        getDataFromBundle(savedInstanceState);
        findView();
        setEvent();
        initData();
    }

    /** The view above the layout; null for none. */
    public View headView() {
        return new TitleView(this);
    }

    public void getDataFromBundle(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating against mRootView gives the layout LinearLayout params, which
        // setContentView(View) then replaces with its fill settings.
        setContentView(getLayoutInflater().inflate(layoutResID, mRootView, false));
    }

    @Override
    public void setContentView(View view) {
        // Calling again swaps the content: the old view is removed, so the head keeps its place
        // and only one content view follows it.
        if (mContentView != null) {
            mRootView.removeView(mContentView);
        }
        mContentView = view;
        // Height 0 with weight 1 makes the content take whatever height the head leaves.
        mRootView.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public TitleView setTitleViewText(String title) {
        // Any of the three setters makes the hidden title bar visible.
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle(title);
        return mTitleView;
    }

    public void setRightText(String text) {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setRightText(text);
    }

    public void setRightImageView(int resId) {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setRightImageView(resId);
    }

    /**
     * Setting a listener alone does not show the title bar.
     */
    public void setOnRightClickListener(TitleView.OnClickRightListener listener) {
        mTitleView.setOnRightClickListener(listener);
    }

    public void setLeftTextClickListener(String text, TitleView.OnClickLeftTextListener listener) {
        mTitleView.setLeftText(text, listener);
    }

    public void addContent(FragmentManager fm, Fragment fragment, int id) {
        // commit schedules the replace rather than running it now, and it throws
        // IllegalStateException once the activity has saved its state.
        fm.beginTransaction().replace(id, fragment).commit();
    }

    public FontTextView findFontTextView(int id) {
        return (FontTextView) findViewById(id);
    }

    public ImageView findImageView(int id) {
        return (ImageView) findViewById(id);
    }

    /** Safe from any thread. */
    public void showToast(final String msg) {
        // A toast must be made on the UI thread, so the call is posted there whatever thread calls
        // showToast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks 拍照 / 相册 / 取消: 拍照 takes a photo to outPhotoPath, 相册 picks up to maxCount images;
     * the callback gets them.
     */
    public void openDialogForPhoto(Activity activity, String outPhotoPath, CustomAlbum.CustomAlbumCallBack callBack,
                                   int maxCount) {
        choosePhoto(activity, outPhotoPath, callBack, maxCount);
    }

    /**
     * Static and package-visible so BaseFragment shows the same dialog; which is the index of the
     * tapped item.
     */
    static void choosePhoto(final Activity activity, final String outPhotoPath,
                            final CustomAlbum.CustomAlbumCallBack callBack, final int maxCount) {
        new AlertDialog.Builder(activity).setItems(new String[]{"拍照", "相册", "取消"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 opens CustomCameraActivity with the target path under the
                        // "outputpath" extra and hands the intent to CCA_SystemImgPorter with 1 as
                        // its last argument. Item 1 opens the album limited to maxCount. Item 2
                        // only closes the dialog.
                        if (which == 0) {
                            Intent camera = new Intent(activity, CustomCameraActivity.class);
                            camera.putExtra("outputpath", outPhotoPath);
                            CCA_SystemImgPorter.port(activity, camera, outPhotoPath, callBack, 1);
                        } else if (which == 1) {
                            CCA_SystemImgPorter.openAlbumMore(activity, callBack, maxCount);
                        }
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CarSourceApplication.activityContainer.remove(this);
    }
}
