/*
 * Toast replacement that adds its own inflated view straight to the WindowManager and never calls
 * the system show, so repeated calls update one shared view. makeText keeps a single static
 * instance; show attaches the view once and restarts a Timer, and when the timer fires, cancel
 * posts to a static Handler that removes the view and clears the showing flag. Duration is read as
 * seconds, and the view stays for max(duration, 1) seconds after the last show.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenvirio.mars.R;

import java.util.Timer;
import java.util.TimerTask;

/** 
 * 自定义toast
 */

public class CustomToast extends Toast {

    /**
     * Created with the first caller's context and reused afterwards, so contexts passed to later
     * makeText calls are ignored.
     */
    private static CustomToast instance;

    /**
     * Built with no Looper argument, so it handles messages on the thread that first loaded this
     * class; cancel uses it to move view removal off the Timer thread.
     */
    private final static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CustomToast toast = (CustomToast) msg.obj;
            try {
                toast.windowManager.removeView(toast.view);
            } catch (Exception e) {
                LogUtils.d("ToastCustom", e.toString());
            }
            toast.showing = false;
        }
    };

    private WindowManager windowManager;
    private Timer timer;

    private WindowManager.LayoutParams params;
    private int duration;
    private View view;

    private boolean showing;

    /**
     * Toast.setText needs the inflated layout to hold a TextView with id android.R.id.message,
     * otherwise it throws; setView and setDuration go through the overrides below, which record
     * view and duration.
     */
    private CustomToast(Context context, CharSequence text, int duration) {
        super(context);
        // 获取WindowManager
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        timer = new Timer();
        // 获取Toast布局
        View toast = View.inflate(context, R.layout.dialog_alert_message, null);
        setView(toast);
        setText(text);
        setDuration(duration);
        // 设置WindowManager显示参数
        params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.setTitle("Toast");
        // Not focusable and not touchable, so touches pass to the app beneath; keep-screen-on
        // holds the screen on while the view is attached.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

    }

    /**
     * Reusing the instance keeps one view on screen: a second call only changes text and duration,
     * and the next show restarts the timer.
     */
    public static CustomToast makeText(Context context, CharSequence text,
            int duration) {
        if (instance == null) {
            instance = new CustomToast(context, text, duration);
        } else {
            instance.setText(text);
            instance.setDuration(duration);
        }
        return instance;
    }

    @Override
    public void setView(View view) {

        super.setView(view);

        if (this.view != null) {
            try {
                windowManager.removeView(this.view);
            } catch (Exception e) {
                LogUtils.d("ToastCustom", e.toString());
            }
        }

        this.view = view;

    }

    @Override
    public void setDuration(int duration) {

        super.setDuration(duration);

        this.duration = duration;

    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {

        super.setGravity(gravity, xOffset, yOffset);

        params.gravity = gravity;
        params.x = xOffset;
        params.y = yOffset;

    }

    @Override
    public void setMargin(float horizontalMargin, float verticalMargin) {

        super.setMargin(horizontalMargin, verticalMargin);

        params.horizontalMargin = horizontalMargin;
        params.verticalMargin = verticalMargin;

    }

    @Override
    public void show() {

        // The flag stops the same view being added twice, which WindowManager rejects with an
        // exception.
        if (!showing) {
            showing = true;
            windowManager.addView(view, params);
        }

        try {
            // A cancelled Timer cannot schedule again, so a new one replaces it below.
            timer.cancel();
        } catch (Exception e) {
            LogUtils.d("ToastCustom", e.toString());
        }

        timer = new Timer();

        // Example: duration 3 removes the view after 3000 ms; duration 0 (LENGTH_SHORT) is raised
        // to 1 and gives 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                CustomToast.this.cancel();
            }
        }, 1000 * Math.max(duration, 1));

    }

    @Override
    public void cancel() {
        // Called from the Timer thread when the delay ends, so removal is posted to the handler
        // instead of done here.
        handler.obtainMessage(0, this).sendToTarget();
    }

}
