/*
 * Chain link for CHAT_TYPE pushes that opens ServiceActivity with no extras and passes other types
 * to next.
 */
package com.norrevo.carsourcecompile.recevier.controle;

import com.norrevo.carsourcecompile.main.message.service.ServiceActivity;
import com.norrevo.carsourcecompile.recevier.abs.IPushHandle;

/** Push 16: the messages. */
public class ChatPushHandle extends ChainPushHandle {

    public ChatPushHandle(IPushHandle next) {
        super(CHAT_TYPE, next, ServiceActivity.class);
    }
}
