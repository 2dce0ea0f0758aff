/*
 * Exposes native app features to React Native JavaScript, so each @ReactMethod here can be called
 * from JS. Most methods read the current foreground activity fresh on each call and do nothing
 * when there is none or it has the wrong type. Results go back to JS through Callback parameters,
 * or as device events from sendNativeEvent. Network requests and location requests are passed to
 * the presenter of a BaseReactNativeActivity. Logout confirmation and share results are handled by
 * the listener classes in this package.
 */
package com.galmevex.app.react.module

import com.base.library.base.BaseActivity
import com.base.library.base.BaseApplication
import com.galmevex.app.R
import com.galmevex.app.ui.activity.BaseReactNativeActivity
import com.galmevex.pay.PaymentUtils
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule
import org.json.JSONObject
import unnamed.AppContextHolder
import unnamed.CartApi
import unnamed.CartCount
import unnamed.ClipboardHelper
import unnamed.ConfirmDialogHelper
import unnamed.ReactNativeManager
import unnamed.RouteBuilder
import unnamed.ShareResponseBuilder
import unnamed.SpUtils
import unnamed.ToastUtil
import unnamed.UserSession
import unnamed.VideoHelper

class CustomNativeModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        // JS finds the module by this exact string, as NativeModules.CustomNativeModule, so
        // renaming it breaks every JS caller.
        return "CustomNativeModule"
    }

    @ReactMethod
    fun showToast(message: String?) {
        ToastUtil.show(message)
    }

    @ReactMethod
    fun showLoading(message: String?) {
        // Loading UI appears only on BaseActivity screens; any other activity, or none, makes this
        // a no-op, and hideLoading follows the same rule.
        val currentActivity = currentActivity
        if (currentActivity is BaseActivity) {
            currentActivity.showBaseLoading(message)
        }
    }

    @ReactMethod
    fun hideLoading() {
        val currentActivity = currentActivity
        if (currentActivity is BaseActivity) {
            currentActivity.dismissBaseLoading()
        }
    }

    /**
     * 路由
     */
    @ReactMethod
    fun router(path:String?){
        RouteBuilder.navigateTo(path)
    }

    /**
     * 获取版本号
     */
    @ReactMethod
    fun getAppVersion(_callback: Callback?){
        _callback?.invoke("1.1.4")
    }

    /**
     * 关闭当前页面
     */
    @ReactMethod
    fun closePage(){
        val currentActivity = currentActivity
        if (currentActivity != null){
            currentActivity.finish()
        }
    }

    /**
     * 发起网络请求
     * @param _api  api接口地址
     * @param _jsonString 参数
     * @param _response  回调
     */
    @ReactMethod
    fun request(_api: String, _jsonString: String, _response: Callback) {
        val currentActivity = currentActivity
        if (currentActivity != null){
            // Only a BaseReactNativeActivity with a non-null presenter can run the request;
            // otherwise nothing happens and _response is never invoked.
            val baseReactActivity = currentActivity as? BaseReactNativeActivity
            if (baseReactActivity != null){
                val baseRNPresenter = baseReactActivity.mRNPresenter
                if (baseRNPresenter != null){
                    baseRNPresenter.callJsonApi(_api, _jsonString, _response)
                }
            }
        }
    }

    /**
     * 退出登录
     */
    @ReactMethod
    fun logout() {
        val currentActivity = currentActivity
        if (currentActivity != null) {
            // This only shows the dialog; LogoutConfirmListener clears the session, opens login
            // and finishes this activity when button 1 is clicked.
            ConfirmDialogHelper.showDialogWithCancel(
                currentActivity,
                "确定要退出登录吗",
                "取消",
                "确定",
                LogoutConfirmListener(currentActivity)
            )
        }
    }

    /**
     * 加入购物车
     */
    @ReactMethod
    fun addCommodityCart(commodityId: String?, skuId: String?) {
        if (commodityId != null && skuId != null) {
            // A null id skips the call entirely, while a non-numeric id such as "12a" makes toInt
            // throw NumberFormatException.
            CartApi.addToCart(1, commodityId.toInt(), 1, skuId.toInt(), null);
        }
    }

    /**
     * 发起支付
     * @param _payMethond  支付方式
     */
    @ReactMethod
    fun pay(orderInfo: String?, _payMethond: String, _extra: String) {
        if (currentActivity != null) {
            // orderInfo must be non-null, because the !! throws otherwise.
            PaymentUtils.pay(currentActivity!!, orderInfo!!, _payMethond, _extra)
        }
    }

    /**
     * 获取当前购物车数量
     */
    @ReactMethod
    fun getCartTotalNumber(_callback: Callback) {
        _callback.invoke(CartCount.getCartNumber())
    }

    @ReactMethod
    fun clearCache(){
        showToast("清除成功！")
    }

    /**
     * 是否是debug模式
     */
    @ReactMethod
    fun isDebug(_response: Callback){
        _response.invoke(false)
    }

    /**
     * 播放视频
     * @param videoUrl 视频地址
     */
    @ReactMethod
    fun playVideo(videoUrl:String){
        VideoHelper.play(currentActivity,videoUrl)
    }

    /**
     * 获取当前地址
     */
    @ReactMethod
    fun postLocation(_callback:Callback){
        val currentActivity = currentActivity
        if (currentActivity != null){
            val baseReactActivity = currentActivity as? BaseReactNativeActivity
            if (baseReactActivity != null){
                val baseRNPresenter = baseReactActivity.mRNPresenter
                if (baseRNPresenter != null){
                    // This uses the same gating as request, so without a suitable activity and
                    // presenter the callback is never invoked.
                    baseRNPresenter.requestLocationPermission(_callback)
                }
            }
        }
    }

    /**
     * 获取地址信息
     */
    @ReactMethod
    fun getAddressInfo(_callback: Callback){
        // Returns the stored JSON text under amap_address, or the string {} when nothing has been
        // saved.
        val addressInfo = SpUtils.getInstance().getString("amap_address","{}")
        _callback.invoke(addressInfo)
    }

    /**
     * 是否登录
     */
    @ReactMethod
    fun isLogin(_callback: Callback){
        _callback.invoke(UserSession.isLoggedIn())
    }

    /**
     * 发送数据
     */
    @ReactMethod
    fun sendNativeEvent(_data: String) {
        // Emits through the instance manager's current context rather than this module's own; if
        // no context is ready, the event is dropped.
        val reactInstanceManager = ReactNativeManager.getReactInstanceManager()
        val reactContext: ReactContext? = reactInstanceManager.getCurrentReactContext()
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                ?.emit("ReactNativeEvent", _data) //ReactNativeEvent为JS中定义监听时设置的事件名
        }
    }

    /**
     * 从剪贴板中分享微信
     */
    @ReactMethod
    fun clipBoardShareWeichat(_data:String){
        val currentActivity = currentActivity
        // With no activity WeChat cannot be opened, so the text is not copied either.
        if (currentActivity == null){
            return
        }
        // The payload is prefixed before copying, so abc is copied as 复制口令→abc.
        ClipboardHelper.copyText(BaseApplication.context,"复制口令→$_data")
        ClipboardHelper.openWeChat(currentActivity)
    }

    /**
     * 分享
     */
    @ReactMethod
    fun share(_data: String){
        // optString reads missing keys as empty strings, but malformed JSON makes this constructor
        // throw JSONException.
        val jsonObject = JSONObject(_data)
        val currentType = jsonObject.optString("type")
        val shareHandler = AppContextHolder.createShareHandler(currentType)
        // The !! throws if no activity is in the foreground, so share needs a visible screen.
        val currentActivity = currentActivity!!
        val title = jsonObject.optString("title")
        val content = jsonObject.optString("content")
        val linkUrl = jsonObject.optString("linkurl")
        val userId = SpUtils.getInstance().getString("user_id")
        // The share link is linkurl with the stored user_id attached by ShareResponseBuilder.
        val url = ShareResponseBuilder.appendTarget(linkUrl, userId)
        val imgUrl = jsonObject.optString("imgurl")
        val appName = this.currentActivity?.resources?.getString(R.string.app_name)
        // The extra type value is read from the key whose name equals the app_name string
        // resource.
        val typeValue = jsonObject.optString(appName)
        shareHandler.share(
            currentActivity,
            title,
            content,
            url,
            imgUrl,
            typeValue,
            ShareCallbackListener()
        );
    }
}
