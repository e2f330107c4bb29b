package unnamed;

import android.view.View;

import com.zenbevio.secure.activityproxy.w;

/**
 * Any focus change, gained or lost, triggers the owner's g().
 */
public class CardFocusListener implements View.OnFocusChangeListener {

    final w proxy;

        public CardFocusListener(w owner)
        {
            proxy = owner;
        }

        @Override
        public void onFocusChange(View view, boolean hasfocus) {
            proxy.g();
        }
}
