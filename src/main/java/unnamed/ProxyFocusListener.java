package unnamed;

import android.view.View;

import com.zenbevio.secure.activityproxy.ax;

/**
 * Any focus change calls the owner's e().
 */
public class ProxyFocusListener implements View.OnFocusChangeListener {

    final ax proxy;

public  ProxyFocusListener(ax owner)
{
    proxy = owner;
}


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        proxy.e();
    }
}
