/*
 * Shows a non-cancelable, indeterminate ProgressDialog and closes it after a timeout. start opens
 * the dialog and starts a thread that sleeps for the given seconds. If the dialog is still showing
 * when the sleep ends, the thread dismisses it and sends message 1, and the handler then shows a
 * toast about the long wait. stop dismisses only the dialog from the latest start.
 */
package net.sydavik.zd.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class Loading {
    private Context context;
    private ProgressDialog tostopDialog;



    public Loading(Context context) {
        this.context = context;
    }

    public void start(String title, String content, int timeout) {
        ProgressDialog progressDialog = ProgressDialog.show(context, title, content, true, false);
        tostopDialog = progressDialog;
        startCount(timeout, progressDialog);
    }

    public void stop() {
        if (tostopDialog != null) tostopDialog.dismiss();
    }


    /**
     * Built by the no-argument constructor when a Loading is created, so it binds to the looper of
     * the constructing thread, which must have one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Toast.makeText(context, "等待时间过长，请检查您的网络情况", Toast.LENGTH_LONG).show();
            }
        }
    };

    public void startCount(final int sec, final ProgressDialog dialog) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The product uses int arithmetic, so a timeout above 2147483 seconds
                    // overflows.
                    Thread.sleep(sec * 1000);
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
}
