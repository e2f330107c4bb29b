/*
 * Full-window progress-style dialog that shows a count text and an image; tapping the content area
 * dismisses it. Callers set the count with setCount and may attach a click listener to the image.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.R;

/**
 * 签到dialog
 */
public class QdDialog extends DialogUtils.ProgressDialog {
    
    public TextView countText;
    
    public ImageView image;
    
    public QdDialog(Context context) {
        super(context);
        // -1 is MATCH_PARENT for both width and height, so the window fills the screen and the
        // content is centred.
        getWindow().setLayout(-1, -1);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_make_qd);
        countText = (TextView) findViewById(R.id.xt_count);
        RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        rl_content.setAlpha(1);
        rl_content.setOnClickListener(new View.OnClickListener() {
            
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        
        image = (ImageView) findViewById(R.id.dialog_image);
    
    }
    
    /**
     * A null listener leaves the image's current click handler in place rather than clearing it.
     */
    public void setImageClickListener(String imageUrl, View.OnClickListener listener) {
        if (listener != null) {
            image.setOnClickListener(listener);
        }
    }
    
    public void setCount(String count) {
        countText.setText(count);
    }
}
