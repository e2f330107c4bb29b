/*
 * Groups the three parts of the home-page notice response: a single HomepageNoticeBean, a list of
 * HomepageNavigationBean entries and a HomepagePlatformDataBean of totals. Every field in the
 * outer and nested classes has a getter and a setter, so each part can be replaced on its own. Any
 * part the response lacks stays null.
 */
package com.zenvirio.mars.bean;

import java.util.List;

/**
 * The home page notice, navigation entries and platform figures (message/getHomePageNotice).
 */
public class NoticeBean2 extends BaseBean {
    private HomepageNoticeBean homepageNotice;
    /**
     * The only part that is a list; it is null rather than empty when absent.
     */
    private List<HomepageNavigationBean> homepageNavigation;
    /**
     * All the platform figures come in one object, which is null when absent.
     */
    private HomepagePlatformDataBean homepagePlatformData;

    public HomepageNoticeBean getHomepageNotice() {
        return homepageNotice;
    }

    public void setHomepageNotice(HomepageNoticeBean homepageNotice) {
        this.homepageNotice = homepageNotice;
    }

    public List<HomepageNavigationBean> getHomepageNavigation() {
        return homepageNavigation;
    }

    public void setHomepageNavigation(List<HomepageNavigationBean> homepageNavigation) {
        this.homepageNavigation = homepageNavigation;
    }

    public HomepagePlatformDataBean getHomepagePlatformData() {
        return homepagePlatformData;
    }

    public void setHomepagePlatformData(HomepagePlatformDataBean homepagePlatformData) {
        this.homepagePlatformData = homepagePlatformData;
    }

    /** The notice text and the page it opens. */
    public static class HomepageNoticeBean extends BaseBean {
        private String content;
        /**
         * JumpUrl is kept exactly as given; this class does not check that it is a valid address.
         */
        private String jumpUrl;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }

    /** A navigation entry; ext is JSON with "url". */
    public static class HomepageNavigationBean extends BaseBean {
        private String title;
        /**
         * Image is a plain string with no check on its form.
         */
        private String image;
        /**
         * Ext holds JSON text, so reading its url means parsing it, and that parse can fail on
         * malformed input.
         */
        private String ext;
        /**
         * A primitive boolean, so a missing redPoint reads as false.
         */
        private boolean redPoint;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public boolean isRedPoint() {
            return redPoint;
        }

        public void setRedPoint(boolean redPoint) {
            this.redPoint = redPoint;
        }
    }

    /** The platform totals. */
    public static class HomepagePlatformDataBean extends BaseBean {
        /**
         * The totals are Strings, so any formatting sent by the server is kept and no arithmetic
         * happens here.
         */
        private String totalInvestAmount;
        private String totalInvestCount;
        private String operationDescription;

        public String getTotalInvestAmount() {
            return totalInvestAmount;
        }

        public void setTotalInvestAmount(String totalInvestAmount) {
            this.totalInvestAmount = totalInvestAmount;
        }

        public String getTotalInvestCount() {
            return totalInvestCount;
        }

        public void setTotalInvestCount(String totalInvestCount) {
            this.totalInvestCount = totalInvestCount;
        }

        public String getOperationDescription() {
            return operationDescription;
        }

        public void setOperationDescription(String operationDescription) {
            this.operationDescription = operationDescription;
        }
    }
}
