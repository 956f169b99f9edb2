/*
 * Stand-in for the EaseUI chat kit: gives the rows of the app's own messages in the message list.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {
    /**
     * The row of the message, or null for the kit's own text or image row. convertView is an
     * earlier row of either kind (or null): reuse it only if it is one of yours.
     */
    View getCustomChatRow(EMMessage message, View convertView, ViewGroup parent);
}
