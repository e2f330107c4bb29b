/*
 * Caches the root, title, subtitle and icon views of a bank list row so the adapter can fill them
 * without repeated lookups; unlike the option-row holder, nothing is hidden here.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevio.secure.adapter.BankItemAdapter;
import com.zenbevio.secure.resource.ViewIds;

public class ImageItemHolder {
	public View rootView;
	public TextView titleView;
	public TextView subtitleView;
	public ImageView iconView;
	final BankItemAdapter owner;

	public ImageItemHolder(BankItemAdapter this$0, View v) {
		owner = this$0;
		rootView = v;
		titleView = (TextView) v.findViewById(ViewIds.item_title);
		subtitleView = (TextView) v.findViewById(ViewIds.item_subtitle);
		iconView = (ImageView) v.findViewById(ViewIds.item_icon);
	}
}
