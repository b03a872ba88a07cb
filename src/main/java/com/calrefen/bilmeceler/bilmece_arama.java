/*
 * Reuses the inherited list screen for search results: queryRiddles swaps in a title search on the
 * deg_bil_adi extra, ordered by _id, and onCreate copies the category extra across before the
 * inherited setup runs, then retitles the screen.
 */
package com.calrefen.bilmeceler;

import android.database.Cursor;
import android.os.Bundle;

/** Search results: the category list's screen, listing the riddles whose title holds the searched text. */
public class bilmece_arama extends bilmeceler {

	@Override
	protected Cursor queryRiddles() {
		// The text is bound as an argument, but % and _ typed into it still act as LIKE wildcards.
		Cursor cursor = dbHelper.getReadableDatabase().query("bilmece", columns,
				"bil_adi LIKE ?", new String[] { "%" + getIntent().getStringExtra("deg_bil_adi") + "%" },
				null, null, "_id ASC");
		startManagingCursor(cursor);
		return cursor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A tapped row opens with "kategori"; a search brings it as deg_kat_id.
		getIntent().putExtra("kategori", getIntent().getStringExtra("deg_kat_id"));
		super.onCreate(savedInstanceState);
		titleView.setText("Arama sonuçları");
	}
}
