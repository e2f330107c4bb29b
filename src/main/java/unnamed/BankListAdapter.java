/*
 * Binds a list of bank entries to rows showing the name, the remarks and an icon that Glide loads
 * from each entry's image URL; inflated rows are reused through a ViewHolder kept in each view's
 * tag. The holder field always points at the row that getView bound last. loadLogo writes into
 * that holder, so it affects only that row and needs getView to have run first.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.BankCodeBean;

import java.io.InputStream;
import java.util.List;

@SuppressLint("InflateParams")
public class BankListAdapter extends BaseAdapter {

    BitmapFactory.Options decodeOptions;
    private List<BankCodeBean.BankListBean> bankList;
    LayoutInflater inflater;
    private ViewHolder holder;
    private ItemInfo bankInfo;
    private AssetManager assets;
    /**
     * Starts at -1 and is only written by setSelectedPosition.
     */
    private int selectedPosition = -1;
    private Activity activity;

    public BankListAdapter(Activity activity, List<BankCodeBean.BankListBean> bankList) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.bankList = bankList;
        this.assets = this.activity.getAssets();
        decodeOptions = new BitmapFactory.Options();
    }

    @Override
    public int getCount() {
        return bankList.size();
    }

    @Override
    public Object getItem(int i) {
        return bankList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an item's id changes when the list around it changes.
        return i;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A null view means no recycled row is available, so a row is inflated and its holder
        // attached with setTag; otherwise the holder stored on the recycled row is reused and its
        // views are rebound.
        if (view == null) {
            holder = new ViewHolder();
            // Inflating with a null parent is the case the InflateParams suppression on the class
            // covers.
            view = inflater.inflate(R.layout.fragment_finance_bank_list_item, null);
            holder.icon = view.findViewById(R.id.bank_icon);
            holder.nameView = view.findViewById(R.id.bank_name);
            holder.descView = view.findViewById(R.id.bank_name_des);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (bankList.size() > 0) {
            holder.nameView.setText(bankList.get(i).getBankName() + "");
            // Glide is bound to the activity, so each load follows the activity's lifecycle.
            Glide.with(activity).load(bankList.get(i).getBankImgUrl()).into(holder.icon);
            holder.descView.setText(bankList.get(i).getRemarks());
        }
        return view;
    }

    public void loadLogo(String imgName) {
        // The asset path is "img/logo/" + imgName + ".png", e.g. "abc" opens img/logo/abc.png; if
        // opening fails, the stack trace is printed and is stays null.
        InputStream is = null;

        try {
            is = assets.open("img/logo/" + imgName + ".png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bitmap bitmap = null;
        // decodeOptions is one default Options object shared by every call.
        bitmap = BitmapFactory.decodeStream(is, null,
                decodeOptions);
        holder.icon.setImageBitmap(bitmap);
    }

    class ViewHolder {
        TextView nameView;
        ImageView icon;
        TextView descView;

    }

}
