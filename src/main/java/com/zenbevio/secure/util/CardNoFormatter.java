/*
 * Static helpers with no shared state. It covers blank checks, masking and grouping of card and
 * phone numbers, guarded Toast and Dialog calls, and name lookups of the host app's resources
 * through getIdentifier. It also has resolveCard, which builds the card to pay with. formatCardNo
 * leaves grouping to InputFormatter by passing it a FormatState.
 */
package com.zenbevio.secure.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.widget.Toast;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankCardGroup;

/**
 * The SDK's small helpers: card number and phone display, toasts, dialogs, resources looked up by name.
 */
public class CardNoFormatter {

    public static boolean isEmpty(String s) {
        // Whitespace-only text counts as empty, e.g. "   ".
        return s == null || s.trim().length() == 0;
    }

    public static void dismissDialog(Dialog dialog) {
        // Only a dialog that exists and is showing is dismissed; any exception from dismiss is
        // swallowed.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public static void showToast(Context context, String text, int duration) {
        // A null context or blank text shows nothing.
        if (context != null && !isEmpty(text)) {
            Toast.makeText(context, text, duration).show();
        }
    }

    /** A bound card as shown in lists: all but the last four digits masked, e.g. "**** 1234". */
    public static String format(String cardNo) {
        // A null number gives "**** ", and a short one is kept whole, e.g. "12" gives "**** 12".
        return "**** " + getCardTail(cardNo);
    }

    /** Digits in groups of four: "6222021234567890" gives "6222 0212 3456 7890". */
    public static String formatCardNo(String cardNo) {
        // A null number is formatted as ""; the cursor passed is 0 and only the text is returned.
        FormatState state = new FormatState(cardNo == null ? "" : cardNo, 0);
        InputFormatter.formatCardNo(state);
        return state.text;
    }

    /** The middle four digits of an 11-digit mobile masked: "13812345678" gives "138****5678". */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return "";
        }
        // Strings shorter than 11 come back unmasked.
        if (phone.length() >= 11) {
            // substring(7) keeps everything after the mask, so a longer string keeps its extra
            // digits, e.g. "138123456789" gives "138****56789".
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    /** The last four characters, or the whole number when shorter. */
    public static String getCardTail(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        // For example, "12345" gives "2345", while "123" stays "123".
        return cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
    }

    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives 5, where
        // truncation would give 4.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The app's string resource of that name, or "" when the app has none. */
    public static String getString(Context context, String resName) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        int id = context.getResources().getIdentifier(resName, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /** The app's drawable of that name, or null. */
    public static Drawable getDrawable(Context context, String resName) {
        int id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id);
    }

    /** The SDK's image number imageId as the app's drawable "ll_img_" + imageId; 0 when absent. */
    public static int getResourceId(Context context, int imageId) {
        // For example, imageId 3 looks up drawable "ll_img_3".
        return context.getResources().getIdentifier("ll_img_" + imageId, "drawable", context.getPackageName());
    }

    /**
     * The card to pay with: a copy of card in which the fields the card leaves empty are taken from the
     * merchant's order (holder name, ID number).
     */
    public static BankCard resolveCard(BankCard card, BankCardGroup group) {
        BankCard copy = new BankCard();
        // A null card yields an empty BankCard, never null.
        if (card == null) {
            return copy;
        }
        // The copy is made field by field, so the defaults below go into the copy and the caller's
        // card stays as it was.
        copy.cardNo = card.cardNo;
        copy.bankName = card.bankName;
        copy.cardType = card.cardType;
        copy.bankCode = card.bankCode;
        copy.acctName = card.acctName;
        copy.agreementNo = card.agreementNo;
        copy.bindMobile = card.bindMobile;
        copy.validDate = card.validDate;
        copy.cvv2 = card.cvv2;
        copy.idType = card.idType;
        copy.idNo = card.idNo;
        copy.status = card.status;
        copy.cardId = card.cardId;
        copy.displayName = card.displayName;
        // Only blank fields are filled from PayInfo; values the card already has win.
        if (group != null && group.getPayInfo() != null) {
            if (isEmpty(copy.acctName)) {
                copy.acctName = group.getPayInfo().acctName;
            }
            if (isEmpty(copy.idNo)) {
                copy.idNo = group.getPayInfo().idNo;
            }
            if (isEmpty(copy.idType)) {
                copy.idType = group.getPayInfo().idType;
            }
        }
        return copy;
    }

    /** No title bar, transparent window background: the SDK draws its own frame. */
    public static void setupDialog(Dialog dialog) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }
}
