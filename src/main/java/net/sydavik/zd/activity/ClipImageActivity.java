/*
 * Image-cropping screen: a ClipImageLayout holds the image, and the done button takes the clipped
 * bitmap and compresses it as JPEG into an in-memory byte stream.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;

import net.sydavik.zd.R;
import net.sydavik.zd.widget.clipImageView.ClipImageLayout;

/**
 * 图片裁剪Activity
 *
 */
public class ClipImageActivity extends Activity {

	private ClipImageLayout lay_clip;
	private FrameLayout lay_cancel;
	private FrameLayout lay_done;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_image);
		initView();
	}

	private void initView(){
		lay_clip = (ClipImageLayout) findViewById(R.id.lay_clipimage);
		lay_cancel = (FrameLayout) findViewById(R.id.lay_clipimage_cancel);
		lay_done = (FrameLayout) findViewById(R.id.lay_clipimage_done);
		
		lay_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		lay_done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bitmap comes from the layout's clip(). JPEG quality 100 is the highest
				// setting, so compression keeps the most detail at the largest size.
				Bitmap bitmap = lay_clip.clip();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
		        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		        baos.toByteArray();
			}
		});
		
	}
	
}
