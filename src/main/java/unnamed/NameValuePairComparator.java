/*
 * Orders NameValuePair entries by name alone, ignoring case, so "Amount" and "amount" compare
 * equal; values take no part.
 */
package unnamed;

import java.util.Comparator;

import org.apache.http.NameValuePair;

public class NameValuePairComparator implements Comparator {
    public int compare(NameValuePair lhs, NameValuePair rhs) {
        return lhs.getName().compareToIgnoreCase(rhs.getName());
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compare((NameValuePair) lhs, (NameValuePair) rhs);
    }
}
