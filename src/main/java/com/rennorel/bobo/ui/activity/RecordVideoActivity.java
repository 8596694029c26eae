/*
 * Records a short MP4 clip from the device camera and returns its media URI to the caller. Camera
 * setup waits for the preview surface: surfaceCreated opens the camera, starts the preview and
 * chooses the frame rate and size that prepareRecorder later passes to MediaRecorder. The record
 * button toggles between startRecording and stopRecording. A manual stop, or reaching the
 * 30-second limit, opens the shared hint popup, whose yes and no buttons route back into onClick
 * to send, discard or close. Camera, recorder and wake lock are fields shared by all these paths,
 * and each release step nulls its field, so repeated calls do nothing.
 */
package com.rennorel.bobo.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.MediaRecorder.OnErrorListener;
import android.media.MediaRecorder.OnInfoListener;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.DensityUtils;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.ToastUtils2;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 录制短视频界面
 */
@SuppressWarnings("deprecation")
public class RecordVideoActivity extends BaseActivity implements OnErrorListener, OnInfoListener,
        SurfaceHolder.Callback , View.OnClickListener{

    private static final String TAG = "RecordVideoActivity";

    /**
     * Preferred recording size; chooseFrameRateAndSize uses 640x480 only when the camera lists
     * exactly that size.
     */
    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 480;

    @BindView(R.id.rl_common_head)
    RelativeLayout rlHead;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.vv_record_video)
    VideoView mVideoView;
    @BindView(R.id.chronometer)
    Chronometer chronometer;
    @BindView(R.id.img_record_video_switch)
    ImageView imgSwitch;
    @BindView(R.id.img_record_video_start)
    ImageView imgStart;

    private WakeLock wakeLock;

    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * Zero is CAMERA_FACING_BACK, so recording starts on the back camera; switchCamera flips this
     * between back and front.
     */
    private int cameraId;
    /**
     * Set by chooseFrameRateAndSize once the surface exists and passed to setVideoSize; both stay
     * 0 until then.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * -1 means no supported rate was found, and prepareRecorder then leaves the recorder's frame
     * rate at its default.
     */
    private int frameRate = -1;
    private MediaRecorder mediaRecorder;
    /**
     * Path of the latest output file, chosen in prepareRecorder; the no button deletes it and
     * sendVideo scans it.
     */
    private String videoPath;

    private MediaScannerConnection mediaScanner;
    private ProgressDialog progressDialog;
    /**
     * True only after a normal stop; it decides whether the popup shows both buttons and whether
     * yes sends or just closes.
     */
    private boolean readyToSend;

    private CommonHintPopupWindow hintPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_record_video);
        ButterKnife.bind(this);

        // A screen-bright wake lock keeps the display on while recording; it is released in
        // onPause and onDestroy and rebuilt in onResume when missing.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "RecordVideoActivity");
        wakeLock.acquire();
        initViews();
    }

    private void initViews() {
        setHeadHeight(rlHead);
        txtTitle.setText("录制视频");

        surfaceHolder = mVideoView.getHolder();
        // This callback is what starts camera setup: surfaceCreated opens the camera and chooses
        // the recording size and rate.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        initPopup();
        initClickListeners();
    }

    private void initPopup() {
        hintPopup = new CommonHintPopupWindow(this);
        // Both popup buttons report to this activity's onClick, which tells them apart by view id.
        hintPopup.setYesClickListener(this);
        hintPopup.setNoClickListener(this);
        hintPopup.setNoText(getString(R.string.cancel));
        hintPopup.setYesText(getString(R.string.confirm));
        hintPopup.setContentGravity(Gravity.CENTER);
    }

    private void initClickListeners() {
        imgBack.setOnClickListener(this);
        imgSwitch.setOnClickListener(this);
        imgStart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                back();
                break;
            // No: delete the recorded clip from disk, if there is one, and close without a result.
            case R.id.txt_popup_common_prompt_no:
                hintPopup.dismiss();
                //delete the video that by canceled
                if (!TextUtils.isEmpty(videoPath)) {
                    File file = new File(videoPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                finish();
                break;
            // After a normal stop, yes sends the clip; after a failure popup, where yes is the
            // only button, it just closes.
            case R.id.txt_popup_common_prompt_yes:
                hintPopup.dismiss();
                if (readyToSend) {
                    sendVideo();
                } else {
                    finish();
                }
                break;
            case R.id.img_record_video_switch:
                switchCamera();
                break;
            case R.id.img_record_video_start:
                // The selected state doubles as the recording flag: becoming selected starts
                // recording, and going back to unselected stops it.
                imgStart.setSelected(!imgStart.isSelected());
                if (imgStart.isSelected()) {
                    if (startRecording()) {
                        ToastUtils2.showShortToastCentered(getApplicationContext(), R.string.The_video_to_start);
                        // The switch is hidden while recording so the camera cannot be swapped
                        // under the recorder; stopRecording shows it again.
                        imgSwitch.setVisibility(View.INVISIBLE);
                        chronometer.setBase(SystemClock.elapsedRealtime());
                        chronometer.start();
                    }
                } else {
                    // Disabled so no new recording can start after this one; the popup decides
                    // what happens next.
                    imgStart.setEnabled(false);
                    stopRecording(true);
                }
                break;
        }
    }

    private void showPopup(String hint) {
        // Two-button mode only when a clip is ready; otherwise the no button and divider are
        // hidden and the single yes button closes the screen.
        if (readyToSend) {
            hintPopup.showButtons();
        } else {
            hintPopup.hideButtons();
        }
        hintPopup.setContentText(hint);
        hintPopup.showAtCenter(getWindow().getDecorView());
    }

    private void back() {
        // Back does nothing while the popup is up, so the user must answer the popup first.
        if (!hintPopup.isPopupShowing()) {
            releaseRecorder();
            releaseCamera();
            finish();
        }
    }

    //摄像头切换
    private void switchCamera() {
        // Nothing to switch without an open camera, or on a device with a single camera.
        if (camera == null || Camera.getNumberOfCameras() < 2) {
            return;
        }

        // The button stays disabled during the whole swap, so a second tap cannot start another
        // swap midway.
        imgSwitch.setEnabled(false);

        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        // Back opens front and front opens back, and cameraId is updated so later opens use the
        // same side.
        switch (cameraId){
            case Camera.CameraInfo.CAMERA_FACING_BACK:
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                break;
            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                break;
        }
        try {
            camera.lock();
            // Preview is rotated 90 degrees for portrait, the same value openCamera uses.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            // If the preview cannot attach, the new camera is released and left null;
            // prepareRecorder reopens it on the next recording attempt.
            camera.release();
            camera = null;
        }
        imgSwitch.setEnabled(true);
    }

    //开启录制
    private boolean startRecording() {
        // An existing recorder is reused; otherwise prepareRecorder must build and prepare one,
        // which also sets mediaRecorder. Listeners are attached before start so the 30-second
        // limit and errors reach onInfo and onError.
        if (mediaRecorder != null || prepareRecorder()) {
            mediaRecorder.setOnInfoListener(this);
            mediaRecorder.setOnErrorListener(this);
            mediaRecorder.start();
            return true;
        }
        return false;
    }

    private void stopRecording(boolean needShowPopup) {
        if (mediaRecorder != null) {
            // Listeners are removed before stop so onInfo or onError cannot call back into
            // stopRecording while it runs.
            mediaRecorder.setOnInfoListener(null);
            mediaRecorder.setOnErrorListener(null);
            try {
                // stop throws a RuntimeException when too little was recorded, for example right
                // after start; the error is only logged and teardown continues.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                EMLog.e("Video", "stopRecording error :" + e.getMessage());
            }
        }
        // Recorder and camera are both released after every stop, so the next recording reopens
        // the camera in prepareRecorder.
        releaseRecorder();
        releaseCamera();
        chronometer.stop();
        imgSwitch.setVisibility(View.VISIBLE);

        // onError passes false, so a failed recording shows a toast instead of the send prompt.
        if (needShowPopup) {
            readyToSend = true;
            showPopup(getString(R.string.Whether_to_send));
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @SuppressLint("NewApi")
    private boolean prepareRecorder() {
        // Each failure here sets readyToSend to false first, so the popup shows a single button
        // that closes the screen.
        if (!DeviceUtils.isSdCardAvailable()) {
            readyToSend = false;
            showPopup("SD卡不存在");
            return false;
        }

        // The camera can be null after a stop or a failed switch; it is reopened here.
        if (camera == null && !openCamera()) {
            readyToSend = false;
            showPopup(getString(R.string.Open_the_equipment_failure));
            return false;
        }

        mVideoView.setVisibility(View.VISIBLE);
        // The preview is stopped and the camera unlocked before the camera is handed to
        // MediaRecorder, which can only use an unlocked camera.
        camera.stopPreview();

        mediaRecorder = new MediaRecorder();

        camera.unlock();

        mediaRecorder.setCamera(camera);
        // Setter order follows MediaRecorder's states: sources first, then output format, then
        // encoders, size, rate and output file, with prepare last; calling them out of order
        // throws IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // Front-camera output is tagged 270 degrees and back-camera output 90 degrees, matching
        // the portrait preview.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mediaRecorder.setOrientationHint(270);
        } else {
            mediaRecorder.setOrientationHint(90);
        }
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setVideoSize(videoWidth, videoHeight);
        // 384 * 1024 = 393216 bits per second.
        mediaRecorder.setVideoEncodingBitRate(384 * 1024);
        if (frameRate != -1) {
            mediaRecorder.setVideoFrameRate(frameRate);
        }
        // The file is named after the current time in milliseconds plus .mp4, in PathUtil's video
        // directory, so recordings started at different moments get different files.
        videoPath = PathUtil.getInstance().getVideoPath() + File.separator + System.currentTimeMillis() + ".mp4";
        mediaRecorder.setOutputFile(videoPath);
        // 30 * 1000 = 30000 ms; reaching it fires MEDIA_RECORDER_INFO_MAX_DURATION_REACHED in
        // onInfo, which stops recording and shows the prompt.
        mediaRecorder.setMaxDuration(30 * 1000);
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        try {
            // On IOException this returns false and startRecording does not start the recorder.
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Registers the file with the media scanner and returns its content URI. connect leads to
     * onMediaScannerConnected, which scans videoPath. onScanCompleted then disconnects, closes the
     * dialog, puts the URI in the result intent under "uri" and finishes.
     */
    public void sendVideo() {
        if (TextUtils.isEmpty(videoPath)) {
            EMLog.e("Recorder", "recorder fail, please try again");
            return;
        }
        // The connection is created only once; calling this again while it exists does nothing.
        if (mediaScanner == null) {
            mediaScanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    mediaScanner.disconnect();
                    progressDialog.dismiss();
                    setResult(RESULT_OK, getIntent().putExtra("uri", uri));
                    finish();
                }

                @Override
                public void onMediaScannerConnected() {
                    mediaScanner.scanFile(videoPath, "video/*");
                }
            });
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("准备发送视频...");
                // The dialog cannot be cancelled, so the screen waits for the scan callback that
                // closes it.
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
            mediaScanner.connect();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Runs once the preview surface exists; if the camera cannot open, a one-button failure
        // popup appears instead.
        if (camera == null && !openCamera()) {
            readyToSend = false;
            showPopup(getString(R.string.Open_the_equipment_failure));
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // Size and rate are chosen after the preview starts, and prepareRecorder relies on the
            // values set here.
            chooseFrameRateAndSize();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void chooseFrameRateAndSize() {
        if (camera == null) {
            finish();
            return;
        }
        Camera.Parameters mParameters = camera.getParameters();
        List<Integer> frameRates = mParameters.getSupportedPreviewFrameRates();
        if (frameRates != null && frameRates.size() > 0) {
            // Rates are sorted ascending, so when 15 is missing the lowest rate is taken; for
            // example [30, 24, 20] gives 20, and [30, 15] gives 15.
            Collections.sort(frameRates);
            boolean support15 = false;
            for (int rate : frameRates) {
                if (rate == 15) {
                    support15 = true;
                    break;
                }
            }
            if (support15) {
                //FrameRate is Fixed
                frameRate = 15;
            } else {
                //set frame rate default
                frameRate = frameRates.get(0);
            }
        }

        // Sizes come from the camera's supported preview sizes; 640x480 wins if it is listed,
        // otherwise the middle entry of the sorted list is used.
        List<Camera.Size> videoSizes = app.chat.DeviceUtils.getSupportedPreviewSizes2(camera);
        if (videoSizes != null && videoSizes.size() > 0) {
            Collections.sort(videoSizes, new app.chat.DeviceUtils.CameraSizeComparator());
            boolean supportSize = false;
            for (Camera.Size size : videoSizes) {
                if (size != null) {
                    if (size.width == DEFAULT_WIDTH && size.height == DEFAULT_HEIGHT) {
                        supportSize = true;
                        videoWidth = DEFAULT_WIDTH;
                        videoHeight = DEFAULT_HEIGHT;
                        break;
                    }
                }
            }
            if (!supportSize) {
                // set preview size to default
                int preIndex = videoSizes.size() / 2;
                if (preIndex >= videoSizes.size()) {
                    preIndex = videoSizes.size() - 1;
                }
                Camera.Size mSize = videoSizes.get(preIndex);
                videoWidth = mSize.width;
                videoHeight = mSize.height;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The holder is refreshed on each surface change, so later preview and recorder calls use
        // the current holder.
        this.surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        EMLog.v("video", "surfaceDestroyed");
    }

    @SuppressLint("NewApi")
    private boolean openCamera() {
        boolean isOpen = false;
        try {
            // Opens the side that cameraId names: the back camera for the back id, the front
            // camera for any other value.
            if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            } else {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            }

            // Camera.open throws a RuntimeException when the camera is unavailable; it is caught
            // below and false is returned, so callers show the failure popup.
            camera.lock();

            surfaceHolder = mVideoView.getHolder();
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            camera.setDisplayOrientation(90);
            isOpen = true;
        } catch (RuntimeException e) {
            EMLog.e("video", "init Camera fail" + e.getMessage());
        }
        return isOpen;
    }


    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // At the 30-second limit the button is flipped back to unselected to match the stopped
        // state, then the send prompt appears as after a manual stop.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            imgStart.setSelected(!imgStart.isSelected());
            stopRecording(true);
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        EMLog.e("video", "recording onError:");
        // Tears down without the send prompt, then a toast reports the error.
        stopRecording(false);
        ToastUtils2.showShortToast(getApplicationContext(), "录制发生错误，停止录制");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause nulls the lock, so it is rebuilt here when the screen returns; on first start
        // onCreate has already acquired it and this is skipped.
        if (wakeLock == null) {
            wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "RecordVideoActivity");
            wakeLock.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        // Leaving the screen frees the camera and recorder and ends the activity, so recording
        // never continues in the background.
        releaseRecorder();
        releaseCamera();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseCamera does nothing if onPause already cleared the camera.
        releaseCamera();
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * A centered prompt built on a PopupWindow around an inflated layout, with a message, yes and
     * no buttons and a divider; the activity sets its text and routes both buttons to onClick.
     */
    public class CommonHintPopupWindow {

        @BindView(R.id.txt_popup_common_prompt_content)
        TextView txtContent;
        @BindView(R.id.txt_popup_common_prompt_no)
        TextView txtNo;
        @BindView(R.id.txt_popup_common_prompt_yes)
        TextView txtYes;
        @BindView(R.id.line_vertical)
        View line;

        private View contentView;

        private PopupWindow popupWindow;

        public CommonHintPopupWindow(Context context) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_common_prompt_layout, null);
            ButterKnife.bind(this, contentView);
            setupPopup(context);
        }

        private void setupPopup(Context context) {
            int width = DensityUtils.dpToPx(context, 245.0F);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // 245 dp wide, with height wrapping the content; the false flag makes it
            // non-focusable, so key events such as back still reach the activity.
            popupWindow = new PopupWindow(contentView, width, height, false);
            popupWindow.setOutsideTouchable(false);
            txtYes.setSelected(true);
        }

        public void setYesClickListener(View.OnClickListener listener) {
            txtYes.setOnClickListener(listener);
        }

        public void setNoClickListener(View.OnClickListener listener) {
            txtNo.setOnClickListener(listener);
        }

        public void showAtCenter(View parentView) {
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        }

        public void dismiss() {
            // Does nothing when the popup is not showing, so either button handler can call it
            // without checks.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        public void hideButtons() {
            // Hides the no button and the divider, leaving yes as the only action.
            setNoVisibility(View.GONE);
            setLineVisibility(View.GONE);
        }

        public void showButtons() {
            setNoVisibility(View.VISIBLE);
            setLineVisibility(View.VISIBLE);
        }

        public void setNoVisibility(int visibility) {
            txtNo.setVisibility(visibility);
        }

        public void setLineVisibility(int visibility) {
            line.setVisibility(visibility);
        }

        public void setContentGravity(int gravity) {
            txtContent.setGravity(gravity);
        }

        public void setContentText(String content) {
            txtContent.setText(content);
        }

        public void setNoText(String cancel) {
            txtNo.setText(cancel);
        }

        public void setYesText(String confirm) {
            txtYes.setText(confirm);
        }

        public boolean isPopupShowing() {
            return popupWindow.isShowing();
        }

    }
}
