/*
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message): what a
 * media message carries.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public interface IMediaObject {
}
