/*
 * Wraps a list of ProjectCategoryBean groups behind a getter and setter. The setter stores the
 * given reference as is, so later changes to that list show through.
 */
package com.zenvirio.mars.bean;

import java.util.List;

/**
 * Description:理财专区 - 项目列表
 */

public class ProjectZoneBean extends BaseBean {
    private List<ProjectCategoryBean> projectList;

    public List<ProjectCategoryBean> getProjectList() {
        return projectList;
    }

    public void setProjectList(List<ProjectCategoryBean> projectList) {
        this.projectList = projectList;
    }
}
