/*
 * createProxy ignores the context and plugin arguments and returns impl unchanged.
 */
package unnamed;

import android.content.Context;

/**
 * Gives the project-list view factory to use: the app's own renderer (no plug-in replaces it).
 */
public class PluginLoader {

    public static ProjectViewFactory createProxy(Context context, ProjectViewFactory impl, Object plugin) {
        return impl;
    }
}
