/*
 * Receives WeChat payment callbacks through the shared API's handleIntent and ignores requests.
 * For a pay response it shows a success, cancel or failure toast, may open the order page from the
 * response's extra data, and then closes.
 */
package com.galmevex.app.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import unnamed.RouteBuilder;
import unnamed.ToastUtil;
import unnamed.WeChatApiHolder;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatApiHolder.Companion.getCompanion().getOrCreateApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent first, so the getIntent call below hands the new intent to
        // the SDK.
        setIntent(intent);
        WeChatApiHolder.Companion.getCompanion().getOrCreateApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type do nothing and leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            handlePayResult((PayResp) resp);
        }
    }

    private void handlePayResult(PayResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // 成功
            ToastUtil.show("支付成功");
        } else if (BaseResp.ErrCode.ERR_USER_CANCEL == resp.errCode) {
            ToastUtil.show("支付取消");
        } else {
            ToastUtil.show("支付失败");
        }
        // extData holds "data#flag"; an empty flag ("abc#" splits to ["abc"]) opens nothing.
        String[] extParts = resp.extData.split("#");
        // Opens the order page only when the part after "#" is exactly "1", passing the part
        // before it as data; e.g. "42#1" routes with data "42".
        boolean isGoods = extParts.length > 1 && TextUtils.equals("1", extParts[1]);
        if (isGoods) {
            RouteBuilder.Companion.route("/galmevex/react")
                    .addParam("moduleName", "OrderPage")
                    .addParam("data", extParts[0])
                    .navigate();
        }
        // Finishes after every pay result, whatever its code.
        this.finish();
    }
}
