package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenvirio.mars.App;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.IntegralBean;
import com.zenvirio.mars.extra.ActionTools;

/**
 * The VIP mission list: a mission's "jump" is the app action that fulfils it (the numbers of
 * ActionTools), and the images of the mission and reward lists.
 */
public class IntegralJumper {

    /** Opens the screen of the mission's action; "my investments" opens with the given total. */
    public static void handleJump(IntegralBean integral, double total) {
        int action = Integer.parseInt(integral.getJump());
        if (action == ActionTools.ACTION_MY_INVEST) {
            Navigator.openInvestList(App.getTopActivity(), 0, total);
            return;
        }
        ActionTools actionTools = new ActionTools();
        actionTools.action = action;
        actionTools.title = integral.getTitle();
        actionTools.doAction();
    }

    /** Mission icons: cached, a placeholder while loading and when missing. */
    public static DisplayImageOptions createVipImageOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.default_activity_img)
                .showImageOnFail(R.drawable.default_activity_img)
                .showImageForEmptyUri(R.drawable.default_activity_img).build();
    }

    /** Reward images: cached, the grey placeholder when they fail to load. */
    public static DisplayImageOptions createVipFailedImageOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.default_activity_img2)
                .showImageForEmptyUri(R.drawable.default_activity_img2).build();
    }
}
