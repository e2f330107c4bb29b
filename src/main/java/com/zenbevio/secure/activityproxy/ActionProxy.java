package com.zenbevio.secure.activityproxy;

import android.os.Bundle;
import android.widget.Button;

import com.zenbevio.secure.activity.BaseActivity;

import unnamed.ActionClickListener;

/**
 * A screen with one button that runs an action on a target, both given when the screen is made.
 */
public class ActionProxy extends ActivityProxy {
    public interface Action {
        void run(Object target);
    }

    private final Action action;
    private final Object target;
    private final String label;

    public ActionProxy(BaseActivity activity, String label, Action action, Object target) {
        super(activity);
        this.label = label;
        this.action = action;
        this.target = target;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Button button = new Button(activity);
        button.setText(label);
        button.setOnClickListener(new ActionClickListener(this));
        setContentView(button);
    }

    public static Action getAction(ActionProxy p) {
        return p.action;
    }

    public static Object getTarget(ActionProxy p) {
        return p.target;
    }
}
