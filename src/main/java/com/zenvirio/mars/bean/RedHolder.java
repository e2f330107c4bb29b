/*
 * Caches the views of one row layout so they are found once per row, not on every bind.
 */
package com.zenvirio.mars.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirio.mars.R;

public class RedHolder {
    public LinearLayout background;
    public TextView amount;
    public TextView status;
    public TextView content;
    public TextView title;
    public TextView endtime;
    public ImageView selected_redbad;
    /**
     * Each lookup casts to a fixed view type. The inflated layout must contain these ids with
     * matching types; otherwise the field is null or the cast throws ClassCastException.
     */
    public RedHolder(View view){
        background= (LinearLayout) view.findViewById(R.id.red_item_background);
        amount= (TextView) view.findViewById(R.id.red_item_amount);
        status= (TextView) view.findViewById(R.id.red_item_staus);
        content= (TextView) view.findViewById(R.id.red_item_content);
        title=(TextView)view.findViewById(R.id.red_item_title);
        endtime=(TextView)view.findViewById(R.id.red_item_endtime);
        selected_redbad= (ImageView) view.findViewById(R.id.selected_redbag);
    }
}
