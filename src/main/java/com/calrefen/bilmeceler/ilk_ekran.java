/*
 * Main menu: reads the resume setting from kal_bil, then lets each category button work out a
 * starting riddle id and open the detail screen by action string. onCreate runs refreshKalBilState
 * first so that kalBilFlag matches the stored setting, and onCheckboxClicked later changes both
 * the flag and the stored row. A category click sets kategori, queries kal_bil through
 * queryKategori and lets updateBilId pick bilId, then passes both as string extras. Other buttons
 * open the favorites screen or store pages, or finish.
 */
package com.calrefen.bilmeceler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import database.DatabaseHelper;

public class ilk_ekran extends Activity{
	private DatabaseHelper dbHelper;
	/**
	 * Only used by refreshKalBilState, where the presence of a row matters and its values do not.
	 */
	private String[] columns 	= { "_id","kategori",};
	/**
	 * kategori and bilId are shared between the button listeners and the two helpers: a listener
	 * writes kategori, queryKategori and updateBilId read it, and updateBilId writes bilId for the
	 * listener to send. kalBilFlag is 1 for resume on and 0 for off.
	 */
	private int kategori  		= 1;
	private int bilId 	  		= 1;
	private int kalBilFlag  	= 1;
	
	private String[] kalBilColumns = { "_id","idsi","kategori",};
	
	private Cursor queryKategori(){
		// kategori is an int, so concatenating it gives a selection such as "kategori=7"; no
		// ordering is requested, so which row comes last depends on SQLite.
		Cursor cursor = dbHelper.getReadableDatabase().query("kal_bil", kalBilColumns, "kategori="+kategori, null, null, null, null);
		startManagingCursor(cursor);
		
		return cursor;
	}
	
	/**
	 * When kalBilFlag is 1 and there are rows, bilId becomes the idsi value of the last row
	 * returned; otherwise it becomes the category's first riddle id. A null or non-numeric idsi
	 * makes parseInt throw NumberFormatException. A category with no branch below leaves bilId
	 * unchanged.
	 */
	private void updateBilId(Cursor cursor){
		if (kalBilFlag==1 && cursor.getCount()>0){			
			while(cursor.moveToNext()){
				bilId=Integer.parseInt(cursor.getString(cursor.getColumnIndex("idsi")));
			}
		}
		else{
			// first riddle id of each category
			if (kategori==1) bilId    = 1;		
			else if (kategori==2) bilId    =  788;		
			else if (kategori==3) bilId    =  1588;
			else if (kategori==4) bilId    =  2062;
			else if (kategori==5) bilId    =  2317;
			else if (kategori==6) bilId    =  2615;
			else if (kategori==7) bilId    =  3305;	
			else if (kategori==9) bilId    =  4392;	
		}
	}
	/**
	 * Row _id=10 of kal_bil holds the resume setting. The setting counts as on only when that row
	 * has kategori=1; a missing row or kategori 0 counts as off. The checkbox keeps kalBilFlag in
	 * step with the row afterwards.
	 */
	private void refreshKalBilState(){
		CheckBox cb10=(CheckBox) this.findViewById(R.id.checkbox_kal_bil);
		boolean kalBilChecked = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.query("kal_bil", columns, "kategori=1 and _id=10", null, null, null, null);
		// One matching row is enough. This cursor is closed here because, unlike the one from
		// queryKategori, it is not handed to startManagingCursor.
		if (c.moveToNext()) kalBilChecked = true;
		c.close();
		
		cb10.setChecked(kalBilChecked);
		kalBilFlag = kalBilChecked ? 1 : 0;

	}
	/**
	 * The public void (View) signature is the form Android requires for a handler named by a
	 * layout onClick attribute.
	 */
	public void onCheckboxClicked(View view){
		boolean checked = ((CheckBox) view).isChecked();
		// The flag follows the checkbox before the id check, so it changes even for a view id the
		// switch does not handle.
		kalBilFlag = checked ? 1 : 0;
		String msg = null;
		switch (view.getId()) {
		case R.id.checkbox_kal_bil:
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();

			if (checked) {
				values.put("idsi", 1);
				values.put("kategori", 1);
				// update writes only to an existing _id=10 row; if that row is absent nothing
				// changes, yet the toast still appears.
				db.update("kal_bil", values, "_id=10", null);
				msg="Bundan sonra her kategoride kaldığınız bilmeceden devam edeceksiniz.";

			} else {
				// kategori 0 makes the refreshKalBilState query miss row 10 next time, so the
				// checkbox starts unchecked.
				values.put("idsi", 0);
				values.put("kategori", 0);
				db.update("kal_bil", values, "_id=10", null);
				msg="Bundan sonra her kategoriye ilk sıradan başlıyacaksınız.";
			}
			Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			toast.show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ilk_ekran);
		
		dbHelper = new DatabaseHelper(this);
		
		// Must follow setContentView and the dbHelper assignment, since it looks up the checkbox
		// and queries the database.
		refreshKalBilState();
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);	
	    
	    final ImageView animationView = (ImageView) findViewById(R.id.iv_animation);
	    animationView.setBackgroundResource(R.drawable.anim);
	    // Starting the frame animation is posted to the view's queue instead of being called
	    // directly, so it runs after onCreate returns and the view is attached.
	    animationView.post(new Runnable() {
	        @Override
	        public void run() {
	            AnimationDrawable frameAnimation = 
	            (AnimationDrawable) animationView.getBackground();
	            frameAnimation.start();
	        }
	    });
	                
		
		 Button btnKlasik = (Button) findViewById(R.id.btn_klasik);
		 btnKlasik.setOnClickListener(new View.OnClickListener() {		

				@Override
				public void onClick(View v) {
				    // Every category listener keeps this order: set kategori, query, then
				    // updateBilId, because both helpers read kategori. Example with resume off:
				    // Klasik gives kategori 1 and bilId 1, so the extras are "1" and "1".
				    kategori = 1;
					Cursor kategoriCursor = queryKategori();
					updateBilId(kategoriCursor);
					Intent i = new Intent("com.exampledev.bilmeceler.BILMECE_DETAY");
					i.putExtra("kategori", String.valueOf(kategori));
					i.putExtra("deg_bil_id",String.valueOf(bilId));			
					startActivity(i);
				}
			});

			Button btnKarisik 		= (Button) findViewById(R.id.btn_karisik);
			btnKarisik.setOnClickListener(new View.OnClickListener() {			

				@Override
				public void onClick(View v) {	
					// Needs no database lookup, because both extras are fixed strings.
					Intent i = new Intent("com.exampledev.bilmeceler.BILMECE_DETAY");
					i.putExtra("kategori", "karışık_fıkra_oku_rnd");
					i.putExtra("deg_bil_id", "500");			
					startActivity(i);
				}
				
			});		
            
		 Button btnIlginc = (Button) findViewById(R.id.btn_ilginc);
		 btnIlginc.setOnClickListener(new View.OnClickListener() {		

				@Override
				public void onClick(View v) {
					// Button-to-category mapping in this menu: Klasik 1, Komik 2, Cocuk 3, Zor 4,
					// Sasirt 5, Sacma 6, Ilginc 7, Manili 9; no button uses 8.
					kategori = 7;
					Cursor kategoriCursor = queryKategori();
					updateBilId(kategoriCursor);
					Intent i = new Intent("com.exampledev.bilmeceler.BILMECE_DETAY");
					i.putExtra("kategori", String.valueOf(kategori));
					i.putExtra("deg_bil_id",String.valueOf(bilId));			
					startActivity(i);
				}
			});
		
		 Button btnCocuk = (Button) findViewById(R.id.btn_cocuk);
		 btnCocuk.setOnClickListener(new View.OnClickListener() {		

				@Override
				public void onClick(View v) {
					kategori = 3;
					Cursor kategoriCursor = queryKategori();
					updateBilId(kategoriCursor);
					Intent i = new Intent("com.exampledev.bilmeceler.BILMECE_DETAY");
					i.putExtra("kategori", String.valueOf(kategori));
					i.putExtra("deg_bil_id",String.valueOf(bilId));			
					startActivity(i);
				}
			});

		 Button btnKomik = (Button) findViewById(R.id.btn_komik);
		 btnKomik.setOnClickListener(new View.OnClickListener() {		

				@Override
				public void onClick(View v) {
					// Example with resume on, where kal_bil rows for category 2 return idsi values
					// 800 and then 812: the loop keeps 812, so the extras are "2" and "812".
					kategori = 2;
					Cursor kategoriCursor = queryKategori();
					updateBilId(kategoriCursor);
					Intent i = new Intent("com.exampledev.bilmeceler.BILMECE_DETAY");
					i.putExtra("kategori", String.valueOf(kategori));
					i.putExtra("deg_bil_id",String.valueOf(bilId));			
					startActivity(i);
				}
			});

		 Button btnSacma = (Button) findViewById(R.id.btn_sacma);
		 btnSacma.setOnClickListener(new View.OnClickListener() {		

				@Override
				public void onClick(View v) {
					kategori = 6;
					Cursor kategoriCursor = queryKategori();
					updateBilId(kategoriCursor);
					Intent i = new Intent("com.exampledev.bilmeceler.BILMECE_DETAY");
					i.putExtra("kategori", String.valueOf(kategori));
					i.putExtra("deg_bil_id",String.valueOf(bilId));			
					startActivity(i);
				}
			});

		 Button btnSasirt = (Button) findViewById(R.id.btn_sasirt);
		 btnSasirt.setOnClickListener(new View.OnClickListener() {		

				@Override
				public void onClick(View v) {
					kategori = 5;
					Cursor kategoriCursor = queryKategori();
					updateBilId(kategoriCursor);
					Intent i = new Intent("com.exampledev.bilmeceler.BILMECE_DETAY");
					i.putExtra("kategori", String.valueOf(kategori));
					i.putExtra("deg_bil_id",String.valueOf(bilId));			
					startActivity(i);
				}
			});

		 Button btnZor = (Button) findViewById(R.id.btn_zor);
		 btnZor.setOnClickListener(new View.OnClickListener() {		

				@Override
				public void onClick(View v) {
					kategori = 4;
					Cursor kategoriCursor = queryKategori();
					updateBilId(kategoriCursor);
					Intent i = new Intent("com.exampledev.bilmeceler.BILMECE_DETAY");
					i.putExtra("kategori", String.valueOf(kategori));
					i.putExtra("deg_bil_id",String.valueOf(bilId));			
					startActivity(i);
				}
			});
		 
		 Button btnManili = (Button) findViewById(R.id.btn_manili);
		 btnManili.setOnClickListener(new View.OnClickListener() {		

				@Override
				public void onClick(View v) {
					// Category 9 maps to 4392 when resume is off or no kal_bil row matches.
					kategori = 9;
					Cursor kategoriCursor = queryKategori();
					updateBilId(kategoriCursor);
					Intent i = new Intent("com.exampledev.bilmeceler.BILMECE_DETAY");
					i.putExtra("kategori", String.valueOf(kategori));
					i.putExtra("deg_bil_id",String.valueOf(bilId));			
					startActivity(i);
				}
			});
		


		 Button btnCikis	= (Button) findViewById(R.id.btn_cikis);
		 btnCikis.setOnClickListener(new View.OnClickListener() {			
			
				@Override
				public void onClick(View v) {
					// Closes only this menu activity; nothing needs saving, since the checkbox
					// already wrote its setting.
					finish();
				}
			});
		 
		 Button btnGoogle	= (Button) findViewById(R.id.btn_tum_uygulama);
		 btnGoogle.setOnClickListener(new View.OnClickListener() {			
			
				@Override
				public void onClick(View v) {
					// The market: scheme needs a store app. Without one, startActivity throws
					// ActivityNotFoundException and the web address is opened instead; a failure
					// of that second call is not caught.
					try {
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=ExampleStudio")));
					} catch (ActivityNotFoundException anfe) {
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=ExampleStudio")));
					}

				}
			});
		 
		 Button ibutonReklam = (Button) findViewById(R.id.btn_reklam);
		 ibutonReklam.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					try {
					    // Same store-then-web fallback as above, pointed at another details page.
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.exampledev.bilmece.puzzlee")));
					} catch (ActivityNotFoundException anfe) {
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.exampledev.bilmece.puzzlee")));
					}

				}
			});
		 Button ibutonYildiz = (Button) findViewById(R.id.btn_yildiz);
		 ibutonYildiz.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					try {
					    // Opens a details page with the same fallback.
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.exampledev.bilmeceler")));
					} catch (ActivityNotFoundException anfe) {
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.exampledev.bilmeceler")));
					}

				}
			});
		 Button ibutonFavori = (Button) findViewById(R.id.btn_favori);
		 ibutonFavori.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					// Started by action string, so whichever activity declares this action
					// receives it; no extras are passed.
					Intent i = new Intent("com.exampledev.bilmeceler.FAVORI");
					startActivity(i);
				}
			});
	}


}
