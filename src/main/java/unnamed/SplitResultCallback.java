/*
 * Applies an ID type chosen in a picker: element 0 is stored as the ID type and element 1 is shown
 * in the ID type view, so the array needs at least two entries.
 */
package unnamed;

import com.zenbevio.secure.activityproxy.PayProxy;
import com.zenbevio.secure.dialog.ItemSelectListener;

/**
 * 选择结果回调
 */
public class SplitResultCallback implements ItemSelectListener {

    final PayProxy activity;

    public SplitResultCallback(PayProxy activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String[] result) {
        PayProxy.setIdType(this.activity, result[0]);
        PayProxy.getIdTypeView(this.activity).setText(result[1]);
    }
}
