/* Stand-in for the LQRAudioRecord library (not served here): a small recorder over
 * android.media.MediaRecorder that drives the screen's tip views through IAudioRecordListener. */
package com.lqr.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public class AudioRecordManager {
    /** The last seconds before the maximum are counted down on the tip. */
    private static final int COUNTDOWN_SECONDS = 10;
    private static final int TICK_MS = 200;
    private static AudioRecordManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private IAudioRecordListener listener;
    private int maxSeconds = 60;
    private String savePath;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private boolean cancel;
    private boolean shortTipShowing;

    public static AudioRecordManager getInstance(Context context) {
        if (instance == null) instance = new AudioRecordManager();
        return instance;
    }

    public void setMaxVoiceDuration(int seconds) {
        maxSeconds = seconds;
    }

    public void setAudioSavePath(String path) {
        savePath = path;
    }

    public void setAudioRecordListener(IAudioRecordListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        if (recorder != null) return;
        cancel = false;
        File dir = new File(savePath);
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        listener.initTipView();
        listener.setRecordingTipView();
        listener.onStartRecord();
        handler.postDelayed(tick, TICK_MS);
    }

    /** Reports the level, then the last seconds, and stops at the maximum. */
    private void tick() {
        int left = maxSeconds - (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        if (left <= 0) {
            stopRecord();
            return;
        }
        if (!cancel) {
            int amplitude = recorder.getMaxAmplitude();
            listener.onAudioDBChanged(amplitude > 1 ? (int) (20 * Math.log10(amplitude)) / 2 : 0);
            if (left <= COUNTDOWN_SECONDS) listener.setTimeoutTipView(left);
        }
        handler.postDelayed(tick, TICK_MS);
    }

    public void willCancelRecord() {
        if (recorder == null || cancel) return;
        cancel = true;
        listener.setCancelTipView();
    }

    public void continueRecord() {
        if (recorder == null || !cancel) return;
        cancel = false;
        listener.setRecordingTipView();
    }

    /** Keeps the recording unless it was cancelled or lasted under a second. */
    public void stopRecord() {
        if (recorder == null) return;
        handler.removeCallbacks(tick);
        long millis = SystemClock.elapsedRealtime() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            file.delete();
        }
        recorder.release();
        recorder = null;
        if (cancel) {
            file.delete();
            listener.destroyTipView();
        } else if (millis < 1000) {
            file.delete();
            listener.setAudioShortTipView();
            shortTipShowing = true;
            handler.postDelayed(() -> {
                shortTipShowing = false;
                listener.destroyTipView();
            }, 1000);
        } else {
            listener.destroyTipView();
            listener.onFinish(Uri.fromFile(file), (int) Math.min(maxSeconds, millis / 1000));
        }
    }

    /** Frees the recorder and takes the tips away; a "too short" tip stays for its second. */
    public void destroyRecord() {
        handler.removeCallbacks(tick);
        if (recorder != null) {
            recorder.release();
            recorder = null;
            if (file != null) file.delete();
        }
        if (!shortTipShowing) listener.destroyTipView();
    }
}
