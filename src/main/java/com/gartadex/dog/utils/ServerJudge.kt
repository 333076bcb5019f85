/*
 * Writes and reads the server command, pay status and version in SPUtil storage, under the same
 * file and key names that JudgeUtils reads back. The getters cache each value they read in a
 * private field. An empty stored command or pay status is reported as "0".
 */
package com.gartadex.dog.utils

import android.content.Context
import android.text.TextUtils
import com.gartadex.lib_base.utils.SPUtil

object ServerJudge {
    private var payStatus = "0"
    private var comStatus = "0"
    private var appVersion = 0

    /**
     * The setters write straight to storage and leave the cached fields alone, so those fields
     * change only when a getter runs.
     */
    public fun setComStatus(context: Context,comData: String?) {
        SPUtil.save(context,"command","command_key",comData)
    }

    public fun setPayStstua(context: Context,payData: String?) {
        SPUtil.save(context,"pay_status","pay_status_key", payData)
    }

    public fun setVersion(context: Context,versionCode: Int?) {
        SPUtil.save(context,"version","version_key",versionCode)
    }

    public fun getComStatus(context: Context) : String{
        comStatus = SPUtil.getString(context, "command", "command_key")
        if (TextUtils.isEmpty(comStatus)) comStatus = "0"
        return comStatus
    }

    public fun getPayStatus(context: Context) : String{
        payStatus = SPUtil.getString(context,"pay_status","pay_status_key")
        if (TextUtils.isEmpty(payStatus)) payStatus = "0"
        return payStatus
    }

    public fun getVersion(context: Context) : String{
        appVersion = SPUtil.getInt(context,"version","version_key",0)
        return comStatus
    }
}
