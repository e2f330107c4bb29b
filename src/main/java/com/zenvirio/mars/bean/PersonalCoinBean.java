/*
 * Represents one coin-history entry and draws it in a sectioned list. section groups entries by
 * the year and month of addTime, getHeaderView draws the month heading, and getView draws the day,
 * the description and the signed value. The three date helpers share one Calendar, and each resets
 * it to addTime before reading, so they can be called in any order.
 */
package com.zenvirio.mars.bean;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirio.mars.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PersonalCoinBean extends BaseBean implements ISectionBean{
    private static final long serialVersionUID = 355242804444988327L;
    public long addTime;
    public String descr;
    public int value;
    /**
     * Made by Calendar.getInstance in the constructor, so year, month and day follow the device's
     * default time zone.
     */
    private Calendar calendar;

    public PersonalCoinBean() {
        calendar=Calendar.getInstance();
    }

    public int year(){
        calendar.setTimeInMillis(addTime);
        return calendar.get(Calendar.YEAR);
    }

    public int month(){
        calendar.setTimeInMillis(addTime);
        // Calendar.MONTH counts from 0, so adding 1 yields 1 to 12.
        return calendar.get(Calendar.MONTH)+1;
    }

    public int day(){
        calendar.setTimeInMillis(addTime);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public int section() {
        // Joins year and month as text without zero padding before parsing. For a year 1234, month
        // 3 gives 12343 and month 11 gives 123411, so keys of different months differ in length.
        return Integer.parseInt(""+year()+month());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a new row is inflated and its ViewHolder stored as the tag.
        // Otherwise the recycled row's tag is cast back, so recycled rows must come from this
        // method or the cast throws.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_personal_coin_item, parent, false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // Shows the day of month as two digits followed by the character 日.
        SimpleDateFormat sdf=new SimpleDateFormat("dd日", Locale.getDefault());
        holder.day.setText(sdf.format(new Date(addTime)));
        holder.text.setText(descr);
        // Positive values are shown in red with a leading plus; zero and negatives are shown in
        // green with no added sign, since a negative int already prints its minus. So 5 shows +5,
        // -5 shows -5, and 0 shows 0 in green.
        Spanned text=Html.fromHtml("<FONT COLOR='" + (value > 0?"#FF0000":"#009900")+ "'>"
                + (value > 0?"+":"") + value+ "</FONT>");
        holder.score.setText(text);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder = null;
        // Uses the same recycling as getView, but with a HeaderHolder tag, so header rows and item
        // rows must not share recycled views.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_personal_coin_header_item, parent, false);
            holder=new HeaderHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(HeaderHolder)convertView.getTag();
        }
        // The heading shows the year and month of this entry's addTime, the same pair that section
        // uses as its key.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
        holder.date.setText(sdf.format(new Date(addTime)));
        return convertView;
    }

    class HeaderHolder{
        TextView date;
        TextView in;
        TextView out;

        public HeaderHolder(View view) {
            date=(TextView) view.findViewById(R.id.personal_coin_date);
            in=(TextView) view.findViewById(R.id.personal_coin_in);
            out=(TextView) view.findViewById(R.id.personal_coin_out);
        }
    }

    class ViewHolder{
        TextView day;
        TextView text;
        TextView score;

        public ViewHolder(View convertView) {
            day=(TextView)convertView.findViewById(R.id.personal_coin_day);
            text=(TextView)convertView.findViewById(R.id.personal_coin_text);
            score=(TextView)convertView.findViewById(R.id.personal_coin_score);
        }
    }
}
