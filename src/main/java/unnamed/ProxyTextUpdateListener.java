/*
 * Takes a selected item as a pair: index 0 becomes the NewCardProxy ID type and index 1 is shown
 * in the ID type view.
 */
package unnamed;

import com.zenbevio.secure.activityproxy.NewCardProxy;
import com.zenbevio.secure.dialog.ItemSelectListener;

public class ProxyTextUpdateListener implements ItemSelectListener {

    final NewCardProxy proxy;

    public ProxyTextUpdateListener(NewCardProxy owner)
    {
        proxy = owner;
    }

    @Override
    public void onItemSelected(String[] str) {
        NewCardProxy.setIdType(proxy, str[0]);
        NewCardProxy.getIdTypeView(proxy).setText(str[1]);
    }
}
