/*
 * Robolectric tests for the "ara" command. The command typed into MainActivity must start Arama
 * with eylem "arama". A name spoken at Arama's speech prompt is then looked up in a stub contacts
 * provider. Speaking a listed name must show its number and start ACTION_CALL to it. Speaking an
 * unknown name must start nothing.
 */
package evtara.soft62.evtara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AramaTest {
	/**
	 * Stands in for the phone's contacts app: its phone rows, the number first, as asked for by
	 * bebekTelsizi's projection.
	 */
	public static class Rehber extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The query ignores its uri, selection and sort, so every query sees both rows.
			MatrixCursor kisiler = new MatrixCursor(new String[] { Phone.NUMBER, Phone.DISPLAY_NAME });
			kisiler.addRow(new Object[] { "0533 444 55 66", "Mehmet Demir" });
			// The trailing space matters: soylenenKisiAranir expects the toast to show it and the
			// tel: URI to lack it.
			kisiler.addRow(new Object[] { "0532 111 22 33 ", "Ayşe Yılmaz" });
			return kisiler;
		}

		/**
		 * ContentProvider is abstract, so these stubs are required; only query is exercised.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	Arama ekran;

	@Before
	public void araYazilir() {
		// Registering under ContactsContract.AUTHORITY routes contacts queries to Rehber. This has
		// to happen before Arama is built.
		Robolectric.setupContentProvider(Rehber.class, ContactsContract.AUTHORITY);
		// Going through a typed command also covers MainActivity's routing to Arama.
		Intent intent = MainActivityTest.baslatilan("ara");
		assertEquals(Arama.class.getName(), intent.getComponent().getClassName());
		assertEquals("arama", intent.getStringExtra("eylem"));
		// Kullanici.soyle answers the next activity Arama started, so Arama has to open its speech
		// prompt during setup.
		ekran = Robolectric.buildActivity(Arama.class, intent).setup().get();
	}

	@Test
	public void soylenenKisiAranir() {
		Kullanici.soyle(ekran, "Ayşe Yılmaz");
		assertEquals("0532 111 22 33 ", ShadowToast.getTextOfLatestToast());
		Intent arama = shadowOf(ekran).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, arama.getAction());
		assertEquals("tel:0532 111 22 33", arama.getDataString());
	}

	@Test
	public void rehberdeOlmayanAranmaz() {
		Kullanici.soyle(ekran, "Ali Veli");
		// The prompt was already consumed by soyle, so null here means no call followed.
		assertNull(shadowOf(ekran).getNextStartedActivity());
	}
}
