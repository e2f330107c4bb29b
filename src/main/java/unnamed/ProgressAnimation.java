/*
 * Animation subclass that only holds the ProgressImageView it was built for, with no overrides.
 */
package unnamed;

import android.view.animation.Animation;

import com.zenbevio.secure.widget.ProgressImageView;

public class ProgressAnimation extends Animation {
	final ProgressImageView view;
	public ProgressAnimation(ProgressImageView progressImageView) {
		super();
		this.view = progressImageView;
	}
}
