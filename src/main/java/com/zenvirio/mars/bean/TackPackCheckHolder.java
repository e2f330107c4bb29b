/*
 * Looks up the child views of one inflated item by resource id once, in the constructor, and keeps
 * them in public fields that callers read and set directly. It binds the same ids as
 * TackPackHolder plus one more, the iv_line_dash image held in mIvLine, and holds no other state
 * or logic.
 */
package com.zenvirio.mars.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirio.mars.R;

public class TackPackCheckHolder {

    public RelativeLayout background;
    /**
     * Any of these is null when the passed view has no descendant with the matching id.
     */
    public TextView amount,code_name,content,title,read_valid,status,fh,mTvTimeLimit,mTvUse,mTvTag;
    public ImageView selected_redbad,mIvDetect;
    public LinearLayout mLinearTop;
    public RelativeLayout mRelCenter;
    public TextView mTvTimeEnd;
    public TextView mTvNow;
    public ImageView mIvLine;


    /**
     * view should be the root of an item layout containing these ids; each cast throws
     * ClassCastException if an id belongs to a view of another type.
     */
    public TackPackCheckHolder(View view) {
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
        // This lookup is the only one TackPackHolder does not perform.
        mIvLine = (ImageView) view.findViewById(R.id.iv_line_dash);
        mLinearTop = (LinearLayout) view.findViewById(R.id.ll_above_top);
        mTvUse = (TextView) view.findViewById(R.id.tv_use);


    }



}
