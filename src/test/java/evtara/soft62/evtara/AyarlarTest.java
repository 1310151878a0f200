/*
 * Checks that Ayarlar shows battery, storage and RAM figures taken from stubbed system sources. A
 * sticky battery broadcast, registered StatFs figures and a fixed MemoryInfo are all set before
 * the activity is built, because it reads them at setup.
 */
package evtara.soft62.evtara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class AyarlarTest {
	@Test
	public void sarjHafizaVeRamGosterilir() {
		RuntimeEnvironment.getApplication().sendStickyBroadcast(
				new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
		// 4096-byte blocks: 1000000 of them are past int's range in bytes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000000, 1000000, 1000000);
		ActivityManager.MemoryInfo bellek = new ActivityManager.MemoryInfo();
		// 4 GiB total with 1 GiB free; the test asserts only the format and a ceiling of 100, not
		// an exact percentage.
		bellek.totalMem = 4L << 30;
		bellek.availMem = 1L << 30;
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(bellek);
		Ayarlar ekran = Robolectric.buildActivity(Ayarlar.class, MainActivityTest.baslatilan("nasılsın")).setup().get();
		assertEquals("%42", ((TextView) ekran.findViewById(R.id.txtSarj)).getText().toString());
		assertEquals("3906 MB", ((TextView) ekran.findViewById(R.id.txtHafiza)).getText().toString());
		String ram = ((TextView) ekran.findViewById(R.id.txtRAM)).getText().toString();
		assertTrue(ram, ram.matches("%\\d+") && Integer.parseInt(ram.substring(1)) <= 100);
	}
}
