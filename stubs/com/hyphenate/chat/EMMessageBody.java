/*
 * Stand-in for the Hyphenate chat SDK: the body of a message (EMTextMessageBody or
 * EMImageMessageBody).
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
