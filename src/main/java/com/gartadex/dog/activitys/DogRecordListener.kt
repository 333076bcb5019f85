/*
 * Reacts to recorder callbacks by showing a full-screen popup with the recording state, a
 * countdown and a volume icon, and by preparing a random clip when recording ends. initTipView
 * creates the popup and its three views. The other tip methods check mRecordWindow, so they only
 * change those views between creation and destroyTipView. onFinish does not use the recorded file.
 * It shows a loading indicator and creates a new MediaPlayer on the activity. After a three-second
 * background wait it switches back to the UI thread to reveal the play button.
 */
package com.gartadex.dog.activitys

import android.media.MediaPlayer
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lqr.audio.IAudioRecordListener
import com.gartadex.dog.R
import com.gartadex.lib_base.utils.ToastUtil
import com.zyao89.view.zloading.ZLoadingView

import kotlin.random.Random

class DogRecordListener(private val activity: DogActivity) : IAudioRecordListener {


    /**
     * Non-null only between initTipView and destroyTipView; the tip methods use it as their guard.
     */
    private var mRecordWindow: PopupWindow? = null
    private var mStateIV: ImageView? = null
    private var mStateTV: TextView? = null
    private var mTimerTV: TextView? = null

    override fun onStartRecord() {
    }

    override fun initTipView() {
        val view = View.inflate(activity.mContext, R.layout.popup_audio_wi_vo, null)
        mStateIV = view.findViewById(R.id.rc_audio_state_image)
        mStateTV = view.findViewById(R.id.rc_audio_state_text)
        mTimerTV = view.findViewById(R.id.rc_audio_timer)
        // MATCH_PARENT in both directions covers the screen, centered on the activity's root
        // layout.
        mRecordWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mRecordWindow!!.showAtLocation(activity.findViewById<ConstraintLayout>(R.id.constrainLayout), Gravity.CENTER, 0, 0)
        mRecordWindow!!.isFocusable = true
        mRecordWindow!!.isOutsideTouchable = false
        // A non-touchable popup lets touches pass to the window behind it, so the finger keeps
        // driving the record button while the popup is shown.
        mRecordWindow!!.isTouchable = false
        // Applies the flags changed after showAtLocation to the popup that is already showing.
        mRecordWindow!!.update()
    }

    /**
     * Hides the icon and shows the remaining count as text; for example, counter 5 displays "5".
     */
    override fun setTimeoutTipView(counter: Int) {
        if (mRecordWindow != null) {
            mStateIV!!.visibility = View.GONE
            mStateTV!!.visibility = View.VISIBLE
            mStateTV?.setText(R.string.voice_rec)
            mStateTV!!.setBackgroundResource(R.drawable.bg_voice_popup)
            mTimerTV!!.text = String.format("%s", counter)
            mTimerTV!!.visibility = View.VISIBLE
        }
    }

    override fun setRecordingTipView() {
        if (mRecordWindow != null) {
            mStateIV!!.visibility = View.VISIBLE
            mStateIV!!.setImageResource(R.drawable.ic_volume_1)
            mStateTV!!.visibility = View.VISIBLE
            mStateTV?.setText(R.string.voice_rec)
            mStateTV!!.setBackgroundResource(R.drawable.bg_voice_popup)
            mTimerTV!!.visibility = View.GONE
        }
    }

    /**
     * Only the icon and text change, so visibility and background stay as the previous state left
     * them.
     */
    override fun setAudioShortTipView() {
        if (mRecordWindow != null) {
            mStateIV!!.setImageResource(R.drawable.ic_volume_wraning)
            mStateTV?.setText(R.string.voice_short)
        }
    }

    override fun setCancelTipView() {
        if (mRecordWindow != null) {
            mTimerTV!!.visibility = View.GONE
            mStateIV!!.visibility = View.VISIBLE
            mStateIV!!.setImageResource(R.drawable.ic_volume_cancel)
            mStateTV!!.visibility = View.VISIBLE
            mStateTV?.setText(R.string.voice_cancel)
            // A different background from the recording state sets the cancel state apart.
            mStateTV!!.setBackgroundResource(R.drawable.corner_voice_style)
        }
    }

    override fun destroyTipView() {
        if (mRecordWindow != null) {
            mRecordWindow!!.dismiss()
            // Clearing these makes later tip calls no-ops until initTipView runs again.
            mRecordWindow = null
            mStateIV = null
            mTimerTV = null
            mStateTV = null
        }
    }

    override fun onFinish(audioPath: Uri, duration: Int) {
        activity.findViewById<ZLoadingView>(R.id.loadingView).visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.loadingTv).visibility = View.VISIBLE
        var randomNum = Random.nextInt(activity.videoArr.size)
        // An earlier player is released before the new clip takes its place.
        activity.mMediaPlayer?.release()
        activity.mMediaPlayer = MediaPlayer.create(activity.mContext, activity.videoArr[randomNum])
        // When playback completes, the icon is reset to play to match the stopped player, so the
        // next tap starts it again.
        activity.mMediaPlayer?.setOnCompletionListener {
            activity.findViewById<ImageView>(R.id.playStopClick).setImageResource(R.drawable.play_icon)
        }
        // The 3000 ms sleep runs off the main thread so the UI stays responsive, and the view
        // changes go through runOnUiThread because views must be changed on the main thread.
        Thread(Runnable {
            try {
                Thread.sleep(3000)
                activity.runOnUiThread {
                    activity.findViewById<ZLoadingView>(R.id.loadingView).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.loadingTv).visibility = View.GONE
                    activity.findViewById<ImageView>(R.id.playStopClick).visibility = View.VISIBLE
                    ToastUtil.showShort(activity.mContext, "识别成功,请点击按钮播放")
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }).start()
    }

    override fun onAudioDBChanged(db: Int) {
        // Buckets the level in steps of 5: 0–4 gives ic_volume_1, 5–9 gives ic_volume_2, and 35 or
        // more gives ic_volume_8. For example, db 17 gives 17/5 = 3, which selects ic_volume_4.
        when (db / 5) {
            0 -> mStateIV!!.setImageResource(R.drawable.ic_volume_1)
            1 -> mStateIV!!.setImageResource(R.drawable.ic_volume_2)
            2 -> mStateIV!!.setImageResource(R.drawable.ic_volume_3)
            3 -> mStateIV!!.setImageResource(R.drawable.ic_volume_4)
            4 -> mStateIV!!.setImageResource(R.drawable.ic_volume_5)
            5 -> mStateIV!!.setImageResource(R.drawable.ic_volume_6)
            6 -> mStateIV!!.setImageResource(R.drawable.ic_volume_7)
            else -> mStateIV!!.setImageResource(R.drawable.ic_volume_8)
        }
    }

}
