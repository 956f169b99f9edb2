/*
 * Chain link for DISC_TYPE pushes that opens FriendCircleActivity without extras, forwarding any
 * other type to the next link.
 */
package com.norrevo.carsourcecompile.recevier.controle;

import com.norrevo.carsourcecompile.main.discov.friend_circle.friend_circle_fragment.FriendCircleActivity;
import com.norrevo.carsourcecompile.recevier.abs.IPushHandle;

/** Push 15: the friend circle. */
public class DiscoverPushHandle extends ChainPushHandle {

    public DiscoverPushHandle(IPushHandle next) {
        super(DISC_TYPE, next, FriendCircleActivity.class);
    }
}
