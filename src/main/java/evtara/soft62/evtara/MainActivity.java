/*
 * Main voice-assistant screen. Speech comes from a SpeechRecognizer whose inner listener
 * lowercases the top result into algilanan; typed text from the hidden manual field reaches the
 * same variable. Both paths then call degerlendir, which tests the text against a chain of
 * keywords and acts on the first match. Actions include opening apps, starting the other screens,
 * changing brightness, ringer or Bluetooth, or running a web search. cevapVer shows each reply.
 * The battery receiver is registered only on request, and sarjDinleniyor tells onDestroy whether
 * to unregister it.
 */
package evtara.soft62.evtara;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MainActivity extends Activity {

	/**
	 * Created once in onCreate and released in onDestroy; dinle reuses it for each listening
	 * session.
	 */
	SpeechRecognizer algila;
	TextView txtEvtara, txtKullanici;
	ImageView btnMic, btnKapat, ivEvtara, btnInfo;
	EditText edtManuel;
	/**
	 * Lowercased command text that degerlendir reads; it is set by either onResults or the manual
	 * button.
	 */
	String algilanan;
	Button btnManuel;
	public ArrayList<String> konusma;
	/**
	 * Set once the "şarj" command registers the receiver. onDestroy unregisters only then, because
	 * unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	boolean sarjDinleniyor;

	/**
	 * Because the broadcast is sticky, the first reply comes at once. Later battery changes keep
	 * replacing the reply text while the receiver stays registered.
	 */
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctxt, Intent intent) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			cevapVer("%" + String.valueOf(level) + " şarj kaldı");
		}
	};

	/**
	 * Restarts the fade-in on every call, so each reply animates even when the text is the same;
	 * an empty string just clears the reply.
	 */
	void cevapVer(String cevap) {
		Animation animFadein = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fadein);
		txtEvtara.startAnimation(animFadein);
		txtEvtara.setText(cevap);
	}

	void uygulamaBaslat(String paketAdi) {
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(
				paketAdi);
		// the package may not be installed
		if (launchIntent != null) {
			startActivity(launchIntent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		txtKullanici = findViewById(R.id.txtKullanici);
		txtEvtara = findViewById(R.id.txtEvtara);
		btnMic = findViewById(R.id.btnMic);
		btnKapat = findViewById(R.id.btnKapat);
		ivEvtara = findViewById(R.id.ivEvtara);
		edtManuel = findViewById(R.id.edtManuel);
		btnInfo = findViewById(R.id.btnInfo);
		btnManuel = findViewById(R.id.btnManuel);

		Typeface font = Typeface.createFromAsset(getAssets(),
				"fontlar/Roboto-Bold.ttf");
		txtKullanici.setTypeface(font);
		txtEvtara.setTypeface(font);

		// The listener must be attached before any startListening call, because every callback
		// goes through it.
		algila = SpeechRecognizer.createSpeechRecognizer(this);
		algila.setRecognitionListener(new listener());

		btnMic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.blink);
				btnMic.startAnimation(anim);
				// Clears the previous command text before a new session starts.
				txtKullanici.setText("");
				dinle();
			}
		});

		btnKapat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.bounce);
				btnKapat.startAnimation(anim);
				btnMic.clearAnimation();
				// cancel ends the current session without delivering onResults, so no command runs
				// afterward.
				algila.cancel();
				cevapVer("Artık dinlemiyorum");
				txtKullanici.setText("");
			}
		});

		btnInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text field and its button are shown or hidden together, based on the text
				// field's current state.
				if (edtManuel.getVisibility() == View.INVISIBLE) {
					edtManuel.setVisibility(View.VISIBLE);
					btnManuel.setVisibility(View.VISIBLE);
				} else {
					edtManuel.setVisibility(View.INVISIBLE);
					btnManuel.setVisibility(View.INVISIBLE);
				}
			}
		});

		btnManuel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lowercasing here matches the speech path, so both inputs meet the same lowercase
				// keywords in degerlendir.
				algilanan = edtManuel.getText().toString().toLowerCase();
				edtManuel.setVisibility(View.INVISIBLE);
				btnManuel.setVisibility(View.INVISIBLE);
				degerlendir();
			}
		});
	}

	/**
	 * Of these callbacks, only onBeginningOfSpeech, onEndOfSpeech and onResults act; the rest are
	 * empty.
	 */
	public class listener implements RecognitionListener {
		public void onReadyForSpeech(Bundle params) {
		}

		public void onBeginningOfSpeech() {
			cevapVer("Hmm..");
		}

		public void onRmsChanged(float rmsdB) {
		}

		public void onBufferReceived(byte[] buffer) {
		}

		public void onEndOfSpeech() {
			cevapVer("Anladım...");
			// Stops the blink that the mic button started.
			btnMic.clearAnimation();
		}

		/**
		 * Errors produce no reply, so the last status text stays on screen.
		 */
		public void onError(int error) {
		}

		public void onResults(Bundle sonuclar) {
			konusma = sonuclar
					.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			// Only the first alternative is used; the original casing is still shown in
			// txtKullanici.
			algilanan = konusma.get(0).toLowerCase();
			txtKullanici.setText(konusma.get(0));
			// Clears "Anladım..." so that only the reply from degerlendir, if any, remains.
			cevapVer("");
			degerlendir();
		}

		public void onPartialResults(Bundle partialResults) {
		}

		public void onEvent(int eventType, Bundle params) {
		}
	}

	/**
	 * No language extra is set, so the recognizer uses its default language. Results arrive
	 * through the listener's onResults, not through onActivityResult.
	 */
	void dinle() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this
				.getClass().getPackage().getName());

		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
		cevapVer("Dinliyorum..");
		algila.startListening(intent);
	}

	protected void onDestroy() {
		// The recognizer is stopped, cancelled and destroyed in that order so that no session
		// outlives the activity.
		if (algila != null) {
			algila.stopListening();
			algila.cancel();
			algila.destroy();
		}
		if (sarjDinleniyor) {
			unregisterReceiver(mBatInfoReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Checks are plain substring tests, tried top to bottom, and the first hit wins, so the order
	 * matters. "facebook ara" reaches the Facebook search branch before the plain "facebook" app
	 * branch. "google ara" reaches the Google search before the broad "ara" call branch. Text that
	 * matches nothing becomes a Google search.
	 */
	void degerlendir() {
		Intent intent;
		if (algilanan.contains("kamera") || algilanan.contains("resim")
				|| algilanan.contains("foto") || algilanan.contains("selfie")) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// MainActivity does not override onActivityResult, so the captured result is not read
			// here.
			startActivityForResult(intent, 0);
			cevapVer("Kamera açılıyor");
		}

		else if (algilanan.contains("chrome")) {
			uygulamaBaslat("com.android.chrome");
		}

		else if (algilanan.contains("firefox")) {
			uygulamaBaslat("org.mozilla.firefox");
		}

		else if (algilanan.contains("video") || algilanan.contains("film")) {
			intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			startActivityForResult(intent, 0);
			cevapVer("Video kamera açılıyor");
		}

		else if (algilanan.contains("parla")) {
			WindowManager.LayoutParams layout = getWindow().getAttributes();
			// Brightness applies to this window only, with values from 0 (lowest) to 1. A phrase
			// with none of the level words leaves the value unchanged, though the attributes are
			// still reapplied and the reply still shown.
			if (algilanan.contains("tam")) {
				layout.screenBrightness = 1F;
			} else if (algilanan.contains("yarım")) {
				layout.screenBrightness = 0.5F;
			} else if (algilanan.contains("çeyrek")) {
				layout.screenBrightness = 0.25F;
			} else if (algilanan.contains("en az")) {
				layout.screenBrightness = 0F;
			}
			getWindow().setAttributes(layout);
			cevapVer("Böyle iyi mi?");
		}

		else if (algilanan.contains("sessiz") || algilanan.contains("sus")) {
			AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			amanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			cevapVer("...");
		}

		else if (algilanan.contains("şarj")) {
			// The flag is set right after registering, which lets onDestroy pair the unregister
			// correctly.
			registerReceiver(this.mBatInfoReceiver, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));
			sarjDinleniyor = true;
		}

		else if (algilanan.contains("facebook") && algilanan.contains("ara")) {
			Intent i = new Intent(MainActivity.this, Search.class);
			i.putExtra("site", "facebook");
			startActivity(i);
		}

		else if (algilanan.contains("twitter") && algilanan.contains("ara")) {
			Intent i = new Intent(MainActivity.this, Search.class);
			i.putExtra("site", "twit");
			startActivity(i);
		}

		else if (algilanan.contains("twit")) {
			uygulamaBaslat("com.twitter.android");
			cevapVer("Twitter açılıyor");
		}

		else if (algilanan.contains("facebook")) {
			uygulamaBaslat("com.facebook.katana");
			cevapVer("Arkadaşlarına selam söyle!");
		}

		else if (algilanan.contains("what")) {
			uygulamaBaslat("com.whatsapp");
			cevapVer("Whatsapp açılıyor");
		}

		else if (algilanan.contains("jüri")) {
			ivEvtara.setImageResource(R.drawable.evtara);
			cevapVer("Önceden haber versene!");
		}

		else if (algilanan.contains("telsiz")) {
			Intent i = new Intent(MainActivity.this, bebekTelsizi.class);
			startActivity(i);
			cevapVer("Hemen başlatıyorum...");
		}

		else if (algilanan.contains("fener") || algilanan.contains("flaş")
				|| algilanan.contains("flash")) {
			uygulamaBaslat("com.devuni.flashlight");
		}

		else if (algilanan.contains("bluetooth")) {
			BluetoothAdapter blue = BluetoothAdapter.getDefaultAdapter();
			// Toggles Bluetooth on or off based on the adapter's current state.
			if (blue.isEnabled()) {
				blue.disable();
			} else {
				blue.enable();
			}
		}

		else if (algilanan.contains("nasılsın")) {
			// This phrase opens the device status screen.
			Intent i = new Intent(MainActivity.this, Ayarlar.class);
			startActivity(i);
		}

		else if (algilanan.contains("google")) {
			Intent i = new Intent(MainActivity.this, Search.class);
			i.putExtra("site", "google");
			startActivity(i);
		}

		else if (algilanan.contains("youtube")) {
			Intent i = new Intent(MainActivity.this, Search.class);
			i.putExtra("site", "youtube");
			startActivity(i);
		}

		else if (algilanan.contains("play")) {
			Intent i = new Intent(MainActivity.this, Search.class);
			i.putExtra("site", "play");
			startActivity(i);
		}

		else if (algilanan.contains("arama") || algilanan.contains("ara")
				|| algilanan.contains("telefon aç")) {
			Intent i = new Intent(MainActivity.this, Arama.class);
			i.putExtra("eylem", "arama");
			startActivity(i);
		}

		else if (algilanan.contains("galeri")) {
			Intent i = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivity(i);
		}

		else if (algilanan.contains(".com") || algilanan.contains(".net")
				|| algilanan.contains(".com.tr") || algilanan.contains(".io")) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://www." + algilanan));
			startActivity(browserIntent);
		}

		else if (algilanan.contains("kayboldum") || algilanan.contains("neredeyim")){
			getCurrentLocation();

		}

		else {
			// Uri.encode escapes the query, so "hava durumu" becomes "hava%20durumu".
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://www.google.com.tr/search?q="
							+ Uri.encode(algilanan.toLowerCase())));
			startActivity(browserIntent);
		}
	}

	void getCurrentLocation() {
		konumDinleyici gps = new konumDinleyici(this);
		// Nothing is shown when konumuAl returns false; otherwise the reply is getBoylam, then " -
		// ", then getEnlem.
		if (gps.konumuAl()) {
			double boylam = gps.getBoylam();
			double enlem = gps.getEnlem();
			cevapVer(String.valueOf(boylam) + " - " + String.valueOf(enlem));
		}
	}
}
