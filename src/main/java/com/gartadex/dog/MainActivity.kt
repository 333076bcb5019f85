/*
 * Hosts the bottom-tab screen. onBaseCreate builds one TextView tab for each string in main_tabs,
 * shows tab 0 and asks the server for this install's VIP state. selectTab runs a single fragment
 * transaction that adds or shows the chosen fragment, hides every other added one and recolors the
 * tabs. Fragments and tabs are matched by index, so main_tabs needs at least one entry per
 * fragment, since selectTab reads tabs[i] for each of them.
 */
package com.gartadex.dog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.gartadex.dog.activitys.BaseActivity
import com.gartadex.dog.fragments.HomeFragment
import com.gartadex.dog.fragments.MineFragment
import com.gartadex.dog.fragments.NewestFragment
import com.gartadex.dog.fragments.RecomFragment
import com.gartadex.dog.fragments.ShareFragment
import com.gartadex.dog.fragments.VideoFragment
import com.gartadex.dog.fragments.VideoTeachingFrg
import com.gartadex.dog.net.Api
import com.gartadex.dog.utils.ActivityManager
import com.gartadex.dog.utils.MathUtils
import com.gartadex.dog.utils.ServerJudge
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp
import com.gartadex.lib_base.net.BaseBack

/**
 * The main screen: one tab a fragment in the bottom bar. A fragment is added the first time its
 * tab is chosen and then hidden and shown.
 */
class MainActivity : BaseActivity() {
    /**
     * Created once with the activity; position in this list is the tab index that selectTab uses.
     */
    private val fragments: List<Fragment> = listOf(
        HomeFragment(), VideoFragment(), VideoTeachingFrg(), RecomFragment(),
        NewestFragment(), ShareFragment(), MineFragment()
    )
    private val tabs = ArrayList<TextView>()

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_main_layout
    }

    override fun getTitleView(): View? {
        return null
    }

    override fun onApiCreate(): Api {
        return Api(mContext)
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        // Registered so ActivityManager.exit can finish this screen together with the others.
        ActivityManager.addActivity(this)
        val tabBar = findViewById<LinearLayout>(R.id.tab_bar)
        for ((index, title) in resources.getStringArray(R.array.main_tabs).withIndex()) {
            val tab = TextView(this)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.setOnClickListener { selectTab(index) }
            // Zero width with weight 1 splits the bar evenly: with n tabs, each gets 1/n of the
            // width.
            tabBar.addView(tab, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            tabs.add(tab)
        }
        // Adds the first fragment, since nothing is added before its first selection.
        selectTab(0)
        getVipData()
    }

    /**
     * Stores the server's VIP record of this install as the pay status: "1" when there is one.
     */
    private fun getVipData() {
        api.setRedirect(false)
        // The install id comes from MathUtils.getBlueId, which creates and stores it on first
        // call.
        api.getAllVip(MathUtils.getBlueId(mContext), object : IBaseRequestImp<BaseBack>() {
            override fun onRequestSuccess(bb: BaseBack) {
                ServerJudge.setPayStstua(mContext, if (TextUtils.isEmpty(bb.data)) "0" else "1")
            }
        })
    }

    /**
     * Adds a fragment on its first selection and only shows or hides it afterwards, so its view
     * and state survive tab switches. For example, selectTab(2) right after start adds
     * VideoTeachingFrg and hides HomeFragment, and it leaves the fragments that were never added
     * untouched.
     */
    fun selectTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        for ((i, fragment) in fragments.withIndex()) {
            if (i == index) {
                if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.main_container, fragment)
            } else if (fragment.isAdded) {
                transaction.hide(fragment)
            }
            tabs[i].setTextColor(ContextCompat.getColor(this, if (i == index) R.color.tab_selected else R.color.tab_normal))
        }
        // commitNow applies the transaction before returning, so isAdded is already true on the
        // next call and a fragment is never added twice.
        transaction.commitNow()
    }
}
