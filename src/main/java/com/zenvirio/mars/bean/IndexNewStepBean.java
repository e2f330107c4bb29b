/*
 * Describes the new-user step flow of the home page: currentStep marks where the user is, and
 * taskList carries one TaskListBean per step. Unlike most beans here, every field has a public
 * setter, so the object and its tasks can be built or changed in code as well as read from a
 * response.
 */
package com.zenvirio.mars.bean;

import java.util.List;

/**
 * The new-user steps of the home page (project/queryNewHomePage): the current step and one task per step.
 */
public class IndexNewStepBean extends BaseBean {
    /**
     * A primitive int, so a missing value reads as step 0 rather than null.
     */
    private int currentStep;
    /**
     * Not initialised, so it stays null unless it is set; check it before iterating.
     */
    private List<TaskListBean> taskList;

    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    public List<TaskListBean> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<TaskListBean> taskList) {
        this.taskList = taskList;
    }

    /** One step: texts, the action it opens, its state and the project status. */
    public static class TaskListBean extends BaseBean {
        private int step;
        private String title;
        private String des;
        private String icon;
        /**
         * Url and icon are kept as raw strings, and nothing here checks their form.
         */
        private String url;
        /**
         * Rate is a String, so no numeric parsing happens in this class.
         */
        private String rate;
        private String durationDes;
        /**
         * Action, state and projectStatus are plain ints with no codes defined here; a missing
         * field reads as 0.
         */
        private int action;
        /**
         * A long that is 0 when the response omits it.
         */
        private long projectId;
        private int state;
        private int projectStatus;

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getDurationDes() {
            return durationDes;
        }

        public void setDurationDes(String durationDes) {
            this.durationDes = durationDes;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public long getProjectId() {
            return projectId;
        }

        public void setProjectId(long projectId) {
            this.projectId = projectId;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getProjectStatus() {
            return projectStatus;
        }

        public void setProjectStatus(int projectStatus) {
            this.projectStatus = projectStatus;
        }
    }
}
