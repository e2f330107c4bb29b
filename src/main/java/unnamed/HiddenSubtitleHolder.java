/*
 * Caches the title, subtitle and icon views of an option row and hides the last two, so rows built
 * through it show only the title.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevio.secure.adapter.OptionAdapter;
import com.zenbevio.secure.resource.ViewIds;

public class HiddenSubtitleHolder {
	View rootView;
	public TextView titleView;
	TextView subtitleView;
	ImageView iconView;
	final OptionAdapter owner;

	public HiddenSubtitleHolder(OptionAdapter this$0, View v) {
		owner = this$0;
		rootView = v;
		titleView = (TextView) v.findViewById(ViewIds.item_title);
		subtitleView = (TextView) v.findViewById(ViewIds.item_subtitle);
		iconView = (ImageView) v.findViewById(ViewIds.item_icon);
		// GONE also removes their layout space; the row layout must contain both ids, or these
		// calls throw on a null view.
		subtitleView.setVisibility(View.GONE);
		iconView.setVisibility(View.GONE);
	}
}
