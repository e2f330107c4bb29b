/*
 * Pages through sold-out projects of the type given in the bundle and fetches each page with
 * Task.moreProject. Rows are drawn with ProjectListRenderer without countdowns, and tapping a row
 * opens that project and logs a statistics event.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.bean.StatisticBean;
import com.zenvirio.mars.net.task.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@PageTitle(title = "已售罄")
public class SoldProjectFragment extends BaseSwipeListAdapter<ProjectBean> {

    private int projectType;
    private NetworkTask<List<ProjectBean>> loader;
    private Context context;

    @Override
    public void setList(List<? extends ProjectBean> items) {
        // A null result is replaced by an empty list before it reaches the base class.
        super.setList(items == null ? new ArrayList<ProjectBean>() : items);
    }

    @Override
    public void onBundleReceived(Bundle bundle) {
        this.projectType = bundle.getInt("_TYPE");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_project_list_item;
    }

    @Override
    protected void loadData(int page) {
        if(loader == null) {
            // Created once from the list view's context and reused for all pages.
            loader = new NetworkTask<List<ProjectBean>>(listView.getContext());
        }
        Task.moreProject(loader, projectType, page, requestCallback);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if(context == null) {
            // The first parent's context is kept for onItemClick, which needs it to open a
            // project.
            context = parent.getContext();
        }
        // A new renderer is made for each row, and no countdown map is passed.
        return new ProjectListRenderer().createProjectView(view, parent, getItem(position), (Map) null);
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public void onItemClick(int position) {
        ProjectBean project = getItem(position);
        Navigator.openProjectEntry(context, project);
        // Logs the project's id with fixed event arguments after navigating.
        StatisticBean.onEvent("27", "1", project.id);
    }

}
