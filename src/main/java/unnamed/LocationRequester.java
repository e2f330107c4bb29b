/*
 * Starts GPS location updates for a PayService from its own thread and hands each new location to
 * the service's listener. Run this on a dedicated thread, because it may block in Looper.loop.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.zenbevio.secure.service.PayService;

public class LocationRequester implements Runnable {
	final PayService service;
	public LocationRequester(PayService service) {
		this.service = service;
	}
	public void run() {
		// The Looper prepared here delivers the update callbacks on this thread.
		Looper.prepare();
		PayService.setLocationManager(service, (LocationManager)service.getSystemService(Context.LOCATION_SERVICE));
		if (PayService.getLocationManager(service).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// Requests an update at most every 1000 ms and after a move of at least 1 metre.
			PayService.getLocationManager(service).requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 1.0F, PayService.getLocationListener(service));
			Location lastKnownLocation = PayService.getLocationManager(service).getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (lastKnownLocation != null)
				PayService.setLocation(service, lastKnownLocation);
			// The thread blocks here only when GPS is enabled; otherwise run returns right after
			// storing the LocationManager.
			Looper.loop();
		}
	}
}
