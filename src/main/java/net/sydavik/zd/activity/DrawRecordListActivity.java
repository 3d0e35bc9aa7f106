/*
 * Shows friend image records in two columns, with a "today" section and a "before" section, both
 * read from the local store through friendCtrl. Each onResume rebuilds the columns from stored
 * data and then asks the server for a page of records. onComplete stores records it has not seen
 * before and starts one LoadImageTask per record; each task downloads the file and marks it
 * downloaded, and taskCollection holds the tasks still running. When the scroll view reports
 * reaching the bottom, it may request the next page and runs GetDataTask to append newly stored
 * "before" records to the columns. isFirstLayou, hasBefore and refFlag carry layout and reentry
 * state between these steps.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.FriendController;
import net.sydavik.zd.model.ModelFriendImg;
import net.sydavik.zd.utils.FileUtils;
import net.sydavik.zd.widget.ImageLoaderScrollView;
import net.sydavik.zd.widget.ImageLoaderScrollView.ScrollBottomListener;

/**
 * 领取记录界面
 */
public class DrawRecordListActivity extends Activity implements HttpEventListener {

	private LinearLayout lay_left, lay_right;
	private ImageLoaderScrollView sv;
	private TextView tv_tips;
	private LayoutInflater mInflater;
	private FriendController friendCtrl;
	private List<ModelFriendImg> todayList, beforeList;
	/**
	 * page is the next server page to request, pagesize is the size used for bottom-scroll
	 * requests, and count is the running total of records received across all replies; onComplete
	 * uses count to decide when page advances.
	 */
	private int page = 1, pagesize = 10, count = 0;

	/**
	 * views, imageViews and imgPaths are appended together for every placed item, so index i in
	 * each refers to the same record; the scroll view receives all three.
	 */
	private List<View> views = new ArrayList<View>();
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<String> imgPaths = new ArrayList<String>();

	/**
	 * 记录所有正在下载或等待下载的任务。
	 */
	private Set<LoadImageTask> taskCollection;
	/**
	 * 刷新标识
	 */
	private boolean refFlag = true;
	/**
	 * 是否拥有回顾
	 */
	private boolean hasBefore = false;
	/**
	 * 上一项是否排在左列
	 */
	private boolean isFirstLayou = false;
	private boolean downFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draw_record_list);

		// Created before initView and before any request is sent, because both the scroll listener
		// and onComplete read this set.
		taskCollection = new HashSet<>();
		friendCtrl = SqAdApplication.getInstance().friendController;

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so stored data is shown at once while the network request below is
		// still pending.
		initData();

		// 联网获取好友图片数据
		friendCtrl.reciveImgList(this, String.valueOf(page), "10", null);
	}

	private void initData() {
		// 获取好友图片数据
		todayList = friendCtrl.findFriendImgsTimeToday();// 当日
		beforeList = friendCtrl.findFriendImgsTimeBefore();// 回顾

		// Either non-empty list shows the scroll view; only when both are empty is the tips text
		// shown instead.
		if (todayList.size() != 0 || beforeList.size() != 0) {
			sv.setVisibility(View.VISIBLE);
			tv_tips.setVisibility(View.GONE);
			initScrollView();
		} else {
			sv.setVisibility(View.GONE);
			tv_tips.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		sv = (ImageLoaderScrollView) findViewById(R.id.sv_draw_record);
		lay_left = (LinearLayout) findViewById(R.id.lay_draw_record_sv_left);
		lay_right = (LinearLayout) findViewById(R.id.lay_draw_record_sv_right);

		registerForContextMenu(sv);
		tv_tips = (TextView) findViewById(R.id.tv_draw_record_tips);
	}

	/**
	 * Clears both columns and the three parallel lists first, so that rebuilding on each resume
	 * does not duplicate items or leave the lists out of step with the views.
	 */
	private void initScrollView() {
		lay_left.removeAllViews();
		lay_right.removeAllViews();
		views.clear();
		imageViews.clear();
		imgPaths.clear();

		mInflater = LayoutInflater.from(this);
		// 当日
		if (todayList.size() > 0) {
			TextView tv_today = new TextView(this);
			tv_today.setPadding(10, 10, 10, 10);
			tv_today.setTextSize(30);
			tv_today.setText(" 当日 Today");
			tv_today.setTextColor(getResources().getColor(R.color.green4));
			lay_left.removeView(tv_today);
			lay_left.addView(tv_today);
			for (int i = 0; i < todayList.size(); i++) {
				ModelFriendImg m = todayList.get(i);
				imgPaths.add(m.getImgPath());
				// Even indexes go left and odd indexes go right; with five items, 0, 2 and 4 land
				// left and 1 and 3 land right.
				if ((i % 2) == 0) {
					View imgView_left = mInflater.inflate(
							R.layout.item_draw_record_image, lay_left, false);
					ImageView img = (ImageView) imgView_left
							.findViewById(R.id.iv_item_draw_record_img);
					TextView name = (TextView) imgView_left
							.findViewById(R.id.tv_item_draw_record_name);
					TextView num = (TextView) imgView_left
							.findViewById(R.id.tv_item_draw_record_num);
					TextView time = (TextView) imgView_left
							.findViewById(R.id.tv_item_draw_record_time);
					name.setText(m.getNick_name());
					num.setText(m.getMobile());
					time.setText(m.getAdddate());

					lay_left.removeView(imgView_left);
					// Indexes 0 and 1 form the first row of the section, so only from i = 2 onward
					// does an item get a 10-pixel top margin over the item above it.
					if (i > 1) {
						LayoutParams lp = new LayoutParams(
								imgView_left.getLayoutParams());
						lp.setMargins(0, 10, 0, 0);
						imgView_left.setLayoutParams(lp);
					}
					imgView_left.setOnClickListener(new ItemClick(m));
					lay_left.addView(imgView_left);

					imageViews.add(img);
					views.add(imgView_left);

					// Records which column received the last item, so that GetDataTask can
					// continue the alternation after the rebuild.
					isFirstLayou = true;
				} else {
					View imgView_right = mInflater.inflate(
							R.layout.item_draw_record_image, lay_right, false);
					ImageView img = (ImageView) imgView_right
							.findViewById(R.id.iv_item_draw_record_img);
					TextView name = (TextView) imgView_right
							.findViewById(R.id.tv_item_draw_record_name);
					TextView num = (TextView) imgView_right
							.findViewById(R.id.tv_item_draw_record_num);
					TextView time = (TextView) imgView_right
							.findViewById(R.id.tv_item_draw_record_time);
					name.setText(m.getNick_name());
					num.setText(m.getMobile());
					time.setText(m.getAdddate());

					lay_right.removeView(imgView_right);
					if (i > 1) {
						LayoutParams lp = new LayoutParams(
								imgView_right.getLayoutParams());
						lp.setMargins(0, 10, 0, 0);
						imgView_right.setLayoutParams(lp);
					}
					imgView_right.setOnClickListener(new ItemClick(m));
					lay_right.addView(imgView_right);

					imageViews.add(img);
					views.add(imgView_right);

					isFirstLayou = false;
				}
			}
		}
		// 回顾
		if (beforeList.size() > 0) {
			// The "before" loop restarts i at 0, so its first item always goes into the left
			// column, whichever column the last "today" item used.
			TextView tv_before = new TextView(this);
			tv_before.setPadding(10, 10, 10, 10);
			tv_before.setTextSize(30);
			tv_before.setText(" 回顾 Before");
			tv_before.setTextColor(getResources().getColor(R.color.green4));
			lay_left.removeView(tv_before);
			lay_left.addView(tv_before);
			// Marks that the "before" header exists, so GetDataTask adds no second header.
			hasBefore = true;
			for (int i = 0; i < beforeList.size(); i++) {
				ModelFriendImg m = beforeList.get(i);
				imgPaths.add(m.getImgPath());
				if ((i % 2) == 0) {
					View imgView_left = mInflater.inflate(
							R.layout.item_draw_record_image, lay_left, false);
					ImageView img = (ImageView) imgView_left
							.findViewById(R.id.iv_item_draw_record_img);
					TextView name = (TextView) imgView_left
							.findViewById(R.id.tv_item_draw_record_name);
					TextView num = (TextView) imgView_left
							.findViewById(R.id.tv_item_draw_record_num);
					TextView time = (TextView) imgView_left
							.findViewById(R.id.tv_item_draw_record_time);
					name.setText(m.getNick_name());
					num.setText(m.getMobile());
					time.setText(m.getAdddate());

					lay_left.removeView(imgView_left);
					if (i > 1) {
						LayoutParams lp = new LayoutParams(
								imgView_left.getLayoutParams());
						lp.setMargins(0, 10, 0, 0);
						imgView_left.setLayoutParams(lp);
					}
					imgView_left.setOnClickListener(new ItemClick(m));
					lay_left.addView(imgView_left);

					imageViews.add(img);
					views.add(imgView_left);

					isFirstLayou = true;
				} else {
					View imgView_right = mInflater.inflate(
							R.layout.item_draw_record_image, lay_right, false);
					ImageView img = (ImageView) imgView_right
							.findViewById(R.id.iv_item_draw_record_img);
					TextView name = (TextView) imgView_right
							.findViewById(R.id.tv_item_draw_record_name);
					TextView num = (TextView) imgView_right
							.findViewById(R.id.tv_item_draw_record_num);
					TextView time = (TextView) imgView_right
							.findViewById(R.id.tv_item_draw_record_time);
					name.setText(m.getNick_name());
					num.setText(m.getMobile());
					time.setText(m.getAdddate());

					lay_right.removeView(imgView_right);
					if (i > 1) {
						LayoutParams lp = new LayoutParams(
								imgView_right.getLayoutParams());
						lp.setMargins(0, 10, 0, 0);
						imgView_right.setLayoutParams(lp);
					}
					imgView_right.setOnClickListener(new ItemClick(m));
					lay_right.addView(imgView_right);

					imageViews.add(img);
					views.add(imgView_right);

					isFirstLayou = false;
				}
			}
		}

		sv.setItemViews(views);
		sv.setImagePaths(imgPaths);
		sv.setImageViews(imageViews);
		sv.setScrollBottomListener(new ScrollBottomListener() {

			@Override
			public void onScrollBottomListener() {
				// A new page is requested only while no image download is pending, so pages are
				// not fetched faster than their images arrive.
				if (taskCollection.size() == 0) {
					// 联网获取好友图片数据
					friendCtrl.reciveImgList(DrawRecordListActivity.this,
							String.valueOf(page), String.valueOf(pagesize),
							null);
				}
				// refFlag is reset only at the end of GetDataTask.onPostExecute, so repeated
				// bottom events start at most one GetDataTask at a time.
				if (refFlag) {// 防止listener重复执行
					new GetDataTask().execute();
					refFlag = false;
				}
				if (taskCollection.size() > 0) {
					Toast.makeText(SqAdApplication.getInstance(), "正在加载图片！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		sv.startLoad();
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void onTitleBack(View v) {
		finish();
	}

	/**
	 * 请求Imglist网络成功
	 */
	@Override
	public void onComplete(String reponse, int reqindex) {
		// The reply is parsed into records; each one then gets a database check and a download
		// task.
		List<ModelFriendImg> imgs = friendCtrl.parseReciveImgList(reponse);
		count += imgs.size();
		// Example with pagesize 10 on page 1: a reply of 10 makes count 10, and 10 >= 10 moves
		// page to 2; a reply of 4 leaves count at 4, so page stays 1.
		if (count >= page * pagesize) {// 是否可以进行下一页加载
			page++;
		}
		for (int i = 0; i < imgs.size(); i++) {
			// 是否存在
			ModelFriendImg img = friendCtrl.findFriendImgByImgId(imgs.get(i)
					.getImg_id());
			// New records are stored with show and show_record set to 1; records already stored
			// keep their saved flags on the parsed copy.
			if (img == null) {// 不存在存储数据到数据库里面
				imgs.get(i).setShow_record(1);
				imgs.get(i).setShow(1);
				friendCtrl.insertFriendImg(imgs.get(i));
			} else {
				imgs.get(i).setShow(img.getShow());
				imgs.get(i).setShow_record(img.getShow_record());
			}
			LoadImageTask task = new LoadImageTask();
			// The task is added to the set before execute, so the bottom-scroll handler already
			// counts it as pending.
			taskCollection.add(task);
			task.execute(imgs.get(i));
		}
	}

	/**
	 * 网络获取好友失败
	 */
	@Override
	public void onError(Exception e) {
		Toast.makeText(SqAdApplication.getInstance(), "网络异常，请稍后重试！",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
	}

	/**
	 * 下载好友图片
	 * 
	 * @param img
	 */
	protected void downloadFriendImg(ModelFriendImg img) {

		String urlString = img.getImgurl();
		// Files go into a fixed directory under external storage, which is created before any file
		// is written.
		String filePathString = Environment.getExternalStorageDirectory()
				.toString()
				+ "/" + "_zhaodaoAD/friends";
		String strFileName = img.getImgPath();

		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlString);

			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();

			FileUtils.createPath(filePathString);

			// If a file already exists at the record's path and its length equals the server's
			// content length, the download is skipped and only the record is marked as downloaded.
			if (FileUtils.checkFilePathExists(strFileName)) {
				int leng = conn.getContentLength();
				if (leng == FileUtils.getFileLeng(strFileName)) {
					conn.disconnect();

					// 更新DB
					img.setDown(1);
					img.setSend(0);
					SqAdApplication
							.getInstance()
							.dbOperate
							.updateFriendImg(img, "img_id=?",
									new String[] { img.getImg_id() });
					return;
				}
			}

			// The new file is named after img_id with a ".friend" suffix inside the target
			// directory.
			File file = FileUtils.createFile(filePathString, img.getImg_id()
					+ ".friend");

			// Only a 200 response copies the body and updates the record; any other status leaves
			// the stored record unchanged.
			if (conn.getResponseCode() == 200) {
				Log.d("==download friend img==", "down : " + img.getImg_id());
				FileUtils.copyToFile(conn.getInputStream(), file);

				conn.disconnect();

				// 更新DB
				img.setDown(1);// 已下载
				img.setSend(0);
				SqAdApplication
						.getInstance()
						.dbOperate
						.updateFriendImg(img, "img_id=?",
								new String[] { img.getImg_id() });
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Disconnects on every exit path, including the early return and caught exceptions.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 获得数据并更新ScrollView
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		List<ModelFriendImg> newBefore = new ArrayList<>();

		@Override
		protected String[] doInBackground(Void... params) {
			// Runs off the UI thread: it re-reads the stored "before" records and keeps only those
			// that beforeList.contains does not already match.
			List<ModelFriendImg> tempBefore = friendCtrl
					.findFriendImgsTimeBefore();
			for (int i = 0; i < tempBefore.size(); i++) {
				if (!beforeList.contains(tempBefore.get(i))) {
					newBefore.add(tempBefore.get(i));
				}
			}
			return new String[] {};
		}

		@Override
		protected void onPostExecute(String[] result) {
			// onPostExecute runs on the UI thread, which is why it touches the layouts; the new
			// records are added to beforeList so a later run does not add them again.
			beforeList.addAll(newBefore);
			if (newBefore.size() > 0) {
				if (!hasBefore) {
					TextView tv_before = new TextView(
							DrawRecordListActivity.this);
					tv_before.setPadding(10, 10, 10, 10);
					tv_before.setTextSize(30);
					tv_before.setText(" 回顾 Before");
					tv_before.setTextColor(getResources().getColor(
							R.color.green4));
					lay_left.removeView(tv_before);
					lay_left.addView(tv_before);
					hasBefore = true;
				}
				for (int i = 0; i < newBefore.size(); i++) {
					ModelFriendImg m = newBefore.get(i);
					imgPaths.add(m.getImgPath());
					// Continues the alternation from the column used last: if the last item went
					// right (isFirstLayou false), the first new item goes left.
					if (!isFirstLayou) {
						View imgView_left = mInflater.inflate(
								R.layout.item_draw_record_image, lay_left,
								false);
						ImageView img = (ImageView) imgView_left
								.findViewById(R.id.iv_item_draw_record_img);
						TextView name = (TextView) imgView_left
								.findViewById(R.id.tv_item_draw_record_name);
						TextView num = (TextView) imgView_left
								.findViewById(R.id.tv_item_draw_record_num);
						TextView time = (TextView) imgView_left
								.findViewById(R.id.tv_item_draw_record_time);
						name.setText(m.getNick_name());
						num.setText(m.getMobile());
						time.setText(m.getAdddate());

						lay_left.removeView(imgView_left);
						// Here i counts within newBefore only, so the first two appended items get
						// no top margin, whatever position they take in the column.
						if (i > 1) {
							LayoutParams lp = new LayoutParams(
									imgView_left.getLayoutParams());
							lp.setMargins(0, 10, 0, 0);
							imgView_left.setLayoutParams(lp);
						}
						imgView_left.setOnClickListener(new ItemClick(m));
						lay_left.addView(imgView_left);
						imageViews.add(img);
						views.add(imgView_left);
						isFirstLayou = true;
					} else {
						View imgView_right = mInflater.inflate(
								R.layout.item_draw_record_image, lay_right,
								false);
						ImageView img = (ImageView) imgView_right
								.findViewById(R.id.iv_item_draw_record_img);
						TextView name = (TextView) imgView_right
								.findViewById(R.id.tv_item_draw_record_name);
						TextView num = (TextView) imgView_right
								.findViewById(R.id.tv_item_draw_record_num);
						TextView time = (TextView) imgView_right
								.findViewById(R.id.tv_item_draw_record_time);
						name.setText(m.getNick_name());
						num.setText(m.getMobile());
						time.setText(m.getAdddate());

						lay_right.removeView(imgView_right);
						if (i > 1) {
							LayoutParams lp = new LayoutParams(
									imgView_right.getLayoutParams());
							lp.setMargins(0, 10, 0, 0);
							imgView_right.setLayoutParams(lp);
						}
						imgView_right.setOnClickListener(new ItemClick(m));
						lay_right.addView(imgView_right);
						imageViews.add(img);
						views.add(imgView_right);
						isFirstLayou = false;
					}
				}
				// The scroll view is restarted only when items were appended; the same parallel
				// lists it was given in initScrollView have grown.
				sv.startLoad();
			}
			// Reset even when nothing new was found, so the next bottom event can run another
			// GetDataTask.
			refFlag = true;
			super.onPostExecute(result);
		}
	}

	/**
	 * 图片点击事件
	 */
	public class ItemClick implements OnClickListener {

		private ModelFriendImg m;

		public ItemClick(ModelFriendImg m) {
			this.m = m;
		}

		@Override
		public void onClick(View v) {
			// The clicked record is passed as the "MODEL" extra, and this activity finishes, so
			// returning creates a new instance that rebuilds from the store.
			Intent intent = new Intent(DrawRecordListActivity.this,
					DrawRecordDetailActivity.class);
			intent.putExtra("MODEL", m);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 下载图片异步任务
	 */
	class LoadImageTask extends AsyncTask<ModelFriendImg, Void, ModelFriendImg> {

		@Override
		protected ModelFriendImg doInBackground(ModelFriendImg... params) {
			// The download runs on a background thread, and the same model is handed to
			// onPostExecute.
			downloadFriendImg(params[0]);
			return params[0];
		}

		@Override
		protected void onPostExecute(ModelFriendImg img) {
			// Removal happens on the UI thread; once the set is empty, the next bottom event may
			// request another page.
			taskCollection.remove(this);
		}
	}
}
