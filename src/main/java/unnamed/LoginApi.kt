/*
 * Builds the login and verification-code requests for ShopApi. Unlike the other APIs in this
 * package, each body is a flat JSON object with no `model` wrapper, for example
 * `{"mobile":"..."}`. Each method returns the composed Observable unsubscribed. The three login
 * variants share the `LoginBean` response type but call different endpoints.
 */
package unnamed

import io.reactivex.Observable
import com.base.library.entity.ResponseBean
import com.galmevex.app.mvp.model.bean.LoginBean

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

class LoginApi {
    /**
     * 获取验证码接口
     */
    fun sendSmsCode(mobile: String): Observable<ResponseBean<Any>> {
        val json = JSONObject().apply {
            put("mobile", mobile)
        }
        // Sends the mobile number to the `requestRegCaptcha` endpoint.
        return RetrofitClient.getInstance().createService(ShopApi::class.java).requestRegCaptcha(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        ).compose(TransformerFactory.ioTransformer())
    }

    /**
     * 通过验证码登录
     */
    fun loginWithCode(code: String, mobile: String): Observable<ResponseBean<LoginBean>> {
        // Both values are sent as strings, for example `{"code":"1234","mobile":"..."}`. No format
        // check is made here.
        val json = JSONObject().apply {
            put("code", code)
            put("mobile", mobile)
        }

        return RetrofitClient.getInstance().createService(ShopApi::class.java).loginByCaptcha(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        ).compose(TransformerFactory.ioTransformer())
    }

    /**
     * 登陆到服务器
     */
    fun loginWithAuthCode(auth_code: String): Observable<ResponseBean<LoginBean>> {
        // The JSON key is `auth_code`, with an underscore, and the call goes to `loginByOpenId`.
        val json = JSONObject().apply {
            put("auth_code", auth_code)
        }
        return RetrofitClient.getInstance().createService(ShopApi::class.java).loginByOpenId(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        ).compose(TransformerFactory.ioTransformer())
    }

    fun loginWithOpenId(code: String, mobile: String, uuid: String, openId: String):
            Observable<ResponseBean<LoginBean>> {

        // All four fields are sent together to `bindWeixinMobile`. A null `uuid` or `openId`
        // cannot reach this point because the parameters are non-null Strings.
        val json = JSONObject().apply {
            put("code", code)
            put("mobile", mobile)
            put("uuid", uuid)
            put("openId", openId)
        }

        return RetrofitClient.getInstance().createService(ShopApi::class.java).bindWeixinMobile(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        ).compose(TransformerFactory.ioTransformer())
    }
}
