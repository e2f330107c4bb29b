/*
 * Shows a list of strings in a full-width dialog with an optional title row and a cancel button,
 * placed on screen by the gravity given to the constructor. Callers must set the title and the
 * item click listener before the dialog is first created, because onCreate reads both only once
 * while it builds the view.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.R;

import java.util.Arrays;
import java.util.List;

public class ArrayDialog extends Dialog implements OnClickListener {
	private String title;
	private Context context;
	private List<String> items;
	private OnItemClickListener itemClickListener;
	private int gravity;

	public ArrayDialog(Context context, int gravity, String[] items) {
		// Arrays.asList wraps the array rather than copying it, so later writes to the array show
		// up in the list the adapter reads.
		this(context, gravity, Arrays.asList(items));
	}

	public ArrayDialog(Context context, int gravity, List<String> items) {
		super(context, R.style.Dialog);
		this.context = context;
		this.gravity = gravity;
		this.items = items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_array, null);
		ListView listView = (ListView) view.findViewById(R.id.custom_array_lv);
		LinearLayout titleLayout = (LinearLayout) view.findViewById(R.id.custom_array_title_layout);
		TextView titleView = (TextView) view.findViewById(R.id.custom_array_title);
		// The title row is made visible only when a non-empty title was set; otherwise it keeps
		// the layout's own visibility.
		if (!TextUtils.isEmpty(title)) {
			titleLayout.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
		view.findViewById(R.id.custom_array_cancel).setOnClickListener(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.dialog_array_item, R.id.custom_array_item_name,
				items);
		listView.setAdapter(adapter);
		// Item clicks go only to this listener and do not dismiss the dialog; only the cancel
		// button does that.
		listView.setOnItemClickListener(itemClickListener);
		setContentView(view);
		// Stretches the window to full width with wrapped height, then places it by the
		// constructor's gravity; for example, Gravity.BOTTOM pins the list to the screen's bottom
		// edge.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(gravity);
	}

	public void setTitleText(String str) {
		title = str;
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Only the cancel button is wired to this listener, so any other id falls through with no
		// effect.
		switch (v.getId()) {
		case R.id.custom_array_cancel:
			this.dismiss();
			break;
		}
	}
}
