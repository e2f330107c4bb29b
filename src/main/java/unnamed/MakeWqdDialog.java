/*
 * Full-screen dialog that shows an image and four text fields. It is built entirely in the
 * constructor, so callers can fill it right after creating it, either through the public views or
 * through setTexts. Tapping rl_content dismisses it, and a tap on the image runs whatever listener
 * setImageClickListener supplied.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.R;

import org.apache.http.util.TextUtils;

public class MakeWqdDialog extends DialogUtils.ProgressDialog {

    public ImageView dialogImage;
    public TextView czzText;
    public TextView mrText;
    public TextView lxText;
    public TextView jfText;

    public MakeWqdDialog(Context context) {
        super(context);
        // Window and content are set up here rather than in onCreate, so the views exist as soon
        // as the constructor returns.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_make_wqd);
        jfText = (TextView)findViewById(R.id.xt_jf);
        czzText = (TextView)findViewById(R.id.xt_czz);
        mrText = (TextView)findViewById(R.id.xt_mr);

        czzText = (TextView)findViewById(R.id.xt_czz);
        lxText = (TextView)findViewById(R.id.lx);
        dialogImage = (ImageView)findViewById(R.id.dialog_image);

        RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl_content);
        // Alpha 1 keeps the content fully opaque.
        rl.setAlpha(1);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    public void setImageClickListener(String url, View.OnClickListener click){
        // A null listener leaves any earlier listener on the image in place.
        if(click != null) {
            dialogImage.setOnClickListener(click);
        }
    }

    public void setTexts(String jf,String czz,String mr,String lx){
        jfText.setText(jf);
        czzText.setText(czz);
        mrText.setText(mr);
        // This is the Apache TextUtils, so a null or empty lx hides the view, and setTexts never
        // makes it visible again.
        if(!TextUtils.isEmpty(lx)) {
            lxText.setText(lx);
        }else{
            lxText.setVisibility(View.GONE);
        }
    }
}
