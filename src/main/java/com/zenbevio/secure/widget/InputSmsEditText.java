/*
 * Makes a single-line numeric field that registers an SMS receiver while it is attached to a
 * window and unregisters it when it is detached. updateSmsInfo stores the card number that
 * getVerifyCode later uses to skip digit runs that belong to the card, so it should be called
 * before the message arrives.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.InputType;
import android.widget.EditText;

import com.zenbevio.secure.util.CardNoFormatter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.SmsInterceptListener;

/**
 * The SMS code field. While shown it listens for the bank's SMS and fills in the code it carries.
 */
public class InputSmsEditText extends EditText {
    /**
     * Matches six digits with no digit directly before or after them: "1234567" yields no match,
     * while "code 482913." yields "482913".
     */
    private static final Pattern CODE = Pattern.compile("(?<![0-9])[0-9]{6}(?![0-9])");

    private final VerifyCodeReceiver receiver = new VerifyCodeReceiver(new SmsInterceptListener(this));
    private String cardNo = "";
    private String amount = "";
    private boolean registered;

    public InputSmsEditText(Context context) {
        super(context);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setSingleLine(true);
    }

    /** The card and amount of the payment the expected SMS is about; the hint names them. */
    public void updateSmsInfo(String cardNoFmt, String amount) {
        // Spaces are removed, so a formatted number such as "6222 0212 3456 7890" is matched as
        // one digit string.
        this.cardNo = cardNoFmt == null ? "" : cardNoFmt.replace(" ", "");
        this.amount = amount == null ? "" : amount;
        setHint(CardNoFormatter.getCardTail(this.cardNo) + " " + this.amount);
    }

    /** The first six-digit number of the SMS that is not part of the card number; "" if none. */
    public String getVerifyCode(String sms) {
        if (sms == null) {
            return "";
        }
        Matcher m = CODE.matcher(sms);
        while (m.find()) {
            // With the card "6222021234567890" and a message containing "234567", that run is part
            // of the card number and is skipped, and the search goes on to the next match. When no
            // card is set, the first match is taken.
            if (cardNo.length() == 0 || !cardNo.contains(m.group())) {
                return m.group();
            }
        }
        return "";
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(VerifyCodeReceiver.ACTION);
        // The RECEIVER_EXPORTED flag exists only from API 33, so older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            getContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().registerReceiver(receiver, filter);
        }
        registered = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag keeps unregisterReceiver from being called when no registration is in place,
        // and it is reset so a later detach does not call it twice.
        if (registered) {
            getContext().unregisterReceiver(receiver);
            registered = false;
        }
        super.onDetachedFromWindow();
    }
}
