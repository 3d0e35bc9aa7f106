/*
 * Shows a centred, square dialog, screenW pixels on each side with a transparent background,
 * containing one of two images chosen by type; tapping the image dismisses it. onCreate inflates
 * the layout, sizes the window in initDialog, then fills the views in initView. Type 0 shows only
 * the image, while type 1 also shows the money text. Each image is set to screenW wide, with its
 * height scaled from getImgSize to keep its aspect ratio.
 */
package net.sydavik.zd.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sydavik.zd.R;

public class ChaiHongBaoDialog extends Dialog implements android.view.View.OnClickListener{

	private Context context;
	private TextView tv_chaihongbao, tv_money;
	private ImageView iv_hongbao;
	private int type, screenW;
	private String money;
	
	public ChaiHongBaoDialog(Context context) {
		super(context);
	}
	
	protected ChaiHongBaoDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ChaiHongBaoDialog(Context context, int theme, int type) {
		super(context, theme);
		this.context = context;
		this.type = type;
	}

	/**
	 * initView uses context and screenW, and only this constructor sets screenW.
	 */
	public ChaiHongBaoDialog(Context context, int theme, int type, String money, int screenW) {
		super(context, theme);
		this.context = context;
		this.type = type;
		this.money = money;
		this.screenW = screenW;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_chaihongbao);
		initDialog();
		initView();
	}

	private void initDialog() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams winParams = window.getAttributes();
		winParams.gravity = Gravity.CENTER;
		window.setAttributes(winParams);
		// Both sides use screenW, so the window is square.
		window.setLayout(screenW, screenW);
		
		// A transparent background leaves only the layout's own images visible.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private void initView() {
		tv_chaihongbao = (TextView) findViewById(R.id.tv_chaihongbao);
		tv_money = (TextView) findViewById(R.id.tv_chaihongbao_money);
		iv_hongbao = (ImageView) findViewById(R.id.iv_chaihongbao);
		
		if (type == 0) {
			iv_hongbao.setBackgroundResource(R.drawable.hongbaoqiangwan);
			tv_money.setVisibility(View.GONE);
			tv_chaihongbao.setVisibility(View.GONE);
			
			int[] bmpSize = getImgSize(context.getResources(), R.drawable.hongbaoqiangwan);
			// Works out to imageHeight * screenW / imageWidth. Example: a 600x800 image with
			// screenW 720 gives 800 / (600 / 720) = 960.
			float h = (float)bmpSize[1] / ((float)bmpSize[0] / screenW); 
			
			iv_hongbao.setBackgroundResource(R.drawable.hongbaoqiangwan);
			iv_hongbao.setLayoutParams(new RelativeLayout.LayoutParams(screenW, (int)h));
		} else if (type == 1) {
			iv_hongbao.setBackgroundResource(R.drawable.qiangdaohongbao);
			tv_money.setVisibility(View.VISIBLE);
			tv_chaihongbao.setVisibility(View.VISIBLE);
			
			tv_money.setText(money);
			
			int[] bmpSize = getImgSize(context.getResources(), R.drawable.qiangdaohongbao);
			float h = (float)bmpSize[1] / ((float)bmpSize[0] / screenW); 
			
			iv_hongbao.setBackgroundResource(R.drawable.qiangdaohongbao);
			iv_hongbao.setLayoutParams(new RelativeLayout.LayoutParams(screenW, (int)h));
		}
		
		// Tapping the image closes the dialog whatever the type.
		iv_hongbao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		dismiss();
	}
	
    /**
     * 获取图片尺寸
     */
    public static int[] getImgSize(Resources resources, int resId){
    	//获取图片的尺寸     
    	BitmapFactory.Options opts = new BitmapFactory.Options();     
    	// Bounds-only decoding fills outWidth and outHeight without allocating any pixels.
    	opts.inJustDecodeBounds = true;
    	//只解码图片边界
    	BitmapFactory.decodeResource(resources, resId, opts);
    	//获得图片的宽和高，并且在此过程中不会为图片分配缓存
    	int w = opts.outWidth;     
    	int h = opts.outHeight; 
    	// Returned as width first, then height.
    	int[] res = new int[]{w, h};
		return res;
    }

}
