/*
 * Runs a voice-driven call when started with the extra "eylem" set to "arama". onCreate starts the
 * system speech prompt; onActivityResult stores the best phrase in algilanan and calls numaraAl.
 * numaraAl scans the phone contacts for that exact display name and passes each matching number to
 * aramaYap, which places the call. Other eylem values start nothing.
 */
package evtara.soft62.evtara;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import java.util.ArrayList;

public class Arama extends Activity {
	/**
	 * The caller must supply this extra, because onCreate calls equals on it directly;
	 * MainActivity passes "arama".
	 */
	String eylem;
	/**
	 * algilanan is written in onActivityResult before numaraAl reads it; numara keeps the last
	 * number matched.
	 */
	String ad,numara,algilanan;
	/**
	 * Marks the recognizer's reply so onActivityResult can tell it apart from other results.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1;
	private ArrayList<String> konusma;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eylem = getIntent().getStringExtra("eylem");
		if(eylem.equals("arama")){
			// numaraAl runs from onActivityResult, once the spoken name has arrived.
			dinle();
			
		}
		else if(eylem.equals("mesaj")){
			
		}
	}
	
	/**
	 * The name check is exact and case-sensitive, so "ali" does not match a contact saved as
	 * "Ali". Every matching phone row shows a toast and starts a call, so a contact with two
	 * numbers produces two call intents.
	 */
	public void numaraAl() {
		ContentResolver resolver = getContentResolver();
		Cursor kisi = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,null,null,null);

		// An empty contacts table skips the loop and only closes the cursor.
		while (kisi.moveToNext()){
			int index;
			index = kisi.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			String isim = kisi.getString(index);

			if(algilanan.equals(isim)){
				index = kisi.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				numara = kisi.getString(index);
				Toast.makeText(getApplicationContext(), numara, Toast.LENGTH_LONG).show();
				aramaYap(numara);
			}
		}
		kisi.close();
	}		
	
	/**
	 * Asks for up to five alternatives, but onActivityResult uses only the first.
	 */
	public void dinle(){
	    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	    intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getClass().getPackage().getName());
	    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Kimi aramak istiyorsun?");
	    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
	    intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
	    startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	    // A cancelled prompt or another request code skips the lookup.
	    if(requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK){
	        konusma = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
	        algilanan=konusma.get(0);
	        numaraAl();
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	void aramaYap(String numara){
		// trim drops surrounding spaces, so " 5551234 " becomes "tel:5551234"; ACTION_CALL dials
		// without a confirmation screen.
		String number = "tel:" + numara.trim();
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
				
		startActivity(callIntent);
	}
}
