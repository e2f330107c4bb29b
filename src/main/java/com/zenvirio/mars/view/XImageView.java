/*
 * Wraps one shared image loader: init configures it once with memory and disk caching as the
 * default for every display, and setImageURL hands a URL and this view to it, so init must have
 * run before any URL is set.
 */
package com.zenvirio.mars.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * An ImageView that can show an image from a URL through universal-image-loader, which
 * {@link #init(Context)} sets up once for the app (memory and disk cache).
 */
public class XImageView extends ImageView {

    public XImageView(Context context) {
        super(context);
    }

    public XImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Configures the image loader with the application context; later calls change nothing. */
    public static void init(Context context) {
        // The loader is process-wide, so a later init from another view or screen keeps the first
        // configuration.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The application context keeps the long-lived loader from holding on to an activity.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /** Loads the image at the URL into this view. */
    public void setImageURL(String url) {
        ImageLoader.getInstance().displayImage(url, this);
    }
}
