/*
 * Both methods follow the adapter pattern: convertView is either a recycled row to reuse or null,
 * and the returned view is the row shown.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.bean.ProjectCategoryBean;
import com.zenvirio.mars.view.CountDownView;

import java.util.Map;

/**
 * Builds the rows of the project list: a project row (its countdowns kept by project in the map)
 * and a category header row.
 */
public interface ProjectViewFactory {
    View createProjectView(View convertView, ViewGroup parent, ProjectBean project,
                           Map<String, CountDownView.CountDownTask> countDowns);

    View createCategoryView(View convertView, ViewGroup parent, ProjectBean project,
                            ProjectCategoryBean[] categories);
}
