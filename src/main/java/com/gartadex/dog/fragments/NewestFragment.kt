/*
 * Screen with no logic of its own: it names frg_newest_layout as its layout, leaves viewCreated
 * empty, and returns no title view and no Api instance.
 */
package com.gartadex.dog.fragments

import android.os.Bundle
import android.view.View
import com.gartadex.dog.R
import com.gartadex.dog.net.Api

class NewestFragment : BaseFragment() {

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.frg_newest_layout
    }

    override fun getTitleView(): View? {
        return null
    }

    override fun onApiCreate(): Api? {
        return null
    }
}
