/*
 * Runs a hold-to-record voice screen: holding the button drives the recorder, and a
 * DogRecordListener reacts to its events. When a recording finishes, the listener plays back one
 * of the bundled raw clips. The listener reaches into this activity's public mMediaPlayer and
 * videoArr, so both are shared state. onBaseCreate configures the recorder before attaching the
 * listener, then wires clicks and hides the play button until a clip is prepared.
 */
package com.gartadex.dog.activitys

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.gyf.immersionbar.ImmersionBar
import com.lqr.audio.AudioRecordManager
import com.gartadex.dog.R
import com.gartadex.dog.net.Api

import java.io.File

class DogActivity : BaseActivity() {

    /**
     * Folder at the external storage root that the recorder saves into; it is set once in init.
     */
    private var mAudioDir: File? = null
    /**
     * Stays null until the first recording finishes, when the listener releases any previous
     * player and assigns a new one; onDestroy releases it.
     */
    var mMediaPlayer: MediaPlayer? = null
    /**
     * Candidate clips; the listener picks one at random with an index from 0 until size, here
     * 0..19.
     */
    var videoArr = arrayOf(R.raw.dog_voice1, R.raw.dog_voice2, R.raw.dog_voice3, R.raw.dog_voice4, R.raw.dog_voice5,
            R.raw.dog_voice6, R.raw.dog_voice7, R.raw.dog_voice8, R.raw.dog_voice9, R.raw.dog_voice10,
            R.raw.dog_voice11, R.raw.dog_voice12, R.raw.dog_voice13, R.raw.dog_voice14, R.raw.dog_voice15,
            R.raw.dog_voice16, R.raw.dog_voice17, R.raw.dog_voice18, R.raw.dog_voice19, R.raw.dog_voice20)

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, DogActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_dog_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {

        ImmersionBar.with(this).init()
        init()
        initData()
        initClick()
        findViewById<ConstraintLayout>(R.id.constrainLayout).setBackgroundResource(R.drawable.dog_bg)
        findViewById<ImageView>(R.id.videoImage).setImageResource(R.drawable.dog_video_icon)
        // Stays hidden until the listener's delayed callback shows it, so it cannot be tapped
        // before a player has been created.
        findViewById<ImageView>(R.id.playStopClick).visibility = View.GONE
    }

    private fun initClick() {
        findViewById<ImageView>(R.id.backClick).setOnClickListener { finish() }
        // Toggles playback and swaps the icon to show the next action: pausing shows play_icon and
        // starting shows stop_icon.
        findViewById<ImageView>(R.id.playStopClick).setOnClickListener {
            if (mMediaPlayer?.isPlaying!!) {
                mMediaPlayer?.pause()
                findViewById<ImageView>(R.id.playStopClick).setImageResource(R.drawable.play_icon)
            } else {
                mMediaPlayer?.start()
                findViewById<ImageView>(R.id.playStopClick).setImageResource(R.drawable.stop_icon)
            }
        }

        // Maps the gesture onto the recorder: down starts recording, each move checks the cancel
        // zone, and up or cancel stops and then tears down the recording.
        findViewById<Button>(R.id.btClick).setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> AudioRecordManager.getInstance(mContext).startRecord()
                // This is re-checked on every move, so sliding back inside the zone resumes
                // recording through continueRecord.
                MotionEvent.ACTION_MOVE -> if (isCancelled(view, event)) {
                    AudioRecordManager.getInstance(mContext).willCancelRecord()
                } else {
                    AudioRecordManager.getInstance(mContext).continueRecord()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    AudioRecordManager.getInstance(mContext).stopRecord()
                    AudioRecordManager.getInstance(mContext).destroyRecord()
                }
            }
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs.
            false
        }
    }

    private fun init() {
        // Caps the length of a recording at 12, in whatever unit the recorder library uses.
        AudioRecordManager.getInstance(mContext).setMaxVoiceDuration(12)
        mAudioDir = File(Environment.getExternalStorageDirectory(), "LQR_AUDIO")
        AudioRecordManager.getInstance(mContext).setAudioSavePath(mAudioDir?.absolutePath)
    }

    private fun initData() {
        AudioRecordManager.getInstance(mContext).setAudioRecordListener(DogRecordListener(this))
    }

    private fun isCancelled(view: View, event: MotionEvent): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // The finger counts as cancelling when it is left or right of the button's span, or more
        // than 40 px above its top. For a top at y=1000, rawY 950 cancels and rawY 970 does not.
        // Being below the button never cancels.
        return if (event.rawX < location[0] || event.rawX > location[0] + view.width || event.rawY < location[1] - 40) {
            true
        } else false
    }

    override fun getTitleView(): View? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call skips the release when no recording ever finished.
        mMediaPlayer?.release()
    }
}
