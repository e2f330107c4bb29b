/*
 * Full-screen popup showing a cash-coupon amount formatted to two decimals, with an OK button that
 * only dismisses it. The caller passes an inflated view holding dialog_message, dialog_money and
 * dialog_ok, then shows the popup itself.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.R;

/**
 * 现金券金额提示弹窗
 */
public class PendingRequest extends PopupWindow {
	
	public TextView messageText;
	public TextView moneyText;
	public TextView okButton;
	
	public PendingRequest(Activity context, View titleView,double monay) {
		
	    LinearLayout popupView = (LinearLayout) titleView.findViewById(R.id.ll_popup);
	    
        this.setWidth(LayoutParams.FILL_PARENT);
        this.setHeight(LayoutParams.FILL_PARENT);

        this.setFocusable(true);
        
        this.setOutsideTouchable(true);
        
        
        this.setContentView(titleView);
		
		messageText = (TextView) titleView.findViewById(R.id.dialog_message);
		
		moneyText = (TextView) titleView.findViewById(R.id.dialog_money);
		
		// Example: monay 5 shows 5.00 followed by the suffix; String.format uses the default
		// locale, so the decimal separator follows it.
		moneyText.setText(String.format("%.2f", monay)+"元现金券");
		
		okButton = (TextView) titleView.findViewById(R.id.dialog_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Instrumented
            @Override
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// Dismisses without reporting anything back to the caller.
				dismiss();
			}
		});
	}

}
