/*
 * Caches the label and hint text views of one card row, so BankCardAdapter can rebind a recycled
 * row without looking its views up again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

class CardViewHolder {
    final BankCardAdapter adapter;
    TextView labelView;
    TextView hintView;

    public CardViewHolder(BankCardAdapter adapter, View view) {
        this.adapter = adapter;
        this.labelView = (TextView) view.findViewById(com.zenbevio.secure.resource.ViewIds.item_label);
        this.hintView = (TextView) view.findViewById(com.zenbevio.secure.resource.ViewIds.item_hint);
    }
}
