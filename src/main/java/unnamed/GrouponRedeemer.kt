/*
 * Redeems a groupon code. checkClipboard finds a code in plain-text clipboard content, and
 * redeemGroupon posts it as {"model":{"grouponCode":code}} to ShopApi.getGrouponDetailByCode. On
 * success, a response with data opens GrouponProductDialog on the top activity from ActivityStack,
 * and one without data shows the server message in a toast. On failure, a toast shows the parsed
 * error. Both paths end by dismissing a loading dialog on the top activity, so an activity must be
 * on the stack when the response arrives.
 */
package unnamed

import android.content.ClipDescription.MIMETYPE_TEXT_PLAIN
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import com.base.library.entity.ResponseBean
import com.galmevex.app.mvp.model.bean.GrouponBean
import com.galmevex.app.ui.dialog.GrouponProductDialog
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class GrouponRedeemer {
    companion object {

        /**
         * @param grouponCode 兑换码。
         */
        fun redeemGroupon(grouponCode: String): Disposable {
            val jsonObject = JSONObject()
            jsonObject.put("grouponCode", grouponCode)

            val parent = JSONObject()
            parent.put("model", jsonObject)

            val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parent.toString())
            return RetrofitClient.getInstance()
                    .createService(ShopApi::class.java)
                    .getGrouponDetailByCode(body)
                    .compose(TransformerFactory.ioTransformer())
                    .subscribe(GrouponSuccessConsumer, GrouponErrorConsumer)
        }

        object GrouponErrorConsumer : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                handleGrouponError(throwable)
            }

            private fun handleGrouponError(throwable: Throwable) {
                //关闭之前的提示消息
                val activity = ActivityStack.instance.peek()
                // peek() is used with !!, so an empty ActivityStack throws NullPointerException
                // here, before the toast is shown.
                LoadingDialogHelper.dismissLoading(activity!!)

                val error = ResponseChecker.errorMessage(throwable)
                val duration = ResponseChecker.getDefaultDuration()
                ToastUtil.show(error, duration)
            }
        }


        object GrouponSuccessConsumer : Consumer<ResponseBean<GrouponBean>> {
            override fun accept(responseBean: ResponseBean<GrouponBean>) {
                handleGrouponResponse(responseBean)
            }

            private fun handleGrouponResponse(bean: ResponseBean<GrouponBean>) {

                if (bean.data != null) {
                    val status = bean.status
                    // Only status 501 copies the server message into the bean's tipMsg. Any other
                    // status opens the dialog without it.
                    if (status != null && status == 501) {
                        bean.data!!.tipMsg = bean.msg
                    }
                    val activity = ActivityStack.instance.peek()
                    // Unlike the dismiss calls, this passes the peeked activity without !!.
                    GrouponProductDialog.show(activity, bean.data!!)
                } else {
                    //显示错误的提示
                    ToastUtil.show(bean.msg)
                }

                // Runs on both branches, after the dialog or the toast, and looks up the top
                // activity again.
                val activity = ActivityStack.instance.peek()
                LoadingDialogHelper.dismissLoading(activity!!)
            }
        }

        /**
         * Reads only the first clip item, and only when the clip is plain text. Text that starts
         * with the 5-character prefix "复制口令→" sends everything after it, so "复制口令→ABC123" sends
         * "ABC123". Otherwise, text that passes isLengthNumber(18) is sent whole, and any other
         * text is ignored.
         */
        fun checkClipboard(context: Context) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            if (clipboard.hasPrimaryClip()) {
                val description = clipboard.primaryClipDescription
                //String clipDescription whether or not the item contains text.
                if (description != null && description.hasMimeType(MIMETYPE_TEXT_PLAIN)) {
                    val primaryClip = clipboard.primaryClip
                    val item = primaryClip?.getItemAt(0)
                    if (item == null || item.text == null || TextUtils.isEmpty(item.text)) {
                        return
                    } else {
                        if (item.text.startsWith("复制口令→")) {
                            // The Disposable returned by redeemGroupon is dropped.
                            redeemGroupon(item.text.subSequence(5, item.text.length).toString())
                        } else if (item.text.isLengthNumber(18)) {
                            redeemGroupon(item.text.toString())
                        }
                    }
                }
            }
        }
    }
}
