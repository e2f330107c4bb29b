/*
 * Holds the label, value and hint text views of one bank-card row, each looked up once by id when
 * the holder is created.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.adapter.BankCardAdapter;
import com.zenbevio.secure.resource.ViewIds;

public class ItemViewHolder {
	public TextView labelView;
	public TextView valueView;
	public TextView hintView;
	final BankCardAdapter owner;

	public ItemViewHolder(BankCardAdapter this$0, View v) {
		owner = this$0;
		labelView = (TextView) v.findViewById(ViewIds.item_label);
		valueView = (TextView) v.findViewById(ViewIds.item_value);
		hintView = (TextView) v.findViewById(ViewIds.item_hint);
	}
}
