/*
 * Any focus change on the attached view, gained or lost, makes the NewCardProxy owner run
 * validate().
 */
package unnamed;

import android.view.View;

import com.zenbevio.secure.activityproxy.NewCardProxy;

public class CardFocusListener implements View.OnFocusChangeListener {

    final NewCardProxy proxy;

        public CardFocusListener(NewCardProxy owner)
        {
            proxy = owner;
        }

        @Override
        public void onFocusChange(View view, boolean hasfocus) {
            proxy.validate();
        }
}
