/*
 * Reacts to card choices in the SMS verification dialog and to requests for the main payment
 * screen. Choosing a different card stores it on the SmsVerifyController. If an SMS countdown is
 * still running, it is ended and the amount view is hidden. Opening the main screen starts
 * BaseActivity with activity_proxy "PayMain", using the controller's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.dialog.CardSelectListener;
import com.zenbevio.secure.dialog.SmsVerifyController;
import com.zenbevio.secure.model.BankCard;

public class BankCardChangeCallback implements CardSelectListener {
    final SmsVerifyController controller;

    public BankCardChangeCallback(final SmsVerifyController controller) {
        this.controller = controller;
    }

    @Override
    public void onCardSelected(final BankCard bankCard) {
        // This is a reference comparison, so choosing the same card object again leaves the
        // selection and the timer untouched.
        if (SmsVerifyController.getSelectedCard(this.controller) == bankCard) {
            return;
        }
        SmsVerifyController.selectCard(this.controller, bankCard);
        if (!SmsVerifyController.getTimer(this.controller).isFinish()) {
            SmsVerifyController.getTimer(this.controller).finish();
            SmsVerifyController.getAmountView(this.controller).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void openPayMain() {
        final Intent intent = new Intent(SmsVerifyController.getContext(this.controller), BaseActivity.class);
        intent.putExtra("activity_proxy", "PayMain");
        SmsVerifyController.getContext(this.controller).startActivity(intent);
    }
}
