/*
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule): the share API
 * made by DDShareApiFactory.
 */
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {
    boolean isDDAppInstalled();

    boolean sendReq(BaseReq req);
}
