/*
 * Shows one riddle from the local SQLite database with its hidden answer, and lets the user step
 * to neighbouring or random riddles, toggle a favourite, check a typed answer, share, search and
 * open related screens. The launching intent supplies the riddle id and a category key. loadRiddle
 * is the one path that fills the shared fields (riddleId, categoryId, riddleTitle, answer) from a
 * cursor and redraws the screen, and each navigation handler feeds it a different query. A counter
 * in the default SharedPreferences, advanced by incrementAdCounter and checked by isAdDue, decides
 * when an interstitial is shown between riddles, while loadInterstitialAd keeps one ad preloaded.
 */
package com.calrefen.bilmeceler;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import database.DatabaseHelper;

public class bilmece_detay extends Activity {
	private DatabaseHelper dbHelper;
	/**
	 * degId is the key into the cevap table, computed from the riddle id and its category;
	 * category is the integer parsed from the riddle's kat column.
	 */
	int degId, category;
	TextView titleView;
	TextView answerView;
	/**
	 * categoryId follows the kat_id of the riddle currently shown, while originalCategory keeps
	 * the intent's value for the activity's lifetime, so random mode stays on even after
	 * categoryId changes.
	 */
	private String riddleId, categoryId, riddleTitle, answer, categoryIdCopy, categoryName, originalCategory;
	/**
	 * 1 while the answer text is visible and 0 while it is hidden; loadRiddle, the answer button
	 * and the answer check keep it in step with the button label.
	 */
	int answerShown = 0;
	private EditText answerField;
	private ImageView starButton;
	/**
	 * When 1, the next back press is consumed and the flag is reset instead of finishing.
	 */
	int backPending = 0;
	/**
	 * Holds a preloaded interstitial, or null while none is ready or after one has been dismissed.
	 */
	private InterstitialAd interstitialAd;
	
	private String[] favoriColumns = { "_id", "bil_id" }; // SQL DB Column
	private String[] bilmeceColumns = { "_id", "bil_adi", "kat_id", "kat", "bil_kat" }; // Column name
	private String[] cevapColumns = { "bil_cevap", "deg" }; // Column name
	
	
	/**
	 * Shows the interstitial if one is loaded and then finishes, so the ad appears over the
	 * closing screen.
	 */
	private void closeActivity() {
		showInterstitialAd();
		finish();
	}
	
	/**
	 * Sends only the upper-cased title as plain text through a chooser; the answer is not
	 * included.
	 */
	private void shareRiddle() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		String text = riddleTitle.toUpperCase() + "\n";
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Bayıldım Bu Uygulamaya :)");
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(shareIntent, "Paylaş"));
	}
	
	/**
	 * Fetches the riddle row whose _id equals riddleId.
	 */
	private Cursor queryRiddle() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("bilmece", bilmeceColumns, "_id" + 
				"=?", new String[] { riddleId }, null, null, null);
		startManagingCursor(cursor);
		return cursor;
	}
	
	/**
	 * Looks up the answer row whose deg equals degId; the value is concatenated into the selection
	 * rather than bound, and at most one row comes back.
	 */
	private Cursor queryAnswer() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("cevap", cevapColumns, "deg" +
				"=" + degId, null, null, null, "deg" + " DESC", "1");
		startManagingCursor(cursor);
		return cursor;
	}
	
	/**
	 * Picks the riddle in the same kat_id with the largest _id below the current one; at the first
	 * riddle of a category the cursor is empty.
	 */
	private Cursor queryPreviousRiddle() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("bilmece", bilmeceColumns, "kat_id" + "=?" +
				" and " + "_id" + " < ?", new String[] { categoryId, riddleId }, null, null, "_id" + " DESC", "1");
		startManagingCursor(cursor);
		return cursor;
	}
	
	/**
	 * Appending ORDER BY and LIMIT to the table name makes SQLite return one random row from the
	 * whole bilmece table, with no category filter.
	 */
	private Cursor queryRandomRiddle() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("bilmece" + " Order BY RANDOM() LIMIT 1", bilmeceColumns,  null, null, null, null, null);
		startManagingCursor(cursor);
		return cursor;
	}
	
	/**
	 * Picks the riddle in the same kat_id with the smallest _id above the current one; after the
	 * last riddle of a category the cursor is empty.
	 */
	private Cursor queryNextRiddle() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("bilmece", bilmeceColumns, "kat_id" + "=?" +
				" and " + "_id" + " > ?", new String[] { categoryId, riddleId }, null, null, "_id" + " ASC", "1");
		startManagingCursor(cursor);
		return cursor;
	}
	
	/**
	 * Copies the last row of the cursor into the fields. On an empty cursor nothing is
	 * overwritten, so the current riddle is simply redrawn. It must run after onCreate has bound
	 * the views and answerField.
	 */
	private void loadRiddle(Cursor cursor) {
		while (cursor.moveToNext()) {
			riddleTitle = cursor.getString(cursor.getColumnIndex("bil_adi"));
			categoryIdCopy = cursor.getString(cursor.getColumnIndex("kat_id"));
			categoryId = cursor.getString(cursor.getColumnIndex("kat_id"));
			riddleId = cursor.getString(cursor.getColumnIndex("_id"));
			// parseInt throws if kat is null or not numeric.
			category = Integer.parseInt(cursor.getString(cursor.getColumnIndex("kat"))); // Resim Kategorisi
			categoryName = cursor.getString(cursor.getColumnIndex("bil_kat"));
		}
		cursor.close();
		resim_cek resim = new resim_cek();
		// degId must be computed before queryAnswer, which filters on it.
		degId = resim.computeValue(Integer.parseInt(riddleId), category);
		showAnswer(queryAnswer());
		titleView.setText(riddleTitle);
		updateFavoriteStar();
		updateLastRiddle();
		// Each newly loaded riddle starts with its answer hidden, and the answer field is cleared
		// and given its neutral border again.
		Button cevapButton = (Button) findViewById(R.id.btn_cevap);
		cevapButton.setText("Cevabı Göster");
		TextView answerView = (TextView) findViewById(R.id.detay_fikra);
		answerView.setVisibility(View.GONE);
		answerShown = 0;

		Button tum_btn = (Button) findViewById(R.id.btn_tum_bilmeceler);
		tum_btn.setText("Tüm " + categoryName);
		
		answerField.setBackgroundResource(R.drawable.rounded_border_edittext);
		answerField.setText("");
	}
	
	/**
	 * If no answer row matches, answer and the answer text keep the previous riddle's values. The
	 * text is upper-cased and trimmed for display, while answer keeps the raw value that the
	 * answer check compares against.
	 */
	private void showAnswer(Cursor cursor) {
		while (cursor.moveToNext()) {
			answer = cursor.getString(cursor.getColumnIndex("bil_cevap"));
			answerView.setText(answer.toUpperCase().trim());
		}
		cursor.close();
	}
	
	/**
	 * The star is lit when any favori row has bil_id equal to riddleId.
	 */
	private void updateFavoriteStar() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("favori", favoriColumns, "bil_id" + "=?", new String[] { riddleId }, null, null, null);
		if (cursor.moveToNext()) {
		starButton.setImageResource(R.drawable.btn_star_big_on);
		} else {
		starButton.setImageResource(R.drawable.btn_star_big_off);
		}
		cursor.close();

	}
	
	/**
	 * Stores the shown riddle's id and title in the kal_bil row whose kategori matches categoryId,
	 * and skips this in random mode. If no such row exists, the update changes nothing.
	 */
	public void updateLastRiddle() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(!"karışık_fıkra_oku_rnd".equals(originalCategory)) {
			
		ContentValues values = new ContentValues();
		values.put("idsi", riddleId);
		values.put("bil_adi", riddleTitle);
		db.update("kal_bil", values, "kategori"
										+ "=?", new String[] { categoryId });
		}
	}
	
    /**
     * Loads one interstitial asynchronously. On dismissal the reference is cleared and a new load
     * starts, so an ad is normally ready. Load failures and exceptions are ignored and leave
     * interstitialAd null.
     */
    public void loadInterstitialAd() {         
        try { 
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
						
						@Override
						public void onAdDismissedFullScreenContent() {
							 interstitialAd = null;
							 loadInterstitialAd();
						}
					});
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                }
            });
        } catch (Exception e) {
        }
    }
    
    /**
     * Advances the counter and, when isAdDue reports true, shows the current ad and requests
     * another.
     */
    public void refreshAdOnNext() {
        incrementAdCounter(this);
        if (isAdDue(this)) {
            showInterstitialAd();
            loadInterstitialAd();
        }
    }
    
    /**
     * Returns true only when the stored count exceeds 8, and then resets it to 1 so a new cycle
     * begins; for example, 9 gives true and stores 1, while 8 gives false and is left as it is.
     */
    public Boolean isAdDue(Context context) {
        Boolean adIsDue = false;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        int minCount = 8;
        if (sp.getInt("sayi", 0) > minCount) {
            adIsDue = true;
            editor.putInt("sayi", 1);
            editor.apply();
        } else {
            adIsDue = false;
        }
        return adIsDue;
    }
    
    /**
     * On the first call ever (no myKayitvarmi key) it stores 1 and creates the key; later calls
     * add 1 and clear fragmentgeributonu. commit writes synchronously, so isAdDue sees the new
     * value at once.
     */
    public void incrementAdCounter(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        if(sp.contains("myKayitvarmi")) {
        editor.putInt("sayi", sp.getInt("sayi", 0) + 1);
        editor.putBoolean("fragmentgeributonu", false);
        } else {
        editor.putInt("sayi", 1);
        editor.putBoolean("myKayitvarmi", true);
        }
        editor.commit();
    }
	
    /**
     * Does nothing when no ad is loaded; exceptions from show are swallowed.
     */
    public void showInterstitialAd() {
        try {
            if (interstitialAd != null)
            	interstitialAd.show(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        if (backPending == 1) {
            backPending = 0;
            return;
        }
        finish();
    }

	/**
	 * Toggles the typed-answer field and its check button: both become visible with a hint toast
	 * when the box is checked, and gone when it is unchecked. Only the checkbox_kutucuk id is
	 * handled.
	 */
	public void onCheckboxClicked(View v) {
	    // Is the checkbox checked?
	    boolean checked = ((CheckBox) v).isChecked();
	    SQLiteDatabase db;
	    ContentValues values;
	    
	    // Check which checkbox was clicked
	    switch(v.getId()) {
	        case R.id.checkbox_kutucuk:
	        db = dbHelper.getWritableDatabase();
	        values = new ContentValues();
	        // Görünürlüğü değiştir.
	        if (checked) {
	        	findViewById(R.id.kelime_txt).setVisibility(View.VISIBLE);
	        	findViewById(R.id.btn_kontrol).setVisibility(View.VISIBLE);
	        	Toast.makeText(this, "Cevabını Cevap Kutusuna Yazarak Bulmaya Çalışabilirsin", Toast.LENGTH_SHORT).show();
	        } else {
	        	findViewById(R.id.kelime_txt).setVisibility(View.GONE);
	        	findViewById(R.id.btn_kontrol).setVisibility(View.GONE);
	        }
	    }
	}
	
	/**
	 * Hides resim_baslik in landscape and shows it in portrait; the platform calls this only when
	 * the activity handles configuration changes itself.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    switch (newConfig.orientation) {
	        case Configuration.ORIENTATION_LANDSCAPE:
	            findViewById(R.id.resim_baslik).setVisibility(View.GONE);
	            break;
	        case Configuration.ORIENTATION_PORTRAIT:
	            findViewById(R.id.resim_baslik).setVisibility(View.VISIBLE);
	            break;
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, or the window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.bilmece_detay);
		
		dbHelper = new DatabaseHelper(this);
		starButton = (ImageView) findViewById(R.id.btn_hit_ekle);
		answerField = (EditText) findViewById(R.id.kelime_txt);
		
		// AdMob Reklam
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
        // AdMob Interstitial Reklam Yükleme
        loadInterstitialAd();
        // Counts the opening of this screen toward the next interstitial.
        incrementAdCounter(bilmece_detay.this);
		
		titleView = (TextView) findViewById(R.id.detay_baslik);
		answerView = (TextView) findViewById(R.id.detay_fikra);
		
		Intent intent = getIntent();
		// Precondition: the intent carries kategori, because a null value makes the equals call
		// below throw.
		riddleId = intent.getStringExtra("deg_bil_id");
		String kategori = intent.getStringExtra("kategori");
		categoryId = kategori;
		originalCategory = kategori;
		// The helper is closed once the first riddle is loaded, and each later query asks it for a
		// database again.
		try {
			if (kategori.equals("karışık_fıkra_oku_rnd")) {
				loadRiddle(queryRandomRiddle());
				Toast.makeText(this, "Rastgele Modu Etkinleştirildi.", Toast.LENGTH_SHORT).show();
			} else {
				loadRiddle(queryRiddle());
			}
		} finally {
			dbHelper.close();
		}
		
		// This local starButton shadows the field, and both refer to the same view.
		ImageButton starButton = (ImageButton) findViewById(R.id.btn_hit_ekle);
		starButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the favourite: an existing row for this riddle is deleted, otherwise a
				// row with the id and title is inserted; insertOrThrow raises an exception if the
				// insert fails.
				SQLiteDatabase readDb = dbHelper.getReadableDatabase();
				SQLiteDatabase writeDb = dbHelper.getWritableDatabase();
				Cursor cursor = readDb.query("favori", favoriColumns, "bil_id" +
						"=?", new String[] { riddleId }, null, null, null);
				
				if (cursor.moveToNext()) {
					writeDb.delete("favori", "bil_id" + "=?",
							new String[] { riddleId });
					starButton.setImageResource(R.drawable.btn_star_big_off);
					Toast.makeText(bilmece_detay.this, "Favorilerden Çıkarıldı",
							Toast.LENGTH_SHORT).show();
				} else {
					ContentValues values = new ContentValues();
					values.put("bil_id", riddleId);
					values.put("bil_adi", riddleTitle);
					writeDb.insertOrThrow("favori", null, values);
					Toast.makeText(bilmece_detay.this, "Favorilere Eklendi",
							Toast.LENGTH_SHORT).show();
					starButton.setImageResource(R.drawable.btn_star_big_on);
				}
				cursor.close();
			}
		});
		
		ImageButton anasayfaButton = (ImageButton) findViewById(R.id.btn_anasayfa_img);
		anasayfaButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
		
		// Paylaş Düğmesi
		ImageButton shareButton = (ImageButton) findViewById(R.id.paylas);
		shareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Strips <BR> from the stored answer for good, which also affects later answer
				// checks on this riddle.
				answer = answer.replace("<BR>", "");
				ClipboardManager clipboard = (ClipboardManager) 
						getSystemService(Context.CLIPBOARD_SERVICE); 
				// Copies the upper-cased title, followed by a space and a newline, to the
				// clipboard before the chooser opens.
				ClipData clip = ClipData.newPlainText("text label",riddleTitle.toUpperCase() + " \n");
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getApplicationContext(), 
			              "Bilmece Panoya Kopyalandı. Facebook Durum Alanına Basılı Tutup Yapıştırabilirsiniz.",
			              Toast.LENGTH_LONG).show();
				Toast.makeText(getApplicationContext(), 
			              "Bilmece Panoya Kopyalandı. Facebook Durum Alanına Basılı Tutup Yapıştırabilirsiniz.",
			              Toast.LENGTH_LONG).show();
				shareRiddle();
			}
		});
		
		// btn_sonraki_fikra
		ImageButton nextButton = (ImageButton) findViewById(R.id.btn_sonraki_fikra);
		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The counter moves twice per tap, once inside refreshAdOnNext before the due
				// check and once here. From a fresh start (1 after onCreate), taps reach 2/3, 4/5,
				// 6/7 and 8/9; the fifth tap sees 10, shows the ad, resets to 1 and ends at 2.
				refreshAdOnNext();
				incrementAdCounter(bilmece_detay.this);
				try {
					// Tests originalCategory rather than categoryId, because loadRiddle overwrites
					// categoryId with the loaded riddle's kat_id.
					if (originalCategory.equals("karışık_fıkra_oku_rnd")) {
						loadRiddle(queryRandomRiddle());
					} else {
						loadRiddle(queryNextRiddle());
					}
				} finally {
					dbHelper.close();
				}		
			}
		});
		
		// btn_önceki_fikra
		ImageButton prevButton = (ImageButton) findViewById(R.id.btn_onceki_fikra);
		// Follows the same counting and random-mode rule as the next button, but steps backwards
		// through the category.
		prevButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshAdOnNext();
				incrementAdCounter(bilmece_detay.this);
				try {
					if (originalCategory.equals("karışık_fıkra_oku_rnd")) {
						loadRiddle(queryRandomRiddle());
					} else {
						loadRiddle(queryPreviousRiddle());
					}
				} finally {
					dbHelper.close();
				}
			}
        });
		
		ImageButton resimCekButton = (ImageButton) findViewById(R.id.btn_resim_cek);
		resimCekButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {				
				// Passes the current categoryId and riddleId, which navigation may have changed
				// since launch.
				Intent myIntent = new Intent("com.example.bilmeceler.RESIM_CEK");
				myIntent.putExtra("kategori", categoryId);
				myIntent.putExtra("deg_bil_id", riddleId);
				startActivity(myIntent);
			}
		}); 
		
		Button cevapButton = (Button) findViewById(R.id.btn_cevap);
		cevapButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the answer's visibility and keeps the button label and answerShown in
				// step.
				if (answerShown == 0) {
				TextView cevapView = (TextView) findViewById(R.id.detay_fikra);
				cevapView.setVisibility(View.VISIBLE);
				answerShown = 1;
				Button cevapButton = (Button) findViewById(R.id.btn_cevap);
				cevapButton.setText("Cevabı Gizle");
				} else {
				Button cevapButton = (Button) findViewById(R.id.btn_cevap);
				cevapButton.setText("Cevabı Göster");
				TextView answerView = (TextView) findViewById(R.id.detay_fikra);
				answerView.setVisibility(View.GONE);
				answerShown = 0;
				}
			}
        });
		
		Button tumbilmeceButton = (Button) findViewById(R.id.btn_tum_bilmeceler);
        tumbilmeceButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Finishes this screen and opens the list for the category of the riddle now
                    // shown, which in random mode may differ from the category used at launch.
                    finish();                    	
                    Intent i = new Intent("com.example.bilmeceler.BILMECELER");
                    i.putExtra("kategori", categoryId);
                    startActivity(i);
                }
        });
        
        ImageButton aramaButon = (ImageButton) findViewById(R.id.btn_ara);
        aramaButon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater layoutInflater
                            = (LayoutInflater) getBaseContext()
                            .getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.arama_popup, null);
                    final PopupWindow popupWindow = new PopupWindow(
                            popupView,
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    popupWindow.setFocusable(true);
                    // Setting a background drawable lets outside touches dismiss the popup,
                    // together with setOutsideTouchable.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);
                    ImageButton btnClosePopup = (ImageButton)popupView.findViewById(R.id.close);
                    btnClosePopup.setOnClickListener(new Button.OnClickListener(){

                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }});

                    ImageButton idBtnArama = (ImageButton)popupView.findViewById(R.id.btn_ara);
                    idBtnArama.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                View contentView = popupWindow.getContentView();
                                EditText searchField = (EditText) contentView.findViewById(R.id.kelime_txt);
                                String aranacak = searchField.getText().toString();
                                // Starts the search screen with the typed text plus fixed category
                                // and operation extras.
                                Intent i = new Intent("com.example.bilmeceler.BILMECE_ARAMA");
                                i.putExtra("deg_bil_adi", aranacak);
                                i.putExtra("deg_kat_id", "35");
                                i.putExtra("islem", "arama");
                                startActivity(i);

                            }
                    });
                    // Anchors the popup just below the search button.
                    popupWindow.showAsDropDown(aramaButon, 0, 0);
                }
        });
        
        Button btn_kontrol = (Button) findViewById(R.id.btn_kontrol);
        btn_kontrol.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                	answerField.setEnabled(false);
                	answerField.setEnabled(true);
                	String aranacak = answerField.getText().toString().trim();
                // The answer counts as correct when the trimmed input equals the trimmed answer
                // exactly or after upper- or lower-casing both; for example, with answer "Ayna "
                // the input "ayna" passes the lower-case test.
                if (aranacak.equals(answer.trim()) || aranacak.toUpperCase().equals(answer.toUpperCase().trim()) || aranacak.toLowerCase().equals(answer.toLowerCase().trim())) {
                    Toast.makeText(bilmece_detay.this, "~~TEBRİKLER~~\nCevabın DOĞRU", Toast.LENGTH_LONG).show();
                    TextView cevapView = (TextView) findViewById(R.id.detay_fikra);
                    cevapView.setVisibility(View.VISIBLE);
                    answerShown = 1;
                    Button cevapButton = (Button) findViewById(R.id.btn_cevap);
                    cevapButton.setText("Cevabı Gizle");
                    answerField.setBackgroundResource(R.drawable.edittext_true);
					} else if (aranacak.length() > 0 && (answer.indexOf(aranacak) > -1 || answer.toUpperCase().indexOf(aranacak.toUpperCase()) > -1 || answer.toLowerCase().indexOf(aranacak.toLowerCase()) > -1)) {
                	Toast.makeText(bilmece_detay.this, "Yazdığın Cevabın bir kısmı doğru. Cevabını tamamlaman Gerek", Toast.LENGTH_LONG).show();
                	answerField.setBackgroundResource(R.drawable.rounded_border_edittext);
                } else {
                    Toast.makeText(bilmece_detay.this, "Cevabın YANLIŞ", Toast.LENGTH_LONG).show();
                    answerField.setBackgroundResource(R.drawable.edittext_false);
                }
                        
                }
                
        });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu resource, and returning true displays it.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing the back key goes through closeActivity, so a loaded interstitial is shown
		// before finishing; returning true marks the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * The empty body means the activity never takes ownership of the query cursors, so loadRiddle,
	 * showAnswer and the favourite check close them themselves.
	 */
	@Override
	public void startManagingCursor(Cursor cursor) {
		
	}

}
