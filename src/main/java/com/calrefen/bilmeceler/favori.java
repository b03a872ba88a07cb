/*
 * Lists every row of the favori table and opens the riddle detail screen for the row the user
 * taps. onCreate gets the rows through queryFavorites and binds three columns to a row layout with
 * SimpleCursorAdapter. The click listener reads the bil_id text back out of the tapped row's view
 * and puts it into the intent. The back key and the home image button both just finish the
 * activity.
 */
package com.calrefen.bilmeceler;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import database.DatabaseHelper;

public class favori extends Activity{	
	private DatabaseHelper dbHelper ;
	private Cursor cursor;	
	ListView listView;	
	private String[] columns = {"_id","bil_id","bil_adi"};	
	private String selection = "";
	private String selectionArgs= "";
	private String groupBy = "";
	private String textCode = "te";
	TextView fikraIdHitView,fikraIdView,fikraBaslikView,headerView;
	
	
	/**
	 * Returns all favori rows with no filter, in whatever order SQLite yields them;
	 * startManagingCursor ties the cursor to the activity lifecycle, so it is not closed here.
	 */
	private Cursor queryFavorites(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("favori", columns, null, null, null, null, null);
		startManagingCursor(cursor);			
		return cursor;			
	}
	
	@Override  	
	public void onBackPressed() {  
	    finish();  
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.favori_sayfa);

		dbHelper = new DatabaseHelper(this);
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);	
	    
	    headerView = (TextView) findViewById(R.id.text_fikralar);
	    headerView.setText("Favorilerim");
		
		listView = (ListView) findViewById(R.id.listview_bilmeceler);		
		
			// from and to pair by index: _id goes to list_fikra_id_hit, bil_id to list_fikra_id
			// and bil_adi to list_fikra_baslik. The cursor must contain _id because CursorAdapter
			// requires that column.
			cursor = queryFavorites();	
			String[] from = new String[] {"_id","bil_id","bil_adi"};
			int[] to = new int[] {R.id.list_fikra_id_hit,R.id.list_fikra_id,R.id.list_fikra_baslik};
			SimpleCursorAdapter detayAdapter = new SimpleCursorAdapter(this, R.layout.bilmece_fav, cursor, from, to);
			listView.setAdapter(detayAdapter);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				
					// The id comes from the row's displayed TextView, not from the cursor or the
					// position argument, so it is the bil_id string exactly as bound.
					fikraIdHitView			= (TextView)view.findViewById(R.id.list_fikra_id_hit);	
					fikraIdView				= (TextView)view.findViewById(R.id.list_fikra_id);
					fikraBaslikView			= (TextView)view.findViewById(R.id.list_fikra_baslik);
					String bilId =  fikraIdView.getText().toString();
					Intent i = new Intent("com.exampledev.bilmeceler.BILMECE_DETAY");
					// kategori is sent as "-1", unlike the numeric category strings the menu
					// screen sends.
					i.putExtra("kategori", "-1");
					i.putExtra("deg_bil_id", bilId);			
					startActivity(i);
				}
			});
		
		 ImageButton ibutonAna = (ImageButton) findViewById(R.id.btn_anasayfa_img);
		 ibutonAna.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					finish();
				}
			});

	}
}
