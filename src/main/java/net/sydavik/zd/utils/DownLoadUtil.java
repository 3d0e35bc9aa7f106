/*
 * Queues file downloads with the system DownloadManager, which the constructor fetches once and
 * setManager can replace. doDownload allows mobile and Wi-Fi networks, shows a running
 * notification and lists the item in the downloads UI.
 */
package net.sydavik.zd.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

 public class DownLoadUtil {
    static final String TAG = "DownLoadUtil";
    DownloadManager manager;
    Context context;

    public DownLoadUtil(Context context) {
        this.context = context;
        manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public DownloadManager getManager() {
        return manager;
    }

    public void setManager(DownloadManager manager) {
        this.manager = manager;
    }

    public void doDownload(String url,String name){
        DownloadManager.Request down=new DownloadManager.Request(Uri.parse(url));
        down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        down.setShowRunningNotification(true);
        down.setVisibleInDownloadsUi(true);
        // Saves under _zhaodaoAD/ in public external storage, using name as both the file name and
        // the title.
        down.setDestinationInExternalPublicDir("_zhaodaoAD/",name);
        down.setTitle(name);
        manager.enqueue(down);
    }
}
