/*
 * Runs a full-screen drawing screen: a DrawView canvas with pop-up panels for pen size, text and
 * stickers, a color picker, and bottom actions for picking a background, saving, sharing, taking a
 * photo and opening other screens. initView wires nearly every control to the single onClick
 * listener, which dispatches on view id, and installs a touch listener on the canvas. A touch down
 * on the canvas hides the panels and slides the side controls off screen unless it lands on an
 * icon or text control handle; the matching touch up slides them back. Pen size and pen color live
 * in static fields on DrawView, while text size and color are held here until the text OK button
 * passes them to addText. Backgrounds return through onActivityResult: request 1 from the
 * background picker and request 2 from the camera, whose output URI is kept in the saved state.
 */
package net.sydavik.zd.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.fragment.StickersFragment;
import net.sydavik.zd.utils.BitmapUtil;
import net.sydavik.zd.utils.ImageUtils;
import net.sydavik.zd.utils.ShareUtil;
import net.sydavik.zd.widget.ColorPickerView;
import net.sydavik.zd.widget.DrawView;
import net.sydavik.zd.widget.PenColorView;
import net.sydavik.zd.widget.PicWayDialog;

@SuppressLint("NewApi")
public class DrawActivity extends FragmentActivity {

    /**
     * Static, so the canvas is reachable without an activity reference; it is set in initView and
     * set to null in onDestroy, so it is null between destruction and the next onCreate.
     */
    public static DrawView drawView;
    private ImageButton btn_undo, btn_penSize, btn_text, btn_icon, ib_carema;
    private Button btn_redo, btn_pen_size1, btn_pen_size2, btn_pen_size3, btn_text_ok;
    private CheckBox cb_eraser;
    private RelativeLayout lay_pen_size, lay_stickers, lay_text;
    private LinearLayout lay_bottom_ctrl, lat_bottom_ctrl_pic, lat_bottom_ctrl_save, lat_bottom_ctrl_share, lay_bottom_ctrl_record, lay_bottom_ctrl_friend;

    private LinearLayout lay_left_ctrl;
    /**
     * Display size in pixels, read in onCreate before the layout is set; used for the synthetic
     * picker touch and as the decode bounds for background bitmaps.
     */
    public static int screenW, screenH;
    private ViewPager vp_stickers;

    private ImageView iv_black, iv_white, iv_green, iv_blue, iv_red;
    private EditText et_painttext;
    private RadioButton rb_text_size1, rb_text_size2, rb_text_size3;
    /**
     * Style for the next addText call; the text button resets it to 55 and black, then the size
     * radios and color swatches change it.
     */
    private int paint_text_size, paint_text_color;
    /**
     * File URI handed to the camera as EXTRA_OUTPUT and read back when request 2 returns; restored
     * in onCreate after recreation.
     */
    private Uri outputFileUri;
    private ColorPickerView colorPickerView;
    private PenColorView penColorView;
    /**
     * The five sticker pages; the pager adapter's count and the dot indicator are both sized from
     * this list.
     */
    private List<Fragment> mDatas;
    private ImageView[] points;//小圆点
    private int currentIndex;//当前位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is built for the full
        // window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Must be filled before initView, which uses screenW for the synthetic touch on the color
        // picker.
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
        setContentView(R.layout.activity_draw);
        initView();
        // Restored after initView; only the camera URI is carried across recreation, not the
        // drawing itself.
        if (savedInstanceState != null) {
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlast this screen; its photo path comes back with the new one.
        outState.putParcelable("outputFileUri", outputFileUri);
    }

    private void initView() {
        drawView = (DrawView) findViewById(R.id.dv_draw);
        // These are static on DrawView and outlive any one activity, so each new screen starts
        // again from black and size 10, the same value the first pen size button sets.
        DrawView.currentColor = Color.BLACK;
        DrawView.currentSize = 10;

        colorPickerView = (ColorPickerView) findViewById(R.id.cpv_draw_color);
        // Feeds the picker a synthetic ACTION_DOWN at one seventh of the screen width and half the
        // view's current height, so the picker handles it like a user touch at that point.
        colorPickerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, screenW / 7,
                colorPickerView.getHeight() / 2, 0));
        penColorView = (PenColorView) findViewById(R.id.pcv_draw_pen_color);
        colorPickerView.setPenColorView(penColorView);

        lay_left_ctrl = (LinearLayout) findViewById(R.id.lay_draw_left_ctrl);
        lay_bottom_ctrl = (LinearLayout) findViewById(R.id.lay_draw_bottom_ctrl);

        lat_bottom_ctrl_pic = (LinearLayout) findViewById(R.id.lay_draw_bottom_ctrl_pic);
        lat_bottom_ctrl_save = (LinearLayout) findViewById(R.id.lay_draw_bottom_ctrl_save);
        lat_bottom_ctrl_share = (LinearLayout) findViewById(R.id.lay_draw_bottom_ctrl_share);
        lay_bottom_ctrl_record = (LinearLayout) findViewById(R.id.lay_draw_bottom_ctrl_record);
        lay_bottom_ctrl_friend = (LinearLayout) findViewById(R.id.lay_draw_bottom_ctrl_friend);

        lay_pen_size = (RelativeLayout) findViewById(R.id.lay_pen_size);
        lay_stickers = (RelativeLayout) findViewById(R.id.lay_stickers);
        lay_text = (RelativeLayout) findViewById(R.id.lay_text);

        vp_stickers = (ViewPager) findViewById(R.id.vp_paintstickers);
        // Five sticker pages, numbered 1 to 5 for newInstance; all of them share the one click
        // listener below.
        StickersFragment fragment0 = StickersFragment.newInstance(1);
        StickersFragment fragment1 = StickersFragment.newInstance(2);
        StickersFragment fragment2 = StickersFragment.newInstance(3);
        StickersFragment fragment3 = StickersFragment.newInstance(4);
        StickersFragment fragment4 = StickersFragment.newInstance(5);

        StickersFragment.AdapterClickListener adapterClickListener = new StickersFragment.AdapterClickListener() {

            @Override
            public void adapterClick(int resId) {
                // Picking a sticker adds it to the canvas, closes the sticker panel, resets the
                // icon button image and shows the text button again, which stays hidden while the
                // sticker panel is open.
                drawView.addIcon(resId);
                lay_stickers.setVisibility(View.GONE);
                btn_icon.setBackgroundResource(R.drawable.draw_icon_unselect);
                btn_text.setVisibility(View.VISIBLE);
            }

        };

        fragment0.setAdapterClickListener(adapterClickListener);
        fragment1.setAdapterClickListener(adapterClickListener);
        fragment2.setAdapterClickListener(adapterClickListener);
        fragment3.setAdapterClickListener(adapterClickListener);
        fragment4.setAdapterClickListener(adapterClickListener);

        mDatas = new ArrayList<>();
        mDatas.add(fragment0);
        mDatas.add(fragment1);
        mDatas.add(fragment2);
        mDatas.add(fragment3);
        mDatas.add(fragment4);

        // The fragments are created once above; getItem returns them from mDatas by index.
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public Fragment getItem(int i) {
                return mDatas.get(i);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }
        };
        vp_stickers.setAdapter(mAdapter);

        // The page listener keeps the dot indicator in step with swipes; initPoint needs mDatas
        // filled first, because it makes one dot per page.
        vp_stickers.setOnPageChangeListener(onPageChangeListener);
        initPoint();

        ib_carema = (ImageButton) findViewById(R.id.iv_draw_camera);
        btn_undo = (ImageButton) findViewById(R.id.btn_draw_undo);
        btn_redo = (Button) findViewById(R.id.btn_draw_redo);
        btn_text = (ImageButton) findViewById(R.id.btn_draw_text);
        btn_icon = (ImageButton) findViewById(R.id.btn_draw_icon);
        btn_penSize = (ImageButton) findViewById(R.id.btn_draw_pen_size);
        cb_eraser = (CheckBox) findViewById(R.id.cb_draw_eraser);
        btn_pen_size1 = (Button) findViewById(R.id.btn_paintsize_size1);
        btn_pen_size2 = (Button) findViewById(R.id.btn_paintsize_size2);
        btn_pen_size3 = (Button) findViewById(R.id.btn_paintsize_size3);
        iv_black = (ImageView) findViewById(R.id.iv_painttext_color_black);
        iv_white = (ImageView) findViewById(R.id.iv_painttext_color_white);
        iv_green = (ImageView) findViewById(R.id.iv_painttext_color_green);
        iv_blue = (ImageView) findViewById(R.id.iv_painttext_color_blue);
        iv_red = (ImageView) findViewById(R.id.iv_painttext_color_red);
        btn_text_ok = (Button) findViewById(R.id.btn_painttext_ok);
        rb_text_size1 = (RadioButton) findViewById(R.id.rb_paintsize1);
        rb_text_size2 = (RadioButton) findViewById(R.id.rb_paintsize2);
        rb_text_size3 = (RadioButton) findViewById(R.id.rb_paintsize3);
        et_painttext = (EditText) findViewById(R.id.et_painttext);

        iv_black.setOnClickListener(onClick);
        iv_white.setOnClickListener(onClick);
        iv_red.setOnClickListener(onClick);
        iv_blue.setOnClickListener(onClick);
        iv_green.setOnClickListener(onClick);
        btn_text_ok.setOnClickListener(onClick);
        rb_text_size1.setOnClickListener(onClick);
        rb_text_size2.setOnClickListener(onClick);
        rb_text_size3.setOnClickListener(onClick);

        // Checking the eraser box switches the canvas to tool 1 and unchecking it switches back to
        // tool 0.
        cb_eraser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // 1 = eraser, 0 = pen
                if (b) {
                    drawView.setCurrentPaintTool(1);
                } else {
                    drawView.setCurrentPaintTool(0);
                }
            }
        });
        // The shared onClick listener tells these views apart by id, so a new control needs both a
        // listener here and a case in its switch.
        btn_undo.setOnClickListener(onClick);
        btn_redo.setOnClickListener(onClick);
        btn_penSize.setOnClickListener(onClick);
        btn_icon.setOnClickListener(onClick);
        btn_text.setOnClickListener(onClick);
        lat_bottom_ctrl_pic.setOnClickListener(onClick);
        lat_bottom_ctrl_save.setOnClickListener(onClick);
        lat_bottom_ctrl_share.setOnClickListener(onClick);
        lay_bottom_ctrl_record.setOnClickListener(onClick);
        lay_bottom_ctrl_friend.setOnClickListener(onClick);
        ib_carema.setOnClickListener(onClick);
        btn_pen_size1.setOnClickListener(onClick);
        btn_pen_size2.setOnClickListener(onClick);
        btn_pen_size3.setOnClickListener(onClick);


        // Toggles the surrounding controls on each stroke: they hide when a touch starts on the
        // canvas and return when it ends.
        drawView.setDrawViewOnTouchListener(new DrawView.DrawViewOnTouchListener() {

            // Fields of this listener, kept between events; -1 means no control handle was hit.
            // Each is reassigned only on a down where its flag is set and its object exists,
            // otherwise it keeps its earlier value.
            int ctrlIconType = -1, ctrlTextType = -1;

            @Override
            public void onTouch(int action, MotionEvent event) {
                switch (action){
                    case MotionEvent.ACTION_DOWN:
                        //当手触摸到画板时，弹出层消失
                        lay_pen_size.setVisibility(View.GONE);
                        lay_text.setVisibility(View.GONE);
                        lay_stickers.setVisibility(View.GONE);
                        btn_text.setVisibility(View.VISIBLE);

                        // checkTouchCtrl tests the touch against the bounds of the icon currently
                        // under control; any result other than -1 counts as a handle hit.
                        if (drawView.iconCtrlFlag && drawView.ctrlIcon != null) {
                            ctrlIconType = drawView.checkTouchCtrl(event, drawView.ctrlIcon.getRect());
                        }

                        if (drawView.textCtrlFlag && drawView.ctrlText != null) {
                            ctrlTextType = drawView.checkTouchCtrl(event, drawView.ctrlText.getRect());
                        }

                        // Only a touch that hits neither handle slides the controls away and
                        // resets all three tool buttons to their unselected images.
                        if (ctrlTextType == -1 && ctrlIconType == -1) {
                            //此处消失动画
                            closeAnim();
                            lay_pen_size.setVisibility(View.GONE);
                            lay_text.setVisibility(View.GONE);
                            btn_penSize.setBackgroundResource(R.drawable.draw_pensize_unselect);
                            lay_stickers.setVisibility(View.GONE);
                            btn_icon.setBackgroundResource(R.drawable.draw_icon_unselect);
                            btn_text.setBackgroundResource(R.drawable.draw_text_unselect);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Uses the values set on the down, so a gesture that began on a handle
                        // leaves the controls where they are when it ends.
                        if (ctrlTextType == -1 && ctrlIconType == -1) {
                            //此处开始动画
                            startAnim();
                            btn_text.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        });
    }

    private String fileName;

    /**
     * Writes the bitmap into DCIM/Camera on external storage under a timestamped name such as
     * draw_<millis>.jpg, creating the folder if needed. fileName ends up holding the absolute
     * path, which the save click passes to updateGallery. Returns true only when the bitmap is
     * non-null and the write finished; an IOException is logged and gives false.
     */
    private boolean savePic(Bitmap bm) {
        try {
            boolean flag = false;
            fileName = "draw_" + System.currentTimeMillis() + ".jpg";
            File cFile = new File(Environment.getExternalStorageDirectory()
                    + "/DCIM/Camera");
            if (!cFile.exists()) {

                cFile.mkdirs();
            }
            File file = new File(cFile, fileName);
            fileName = file.getAbsolutePath();

            if (file != null && bm != null) {

                FileOutputStream fos;
                fos = new FileOutputStream(file);

                // Android ignores the quality argument for PNG output.
                bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                flag = true;
            }
            return flag;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Saves the canvas's main bitmap and shows a short success or failure toast through the
     * application context.
     */
    private void savePic() {
        Bitmap bm = drawView.getMainBmp();
        boolean b = savePic(bm);
        if (b) {
            Toast.makeText(SqAdApplication.getInstance(), "已保存在手机相册", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(SqAdApplication.getInstance(), "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case is keyed on the clicked view's id; any id not listed here does nothing.
            switch (v.getId()) {
                case R.id.btn_draw_undo:
                    // Besides undoing, this closes all three panels, resets their buttons and
                    // shows the text button again.
                    drawView.undo();
                    btn_penSize.setBackgroundResource(R.drawable.draw_pensize_unselect);
                    btn_text.setBackgroundResource(R.drawable.draw_text_unselect);
                    btn_icon.setBackgroundResource(R.drawable.draw_icon_unselect);
                    lay_pen_size.setVisibility(View.GONE);
                    lay_text.setVisibility(View.GONE);
                    lay_stickers.setVisibility(View.GONE);
                    btn_text.setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_draw_redo:
                    drawView.redo();
                    break;
                case R.id.btn_draw_pen_size:
                    // Toggles the pen size panel; the button image is chosen after the toggle, so
                    // it reflects the new visibility.
                    lay_pen_size.setVisibility(lay_pen_size.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    btn_penSize.setBackgroundResource(lay_pen_size.getVisibility() == View.GONE ?
                            R.drawable.draw_pensize_unselect : R.drawable.draw_pensize_select);

                    lay_stickers.setVisibility(View.GONE);
                    btn_icon.setBackgroundResource(R.drawable.draw_icon_unselect);

                    btn_text.setBackgroundResource(R.drawable.draw_text_unselect);
                    btn_text.setVisibility(View.VISIBLE);
                    lay_text.setVisibility(View.GONE);

                    // Raises the button above its siblings so the opened panel does not cover it.
                    btn_penSize.bringToFront();
                    break;
                case R.id.btn_draw_icon:
                    // Toggles the sticker panel and hides the text button while it is open;
                    // closing it through the adapter listener or a canvas touch shows the text
                    // button again.
                    lay_stickers.setVisibility(lay_stickers.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    btn_icon.setBackgroundResource(lay_stickers.getVisibility() == View.GONE ?
                            R.drawable.draw_icon_unselect : R.drawable.draw_icon_select);
                    btn_text.setVisibility(lay_stickers.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    lay_pen_size.setVisibility(View.GONE);
                    btn_penSize.setBackgroundResource(R.drawable.draw_pensize_unselect);
                    btn_text.setBackgroundResource(R.drawable.draw_text_unselect);
                    lay_text.setVisibility(View.GONE);
                    btn_icon.bringToFront();
                    break;
                case R.id.btn_draw_text:
                    // Every press resets the text style to size 55 and black, clears the field,
                    // highlights the black swatch and checks the first size radio, even when the
                    // press closes the panel.
                    initPaintText();
                    initPaintTextColorView();
                    et_painttext.setText("");
                    iv_black.setBackgroundColor(Color.GRAY);
                    rb_text_size1.setChecked(true);
                    lay_text.setVisibility(lay_text.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    btn_text.setBackgroundResource(lay_text.getVisibility() == View.GONE ?
                            R.drawable.draw_text_unselect : R.drawable.draw_text_select);
                    lay_pen_size.setVisibility(View.GONE);
                    lay_stickers.setVisibility(View.GONE);
                    btn_text.bringToFront();
                    break;
                case R.id.lay_draw_bottom_ctrl_pic:
                    // Request code 1; onActivityResult turns the result into a new canvas
                    // background.
                    startActivityForResult(new Intent(DrawActivity.this, DrawPicBgActivity.class), 1);
                    break;
                case R.id.lay_draw_bottom_ctrl_save:
                    // savePic sets fileName to the new file's path before updateGallery reads it.
                    savePic();
                    BitmapUtil.updateGallery(DrawActivity.this, fileName);
                    break;
                case R.id.lay_draw_bottom_ctrl_share:
                    // Shares the canvas's current main bitmap as an image; the three null
                    // arguments are passed through to doShare as they are.
                    ShareUtil.doShare(DrawActivity.this, null, null, null, new UMImage(DrawActivity.this, drawView.getMainBmp()));
                    break;
                case R.id.lay_draw_bottom_ctrl_record:
                    startActivity(new Intent(DrawActivity.this, DrawRecordListActivity.class));
                    break;
                case R.id.lay_draw_bottom_ctrl_friend:
                    Intent shareFriendIntent = new Intent(DrawActivity.this, ShareFriendActivity.class);
                    startActivity(shareFriendIntent);
                    break;
                case R.id.iv_draw_camera:
                    // Builds a timestamped target in the same DCIM/Camera folder that savePic
                    // uses.
                    String fileCarema = "draw_" + System.currentTimeMillis() + ".jpg";
                    File cFile = new File(Environment.getExternalStorageDirectory()
                            + "/DCIM/Camera");
                    if (!cFile.exists()) {
                        cFile.mkdirs();
                    }
                    File file = new File(cFile, fileCarema);
                    // Kept in a field, and in the saved state, because onActivityResult reads the
                    // path back for request code 2.
                    outputFileUri = Uri.fromFile(file);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    // Request code 2; the photo is read back from outputFileUri rather than from
                    // the returned intent.
                    startActivityForResult(intent, 2);
                    break;
                case R.id.btn_paintsize_size1:
                    // Sizes 10, 20 and 30 go straight into the static DrawView.currentSize, so
                    // they hold for every later stroke; each choice also closes the panel.
                    DrawView.currentSize = 10;
                    lay_pen_size.setVisibility(View.GONE);
                    btn_penSize.setBackgroundResource(R.drawable.draw_pensize_unselect);
                    break;
                case R.id.btn_paintsize_size2:
                    DrawView.currentSize = 20;
                    lay_pen_size.setVisibility(View.GONE);
                    btn_penSize.setBackgroundResource(R.drawable.draw_pensize_unselect);
                    break;
                case R.id.btn_paintsize_size3:
                    DrawView.currentSize = 30;
                    lay_pen_size.setVisibility(View.GONE);
                    btn_penSize.setBackgroundResource(R.drawable.draw_pensize_unselect);
                    break;

                case R.id.iv_painttext_color_black:
                case R.id.iv_painttext_color_white:
                case R.id.iv_painttext_color_red:
                case R.id.iv_painttext_color_blue:
                case R.id.iv_painttext_color_green:
                    // All five swatches share one handler, which clears the others' highlight and
                    // stores the chosen color.
                    setPaintTextColor(v.getId());
                    break;
                case R.id.rb_paintsize1:
                case R.id.rb_paintsize2:
                case R.id.rb_paintsize3:
                    setPaintTextSize(v.getId());
                    break;

                case R.id.btn_painttext_ok:
                    String text = et_painttext.getText().toString();
                    // Blank or whitespace-only text is refused, and so is text longer than 15
                    // characters, for example a 16-character entry; both return before the panel
                    // is hidden, so it stays open for editing.
                    if (text == null || "".equals(text.trim())) {
                        Toast.makeText(SqAdApplication.getInstance(), "请输入内容！", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (text.length() > 15) {
                        Toast.makeText(SqAdApplication.getInstance(), "请输入少于15个字！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    lay_text.setVisibility(View.GONE);
                    // Uses whatever size and color the radios and swatches left in the fields,
                    // starting from 55 and black.
                    drawView.addText(text, paint_text_size, paint_text_color);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the background stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            // A result with a data URI is a gallery picture: it is resolved to a file path and
            // decoded within screen bounds. Any exception leaves the background unchanged.
            if (requestCode == 1 && data != null) {
                if (data.getData() != null) {
                    try {
                        Uri originalUri = data.getData();  //获得图片的uri
                        String path = ImageUtils.getPath(SqAdApplication.getInstance(), originalUri);
                        drawView.setBgBitmap(BitmapUtil.decodeSampledBitmapFromFile(path,
                                screenW, screenH));
                    } catch (Exception e) {

                    }
                } else {
                    // With no URI, the picker returns a drawable resource id in the "pic" extra;
                    // draw_bg1 is used when the extra is absent.
                    drawView.setBgBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(),
                            data.getIntExtra("pic", R.drawable.draw_bg1), screenW, screenH));
                }
            } else if (requestCode == 2) {
                // Registers the new photo with the gallery before it is shown.
                BitmapUtil.updateGallery(this, outputFileUri.getPath());
                // Preview size for the dialog: for a 1080-pixel-wide screen, 1080 × 0.8 = 864,
                // minus 100 gives 764 as both bounds, while the dialog itself is 864 wide.
                Bitmap wayBmp = BitmapUtil.decodeSampledBitmapFromFile(outputFileUri.getPath(),
                        (int) (screenW * 0.8) - 100, (int) (screenW * 0.8) - 100);
                PicWayDialog.PicWayOkOnClick onclick = new PicWayDialog.PicWayOkOnClick() {
                    @Override
                    public void onclick(int rotate) {
                        // The photo is decoded again at screen size only after the user confirms,
                        // then rotated by the angle chosen in the dialog.
                        Bitmap bmp = BitmapUtil.decodeSampledBitmapFromFile(outputFileUri.getPath(),
                                screenW, screenH);
                        //修正旋转角度
                        Matrix m = new Matrix();
                        m.postRotate(rotate);
                        Bitmap tbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                        // createBitmap can return the same object when no change is needed, so the
                        // source is recycled only when a new bitmap was made.
                        if (bmp != tbmp) {
                            bmp.recycle();
                        }
                        drawView.setBgBitmap(tbmp);
                    }
                };
                PicWayDialog dialog = new PicWayDialog(DrawActivity.this,
                        R.style.MyDialog, wayBmp, (int) (screenW * 0.8), onclick);
                dialog.show();
            }
        }
    }

    /**
     * 根据Uri获取文件路径
     */
    public static String getRealFilePath(final Context context, final Uri uri ) {
        // Maps a URI to a file path: null gives null; a URI with no scheme or a file scheme gives
        // its path; a content URI is queried for the MediaStore DATA column; any other scheme, an
        // empty cursor or a missing column gives null.
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    private void initPoint() {
        // Builds one dot per sticker page in the indicator layout; each dot's tag holds its page
        // index.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lay_paintstickers_pointlay);
        points = new ImageView[mDatas.size()];
        for (int i = 0; i < mDatas.size(); i++) {
            points[i] = new ImageView(this);
            points[i].setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A dot click moves the indicator first and then the pager; the pager's
                    // onPageSelected then calls setCurPoint again, which returns early because the
                    // index already matches.
                    int position = (Integer) view.getTag();
                    setCurPoint(position);
                    setCurView(position);
                }
            });
            points[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
            points[i].setImageResource(R.drawable.gray_point);
            points[i].setPadding(10, 5, 10, 5);
            linearLayout.addView(points[i]);
        }
        currentIndex = 0;
        // Page 0 starts highlighted to match the pager's first page.
        points[currentIndex].setImageResource(R.drawable.white_point);
    }

    /**
     * 设置当前页面的位置
     */
    private void setCurView(int position) {
        // Out-of-range positions are ignored.
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        vp_stickers.setCurrentItem(position);
    }

    private void setCurPoint(int positon) {
        // Ignores out-of-range positions and the page already shown. Example: moving from 0 to 2
        // turns dot 2 white, dot 0 gray and sets currentIndex to 2.
        if (positon < 0 || positon > mDatas.size() - 1 || currentIndex == positon) {
            return;
        }
        points[positon].setImageResource(R.drawable.white_point);
        points[currentIndex].setImageResource(R.drawable.gray_point);
        currentIndex = positon;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps the dots in step with pages changed by swiping.
            setCurPoint(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // No scroll state triggers any action; every branch only breaks.
            switch (state) {
                case 1:// 手势滑动中
                    break;
                case 2:// 界面切换中
                    break;
                case 0:// 滑动结束，即切换完毕或者加载完毕
                    break;
            }

        }

    };

    private void initPaintText() {
        // Defaults match the first size radio (55) and the black swatch, which the text button
        // selects on each press.
        paint_text_size = 55;
        paint_text_color = Color.BLACK;
    }

    private void initPaintTextColorView() {
        // Clears every swatch highlight so only one is ever marked gray.
        iv_black.setBackgroundColor(Color.TRANSPARENT);
        iv_blue.setBackgroundColor(Color.TRANSPARENT);
        iv_red.setBackgroundColor(Color.TRANSPARENT);
        iv_green.setBackgroundColor(Color.TRANSPARENT);
        iv_white.setBackgroundColor(Color.TRANSPARENT);
    }

    private void setPaintTextColor(int id) {
        // Clears all highlights first, then marks the chosen swatch and stores its color; blue
        // comes from a parsed hex value, the others from Color constants.
        initPaintTextColorView();
        switch (id) {
            case R.id.iv_painttext_color_black:
                iv_black.setBackgroundColor(Color.GRAY);
                paint_text_color = Color.BLACK;
                break;
            case R.id.iv_painttext_color_white:
                iv_white.setBackgroundColor(Color.GRAY);
                paint_text_color = Color.WHITE;
                break;
            case R.id.iv_painttext_color_red:
                iv_red.setBackgroundColor(Color.GRAY);
                paint_text_color = Color.RED;
                break;
            case R.id.iv_painttext_color_blue:
                iv_blue.setBackgroundColor(Color.GRAY);
                paint_text_color = Color.parseColor("#33b5e5");
                break;
            case R.id.iv_painttext_color_green:
                iv_green.setBackgroundColor(Color.GRAY);
                paint_text_color = Color.GREEN;
                break;
        }
    }

    private void setPaintTextSize(int id) {
        // The three radios give sizes 55, 65 and 80; any other id leaves the size as it was.
        switch (id) {
            case R.id.rb_paintsize1:
                paint_text_size = 55;
                break;
            case R.id.rb_paintsize2:
                paint_text_size = 65;
                break;
            case R.id.rb_paintsize3:
                paint_text_size = 80;
                break;
        }

    }

    private void closeAnim() {
        // Slides four control groups off screen by 300 pixels: the left panel and color picker
        // toward negative x and y, the bottom bar and camera button toward positive y and x, each
        // over 100 ms after a 10 ms delay.
        animClose[0] = getAnim(lay_left_ctrl, 0, -300, "translationX", 10, 100, new AccelerateDecelerateInterpolator(), null);
        animClose[1] = getAnim(lay_bottom_ctrl, 0, 300, "translationY", 10, 100, new AccelerateDecelerateInterpolator(), null);
        animClose[2] = getAnim(ib_carema, 0, 300, "translationX", 10, 100, new AccelerateDecelerateInterpolator(), null);
        animClose[3] = getAnim(colorPickerView, 0, -300, "translationY", 10, 100, new AccelerateDecelerateInterpolator(), null);
        for (int i = 0; i < animClose.length; i++) {
            animClose[i].start();
        }
    }

    private void startAnim() {
        // The reverse of closeAnim: the same four views return from 300 pixels out to their
        // resting position.
        animStart[0] = getAnim(lay_left_ctrl, -300, 0, "translationX", 10, 100, new AccelerateDecelerateInterpolator(), null);
        animStart[1] = getAnim(lay_bottom_ctrl, 300, 0, "translationY", 10, 100, new AccelerateDecelerateInterpolator(), null);
        animStart[2] = getAnim(ib_carema, 300, 0, "translationX", 10, 100, new AccelerateDecelerateInterpolator(), null);
        animStart[3] = getAnim(colorPickerView, -300, 0, "translationY", 10, 100, new AccelerateDecelerateInterpolator(), null);
        for (int i = 0; i < animStart.length; i++) {
            animStart[i].start();
        }
    }

    /**
     * Four slots each, refilled on every call, so they hold only the most recent set of animators.
     */
    private ObjectAnimator[] animClose = new ObjectAnimator[4];

    private ObjectAnimator[] animStart = new ObjectAnimator[4];

    /**
     * Builds a float ObjectAnimator on the named view property, with the given duration, start
     * delay and interpolator, adds the listener when one is passed, and starts it before returning
     * it.
     */
    private ObjectAnimator getAnim(View view, float startValue, float endValue, String type, long delay, long duration, TimeInterpolator interpolator, Animator.AnimatorListener animatorListener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, type, startValue, endValue);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.setInterpolator(interpolator);
        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }
        animator.start();
        return animator;
    }

    /**
     * Finishes the activity; it takes a View to match the click-handler signature.
     */
    public void onTitleBack(View v) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls gcBitmap on the canvas before the static reference is set to null.
        drawView.gcBitmap();
        drawView = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the canvas's thread each time the screen leaves view.
        drawView.stopThread();
    }
}
