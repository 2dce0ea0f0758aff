/*
 * Accepts share success, failure and cancel reports, and acts on none of them.
 */
package com.galmevex.app.react.module

import unnamed.ShareCallback

class ShareCallbackListener : ShareCallback{
    override fun shareSuccess(msg: String) {
    }

    override fun shareFailed(msg: String) {
    }

    override fun shareCanceled(msg: String) {
    }

}
