/*
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message): the
 * request that shares a media message to DingTalk.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public final class SendMessageToDD {
    private SendMessageToDD() {
    }

    public static class Req extends BaseReq {
        public DDMediaMessage mMediaMessage;

        @Override
        public String text() {
            String url = mMediaMessage.mMediaObject instanceof DDWebpageMessage
                    ? ((DDWebpageMessage) mMediaMessage.mMediaObject).mUrl : "";
            return mMediaMessage.mTitle + "\n" + mMediaMessage.mContent + "\n" + url;
        }
    }
}
