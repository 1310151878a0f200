/*
 * Robolectric tests for MainActivity's commands. Most tests type a command through Kullanici.yaz,
 * which builds a fresh activity each time. They then check the reply in txtEvtara, the intent that
 * was started, or the system state that was changed. Only the microphone test drives the in-app
 * SpeechRecognizer instead.
 */
package evtara.soft62.evtara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static String cevap(Activity ekran) {
		return ((TextView) ekran.findViewById(R.id.txtEvtara)).getText().toString();
	}

	/**
	 * Returns the first activity the command started, or null when it started none; other test
	 * classes reuse it to reach their screens.
	 */
	static Intent baslatilan(String komut) {
		return shadowOf(Kullanici.yaz(komut)).getNextStartedActivity();
	}

	@Test
	public void soylenenKomutYerineGetirilir() {
		MainActivity ekran = Robolectric.buildActivity(MainActivity.class).setup().get();
		ekran.findViewById(R.id.btnMic).performClick();
		assertEquals("Dinliyorum..", cevap(ekran));
		// btnMic uses an in-app SpeechRecognizer, not a recognizer activity, so results are
		// delivered through triggerOnResults.
		SpeechRecognizer tanima = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH,
				shadowOf(tanima).getLastRecognizerIntent().getAction());
		Bundle sonuc = new Bundle();
		sonuc.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
				new ArrayList<>(Arrays.asList("Nasılsın")));
		shadowOf(tanima).triggerOnResults(sonuc);
		assertEquals("Nasılsın", ((TextView) ekran.findViewById(R.id.txtKullanici)).getText().toString());
		// The capitalised "Nasılsın" leads to Ayarlar, just as the lowercase "nasılsın" does in
		// AyarlarTest.
		assertEquals(Ayarlar.class.getName(), shadowOf(ekran).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void kapatDinlemeyiBirakir() {
		MainActivity ekran = Robolectric.buildActivity(MainActivity.class).setup().get();
		ekran.findViewById(R.id.btnMic).performClick();
		ekran.findViewById(R.id.btnKapat).performClick();
		assertEquals("Artık dinlemiyorum", cevap(ekran));
		// Closing must clear both the reply and the mic button's animation.
		assertNull(ekran.findViewById(R.id.btnMic).getAnimation());
	}

	@Test
	public void kameraVeVideoAcilir() {
		MainActivity ekran = Kullanici.yaz("kamera");
		assertEquals("Kamera açılıyor", cevap(ekran));
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(ekran).getNextStartedActivity().getAction());
		ekran = Kullanici.yaz("video çek");
		assertEquals("Video kamera açılıyor", cevap(ekran));
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(ekran).getNextStartedActivity().getAction());
	}

	@Test
	public void kuruluUygulamaAcilir() throws Exception {
		// With no browser installed, "chrome" starts nothing.
		assertNull(baslatilan("chrome"));
		String[][] uygulamalar = { { "chrome", "com.android.chrome" }, { "firefox", "org.mozilla.firefox" },
				{ "twitter", "com.twitter.android" }, { "facebook", "com.facebook.katana" },
				{ "whatsapp", "com.whatsapp" }, { "fener", "com.devuni.flashlight" } };
		ShadowPackageManager paketler = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		IntentFilter baslatici = new IntentFilter(Intent.ACTION_MAIN);
		baslatici.addCategory(Intent.CATEGORY_LAUNCHER);
		for (String[] uygulama : uygulamalar) {
			// Each package gets a fake launcher activity with a MAIN/LAUNCHER filter, and the
			// command must start exactly that component.
			ComponentName ana = new ComponentName(uygulama[1], uygulama[1] + ".Ana");
			paketler.addActivityIfNotPresent(ana);
			paketler.addIntentFilterForActivity(ana, baslatici);
			assertEquals(ana, baslatilan(uygulama[0]).getComponent());
		}
	}

	@Test
	public void parlaklikAyarlanir() {
		String[] komutlar = { "tam parlak", "yarım parlak", "çeyrek parlak", "en az parlak" };
		float[] seviyeler = { 1F, 0.5F, 0.25F, 0F };
		for (int i = 0; i < komutlar.length; i++) {
			MainActivity ekran = Kullanici.yaz(komutlar[i]);
			// A zero delta requires exact values: 1, 0.5, 0.25 and 0 for the four commands.
			assertEquals(seviyeler[i], ekran.getWindow().getAttributes().screenBrightness, 0F);
			assertEquals("Böyle iyi mi?", cevap(ekran));
		}
	}

	@Test
	public void sessizeAlinir() {
		Kullanici.yaz("sessiz");
		AudioManager ses = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
		assertEquals(AudioManager.RINGER_MODE_SILENT, ses.getRingerMode());
	}

	@Test
	public void sarjSoylenir() {
		RuntimeEnvironment.getApplication().sendStickyBroadcast(
				new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
		// The broadcast carries only "level", and the reply is expected to show it as is.
		assertEquals("%42 şarj kaldı", cevap(Kullanici.yaz("şarj")));
	}

	@Test
	public void juriResmiDegistirir() {
		MainActivity ekran = Kullanici.yaz("jüri");
		// ivEvtara is read directly, so it must stay visible to this package.
		assertEquals(R.drawable.evtara, shadowOf(ekran.ivEvtara.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void telsizAcilir() {
		MainActivity ekran = Kullanici.yaz("telsiz");
		assertEquals("Hemen başlatıyorum...", cevap(ekran));
		assertEquals(bebekTelsizi.class.getName(), shadowOf(ekran).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bluetoothAcilipKapanir() {
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		Kullanici.yaz("bluetooth");
		assertTrue(bluetooth.isEnabled());
		// The second command runs in a new activity, but the shadow adapter keeps its state, so it
		// toggles Bluetooth back off.
		Kullanici.yaz("bluetooth");
		assertFalse(bluetooth.isEnabled());
	}

	@Test
	public void galeriVeWebAcilir() {
		Intent galeri = baslatilan("galeri");
		assertEquals(Intent.ACTION_PICK, galeri.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, galeri.getData());
		assertEquals("https://www.ornek.com", baslatilan("ornek.com").getDataString());
		assertEquals("https://www.google.com.tr/search?q=hava%20durumu", baslatilan("Hava durumu").getDataString());
	}

	@Test
	public void konumGosterilir() {
		MainActivity ekran = Kullanici.yaz("neredeyim");
		// With no position known yet, the reply is empty.
		assertEquals("", cevap(ekran));
		LocationManager konum = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		shadowOf(konum).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location gps = new Location(LocationManager.GPS_PROVIDER);
		gps.setLatitude(41.0082);
		gps.setLongitude(28.9784);
		shadowOf(konum).simulateLocation(gps);
		// The reply puts longitude first, then latitude.
		assertEquals("28.9784 - 41.0082", cevap(Kullanici.yaz("kayboldum")));
	}
}
