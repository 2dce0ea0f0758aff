/*
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message): a web
 * page link to share.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage implements IMediaObject {
    public String mUrl;
}
