/*
 * Builds and shows a bottom popup whose single button toggles audio recording. The first tap
 * starts an AAC recording into a new .m4a file with a random name under FileCommon.DATA and starts
 * a timer. The second tap stops the recording and posts the file path on EventBus as
 * "recordResult". Closing the popup during a recording releases the recorder without posting
 * anything.
 */
package com.vallanex.softdiary.common.videoeditor.te.soundrecorder.dialog;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.LogcatHelper;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.common.videoeditor.common.FileCommon;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.UUID;

/**
 * 录音弹窗：点按开始录音，再点结束，录音文件存到 FileCommon.DATA 并通过 EventBus 发出 "recordResult"
 */
public class RecordPop {

    public static PopupWindow getRecordPop(Context context, View anchor) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_record, null);
        final Button btnRecord = view.findViewById(R.id.btnRecord);
        final Chronometer chronometer = view.findViewById(R.id.chronometer);
        final TextView statusText = view.findViewById(R.id.recording_status_text);
        // The last argument, true, makes the popup focusable; it is shown at the bottom of the
        // anchor's window.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Single-element arrays hold the recorder and the path so the anonymous listeners can
        // change them; a null recorder means idle.
        final MediaRecorder[] recorder = new MediaRecorder[1];
        final String[] path = new String[1];
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder[0] == null) {
                    new File(FileCommon.DATA).mkdirs();
                    path[0] = FileCommon.DATA + UUID.randomUUID().toString() + ".m4a";
                    try {
                        // MediaRecorder needs this exact order: source, output format, encoder,
                        // output file, then prepare and start.
                        MediaRecorder mediaRecorder = new MediaRecorder();
                        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        mediaRecorder.setOutputFile(path[0]);
                        mediaRecorder.prepare();
                        mediaRecorder.start();
                        // Set only after start succeeds, so a failure leaves the button idle for
                        // the next tap.
                        recorder[0] = mediaRecorder;
                    } catch (Exception e) {
                        LogcatHelper.getInstance().log(e);
                        ToastUtil.showToast(v.getContext(), "无法录音");
                        return;
                    }
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    chronometer.start();
                    statusText.setText("正在录音，点击结束");
                    btnRecord.setText("结束");
                } else {
                    try {
                        // stop can throw, for example when it is called too soon after start; the
                        // error is logged and the recorder is still released.
                        recorder[0].stop();
                    } catch (Exception e) {
                        LogcatHelper.getInstance().log(e);
                    }
                    recorder[0].release();
                    recorder[0] = null;
                    chronometer.stop();
                    // The path is posted whether or not stop succeeded.
                    EventBus.getDefault().post(new MessageEvent("recordResult", path[0]));
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Releases the recorder without posting, so a recording cut short by dismissing
                // the popup is never reported.
                if (recorder[0] != null) {
                    recorder[0].release();
                    recorder[0] = null;
                }
            }
        });
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }
}
