/*
 * The constructor fixes the link base (the given URL or the type's default) and builds the grid;
 * setters may then change the title, content, image and ids before a tap. A tap calls share with
 * the tapped target's label, which builds the text from the title, content, link and image and
 * opens the system chooser; the dialog then closes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.ProjectBean;

/**
 * The share panel: a grid of the share targets (WeChat friend, Moments, Weibo, QQ, Qzone). A tap
 * hands the title, content and link to the system share sheet under that target's name. The link
 * is the given URL (else the type's own link) with the shared item's ids (project, message, inviter)
 * as its query.
 */
public class ShareDialog extends Dialog {

    /**
     * ICONS and LABELS are read by the same position, so they must keep the same length and order.
     */
    private static final int[] ICONS = {R.mipmap.icon_wechat, R.mipmap.icon_wechat_friend,
            R.mipmap.icon_sina, R.mipmap.icon_qq, R.mipmap.icon_qzone};
    private static final int[] LABELS = {R.string.wechat_friend, R.string.wechat_friend_circel,
            R.string.sina_weibo, R.string.qq, R.string.qzone};

    private String url;
    private String title;
    private String content;
    private String imageUrl;
    private String extra;
    private String projectId;
    private String shareId;
    private ProjectBean project;

    public ShareDialog(Context context, int type, String url) {
        // No title or content: the subject then falls back to the project's title, if a project is
        // set.
        this(context, type, url, null, null);
    }

    /** type: what is shared (-1 a web page, 2 a product, 3 a message, 4 the app, 5 an invitation, 6 given text). */
    public ShareDialog(Context context, int type, String url, String title, String content) {
        super(context, R.style.my_dialog);
        // An empty URL takes the type's default link, which is null for types without one.
        this.url = TextUtils.isEmpty(url) ? defaultLink(type) : url;
        this.title = title;
        this.content = content;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_share_new);
        GridView grid = (GridView) findViewById(R.id.gv_share);
        grid.setAdapter(new TargetAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chooser is titled with the tapped target's label.
                share(getContext().getString(LABELS[position]));
                dismiss();
            }
        });
    }

    /** The link a type shares when none is given: a product's page, a message's page, the app, the invitation. */
    private static String defaultLink(int type) {
        // Types -1 and 6, and any other unlisted number, give null, so their link stays empty
        // unless setUrl provides one.
        switch (type) {
            case 2:
                return "https://wap.lending.example/AppBlock/pdetail";
            case 3:
                return "https://wap.lending.example/client/activities";
            case 4:
                return "http://a.app.qq.com/o/simple.jsp?pkgname=com.zenvirio.mars";
            case 5:
                return "https://invite.example/investFriend/views/investIndex.html";
            default:
                return null;
        }
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLoginTime(String loginTime) {
        // Writes the same field as setExtra, so whichever is called last is sent as uid.
        this.extra = loginTime;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProject(ProjectBean project) {
        this.project = project;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        // Unlike the constructor, this keeps a null or empty URL and uses no default.
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setShareTitle(String title) {
        this.title = title;
    }

    /** The link shared: the URL with the set ids appended to its query. */
    private String getLink() {
        // With no URL the link is "" and appendParam adds nothing, so no bare query is shared.
        StringBuilder link = new StringBuilder(url == null ? "" : url);
        appendParam(link, "projectId", projectId);
        appendParam(link, "id", shareId);
        appendParam(link, "uid", extra);
        return link.toString();
    }

    private static void appendParam(StringBuilder link, String name, String value) {
        // Params are added only to a non-empty link and only when set; the first one opens the
        // query with '?', and later ones use '&'. Base "a/p" with project id 12 and share id 7
        // gives "a/p?projectId=12&id=7".
        if (link.length() == 0 || TextUtils.isEmpty(value)) {
            return;
        }
        link.append(link.indexOf("?") < 0 ? '?' : '&').append(name).append('=').append(value);
    }

    /** Hands the share to the system share sheet under the target's name. */
    public void share(String target) {
        // The set title wins, then the project's title, then ""; project.title may itself be null,
        // which is handled on the next line.
        String subject = !TextUtils.isEmpty(title) ? title : project != null ? project.title : "";
        StringBuilder text = new StringBuilder(subject == null ? "" : subject);
        // Content, link and image URL follow the subject, each on its own line, skipping empty
        // ones: subject "S", no content and link "L" give S, a newline, then L.
        for (String part : new String[]{content, getLink(), imageUrl}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, target);
        // A dialog's context need not be an activity, so the chooser is started in a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(chooser);
    }

    private class TargetAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return ICONS.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated once and reused; the label and icon are set on every call,
                // since a reused row still shows an older position.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_share)).setText(LABELS[position]);
            ((ImageView) convertView.findViewById(R.id.iv_share_icon)).setImageResource(ICONS[position]);
            return convertView;
        }
    }
}
