/*
 * Robolectric tests for bebekTelsizi, with MediaRecorder replaced by the Mikrofon shadow. A test
 * sets the microphone level, waits for the activity's polling thread, and then drains the main
 * looper so any call it posted gets started. Contacts come from AramaTest's stub provider. The
 * tests cover calling the chosen contact when a threshold is crossed, staying silent without a
 * contact, releasing the recorder, and reporting a recorder that fails to prepare.
 */
package evtara.soft62.evtara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = bebekTelsiziTest.Mikrofon.class)
public class bebekTelsiziTest {
	/** Stands in for the device's microphone: the level that getMaxAmplitude reads. */
	@Implements(MediaRecorder.class)
	public static class Mikrofon extends ShadowMediaRecorder {
		/**
		 * These are static because the shadow instance is created by Robolectric; their values
		 * carry over from test to test.
		 */
		static int seviye;
		static boolean bozuk;

		@Implementation
		protected int getMaxAmplitude() {
			return seviye;
		}

		@Implementation
		protected void prepare() {
			if (bozuk) {
				// This simulates a microphone held by another app, so prepare fails before
				// recording starts.
				throw new IllegalStateException("mikrofon kullanımda");
			}
			super.prepare();
		}
	}

	ActivityController<bebekTelsizi> kontrol;
	bebekTelsizi ekran;

	@Before
	public void telsizAcilir() {
		// The stub provider has to be registered before the activity is built.
		Robolectric.setupContentProvider(AramaTest.Rehber.class, ContactsContract.AUTHORITY);
		kontrol = Robolectric.buildActivity(bebekTelsizi.class, MainActivityTest.baslatilan("telsiz")).setup();
		ekran = kontrol.get();
	}

	/**
	 * Reads a private field by name, so renaming "recorder" or "runner" in bebekTelsizi breaks
	 * these tests.
	 */
	Object alan(String ad) throws Exception {
		Field alan = bebekTelsizi.class.getDeclaredField(ad);
		alan.setAccessible(true);
		return alan.get(ekran);
	}

	/** One polling tick of bebekTelsizi's thread with the microphone at this level. */
	Intent duy(int seviye) throws InterruptedException {
		Mikrofon.seviye = seviye;
		Thread.sleep(900);
		// The call is started from work posted to the main looper, so it shows up only after idle.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ekran).getNextStartedActivity();
	}

	@Test
	public void sesEsigiGecinceSecilenKisiAranir() throws Exception {
		ekran.findViewById(R.id.btnKisileriAl).performClick();
		Intent secim = shadowOf(ekran).getNextStartedActivity();
		assertEquals(Phone.CONTENT_TYPE, secim.getType());
		// The expected number later is Rehber's second row with its trailing space removed.
		shadowOf(ekran).receiveResult(secim, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "2")));

		SeekBar ayar = ekran.findViewById(R.id.pbSesAyari);
		shadowOf(ayar).getOnSeekBarChangeListener().onStartTrackingTouch(ayar);
		// The progress is set between the touch callbacks, as a drag would do it, and the label
		// must show "500".
		ayar.setProgress(500);
		shadowOf(ayar).getOnSeekBarChangeListener().onStopTrackingTouch(ayar);
		assertEquals("500", ((TextView) ekran.findViewById(R.id.txtSesAyari)).getText().toString());

		ekran.findViewById(R.id.btnKaydet).performClick();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Bebek Telsizi Kayıtları").isDirectory());
		// 13400 must not trigger a call, while 13600 must. After that call, 20000 still starts
		// nothing.
		assertNull(duy(13400));
		assertEquals("tel:0532 111 22 33", duy(13600).getDataString());
		assertNull(duy(20000));
	}

	@Test
	public void numaraSecilmedenAranmaz() throws Exception {
		ekran.findViewById(R.id.btnKaydet).performClick();
		// Without a chosen contact, even a loud level dials nothing.
		assertNull(duy(20000));
	}

	@Test
	public void yeniKayittaVeKapanincaMikrofonBirakilir() throws Exception {
		ekran.findViewById(R.id.btnKaydet).performClick();
		MediaRecorder ilk = (MediaRecorder) alan("recorder");
		ekran.findViewById(R.id.btnKaydet).performClick();
		// Pressing record again must release the first recorder before a new one replaces it.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(ilk).getState());
		MediaRecorder ikinci = (MediaRecorder) alan("recorder");
		Thread dinleyici = (Thread) alan("runner");
		kontrol.destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(ikinci).getState());
		// Destroying the activity must stop the polling thread within one second.
		dinleyici.join(1000);
		assertFalse(dinleyici.isAlive());
	}

	@Test
	public void kayitBaslamazsaSoylenir() throws Exception {
		Mikrofon.bozuk = true;
		ekran.findViewById(R.id.btnKaydet).performClick();
		// The flag is reset at once so that later tests get a working microphone.
		Mikrofon.bozuk = false;
		assertNull(alan("recorder"));
		assertEquals("Kayıt başlatılamadı", ShadowToast.getTextOfLatestToast());
	}
}
