/*
 * Groups projects under one category: a name, a description and a numeric id, with spList holding
 * the ProjectBean entries.
 */
package com.zenvirio.mars.bean;

import java.util.List;

public class ProjectCategoryBean extends BaseBean{
    private static final long serialVersionUID = 4014860186390445655L;
    public String categoryDesc;
    public int categoryId;
    public String categoryName;
    public List<ProjectBean> spList;
}
