/*
 * One named zone of recommended projects with its ProjectBean list. Both fields are read-only, and
 * the list is null when absent.
 */
package com.zenvirio.mars.bean;

import java.util.List;

/**
 * A zone of recommended projects (project/queryRecommendProjectV4).
 */
public class ProjectIndexBean extends BaseBean {
    private String projectZoneName;
    private List<ProjectBean> projectList;

    public String getProjectZoneName() {
        return projectZoneName;
    }

    public List<ProjectBean> getProjectList() {
        return projectList;
    }
}
