/*
 * Shows a loading dialog with a circular progress view and a status label. onCreate fills the
 * static view fields and applies the stored progress. It then either shows the given text as fixed
 * or starts a one-second Timer whose task sends alternating dot messages through MyHandler to the
 * label. onStart restarts that timer when the dialog is shown again, and onStop cancels it.
 */
package com.vallanex.softdiary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.view.customview.UpdateCircleProgressView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 带圆形进度条的加载对话框
 */

public class CirclePressDialog extends Dialog {

    private String text = "";
    /**
     * Static, so all instances share one value. onCreate reads it only once, so a later
     * setCircleProgress does not move a view that already exists.
     */
    private static int progress;
    /**
     * Static views are overwritten by each onCreate, so MyHandler and getCircleProgressView act on
     * the most recently created dialog.
     */
    private static TextView tv;
    private static UpdateCircleProgressView circleProgressView;
    private Handler handler = new MyHandler();
    public boolean flag =false;
    private Timer timer;

    public static void setCircleProgress(int p) {
        progress = p;
    }

    public CirclePressDialog(Context context) {
        super(context,R.style.Dialog);
    }

    /**
     * Starts a Timer that first fires after one second and then every second. The first tick finds
     * flag false, sends three dots and sets flag; the next sends two dots, and so on. This
     * alternates with the two dots set in onCreate.
     */
    public void changeText(){
        (timer = new Timer()).schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer thread, so it hands the text to handler rather than
                // touching the view. handler was created on the thread that built the dialog, and
                // the update runs there.
                Message message=new Message();
                message.what=1;
                if(flag){
                    message.obj="正在加载中..";
                    flag=!flag;
                }else{
                    message.obj="正在加载中...";
                    flag=!flag;
                }
                handler.sendMessage(message);
            }
        },1000,1000);
    }
    public static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                tv.setText(msg.obj.toString());
            }
        }
    }

    public UpdateCircleProgressView getCircleProgressView(){
        return circleProgressView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_circledialog_progress);
        tv=findViewById(R.id.circle_tv);
        circleProgressView = findViewById(R.id.circleProgress);
        circleProgressView.setMaxProgress(100);
        circleProgressView.setProgress(progress);
        // Empty text selects the animated default; any other text is shown fixed and no timer
        // starts.
        if (text.equals("")) {
            tv.setText("正在加载中..");
            changeText();
        }else{
            tv.setText(text);
        }
        LinearLayout root = findViewById(R.id.rl);
        // 45 of the 0 to 255 alpha range leaves the root background mostly transparent.
        root.getBackground().setAlpha(45);
    }

    public CirclePressDialog(Context context,String text) {
        super(context, R.style.Dialog);
        this.text=text;
    }

    /** The dots stop with the dialog and run again when it is shown again. */
    @Override
    public void onStart() {
        super.onStart();
        if (timer == null && text.equals("")) {
            changeText();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
