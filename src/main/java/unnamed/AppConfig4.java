/*
 * Build constants: release type, debug off, version code 11, plus channel, extra and grid-view
 * class-name strings.
 */
package unnamed;

public final class AppConfig4 
{
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String CHANNEL = "";
    public static final int VERSION_CODE = 11;
    public static final String EXTRA = "";
    public static final String GRID_VIEW_CLASS = "in.srain.cube.views.gridViewWithHeaderAndFooter";
}
