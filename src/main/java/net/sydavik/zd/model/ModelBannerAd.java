/*
 * Models one home banner ad, reports show and click events to the server, and mirrors the ad into
 * the local database and an image file on external storage. handleThisAd is the entry point: it
 * updates or inserts the database row, then starts DownLoadAdImage if isAlreadyDownloadImage finds
 * no image file or a file whose length differs from the stored length. The task downloads on a
 * background thread and records the content length and downloaded flag through the application's
 * shared DbOperate. On the UI thread it then compares the file length, re-saving the row on a
 * match and deleting the file otherwise. Images live in a folder named by bannerid under
 * _zhaodaoAD/bannerads, with a file name derived from imgurl.
 */
package net.sydavik.zd.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.AppException;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.business.ShuaqianAPIClient;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.FileUtils;
import net.sydavik.zd.utils.ImageUtils;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.ParseJsonUtil;
import net.sydavik.zd.utils.StringUtil;

public class ModelBannerAd implements Serializable {

	/**
	 * Names both the database row and the image folder, and together with imgurl decides whether a
	 * row counts as stored.
	 */
	String bannerid;
	String id;
	String imgurl;
	int is_out;
	String outurl;
	int sortid;
	String subsortid;
	String inurl;
	int bannertype;
	/**
	 * Set from the download's content length in onPostExecute; the download check reads the length
	 * stored in the database, not this field.
	 */
	int banner_leng;

	/**
	 * The download code in this class records the downloaded flag in the database and does not
	 * change this field.
	 */
	boolean is_down=false;

	Bitmap map=null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Bitmap getMap() {
		return map;
	}

	public void setMap(Bitmap map) {
		this.map = map;
	}

	public boolean isIs_down() {
		return is_down;
	}

	public void setIs_down(boolean is_down) {
		this.is_down = is_down;
	}

	public String getBannerid() {
		return bannerid;
	}

	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public int getIs_out() {
		return is_out;
	}

	public void setIs_out(int is_out) {
		this.is_out = is_out;
	}

	public String getOuturl() {
		return outurl;
	}

	public void setOuturl(String outurl) {
		this.outurl = outurl;
	}

	public int getSortid() {
		return sortid;
	}

	public void setSortid(int sortid) {
		this.sortid = sortid;
	}

	public String getSubsortid() {
		return subsortid;
	}

	public void setSubsortid(String subsortid) {
		this.subsortid = subsortid;
	}

	public String getInurl() {
		return inurl;
	}

	public void setInurl(String inurl) {
		this.inurl = inurl;
	}

	public int getBannertype() {
		return bannertype;
	}

	public void setBannertype(int bannertype) {
		this.bannertype = bannertype;
	}

	public int getBanner_leng() {
		return banner_leng;
	}

	public void setBanner_leng(int banner_leng) {
		this.banner_leng = banner_leng;
	}

	@Override
	public String toString() {
		// Leaves out id, is_down and map.
		return "ModelBannerAd [" +
				"bannerid=" + bannerid +
				", imgurl=" + imgurl +
				", is_out=" + is_out +
				", outurl=" + outurl +
				", sortid=" + sortid +
				", subsortid=" + subsortid +
				", inurl=" + inurl +
				", bannertype=" + bannertype +
				", banner_leng=" + banner_leng + "]";
	}

	// type 0 上报展示，1 上报点击
	public void pushAction(Context context,HttpEventListener httpEventListener, int type){

		// With no connection the report is dropped, and nothing is queued for later.
		if(!NetWorkUtils.isNetworkConnected(context)){
			return;
		}

		RequestParams params = new RequestParams();

		// SqAdApplication.modelUser must already be set, since getUUID is called on it.
		params.put("uuid",SqAdApplication.modelUser.getUUID());
		params.put("opt", "pushBannerAction");
		params.put("bannerid",bannerid);
		// Any type other than 0 or 1 sends the request with no banneraction parameter.
		if(type==0){
			params.put("banneraction","show");
		}else if(type==1){
			params.put("banneraction","click");
		}
		try {
			// The response goes to the listener, and an AppException is only printed.
			ShuaqianAPIClient.packRequirement(params, httpEventListener, 32,"banner");
		} catch (AppException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Any result other than 0 from parserPre gives false.
	 */
	public boolean parsePushResutl(String jsonStr){
		if(ParseJsonUtil.parserPre(jsonStr)==0){
			return true;
		}
		return false;
	}

	// 外部调用该方法，保存广告信息到数据库并在需要时下载图片
	public void handleThisAd(DbOperate dbOperate) {
		
		Log.d(bannerid + "->handleThisAd", "----------------start");
		
		// 首先将该广告项的最新信息更新到数据库
		if (isSaveInLocal(dbOperate)) {
			// 数据库中已经存在该广告信息，更新
			updateBannerAdInfo(dbOperate);
		} else {
			// 数据库中不存在该广告信息，插入
			insertBannerAdInfo(dbOperate);
		}
		//判断是否已经下载过图片
		if (isAlreadyDownloadImage()) {
			Log.d(bannerid + " ->handleThisAd", "该首页广告图片存在于SD卡中,不进行下载");
		} else {
			Log.d(bannerid + " ->handleThisAd",
					"不存在于SD卡中，插入首页广告数据到数据库并开始下载图片");
			// The folder must exist before the task calls createNewFile inside it; otherwise that
			// call throws and the download returns -1.
			File file = new File(Environment
					.getExternalStorageDirectory().toString()
					+ "/"
					+ "_zhaodaoAD/bannerads" + "/" + bannerid);
			if (!file.exists())
				file.mkdirs();
			// Runs asynchronously, so handleThisAd returns before the image is saved. Passing this
			// makes the task's modelBannerAd the same object as the enclosing ad.
			new DownLoadAdImage().execute(this);
		}
	}

	/************************** 首页广告辅助函数 *****************************/

	// 查询该首页广告是否存在与本地数据库中
	public boolean isSaveInLocal(DbOperate dbOperate) {
		boolean flag = false;
		ArrayList<ModelBannerAd> localList = dbOperate.findAllBannerAdID();
		// An empty table cannot match, so false is returned early.
		if (localList.size() == 0 || localList == null) {// 本地数据库中没有信息
			Log.d(bannerid + " ->isSaveInLocal()",
					"该首页广告查询没有存在于数据库中，且数据库没有存在首页广告");
			return flag;
		}
		for (ModelBannerAd bannerad : localList) {
			// A match needs both bannerid and imgurl to be equal, so a new image URL under the
			// same bannerid counts as not stored. Both fields must be non-null here.
			if (bannerid.equals(bannerad.getBannerid())
					&& imgurl.equals(bannerad.getImgurl())) {
				Log.d(bannerid + " ->isSaveInLocal()", "该首页广告查询存在于数据库中");
				return true;
			}
		}
		Log.d(bannerid + " ->isSaveInLocal()", "该首页广告查询没有存在于数据库中");
		return flag;
	}

	// 更新首页广告信息，仅在存在于本地时执行更新
	public boolean updateBannerAdInfo(DbOperate dbOperate) {
		boolean flag = false;
		// Rescans the table even when the caller has just checked existence.
		if (isSaveInLocal(dbOperate)) {
			flag = dbOperate.upDateBannerAd(this, bannerid);
		}
		return flag;
	}

	// 插入首页广告信息到本地，先判断是否存在于本地，存在就执行更新，不存在就执行插入操作
	public boolean insertBannerAdInfo(DbOperate dbOperate) {
		boolean flag = false;
		// Switches to an update when the row is found, so this is insert-or-update, whereas
		// updateBannerAdInfo does nothing when the row is absent.
		if (!isSaveInLocal(dbOperate)) {
			flag = dbOperate.insertBannerAd(this);
		} else {
			flag = dbOperate.upDateBannerAd(this, getBannerid());
		}
		return flag;
	}

	// 判断在本地sd卡是否已经下载过首页广告图片文件,根据本地文件长度和数据库中下载长度是否一致
	public boolean isAlreadyDownloadImage() {
		boolean flag = false;
		// The name comes from imgurl by the same helper the download uses, so both refer to the
		// same file.
		String fileName = StringUtil.getBannerNameByUrl(imgurl);
		String filePathString = Environment.getExternalStorageDirectory()
				.toString() + "/" + "_zhaodaoAD/bannerads";
		Log.d("图片路径", filePathString + "/"+bannerid + "/" + fileName);
		File file = new File(filePathString + "/" + bannerid + "/" + fileName);
		if (file.exists()) {
			// Compares against the length stored in the database by the download, e.g. a
			// 40000-byte file against a stored 52000 gives false, and handleThisAd downloads
			// again.
			if(file.length()==SqAdApplication.getInstance().dbOperate.getBannerLeng(bannerid)){
				Log.d(bannerid + "->isAlreadyDownloadImage", "图片已经存在于本地SD卡，文件长度为 "+ file.length());
				flag = true;
			}else{
				Log.d(bannerid + "->isAlreadyDownloadImage", "图片已经存在于本地SD卡，但文件长度不一致，需要重新下载,本地文件长度为 "+ file.length());
			}
		}
		return flag;
	}

	// 获取该图片在sd卡上的路径
	public String getImagePath() {
		String imagePath = "";
		// Returns an empty string, not null, when the file is missing or its length does not
		// match.
		if (isAlreadyDownloadImage()) {
			String fileName = StringUtil.getBannerNameByUrl(imgurl);
			String filePathString = Environment.getExternalStorageDirectory()
					.toString() + "/" + "_zhaodaoAD/bannerads";
			imagePath = (filePathString + "/" + bannerid+ "/" + fileName);
		}
		return imagePath;
	}

	// 删除该广告
	public void deleteBannerAd(DbOperate dbOperate) {
		if (isSaveInLocal(dbOperate)) {
			// The row is removed only on a bannerid and imgurl match, while the folder is removed
			// whenever it exists.
			dbOperate.doDeleteById(2, bannerid);
		}
		if (FileUtils.checkFilePathExists(Environment
				.getExternalStorageDirectory().toString()
				+ "/"
				+ "_zhaodaoAD/bannerads"
				+ "/" + bannerid)) {
			FileUtils.deleteDirectory(Environment
					.getExternalStorageDirectory().toString()
					+ "/"
					+ "_zhaodaoAD/bannerads"
					+ "/" + bannerid);
		}
	}

	/**
	 * As an inner class it reads imgurl and bannerid from the enclosing ad, while modelBannerAd
	 * holds the ad passed to execute.
	 */
	class DownLoadAdImage extends AsyncTask<ModelBannerAd, Integer, Integer> {
		private ModelBannerAd modelBannerAd;
		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask makes background writes
		 * visible there.
		 */
		private int leng;
		private ImageUtils imageUtils = new ImageUtils();

		public DownLoadAdImage() {
		}

		@Override
		protected Integer doInBackground(ModelBannerAd... params) {
			modelBannerAd = params[0];
			// Concatenating with an empty string turns a null imgurl into the text null instead of
			// throwing.
			String urlString = "" + imgurl;
			Log.i("->downloadBannerAdImage->doInBackground", "urlString-->"+ urlString);
			String fileNameString = StringUtil.getBannerNameByUrl(imgurl);

			// 如果文件名为空，则该图片下载失败，直接返回-1
			if (StringUtil.stringIsNull(fileNameString)) {
				return -1;
			}
			String filePathString = Environment.getExternalStorageDirectory()
					.toString() + "/" + "_zhaodaoAD/bannerads";
			File file = new File(filePathString+"/"+bannerid, fileNameString);
			Log.i("->downloadImage->DownLoadAdImage",
					"BannerAd "+ bannerid + " " + file.getAbsolutePath() + " "+ fileNameString);
			try {
				file.createNewFile();
				// imgurl is treated as a path appended to AppConst.BASE_IP.
				URL url = new URL(AppConst.BASE_IP+ urlString);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				try {
					conn.setDoInput(true);
					conn.connect();
					// getContentLength returns -1 when the server sends no length, and that value
					// is stored as is.
					leng = conn.getContentLength();
					// Stored before the status is checked, so a non-200 reply still overwrites the
					// stored length.
					SqAdApplication.getInstance().dbOperate.updateBannerLeng(bannerid, leng);
					System.out.println("DownLoadPic->conn.getContentLength()->"+ conn.getContentLength());
					// On any other status nothing is copied, and the empty file from createNewFile
					// is left for onPostExecute's length check.
					if (conn.getResponseCode() == 200) {
						FileUtils.copyToFile(conn.getInputStream(), file);
						SqAdApplication.getInstance().dbOperate.updateBannerIsDown(bannerid, true);
					}
				} finally {
					// Disconnects whether copying succeeds or throws.
					conn.disconnect();
				}
				// 1 only means no exception occurred, and onPostExecute still verifies the file
				// length.
				return 1;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return -1;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the UI thread and recomputes the name from imgurl so that it matches the
			// file written in the background.
			String fileName = StringUtil.getBannerNameByUrl(imgurl);
			if (result == 1) {
				// 图片下载成功，更新数据库那条广告信息
				banner_leng=leng;
				
				String filePathString = Environment.getExternalStorageDirectory().toString() + "/" + "_zhaodaoAD/bannerads";
				// When the lengths differ the partial file is deleted, so the next handleThisAd
				// finds no file and downloads again.
				if(leng==FileUtils.getFileLeng(filePathString+"/"+bannerid+"/"+fileName)){
					Log.d(bannerid + " ->DownLoadAdImage->onPostExecute","下载完首页广告图片");
					// A separate DbOperate is opened for this write and closed right after, rather
					// than using the application's shared one.
					DbOperate dbOperate = new DbOperate(SqAdApplication.getInstance());
					boolean flag = modelBannerAd.insertBannerAdInfo(dbOperate);
					dbOperate.closeDb();
					if (flag) {
						Log.d(bannerid + " ->DownLoadAdImage->onPostExecute","下载完图片并插入首页广告数据到数据库");
					}
				}else{
					//不一致
					FileUtils.deleteFile(Environment
							.getExternalStorageDirectory().toString()
							+ "/"
							+ "_zhaodaoAD/bannerads" + "/" + bannerid + "/"
							+ fileName);
				}
			} else if (result == -1) {
				// 图片下载失败，删除图片
				FileUtils.deleteFile(Environment
						.getExternalStorageDirectory().toString()
						+ "/"
						+ "_zhaodaoAD/bannerads" + "/" + bannerid + "/"
						+ fileName);
			}
		}
	}
}
