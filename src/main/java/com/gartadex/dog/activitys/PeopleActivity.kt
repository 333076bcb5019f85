/*
 * Lets the user hold a button to record audio through AudioRecordManager, with a full-screen popup
 * that shows the recording state. When the recording ends, it picks a random bundled raw clip to
 * play. Touch events on the record button drive the manager, and the manager calls back into the
 * listener installed in initData, which owns the popup views and replaces the shared mMediaPlayer.
 * onBaseCreate wires the clicks, sets the record duration and save path, and only then installs
 * the listener. The play/stop button stays hidden until a player exists and a three-second loading
 * pause has passed.
 */
package com.gartadex.dog.activitys

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.gyf.immersionbar.ImmersionBar
import com.lqr.audio.AudioRecordManager
import com.lqr.audio.IAudioRecordListener
import com.gartadex.dog.R
import com.gartadex.dog.net.Api
import com.gartadex.lib_base.utils.ToastUtil

import java.io.File

import kotlin.random.Random

class PeopleActivity : BaseActivity() {

    /**
     * Set once in init and passed to the manager as the folder that recordings are saved in.
     */
    private var mAudioDir: File? = null
    /**
     * Null until the first recording starts. onStartRecord and onFinish release the old player
     * before creating a new one, and onDestroy releases it for the last time.
     */
    var mMediaPlayer: MediaPlayer? = null
    /**
     * Raw clip ids. A clip is picked with Random.nextInt(size), so with 20 entries the index is
     * always 0 to 19.
     */
    var videoArr = arrayOf<Int>(
        R.raw.person1,
        R.raw.person2,
        R.raw.person3,
        R.raw.person4,
        R.raw.person5,
        R.raw.person6,
        R.raw.person7,
        R.raw.person8,
        R.raw.person9,
        R.raw.person10,
        R.raw.person11,
        R.raw.person12,
        R.raw.person13,
        R.raw.person14,
        R.raw.person15,
        R.raw.person16,
        R.raw.person17,
        R.raw.person18,
        R.raw.person19,
        R.raw.person20
    )
    override fun onApiCreate(): Api? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.act_people_layout;
    }

    /**
     * initClick, init and initData run in this order, so the save path and listener are set before
     * any touch can start a recording.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .init()

        findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.constrainLayout).setBackgroundColor(
            ContextCompat.getColor(
                mContext,
                R.color.video_bg_color
            )
        )
        findViewById<ImageView>(R.id.videoImage).setImageResource(R.drawable.people_video_icon)
        // Hidden at start because its click handler needs a non-null mMediaPlayer; the delayed UI
        // step in onFinish makes it visible.
        findViewById<ImageView>(R.id.playStopClick).visibility = View.GONE

        initClick()
        init()
        initData()
    }

    private fun initClick() {
        findViewById<ImageView>(R.id.backClick).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        findViewById<ImageView>(R.id.playStopClick).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Precondition: a player must exist, because `?.isPlaying!!` throws when
                // mMediaPlayer is null. A finished clip reports isPlaying false, so the next tap
                // restarts it.
                if (mMediaPlayer?.isPlaying!!) {
                    mMediaPlayer?.pause()
                    findViewById<ImageView>(R.id.playStopClick).setImageResource(R.drawable.play_icon)
                } else {
                    mMediaPlayer?.start()
                    findViewById<ImageView>(R.id.playStopClick).setImageResource(R.drawable.stop_icon)
                }
            }

        })

        // Returning false lets the Button's own touch handling run too; since a Button is
        // clickable, it keeps receiving MOVE and UP for the whole press.
        findViewById<Button>(R.id.btClick).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    //开始录音。
                    MotionEvent.ACTION_DOWN -> AudioRecordManager.getInstance(mContext)
                        .startRecord()

                    //结束录音。
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // The recording is stopped first, then the recorder's resources are
                        // destroyed, on both release and cancel.
                        AudioRecordManager.getInstance(mContext).stopRecord()
                        AudioRecordManager.getInstance(mContext).destroyRecord()
                    }

                    //移出按钮区域时准备取消，否则继续录音。
                    MotionEvent.ACTION_MOVE ->
                        if (isCancelled(v, event)) {
                            // Evaluated on every MOVE, so sliding back inside the allowed area
                            // resumes the recording instead of cancelling it.
                            AudioRecordManager.getInstance(mContext).willCancelRecord()
                        } else {
                            AudioRecordManager.getInstance(mContext).continueRecord()
                        }
                }
                return false
            }

        })
    }

    /**
     * 初始化。
     */
    private fun init() {
        //设置保存路径
        AudioRecordManager.getInstance(mContext).setMaxVoiceDuration(12)
        // Recordings go to a fixed subfolder of the external storage root.
        mAudioDir = File(Environment.getExternalStorageDirectory(), "LQR_AUDIO")
        AudioRecordManager.getInstance(mContext).setAudioSavePath(mAudioDir?.absolutePath)
    }

    /**
     * The listener's callbacks come from AudioRecordManager. The popup views live from initTipView
     * until destroyTipView.
     */
    private fun initData() {
        AudioRecordManager.getInstance(mContext)
            .setAudioRecordListener(object : IAudioRecordListener {
                // These view references are non-null only between initTipView and destroyTipView.
                // Every tip method checks mRecordWindow first so it does nothing outside that
                // span.
                private var mStateIV: ImageView? = null
                private var mStateTV: TextView? = null
                private var mTimerTV: TextView? = null
                private var mRecordWindow: PopupWindow? = null

                override fun initTipView() {
                    // Inflated with no parent, then wrapped in a PopupWindow that fills the
                    // screen.
                    val view = View.inflate(mContext, R.layout.popup_audio_wi_vo, null)
                    mStateIV =
                        view.findViewById(R.id.rc_audio_state_image)
                    mStateTV =
                        view.findViewById(R.id.rc_audio_state_text)
                    mTimerTV =
                        view.findViewById(R.id.rc_audio_timer)
                    mRecordWindow = PopupWindow(
                        view,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Anchored to the root layout and centred with zero offset, so it covers the
                    // whole activity.
                    mRecordWindow!!.showAtLocation(
                        findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.constrainLayout),
                        Gravity.CENTER,
                        0,
                        0
                    )
                    // These flags are set after showAtLocation, so update() applies them to the
                    // window already shown.
                    mRecordWindow!!.isFocusable = true
                    mRecordWindow!!.isOutsideTouchable = false
                    // A non-touchable popup takes no touches, so it does not take over the ongoing
                    // press on the record button.
                    mRecordWindow!!.isTouchable = false
                    mRecordWindow!!.update()
                }

                // Shows the countdown number in place of the state icon, for example a counter of
                // 3 shows as "3".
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

                // Only the icon and text change; the visibility set by the previous tip method is
                // kept.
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
                        mStateTV!!.setBackgroundResource(R.drawable.corner_voice_style)
                    }
                }

                // The fields are cleared after dismiss so the null checks in the other tip methods
                // skip any late call.
                override fun destroyTipView() {
                    if (mRecordWindow != null) {
                        mRecordWindow!!.dismiss()
                        mRecordWindow = null
                        mStateIV = null
                        mTimerTV = null
                        mStateTV = null
                    }
                }

                // A clip is chosen as soon as recording starts. onFinish replaces it again, so
                // this player is not the one left for playback.
                override fun onStartRecord() {
                    var num = Random.nextInt(videoArr.size)
                    mMediaPlayer?.release()
                    mMediaPlayer = MediaPlayer.create(mContext, videoArr[num])
                }

                // The loading views are shown at once, and a new random clip replaces the player.
                // A background thread then waits 3000 ms before the result is revealed.
                override fun onFinish(audioPath: Uri, duration: Int) {
                    findViewById<com.zyao89.view.zloading.ZLoadingView>(R.id.loadingView).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.loadingTv).visibility = View.VISIBLE
                    var num = Random.nextInt(videoArr.size)
                    // The previous player is released; only the newest clip is kept for the
                    // play/stop button.
                    mMediaPlayer?.release()
                    mMediaPlayer = MediaPlayer.create(mContext, videoArr[num])
                    // When the clip ends, the icon goes back to play so it matches the paused
                    // state the next tap will start from.
                    mMediaPlayer?.setOnCompletionListener(object :
                        MediaPlayer.OnCompletionListener {
                        override fun onCompletion(p0: MediaPlayer?) {
                            findViewById<ImageView>(R.id.playStopClick).setImageResource(R.drawable.play_icon)
                        }

                    })

                    // The wait runs off the main thread so the UI keeps drawing. The view changes
                    // are posted back with runOnUiThread because views may only be touched on the
                    // main thread.
                    Thread(object : Runnable {
                        override fun run() {
                            try {
                                Thread.sleep(3000)
                                runOnUiThread(object : Runnable {
                                    override fun run() {
                                        findViewById<com.zyao89.view.zloading.ZLoadingView>(R.id.loadingView).visibility =
                                            View.GONE
                                        findViewById<TextView>(R.id.loadingTv).visibility =
                                            View.GONE
                                        findViewById<ImageView>(R.id.playStopClick).visibility =
                                            View.VISIBLE
                                        ToastUtil.showShort(mContext,"识别成功,请点击按钮播放")
                                    }

                                })

                            } catch (e: InterruptedException) {
                                // If the sleep is interrupted, the UI step never runs, and the
                                // loading views stay visible with the button still hidden.
                                e.printStackTrace()
                            }
                        }

                    }).start()
                }

                // Each step of 5 dB moves one volume icon. For example, db 12 gives 12/5 = 2,
                // which shows ic_volume_3. Any db from 35 up gives 7 or more and falls to
                // ic_volume_8.
                override fun onAudioDBChanged(db: Int) {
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
            })
    }

    /**
     * Returns true when the finger is left or right of the button, or more than 40 px above its
     * top edge; moving below the button never cancels. Example: with the button top at 1000, rawY
     * 950 is below 960 and cancels, while rawY 970 does not.
     */
    private fun isCancelled(view: View, event: MotionEvent): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return if (event.rawX < location[0] || event.rawX > location[0] + view.width || event.rawY < location[1] - 40) {
            true
        } else false
    }

    override fun getTitleView(): View? {
        return null
    }

    /**
     * The activity's own player is released after the base cleanup, so no clip keeps its resources
     * after the screen closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        mMediaPlayer?.release()
    }

    companion object {
        /**
         * Starts this screen from any Context.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, PeopleActivity::class.java))
        }
    }
}
