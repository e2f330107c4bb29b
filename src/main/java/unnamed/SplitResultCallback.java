package unnamed;

import com.zenbevio.secure.activityproxy.bh;
import com.zenbevio.secure.dialog.ab;

/**
 * 选择结果回调
 */
public class SplitResultCallback implements ab {

    final bh activity;

    public SplitResultCallback(bh activity) {
        this.activity = activity;
    }

    @Override
    public void a(String[] result) {
        // Expects at least two entries; index 0 goes to the activity, index 1 to the text field.
        this.activity.c(this.activity, result[0]);
        this.activity.q(this.activity).setText(result[1]);
    }
}
