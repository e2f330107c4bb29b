/*
 * Card-selection listener for the payment dialog. A chosen card is handed straight to the
 * controller with no same-card check. A request for the main payment screen starts BaseActivity
 * with activity_proxy "PayMain" from the controller's activity.
 */
package unnamed;

import android.content.Intent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.dialog.CardSelectListener;
import com.zenbevio.secure.dialog.PaymentDialogController;
import com.zenbevio.secure.model.BankCard;

public class PayMainNavigation implements CardSelectListener {
    final PaymentDialogController controller;

    public PayMainNavigation(final PaymentDialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onCardSelected(final BankCard bankCard) {
        PaymentDialogController.selectCard(this.controller, bankCard);
    }

    @Override
    public void openPayMain() {
        final Intent intent = new Intent(PaymentDialogController.getActivity(this.controller), BaseActivity.class);
        intent.putExtra("activity_proxy", "PayMain");
        PaymentDialogController.getActivity(this.controller).startActivity(intent);
    }
}
