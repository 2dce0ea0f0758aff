/*
 * isSuccess compares the response status with 200 and treats a null response as a failure.
 * errorMessage maps a throwable to a user message and records a code in errorCode, which callers
 * read right after.
 */
package unnamed

import android.widget.Toast
import com.base.library.entity.ResponseBean
import com.google.gson.JsonParseException
import java.io.IOException
import retrofit2.HttpException

/**
 * Tells a successful answer and turns request errors into a message and a code.
 */
object ResponseChecker {
    private const val SUCCESS = 200

    /**
     * The code of the last error passed to errorMessage.
     */
    var errorCode = ErrorStatus.UNKNOWN_ERROR
        private set

    fun isSuccess(bean: ResponseBean<*>?): Boolean {
        return bean?.status == SUCCESS
    }

    fun errorMessage(throwable: Throwable): String {
        // Only IOException counts as NETWORK_ERROR. HttpException and JsonParseException are not
        // IOExceptions, so they record UNKNOWN_ERROR.
        errorCode = if (throwable is IOException) ErrorStatus.NETWORK_ERROR else ErrorStatus.UNKNOWN_ERROR
        return when (throwable) {
            is HttpException -> "服务器异常(${throwable.code()})"
            is IOException -> "网络连接异常，请检查网络"
            is JsonParseException -> "数据解析异常"
            else -> defaultErrorMessage()
        }
    }

    /**
     * This is also the message for any throwable that none of the three cases match.
     */
    fun defaultErrorMessage(): String {
        return "请求失败，请稍后重试"
    }

    fun getDefaultDuration(): Int {
        return Toast.LENGTH_SHORT
    }
}
