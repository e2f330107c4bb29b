/*
 * Full-screen confirm popup that shows a caller-supplied message with OK and cancel buttons. The
 * caller passes an inflated view holding dialog_message, dialog_ok and dialog_cancel plus a
 * Callback, then shows the popup itself. OK reports onConfirm(1) and then dismisses, while cancel
 * only dismisses.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.R;

/** 
 * 自定义popupWindows
 */

public class PhoneCallPopup extends PopupWindow {

	/**
	 * Receives OK taps; this popup always passes 1 as the position.
	 */
	public interface Callback {

		public void onConfirm(int position);
	}
	
	public TextView messageText;

	public TextView hintText;

	public TextView okButton;

	public TextView cancelButton;

	private ImageView icon;

	private FrameLayout frame;

	private Callback callback;

	private View contentView;

	/**
	 * callback must be non-null whenever OK can be tapped, since it is called there without a
	 * check.
	 */
	public PhoneCallPopup(Activity activity, View contentView , Callback callback , String message) {
		
		this.callback = callback;

		LinearLayout popupView = (LinearLayout) contentView.findViewById(R.id.ll_popup);
		
		this.setWidth(LayoutParams.FILL_PARENT);

        this.setHeight(LayoutParams.FILL_PARENT);

        this.setFocusable(true);
        
        this.setOutsideTouchable(true);
        
        
        this.setContentView(contentView);
		
		messageText = (TextView) contentView.findViewById(R.id.dialog_message);
		
		messageText.setText(message);

        okButton = (TextView) contentView.findViewById(R.id.dialog_ok);
        
        cancelButton = (TextView) contentView.findViewById(R.id.dialog_cancel);
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Instrumented
            @Override
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
			    dismiss();
			}
		});
        
        okButton.setOnClickListener(new View.OnClickListener() {
            
            @Instrumented
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The callback runs before dismiss, while the popup is still showing.
                PhoneCallPopup.this.callback.onConfirm(1);
                dismiss();
            }
        });
	}

}
