package evtara.soft62.evtara;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the phone's last known position, from GPS first and from the network otherwise.
 */
public class konumDinleyici {
	private final LocationManager konumYoneticisi;
	private double enlem, boylam;

	public konumDinleyici(Context context) {
		konumYoneticisi = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Returns false when neither provider knows a position; enlem and boylam are then left as
	 * they were.
	 */
	public boolean konumuAl() {
		// GPS wins when both providers know a position; the network is asked only when GPS has
		// none.
		Location konum = konumYoneticisi
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (konum == null) {
			konum = konumYoneticisi
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (konum == null) {
			return false;
		}
		// Kept until the next successful call; before any success both getters return 0.0.
		enlem = konum.getLatitude();
		boylam = konum.getLongitude();
		return true;
	}

	public double getEnlem() {
		return enlem;
	}

	public double getBoylam() {
		return boylam;
	}
}
