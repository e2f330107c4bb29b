/*
 * Any focus change on the attached view, gained or lost, makes the CardSignProxy owner run
 * validate().
 */
package unnamed;

import android.view.View;

import com.zenbevio.secure.activityproxy.CardSignProxy;

public class ProxyFocusListener implements View.OnFocusChangeListener {

    final CardSignProxy proxy;

public  ProxyFocusListener(CardSignProxy owner)
{
    proxy = owner;
}


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        proxy.validate();
    }
}
