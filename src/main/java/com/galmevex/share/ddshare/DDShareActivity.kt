/*
 * An activity with no setup of its own that closes itself each time it resumes.
 */
package com.galmevex.share.ddshare

import android.app.Activity
import android.os.Bundle

class DDShareActivity : Activity()  {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        finish()
    }
}
