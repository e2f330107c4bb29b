package unnamed;

import android.content.Context;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;

import com.zenbevio.secure.activityproxy.w;
import com.zenbevio.secure.e.d;

/**
 * After an edit, picks the next field depending on which view is visible and on the w.a(proxy, 6)
 * result, then toggles the keyboard.
 */
public class InputToggleTextWatcher extends d {

    final w proxy;

    public InputToggleTextWatcher(w owner)
    {
        proxy = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // 0 is View.VISIBLE.
        if(w.i(proxy).getVisibility() == 0 && w.a(proxy, 6)) {
            w.a(proxy, w.l(proxy));
        } else if(w.i(proxy).getVisibility() == 0) {
            w.a(proxy, w.j(proxy));
        } else {
            w.a(proxy, w.k(proxy));
        }

        InputMethodManager imm = (InputMethodManager) proxy.b.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles, so the keyboard's visibility is flipped rather than forced either way.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
