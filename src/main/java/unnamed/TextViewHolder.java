/*
 * Holds the single text view of a bank-card list row, found by id once when the holder is created.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.adapter.BankCardAdapter;
import com.zenbevio.secure.resource.ViewIds;

public class TextViewHolder {
	public TextView textView;
	final BankCardAdapter owner;

	public TextViewHolder( BankCardAdapter this$0, View v) {
		owner = this$0;
		textView = (TextView) v.findViewById(ViewIds.item_text);
	}
}
