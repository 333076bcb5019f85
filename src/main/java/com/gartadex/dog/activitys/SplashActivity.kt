/*
 * Runs the splash screen. On creation it shows a consent dialog for the user agreement and privacy
 * policy, then asks the server for switch values. For a user who consented on an earlier launch,
 * it checks permissions and either loads a splash ad or starts a countdown. The countdown lives in
 * handler: on message 1 it lowers second once a second, and at zero it posts message 2, which
 * calls skipActivity. The ad path reaches skipActivity through the ad callbacks instead. The
 * dialog buttons, the permission callbacks and the server reply all share dialog and second.
 */
package com.gartadex.dog.activitys

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.apkfuns.logutils.LogUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.dog.App
import com.gartadex.dog.MainActivity
import com.gartadex.dog.R
import com.gartadex.dog.beans.SwitchBean
import com.gartadex.dog.net.Api
import com.gartadex.dog.utils.PackageUtils
import com.gartadex.dog.utils.PermissionUtils
import com.gartadex.dog.utils.TTAdManagerHolder
import com.gartadex.dog.utils.dialog.PopUpDialog
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp
import com.gartadex.lib_base.utils.SPUtil
import com.gartadex.lib_base.utils.ToastUtil

class SplashActivity : BaseActivity() {
    companion object {
        /**
         * Load timeout in milliseconds, passed as the last argument of the splash ad request.
         */
        private const val AD_TIME_OUT = 3000
    }

    /**
     * Set only inside loadSplashAd. It stays null on the countdown path.
     */
    private var mTTAdNative: TTAdNative? = null
    /**
     * Built in initView before the server request starts, so the reply and permission callbacks
     * can use it with !!.
     */
    private var dialog: Dialog? = null
    /**
     * Countdown ticks shared by the message 1 and message 3 branches of handler. It is never
     * reset, so a second countdown started in the same activity reaches zero sooner.
     */
    private var second = 3
    /**
     * Ad placement id handed to AdSlot.Builder.setCodeId.
     */
    private val mCodeId = "887417326"
    /**
     * The link spans in initView use fixed character offsets into this text. Changing any wording
     * before the second closing bracket moves the clickable and coloured ranges.
     */
    private val content = "请您先阅读并知悉《用户协议》与《隐私政策》，（以下简称“本协议”），确保您充分理解本协议中各条款，我们将严格的保护您的信息安全。如您未满18周岁，请您在法定监护人陪同下仔细阅读并充分理解本协议，并征得法定监护人的同意后使用该产品。请您审慎阅读并选择接受或不接受本协议。点击“同意”即表示您已阅读并同意所有条款,可以继续使用我们的产品与服务。"

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * every branch runs on the UI thread.
     */
    var handler: Handler =
        object : Handler() {
            override fun handleMessage(msg: Message) {
                // Trace from second = 3: ticks at 0 s, 1 s and 2 s bring it to 0, and the tick at
                // 3 s posts message 2. That means about three seconds before navigation.
                if (msg.what == 1) {
                    if (second > 0) {
                        second--
                        val message = obtainMessage(1)
                        sendMessageDelayed(message, 1000)
                    } else {
                        sendEmptyMessage(2)
                    }
                } else if (msg.what == 2) {
                    // Message 2 ends the countdown by leaving the splash.
                    skipActivity()
                } else {
                    // Any other message uses the same countdown but finishes without opening
                    // another screen.
                    if (second > 0) {
                        second--
                        val message = obtainMessage(3)
                        sendMessageDelayed(message, 1000)
                    } else {
                        finish()
                    }

                }
            }
        }

    override fun getLayoutId(): Int {
        return R.layout.act_splash_layout
    }

    /**
     * Chooses the next screen with a "First" flag in the "FirstRun" preferences, which defaults to
     * true. Only the first call ever sees true.
     */
    internal fun skipActivity() {
        val preferences = getSharedPreferences("FirstRun", MODE_PRIVATE)
        if (preferences.getBoolean("First", true)) {
            // commit() writes synchronously, so the flag is stored before the guidance screen
            // opens.
            preferences.edit().putBoolean("First", false).commit()
            GuidanceActivity.startActivity(mContext)
        } else {
            MainActivity.startActivity(mContext)
        }
        finish()
    }

    override fun onApiCreate(): Api {
        return Api(mContext)
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        initView()
        // Consent is read before the request: a consent given in the dialog while it runs starts
        // the flow from the dialog, and the reply must not start it a second time.
        val agreedBefore = "1" == SPUtil.getString(mContext, "one", "one_key")
        // The reply stores both status strings before any check, so later reads of these
        // preferences see the latest server values even when nothing else happens here.
        api.bgSwitch(object : IBaseRequestImp<SwitchBean>() {
            override fun onRequestSuccess(switchBean: SwitchBean) {
                SPUtil.save(
                    mContext,
                    "version",
                    "version_key",
                    switchBean.version_status
                )
                SPUtil.save(
                    mContext,
                    "command",
                    "command_key",
                    switchBean.huawei_status
                )
                // This path runs only after the policy was accepted earlier; on a first run the ok
                // button of the dialog starts the flow instead. If the flag was not "1" at start,
                // nothing advances the splash from here.
                if (agreedBefore) {
                    dialog!!.dismiss()
                    if (PermissionUtils.isGranted(*App.mPermission)) {
                        // The ad loads when the server version is newer than the installed version
                        // code (e.g. 5 over 4), or when the second status is "1". Otherwise the
                        // plain countdown runs. Integer.valueOf throws for a non-numeric
                        // version_status.
                        if (Integer.valueOf(switchBean.version_status)
                            > PackageUtils.getVersionCode(
                                mContext
                            )
                        ) {
                            loadSplashAd()
                        } else if ("1" == switchBean.huawei_status) {
                            loadSplashAd()
                        } else {
                            handler.sendEmptyMessage(1)
                        }
                    } else {
                        // Permission callbacks only start the countdown, so a user who grants
                        // permissions here sees no ad on this launch.
                        getPerimssion()
                    }
                }
            }

            // Without a reply, a returning user goes on with the plain countdown.
            override fun onRequestFailed() {
                if (agreedBefore) {
                    if (PermissionUtils.isGranted(*App.mPermission)) {
                        handler.sendEmptyMessage(1)
                    } else getPerimssion()
                }
            }
        })


    }

    private fun initView() {
        dialog =
            PopUpDialog.btmWrapLog(mContext, R.layout.popup_policy, Gravity.CENTER)
        // Taps outside do not close the dialog, so it closes only through its buttons, a stored
        // consent, or a callback.
        dialog!!.setCanceledOnTouchOutside(false)
        val contentTv = dialog!!.findViewById<TextView>(R.id.content)
        val noClickTv = dialog!!.findViewById<TextView>(R.id.no_click)
        val okClickTv = dialog!!.findViewById<TextView>(R.id.ok_click)
        val builder = SpannableStringBuilder()
        builder.append(content)
        //设置部分文字点击事件
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.startActivity(mContext, 1)
            }

        }
        val clickableSpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.startActivity(mContext, 0)
            }

        }
        // Offsets 8–14 cover the bracketed agreement title and open PrivacyActivity with 1.
        // Offsets 15–21 cover the bracketed policy title and open it with 0.
        builder.setSpan(clickableSpan1, 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(clickableSpan2, 15, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentTv.text = builder
        val foregroundColorSpan = ForegroundColorSpan(
            Color.parseColor("#0000FF")
        )
        // Each colour range gets its own span object: a span instance can be attached only once.
        builder.setSpan(
            foregroundColorSpan,
            8,
            14,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(foregroundColorSpan.foregroundColor),
            15,
            21,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpans.
        contentTv.movementMethod = LinkMovementMethod.getInstance()
        contentTv.text = builder

        // Declining stores no consent. The countdown still runs, and the dialog returns on the
        // next launch.
        noClickTv.setOnClickListener {
            ToastUtil.showShort(mContext, "您不同意用户协议与隐私政策，部分功能无法使用")
            handler.sendEmptyMessage(1)
            dialog!!.dismiss()
        }
        // Storing "1" makes later launches skip the dialog and let the server reply drive the
        // flow.
        okClickTv.setOnClickListener {
            SPUtil.save(mContext, "one", "one_key", "1")
            dialog!!.dismiss()
            if (PermissionUtils.isGranted(*App.mPermission)) {
                handler.sendEmptyMessage(1)
            } else getPerimssion()
        }
        // Shown before the consent check, so a returning user may briefly see the dialog before it
        // is dismissed.
        dialog!!.show()
        if ("1" == SPUtil.getString(mContext, "one", "one_key")) {
            dialog!!.dismiss()
        }
    }

    /**
     * Does nothing when all permissions in App.mPermission are already granted, so callers must
     * start the countdown themselves in that case.
     */
    fun getPerimssion() {
        if (!PermissionUtils.isGranted(*App.mPermission)) {
            val utils = PermissionUtils.permission(*App.mPermission)
            utils.callback(object :
                PermissionUtils.SimpleCallback {
                // Granting and denying both start the countdown, so the splash always moves on
                // once the user answers.
                override fun onGranted() {
                    handler.sendEmptyMessage(1)
                }

                override fun onDenied() {
                    ToastUtil.showShort(mContext, "您没有给予必要权限,部分功能无法使用")
                    handler.sendEmptyMessage(1)
                    dialog!!.dismiss()
                }
            })
            utils.request()
        }
    }

    private fun loadSplashAd() {
//step1:获取TTAdManager
        val mTTAdManager: TTAdManager? = TTAdManagerHolder.get()
//step2:创建TTAdNative对象,createAdNative(Context context) banner广告context需要传入Activity对象
        mTTAdNative = mTTAdManager!!.createAdNative(this)
//step3:创建广告请求参数AdSlot,具体参数含义参考文档
        val adSlot = AdSlot.Builder()
            .setCodeId(mCodeId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .build()
        //step4:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative!!.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            // A failed load or a timeout leaves at once instead of falling back to the countdown.
            override fun onError(code: Int, message: String) {
                LogUtils.e(message)
                skipActivity()
            }

            override fun onTimeout() {
                LogUtils.e("超时")
                skipActivity()
            }

            override fun onSplashAdLoad(ad: TTSplashAd) {
                val view = ad.splashView
                // If the ad has no view, the container is missing or the activity is finishing,
                // the splash is left without showing the ad.
                if (view == null || findViewById<View?>(R.id.splashContainer) == null || isFinishing) {
                    skipActivity()
                } else {
                    val container: FrameLayout = findViewById(R.id.splashContainer)
                    container.removeAllViews()
                    //把SplashView 添加到ContentView。
                    container.addView(view)
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(view: View, type: Int) {
                        LogUtils.e("开屏广告点击")
                        //对于下载类广告，调用ad.setDownloadListener进行下载监听。
                        if (ad.interactionType == 4) {
                            ad.setDownloadListener(object : TTAppDownloadListener {
                                // Makes the progress log fire once per download listener, not on
                                // every progress callback.
                                var hasShow = false
                                override fun onIdle() {}
                                override fun onDownloadActive(
                                    totalBytes: Long,
                                    currBytes: Long,
                                    fileName: String,
                                    appName: String
                                ) {
                                    if (!hasShow) {
                                        LogUtils.e("下载中...")
                                        hasShow = true
                                    }
                                }

                                override fun onDownloadPaused(
                                    totalBytes: Long,
                                    currBytes: Long,
                                    fileName: String,
                                    appName: String
                                ) {
                                    LogUtils.e("下载暂停...")
                                }

                                override fun onDownloadFailed(
                                    totalBytes: Long,
                                    currBytes: Long,
                                    fileName: String,
                                    appName: String
                                ) {
                                    LogUtils.e("下载失败...")
                                }

                                override fun onDownloadFinished(
                                    totalBytes: Long,
                                    fileName: String,
                                    appName: String
                                ) {
                                    LogUtils.e("下载完成...")
                                }

                                override fun onInstalled(fileName: String, appName: String) {
                                    LogUtils.e("安装完成...")
                                }
                            })
                        }
                    }

                    override fun onAdShow(view: View, type: Int) {
                        LogUtils.e("开屏广告展示")
                    }

                    override fun onAdSkip() {
                        // Clears pending countdown ticks, so a countdown started elsewhere cannot
                        // trigger a second navigation.
                        handler.removeMessages(1)
                        skipActivity()
                    }

                    override fun onAdTimeOver() {
                        LogUtils.e("开屏广告倒计时结束")
                        handler.removeMessages(1)
                        skipActivity()
                    }
                })
            }
        }, AD_TIME_OUT)
    }

    /**
     * Removes pending countdown ticks so the handler does not keep posting messages after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        handler.removeMessages(1)
    }

    /**
     * Supplies no title view for the base activity.
     */
    override fun getTitleView(): View? {
        return null
    }
}
