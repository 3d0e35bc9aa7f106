/*
 * Builds the list of apps a user can pick for shortcut slot 1, 2 or 3, and saves the tapped app's
 * package name under that slot's preference key. The constructor scans installed packages once
 * through setAllUserApp, which keeps non-system apps plus two named system packages, appends a
 * fixed camera entry, and sorts everything by the pinyin of each label's first character. getView
 * tags each row with its list index so the shared click listener can find the chosen map entry.
 * The click also calls dobusiness(66, ...) and finishes the host, so mContext must be an Activity.
 */
package net.sydavik.zd.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ChooseShortcutAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * Slot number that picks the preference key. Only 1, 2 or 3 save anything; any other value
	 * still finishes the Activity.
	 */
	int shortcutNum = 0;
	/**
	 * Each map holds "appName" and "packageName" strings. Scanned apps also carry an "icon"
	 * Drawable; the camera entry has none.
	 */
	ArrayList<Map<String, Object>> appList = new ArrayList<Map<String, Object>>();
	
	
	public ChooseShortcutAdapter(Context context,int shortnum) {
		mContext = context;
		shortcutNum  =shortnum;
		// The list is built and sorted here, on the caller's thread, so getCount is correct
		// straight after construction.
		setAllUserApp();
	}
	
	@Override
	public int getCount() {
		return appList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView ==null){
			View v = new View(mContext);
		}
		
		// A fresh row is inflated on every call; convertView is never reused.
		View convertView2 = View.inflate(mContext, R.layout.item_shortcut_app, null);
		ImageView mImageView = (ImageView) convertView2.findViewById(R.id.item_shortcutapp_img);
		TextView mTextView = (TextView) convertView2.findViewById(R.id.item_shortcutapp_text);
		// The camera entry has no "icon" key, so it is recognised by package name and given a
		// bundled drawable instead.
		if (((String)appList.get(position).get("packageName")).equals("com.android.camera")) {
			mImageView.setBackgroundResource(R.drawable.shortcut_camera);
		} else
			mImageView.setBackgroundDrawable((Drawable) appList.get(position)
					.get("icon"));
		mTextView.setText((String)appList.get(position).get("appName"));
		// The list index stored here is cast back to Integer in onClick to find the tapped entry.
		convertView2.setTag(position);
		convertView2.setOnClickListener(onClick);
		return convertView2;
	}

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SqAdApplication.getInstance().dobusiness(66 ,null, null);
			int cellId = (Integer) (v.getTag());
			if (shortcutNum ==1) {
				SqAdApplication.getInstance().lockSPUtil.addPair("shortcut1",
						(String) appList.get(cellId).get("packageName"));
			} else if (shortcutNum ==2) {
				SqAdApplication.getInstance().lockSPUtil.addPair("shortcut2",
						(String) appList.get(cellId).get("packageName"));
			} else if (shortcutNum ==3) {
				SqAdApplication.getInstance().lockSPUtil.addPair("shortcut3",
						(String) appList.get(cellId).get("packageName"));
			}
			((Activity)mContext).finish();
		}

	};

	private void setAllUserApp() {
		PackageManager pm = mContext.getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		for (PackageInfo p : packs) {
			ApplicationInfo a = p.applicationInfo;
			// A nonzero result of flags AND FLAG_SYSTEM marks a preinstalled system app. These are
			// skipped, except the mms and phone packages.
			if ((a.flags & ApplicationInfo.FLAG_SYSTEM) > 0 && !a.packageName.equals("com.android.mms") 
					&& !a.packageName.equals("com.android.phone")) {
				continue;
			}

			Map<String, Object> map = new HashMap<String, Object>();
			
			String appName ;
			// The phone package gets a fixed label instead of its loaded one.
			if(a.packageName.equals("com.android.phone")){
				appName ="拨号";
			}else{
				appName =  a.loadLabel(mContext.getPackageManager()).toString();
			}
			String pname = a.packageName;
			Drawable drawable = a.loadIcon(pm);
			map.put("icon", drawable);
			map.put("appName", appName);
			map.put("packageName", pname);
			appList.add(map);
		}
		// The camera entry is added whether or not any camera package was found in the scan.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appName", "照相机");
		map.put("packageName", "com.android.camera");
		appList.add(map);

		exchange_sort(appList);
	}

	/**
	 * Sorts in place by a key per entry: the toneless pinyin (ü written as v) of the first
	 * character of the trimmed label. When a character has no pinyin, as with a Latin letter, the
	 * key is the whole label. For example, "Alipay" and a label starting with 微 get keys "Alipay"
	 * and "wei"; ignoring case, "alipay" < "wei", so Alipay sorts first.
	 */
	private void exchange_sort(ArrayList<Map<String, Object>> list) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		String[] pinyinArray;
		List<String> sList = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			try {
				pinyinArray = PinyinHelper.toHanyuPinyinStringArray(
						list.get(i).get("appName").toString().trim()
								.charAt(0), format);
				if (null == pinyinArray || pinyinArray.length == 0) {
					sList.add(new StringBuilder().append((String) list.get(i).get("appName")).toString());
				} else {
					// For a character with several readings, only the first reading is used.
					sList.add(pinyinArray[0]);
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
		}
		Map<String, Object> map;
		String s;
		// This O(n²) exchange sort swaps entries in both lists together, so sList.get(i) always
		// remains the key of list.get(i).
		for (int i = 0; i < sList.size() - 1; i++) {
			for (int j = i + 1; j < sList.size(); j++) {
				if (sList.get(i).compareToIgnoreCase(sList.get(j)) > 0) {
					map = list.get(i);
					list.set(i, list.get(j));
					list.set(j, map);
					s = sList.get(i);
					sList.set(i, sList.get(j));
					sList.set(j, s);
				}
			}
		}
	}
}
