/*
 * Shows the about screen for its fragment. onCreateView inflates fragment_about without attaching
 * it to the container. onViewCreated then fills the about_version text view with "V " followed by
 * AppConfig2.appVersion.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;

public class AboutPresenter extends FragmentPresenter {

    public AboutPresenter(BaseFragment inst) {
        super(inst);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view) {
        TextView version_tv = findViewById(R.id.about_version);
        version_tv.setText("V " + AppConfig2.appVersion);
    }
}
