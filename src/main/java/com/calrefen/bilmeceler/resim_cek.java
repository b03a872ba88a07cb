/*
 * Shows one riddle's text by id and offers to share it as an image. onCreate reads the extras,
 * loads the bilmece row through queryBilmece and loadBilmece, then opens dialog 1. Choosing yes
 * runs captureScreenshot, which draws the window to a bitmap, writes a PNG under the app's
 * external files directory and passes its path to shareImage; the other button finishes the
 * activity. The database helper is recreated in onResume and closed in onStop.
 */
package com.calrefen.bilmeceler;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import database.DatabaseHelper;

public class resim_cek extends Activity {
	private DatabaseHelper dbHelper;
	/**
	 * Only _id and bil_adi are read back from this projection.
	 */
	private String[] columns = { "_id","bil_adi","bil_kat","kat"};
	private String defaultText = "";
	private String bilId;
	private String category;
	private String bilAdi;
	TextView titleView, detailView;
		
	private Cursor queryBilmece() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("bilmece", columns, "_id=?", new String[] { bilId }, null, null, null);
		startManagingCursor(cursor);
		return cursor;
	}
	
	private void loadBilmece(Cursor cursor){
		// Matching on _id returns at most one row. If none comes back, bilAdi stays null and the
		// capitalising line throws NullPointerException; an empty bil_adi makes substring(0, 1)
		// throw.
		while (cursor.moveToNext()) {
			bilAdi     = cursor.getString(cursor.getColumnIndex("bil_adi"));
			bilId = cursor.getString(cursor.getColumnIndex("_id"));
		 }
		// Example: "ağaç" becomes "Ağaç"; only the first character changes.
		bilAdi = bilAdi.substring(0, 1).toUpperCase() + bilAdi.substring(1);
		detailView.setText(bilAdi);
	}
	
	private void shareImage(String imagePath) {
		if (imagePath != null) {
			File file = new File(imagePath);
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			// The authority must match a FileProvider declared for the app and the file must lie
			// under one of its configured paths, or getUriForFile throws. Inside captureScreenshot
			// that exception reaches the catch block, which shows the error toast.
			Uri photoURI = FileProvider.getUriForFile(this,
					"com.exampledev.bilmeceler.provider", file);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			shareIntent.setType("image/png");
			shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
			startActivity(Intent.createChooser(shareIntent, "Share image using"));
			// The activity closes as soon as the chooser is launched.
			finish();

		}

		else {
			// Show error message
			Toast.makeText(
					this,
					"Error taking screenshot. Please try again.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Saves a PNG of the whole window and opens the share chooser. Returns the file path, or null
	 * with an error message if any Throwable is thrown, a failed write included.
	 */
	private String captureScreenshot() {

		// The timestamp has one-second resolution: two captures of the same title within one
		// second get the same name, and the second overwrites the first.
		String timeStamp = DateFormat.format("yyyy-MM-dd_HH_mm_ss", new Date())
				.toString();

		try {
			// create bitmap screen capture
			View v1 = getWindow().getDecorView().getRootView();
			v1.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
			v1.setDrawingCacheEnabled(false);

			String dirPath = new File(this.getExternalFilesDir(null),
					"screenshots").toString();
			File fileDir = new File(dirPath);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}

			// Example: a 15-character title keeps its first 10 characters and a 6-character one
			// keeps all 6, giving names such as title10_timestamp_5000_bilmece_app.PNG.
			String title10 = bilAdi.length()>10?bilAdi.substring(0, 10):bilAdi;
			File file = new File(dirPath, (title10 + "_" + timeStamp + "_5000_bilmece_app.PNG"));
			// try-with-resources closes the stream even if compress or flush throws.
			try (FileOutputStream fOut = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
			}

			Toast toast = Toast.makeText(this,
					"Please select the platform you want to share.",
					Toast.LENGTH_LONG);
			toast.show();

			shareImage(file.getAbsolutePath());

			return file.getAbsolutePath();

		} catch (Throwable e) {
			// Catching Throwable also covers errors such as OutOfMemoryError from createBitmap;
			// every failure ends in the error toast through shareImage(null).
			e.printStackTrace();
			shareImage(null);
		}

		return null;
	}
	
	
	@TargetApi(Build.VERSION_CODES.M)
	protected void requestStoragePermission() {
	      // Request code 200 identifies this request in onRequestPermissionsResult.
	      requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE",},200);
	}
	

	 public int computeValue(int a, int b) {
			MainActivity mainActivity = new MainActivity();
			int c = (mainActivity.mapValue(b) * b + (mainActivity.mapValue(a) + a)) * (mainActivity.mapValue(b) + mainActivity.mapValue(a));
			return c - mainActivity.mapValue(b) * mainActivity.mapValue(b) - mainActivity.mapValue(c) * mainActivity.mapValue(c);
		}
	

	
	protected boolean needsRuntimePermission() {

		    // Runtime permissions began with API 23 (M). That is also why requestStoragePermission
		    // is marked @TargetApi(M).
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		    	return true;
		    else 
		    	return false;
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.res_cek);		
		
		// The request is not awaited; loading and the dialog continue at once.
		if (needsRuntimePermission())
			requestStoragePermission();
		
		dbHelper = new DatabaseHelper(this);
		titleView = (TextView) findViewById(R.id.detay_baslik);
		detailView = (TextView) findViewById(R.id.detay_fikra);
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			 bilId = extras.getString("deg_bil_id");
			 category = extras.getString("kategori");
		 }
		// Runs after the extras are read because queryBilmece binds bilId, and after the
		// findViewById calls because loadBilmece writes to detailView.
		Cursor detailCursor = queryBilmece();
		loadBilmece(detailCursor);
		
		showDialog(1);
	}

	 @Override
	 protected final Dialog onCreateDialog(final int id) {
	        Dialog dialog = null;
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);

	        switch(id) {
	        case 1:
	            // setCancelable(false) keeps the dialog open until one of its two buttons is
	            // pressed.
	            builder.setMessage("Bilmeceyi Resim olarak paylaşmak istermisiniz?")
	            .setCancelable(false)
	            .setPositiveButton("Evet", new DialogInterface.OnClickListener() {
	                public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
	                	captureScreenshot();
	                }

	            })
	            .setNegativeButton("Çıkış", new DialogInterface.OnClickListener() {
	                public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
	                	finish();

	                }

	            });
	            dialog = builder.create();
	            break;
	        default:
	            dialog = null;
	        }
	        return dialog;
	 }
	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each onResume creates a new helper and each onStop closes the current one, so the helper
		// made in onCreate is replaced on the first resume.
		dbHelper = new DatabaseHelper(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		dbHelper.close();
	}

}
