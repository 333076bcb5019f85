/*
 * Runs the home screen: it loads a rewarded video ad in advance, swaps the background and title
 * art as a horizontal scroller nears its right end, and sends two image taps to the dog or people
 * recording screens. Each tap stores its choice in functionType. It then opens the screen at once
 * when JudgeUtils.BackgroundUtils passes and four permissions are granted, or else shows popupPay.
 * That dialog offers PayActivity or the cached ad; when the ad's video completes, its listener
 * reads functionType and opens the same screen the tap chose. mttRewardVideoAd is shared by the
 * load callback, the dialog and the show step.
 */
package com.gartadex.dog.fragments

import android.Manifest
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.apkfuns.logutils.LogUtils
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.gartadex.dog.R
import com.gartadex.dog.activitys.DogActivity
import com.gartadex.dog.activitys.PayActivity
import com.gartadex.dog.activitys.PeopleActivity
import com.gartadex.dog.net.Api
import com.gartadex.dog.utils.JudgeUtils
import com.gartadex.dog.utils.dialog.PopUpDialog
import com.gartadex.dog.views.CustomHorizontalScrollView
import com.gartadex.lib_base.utils.ToastUtil

/**
 * Lint's accessibility check is suppressed because the scroller gets a touch listener without a
 * matching performClick call.
 */
@SuppressLint("ClickableViewAccessibility")
class HomeFragment : BaseFragment() {

    /**
     * Created in initView before loadAd runs; loadAd dereferences it with !!, so loadAd must never
     * be called before initView.
     */
    private var mTTAdNative: TTAdNative? = null
    /**
     * Set on the first progress callback of a download and cleared by onIdle, so the
     * active-download message is logged once per run.
     */
    var mHasShowDownloadActive = false
    /**
     * Holds the last loaded ad. onRewardVideoAdLoad sets it and popupPay clears it after each
     * show, so null here means no ad is ready.
     */
    var mttRewardVideoAd: TTRewardVideoAd? = null
    /**
     * Stays 0 until a tap; 1 picks DogActivity and 2 picks PeopleActivity. onVideoComplete reads
     * it, so the latest tap decides which screen opens after the ad; with 0 nothing opens.
     */
    var functionType = 0
    /**
     * Order matters: initView creates the ad client and starts loading before initClick wires the
     * taps that may need the ad.
     */
    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initClick()
    }

    private fun initView() {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext)
        // Starting the asynchronous load here gives the ad time to arrive before the pay dialog
        // offers it.
        loadAd()

        Glide.with(mContext).load(R.drawable.dog).into(requireView().findViewById<ImageView>(R.id.gif1Img))
        Glide.with(mContext).load(R.drawable.people).into(requireView().findViewById<ImageView>(R.id.gif2Img))
        // On each move, the child's measured width is compared with scrollX plus the view width
        // plus 300. Example: with a child 2000 wide and a view 1080 wide, scrollX 700 gives 2080,
        // which is at least 2000, so the second background and title show; at scrollX 600 the sum
        // is 1980 and the first pair comes back.
        requireView().findViewById<CustomHorizontalScrollView>(R.id.horScrollview).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_MOVE -> {
                        var scrollView: View = (view as HorizontalScrollView).getChildAt(0)
                        if (scrollView.getMeasuredWidth() <= view.getScrollX() + view.getWidth() + 300) {
                            requireView().findViewById<ConstraintLayout>(R.id.superLayout).setBackgroundResource(R.drawable.home_bg2)
                            requireView().findViewById<ImageView>(R.id.homeTitle).setImageResource(R.drawable.home_title2)
                        } else {
                            requireView().findViewById<ConstraintLayout>(R.id.superLayout).setBackgroundResource(R.drawable.home_bg)
                            requireView().findViewById<ImageView>(R.id.homeTitle).setImageResource(R.drawable.home_title)
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the scroll view still scrolls
                // normally.
                return false
            }
        })

    }

    private fun initClick() {
        requireView().findViewById<ImageView>(R.id.microDogClick).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                functionType = 1
                // functionType is already set at this point, so a later ad completion knows the
                // target. The tap goes straight to the screen only when BackgroundUtils returns
                // true; otherwise the pay dialog opens.
                if(JudgeUtils.BackgroundUtils(mContext)){
                    // All four permissions must already be granted. None are requested here, and a
                    // missing one only shows a short toast.
                    if (ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        DogActivity.startActivity(mContext)
                    } else {
                        ToastUtil.showShort(mContext, "为了可以正常录音,请给予必要的权限")
                    }
                }else{
                    popupPay()
                }
            }

        })

        // Same flow as the dog tap, with functionType 2 and PeopleActivity as the target.
        requireView().findViewById<ImageView>(R.id.microPeopleClick).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                functionType = 2
                if (JudgeUtils.BackgroundUtils(mContext)) {
                    if (ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        PeopleActivity.startActivity(mContext)
                    } else {
                        ToastUtil.showShort(mContext, "为了可以正常录音,请给予必要的权限")
                    }
                }else{
                    popupPay()
                }



            }

        })
    }

    /**
     * Builds a vertical rewarded slot with a reward amount of 1 and a 500 by 500 express size,
     * then requests it. Results arrive later through the listener, so this returns before any ad
     * exists.
     */
    private fun loadAd() {
        //Ad spot Configuration parameters
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId("YOUR_AD_CODE_ID")
            .setRewardName("检测") //Reward Content
            .setRewardAmount(1) //Reward amount
            .setExpressViewAcceptedSize(500f, 500f) //Set the size of the express ad
            .setUserID("YOUR_USER_ID") //Reward-based user ID
            .setOrientation(TTAdConstant.VERTICAL) //Recommended screen direction
            .build()
        mTTAdNative!!.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) {
                LogUtils.e("Callback --> onError: $code, $message")
            }

            override fun onRewardVideoCached() {
                LogUtils.e("Callback --> onRewardVideoCached")
            }

            // The ad is stored and both listeners are attached at load time, so every ad shown
            // later already has them.
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                LogUtils.e("Callback --> onRewardVideoAdLoad")
                mttRewardVideoAd = ad
                mttRewardVideoAd!!.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                        LogUtils.e("Callback --> rewardVideoAd show")
                    }

                    override fun onAdVideoBarClick() {
                        LogUtils.e("Callback --> rewardVideoAd bar click")
                    }

                    override fun onAdClose() {
                        LogUtils.e("Callback --> rewardVideoAd close")
                    }

                    // This is the only interaction callback that acts. It repeats the tap's
                    // permission check and opens the screen picked by functionType; any other
                    // value falls through with no action.
                    override fun onVideoComplete() {
                        when (functionType) {
                            1 -> {
                                if (ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(mContext,
                                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                                    DogActivity.startActivity(mContext)
                                } else {
                                    ToastUtil.showShort(mContext, "为了可以正常录音,请给予必要的权限")
                                }
                            }
                            2 -> if (ContextCompat.checkSelfPermission(mContext,
                                    WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(mContext,
                                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                                PeopleActivity.startActivity(mContext)
                            } else {
                                ToastUtil.showShort(mContext, "为了可以正常录音,请给予必要的权限")
                            }
                        }
                    }

                    override fun onVideoError() {
                        LogUtils.e("Callback --> rewardVideoAd error")
                    }

                    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String) {
                        LogUtils.e("Callback --> ok")
                    }

                    override fun onSkippedVideo() {
                        LogUtils.e("Callback --> rewardVideoAd has onSkippedVideo")
                    }
                })
                // The download callbacks only log progress.
                mttRewardVideoAd!!.setDownloadListener(object : TTAppDownloadListener {
                    override fun onIdle() {
                        mHasShowDownloadActive = false
                    }

                    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                        Log.d("DML",
                            "onDownloadActive==totalBytes=$totalBytes,currBytes=$currBytes,fileName=$fileName,appName=$appName")
                        // Logs once per download run rather than on every progress tick.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true
                            LogUtils.e("下载中，点击下载区域暂停")
                        }
                    }

                    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                        Log.d("DML", "onDownloadPaused===totalBytes=$totalBytes,currBytes=$currBytes,fileName=$fileName,appName=$appName")
                        LogUtils.e("下载暂停，点击下载区域继续")
                    }

                    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                        Log.d("DML", "onDownloadFailed==totalBytes=$totalBytes,currBytes=$currBytes,fileName=$fileName,appName=$appName")
                        LogUtils.e("下载失败，点击下载区域重新下载")
                    }

                    override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
                        Log.d("DML", "onDownloadFinished==totalBytes=$totalBytes,fileName=$fileName,appName=$appName")
                        LogUtils.e("下载完成，点击下载区域重新下载")
                    }

                    override fun onInstalled(fileName: String, appName: String) {
                        Log.d("DML", "onInstalled==,fileName=$fileName,appName=$appName")
                        LogUtils.e("安装完成，点击下载区域打开")
                    }
                })
            }
        })
    }

    /**
     * Shows a centered dialog built from popup_sel_pay; each of its two buttons dismisses it after
     * acting.
     */
    fun popupPay(){
        val dialogs = PopUpDialog.btmMatchLog(mContext, R.layout.popup_sel_pay, Gravity.CENTER)
        dialogs!!.show()
        dialogs!!.findViewById<View>(R.id.pay_click).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PayActivity.startActivity(mContext)
                dialogs!!.dismiss()
            }
        })

        dialogs!!.findViewById<View>(R.id.advertising_click).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // With no cached ad, a new load starts. Loading is asynchronous and the show call
                // uses ?., so showing happens only for an ad that was already cached.
                if (null == mttRewardVideoAd) {
                    loadAd()
                }
                mttRewardVideoAd?.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "请勿关闭应用")
                // Cleared after one show, so the next tap on this button starts a fresh load.
                mttRewardVideoAd = null
                dialogs!!.dismiss()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.frg_home_layout
    }

    /**
     * No title view and no Api instance are supplied for this screen.
     */
    override fun getTitleView(): View? {
        return null
    }

    override fun onApiCreate(): Api? {
        return null
    }
}
