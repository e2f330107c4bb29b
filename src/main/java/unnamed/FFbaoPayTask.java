/*
 * execute reads the gateway address from a system property and writes the order as hidden inputs
 * of one POST form whose action is that address plus "ffbao". It then opens the form text as a
 * titled HTML page. Nothing is sent when the address is missing.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.zenbevio.secure.ssl.RequestHelper;
import com.zenvirio.mars.bean.FFbaoBean;

/**
 * Pays an order through the card-payment gateway's web page: the order fields go into a form that
 * the app's HTML-source page submits to the gateway (the address RequestHelper posts to, under
 * "ffbao"); the gateway's page then leads the user through the payment.
 */
public class FFbaoPayTask {

    private final Activity activity;
    private final FFbaoBean order;

    public FFbaoPayTask(Activity activity, FFbaoBean order) {
        this.activity = activity;
        this.order = order;
    }

    public void execute() {
        String gateway = System.getProperty(RequestHelper.URL_PROPERTY);
        // An unset or empty property shows an alert and opens no page.
        if (TextUtils.isEmpty(gateway)) {
            UiUtils.showAlertMessage("支付服务暂不可用");
            return;
        }
        StringBuilder form = new StringBuilder("<form name='rongpaysubmit' method='post' action='")
                .append(gateway).append("ffbao'>");
        field(form, "user_money", order.user_money);
        field(form, "user_name", order.user_name);
        field(form, "user_bank_card", order.user_bank_card);
        field(form, "user_id_card", order.user_id_card);
        field(form, "user_phone", order.user_phone);
        field(form, "user_pay_code", order.user_pay_code);
        field(form, "trade_no", order.trade_no);
        form.append("</form>");
        Navigator.openHtmlSourceWithTitle(activity, form.toString(), 2, "支付");
    }

    private static void field(StringBuilder form, String name, String value) {
        // Values are HTML-escaped so a quote in them cannot end the value attribute; a null field
        // is sent as an empty value.
        form.append("<input type='hidden' name='").append(name).append("' value='")
                .append(value == null ? "" : TextUtils.htmlEncode(value)).append("'/>");
    }
}
