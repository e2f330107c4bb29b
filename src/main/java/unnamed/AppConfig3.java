/*
 * Constants only: two notify addresses built on AppConfig.API_BASE_URL, the external storage root
 * and the app's folder name.
 */
package unnamed;

import android.os.Environment;

/**
 * Pay-notify addresses of the backend and the app's folder on external storage.
 */
public final class AppConfig3 {
	public static final String WALLET_RECHARGE_NOTIFY_URL = AppConfig.API_BASE_URL + "pay/walletRechargeNotify.json";
	public static final String PAYMENT_NOTIFY_URL = AppConfig.API_BASE_URL + "pay/paymentNotify.json";
	/**
	 * Read once, when the class loads.
	 */
	public static final String SD_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String APP_DIR_NAME = "mars";
}
