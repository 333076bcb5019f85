/*
 * Decides from the values ServerJudge stores whether the app may go on. It refuses a user whose
 * trial is marked used and whose pay status is "0", and it marks the trial as used on every call
 * that it allows.
 */
package com.gartadex.dog.utils

import android.content.Context
import com.gartadex.lib_base.utils.SPUtil

/**
 * 进入前台后台判定逻辑
 */
object JudgeUtils {

    public fun BackgroundUtils(context: Context) : Boolean{
        val version = SPUtil.getString(context, "version", "version_key")
        val payStatus = SPUtil.getString(context, "pay_status", "pay_status_key")
        val command = SPUtil.getString(context, "command", "command_key") //服务器指令
        val tryoutStatus = SPUtil.getString(context, "tryout", "")
        // When the stored version is above the installed one, trial and pay status alone decide a
        // refusal; otherwise the server command must also be "1".
        if (version.toInt() > PackageUtils.getVersionCode(context)) {
            if ("1".equals(tryoutStatus) && "0".equals(payStatus)) return false
        } else {
            if ("1".equals(command) && "1".equals(tryoutStatus) && "0".equals(payStatus)) return false
        }
        SPUtil.save(context,"tryout","","1") //标记已试用
        return true
    }
}
