/*
 * Caches the child views of one inflated item, each found by resource id once in the constructor
 * and stored in a public field for callers to fill in. It binds the same ids as
 * TackPackCheckHolder except iv_line_dash, and has no other state or logic.
 */
package com.zenvirio.mars.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirio.mars.R;

public class TackPackHolder {

    public RelativeLayout background;
    /**
     * A field is null when the item view has no descendant with the matching id.
     */
    public TextView amount,code_name,content,title,read_valid,status,fh,mTvTimeLimit,mTvUse,mTvTag;
    public ImageView selected_redbad,mIvDetect;
    public LinearLayout mLinearTop;
    public RelativeLayout mRelCenter;
    public TextView mTvTimeEnd;
    public TextView mTvNow;


    /**
     * The view passed in must contain these ids with matching view types, or the casts throw
     * ClassCastException.
     */
    public TackPackHolder(View view) {
        background = ((RelativeLayout) view.findViewById(R.id.red_item_background));
        amount = ((TextView) view.findViewById(R.id.red_item_amount));
        code_name = ((TextView) view.findViewById(R.id.code_name));
        content = ((TextView) view.findViewById(R.id.red_item_content));
        title = ((TextView) view.findViewById(R.id.red_item_title));
        read_valid = ((TextView) view.findViewById(R.id.read_valid));
        selected_redbad = ((ImageView) view.findViewById(R.id.selected_redbag));
        status = (TextView) view.findViewById(R.id.red_item_staus);
        fh = (TextView) view.findViewById(R.id.fh);
        mTvTimeLimit = (TextView) view.findViewById(R.id.tv_time_limit);
        mTvTimeEnd = (TextView) view.findViewById(R.id.read_valid_end);
        mIvDetect = (ImageView) view.findViewById(R.id.iv_detect);
        mRelCenter = (RelativeLayout) view.findViewById(R.id.rel_center);
        mTvNow = (TextView) view.findViewById(R.id.tv_now);
        mTvTag = (TextView) view.findViewById(R.id.red_item_tag);
        // mLinearTop and mTvUse are bound last, but order does not matter since each lookup is
        // independent of the others.
        mLinearTop = (LinearLayout) view.findViewById(R.id.ll_above_top);
        mTvUse = (TextView) view.findViewById(R.id.tv_use);


    }



}
