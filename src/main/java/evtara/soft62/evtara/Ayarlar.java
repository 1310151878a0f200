/*
 * Shows device status: battery charge, the share of RAM in use, and free external storage in
 * megabytes. onCreate finds the views and applies the bold font before filling in the values. RAM
 * and storage are read once. The battery text is kept current by a receiver that onCreate
 * registers and onDestroy unregisters, so these two calls must stay paired.
 */
package evtara.soft62.evtara;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.widget.TextView;

import java.io.File;

public class Ayarlar extends Activity {

	TextView txtSarj, txtHafiza, txtRam, ayarText1, ayarText2, ayarText3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ayarlar);

		txtSarj = findViewById(R.id.txtSarj);
		txtHafiza = findViewById(R.id.txtHafiza);
		txtRam = findViewById(R.id.txtRAM);
		ayarText1 = findViewById(R.id.ayarText1);
		ayarText2 = findViewById(R.id.ayarText2);
		ayarText3 = findViewById(R.id.ayarText3);
		
		// The font must be applied after the findViewById calls above, because fontAyarla uses
		// those fields.
		fontAyarla();

		txtRam.setText("%" + String.valueOf(ram()));
		txtHafiza.setText(diskKullanimi() + " MB");
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver fires at once with the
		// current level and again on each change.
		registerReceiver(this.mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onDestroy() {
		// This undoes the registration made in onCreate; both refer to the same receiver instance.
		unregisterReceiver(mBatInfoReceiver);
		super.onDestroy();
	}

	void fontAyarla() {
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fontlar/Roboto-Bold.ttf");
		txtHafiza.setTypeface(font);
		txtSarj.setTypeface(font);
		ayarText1.setTypeface(font);
		ayarText2.setTypeface(font);
		ayarText3.setTypeface(font);
		txtRam.setTypeface(font);
	}

	/**
	 * onReceive runs on the main thread, so it can update txtSarj directly.
	 */
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctxt, Intent intent) {
			// The level is read with a default of 0, so a missing extra is shown as "%0".
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			txtSarj.setText("%" + String.valueOf(level));
		}
	};

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	long ram() {
		ActivityManager.MemoryInfo bellek = new ActivityManager.MemoryInfo();
		((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(bellek);
		final long toplam = bellek.totalMem;
		final long kullanilan = bellek.totalMem - bellek.availMem;
		return 100 * kullanilan / toplam;
	}

	/**
	 * Returns the space still available, not the space used. Block size times available blocks
	 * gives bytes, and dividing by 1048576 (2^20) gives MB. For example, 4096 * 262144 / 1048576 =
	 * 1024.
	 */
	String diskKullanimi() {
		final File path = Environment.getExternalStorageDirectory();
		final StatFs stat = new StatFs(path.getPath());
		// The cast to long comes before the multiply, so large block counts do not overflow int
		// arithmetic.
		final long megAvailable = (long) stat.getBlockSize()
				* stat.getAvailableBlocks() / 1048576;
		return String.valueOf(megAvailable);
	}
}
