/*
 * Robolectric tests for Search. ara types a command into MainActivity, opens the Search it
 * started, and answers the speech prompt. It then returns the URL of the page Search opened. Each
 * site is expected to get its own search prefix followed by the encoded query.
 */
package evtara.soft62.evtara;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/** The command typed into MainActivity starts Search, which opens the site's search page. */
	static String ara(String komut, String cevap) {
		Intent intent = MainActivityTest.baslatilan(komut);
		// Only the target class is checked here; the "site" extra's value shows up only through
		// the URL.
		assertEquals(Search.class.getName(), intent.getComponent().getClassName());
		Search ekran = Robolectric.buildActivity(Search.class, intent).setup().get();
		Kullanici.soyle(ekran, cevap);
		Intent sayfa = shadowOf(ekran).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sayfa.getAction());
		return sayfa.getDataString();
	}

	@Test
	public void youtubeAramasiAcilir() {
		assertEquals("https://www.youtube.com/results?search_query=kedi%20videolar%C4%B1",
				ara("youtube", "kedi videoları"));
	}

	@Test
	public void herSiteKendiAdresiniAcar() {
		assertEquals("https://www.google.com.tr/search?q=kedi", ara("google", "kedi"));
		// Phrasings such as "facebook'ta ara" and "play store" must still pick the right site.
		assertEquals("https://www.facebook.com/search/top/?q=kedi", ara("facebook'ta ara", "kedi"));
		assertEquals("https://twitter.com/search?q=kedi", ara("twitter'da ara", "kedi"));
		assertEquals("https://play.google.com/store/search?q=kedi", ara("play store", "kedi"));
	}
}
