/*
 * Generic dialog that lists items of type T under a title, with an OK button that dismisses by
 * default. setItems binds the list both to an ArrayAdapter and to mData. The item-click handler
 * maps a tapped position back to mData, so items must be set before a click can arrive. Tapping an
 * item dismisses the dialog first and then passes the item to the caller's listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.R;

import java.util.List;

public class ListDialog<T> extends DialogUtils.ProgressDialog {
    /**
     * The same list that is given to the adapter, so positions reported by the list view index it
     * directly.
     */
    private List<T> mData;
    private ListView mListView;
    private TextView mTitleView;
    private TextView mOkButton;

    public ListDialog(Context context) {
        super(context, R.style.Dialog);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_list);
        mListView = ((ListView) findViewById(R.id.dialog_list));
        mTitleView = ((TextView) findViewById(R.id.dialog_title));
        mOkButton = ((TextView) findViewById(R.id.dialog_ok));
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
    }

    public void setTitleText(String text) {
        mTitleView.setText(text);
    }

    /**
     * Replaces the default dismiss handler; with a null listener the button no longer dismisses.
     */
    public void setOkButton(CharSequence text, View.OnClickListener listener) {
        mOkButton.setText(text);
        mOkButton.setOnClickListener(listener);
    }

    public void setItems(List<T> data) {
        // ArrayAdapter shows each item through its toString() in the stock one-line layout.
        // getView only restyles the text colour and sets an 18sp size.
        ArrayAdapter adapter = new ArrayAdapter<T>(getContext(), android.R.layout.simple_list_item_1, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                textView.setTextColor(0xff333333);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                return view;
            }
        };
        mData = data;
        mListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(final ItemClickListener<T> listener) {
        // A null listener leaves any earlier item-click listener in place.
        if (listener != null) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // The dialog is dismissed before the callback runs, and the callback still
                    // receives the dialog so it can refer to it.
                    dismiss();
                    listener.onClick(ListDialog.this, mData.get(position));
                }
            });
        }
    }

    public interface ItemClickListener<T> {
        void onClick(Dialog dialog, T data);
    }
}
