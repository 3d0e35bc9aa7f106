/*
 * Implements a drawing board on a SurfaceView. Finger strokes are recorded as actions and drawn
 * into an offscreen screen-sized bitmap. Icons and text blocks float above that bitmap and can be
 * selected, dragged, pinch-zoomed (icons only) or removed through corner buttons. A background
 * thread, started when the surface is created, repaints the frame at most every 50 ms until its
 * flag is cleared: a black fill, the background, the stroke bitmap, then icons and text. Undo and
 * redo move the last action between two lists and replay the remaining strokes into a fresh
 * bitmap. The screen size comes from the activity's static fields, so those must be set before the
 * view is inflated.
 */
package net.sydavik.zd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.sydavik.zd.R;
import net.sydavik.zd.activity.DrawActivity;
import net.sydavik.zd.model.ModelIcon;
import net.sydavik.zd.model.ModelText;
import net.sydavik.zd.utils.BitmapUtil;

/**
 * 画板
 */
public class DrawView extends SurfaceView implements SurfaceHolder.Callback,
        Runnable {
    // 屏幕的长宽
    public int screenW, screenH;
    /**
     * 颜色和画笔大小属性，通过set方法设定
     **/
    public static int currentColor = Color.WHITE;
    /**
     * Both values are static, so every DrawView shares them; they are read when a stroke starts
     * and when selection outlines are drawn.
     */
    public static int currentSize = 10;
    /**
     * 线程定义
     **/
    private Thread thread;
    /**
     * Loop condition for run(); set by startThread and cleared by surfaceDestroyed or stopThread,
     * which ends the repaint loop after its current frame.
     */
    public boolean flag;
    private SurfaceHolder sfh;
    // 画布
    private Canvas canvas;
    /**
     * Stroke layer; the canvas field draws into it, and undo and redo swap in a new blank bitmap
     * before replaying history.
     */
    private Bitmap mainBmp;
    /**
     * Background already scaled by BitmapUtil to the screen size; it is drawn vertically centred
     * when shorter than the screen.
     */
    private Bitmap bgBmp;
    // 画笔
    private Paint paint;// 绘图
    private Paint iconPaint;
    /**
     * 当前所选的工具（0画笔，1橡皮擦）+监听事件+历史操作(撤销和恢复)+当前操作+拖动缩放（图片和文字的拖动 缩放和删除）
     **/
    private int currentPaintTool = 0;
    private DrawViewOnTouchListener onTouchListener;
    /**
     * Committed strokes, oldest first; replaying them in this order rebuilds the stroke layer.
     */
    List<DrawAction> actionList;
    /**
     * Undone strokes; the last one added is the first redone, and the list is emptied whenever a
     * new stroke begins.
     */
    List<DrawAction> actionCancelList;
    /**
     * Stroke in progress, created on a touch-down over empty space and moved into actionList on
     * ACTION_UP.
     */
    private DrawAction drawAction = null;

    /**
     * True while the current gesture manipulates an icon or text instead of drawing; both are
     * reset only when a touch lands on empty space.
     */
    public boolean iconCtrlFlag = false;
    public boolean textCtrlFlag = false;
    public boolean eraserFlag = false;
    private static final int DRAG = 1;// 拖动
    private static final int ZOOM = 2;// 放大缩小
    /**
     * DRAG, ZOOM or 0; ZOOM is set only when a second finger lands while an icon is held, and 0
     * stops all icon movement.
     */
    private int mode;
    private PointF midPoint;// 中间点
    /**
     * Finger spacing when the second pointer went down; setZoom divides by it on every move.
     */
    private float startDis = 0;// 开始距离
    /**
     * Position of the previous event, so each drag applies only the delta since the last move.
     */
    private int lastTextX, lastTextY;
    private int lastIconX, lastIconY;

    // 图标删除和确定按钮图片
    private Bitmap icon_ok, icon_cancel;
    // 图标删除和确定按钮图片宽高
    private int icon_okW, icon_okH;
    // 图片类
    private List<ModelIcon> iconList;
    // 当前需要控制的图片
    public ModelIcon ctrlIcon;
    // 当前控制的类型，0图片 1文本
    private int ctrlType = -1;
    // 文本类
    private List<ModelText> textList;
    /**
     * One paint shared by all text blocks; adaptText reconfigures its size and colour for each
     * block, and adaptTextBound relies on it still holding those settings for the same block.
     */
    private Paint textPaint;
    private Paint textBoundPaint;

    // 当前需要控制的文本
    public ModelText ctrlText;
    // 橡皮擦画笔
    private Paint eraserPaint;

    /**
     * 设置当前笔刷的颜色
     *
     * @param color
     */
    public void setCurrentColor(int color) {
        DrawView.currentColor = color;
    }

    /**
     * 设置当前笔刷的粗细
     *
     * @param size
     */
    public void setCurrentSize(int size) {
        DrawView.currentSize = size;
    }

    /**
     * 设置当前画笔的工具
     *
     * @param currentPaintTool
     */
    public void setCurrentPaintTool(int currentPaintTool) {
        // setDrawAction treats 0 as the pen and 1 as the eraser; any other value creates no new
        // action.
        this.currentPaintTool = currentPaintTool;
    }

    /**
     * Only calls super, so the bitmaps, holder callback and lists stay unset; the attribute-set
     * constructor used by layout inflation prepares everything.
     */
    public DrawView(Context context) {
        super(context);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taken from DrawActivity's static fields; every bitmap and clamping margin below is sized
        // from these values.
        this.screenW = DrawActivity.screenW;
        this.screenH = DrawActivity.screenH;
        // Decoded with sampling near the screen size to limit memory, then fitted to exactly the
        // screen dimensions.
        Bitmap b = BitmapUtil.decodeSampledBitmapFromResource(getResources(), R.drawable.draw_bg1,
                screenW, screenH);
        bgBmp = BitmapUtil.FitTheImageSizeImage(b,screenW , screenH);
        mainBmp = Bitmap.createBitmap(screenW, screenH, Config.ARGB_8888);// 设置位图的宽高
        // Stroke actions receive this canvas, so everything they draw lands in mainBmp.
        canvas = new Canvas(mainBmp);// 记得画布初始化，要不画不上线

        // Adds anti-aliasing and bitmap filtering to every draw made through this canvas without
        // changing the individual paints.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        sfh = this.getHolder();
        // Registering the callback lets surfaceCreated start the repaint thread.
        sfh.addCallback(this);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        actionList = new ArrayList<DrawAction>();
        actionCancelList = new ArrayList<DrawAction>();
        iconList = new ArrayList<ModelIcon>();
        textList = new ArrayList<ModelText>();
        initPaint();
    }

    /**
     * 执行初始画笔的方法，设置画笔自带的参数
     */
    private void initPaint() {
        // 文本
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Default size only; adaptText overwrites it with each block's own size.
        textPaint.setTextSize(50);
        // 边框边线画笔
        textBoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 图标
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 橡皮擦
        eraserPaint = new Paint();
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);
        eraserPaint.setStyle(Paint.Style.FILL);
        eraserPaint.setStrokeWidth(10);
        eraserPaint.setColor(Color.WHITE);
        // 关键部分
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    /**
     * 跟据当前选中的画笔工具对画笔进行设置
     *
     * @param x
     * @param y
     */
    private void setDrawAction(float x, float y) {
        // 跟据当前选择的工具，设置画笔的相关效果如颜色和粗细等
        switch (currentPaintTool) {
            // A new Paint per stroke keeps each recorded stroke's colour and width even after the
            // shared static values change.
            case 0:// 画笔

                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(currentColor);// 设置颜色
                paint.setStrokeWidth(currentSize);
                drawAction = new PaintPath(x, y, paint);
                break;
            // Only the stroke width is set here, on a plain Paint without anti-aliasing.
            case 1:// 橡皮擦
                paint = new Paint();// 画笔
                paint.setStrokeWidth(currentSize);
                drawAction = new PaintEraser(x, y, paint);
                break;

        }
    }

    /**
     * Each touch goes either to the stroke in progress or to the selected icon or text. Returning
     * true consumes the whole gesture, so move and up events keep arriving.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 当前的事件变化
        int action = event.getAction();
        // 相关事件的坐标
        float mX = event.getX();
        float mY = event.getY();
        // 触摸监听器
        onTouchListener.onTouch(action, event);
        // Masking strips the pointer index from the action, so second-finger down and up events
        // match their cases.
        switch (action & MotionEvent.ACTION_MASK) {
            // 按下事件
            case MotionEvent.ACTION_DOWN:
                // Both hit tests run; when both find something, the icon branch wins.
                ModelIcon mIcon = checkTouchIcon(event);
                ModelText mText = checkTouchText(event);
                // Any previous selection is cleared first, so a tap on empty space deselects
                // everything.
                if (ctrlIcon != null) {
                    ctrlIcon.setTouchFlag(false);
                    ctrlIcon = null;
                }
                if (ctrlText != null) {
                    ctrlText.setTouchFlag(false);
                    ctrlText = null;
                }
                // Starting a new stroke clears the redo list, because redoing older strokes on top
                // of new history would replay them out of order.
                if (mIcon == null && mText == null) {
                    setDrawAction(mX, mY);
                    // DrawAction.down（down）实现对点的相关操作
                    drawAction.down(mX, mY, canvas);
                    // 上一步恢复的历史操作
                    actionCancelList.clear();
                    iconCtrlFlag = false;
                    textCtrlFlag = false;
                } else if (mIcon != null) {
                    ctrlType = 0;
                    mode = DRAG;
                    lastIconX = (int) event.getX();
                    lastIconY = (int) event.getY();
                    iconCtrlFlag = true;
                    ctrlIcon = mIcon;
                    mIcon.setTouchFlag(true);
                    if (iconCtrlFlag) {
                        int ctrl = checkTouchCtrl(event, mIcon.getRect());
                        if (ctrl == 1) {
                            mIcon.setTouchFlag(false);
                        } else if (ctrl == 0) {
                            iconList.remove(mIcon);
                        }
                    }
                } else {
                    // Text has no zoom, so mode is left unchanged and only the drag position is
                    // recorded.
                    ctrlType = 1;
                    lastTextX = (int) event.getX();
                    lastTextY = (int) event.getY();
                    textCtrlFlag = true;
                    ctrlText = mText;
                    mText.setTouchFlag(true);
                    if (textCtrlFlag) {
                        int ctrl = checkTouchCtrl(event, mText.getRect());
                        if (ctrl == 1) {
                            mText.setTouchFlag(false);
                        } else if (ctrl == 0) {
                            textList.remove(mText);
                        }
                    }
                }
                // 按下后继续执行移动的处理
            // 移动事件
            case MotionEvent.ACTION_MOVE:
                // On fall-through from ACTION_DOWN an icon or text drag sees a zero delta, because
                // the last position was just recorded.
                if (!iconCtrlFlag && !textCtrlFlag) {
                    // DrawAction.move（move）实现对点的相关操作
                    drawAction.move(mX, mY, canvas);
                } else if (ctrlType == 0) {
                    if (mode == DRAG) {
                        setIconDrag(event);
                    } else if (mode == ZOOM) {
                        setZoom(event);
                    }
                } else if (ctrlType == 1) {
                    setTextDrag(event);
                }
                break;
            // 松手事件
            case MotionEvent.ACTION_UP:
                // A stroke is committed once and then nulled, so later up events cannot add the
                // same action twice.
                mode = 0;
                eraserFlag = false;
                if (!iconCtrlFlag && drawAction != null) {
                    actionList.add(drawAction);
                    drawAction = null;
                }
                break;
            // Pinch zoom applies only to icons; the finger spacing at this moment becomes the
            // reference for every later setZoom call.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (iconCtrlFlag) {
                    mode = ZOOM;
                    startDis = distance(event);
                    if (startDis > 10f) {
                        midPoint = new PointF();
                    }
                }
                break;
            // With mode back to 0, the remaining finger moves nothing until a new touch-down
            // starts another drag.
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;
        }
        return true;
    };

    /**
     * The finger-spacing ratio is damped to 1 + (r − 1) × 0.09 and applied to the current rect on
     * every move. For example, spacing going from 100 to 200 gives 1.09, so a 200×200 icon grows
     * to 218×218 about its centre. Because startDis stays fixed, repeated moves at that spacing
     * keep compounding. A result is kept only if it stays larger than the bitmap's natural size,
     * smaller than the screen minus 100 by 140, and inside 50 px side and 70 px top and bottom
     * margins.
     */
    private void setZoom(MotionEvent event) {

        float endDis = distance(event);// 结束距离
        if (endDis > 10f) {
            float scale = endDis / startDis;// 放大倍数
            scale = 1 + (scale - 1) * 0.09f;
            Matrix maritx = new Matrix();
            midPoint = new PointF(
                    ctrlIcon.getRect().left + ctrlIcon.getW() / 2,
                    ctrlIcon.getRect().top + ctrlIcon.getH() / 2);
            maritx.postScale(scale, scale, midPoint.x,
                    midPoint.y);
            RectF rect = getMatrixRectF(maritx);
            if (rect.width() < screenW - 100
                    && rect.height() < screenH - 140
                    && rect.width() > ctrlIcon.getBmp().getWidth()
                    && rect.height() > ctrlIcon.getBmp().getHeight()
                    && rect.left > 50
                    && rect.right < screenW - 50
                    && rect.top > 70
                    && rect.bottom < screenH - 70) {
                ctrlIcon.setRect(rect);
                ctrlIcon.setW((int) ctrlIcon.getRect().right - (int) ctrlIcon.getRect().left);
                ctrlIcon.setH((int) ctrlIcon.getRect().bottom - (int) ctrlIcon.getRect().top);
            }
        }
    }

    /**
     * The new position is clamped so the icon stays 50 px from the sides and 70 px from the top
     * and bottom. For example, with screenW 1080, a 200-wide icon pushed to x 900 ends at 1080 −
     * 200 − 50 = 830.
     */
    private void setIconDrag(MotionEvent event) {
        // 图片拖动
        int dx = (int) event.getX() - lastIconX;
        int dy = (int) event.getY() - lastIconY;
        int x = (int) ctrlIcon.getRect().left + dx;
        int y = (int) ctrlIcon.getRect().top + dy;
        if (x < 50) {
            x = 50;
        }
        if (ctrlIcon.getW() + x > screenW - 50) {
            x = screenW - ctrlIcon.getW() - 50;
        }
        if (y < 70) {
            y = 70;
        }
        if (ctrlIcon.getH() + y > screenH - 70) {
            y = screenH - ctrlIcon.getH() - 70;
        }
        // 更改了model类中的RectF
        ctrlIcon.getRect().set(x, y, ctrlIcon.getW() + x, ctrlIcon.getH() + y);
        lastIconX = (int) event.getX();
        lastIconY = (int) event.getY();
    }

    /**
     * Works like the icon drag, but with margins of 100 px at the sides, 140 at the top and 155 at
     * the bottom. The rect keeps its current width and height, and x and y, which adaptText uses
     * as the first baseline, move with it.
     */
    private void setTextDrag(MotionEvent event) {
        // 文字拖动
        int dx = (int) event.getX() - lastTextX;
        int dy = (int) event.getY() - lastTextY;
        RectF rect = ctrlText.getRect();
        int x = ctrlText.getX() + dx;
        int y = ctrlText.getY() + dy;
        if (x < 100) {
            x = 100;
        }
        if (x + rect.right - rect.left > screenW - 100) {
            x = (screenW - ((int) rect.right - (int) rect.left)) - 100;
        }
        if (y < 140) {
            y = 140;
        }
        if (y + rect.bottom - rect.top > screenH - 155) {
            y = screenH - ((int) rect.bottom - (int) rect.top) - 155;
        }
        // 更改了model类中的RectF
        ctrlText.getRect()
                .set(x, y, x + rect.right - rect.left, y + rect.bottom - rect.top);
        ctrlText.setX(x);
        ctrlText.setY(y);
        lastTextX = (int) event.getX();
        lastTextY = (int) event.getY();
    }


    // 撤销操作
    public void undo() {
        // 重新初始化画布
        mainBmp = Bitmap.createBitmap(screenW, screenH, Config.ARGB_8888);
        // A blank bitmap is bound before the history check, so the stroke layer is empty even when
        // there is nothing to undo.
        canvas.setBitmap(mainBmp);// 位图和画布绑定
        if (actionList != null && actionList.size() > 0) {
            // 从历史记录中取最后的那个操作
            DrawAction action = actionList.get(actionList.size() - 1);
            // 添加到重做里边
            actionCancelList.add(action);
            // 同时从正常的历史记录中将其删除
            actionList.remove(action);
            // 遍历历史记录并重新绘制
            Iterator<DrawAction> iter = actionList.iterator();
            // Replaying in order lets later strokes, eraser strokes included, apply on top of
            // earlier ones; only each action's path and paint are used.
            while (iter.hasNext()) {
                DrawAction a = iter.next();
                // 如果是画笔
                if (a instanceof PaintPath) {
                    PaintPath mp = (PaintPath) a;
                    canvas.drawPath(mp.path, mp.paint);
                }
                // 如果是橡皮
                else if (a instanceof PaintEraser) {
                    PaintEraser me = (PaintEraser) a;
                    canvas.drawPath(me.path, me.paint);
                }
            }
        }
    }

    //回复操作
    public void redo() {
        // With nothing to redo, the current bitmap is kept untouched.
        if (actionCancelList.size() >= 1) {
            // 同上，不再过多解释
            mainBmp = Bitmap.createBitmap(screenW, screenH, Config.ARGB_8888);
            // 位图和画布绑定
            canvas.setBitmap(mainBmp);
            if (actionCancelList != null && actionCancelList.size() > 0) {
                // 从撤销里边取操作记录
                DrawAction action = actionCancelList.get(actionCancelList.size() - 1);
                // The redone action goes to the end of the history, so a following undo takes it
                // back first.
                actionList.add(action);
                actionCancelList.remove(action);
                Iterator<DrawAction> iter = actionList.iterator();
                while (iter.hasNext()) {
                    DrawAction a = iter.next();
                    if (a instanceof PaintPath) {
                        PaintPath mp = (PaintPath) a;
                        canvas.drawPath(mp.path, mp.paint);
                    } else if (a instanceof PaintEraser) {
                        PaintEraser me = (PaintEraser) a;
                        canvas.drawPath(me.path, me.paint);
                    }
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // startThread ignores the call while a thread reference is still held.
        startThread();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared and the thread reference is kept, so a later surfaceCreated
        // cannot restart the loop unless stopThread ran in between.
        flag = false;
    }

    /**
     * Frames are paced to at least 50 ms each, so at most about 20 per second; a 12 ms draw sleeps
     * the remaining 38 ms. lockCanvas can yield null, so posting happens only for a canvas
     * actually obtained, and drawing exceptions are printed without ending the loop.
     */
    @Override
    public void run() {
        while (flag) {
            Canvas mCanvas = null;
            long start = System.currentTimeMillis();
            try {// 获取画布并锁定
                mCanvas = sfh.lockCanvas();
                synchronized (sfh) {
                    // 绘制
                    drawView(mCanvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 解锁画布
                if (mCanvas != null) {
                    sfh.unlockCanvasAndPost(mCanvas);
                }
            }
            long end = System.currentTimeMillis();
            if (end - start < 50) {
                try {
                    Thread.sleep(50 - (end - start));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Layers are painted bottom to top. A shorter background is centred vertically: with screenH
     * 1920 and a 1500 px background, it starts at y 210.
     */
    public void drawView(Canvas mCanvas) {
        if (mCanvas != null) {
            mCanvas.drawColor(Color.BLACK);
            if (bgBmp.getHeight() < screenH)
                mCanvas.drawBitmap(bgBmp, 0, (screenH - bgBmp.getHeight()) / 2, null);
            else
                mCanvas.drawBitmap(bgBmp, 0, 0, null);
            mCanvas.drawBitmap(mainBmp, 0, 0, null);
            drawIconList(mCanvas);
            drawTextList(mCanvas);
        }
    }

    /**
     * Builds a new bitmap with the same layers but no selection frames or buttons and no black
     * fill, so any area the background does not cover stays transparent.
     */
    public Bitmap getMainBmp() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap b = Bitmap.createBitmap(screenW, screenH, Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        if (bgBmp.getHeight() < screenH)
            canvas.drawBitmap(bgBmp, 0, (screenH - bgBmp.getHeight()) / 2, null);
        else
            canvas.drawBitmap(bgBmp, 0, 0, paint);
        canvas.drawBitmap(mainBmp, 0, 0, paint);
        drawIconListToMainBmp(canvas);
        drawTextListToMainBmp(canvas);
        return b;
    }

    public void setDrawViewOnTouchListener(DrawViewOnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    /**
     * Receives each raw action and event before DrawView handles them.
     */
    public interface DrawViewOnTouchListener {
        void onTouch(int action, MotionEvent event);
    }

    /**
     * Scans from the end of the list, so the topmost (last drawn) icon wins. The hit area extends
     * half a button beyond each edge so the corner buttons count: with a 40 px button, an icon at
     * left 100 is hit from x 80.
     */
    private ModelIcon checkTouchIcon(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        ModelIcon m = null;
        for (int i = iconList.size() - 1; i >= 0; i--) {
            m = iconList.get(i);
            if (x >= m.getRect().left - icon_okW / 2
                    && x <= m.getRect().left + m.getW() + icon_okW / 2
                    && y >= m.getRect().top - icon_okH / 2
                    && y <= m.getRect().top + icon_okH / 2 + m.getH()) {
                return m;
            }
        }
        return null;
    }

    /**
     * Same scan as for icons, using the text rect's right and bottom edges, which adaptText and
     * adaptTextBound keep updated.
     */
    private ModelText checkTouchText(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        ModelText m = null;
        for (int i = textList.size() - 1; i >= 0; i--) {
            m = textList.get(i);
            if (x >= m.getRect().left - icon_okW / 2
                    && x <= m.getRect().right + icon_okW / 2
                    && y >= m.getRect().top - icon_okH / 2
                    && y <= m.getRect().bottom + icon_okH / 2) {
                return m;
            }
        }
        return null;
    }

    /**
     * Returns 0 inside a button-sized square centred on the rect's top-left corner, 1 inside one
     * centred on the bottom-right corner, and −1 otherwise. For example, with a 40×40 button and
     * top-left at (100, 200), the cancel zone is x 81–119 and y 181–219, edges excluded.
     */
    public int checkTouchCtrl(MotionEvent event, RectF rect) {
        // 0 cancel 1 ok
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (x > rect.left - icon_okW / 2
                && x < rect.left + icon_okW / 2
                && y > rect.top - icon_okH / 2
                && y < rect.top + icon_okH / 2) {
            return 0;
        } else if (x > rect.right - icon_okW / 2
                && x < rect.right + icon_okW / 2
                && y > rect.bottom - icon_okH / 2
                && y < rect.bottom + icon_okH / 2) {
            return 1;
        }
        return -1;
    }

    /**
     * Selected icons get an outline in the current pen colour, with the cancel and ok buttons
     * centred on opposite corners. Each bitmap is stretched into its rect, which is how zooming
     * resizes it.
     */
    private void drawIconList(Canvas canvas) {
        iconPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setColor(currentColor);
        for (int i = 0; i < iconList.size(); i++) {
            ModelIcon m = iconList.get(i);
            if (m.isTouchFlag()) {
                canvas.drawRect(m.getRect().left,
                        m.getRect().top, m.getRect().left + m.getW(),
                        m.getRect().top + m.getH(), iconPaint);
                canvas.drawBitmap(icon_cancel,
                        m.getRect().left - icon_okW / 2,
                        m.getRect().top - icon_okW / 2,
                        iconPaint);
                canvas.drawBitmap(icon_ok,
                        m.getRect().left + m.getW() - icon_okW / 2,
                        m.getRect().top + m.getH() - icon_okW / 2,
                        iconPaint);
            }
            canvas.drawBitmap(m.getBmp(), null, m.getRect(), null);
        }
    }

    /**
     * Draws the icons without frames or buttons, for the bitmap returned by getMainBmp.
     */
    private void drawIconListToMainBmp(Canvas canvas) {
        for (int i = 0; i < iconList.size(); i++) {
            ModelIcon m = iconList.get(i);
            canvas.drawBitmap(m.getBmp(), null, m.getRect(), null);
        }
    }

    /**
     * Holds at most 8 icons; further calls do nothing. The button bitmaps are loaded once and
     * their size is cached for the hit tests. The first icon is centred, and later ones get a
     * random origin from 0 to screen size minus bitmap size minus 1. Random.nextInt needs a
     * positive bound, so a bitmap at least as wide or tall as the screen throws here. The new icon
     * becomes the selection.
     */
    public void addIcon(int resId) {
        if (iconList.size() < 8) {
            if (icon_cancel == null) {
                icon_cancel = BitmapFactory.decodeResource(getResources(),
                        R.drawable.paint_stickers_cancel_click);
            }
            if (icon_ok == null) {
                icon_ok = BitmapFactory.decodeResource(getResources(),
                        R.drawable.paint_stickers_ok_click);
            }
            icon_okW = icon_ok.getWidth();
            icon_okH = icon_ok.getHeight();
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);
            ModelIcon m = new ModelIcon();
            m.setBmp(bmp);
            if (iconList.size() == 0) {
                m.setX(screenW / 2 - bmp.getWidth() / 2);
                m.setY(screenH / 2 - bmp.getHeight() / 2);
            } else {
                Random random = new Random();
                m.setX(random.nextInt(screenW - bmp.getWidth()));
                m.setY(random.nextInt(screenH - bmp.getHeight()));
            }
            m.setW(bmp.getWidth());
            m.setH(bmp.getHeight());
            m.setRect(new RectF(m.getX(), m.getY(), m.getX() + bmp.getWidth(), m.getY() + bmp
                    .getHeight()));
            m.setTouchFlag(true);
            if (ctrlIcon != null) {
                ctrlIcon.setTouchFlag(false);
            }
            ctrlIcon = m;
            iconList.add(m);
        }
    }

    /**
     * Draws the text blocks without bounds or buttons, for getMainBmp.
     */
    private void drawTextListToMainBmp(Canvas canvas) {
        for (int i = 0; i < textList.size(); i++) {
            ModelText m = textList.get(i);
            adaptText(canvas, m);
        }
    }

    /**
     * Each block's frame is drawn right after its text, because adaptTextBound builds on the rect
     * bottom that adaptText has just reset.
     */
    private void drawTextList(Canvas canvas) {
        textBoundPaint.setStyle(Paint.Style.STROKE);
        textBoundPaint.setColor(currentColor);
        for (int i = 0; i < textList.size(); i++) {
            ModelText m = textList.get(i);
            adaptText(canvas, m);
            if (m.isTouchFlag()) {
                adaptTextBound(canvas, m);
            }
        }

    }

    /**
     * Wraps text to half the screen width, character by character. A character that would overflow
     * the line draws the current line, moves down one line height (ceil of descent − ascent) and
     * restarts the builder with just that character. The rect bottom is reset to the baseline plus
     * fm.bottom on each call and grows by one line height per break. For example, with screenW
     * 1080 the limit is 540 px, so text measuring 1200 px needs at least three lines.
     */
    private void adaptText(Canvas canvas, ModelText m) {//适配
        //适配手动换行
        String temp = m.getText();
        int width = screenW / 2;
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(m.getSize());
        textPaint.setColor(m.getColor());
        // 获取FontMetrics对象
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // 设置字体行距，
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        int dy = m.getY();
        m.getRect().bottom = m.getY() + fm.bottom;    // 计算文字高度
        if (textPaint.measureText(temp) > width) {
            StringBuilder builder = new StringBuilder();
            float length = 0;
            for (int j = 0; j < temp.length(); j++) {
                if (textPaint.measureText(temp.charAt(j) + "") + length < width) {
                    builder.append(temp.charAt(j));
                    length = (float) textPaint.measureText(builder.toString());
                } else {
                    canvas.drawText(builder.toString(), m.getX(), dy, textPaint);  // 文字  
                    dy += textHeight;  // 行高  
                    length = 0;
                    builder.append(temp.charAt(j));
                    builder.delete(0, builder.toString().length() - 1);
                    m.getRect().bottom += textHeight;
                }
            }
            // The last line is drawn below the last break; each break added one line height to
            // bottom, so bottom matches the baseline of the last line plus fm.bottom.
            canvas.drawText(builder.toString(), m.getX(), dy, textPaint);
        } else {
            canvas.drawText(m.getText(), m.getX(), m.getY(), textPaint);    //文字
        }
    }

    /**
     * Rebuilds the selection rect from the first baseline: 10 px padding left and right, top at
     * the baseline plus ascent (negative) minus 10, and bottom at adaptText's value plus 10. The
     * width is capped at half the screen, matching the wrap limit. This rect is what
     * checkTouchText and checkTouchCtrl test.
     */
    private void adaptTextBound(Canvas canvas, ModelText m) {//控件
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textWidth;
        if (textPaint.measureText(m.getText()) > screenW / 2) {
            textWidth = screenW / 2;
        } else {
            textWidth = textPaint.measureText(m.getText());
        }
        float baseX = m.getX();
        float baseY = m.getY();
        float ascentY = baseY + fontMetrics.ascent;
        m.getRect().left = baseX - 10;
        m.getRect().top = ascentY - 10;
        m.getRect().right = baseX + textWidth + 10;
        m.getRect().bottom = m.getRect().bottom + 10;
        canvas.drawRect(m.getRect().left, m.getRect().top, m.getRect().right, m.getRect().bottom, textBoundPaint);  // 矩形
        canvas.drawBitmap(icon_cancel, (float) (m.getRect().left - icon_okW / 2), (float) (m.getRect().top - icon_okW / 2), textBoundPaint);

        canvas.drawBitmap(icon_ok, m.getRect().right - icon_okW / 2, m.getRect().bottom - icon_okW / 2, textBoundPaint);

    }

    /**
     * The first baseline starts at 20 % of the width and 30 % of the height. The rect stays empty
     * until the first frame draws the block selected, because only adaptTextBound fills its left,
     * top and right.
     */
    public void addText(String text, int size, int color) {
        if (icon_cancel == null) {
            icon_cancel = BitmapFactory.decodeResource(getResources(), R.drawable.paint_stickers_cancel_click);
        }
        if (icon_ok == null) {
            icon_ok = BitmapFactory.decodeResource(getResources(), R.drawable.paint_stickers_ok_click);
        }

        icon_okW = icon_ok.getWidth();
        icon_okH = icon_ok.getHeight();
        ModelText m = new ModelText();
        m.setText(text);
        m.setSize(size);
        m.setColor(color);
        m.setX((int) (screenW * 0.2));
        m.setY((int) (screenH * 0.3));
        m.setRect(new RectF());
        m.setTouchFlag(true);
        if (ctrlText != null) {
            ctrlText.setTouchFlag(false);
        }
        ctrlText = m;
        textList.add(m);
    }

    private PointF centrePoint(MotionEvent event) {
        float x, y;
        if (event.getX(1) > event.getX(0)) {
            x = event.getX(0) + (event.getX(1) - event.getX(0)) / 2;
        } else {
            x = event.getX(1) + (event.getX(0) - event.getX(1)) / 2;
        }
        if (event.getY(1) > event.getY(0)) {
            y = event.getY(0) + (event.getY(1) - event.getY(0)) / 2;
        } else {
            y = event.getY(1) + (event.getY(0) - event.getY(1)) / 2;
        }
        return new PointF(x, y);
    }

    /**
     * Straight-line distance between pointers 0 and 1; for example, offsets of 3 and 4 give 5. The
     * suppression is there because FloatMath is deprecated.
     */
    @SuppressWarnings("deprecation")
    private static float distance(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Maps a copy of the selected icon's rect, so a zoom result that fails the bounds check leaves
     * the icon's own rect unchanged.
     */
    private RectF getMatrixRectF(Matrix matrix) {
        RectF rect = new RectF();
        rect.set(ctrlIcon.getRect().left, ctrlIcon.getRect().top, ctrlIcon.getRect().right, ctrlIcon.getRect().bottom);
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * The repaint loop and getMainBmp read bgBmp directly, so the new background appears on the
     * next frame.
     */
    public void setBgBitmap(Bitmap bg) {
        bgBmp = BitmapUtil.FitTheImageSizeImage(bg,screenW , screenH);    //process bitmap
    }

    /**
     * Recycled bitmaps can no longer be drawn, so the repaint loop must be stopped before this is
     * called.
     */
    public void gcBitmap() {
        bgBmp.recycle();
        mainBmp.recycle();
        try {
            this.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        System.gc();
    }

    /**
     * Dropping the thread reference lets startThread create a new one; the old loop exits after
     * its current frame and is not waited for.
     */
    public void stopThread() {
        flag = false;
        thread = null;
    }

    /**
     * Starts only when no loop is flagged and no thread reference is held, so repeated calls do
     * not create parallel repaint loops.
     */
    public void startThread() {
        if (!flag && thread == null) {
            flag = true;
            thread = new Thread(this);
            thread.start();
        }
    }
}
