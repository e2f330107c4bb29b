/*
 * Builds Universal Image Loader display options for each kind of image shown in the app. Every
 * call returns a new DisplayImageOptions from its own Builder, so callers never share an instance.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenvirio.mars.R;

/**
 * 公用ImageOptions统一放在这里，方便查找和配置修改
 */
public class ImageOptions {

    /**
     * 用户背景
     */
    public static DisplayImageOptions userBackgroundOptions() {
        // No memory or disk caching, and RGB_565 uses 2 bytes per pixel without alpha.
        // IN_SAMPLE_INT downsamples by whole-number factors at decode time. The same fallback
        // drawable covers both failed loads and empty URIs.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(false).
                bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.mine_user_bg).imageScaleType(ImageScaleType.IN_SAMPLE_INT).
                showImageForEmptyUri(R.drawable.mine_user_bg).build();
        return options;
    }

    /**
     * 用户头像
     */
    public static DisplayImageOptions userAvatarOptions() {
        // Configured like userBackgroundOptions, but falls back to the avatar drawable.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(false).
                bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.mine_user_avatar).imageScaleType(ImageScaleType.IN_SAMPLE_INT).
                showImageForEmptyUri(R.drawable.mine_user_avatar).build();
        return options;
    }

    /**
     * 圆角图片 列表中
     */
    public static DisplayImageOptions roundedActivityImageOptions() {
        // resetViewBeforeLoading clears the target view first, so a recycled list row does not
        // keep showing its previous image while the new one loads. RoundedBitmapDisplayer(20)
        // rounds corners with a 20-pixel radius.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(false).
                showImageOnLoading(R.drawable.default_activity_img2).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.default_activity_img2).
                resetViewBeforeLoading(true).displayer(new RoundedBitmapDisplayer(20)).build();
        return options;
    }

    /**
     * 圆角图片
     */
    public static DisplayImageOptions roundedCacheOptions() {
        // Caches in memory and on disk and rounds corners by 20 pixels. There are no placeholder
        // or failure drawables, so a failed load leaves the view as is.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).
                cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(20)).cacheOnDisk(true).build();//缓存到本地
        return options;
    }

    /**
     * VIP任务图标
     */
    public static DisplayImageOptions createVipImageOptions() {
        // Enables both caches without placeholder or failure images.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * VIP奖励图片，加载失败时显示默认图
     */
    public static DisplayImageOptions createVipFailedImageOptions() {
        // Like createVipImageOptions, but failed loads and empty URIs show the default activity
        // drawable.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).
                showImageOnFail(R.drawable.default_activity_img).showImageForEmptyUri(R.drawable.default_activity_img).build();
    }
}
