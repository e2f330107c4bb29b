package unnamed;

import com.zenbevio.secure.activityproxy.w;
import com.zenbevio.secure.dialog.ab;

/**
 * Receives a two-element string array; element 0 is stored on the owner, element 1 shown as text.
 */
public class ProxyTextUpdateListener implements ab {

    final w proxy;

    public ProxyTextUpdateListener(w owner)
    {
        proxy = owner;
    }

    @Override
    public void a(String[] str) {
        // Assumes at least two elements; a shorter array throws ArrayIndexOutOfBoundsException.
        w.c(proxy, str[0]);
        w.v(proxy).setText(str[1]);
    }
}
