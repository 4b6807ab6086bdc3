/*
 * Decodes asset images into drawables on one background thread and keeps up to 64 of them in
 * memory, keyed by asset path. getDrawable answers from the cache at once when it can. Otherwise
 * it queues a load, stores the result in the cache and then hands it to the given callback on the
 * main thread. The single instance is built lazily from the application context, so it outlives
 * any one screen.
 */
package com.mivorio.dev623844.app743213;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Thumbnails decoded from the assets, kept by asset path; one cache per process. */
public final class ImageCache {
    private static ImageCache instance;

    private final Resources resources;
    /**
     * LruCache counts entries here, not bytes, because sizeOf is not overridden; putting a 65th
     * drawable drops the least recently used one.
     */
    private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>(64);
    /**
     * A single thread runs the loads one at a time, in the order they were asked for.
     */
    private final Executor loader = Executors.newSingleThreadExecutor();
    /**
     * Moves each finished load back onto the main thread, where views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCache(Context context) {
        // The application context is used rather than the caller's, so the process-wide instance
        // holds no activity that was passed in.
        resources = context.getApplicationContext().getResources();
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or null after starting to load it off the main thread; the
     * callback then gets it on the main thread. An asset that fails to decode is not cached.
     */
    public BitmapDrawable getDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable != null) {
            return drawable;
        }
        // A path asked for again before its first load ends is queued again, and each request's
        // callback gets the drawable its own load produced.
        loader.execute(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                try {
                    in = resources.getAssets().open(assetPath);
                    final BitmapDrawable loaded = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
                    // decodeStream gives null for data it cannot decode, which leaves a drawable
                    // with no bitmap; that callback is then never called.
                    if (loaded.getBitmap() == null) {
                        return;
                    }
                    // This put runs on the loader thread; LruCache locks internally, so get calls
                    // from the main thread can run at the same time.
                    drawables.put(assetPath, loaded);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoaded(loaded);
                        }
                    });
                } catch (IOException e) {
                    // An asset that cannot be opened is only logged, and its callback is never
                    // called.
                    e.printStackTrace();
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return null;
    }
}
