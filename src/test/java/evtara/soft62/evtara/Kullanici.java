package evtara.soft62.evtara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.EditText;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

/** What a user does: types a command into MainActivity, or answers a speech prompt. */
class Kullanici {
	static MainActivity yaz(String komut) {
		MainActivity ekran = Robolectric.buildActivity(MainActivity.class).setup().get();
		ekran.findViewById(R.id.btnInfo).performClick();
		((EditText) ekran.findViewById(R.id.edtManuel)).setText(komut);
		ekran.findViewById(R.id.btnManuel).performClick();
		return ekran;
	}

	/** The phone's speech screen returns the spoken text to the activity that asked. */
	static void soyle(Activity ekran, String cevap) {
		// The speech prompt must be the next started intent; receiveResult sends the answer back
		// under the request code the activity used with it.
		Intent soru = shadowOf(ekran).getNextStartedActivity();
		// A one-item list, so the activity's first result is exactly cevap.
		Intent sonuc = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList(cevap)));
		shadowOf(ekran).receiveResult(soru, Activity.RESULT_OK, sonuc);
	}
}
