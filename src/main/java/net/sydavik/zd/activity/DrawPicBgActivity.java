/*
 * Lets the user pick a drawing-board background and returns it to the caller as the activity
 * result. A tap on a built-in image returns its drawable id in the "pic" extra. Choosing the phone
 * gallery starts a content picker, and the chosen image's Uri is returned as the result data.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import net.sydavik.zd.R;
import net.sydavik.zd.adpter.PicBgAdapter;

/**
 * 选择画板背景：内置图片返回"pic"（drawable id），手机相册返回图片Uri
 */
public class DrawPicBgActivity extends Activity {

	/**
	 * The grid paths are built in this same order, so grid position p maps back to bgIds[p].
	 */
	private int[] bgIds = { R.drawable.draw_bg1, R.drawable.draw_bg2, R.drawable.draw_bg3,
			R.drawable.draw_bg4, R.drawable.draw_bg5, R.drawable.draw_bg6,
			R.drawable.draw_bg7, R.drawable.draw_bg8, R.drawable.draw_bg9 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_bg);

		List<String> paths = new ArrayList<String>();
		for (int id : bgIds) {
			paths.add("drawable://" + id);
		}
		GridView gv_bg = (GridView) findViewById(R.id.gv_pic_bg);
		gv_bg.setAdapter(new PicBgAdapter(this, paths));
		gv_bg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("pic", bgIds[position]);
				setResult(RESULT_OK, data);
				finish();
			}
		});

		// 手机相册
		findViewById(R.id.tv_pic_bg_mobilepic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				// Request code 1 is the only code onActivityResult accepts.
				startActivityForResult(i, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the picker is cancelled or returns no Uri, nothing happens and this screen stays open
		// so the user can choose again.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Intent result = new Intent();
			result.setData(data.getData());
			setResult(RESULT_OK, result);
			finish();
		}
	}

	public void onTitleBack(View v) {
		finish();
	}
}
