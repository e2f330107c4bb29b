/*
 * Banner entry that gives BannerView an image URL, plus a click handler driven by the action code
 * and the ext payload.
 */
package com.zenvirio.mars.bean;

import com.zenvirio.mars.extra.ActionTools;
import com.zenvirio.mars.view.BannerView;

/**
 * banner
 */
public class BannerBean extends BaseBean implements BannerView.BannerItem {
    private static final long serialVersionUID = 290472698488021435L;
    /**
     * action is an ActionTools action code, and ext is the argument handed to that action.
     */
    public int action;
    public String image;
    public String ext;
    public String title;

    public BannerBean(){
    }

    @Override
    public String getImgUrl() {
        return "https://image.example/" +image;
    }

    @Override
    public void onClick() {
        // ACTION_WEB is sent on as ACTION_WEB_2 with the same ext; every other code is passed through
        // unchanged.
        if (action == ActionTools.ACTION_WEB) {
            ActionTools.toAction(ActionTools.ACTION_WEB_2, ext).doAction();
        } else {
            ActionTools.toAction(action, ext).doAction();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
