/*
 * Keeps the card-game win history in one SharedPreferences string and lists it on screen.
 * addRecord stores the new entry on the first line. onCreate splits the stored text into one list
 * row per line.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.utils.SharedPreferencesUtil;
import net.sydavik.zd.utils.StringUtil;

/**
 * 中奖纪录：翻牌游戏每次中奖记在本地，最新的在前
 */
public class GameResultActivity extends Activity {

	/**
	 * 记录一次中奖
	 * 
	 * @param prize
	 *            奖品说明
	 */
	public static void addRecord(String prize) {
		// Entries are stored under the key "game_record" as "<time>  <prize>" lines joined by
		// "\n", newest first. A prize text that contains "\n" would therefore show as several
		// rows.
		SharedPreferencesUtil sp = SqAdApplication.getInstance().gSPUtil;
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		String old = sp.get("game_record");
		// The new line goes before the old text. The separator is added only when old text exists,
		// so the first record carries no trailing newline.
		sp.addPair("game_record", time + "  " + prize + (StringUtil.stringIsValid(old) ? "\n" + old : ""));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ptr_list);
		String records = SqAdApplication.getInstance().gSPUtil.get("game_record");
		List<String> list = new ArrayList<String>();
		// An empty or missing history shows a single placeholder row instead of an empty list.
		if (StringUtil.stringIsValid(records)) {
			list.addAll(Arrays.asList(records.split("\n")));
		} else {
			list.add("暂无中奖纪录");
		}
		ListView lv = (ListView) findViewById(R.id.pull_refresh_list);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list));
	}

	public void onTitleBack(View v) {
		finish();
	}
}
