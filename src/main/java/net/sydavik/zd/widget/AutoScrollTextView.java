/*
 * Scrolls one line of text from right to left in a loop that redraws itself, and can swap in a new
 * notice every 15 seconds from a list. init measures the current text and sets the start position,
 * the wrap limit and the baseline. onDraw draws the text at an x derived from step and moves step
 * on while isStarting is true. startChangeText runs a background timer whose messages reach
 * handler, which picks the next notice, calls setText and then init, and records the notice for
 * onClick. Rotation only takes effect once isOnPause has been set to false.
 */
package net.sydavik.zd.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.activity.BrowserActivity;
import net.sydavik.zd.model.ModelHomeNotice;
import net.sydavik.zd.utils.StringUtil;

public class AutoScrollTextView extends TextView implements View.OnClickListener {

    public static final String TAG = AutoScrollTextView.class.getSimpleName();
   
    /**
     * Width in pixels of defaulttext, measured by the view's paint in init.
     */
    private float textLength = 0f;// 文本长度   
    private float viewWidth = 0f;
    /**
     * A scroll counter rather than a coordinate: the text is drawn at temp_view_plus_text_length -
     * step, so the text moves left as step grows.
     */
    private float step = 0f;// 文本的横坐标    
    private float y = 0f;// 文本的纵坐标    
    private float temp_view_plus_text_length = 0.0f;// 用于计算的临时变量    
    /**
     * Once step passes this value, the text's right edge is left of x 0, and onDraw wraps step
     * back to textLength.
     */
    private float temp_view_plus_two_text_length = 0.0f;// 用于计算的临时变量  
    public boolean isStarting = false;// 是否开始   
    private Paint paint = null;// 绘图样式   
    private String defaulttext = "欢迎您来到找到锁屏app，让您的手机锁屏成为移动的提款机吧！";// 绘制的文本   
    private WindowManager windowManager;    
    private List<ModelHomeNotice> noticeList;
    private ModelHomeNotice showingNot;
    /**
     * Index of the next notice that handler will show; it wraps to 0 after each rotation.
     */
    private int showing = 0;
    public  boolean ifChange = true;
    /**
     * Starts true, so handler ignores rotation messages until a caller sets it to false.
     */
    public  boolean isOnPause = true;
    private Context context;


    public AutoScrollTextView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public List<ModelHomeNotice> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<ModelHomeNotice> noticeList) {
        this.noticeList = noticeList;
    }


    private void initView() {
        showingNot = new ModelHomeNotice();
        setOnClickListener(this);
    }

    //设置text的显示属性，调用此函数方可开始滚动
    public void init(WindowManager windowManager) {    
       this.windowManager = windowManager;    
       paint = getPaint();    
       paint.setColor(Color.rgb(0xFF, 0xFF, 0xFF));
       // The text to scroll is whatever setText last applied, so init has to be called after
       // setText for new text to be measured and scrolled.
       defaulttext = getText().toString();    
       textLength = paint.measureText(defaulttext);
       viewWidth = getWidth();    
       // Before layout getWidth returns 0, so the display width is used instead.
       if (viewWidth == 0) {
           if (windowManager != null) {    
               Display display = windowManager.getDefaultDisplay();
               viewWidth = display.getWidth();    
           }    
       }    
       // Resetting step to textLength puts the text's left edge at x = viewWidth, just off the
       // right side. Example: viewWidth 400 and textLength 100 give a start x of 500 - 100 = 400
       // and a wrap limit of 600.
       step = textLength;
       temp_view_plus_text_length = viewWidth + textLength;    
       temp_view_plus_two_text_length = viewWidth + textLength * 2;    
       // Baseline for drawText: one text size below the top padding.
       y = getTextSize() + getPaddingTop();
    }    
       
    @Override    
    public Parcelable onSaveInstanceState() {    
        Parcelable superState = super.onSaveInstanceState();    
        SavedState ss = new SavedState(superState);    
        ss.step = step;    
        ss.isStarting = isStarting;   
        return ss;    
    }    
       
    @Override    
    public void onRestoreInstanceState(Parcelable state) {    
        if (!(state instanceof SavedState)) {    
            super.onRestoreInstanceState(state);    
            return;    
        }    
        SavedState ss = (SavedState) state;    
       
        super.onRestoreInstanceState(ss.getSuperState());    
        step = ss.step;    
        isStarting = ss.isStarting;    
    }    
       
    public static class SavedState extends BaseSavedState {    
           
        public static final Creator<SavedState> CREATOR    
            = new Creator<SavedState>() {    
                public SavedState createFromParcel(Parcel in) {    
                    return new SavedState(in);    
                }    

                public SavedState[] newArray(int size) {    
                    return new SavedState[size];    
                }    
            };    
           
        public float step = 0.0f;    
        public boolean isStarting = false;    
           
        private SavedState(Parcel in) {    
            super(in);    
            // 按 writeToParcel 的顺序读回
            boolean[] b = new boolean[1];    
            in.readBooleanArray(b);   
            isStarting = b[0];   
            step = in.readFloat();    
        }    

        SavedState(Parcelable superState) {    
            super(superState);    
        }    

        @Override    
        public void writeToParcel(Parcel out, int flags) {    
            super.writeToParcel(out, flags);    
            // Written as a one-element boolean array followed by the float; the Parcel constructor
            // must read them back in this same order.
            out.writeBooleanArray(new boolean[]{isStarting});    
            out.writeFloat(step);    
        }    
    }    
    
    //开始滚动 
    public void startScroll() {    
        isStarting = true;    
        // The redraw starts the onDraw cycle that advances step.
        this.invalidate();    
    }    
   
    //停止滚动    
    public void stopScroll() {    
        isStarting = false;    
        this.invalidate();    
    }    

    @Override    
    public void onDraw(Canvas canvas) {    
        // The text is drawn on every call, even when stopped, so stopScroll freezes it in place
        // rather than hiding it.
        canvas.drawText(defaulttext, temp_view_plus_text_length - step, y, paint);    
        if (!isStarting) {    
            return;    
        }
        step += 2; // 文本移动速度
        // Example with viewWidth 400 and textLength 100: at step 602, x would be -102, fully off
        // the left side, so step returns to 100 and x to 400.
        if (step > temp_view_plus_two_text_length) step = textLength;

        // Each frame requests the next one, so scroll speed depends on the frame rate.
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // With notices, a click opens the notice now on screen, and nothing happens if its url
        // fails StringUtil.stringIsValid. Before the first rotation, showingNot is the empty
        // instance created in initView.
        if (noticeList.size() > 0) {
            if (StringUtil.stringIsValid(showingNot.getUrl())) {
                Intent i = new Intent();
                i.setClass(context,
                        BrowserActivity.class);
                i.putExtra("type", "noticeAd");
                i.putExtra("url", showingNot.getUrl());
                context.startActivity(i);
            }
        } else {
            // With no notices, a click opens AppConst.HOME_URL instead.
            Intent i = new Intent();
            i.setClass(context,
                    BrowserActivity.class);
            i.putExtra("type", "webhome");
            i.putExtra("url", AppConst.HOME_URL);
            context.startActivity(i);
        }
    }
    
    /**
     * Bound to the looper of the thread that builds the view, so setText and init run on that
     * thread even though the timer thread sends the messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isOnPause)
                if (msg.what == 1 && noticeList.size() > 0) {
                    // Keeps the index in range if the list has shrunk since the last rotation.
                    if (showing >= noticeList.size()) {
                        showing = 0;
                    }
                    setText(noticeList.get(showing).getNoticcontents());
                    showingNot = noticeList.get(showing);
                    // Re-measures the new text and resets step, so each notice scrolls in from the
                    // right edge.
                    init(windowManager);
                    showing ++;
                    // Example with three notices: notice 2 is shown, showing becomes 3 and wraps
                    // to 0.
                    if (showing >= noticeList.size()) {
                        showing = 0;
                    }
                }
        }
    };
    
    public void startChangeText() {
        // Each call starts a new thread, which keeps sending messages until ifChange is false.
        Thread startChangeText = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The list size is checked only once, so an empty list gives a single repost
                    // of the text instead of the timer loop.
                    if (noticeList.size() > 0) {
                        while (ifChange) {
                            // The sleep comes before the first message, so the first notice
                            // appears 15 seconds after start.
                            Thread.sleep(15000);
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    } else {
                        if (!isOnPause) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on handler's thread and re-applies defaulttext, which
                                    // init last took from getText.
                                    setText(defaulttext);
                                    init(windowManager);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        startChangeText.start();
    }

}
