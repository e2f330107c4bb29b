/*
 * Lists past events page by page and builds each row itself with a view holder, skipping the base
 * class's swipe rows. Expired events get a dark overlay and a tag label. Clicking a row runs the
 * event's stored action through ActionTools, with the plain web action swapped for the second web
 * action. Events with no add time, or added at or before a fixed cutoff time, do nothing on click
 * when their expire value is 1.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.PEventHistory;
import com.zenvirio.mars.extra.ActionTools;
import com.zenvirio.mars.net.task.Task;

import java.util.ArrayList;
import java.util.List;

@PageTitle(title = "历史活动")
public class EventHistoryAdapter extends BaseSwipeListAdapter<PEventHistory> {
    private Context context;
    private NetworkTask<List<PEventHistory>> resultHandler;
    private ImageLoader imageLoader;
    private int pageNumber;

    @Override
    public void setList(List<? extends PEventHistory> list) {
        // Null is replaced with an empty list before it reaches the base class.
        super.setList((list == null ? new ArrayList<PEventHistory>() : list));
    }

    @Override
    public int getEmptyImageRes() {
        return R.drawable.empty_message;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_hd;
    }

    @Override
    protected void loadData(int page) {
        if (resultHandler == null) {
            resultHandler = new NetworkTask<>(listView.getContext());
        }

        Task.ActMessage(resultHandler, page, requestCallback);
    }

    public static class HistoryViewHolder {
        public HistoryViewHolder(View parent) {
            titleView = (TextView) parent.findViewById(R.id.jx_title);
            dateView = (TextView) parent.findViewById(R.id.jx_date);
            imageView = (ImageView) parent.findViewById(R.id.jx_img);
            iconView = (ImageView) parent.findViewById(R.id.icon_js);
            tagView=(TextView)parent.findViewById(R.id.tv_icon);
        }


        public TextView titleView;
        public TextView dateView;
        public ImageView imageView;
        public ImageView iconView;
        public TextView tagView;
    }

    /**
     * Replaces BaseSwipeListAdapter's row building completely, so these rows have no swipe
     * container or delete button.
     */
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        // The context and the shared ImageLoader instance are captured when the first row is
        // built.
        if (context == null) {
            context = parent.getContext();
            imageLoader = ImageLoader.getInstance();
        }


        HistoryViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_hd, parent, false);
            holder = new HistoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        PEventHistory data = getItem(position);

        holder.titleView.setText(data.getTitle());// 标题
        holder.dateView.setText(DateUtils.formatDateTime(data.getStartTime())
                + "");// 日期
        imageLoader.displayImage(data.getImage(),
                holder.imageView,
                ImageOptions.roundedActivityImageOptions());// 活动图片
        // An expire value of 0 shows the image with a transparent filter and hides the tag. Any
        // other value puts a semi-transparent black filter over the image and shows the tag. The
        // icon view is hidden in both cases.
        if (data.getExpire().intValue() == 0) {
            holder.iconView.setVisibility(View.GONE);
            // The transparent filter is set instead of skipped, so a row recycled from an expired
            // event loses its dark overlay.
            holder.imageView.setColorFilter(Color.parseColor("#00000000"));
            holder.tagView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.GONE);
            holder.imageView.setColorFilter(Color.parseColor("#77000000"));
            holder.tagView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public void onItemClick(int position) {
        PEventHistory eventHistory = getItem(position);
        // Clicks are ignored when getItem returns null.
        if (eventHistory != null) {

            // Events with no add time, or added at or before the cutoff, act only when expire is
            // not 1. Later events act whatever their expire value.
            if (eventHistory.getAddTime() <= 0 || eventHistory.getAddTime() <=
                    DateParser.parseDateTime("2017-06-02 00:00")) {
                if (eventHistory.getExpire() != 1) {
                    // ACTION_WEB is routed to ACTION_WEB_2 with the same ext; other actions pass
                    // through unchanged.
                    if(eventHistory.getAction().intValue()==ActionTools.ACTION_WEB){
                        ActionTools.toAction(ActionTools.ACTION_WEB_2,eventHistory.getExt()).doAction();
                    }else
                        ActionTools.toAction(eventHistory.getAction(), eventHistory.getExt()).doAction();

                }
            } else {
                // The same action routing as above, without the expiry check.
                if(eventHistory.getAction().intValue()==ActionTools.ACTION_WEB){
                    ActionTools.toAction(ActionTools.ACTION_WEB_2,eventHistory.getExt()).doAction();
                }else
                    ActionTools.toAction(eventHistory.getAction(), eventHistory.getExt()).doAction();
            }
        }
    }
}
