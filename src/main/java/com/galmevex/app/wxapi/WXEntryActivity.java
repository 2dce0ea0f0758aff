/*
 * Receives WeChat SDK callbacks. Each incoming intent goes to the shared API's handleIntent with
 * this activity as the handler, which calls onReq or onResp. Each response becomes a toast chosen
 * by its error code. A successful login auth response also posts its code on EventBus, and the
 * activity then closes.
 */
package com.galmevex.app.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galmevex.app.R;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.simple.eventbus.EventBus;

import unnamed.ToastUtil;
import unnamed.WeChatApiHolder;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatApiHolder.Companion.getCompanion().getOrCreateApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent returns it rather than the one that first
        // created the activity.
        setIntent(intent);
        WeChatApiHolder.Companion.getCompanion().getOrCreateApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // A get-message request is ignored and leaves the activity open; a show-message request
        // closes it; other types fall through untouched.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                onShowMessage((ShowMessageFromWX.Req) req);
                break;
        }
    }

    private void onShowMessage(ShowMessageFromWX.Req req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        int result;

        // Every response ends with one toast, whatever its code; unlisted codes map to the
        // unknown-error string.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    // Only an auth response whose state is "galmevex_login" posts its code, as a
                    // String tagged "loginByWeichat", to EventBus subscribers. Other successful
                    // responses keep the generic success value.
                    if ("galmevex_login".equals(authResp.state)) {
                        result = R.string.errcode_login_success;
                        EventBus.getDefault().post(authResp.code, "loginByWeichat");
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = R.string.errcode_unsupported;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        ToastUtil.show(result);
        // Skips the call when the activity is already finishing.
        if (!this.isFinishing()) {
            this.finish();
        }
    }
}
