package unnamed;

import android.content.Context;

import com.zenbevio.secure.task.n;
import com.zenbevio.secure.model.BankCard;

import java.util.List;

import org.json.JSONObject;

/**
 * 删除银行卡事件回调
 */
public class RemoveBankCardCallback extends n {

    final com.zenbevio.secure.activityproxy.b activity;
    private final BankCard boundCard;

    public RemoveBankCardCallback(com.zenbevio.secure.activityproxy.b activity, Context context, com.zenbevio.secure.model.d bankCardGroup, String type,
                                  BankCard boundCard) {
        super(context, bankCardGroup, type);
        this.activity = activity;
        this.boundCard = boundCard;
    }

    @Override
    public void a(JSONObject formatUrl) {
        // Does nothing when the holder or its list is null.
        if (com.zenbevio.secure.activityproxy.b.a(activity) != null
                && com.zenbevio.secure.activityproxy.b.a(activity).b != null) {
            List<BankCard> list = com.zenbevio.secure.activityproxy.b.a(activity).b;
            for (int i = 0; i < list.size(); i++) {
                BankCard bankCard = list.get(i);
                // Matches on field f and removes only the first match.
                if (bankCard.f.equals(boundCard.f)) {
                    // Stops right after removal, so the shifted index is never read.
                    com.zenbevio.secure.activityproxy.b.a(activity).b.remove(i);
                    com.zenbevio.secure.activityproxy.b.b(activity);
                    break;
                }
            }
        }
    }

}
