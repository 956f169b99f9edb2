/*
 * Fragments get their root from postView in onCreateView, then run findView, setEvent and init in
 * onActivityCreated. That comes after onCreateView, so mRootView is set when they run.
 * findView(int) and findFontTextView search only this fragment's root.
 */
package com.norrevo.carsourcecompile.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo_common_component_activity.CustomAlbum;

/**
 * The base of the app's pages: postView gives a layout id or a View; then findView, setEvent and
 * init run in that order.
 */
public abstract class BaseFragment extends Fragment {

    private View mRootView;

    public abstract Object postView();

    public abstract void findView();

    public abstract void setEvent();

    public abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object view = postView();
        // An Integer is taken as a layout id and inflated without attaching. Any other value is
        // cast to View, so postView must return one of the two.
        if (view instanceof Integer) {
            mRootView = inflater.inflate((Integer) view, container, false);
        } else {
            mRootView = (View) view;
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        setEvent();
        init();
    }

    /**
     * Valid only after onCreateView has set mRootView.
     */
    public View findView(int id) {
        return mRootView.findViewById(id);
    }

    public FontTextView findFontTextView(int id) {
        return (FontTextView) mRootView.findViewById(id);
    }

    /** As BaseActivity.openDialogForPhoto. */
    public void openDialogForPhoto(Activity activity, String outPhotoPath, CustomAlbum.CustomAlbumCallBack callBack,
                                   int maxCount) {
        // Shows the same dialog as BaseActivity through its static choosePhoto.
        BaseActivity.choosePhoto(activity, outPhotoPath, callBack, maxCount);
    }

    public void showToast(final String msg) {
        // getActivity() is read both here and when the toast runs, so the fragment must still be
        // attached at both times.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
