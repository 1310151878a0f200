/*
 * Turns a spoken query into a web search page. onCreate stores the target site from the launching
 * intent's "site" extra and then calls dinle, which starts the platform speech recognizer as an
 * activity for a result. onActivityResult hands the first recognized text to ara, which picks a
 * search URL prefix by site and opens it with ACTION_VIEW. site has to be set before ara runs, and
 * the order in onCreate ensures that.
 */
package evtara.soft62.evtara;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

/**
 * Asks by voice what to search for, then opens the search page of the site named by the "site"
 * extra: google, youtube, facebook, twit or play.
 */
public class Search extends Activity {
	/**
	 * site is the "site" extra as given; algilanan holds the recognized text that ara appends to
	 * the URL.
	 */
	String site, algilanan;
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1;
	private ArrayList<String> konusma;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		site = getIntent().getStringExtra("site");
		dinle();
	}

	public void dinle() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getClass().getPackage().getName());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Ne aramak istiyorsun?");
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// Up to five alternatives are requested, but only the first is used.
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed recognition starts nothing, and this activity stays open.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
			konusma = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// The recognizer puts its best match first.
			algilanan = konusma.get(0);
			ara();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	void ara() {
		String adres;
		if (site.equals("youtube")) {
			adres = "https://www.youtube.com/results?search_query=";
		} else if (site.equals("facebook")) {
			adres = "https://www.facebook.com/search/top/?q=";
		} else if (site.equals("twit")) {
			adres = "https://twitter.com/search?q=";
		} else if (site.equals("play")) {
			adres = "https://play.google.com/store/search?q=";
		} else {
			// "google" and any value not matched above both land here.
			adres = "https://www.google.com.tr/search?q=";
		}
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(adres + Uri.encode(algilanan)));
		startActivity(browserIntent);
	}
}
