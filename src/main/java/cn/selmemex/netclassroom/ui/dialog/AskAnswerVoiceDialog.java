/*
 * Records a short spoken answer while the user holds the microphone image, saves it as a WAV file
 * and uploads it for the given ask and answer ids. Pressing the image creates an AudioRecord and
 * starts two threads: a writer thread that encodes each read buffer into a temp file, and a
 * countdown thread that posts the seconds left to the handler. Releasing the finger, or the
 * countdown reaching zero, joins the writer, wraps the temp data in a WAV header and switches the
 * image to playback. The ok button then runs UploadVoiceTask, which reports back through
 * OnVoiceDialogDismissListener. The flags isSpeekComplete and isSendingSpeak decide which of these
 * steps may run, and show() resets them.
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
import cn.selmemex.netclassroom.constant.Constants;
import cn.selmemex.netclassroom.entity.AskAnswerTRet;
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

public class AskAnswerVoiceDialog extends Dialog {

    private static final String TAG = AskAnswerVoiceDialog.class.getSimpleName();
    private Context context;
    private static final String AUDIO_RECORDER_FOLDER = "AudioRecorder";
    private SimpleDateFormat sdfyyyyMMddHHmmssSSS = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");//时间格式
    /**
     * Set when an upload starts and cleared in onLoadFinished; while it is set, recording,
     * playback and a second send are all refused.
     */
    private boolean isSendingSpeak = false;
    /**
     * Set once a WAV file has been written; it turns the microphone image from press-to-record
     * into tap-to-play and unlocks sending.
     */
    private boolean isSpeekComplete = false;
    private static final String AUDIO_RECORDER_TEMP_FILE = "record_temp.raw";
    /**
     * Loop condition of the writer thread; stopRecording clears it before joining that thread.
     */
    protected boolean isVoiceRecording = false;
    private AudioRecord audioRecord = null;
    private Thread writerThread;
    private double decibels;
    private final static int MSG_VOICE_RECORD = 0;
    /**
     * Byte size from getMinBufferSize, shared by the writer's read buffer and the copy buffer in
     * copyWaveFile.
     */
    private int recBufSize = 0;
    private int numChannels = 1;
    /**
     * The microphone gives 8000 mono 16-bit samples per second, and the file stores one encoded
     * byte per sample, so one second of speech takes 8000 bytes.
     */
    private static int sampleRate = 8000; // 44100 for music
    private static int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private static int EncodingBitRate = AudioFormat.ENCODING_PCM_16BIT;
    private final static int bitsPerSample = 16;
    private MediaPlayer mediaPlayer;
    /**
     * Starts true so no countdown runs before the first press; while it is false the countdown
     * thread keeps ticking.
     */
    private boolean isSpeekEnd = true;
    /**
     * Path of the last WAV file written, used both for playback and for the upload.
     */
    private String audioFileName;
    private AsyncTask<?, ?, ?> uploadVoiceTask;
    /**
     * Handed back unchanged through onSuccess.
     */
    private int position;
    private String askid;
    private String answerid;
    OnVoiceDialogDismissListener onVoiceDialogDismissListener;

    @BindView(R.id.voice_title_tv)
    TextView voiceTitleTv;
    @BindView(R.id.voice_logo_iv)
    ImageView voiceLogoIv;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.ok)
    Button ok;

    public AskAnswerVoiceDialog(Context context, int theme, OnVoiceDialogDismissListener onVoiceDialogDismissListener,
            String askid, String answerid, int position) {
        super(context, theme);
        this.context = context;
        this.onVoiceDialogDismissListener = onVoiceDialogDismissListener;
        this.askid = askid;
        this.answerid = answerid;
        this.position = position;
    }

    public interface OnVoiceDialogDismissListener {
        void onDismiss();

        void onSuccess(int position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_voice, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        // Sets a thread policy that permits every operation on this thread, which covers the
        // joining and file copying that stopRecording does on the main thread.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ButterKnife.bind(this);
        // Until a recording is complete the image acts as a push-to-talk button: a press starts
        // recording, a release or cancel stops it, and the events are consumed. After that the
        // listener returns false, so the normal click reaches onClick and plays the file.
        voiceLogoIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (!isSpeekComplete) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        speekStart();
                        return true;
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        speekStop();
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
        // Back and outside taps cannot close the dialog, so it closes only through the cancel
        // button or a successful upload.
        setCancelable(false);
    }

    @OnClick({R.id.cancel, R.id.ok, R.id.voice_logo_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            // Drops any player and notifies the listener after dismissing; the recorded WAV file
            // is left on disk.
            case R.id.cancel: {
                releaseMediaplayer();
                dismiss();
                if (onVoiceDialogDismissListener != null) {
                    onVoiceDialogDismissListener.onDismiss();
                }
                break;
            }
            case R.id.ok: {
                // A send is refused while an upload runs, before any recording exists, or while
                // the previous task has not finished. The flag is set before execute so that a
                // quick second tap hits the first check.
                if (isSendingSpeak) {
                    ToastUtil.show(context, "正在发送语音，请稍后再试");
                    return;
                }
                if (!isSpeekComplete) {
                    ToastUtil.show(context, "请先录音再发送");
                    return;
                }
                if (uploadVoiceTask != null && uploadVoiceTask.getStatus() != AsyncTask.Status.FINISHED) {
                    return;
                }
                isSendingSpeak = true;
                uploadVoiceTask = new UploadVoiceTask(context).execute();
                break;
            }
            // Reached only once the touch listener stops consuming events, that is, after a
            // recording is complete.
            case R.id.voice_logo_iv: {
                if (isSpeekComplete && !isSendingSpeak) {
                    playAudio();
                }
                break;
            }
        }
    }

    private void speekStart() {
        if (isSendingSpeak) {
            ToastUtil.show(context, "正在发送语音，请稍后再试");
            return;
        }
        // Any exception while creating or starting the AudioRecord is shown as a hint to check the
        // microphone permission.
        try {
            startRecording();
            return;
        } catch (Exception e) {
            ToastUtil.show(context, "请确认语音权限是否禁用，如禁用请打开权限");
            return;
        }
    }

    private void speekStop() {
        // The countdown is told to end first, so it stops even when the method then returns early
        // because an upload is running.
        isSpeekEnd = true;
        Logger.d(TAG, "cameraTalkStop", "");
        if (isSendingSpeak) {
            ToastUtil.show(context, "正在发送语音，请稍后再试");
            return;
        }
        try {
            stopRecording();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    public void createAudioRecord() {
        Logger.d(TAG, "createAudioRecord", "");
        // The minimum buffer size serves as both the recorder's internal buffer and the chunk size
        // of each read.
        recBufSize = AudioRecord.getMinBufferSize(sampleRate, channelConfiguration, EncodingBitRate);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                channelConfiguration, EncodingBitRate, recBufSize);
    }

    private void startRecording() {
        Logger.d(TAG, "startRecording", "");
        // Order matters here. isSpeekEnd is cleared before the countdown thread starts, and
        // isVoiceRecording is set before the writer starts, because each thread exits at once if
        // it sees its flag in the other state.
        createAudioRecord();
        audioRecord.startRecording();
        isSpeekEnd = false;
        new ThreadForSpeek().start();
        isVoiceRecording = true;
        writerThread = new Thread(new Runnable() {
            public void run() {
                writeAudioDataToFile();
            }
        });
        writerThread.start();
    }

    private void stopRecording() {
        Logger.d(TAG, "stopRecording", "");
        // Clearing the flag ends the writer loop, which is awaited. The recorder is then released
        // and nulled, so the next start builds a fresh one.
        if (audioRecord != null) {
            isVoiceRecording = false;
            if (writerThread != null) {
                try {
                    writerThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
        File audioFileDir = new File(Constants.BASE_VOICE_DIR);
        if (!audioFileDir.exists()) {
            audioFileDir.mkdirs();
        }
        // Each recording gets its own file in BASE_VOICE_DIR, named by a timestamp with
        // milliseconds.
        audioFileName = Constants.BASE_VOICE_DIR + "/" + sdfyyyyMMddHHmmssSSS.format(new Date()) + ".wav";
        Log.d("fileName", audioFileName);
        long totalAudioLen = new File(getTempFilename()).length();
        // The raw data is wrapped into the WAV file first and only then is the temp file deleted.
        // Reversing the order would lose the recording.
        // A failed copy leaves no usable file, so the dialog goes back to recording.
        if (!copyWaveFile(getTempFilename(), audioFileName)) {
            deleteTempFile();
            setSpeekView();
            return;
        }
        deleteTempFile();
        isSpeekComplete = true;
        setPlayView();
    }

    /**
     * 此处为加wav文件头的实现原理，其实也就是发送byte[]之前，在byte[]前凭空加上这段字节形成一个新的byte[]
     *
     * @param inFilename  原始raw文件
     * @param outFilename 生成的wav文件
     */
    private boolean copyWaveFile(String inFilename, String outFilename) {
        FileInputStream in = null;
        FileOutputStream out = null;
        long totalAudioLen;
        long totalDataLen;
        long longSampleRate = sampleRate;
        int channels = numChannels;
        long byteRate = bitsPerSample * sampleRate * channels / 8;

        byte[] data = new byte[recBufSize];
        try {
            in = new FileInputStream(inFilename);
            out = new FileOutputStream(outFilename);
            totalAudioLen = in.getChannel().size();
            // The RIFF size counts everything after its first 8 bytes, which is the 36 remaining
            // header bytes plus the data. So 16000 bytes of audio (two seconds at 8000 one-byte
            // samples) give 16036.
            totalDataLen = totalAudioLen + 36;
            Log.i("", "File size: " + totalDataLen);
            // Declares 8 bits per sample, matching the one byte per sample that
            // writeAudioDataToFile stores rather than the 16-bit microphone input.
            WaveHeader header = new WaveHeader(
                    (short) 7, // audioFormat
                    (short) channels, // numChannels
                    (int) longSampleRate, // sampleRate
                    (short) 8, // bitsPerSample
                    (int) totalDataLen
            );
            header.write(out);
            int len;
            // The encoded bytes follow the header unchanged, copied in chunks of recBufSize.
            while ((len = in.read(data)) != -1) {
                out.write(data, 0, len);
            }
            in.close();
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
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
    }

    private void deleteTempFile() {
        Logger.d(TAG, "deleteTempFile", "");
        File file = new File(getTempFilename());
        file.delete();
    }

    /**
     * Runs on writerThread until isVoiceRecording is cleared. Each read of 16-bit samples is
     * converted to shorts and passed to pcmToCodec (logged as pcm to ulaw), then written at half
     * the read length. For example, a 640-byte read holds 320 samples and writes 320 bytes.
     */
    private void writeAudioDataToFile() {
        Logger.d(TAG, "writeAudioDataToFile", "");
        byte data[] = new byte[recBufSize];
        byte encoded[] = new byte[recBufSize / 2];
        String fileName = getTempFilename();
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(fileName);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        int read = 0;
        // If the temp file cannot be opened, nothing is read and the thread ends at once.
        if (os != null) {
            while (isVoiceRecording) {
                read = audioRecord.read(data, 0, recBufSize);
                // getVoiceValue also waits about 30 ms, which paces the loop between reads.
                getVoiceValue(read, data);
                // A read that returns an error code or no data writes nothing.
                if (read > 0) {
                    try {
                        short[] shortData = BufferUtils.byteToShortArray(data, 0, data.length, true);
                        SIPCodecPCMU codecPCMU = new SIPCodecPCMU();
                        Log.i(TAG, "pcm to ulaw:" + data.length + ":" + shortData.length + ":" + encoded.length);
                        codecPCMU.pcmToCodec(shortData, encoded);
                        os.write(encoded, 0, read / 2);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the temp path inside AudioRecorder on external storage, creating that folder if
     * needed; every caller in a recording cycle gets the same path.
     */
    private String getTempFilename() {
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
     * Sums the squared bytes of the buffer and divides by the count read. For example, bytes {1,
     * -2, 3, 0} with r = 4 give (1 + 4 + 9 + 0) / 4 = 3.5. It then waits up to 30 ms on the
     * context's monitor.
     */
    private void getVoiceValue(int r, byte[] data) {
        long v = 0;
        // 将 buffer 内容取出，进行平方和运算
        for (int i = 0; i < data.length; i++) {
            v += data[i] * data[i];
        }
        // 平方和除以数据总长度，得到音量大小。
        double mean = v / (double) r;
        decibels = mean;
        synchronized (context) {
            try {
                context.wait(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void playAudio() {
        Uri myUri = Uri.parse(audioFileName);
        // The previous player is released first, so repeated taps restart playback instead of
        // overlapping it.
        releaseMediaplayer();
        mediaPlayer = MediaPlayer.create(context, myUri);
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

    /**
     * Nulls the field after release, so repeated calls from cancel and from a successful upload do
     * nothing.
     */
    private void releaseMediaplayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Counts i from 60 down to 0 and sleeps one second before posting each value, so the handler
     * sees 60 after about one second and 0 after about 61. The loop ends early once isSpeekEnd is
     * set, and it sets that flag itself on the way out.
     */
    private class ThreadForSpeek extends Thread {
        public ThreadForSpeek() {
            super(new Runnable() {
                @Override
                public void run() {
                    Message message = null;
                    for (int i = 60; i > -1; i--) {
                        Logger.d(TAG, "ThreadForSpeek", "isSpeekEnd=" + isSpeekEnd + ",i=" + i);
                        if (isSpeekEnd) {
                            break;
                        }
                        message = Message.obtain();
                        message.what = MSG_VOICE_RECORD;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        message.arg1 = i;
                        handler.sendMessage(message);
                    }
                    isSpeekEnd = true;
                }
            });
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

    /**
     * Resets the flags each time the dialog appears, so a reused instance starts again at
     * press-to-talk. The last file name is kept, but it cannot be sent until a new recording
     * completes.
     */
    @Override
    public void show() {
        super.show();
        isSendingSpeak = false;
        isSpeekComplete = false;
        isVoiceRecording = false;
        setSpeekView();
    }

    /**
     * Receives the countdown ticks. A non-zero value shows the seconds left in the title while
     * recording; zero stops a recording that is still running, which caps its length.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_VOICE_RECORD: {
                    int k = msg.arg1;
                    if (k != 0) {
                        if (!isSpeekEnd) {
                            voiceTitleTv.setText("按住说话" + "(" + k + "s" + ")");
                        }
                    }else if (isVoiceRecording) {
                        speekStop();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Uploads the WAV file for askid and answerid through Logic, passing -1 as the last argument
     * as it stands.
     */
    private class UploadVoiceTask extends ProgressTask<AskAnswerTRet> {

        protected UploadVoiceTask(Context context) {
            super(context, false);
        }

        @Override
        protected AskAnswerTRet getData() throws Exception {
            return Logic.get().askanswervoiceT(askid, answerid,
                    new File(audioFileName), -1);
        }

        @Override
        protected void onLoadFinished(AskAnswerTRet result) {
            isSendingSpeak = false;
            if (Result.checkResult(context, result, false)) {
                ToastUtil.show(context, "语音上传成功");
                releaseMediaplayer();
                dismiss();
                if (onVoiceDialogDismissListener != null) {
                    onVoiceDialogDismissListener.onDismiss();
                }
                if (onVoiceDialogDismissListener != null) {
                    onVoiceDialogDismissListener.onSuccess(position);
                }

                return;
            }
            if (result == null) {
                ToastUtil.show(context, "发送失败，请重试！");
                return;
            } else if (result != null) {
                if (result.getCode() != null && result.getCode() != null && !"600".equals(result.getCode())
                        && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
                    ToastUtil.show(context, result.getMsg());
                }
                return;
            }
            return;
        }

    }
}
