package com.hyphenate.easeui.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.util.PathUtil;

import java.io.File;

/** Stand-in for the chat UI kit's voice recorder: records while the button is held, shown meanwhile. */
public class EaseVoiceRecorderView extends TextView {
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Down starts, up sends (a recording under a second is dropped), cancel drops. */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                start();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                int seconds = stop();
                if (event.getAction() == MotionEvent.ACTION_UP && seconds > 0) {
                    callback.onVoiceRecordComplete(file.getAbsolutePath(), seconds);
                } else if (file != null) {
                    file.delete();
                    if (event.getAction() == MotionEvent.ACTION_UP) Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                }
                return true;
            // Moves are ignored, so sliding off the button does not cancel here. In the kit,
            // moving the finger above the button shows a release-to-cancel hint, and releasing
            // there drops the recording.
            default:
                return true;
        }
    }

    private void start() {
        file = new File(PathUtil.getInstance().getVoicePath(), System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            setVisibility(VISIBLE);
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
        }
    }

    /** Length in whole seconds, 0 when nothing was recorded. */
    private int stop() {
        setVisibility(GONE);
        if (recorder == null) return 0;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            startTime = System.currentTimeMillis();
        }
        recorder.release();
        recorder = null;
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }
}
