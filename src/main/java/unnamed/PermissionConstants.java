package unnamed;

public final class PermissionConstants {

	/**
	 * 推送相关权限
	 */
	public static final class PushPermission {
		/**
		 * Built from the application id, e.g. "com.zenvirio.mars.permission.JPUSH_MESSAGE".
		 */
		public static final String MESSAGE_PERMISSION = AppConfig.APPLICATION_ID + ".permission.JPUSH_MESSAGE";
	}

}
