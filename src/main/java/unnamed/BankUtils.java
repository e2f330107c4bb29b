/*
 * Formats card-number prefixes as short bank codes and inserts thousands separators into numeric
 * text, using static, stateless string helpers.
 */
package unnamed;

import org.apache.http.util.TextUtils;

/**
 * 银行帮助
 */
public class BankUtils {

    /**
     * Only the first six characters are looked up. A null argument, or any prefix other than the
     * two listed, returns null. A non-null value shorter than six characters makes substring
     * throw.
     */
    public static String getBankName(String bankCardNumber) {
        String bankName = null;
        if (bankCardNumber != null) {
            String bankFlag = bankCardNumber.substring(0, 6);
            switch (bankFlag) {
                case "436742":
                    bankName = "CCB";
                    break;
                case "622848":
                    bankName = "ABC";
                    break;
            }
        }
        return bankName;
    }

    /**
     * 格式化千分位，末三位保持原样
     */
    public static String formatThousands(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Only characters before the last three get commas; the last three are appended
            // unchanged, so "1234567890" gives "1,234,567890". Text of three characters or fewer
            // is returned as it is.
            String head = text.substring(0, Math.max(0, text.length() - 3));
            String tail = text.substring(Math.max(0, text.length() - 3));
            String reversed = new StringBuilder(head).reverse().toString();
            String grouped = "";
            // The head is reversed so that groups of three can be cut from its right end. For
            // example, "1234567" reverses to "7654321", is cut to "765,432,1", and reverses back
            // to "1,234,567".
            for (int i = 0; i < reversed.length(); i++) {
                if (i * 3 + 3 > reversed.length()) {
                    grouped += reversed.substring(i * 3, reversed.length());
                    break;
                }
                grouped += reversed.substring(i * 3, i * 3 + 3) + ",";
            }
            // When the head's length is a multiple of three, the last full chunk also gets a comma
            // ("654321" gives "654,321,"), so that comma is removed here.
            if (grouped.endsWith(",")) {
                grouped = grouped.substring(0, grouped.length() - 1);
            }
            reversed = new StringBuilder(grouped).reverse().toString();
            return reversed + tail;
        }
        // Null or empty text returns an empty string, not null.
        return "";
    }
}
