package evtara.soft62.evtara;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Android is Robolectric here. Opens MainActivity, types the command given as
 * -Dkomut into edtManuel as a user would, and prints the reply and the intent it started.
 */
@RunWith(RobolectricTestRunner.class)
public class Baslat {
	@Test
	public void baslat() {
		// Without -Dkomut an empty command is typed.
		MainActivity ekran = Kullanici.yaz(System.getProperty("komut", ""));
		System.out.println("evtara: " + ((TextView) ekran.findViewById(R.id.txtEvtara)).getText());
		// Only the first intent the command started is printed.
		Intent intent = shadowOf(ekran).getNextStartedActivity();
		if (intent == null) {
			System.out.println("başlatılan: yok");
			return;
		}
		System.out.println("başlatılan: action=" + intent.getAction() + " data=" + intent.getData()
				+ " component=" + intent.getComponent());
		Bundle ekler = intent.getExtras();
		// getExtras gives null for an intent without extras.
		if (ekler != null) {
			for (String anahtar : ekler.keySet()) {
				System.out.println("  extra " + anahtar + "=" + ekler.get(anahtar));
			}
		}
	}
}
