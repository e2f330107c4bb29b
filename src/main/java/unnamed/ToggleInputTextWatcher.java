package unnamed;

import android.content.Context;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;

import com.zenbevio.secure.activityproxy.ax;
import com.zenbevio.secure.e.d;

/**
 * Every edit moves focus to the field from ax.d and toggles the keyboard.
 */
public class ToggleInputTextWatcher extends d {

    final ax proxy;

    public ToggleInputTextWatcher(ax owner)
    {
        proxy = owner;
    }


    @Override
    public void afterTextChanged(Editable editable) {
        ax.a(proxy,ax.d(proxy));
        InputMethodManager imm = (InputMethodManager)proxy.b.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 2 is InputMethodManager.HIDE_NOT_ALWAYS.
        imm.toggleSoftInput(0, 2);
    }
}
