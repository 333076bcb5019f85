/*
 * Fills a banner carousel. viewCreated turns imgArr's drawables into XbannerDataBean items and
 * hands them to the XBanner with an item layout. It then supplies an adapter that paints each
 * item's image.
 */
package com.gartadex.dog.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.stx.xhb.xbanner.XBanner
import com.gartadex.dog.R
import com.gartadex.dog.beans.XbannerDataBean
import com.gartadex.dog.net.Api

class RecomFragment : BaseFragment() {
    /**
     * Three entries give three banner pages, all using the same drawable.
     */
    private val imgArr = intArrayOf(R.drawable.home_banner, R.drawable.home_banner, R.drawable.home_banner)
    /**
     * Each viewCreated call appends to this list, and the list is passed to setBannerData as the
     * page data.
     */
    private val xbannerDataBeans: MutableList<XbannerDataBean> = ArrayList()

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {



        for (i in imgArr.indices) {
            val bean = XbannerDataBean()
            bean.img = imgArr[i]
            xbannerDataBeans.add(bean)
        }

        requireView().findViewById<XBanner>(R.id.xbanner)?.setBannerData(R.layout.home_img_layout, xbannerDataBeans)
        requireView().findViewById<XBanner>(R.id.xbanner)?.loadImage(object : XBanner.XBannerAdapter {
            override fun loadBanner(banner: XBanner?, model: Any?, view: View, position: Int) {
                val bannerImg =
                    view.findViewById<ImageView>(R.id.img)
                // The model is cast back to the bean type stored above, and its drawable becomes
                // the background of the item layout's img view.
                val bean = model as XbannerDataBean
                bannerImg.setBackgroundResource(bean.img)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.frg_recom_layout
    }

    override fun getTitleView(): View? {
        return null
    }

    override fun onApiCreate(): Api? {
        return null
    }
}
