/*
 * Build-time constants for the app: base addresses for the API, images, WAP and web pages, plus
 * the application id, build type, debug flag, flavor and version values.
 */
package unnamed;

public final class AppConfig {
	public static final String API_BASE_URL = "https://api.appvendor.example/app-rest/rest/";
	/**
	 * PermissionConstants.PushPermission appends its permission suffix to this id.
	 */
	public static final String APPLICATION_ID = "com.zenvirio.mars";
	public static final String BUILD_TYPE = "release";
	public static final boolean DEBUG = false;
	public static final String FLAVOR = "wandoujia";
	public static final String IMAGE_BASE_URL = "https://image.appvendor.example/";
	public static final String VERSION_NAME = "1.2.2";
	public static final String WAP_BASE_URL = "https://wap.appvendor.example/";
	public static final int VERSION_CODE = 28;
	public static final String WEB_BASE_URL = "https://web.appvendor.example/";
}
