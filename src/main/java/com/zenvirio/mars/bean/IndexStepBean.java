/*
 * Holds the older home-page step state. Step and taskOrNormal sit beside three optional payloads:
 * a normal ProjectBean, a NewUserProjectBean that wraps a project with titles, and a
 * NewUserTaskBean. Each payload is null unless the response fills it.
 */
package com.zenvirio.mars.bean;

/**
 * The older home-page steps: the current step and its new-user project or task.
 */
public class IndexStepBean extends BaseBean {
    private int step;
    /**
     * An int with no codes defined here; it is 0 when absent.
     */
    private int taskOrNormal;
    private ProjectBean normalProject;
    private NewUserProjectBean newUserProject;
    private NewUserTaskBean newUserTask;

    public int getStep() {
        return step;
    }

    public int getTaskOrNormal() {
        return taskOrNormal;
    }

    public ProjectBean getNormalProject() {
        return normalProject;
    }

    public NewUserProjectBean getNewUserProject() {
        return newUserProject;
    }

    public NewUserTaskBean getNewUserTask() {
        return newUserTask;
    }

    /** The new-user project with its titles. */
    public static class NewUserProjectBean extends BaseBean {
        private String midTitle;
        private String midSubtitle;
        /**
         * The wrapped project may be null, and so may the wrapper itself in the parent.
         */
        private ProjectBean project;

        public String getMidTitle() {
            return midTitle;
        }

        public String getMidSubtitle() {
            return midSubtitle;
        }

        public ProjectBean getProject() {
            return project;
        }
    }

    /** A new-user task. */
    public static class NewUserTaskBean extends BaseBean {
        private String title;
        private String desc;
        /**
         * A long that is 0 when missing.
         */
        private long id;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public long getId() {
            return id;
        }
    }
}
