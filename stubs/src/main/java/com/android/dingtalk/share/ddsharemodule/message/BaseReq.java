/*
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message): a
 * request sent to DingTalk.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
    /** The text handed to DingTalk for this request. */
    public abstract String text();
}
