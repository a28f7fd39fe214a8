/*
 * LRU cache of Bitmaps measured in kilobytes. sizeOf returns getByteCount()/1024, so cacheSize is
 * a KB budget.
 */
package app.gallery;

import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCache extends LruCache {


    @Override
    public int sizeOf(Object key, Object value) {
        Bitmap value1 = (Bitmap) value;
        return value1.getByteCount() / 1024;
    }

    public ImageCache(ImageLoader i, int cacheSize) {
        super(cacheSize);

    }
}
