/*
 * Downloads one lock-screen ad image, given as a ModelLockAd in the "MODEL" extra, to
 * _zhaodaoAD/lockads/<adsid>/<name>.ad on external storage. downloadAD compares the local copy
 * with the server's content length, removes a stale copy, streams the body into a fresh file, and
 * on success reports the ad id to the application through dobusiness. It returns 1 for a completed
 * or already present file and -1 for any failure; onHandleIntent ignores the result.
 */
package net.sydavik.zd.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.model.ModelLockAd;
import net.sydavik.zd.utils.FileUtils;
import net.sydavik.zd.utils.LogUtil;
import net.sydavik.zd.utils.StringUtil;

/**
 * Description : 广告离线下载
 */
public class DownloadADService extends IntentService {
    public DownloadADService() {
        super("DownloadADService");
    }

    public DownloadADService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra yields null here, and then nothing is done.
        ModelLockAd modelLockAd = intent.getParcelableExtra("MODEL");
        if(modelLockAd!=null){
            downloadAD(modelLockAd);
        }
    }


    protected Integer downloadAD(ModelLockAd model) {
        int ret = 1;

        String urlString = model.getImagepath();
        String adsid = model.getAdsid();
        Log.i("downloadLockAdImage->doInBackground", "urlString-->" + urlString);
        LogUtil.recordLog("TRY downloading adsid: "+adsid+" at "+urlString);

        // If StringUtil.stringIsNull reports no usable name, the method returns -1 before any
        // network access.
        String fileNameString = StringUtil.getImageNameByUrl(urlString);

        if (StringUtil.stringIsNull(fileNameString)) {
            return -1;
        } else {
            // 文件路径
            String filePathString = Environment.getExternalStorageDirectory().toString()
                    + "/"
                    + "_zhaodaoAD/lockads"
            ;
            // 创建完整路径
            String strFileName = filePathString + "/" + model.getAdsid() + "/" + fileNameString+".ad";

            try {
                URL url=null;
                // An explicit fpath wins; otherwise the stored image path is appended to
                // AppConst.AD_IMG.
                if(StringUtil.stringIsValid(model.getFpath())){
                    url = new URL(model.getFpath());
                }
                else{
                    url = new URL(AppConst.AD_IMG+urlString);
                }
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                int leng = conn.getContentLength();
                FileUtils.createPath(filePathString + "/" +adsid);
                // A local file whose size equals the reported content length counts as done; any
                // other size is deleted so the download restarts from an empty file.
                if (FileUtils.checkFilePathExists(strFileName)) {
                    if (leng == FileUtils.getFileLeng(strFileName)) {
                        conn.disconnect();
                        LogUtil.recordLog(">>> >>>FOUND already downloaded AD.");
                        return ret;
                    }
                    else{
                        // If the stale file cannot be removed, the download is abandoned with -1
                        // rather than writing over it.
                        if(!FileUtils.deleteFile(strFileName)){
                            LogUtil.recordLog(">>> >>>FAILED to delete downloading AD.");
                            conn.disconnect();
                            return -1;
                        }
                    }
                }
                LogUtil.recordLog("START downloading adsid: "+adsid+" at "+urlString);
                // The file is created before the status check, so the non-200 branch below has to
                // delete it again.
                File file = FileUtils.createFile(filePathString + "/" + adsid, fileNameString+".ad");

                System.out.println("DownLoadPic->conn.getContentLength()->"
                        + conn.getContentLength());
                if (conn.getResponseCode() == 200) {
                    LogUtil.recordLog(">>>------------->Downloading   "+strFileName);

                    try {
                        FileUtils.copyToFile(conn.getInputStream(), file);
                    } catch (IOException e) {
                        // A failed copy removes the partial file and rethrows, letting the outer
                        // catch return -1.
                        FileUtils.deleteFile(strFileName);
                        conn.disconnect();
                        throw e;
                    }
                    LogUtil.recordLog("IS_DOWN flag being set to 1:  "+adsid+" , "+urlString);
                    SqAdApplication app = (SqAdApplication) getApplication();
                    // Codes 51 and 99 are sent only after a complete copy, so a partial file is
                    // never reported from here.
                    app.dobusiness(this,51,model.getAdsid(),"SEND");
                    app.dobusiness(this,99,adsid,null);
                    conn.disconnect();
                } else {
                    FileUtils.deleteFile(strFileName);
                    conn.disconnect();
                    ret = -1;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                ret = -1;
            } catch (Exception e) {
                // Runtime exceptions from the block also end here, giving -1 instead of escaping
                // onHandleIntent.
                e.printStackTrace();
                ret = -1;
            }
        }
        return ret;
    }



}
