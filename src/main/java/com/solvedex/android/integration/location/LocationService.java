/*
 * Started service that asks for GPS fixes at most every 60 s or 100 m and posts each fix with the
 * stored user id to the API, ignoring the answer.
 */
package com.solvedex.android.integration.location;

import android.app.Service;
import android.content.Intent;
import android.location.*;
import android.os.IBinder;
import com.solvedex.android.integration.api.ApiClient;
import com.solvedex.android.util.LoginManager;

public class LocationService extends Service implements LocationListener {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		((LocationManager) getSystemService(LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 100, this);
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onLocationChanged(Location location) {
		ApiClient.call("location", (status, json) -> {}, "id", LoginManager.getUserId(),
				"lat", "" + location.getLatitude(), "lng", "" + location.getLongitude());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
