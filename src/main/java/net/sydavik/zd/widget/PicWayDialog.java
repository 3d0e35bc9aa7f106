/*
 * Shows a bitmap in a centered, square, non-cancelable dialog and lets the user cycle it through
 * 0, 90, 180 and 270 degree views, then reports the chosen angle. onCreate sets the layout, then
 * initDialog sizes the window, then initView builds the three rotated copies once and wires both
 * buttons. The change button advances way and sets rotate to match, and the OK button passes
 * rotate to the callback and closes the dialog.
 */
package net.sydavik.zd.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import net.sydavik.zd.R;

public class PicWayDialog extends Dialog {
	
	private Context context;
	private Bitmap bmp=null;
	private int rotate=0;   //旋转角度
	/**
	 * Cycles 0 to 3 and picks the shown bitmap; rotate always equals way times 90 after a click.
	 */
	private int way=0;       //显示图片方向
	private Bitmap bmp90,bmp180,bmp270;
	private ImageView img;
	private Button btn_change,btn_ok;
	private int screenW;
	public PicWayOkOnClick onclickListener;   
	public PicWayDialog(Context context) {
		super(context);
	}
	
	public PicWayDialog(Context context,int theme,int win_width) {
        super(context, theme);
        this.context=context;
        this.screenW=win_width;
    }
	
	/**
	 * Only this constructor stores the bitmap and listener; without a bitmap the dialog shows none.
	 */
	public PicWayDialog(Context context,int theme,Bitmap bmp,int win_width,PicWayOkOnClick onclickListener) {
        super(context, theme);
        this.context=context;
        this.bmp=bmp;
        this.screenW=win_width;
        this.onclickListener = onclickListener;
    }

    protected PicWayDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    public int getRotate(){
    	return rotate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_picway);
        initDialog();
        initView();
    }
    
    private void initDialog(){
    	this.setCancelable(false);
		
		//设置dialog居中
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.gravity=Gravity.CENTER;
        window.setAttributes(winParams);
        // Width and height are both screenW, so the window is a square.
        window.setLayout(screenW,screenW);  //设置主窗体宽高
        //去掉dialog白边
        window.setBackgroundDrawable(new ColorDrawable(0));  
        
    }
    
    private void initView(){
    	img=(ImageView) findViewById(R.id.img_picway);
		btn_change=(Button)findViewById(R.id.btn_picway_change);
		btn_ok=(Button) findViewById(R.id.btn_picway_ok);
		img.setImageBitmap(bmp);
		if(bmp!=null){
			// postRotate adds to the matrix, so after the second and third calls the same matrix
			// rotates 180 and 270 degrees; each copy is built from the full original bitmap, not
			// from the previous copy.
			Matrix m=new Matrix();
			m.postRotate(90);
			bmp90=Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),bmp.getHeight(), m,true);
			m.postRotate(90);
			bmp180=Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),bmp.getHeight(), m,true);
			m.postRotate(90);
			bmp270=Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),bmp.getHeight(), m,true);
		}
		btn_change.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// From 3, the increment gives 4, which wraps to 0 and shows the original with
				// rotate 0. With no bitmap the rotated copies stay null and the view shows
				// nothing.
				way+=1;
				if(way==4){
					way=0;
				}
				if(way==0){
					img.setImageBitmap(bmp);
					rotate=0;
				}
				if(way==1){
					img.setImageBitmap(bmp90);
					rotate=90;
				}
				if(way==2){
					img.setImageBitmap(bmp180);
					rotate=180;
				}
				if(way==3){
					img.setImageBitmap(bmp270);
					rotate=270;
				}
			}
		});
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reports the angle of the view currently shown, or 0 if the change button was
				// never pressed.
				onclickListener.onclick(rotate);
				dismiss();
				System.gc();
			}
		});
    }
    
    public interface PicWayOkOnClick {   
        public void onclick(int rotate_);   
    }  
}
