/*
 * Records a spoken question from the microphone while the user holds the logo image, saves it as a
 * WAV file, lets the user replay it by tapping, and leaves the send step to a listener. A
 * touch-down starts an AudioRecord, a writer thread that encodes each chunk and appends it to a
 * temporary raw file, and a countdown thread that reports the remaining seconds to the main-thread
 * handler. Lifting the finger, or the countdown reaching zero, stops recording, joins the writer
 * and wraps the raw bytes in a WAV header under a timestamped name. Flags shared across these
 * threads decide whether touches record, whether taps play and whether sending is allowed.
 */
package cn.selmemex.netclassroom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.activity.VideoActivity;
import cn.selmemex.netclassroom.constant.Constants;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.utils.ProgressTask;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.log.Logger;
import cn.selmemex.netclassroom.utils.record.BufferUtils;
import cn.selmemex.netclassroom.utils.record.SIPCodecPCMU;
import cn.selmemex.netclassroom.utils.record.WaveHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VoiceDialog extends Dialog {
    private static final String TAG = VoiceDialog.class.getSimpleName();

    private Context context;
    private String audioFileName;
    private String videoId;
    private SimpleDateFormat sdfyyyyMMddHHmmssSSS = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");
    /**
     * Set from outside through setSendingSpeak and cleared when the upload task finishes. While it
     * is true, starting, stopping and sending are refused with a toast.
     */
    private boolean isSendingSpeak = false;
    /**
     * Becomes true only after a WAV file was written. From then on the touch listener ignores
     * touches, so taps on the logo play the file instead; show() resets it.
     */
    private boolean isSpeekComplete = false;

    @BindView(R.id.voice_logo_iv)
    ImageView voiceLogoIv;

    @BindView(R.id.voice_title_tv)
    TextView voiceTitleTv;

    @BindView(R.id.cancel)
    Button cancel;

    @BindView(R.id.ok)
    Button ok;

    /**
     * Volatile because the writer thread polls it as its loop condition while the UI thread clears
     * it to end recording.
     */
    protected volatile boolean isVoiceRecording = false;

    private Thread writeThread;

    private AsyncTask<?, ?, ?> uploadVoiceTask;

    private OnVoiceDialogDismissListener onVoiceDialogDismissListener;

    private static final String AUDIO_RECORDER_TEMP_FILE = "record_temp.raw";
    private static final String AUDIO_RECORDER_FOLDER = "AudioRecorder";
    private AudioRecord audioRecord = null;
    /**
     * Filled by createAudioRecord from AudioRecord.getMinBufferSize. It sizes each read, both
     * encode buffers and the copy buffer.
     */
    private int recBufSize = 0;
    private static final int bitsPerSample = 16;
    private static int EncodingBitRate = AudioFormat.ENCODING_PCM_16BIT;
    private static int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private int numChannels = 1;
    private static int sampleRate = 8000;

    private double decibels;
    private static final int MSG_VOICE_RECORD = 0;
    /**
     * True whenever no countdown should run. The countdown thread exits when it sees it set, and
     * the handler then drops late label updates.
     */
    private boolean isSpeekEnd = true;

    public VoiceDialog(Context context, int theme, OnVoiceDialogDismissListener onVoiceDialogDismissListener, String videoId) {
        super(context, theme);
        this.context = context;
        this.onVoiceDialogDismissListener = onVoiceDialogDismissListener;
        this.videoId = videoId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = View.inflate(getContext(), R.layout.dialog_voice, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(inflate);

        // On API levels above 9 this replaces the thread policy with permitAll, so StrictMode
        // reports no disk or network work on this thread.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ButterKnife.bind(this);
        voiceLogoIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                Logger.d(TAG, "onTouch", "action=" + action);
                // Touches drive recording only until a file exists. Returning false afterwards
                // lets the @OnClick binding on the same view receive the tap and play the file.
                if (!isSpeekComplete) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        speekStart();
                        return true;
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        speekStop();
                        return true;
                    }
                }
                return false;
            }
        });

        setCancelable(false);
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the dialog, which lets countdown messages update views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_VOICE_RECORD:
                    if (msg.arg1 != 0) {
                        // A tick may already be in flight after the user lets go, because the
                        // countdown sleeps before sending, so the label only changes while a
                        // recording is still running.
                        if (!isSpeekEnd) {
                            voiceTitleTv.setText("按住说话(" + msg.arg1 + "s)");
                        }
                    } else {
                        // An arg1 of zero is the last countdown tick, about 61 seconds after the
                        // start, and it ends the recording as if the finger were lifted.
                        speekStop();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @OnClick({R.id.voice_logo_iv, R.id.cancel, R.id.ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Playback is stopped and released before the dismiss callback runs.
                releaseMediaplayer();
                dismiss();
                if (onVoiceDialogDismissListener != null) {
                    onVoiceDialogDismissListener.onDismiss();
                }
                break;
            case R.id.ok:
                if (isSendingSpeak) {
                    ToastUtil.show(context, "正在发送语音，请稍后再试");
                    return;
                }
                if (!isSpeekComplete) {
                    ToastUtil.show(context, "请先录音再发送");
                    return;
                }
                // The dialog only validates here; the upload itself is left to the listener's
                // onSend.
                if (onVoiceDialogDismissListener != null) {
                    onVoiceDialogDismissListener.onSend();
                }
                break;
            case R.id.voice_logo_iv:
                if (isSpeekComplete && !isSendingSpeak) {
                    playAudio();
                }

                break;
        }
    }

    private void speekStart() {

        if (isSendingSpeak) {
            ToastUtil.show(context, "正在发送语音，请稍后再试");
            return;
        }

        // Any exception from creating or starting the AudioRecord is shown as a microphone
        // permission hint, and the threads are not started.
        try {
            startRecording();
        } catch (Exception e) {
            ToastUtil.show(context, "请确认语音权限是否禁用，如禁用请打开权限");
        }
    }

    private void speekStop() {
        // Set before the sending check, so the countdown stops even when the stop itself is
        // refused.
        isSpeekEnd = true;
        Logger.d(TAG, "cameraTalkStop", "");
        if (isSendingSpeak) {
            ToastUtil.show(context, "正在发送语音，请稍后再试");
            return;
        }
        try {
            stopRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createAudioRecord() {
        Logger.d(TAG, "createAudioRecord", "");
        // With the fixed 8000 Hz, mono, 16-bit settings, the platform's minimum buffer size
        // becomes the size of every read the writer thread makes.
        recBufSize = AudioRecord.getMinBufferSize(sampleRate, channelConfiguration, EncodingBitRate);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfiguration, EncodingBitRate, recBufSize);
    }

    // 开始录音
    private void startRecording() {
        Logger.d(TAG, "startRecording", "");
        createAudioRecord();
        audioRecord.startRecording();
        // 启动录音倒计时线程
        isSpeekEnd = false;
        // The countdown starts only after isSpeekEnd is cleared; otherwise its first check would
        // end it at once.
        new ThreadForSpeek().start();
        isVoiceRecording = true;
        // 开启音频文件写入线程
        writeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writeAudioDataToFile();
            }
        });
        writeThread.start();
    }

    // 结束录音
    private void stopRecording() {
        Logger.d(TAG, "stopRecording", "");
        // The view switches to play mode before the file is written, and the failure path switches
        // it back.
        setPlayView();
        if (null != audioRecord) {
            // The flag is cleared and the writer thread joined before stop and release, so the
            // writer finishes its last read and write first.
            isVoiceRecording = false;
            if (writeThread != null) {
                try {
                    writeThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                writeThread = null;
            }
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }

        File pathFile = new File(Constants.BASE_VOICE_DIR);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }

        // The name is the current time to the millisecond, in the yyyy-MM-dd-HH-mm-ss-SSS pattern,
        // inside Constants.BASE_VOICE_DIR, which is created first if absent.
        audioFileName = Constants.BASE_VOICE_DIR + "/" + sdfyyyyMMddHHmmssSSS.format(new Date()) + ".wav";
        Logger.d(TAG, "stopRecording", "fileName=" + audioFileName);
        File waveFile = new File(getTempFilename());
        long fileLen = waveFile.length();
        // A failed copy leaves no usable file, so the dialog goes back to recording.
        if (!copyWaveFile(getTempFilename(), audioFileName)) {
            deleteTempFile();
            setSpeekView();
            return;
        }

        deleteTempFile();
        // Only a successful copy marks the recording complete, which enables sending and playback.
        isSpeekComplete = true;
    }

    // 写WAV音频文件
    private boolean copyWaveFile(String inFilename, String outFilename) {
        // Writes a header built from the raw file's size, then streams the raw bytes unchanged
        // after it. Returns true only if the whole copy finished, and false on any open, read or
        // write error.
        FileInputStream in = null;
        FileOutputStream out = null;
        long totalAudioLen = 0;
        long totalDataLen = totalAudioLen + 36;
        long longSampleRate = sampleRate;
        int channels = numChannels;
        long byteRate = bitsPerSample * sampleRate * channels / 8;
        byte[] data = new byte[recBufSize];
        try {
            in = new FileInputStream(inFilename);
            out = new FileOutputStream(outFilename);
            totalAudioLen = in.getChannel().size();
            // The length given to the header is the audio byte count plus 36; for example, a
            // 16000-byte raw file gives 16036.
            totalDataLen = totalAudioLen + 36;
            Log.i("", "File size: " + totalDataLen);

            WaveHeader waveHeader = new WaveHeader((short) 7, (short) channels,
                    (int) longSampleRate, (short) 8, (int) totalDataLen);
            waveHeader.write(out);

            int len;
            while ((len = in.read(data)) != -1) {
                out.write(data, 0, len);
            }
            in.close();
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // 删除临时文件
    private void deleteTempFile() {
        Logger.d(TAG, "deleteTempFile", "");
        File file = new File(getTempFilename());
        file.delete();
    }

    // 将录音数据写入文件
    private void writeAudioDataToFile() {
        Logger.d(TAG, "writeAudioDataToFile", "");
        // Each pass reads up to recBufSize bytes of 16-bit PCM, so basebuffer holds one byte per
        // sample, half the read size.
        byte data[] = new byte[recBufSize];
        byte basebuffer[] = new byte[data.length / 2];
        String filename = getTempFilename();
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(filename);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        int read = 0;

        if (null != os) {
            // Runs until stopRecording clears isVoiceRecording. The current read and write
            // complete before the loop checks the flag again.
            while (isVoiceRecording) {
                read = audioRecord.read(data, 0, recBufSize);

                // This also pauses the thread for up to 30 ms per read; see getVoiceValue.
                getVoiceValue(read, data);

                if (read > 0) {
                    try {

                        // The full buffer is converted each pass, but only the encoded bytes that
                        // match this read are written below.
                        short[] wholebuffer = BufferUtils.byteToShortArray(data, 0, recBufSize, true);

                        SIPCodecPCMU mSIPCodecPCMU = new SIPCodecPCMU();
                        Log.i(TAG, "pcm to ulaw:" + recBufSize + ":" + wholebuffer.length + ":" + basebuffer.length);
                        mSIPCodecPCMU.pcmToCodec(wholebuffer, basebuffer);
                        // For example, a read of 640 bytes is 320 samples and writes 320 encoded
                        // bytes.
                        os.write(basebuffer, 0, read / 2);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // Closed after the loop ends, so the raw file is complete by the time
                // writeThread.join returns in stopRecording.
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 取得录音文件路径
    private String getTempFilename() {
        // Builds the path of the temporary raw file in an AudioRecorder folder under the external
        // storage root, creating the folder if needed. Each call returns the same path, which the
        // writer, the copy and deleteTempFile all rely on.
        String filepath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(filepath, AUDIO_RECORDER_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }

        File tempFile = new File(filepath, AUDIO_RECORDER_TEMP_FILE);

        if (tempFile.exists())
            tempFile.delete();

        return (file.getAbsolutePath() + "/" + AUDIO_RECORDER_TEMP_FILE);
    }

    /**
     * Stores in decibels the sum of squared byte values over the whole buffer, divided by the read
     * length. It then waits up to 30 ms on the context's monitor, which spaces out the writer
     * thread's reads.
     */
    private void getVoiceValue(int lenth, byte[] buffer) {
        long v = 0;
        for (int i = 0; i < buffer.length; i++) {
            v += (buffer[i] * buffer[i]);
        }
        decibels = (double) v / (double) lenth;
        synchronized (context) {
            try {
                context.wait(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void playAudio() {
        // audioFileName must come from a finished recording or from setAudioFileName. If
        // MediaPlayer.create returns null, nothing plays.
        Uri uri = Uri.parse(audioFileName);
        releaseMediaplayer();
        mediaPlayer = MediaPlayer.create(context, uri);
        if (mediaPlayer == null) {
            return;
        }

        try {
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    private MediaPlayer mediaPlayer;

    /**
     * 释放当前音乐
     */
    public void releaseMediaplayer() {
        // Does nothing when no player exists, so cancel, a successful upload and each new playback
        // can all call it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();//停止播放
            mediaPlayer.release();//释放音乐资源
            mediaPlayer = null; //置位空
        }
    }

    private void setPlayView() {
        voiceTitleTv.setText("点击播放");
        voiceLogoIv.setImageResource(R.mipmap.voice_play);
    }

    private void setSpeekView() {
        voiceTitleTv.setText("按住说话");
        voiceLogoIv.setImageResource(R.mipmap.voice_speek);
    }

    @Override
    public void show() {
        super.show();
        // Each showing starts fresh in speak mode, so a reused dialog keeps none of the previous
        // recording's state.
        isSendingSpeak = false;
        isSpeekComplete = false;
        isVoiceRecording = false;
        setSpeekView();
    }

    /**
     * onSend is called by the OK button after its checks pass; onDismiss is called after cancel or
     * a successful upload.
     */
    public interface OnVoiceDialogDismissListener {
        void onSend();

        void onDismiss();
    }

    /**
     * Uploads audioFileName for videoId through Logic in the background via ProgressTask, then
     * handles the outcome on completion.
     */
    private class UploadVoiceTask extends ProgressTask<Result> {
        protected UploadVoiceTask(Context context) {
            super(context, false);
        }

        @Override
        protected Result getData() throws Exception {
            File file = new File(audioFileName);
            return Logic.get().submitAudioAsk(videoId, file, -1);
        }

        @Override
        protected void onLoadFinished(Result result) {
            // Cleared first, so the dialog accepts input again whatever the result.
            isSendingSpeak = false;
            if (Result.checkResult(context, result, true)) {
                // On success the ask time is stored on VideoActivity, the player is released, and
                // the dialog closes with onDismiss.
                VideoActivity.askTime = System.currentTimeMillis();
                ToastUtil.show(context, "语音上传成功");
                releaseMediaplayer();
                dismiss();
                if (onVoiceDialogDismissListener != null) {
                    onVoiceDialogDismissListener.onDismiss();
                }

            } else if (result != null && result.getCode() != null && !"600".equals(result.getCode()) && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
                // A failure toast is shown only for a non-null code other than the three listed.
                ToastUtil.show(context, result.getMsg());
            }

        }
    }

    /**
     * Counts down the recording time. Each pass sleeps one second, then posts the remaining count
     * from 60 down to 0, and the loop stops early when isSpeekEnd is set.
     */
    private class ThreadForSpeek extends Thread {
        public ThreadForSpeek() {
            super(new Runnable() {
                @Override
                public void run() {
                    for (int i = 60; i > -1; i--) {
                        Logger.d(TAG, "ThreadForSpeek", "isSpeekEnd=" + isSpeekEnd + ",i=" + i);
                        // Checked before the sleep, so one more tick can still be posted after a
                        // stop.
                        if (isSpeekEnd) {
                            break;
                        }
                        Message msg = Message.obtain();
                        msg.what = MSG_VOICE_RECORD;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        msg.arg1 = i;
                        handler.sendMessage(msg);
                    }
                    // Marks the countdown as ended when it runs out, too, matching the stop that
                    // the zero tick triggers.
                    isSpeekEnd = true;
                }
            });
        }
    }

    public boolean isSendingSpeak() {
        return isSendingSpeak;
    }

    /**
     * Callers set this around their own upload, so the dialog blocks new recordings and repeated
     * sends meanwhile.
     */
    public void setSendingSpeak(boolean sendingSpeak) {
        isSendingSpeak = sendingSpeak;
    }

    public String getAudioFileName() {
        return audioFileName;
    }

    public void setAudioFileName(String audioFileName) {
        this.audioFileName = audioFileName;
    }
}
