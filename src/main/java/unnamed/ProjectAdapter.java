/*
 * Feeds a sticky-header list of projects grouped by category. setData sorts the projects by group
 * and records where each group starts. It also replaces the countdown tasks for projects that have
 * not started, then posts a refresh. The handler recomputes each project's remaining time and
 * repeats once a second while any project starts after its server time. Rows and headers are drawn
 * by the renderer built in the constructor, and the section methods read the start positions that
 * setData recorded. categories must have an entry for every group value, because it is indexed by
 * group directly.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.bean.ProjectCategoryBean;
import com.zenvirio.mars.view.CountDownView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

//继承于 BaseAdapter，实现了 SectionIndexer 和 StickyListHeadersAdapter
public class ProjectAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    //ProjectViewFactory 用来存储项目列表视图的工厂对象
    private ProjectViewFactory renderer;
    //ProjectCategoryBean[] 用来存储项目的分类信息
    private ProjectCategoryBean[] categories;
    //CountDownTask 用来存储项目的倒计时信息，键为项目的标题，值为该项目的倒计时任务对象
    private Map<String, CountDownView.CountDownTask> countDowns;
    //Context 用来存储上下文环境信息
    private Context context;
    //int[] 用来存储分类的起始位置
    public int[] sectionPositions;

    //ProjectBean 是一个自定义的 Java 类，用于表示项目的详细信息
    private List<ProjectBean> projects = new ArrayList<ProjectBean>();

    //构造函数
    public ProjectAdapter(Context activity) {
        this.countDowns = new HashMap<String, CountDownView.CountDownTask>();
        this.context = activity;
        // The renderer comes from PluginLoader.createProxy given a new ProjectListRenderer; every
        // row and header is drawn through it.
        this.renderer = PluginLoader.createProxy(context, new ProjectListRenderer(), null);
    }

    //设置数据的方法，用于向适配器设置项目列表和分类信息
    public void setData(List<ProjectBean> projects, ProjectCategoryBean[] categories) {
        // A new array is zero-filled, so slot 0 already holds start position 0 for the first
        // group. Slots are filled from index 1 below, so more distinct groups than categories
        // throws ArrayIndexOutOfBoundsException.
        this.sectionPositions = new int[categories.length];
        this.categories = categories;
        // A null list is replaced by an empty one, so the steps below still run and the adapter
        // shows no rows.
        if (projects == null) {
            projects = new ArrayList<ProjectBean>();
        }
        // Every task from the previous data receives a(true) before the map is emptied.
        Set<String> keys = countDowns.keySet();
        for (String key : keys) {
            countDowns.get(key).a(true);
        }
        countDowns.clear();
        // Tasks are keyed by title, so two not-started projects with the same title leave only the
        // later task in the map.
        for (ProjectBean project : projects) {
            if (ProjectListRenderer.isNotStarted(project)) {
                CountDownView.CountDownTask task = new CountDownView.CountDownTask();
                task.a(new CountDownView.CountDownTimeInfo[]{project});
                countDowns.put(project.title, task);
            }
        }

        //排序
        Collections.sort(projects, new Comparator() {
            public int compare(Object object, Object object2) {
                return compareGroup((ProjectBean) object, (ProjectBean) object2);
            }

            public int compareGroup(ProjectBean projectBean, ProjectBean projectBean2) {
                return projectBean.group - projectBean2.group;
            }
        });

        //遍历项目列表，查找每个分类的起始位置，并将起始位置记录在 sectionPositions 数组中
        if (projects.size() > 1) {
            int i = 1;
            int j = 1;
            while (i < projects.size()) {
                ProjectBean p1 = projects.get(i);
                ProjectBean p2 = projects.get(i - 1);
                if (p1.group != p2.group) {
                    sectionPositions[j++] = i;
                }
                i++;
            }
        }
        this.projects = projects;
        // Message 1 starts the refresh loop in refreshHandler, which also calls
        // notifyDataSetChanged.
        refreshHandler.sendEmptyMessage(1);
    }

    //获取项目的数量
    public int getCount() {
        return projects.size();
    }

    //根据项目的位置获取项目
    public Object getItem(int i) {
        return getProject(i);
    }

    //根据项目的位置获取项目
    public ProjectBean getProject(int i) {
        return projects.get(i);
    }

    //获取项目的 ID。由于本例中使用位置作为 ID，所以直接返回 i
    public long getItemId(int i) {
        return i;
    }

    //用于创建项目列表的视图
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ProjectBean project = getProject(position);
        View itemView = renderer.createProjectView(view, viewGroup, project, countDowns);
        ProjectListRenderer.ItemViewHolder holder = (ProjectListRenderer.ItemViewHolder) itemView.getTag();
        // The view from the renderer must carry an ItemViewHolder tag and MarginLayoutParams, or
        // these casts fail.
        ViewGroup.MarginLayoutParams containerLp = (ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams imgLp = (ViewGroup.MarginLayoutParams) holder.tagImage.getLayoutParams();

        // At either end the neighbour is the row itself. Row 0 compares with itself, so the
        // position != 0 test below decides its top margin, and the last row always matches its own
        // name and gets the 1 dp bottom margin.
        int prePosition = position > 0 ? position - 1 : position;
        int nextPosition = position < projects.size()-1 ? position + 1 : position;
        String currentTypeName = categories[project.group].categoryName;
        String preTypeName = categories[getProject(prePosition).group].categoryName;
        String nextTypeName = categories[getProject(nextPosition).group].categoryName;
        // Category names are compared, not group numbers. Example with groups A,A,B: row 1 gets a
        // 4 dp top and a 25 dp bottom margin; row 2 gets a 0 top margin because its predecessor
        // differs.
        if (position != 0 && currentTypeName.equals(preTypeName)){
            containerLp.topMargin = UiUtils.dipToPx(context, 4);
            imgLp.topMargin = UiUtils.dipToPx(context, 4);
        }else {
            containerLp.topMargin = 0;
            imgLp.topMargin = 0;
        }
        if (!currentTypeName.equals(nextTypeName)){
            containerLp.bottomMargin = UiUtils.dipToPx(context, 25);
        }else {
            containerLp.bottomMargin = UiUtils.dipToPx(context, 1);
        }
        return itemView;
    }

    //用于创建分类的标题视图
    public View getHeaderView(int position, View view, ViewGroup arg2) {
        ProjectBean bean = getProject(position);
        return renderer.createCategoryView(view, arg2, bean, categories);
    }

    //返回项目的所有分类信息
    public Object[] getSections() {
        return getCategories();
    }

    //获取项目的分类信息
    public ProjectCategoryBean[] getCategories() {
        return categories;
    }

    //根据分类的位置获取该分类的起始位置
    public int getPositionForSection(int index) {
        // With no categories every section maps to row 0; out-of-range indexes clamp to the last
        // or the first recorded start.
        if (this.sectionPositions.length == 0) {
            return 0;
        }
        int index2 = 0;
        if (index >= this.sectionPositions.length) {
            index2 = this.sectionPositions[this.sectionPositions.length - 1];
        } else if (index < 0) {
            index2 = this.sectionPositions[0];
        } else {
            index2 = this.sectionPositions[index];
        }
        return index2;
    }

    //根据项目的位置获取该项目所在的分类位置
    public int getSectionForPosition(int position) {
        // Returns the index of the last start not after the position. Example with {0,2,3}:
        // position 1 stops at i=1 and gives 0, position 2 gives 1, and position 4 runs past the
        // end and gives 2.
        int i = 0;
        while (i < this.sectionPositions.length) {
            if (position < this.sectionPositions[i]) {
                return i - 1;
            }
            i++;
        }
        return this.sectionPositions.length - 1;
    }

    //获取项目列表的唯一 ID。在本例中，使用项目的分类位置作为唯一 ID。
    public long getHeaderId(int position) {
        // Rows of the same group share one header id.
        return projects.get(position).group;
    }

    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that builds the adapter.
     */
    Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    boolean containCD = false;
                    for (int i = 0; i < projects.size(); i++) {
                        ProjectBean bean = projects.get(i);
                        Date currDate = new Date(bean.currentSystemTime);
                        // Remaining time is the start minus the project's own currentSystemTime.
                        // Example: a start 5000 ms later gives count 4000. A start at or before
                        // that time gives 0 and does not keep the loop going.
                        long cmp = new Date(bean.startTime).getTime() - currDate.getTime();
                        if (cmp > 0) {
                            containCD = true;
                            bean.count = cmp - 1000;
                        } else {
                            bean.count = 0L;
                        }
                    }

                    notifyDataSetChanged();
                    if (containCD) {
                        // While any project still counts down, the message is posted again after
                        // 1000 ms, so the list redraws about once a second.
                        refreshHandler.sendEmptyMessageDelayed(1, 1000);
                    }
            }
            super.handleMessage(msg);
        }
    };
}
