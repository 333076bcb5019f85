/*
 * Shows the guide layout. Its start button opens MainActivity and then finishes this screen, so
 * pressing back from the main screen does not return to the guide.
 */
package com.gartadex.dog.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.gartadex.dog.MainActivity
import com.gartadex.dog.R
import com.gartadex.dog.net.Api

/**
 * The guide shown on the first run; its button opens the main screen.
 */
class GuidanceActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, GuidanceActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_guidance_layout
    }

    override fun getTitleView(): View? {
        return null
    }

    /**
     * This screen makes no requests, so it gives BaseActivity a null Api and its api field stays
     * null.
     */
    override fun onApiCreate(): Api? {
        return null
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.start_click).setOnClickListener {
            MainActivity.startActivity(mContext)
            finish()
        }
    }
}
