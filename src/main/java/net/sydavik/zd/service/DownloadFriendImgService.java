/*
 * Downloads one friend image, given as a ModelFriendImg in the "MODEL" extra, into
 * _zhaodaoAD/friends as <img_id>.friend and records it in the database by setting down to 1 and
 * send to 0. If the file at the model's image path already has the server's content length, only
 * the database update is done. When the "notifi" extra is true, a notification is also shown after
 * a fresh download.
 */
package net.sydavik.zd.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.model.ModelFriendImg;
import net.sydavik.zd.utils.FileUtils;

/**
 * 下载好友图片
 */
public class DownloadFriendImgService extends IntentService {
    public DownloadFriendImgService() {
        super("DownloadFriendImgService");
    }

    public DownloadFriendImgService(String name) {
        super(name);
    }
    /**
     * Set from each intent before its download; IntentService handles intents one at a time on a
     * single worker thread, so each request sees its own value.
     */
    private boolean notifi;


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
        notifi=intent.getBooleanExtra("notifi",false);
        ModelFriendImg modelFriendImg = (ModelFriendImg) intent
                .getSerializableExtra("MODEL");
        if (modelFriendImg != null) {
            downloadFriendImg(modelFriendImg);
        }
    }

    protected Integer downloadFriendImg(final ModelFriendImg model) {
        int ret = 1;
        String urlString = model.getImgurl();
        // 文件路径
        String filePathString = Environment.getExternalStorageDirectory()
                .toString()
                + "/"
                + "_zhaodaoAD/friends";
        // 创建完整路径
        String strFileName = model.getImgPath();

        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            FileUtils.createPath(filePathString);
            // The existing-file check uses the model's stored image path, while new downloads are
            // written under filePathString with the img_id name.
            if (FileUtils.checkFilePathExists(strFileName)) {
                int leng = conn.getContentLength();
                // Equal sizes mean the image is already here, so the row is marked downloaded
                // without reading the body.
                if (leng == FileUtils.getFileLeng(strFileName)) {
                    conn.disconnect();
                    model.setDown(1);
                    model.setSend(0);
                    SqAdApplication.getInstance().dbOperate.updateFriendImg(model, "img_id=?",new String[]{model.getImg_id()});
                    return ret;
                }
            }
            if (conn.getResponseCode() == 200) {
                Log.d("==download friend img==","down : "+model.getImg_id());
                File file = FileUtils.createFile(filePathString,
                        model.getImg_id()+".friend");
                try {
                    FileUtils.copyToFile(conn.getInputStream(), file);
                } finally {
                    // Closes the connection even when the copy throws; that exception then skips
                    // the database update and ends in the outer catch with -1.
                    conn.disconnect();
                }
                // db op

                model.setDown(1);
                model.setSend(0);
                SqAdApplication.getInstance().dbOperate.updateFriendImg(model, "img_id=?",new String[]{model.getImg_id()});
                if(notifi){
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(SqAdApplication.getInstance());
                    NotificationManager mgr = (NotificationManager) SqAdApplication.getInstance().getSystemService(SqAdApplication.getInstance().NOTIFICATION_SERVICE);
                    builder.setContentText("收到好友发来的图片！");
                    builder.setContentTitle("好友消息");
                    builder.setSmallIcon(R.drawable.ic_launcher);
                    builder.setAutoCancel(true);

                    Notification n = builder.build();
                    n.flags |= n.FLAG_AUTO_CANCEL;
                    // Replaces any other defaults with the default sound alone.
                    n.defaults = Notification.DEFAULT_SOUND;
                    // Every friend image uses id 15, so a new notice replaces the previous one
                    // instead of stacking.
                    mgr.notify(15, n);
                }
            } else {
                // A non-200 response leaves the database untouched and still returns 1.
                conn.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            ret = -1;
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

}
