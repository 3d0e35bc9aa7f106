/*
 * Lets the user pick interest tags from a grid of fifteen images and submit at least three of
 * them. Three parallel arrays share each index: parJsonArr holds the tag code, bmpArr the normal
 * picture and bmpArrIsSelect the selected one. clickBmp is the working copy the adapter draws, and
 * tagList holds the chosen codes. Saved tags come from the server when online or from the
 * comma-joined "tagInfo" preference when offline, and the grid is rebuilt from tagList whenever
 * that list is replaced. A successful save writes the list back to that preference.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.adpter.FindLeftAdapter;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.utils.NetWorkUtils;

public class FindActivity extends Activity implements HttpEventListener {

	private GridView gv_list;
	private FindLeftAdapter adapter;

	private TextView tv_save;

	private String[] parJsonArr = { "2001", "2002", "2003", "1001", "1002", "1003", "1004", "1005", "1006", "1007",
			"1008", "1009", "1010", "1011", "1012" };

	private int[] bmpArr = { R.drawable.ad_pic_u52, R.drawable.game_pic_u54, R.drawable.pre_pic_u56, R.drawable.pic_1_u32,
			R.drawable.pic_2_u30, R.drawable.pic_3_u34, R.drawable.pic_4_u38, R.drawable.pic_5_u36, R.drawable.pic_6_u40,
			R.drawable.pic_7_u44, R.drawable.pic_8_u42, R.drawable.pic_9_u46, R.drawable.pic_10_u50,
			R.drawable.pic_8_u48, R.drawable.pic_9_u52 };

	private int[] bmpArrIsSelect = { R.drawable.ad_pic_u52_select, R.drawable.game_pic_u54_select,
			R.drawable.pre_pic_u56_select, R.drawable.pic_1_u32_selected, R.drawable.pic_2_u30_selected,
			R.drawable.pic_3_u34_selected, R.drawable.pic_4_u38_selected, R.drawable.pic_5_u36_selected,
			R.drawable.pic_6_u40_selected, R.drawable.pic_7_u44_selected, R.drawable.pic_8_u42_selected,
			R.drawable.pic_9_u46_selected, R.drawable.pic_10_u50_selected, R.drawable.pic_8_u48_selected,
			R.drawable.pic_9_u52_selected };

	/**
	 * Rebuilt by initClickBmp from bmpArr and tagList; the item click handler edits it in place
	 * and then calls notifyDataSetChanged.
	 */
	private int[] clickBmp;// 适配器点击的集合
	public static boolean isNetConn = false;// 网络是否联通

	private ArrayList<String> tagList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
		initView();
		initData();
	}

	private void initData() {
		tagList = new ArrayList<String>();
		initGridView();
		String bindFlag = SqAdApplication.getInstance().gSPUtil.get("bindFlag");
		// Only the stored value "0" triggers the bind-phone toast, and loading continues either
		// way.
		if (bindFlag != null && !bindFlag.trim().equals("") && bindFlag.equals("0")) {
			Toast.makeText(this, "请先绑定手机", Toast.LENGTH_SHORT).show();
		} 
		if (NetWorkUtils.isNetworkConnected(this)) {
			// Online, the saved tags arrive later through onComplete; offline, they are read from
			// preferences and the grid is rebuilt at once.
			SqAdApplication.getInstance().userController.getTagInfo(this);
		} else {
			// 从本地获取标签数据
			String tagInfo = SqAdApplication.getInstance().gSPUtil.get("tagInfo");
			String[] tagArr = tagInfo.split(",");
			for (String info : tagArr) {
				if (info != null && !"".equals(info.trim())) {
					tagList.add(info);
				}
			}
			initGridView();
		}
	}

	private void initView() {
		gv_list = (GridView) findViewById(R.id.gv_find_glist);
		tv_save = (TextView) findViewById(R.id.tv_find_save);
	}

	private void initGridView() {
		initClickBmp();// 初始化点击位图
		adapter = new FindLeftAdapter(this, clickBmp);
		gv_list.setAdapter(adapter);
		gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The current picture shows which state an item is in. A normal item becomes
				// selected and its code is added once; otherwise it returns to normal and its code
				// is removed.
				if (clickBmp[position] == bmpArr[position]) {
					clickBmp[position] = bmpArrIsSelect[position];
					if (!tagList.contains(parJsonArr[position])) {
						tagList.add(parJsonArr[position]);
					}
				} else {
					clickBmp[position] = bmpArr[position];
					if (tagList.contains(parJsonArr[position])) {
						tagList.remove(parJsonArr[position]);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		tv_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断是否选择兴趣
				if (tagList.size() <= 2) {
					Toast.makeText(FindActivity.this, "请选择至少3个兴趣", Toast.LENGTH_LONG).show();
				} else {
					// 判断连网
					if (NetWorkUtils.isNetworkConnected(FindActivity.this)) {
						SqAdApplication.getInstance().userController.pushTagInfo(FindActivity.this, tagList);
					} else {
						Toast.makeText(FindActivity.this, "请检查网络连接是否正常?", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	// 初始化点击位图
	private void initClickBmp() {
		// Starting from a fresh copy keeps bmpArr unchanged, since the click handler writes into
		// clickBmp.
		clickBmp = Arrays.copyOf(bmpArr, bmpArr.length);
		for (int i = 0; i < parJsonArr.length; i++) {
			if (tagList.contains(parJsonArr[i])) {
				clickBmp[i] = bmpArrIsSelect[i];
			}
		}
	}

	@Override
	public void onComplete(String reponse, int reqindex) {
		switch (reqindex) {
		case 64:
			// Replaces tagList with the server's list and rebuilds the grid so those tags appear
			// selected.
			tagList = SqAdApplication.getInstance().userController.parseGetTagInfo(reponse);
			initGridView();
			break;
		case 63:
			if (SqAdApplication.getInstance().userController.parsePushTagInfo(reponse) == 0) {
				// 标签信息保存本地
				Map<String, String> map = new HashMap<String, String>();
				StringBuilder sb = new StringBuilder();
				// Each code is followed by a comma and the last comma is cut off, so [1001, 1002,
				// 2001] is stored as "1001,1002,2001", the form the offline path splits.
				for (int i = 0; i < tagList.size(); i++) {
					sb.append(tagList.get(i) + ",");
				}
				map.put("tagInfo", sb.substring(0, sb.length() - 1));
				SqAdApplication.getInstance().gSPUtil.add(map);
				Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
				SqAdApplication.getInstance().dobusiness(this, 50, null, null);
				finish();
			} else
				Toast.makeText(this, "提交失败，请稍后重试！", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onError(Exception e) {
		Toast.makeText(this, "提交失败，请稍后重试！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
	}

	public void onTitleBack(View v) {
		finish();
	}
}
