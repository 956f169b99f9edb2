package com.norrevo.carsourcecompile.main.discov.friend_circle.friend_circle_fragment;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseFragment;

/**
 * The friend circle page of FriendCircleActivity (an empty page); the activity's bundle extra
 * becomes its arguments.
 */
public class FriendCircleFragment extends BaseFragment {

    public static FriendCircleFragment newInstance(Bundle bundle) {
        FriendCircleFragment fragment = new FriendCircleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object postView() {
        return new FrameLayout(getActivity());
    }

    @Override
    public void findView() {
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void init() {
    }
}
