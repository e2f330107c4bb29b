/*
 * Shows every item of an Adapter as a child of a vertical LinearLayout, without scrolling or view
 * recycling. Each setAdapter call clears the children and builds one view per item. If a divider
 * layout is set, a divider is inflated after each item, including the last. setDivider only
 * affects later setAdapter calls.
 */
package com.zenvirio.mars.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;

import unnamed.AdapterContainer;

public class LinearLayoutForListView extends LinearLayout implements AdapterContainer<Adapter> {
    private Adapter adapter;
    private int dividerResId;

    public LinearLayoutForListView(Context context) {
        this(context, null);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("LinearLayoutForListView.setAdapter'paramater adapter can't be null.");
        }
        this.adapter = adapter;
        this.removeAllViews();
        fillViews();
    }

    public void setDivider(int dividerResId) {
        this.dividerResId = dividerResId;
    }

    private void fillViews() {
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView asks the adapter to create a new view every time.
            View view = adapter.getView(i, null, this);
            if (view != null) {
                if (view.getLayoutParams() == null) {
                    // Items with no params get full width and their own height.
                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            this.addView(view);
            // Zero, the default, means no divider.
            if (dividerResId > 0) {
                LayoutInflater.from(getContext()).inflate(dividerResId, this, true);
            }
        }
    }

}
