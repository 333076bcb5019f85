/*
 * Shows the payment protocol page from a static layout, where the back button simply finishes the
 * activity.
 */
package com.gartadex.dog.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gartadex.dog.R
import com.gartadex.dog.net.Api

import kotlinx.android.synthetic.main.act_pay_protocol_layout.*

class PayProtocolActivity : BaseActivity() {

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initClick()
    }

    private fun initClick() {
        backClick.setOnClickListener { finish() }
    }

    override fun getTitleView(): View? {
        // The top bar is handed to the base class as the title view.
        return topConstraintLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.act_pay_protocol_layout
    }

    companion object {
        fun startActivity(context: Context){
            context.startActivity(Intent(context,PayProtocolActivity::class.java))
        }
    }

    // Returning null means this screen has no Api, because it makes no requests.
    override fun onApiCreate(): Api? {
        return null
    }
}
