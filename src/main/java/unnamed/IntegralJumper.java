/*
 * handleJump turns the mission's jump text into an action number. It then either opens the
 * investment list itself or hands the number and title to ActionTools.
 */
package unnamed;

import com.zenvirio.mars.App;
import com.zenvirio.mars.bean.IntegralBean;
import com.zenvirio.mars.extra.ActionTools;

/**
 * The VIP mission list: a mission's "jump" is the app action that fulfils it (the numbers of
 * ActionTools).
 */
public class IntegralJumper {

    /** Opens the screen of the mission's action; "my investments" opens with the given total. */
    public static void handleJump(IntegralBean integral, double total) {
        // The jump must be a decimal number; other text throws NumberFormatException.
        int action = Integer.parseInt(integral.getJump());
        if (action == ActionTools.ACTION_MY_INVEST) {
            Navigator.openInvestList(App.getTopActivity(), 0, total);
            return;
        }
        ActionTools actionTools = new ActionTools();
        actionTools.action = action;
        actionTools.title = integral.getTitle();
        actionTools.doAction();
    }
}
