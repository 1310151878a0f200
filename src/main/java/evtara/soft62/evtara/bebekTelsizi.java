/*
 * Sound-triggered call screen. The user picks a phone contact, which sets telNo, and then starts a
 * microphone recording to a timestamped file. A background thread posts updater to the main thread
 * every 400 ms. updater reads the peak amplitude and, once it passes 13000 plus the slider value
 * while a number is set, places the call and stops recording. Stopping recording drops the
 * amplitude to 0, so no more calls follow until recording restarts. onDestroy nulls runner to end
 * the thread and releases the recorder.
 */
package evtara.soft62.evtara;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class bebekTelsizi extends Activity {
	private static final String klasor = "Bebek Telsizi Kayıtları";
	private static final String uzantiMP4 = ".mp4";
	private static final String uzanti3GP = ".3gp";
	ImageView btnKaydet;
	SeekBar pbSesAyari;
	TextView txtSesAyari;
	/**
	 * Slider value added to the base threshold; with the slider at 2000, the amplitude must exceed
	 * 15000.
	 */
	int sesHassaslik = 0;
	Button btnKisiler;
	public static final int PICK_CONTACT = 100;
	private static final String[] phoneProjection = new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER };
	/**
	 * Stays null until a contact is picked; until then updater never calls.
	 */
	String telNo = null;
	private Thread runner;
	private MediaRecorder recorder = null;
	/**
	 * Indexes both output_formats and file_exts, which are paired by position; 1 selects THREE_GPP
	 * with ".3gp".
	 */
	private int currentFormat = 1;
	private int[] output_formats = { MediaRecorder.OutputFormat.MPEG_4,
			MediaRecorder.OutputFormat.THREE_GPP };
	private String[] file_exts = { uzantiMP4, uzanti3GP };

	/**
	 * getMaxAmplitude returns the peak since its previous call, so each tick judges roughly the
	 * last 400 ms.
	 */
	final Runnable updater = new Runnable() {
		public void run() {
			double ses = getAmplitude();
			if (ses > 13000 + sesHassaslik && telNo != null) {
				aramaYap(telNo);
				stopRecording();
			}
		}
	};

	/**
	 * Created while the activity is constructed on the main thread, so the posted updater runs
	 * there and can start activities.
	 */
	final Handler mHandler = new Handler();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bebek_telsizi);

		btnKaydet = findViewById(R.id.btnKaydet);
		pbSesAyari = findViewById(R.id.pbSesAyari);
		txtSesAyari = findViewById(R.id.txtSesAyari);
		btnKisiler = findViewById(R.id.btnKisileriAl);

		fontAyarla();

		btnKisiler.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.bounce);
				btnKisiler.startAnimation(anim);
				kisileriAl();
			}
		});

		btnKaydet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.bounce);
				btnKaydet.setAnimation(anim);
				startRecording();
			}
		});

		pbSesAyari
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Only the stored value changes during a drag; the label updates when a
						// touch starts and when it stops.
						sesHassaslik = progress;
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						txtSesAyari.setText(String.valueOf(sesHassaslik));
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						txtSesAyari.setText(String.valueOf(sesHassaslik));
					}
				});
		// The loop re-reads the field on each pass, so setting runner to null in onDestroy ends it
		// after the current sleep.
		if (runner == null) {
			runner = new Thread() {
				public void run() {
					while (runner != null) {
						try {
							Thread.sleep(400);
						} catch (InterruptedException e) {
						}
						mHandler.post(updater);
					}
				}
			};
			runner.start();
		}
	}

	/**
	 * Returning 0 when not recording keeps updater below every threshold.
	 */
	private double getAmplitude() {
		if (recorder != null)
			return (recorder.getMaxAmplitude());
		else
			return 0;

	}

	private String getFilename() {
		String filepath = Environment.getExternalStorageDirectory().getPath();
		File file = new File(filepath, klasor);
		if (!file.exists()) {
			file.mkdirs();
		}

		// Produces a path such as "<folder>/<millis>.3gp", so each recording gets a new file.
		return (file.getAbsolutePath() + "/" + System.currentTimeMillis() + file_exts[currentFormat]);
	}

	private void startRecording() {
		// Any earlier recorder is stopped first, so repeated taps restart recording instead of
		// stacking recorders.
		stopRecording();
		recorder = new MediaRecorder();

		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(output_formats[currentFormat]);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(getFilename());
		try {
			recorder.prepare();
			recorder.start();
		} catch (IllegalStateException | IOException e) {
			e.printStackTrace();
			// Releasing and nulling on failure makes getAmplitude return 0 and keeps stopRecording
			// from acting on a recorder that never started.
			recorder.release();
			recorder = null;
			Toast.makeText(getApplicationContext(), "Kayıt başlatılamadı", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Nulled before stopRecording so the thread stops posting updates for this activity.
		runner = null;
		stopRecording();
		super.onDestroy();
	}

	private void stopRecording() {
		if (recorder != null) {
			// Stop, reset and release run in that order before the field is cleared.
			recorder.stop();
			recorder.reset();
			recorder.release();
			recorder = null;
		}
	}

	void aramaYap(String numara) {
		String number = "tel:" + numara.trim();
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));

		startActivity(callIntent);
	}

	public void kisileriAl() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			// Limiting the picker to phone entries makes the returned URI point at a row that has
			// a NUMBER column.
			intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
			startActivityForResult(intent, PICK_CONTACT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		if (PICK_CONTACT == reqCode) {
			if (Activity.RESULT_OK == resultCode) {
				Uri contactUri = data.getData();
				if (null != contactUri) {
					Cursor cursor = getContentResolver().query(contactUri,
							phoneProjection, null, null, null);

					if (null != cursor) {
						try {
							// If the query returns several rows, the last number read is kept.
							while (cursor.moveToNext()) {
								telNo = cursor.getString(0);
							}
						} finally {
							cursor.close();
						}
					}

				}
			}
		}
	}

	void fontAyarla() {
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fontlar/Roboto-Bold.ttf");
		txtSesAyari.setTypeface(font);
		btnKisiler.setTypeface(font);
	}
}
