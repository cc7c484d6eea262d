/*
 * Shows a loading text dialog. With no text given, onCreate shows two dots and starts a one-second
 * Timer whose task alternates three-dot and two-dot messages. MyHandler receives these and sets
 * the static label. onStart restarts the timer after a re-show and onStop cancels it, while
 * changeText(String) replaces the label directly.
 */
package com.vallanex.softdiary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.vallanex.softdiary.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 加载中对话框
 */

public class LoadDialog extends Dialog {

    private String text="";
    /**
     * Static, so MyHandler and every instance write to the label of the most recently created
     * LoadDialog.
     */
    private static TextView tv;
    private Handler handler = new MyHandler();
    public boolean flag =false;
    private Timer timer;

    public LoadDialog(Context context) {
        super(context,R.style.Dialog);
    }

    public static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                tv.setText(msg.obj.toString());
            }
        }
    }

    /**
     * Needs an onCreate to have run first so that tv is set. While the dot timer runs, its next
     * tick replaces this text within a second.
     */
    public void changeText(String text){
        tv.setText(text);
    }
    public void changeText(){
        (timer = new Timer()).schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. Posting through handler moves the view update to the
                // thread that constructed the dialog.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_dialog);
        tv=findViewById(R.id.tv);
        if (text.equals("")) {
            tv.setText("正在加载中..");
            changeText();
        }else{
            tv.setText(text);
        }
    }

    public LoadDialog(Context context, String msg) {
        super(context, R.style.Dialog);
        this.text=msg;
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
