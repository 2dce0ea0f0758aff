/*
 * Places the call at once with ACTION_CALL from the application context. Because that context is
 * not an activity, the intent needs FLAG_ACTIVITY_NEW_TASK.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import com.base.library.base.BaseApplication

object PhoneUtils {
    /**
     * Calls the number directly; the caller holds the CALL_PHONE permission.
     */
    fun callPhone(phone: String) {
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))
        BaseApplication.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
