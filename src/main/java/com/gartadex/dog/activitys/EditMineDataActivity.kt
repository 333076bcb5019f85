/*
 * Shows and edits the signed-in user's profile. On creation it fetches the profile and fills in
 * the avatar, nickname and introduction. Picking a gallery image stores its cropped path in imgUrl
 * and previews it. Saving sends only the non-empty fields, plus that file. The screen also logs
 * out, clearing the stored token before closing activities through ActivityManager and restarting
 * MainActivity, and it requests account deletion only after the entered credentials pass a login.
 */
package com.gartadex.dog.activitys

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.seltarel.english.net.retrofitnet.ObserverResult
import com.gartadex.dog.MainActivity
import com.gartadex.dog.R
import com.gartadex.dog.beans.LoginBean
import com.gartadex.dog.beans.MineDataBean
import com.gartadex.dog.net.Api
import com.gartadex.dog.net.retrofitnet.RequestClient
import com.gartadex.dog.utils.ActivityManager
import com.gartadex.dog.utils.baserecycler.GlideUtils
import com.gartadex.dog.utils.dialog.PopUpDialog
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp
import com.gartadex.lib_base.net.BaseBack
import com.gartadex.lib_base.utils.GlideEngine
import com.gartadex.lib_base.utils.SPUtil
import com.gartadex.lib_base.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.act_edit_mine_layout.*

import java.io.File

class EditMineDataActivity : BaseActivity() {
    /**
     * An empty string means no new avatar was picked in this session, so saveData leaves "avatar"
     * out of the request.
     */
    private var imgUrl = ""
    override fun getLayoutId(): Int {
        return R.layout.act_edit_mine_layout
    }

    override fun getTitleView(): View? {
        return null
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        // The activity is registered with ActivityManager, whose exit() is later called on logout
        // and after account deletion.
        ActivityManager.addActivity(this)
        ImmersionBar.with(this)
            .init()
        setStatusBar()
        initView()
        initData()
    }

    private fun initView() {
        backClick.setOnClickListener { finish() }
        headClick.setOnClickListener { selectImg() }
        exitClick.setOnClickListener {
            // Saving null under the token key clears the stored token before the app restarts at
            // MainActivity.
            SPUtil.save(mContext,"apptoken","apptoken_key",null)
            ActivityManager.exit()
            MainActivity.startActivity(mContext)
        }
        logoutClick.setOnClickListener{
            deleteAccount()
        }
        saveClick.setOnClickListener {
            saveData()
        }
    }

    private fun initData() {
        api.mineData(object :IBaseRequestImp<MineDataBean>(){
            override fun onRequestSuccess(mineDataBean: MineDataBean) {
                var userInfo = mineDataBean.user_info
                if (TextUtils.isEmpty(userInfo.avatar)){
                    headImg.setImageResource(R.drawable.head_def_img)
                }else{
                    GlideUtils.loadRoundCenterImage(headImg,"https://img.example/"+userInfo.avatar)
                }

                usernameEdit.setText(userInfo.nickname)
                signatureEdit.setText(userInfo.introduction)
            }

        })
    }

    private fun selectImg() {
        // This opens a single-select, image-only gallery with cropping and compression enabled.
        // The crop shows a circular dimmed layer, and isSingleDirectReturn returns as soon as one
        // image is chosen.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .theme(R.style.picture_default_style)
            .isWeChatStyle(true)
            .maxSelectNum(1)
            .minSelectNum(1)
            .imageSpanCount(4)
            .isReturnEmpty(false)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .selectionMode(PictureConfig.SINGLE)
            .isSingleDirectReturn(true)
            .isCamera(false)
            .isZoomAnim(true)
            .isEnableCrop(true)
            .isCompress(true)
            .synOrAsy(true)
            .freeStyleCropEnabled(true)
            .circleDimmedLayer(true)
            .cutOutQuality(90)
            .minimumCompressSize(100)
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: List<LocalMedia?>) {
                    // With maxSelectNum 1 there is at most one entry. If there were more, the last
                    // one would set imgUrl.
                    for (localMedia in result) {
                        // cutPath is the cropped file's path, and it is what saveData later
                        // uploads. The !! throws if the list holds a null entry.
                        imgUrl = localMedia!!.cutPath
                        Glide.with(mContext)
                            .load(imgUrl)
                            .apply(RequestOptions.bitmapTransform(CircleCrop()))
                            .into(headImg)
                    }
                }

                // Cancelling leaves any previously picked imgUrl and its preview untouched.
                override fun onCancel() {}
            })
    }

    // Credentials are verified by a login first; only then is the account deletion requested
    private fun deleteAccount(){
        // The dialog is shown before its views are looked up, so the findViewById calls run
        // against inflated content.
        var dialog = PopUpDialog.btmWrapLog(mContext, R.layout.popup_logout, Gravity.CENTER)
        dialog.show()
        var userNameEdit = dialog.findViewById<EditText>(R.id.userNameEdit)
        var passwordEdit = dialog.findViewById<EditText>(R.id.passwordEdit)
        dialog.findViewById<View>(R.id.affClick).setOnClickListener {
            var name = userNameEdit.text.toString()
            var psw = passwordEdit.text.toString()
            // Both fields must be non-blank. An empty one only shows a toast and keeps the dialog
            // open.
            if (TextUtils.isEmpty(userNameEdit.text.toString()) || TextUtils.isEmpty(passwordEdit.text.toString())){
                ToastUtil.showShort(mContext,"请输入账号密码")
            }else{
                api.toLogin(name,psw,object :IBaseRequestImp<LoginBean>(){
                    override fun onRequestSuccess(loginBean: LoginBean) {
                        // The deletion call goes to a separate base URL. It resends the typed name
                        // and password and does not use anything from the login response.
                        RequestClient.getUrlApiInstance("https://app.example/")
                            .sendDeleteAccount("YOUR_APP_ID",name,psw)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object :ObserverResult<String>(){
                                override fun onResult(result: String) {
                                    // Only a response body containing "success" closes the dialog.
                                    // Any other result leaves the dialog open with no message.
                                    if (result.contains("success")){
                                        runOnUiThread {
                                            dialog.dismiss()
                                            Toast.makeText(mContext,"账号注销申请已提交，24小时内注销完毕，重新登录将会取消注销操作",Toast.LENGTH_LONG).show()
                                            // The token is cleared and pay_status is reset to "0",
                                            // so the restarted app starts signed out.
                                            SPUtil.save(mContext,"apptoken","apptoken_key",null)
                                            SPUtil.save(mContext,"pay_status","pay_status_key","0")
                                            // This activity finishes before
                                            // ActivityManager.exit(), and then MainActivity is
                                            // launched through the same context.
                                            finish()
                                            ActivityManager.exit()
                                            MainActivity.startActivity(mContext)
                                        }

                                    }
                                }

                            })
                    }

                })
            }

        }
    }

    private fun saveData(){
        var userName = usernameEdit.text.toString()
        var signature = signatureEdit.text.toString()

        // An empty nickname or introduction is left out of mMap rather than sent blank.
        if (!TextUtils.isEmpty(userName)){
            mMap.put("nickname",userName)
        }

        if (!TextUtils.isEmpty(signature)){
            mMap.put("introduction",signature)
        }
        if (!TextUtils.isEmpty(imgUrl)){
            // The avatar is put in as a File built from the cropped path, while the text fields go
            // in as strings.
            mMap.put("avatar", File(imgUrl))
        }

        api.editMineData(mMap,object :IBaseRequestImp<BaseBack>(){
            override fun onRequestSuccess(baseBack: BaseBack) {
                ToastUtil.showShort(mContext,"修改成功")
                // The screen closes only after a successful response, so edits stay on screen if
                // the request does not succeed.
                finish()
            }

        })
    }
    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            // No extras are passed, because the screen loads its data itself in initData.
            val intent = Intent(context, EditMineDataActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * The Api is built with mContext, and initData, deleteAccount and saveData all go through it.
     */
    override fun onApiCreate(): Api {
        return Api(mContext)
    }
}
