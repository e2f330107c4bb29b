/*
 * Checks three parts of the payment SDK without a server: grouping of card and phone input, the
 * expiry date as stored on the card, and the merchant signature built from an order.
 */
package com.zenbevio.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.zenbevio.pay.utils.BaseHelper;
import com.zenbevio.pay.utils.Md5Algorithm;
import com.zenbevio.pay.utils.PayOrder;
import com.zenbevio.secure.dialog.BankCardDialog;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.TradeInfo;
import com.zenbevio.secure.util.CardNoFormatter;
import com.zenbevio.secure.util.FormatState;
import com.zenbevio.secure.util.InputFormatter;
import com.zenbevio.secure.widget.StringRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rules the payment SDK rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaySdkRulesTest {

    @Test
    public void cardNumberAndPhoneAreGroupedKeepingTheCursor() {
        // Cursor 5 sits after 62220; once a space goes in after 6222, the same five digits end at
        // index 6.
        FormatState card = new FormatState("622202123 45", 5);
        InputFormatter.formatCardNo(card);
        assertEquals("6222 0212 345", card.text);
        assertEquals(6, card.cursor);
        // Twelve digits are given and eleven are kept, grouped 3-4-4.
        FormatState phone = new FormatState("138123456789", 12);
        InputFormatter.formatPhone(phone);
        assertEquals("138 1234 5678", phone.text);
        assertEquals("138****5678", CardNoFormatter.formatPhone("13812345678"));
    }

    @Test
    public void expiryIsReadBackAsYymm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BankCardGroup group = new BankCardGroup();
        group.setPayInfo(new PayInfo());
        group.setTradeInfo(new TradeInfo());
        BankCard card = new BankCard();
        BankCardDialog dialog = new BankCardDialog(activity, group, card, "1", "", "0000001");
        dialog.show();
        TextView expiry = BankCardDialog.getExpiryView(dialog);
        // Month 07 and year 2027 become 2707: the two-digit year first, then the month.
        expiry.setText(String.format(StringRes.expiryFormat, "07", "2027"));
        // The assertion below shows that validateInput copies the dialog's expiry into
        // card.validDate.
        BankCardDialog.validateInput(dialog);
        assertEquals("2707", card.validDate);
    }

    @Test
    public void merchantSignsSortedNonEmptyFieldsWithItsKey() {
        PayOrder order = new PayOrder();
        order.setNo_order("R1");
        order.setBusi_partner("101001");
        order.setAcct_name("A");
        // The empty card_no and the sign field are both left out of the signed text, and the other
        // fields are sorted by key.
        order.setCard_no("");
        order.setSign("old");
        // sortParam joins key=value pairs with &.
        String text = BaseHelper.sortParam(order);
        assertEquals("acct_name=A&busi_partner=101001&no_order=R1", text);
        assertEquals("cfa30aadc9689b4474bd5fcc85890f1c", Md5Algorithm.getInstance().sign(text, "K"));
    }
}
