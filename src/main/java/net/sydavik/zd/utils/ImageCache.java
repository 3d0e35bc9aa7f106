/*
 * Maps image paths to bitmaps in a WeakHashMap, so an entry can vanish once nothing else holds its
 * key; isCached is false for a null or empty path or a null value.
 */
package net.sydavik.zd.utils;

import android.graphics.Bitmap;

import java.util.WeakHashMap;

public class ImageCache extends WeakHashMap<String, Bitmap> {

    /**
     * 判断当前已经存取已经缓存好的一个图片
     */
    public boolean isCached(String imagePath) {
        if (imagePath == null || "".equals(imagePath)) {
            return false;
        }
        // 已缓存且图片未被回收
        if (this.containsKey(imagePath) && this.get(imagePath) != null) {
            return true;
        }
        return false;
    }

}
