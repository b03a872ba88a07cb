/*
 * Lists every riddle in the category passed as the kategori extra, ordered by _id, and opens the
 * detail screen for the tapped row. The query cursor feeds a SimpleCursorAdapter that maps _id and
 * bil_adi into each row, and the click handler reads the id back from that row's text view to
 * build the detail intent.
 */
package com.calrefen.bilmeceler;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import database.DatabaseHelper;

public class bilmeceler extends Activity {
	protected DatabaseHelper dbHelper;
	ListView listView;
	TextView idView;
	TextView nameView;
	TextView titleView;
	Cursor cursor = null;

	private String unusedText = "";
	private String categoryId = "";
	protected String[] columns = { "_id", "bil_adi",
			"bil_kat" }; // Column name to fetch

	/**
	 * Returns all riddles whose kat_id equals categoryId in ascending _id order. The inherited
	 * startManagingCursor ties the cursor to the activity lifecycle, and the cursor stays open as
	 * the adapter's data.
	 */
	protected Cursor queryRiddles() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("bilmece", columns,
				"kat_id" + "=?", new String[] { categoryId }, null,
				null, "_id" + " ASC");
		startManagingCursor(cursor);
		return cursor;
	}

	// Called when the activity is first created
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bilmeceler);
		AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
		Intent intent = getIntent();
		// This has to be set before queryRiddles, which binds it as the kat_id filter.
		categoryId = intent.getStringExtra("kategori");

		dbHelper = new DatabaseHelper(this);

		titleView = (TextView) findViewById(R.id.text_fikralar);
		titleView.setText("Kategorideki tüm bilmeceler");

		listView = (ListView) findViewById(R.id.memberList_id);

		// Get riddles of the category from database and create cursor
		Cursor cursor = queryRiddles();

		// Allocate the columns _id and bil_adi to layout list elements
		String[] itemColumns = new String[] { "_id",
				"bil_adi" };

		// View items to which we map the columns
		int[] itemsLayout = new int[] { R.id.member_id, R.id.member_name };

		// Create adapter for mapping the columns to the layout
		ListAdapter listAdapter = new SimpleCursorAdapter(this,
				R.layout.list_bilmeceler, cursor, itemColumns, // _id,
																// bil_adi
				itemsLayout); // member_id, member_name

		// The adapter needs the _id column, which columns includes; each row shows the riddle id
		// and its title.
		listView.setAdapter(listAdapter);

		// Item click listener
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id comes from the row's displayed text rather than the position, and the
				// same kategori is passed on so the detail screen navigates within this category.
				idView = (TextView) view.findViewById(R.id.member_id);
				nameView = (TextView) view.findViewById(R.id.member_name);
				String bilId = idView.getText().toString();
				Intent myIntent = new Intent("com.example.bilmeceler.BILMECE_DETAY");
				myIntent.putExtra("kategori", categoryId);
				myIntent.putExtra("deg_bil_id", bilId);
				startActivity(myIntent);
			}
		});
		
		ImageButton anasayfaButton = (ImageButton) findViewById(R.id.btn_anasayfa_img);
		anasayfaButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the list and returns to the previous screen on the back stack.
				finish();
			}
		});
	}
}
