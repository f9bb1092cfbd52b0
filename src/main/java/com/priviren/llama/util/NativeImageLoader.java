package com.priviren.llama.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes local pictures off the main thread, scaled down to a requested size, and keeps them in
 * a memory cache keyed by path.
 */
public class NativeImageLoader {

    private static final NativeImageLoader instance = new NativeImageLoader();

    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService threadPool = Executors.newFixedThreadPool(1);
    private final Handler handler = new Handler(Looper.getMainLooper());

    private NativeImageLoader() {
        // An eighth of the heap, counted in KB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public static NativeImageLoader getInstance() {
        return instance;
    }

    /**
     * Returns the cached picture at path, or null and decodes it in the background, calling back
     * on the main thread with the result (null when it cannot be decoded).
     *
     * @param point the wanted width (x) and height (y); null or 0 keeps the full size
     */
    public Bitmap loadNativeImage(final String path, final Point point, final NativeImageCallBack callBack) {
        Bitmap bitmap = path == null ? null : memoryCache.get(path);
        if (bitmap != null || path == null) {
            return bitmap;
        }
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap decoded = decode(path, point == null ? 0 : point.x, point == null ? 0 : point.y);
                if (decoded != null) {
                    memoryCache.put(path, decoded);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onImageLoader(decoded, path);
                    }
                });
            }
        });
        return null;
    }

    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The largest power of two that keeps both sides at least as big as the wanted size.
     */
    static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        if (width <= 0 || height <= 0) {
            return sample;
        }
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    public interface NativeImageCallBack {
        void onImageLoader(Bitmap bitmap, String path);
    }
}
