/*
 * Builds the riddle database the first time it is opened. It creates four tables, and each
 * resource line then becomes one bilmece row and one cevap row. Each category's first line also
 * seeds that category's kal_bil row. All of this runs only when the file does not exist yet; with
 * the version fixed at 1 and an empty onUpgrade, an existing database is kept as it is.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calrefen.bilmeceler.R;
import com.calrefen.bilmeceler.resim_cek;

import java.util.Scanner;

/** The riddles database, filled on creation from res/raw/bilmeceler.txt: _id|kat_id|bil_kat|bil_adi|bil_cevap. */
public class DatabaseHelper extends SQLiteOpenHelper {
	private final Context context;

	public DatabaseHelper(Context context) {
		super(context, "bilmeceler.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE bilmece (_id INTEGER PRIMARY KEY, bil_adi TEXT, kat_id INTEGER, kat INTEGER, bil_kat TEXT)");
		db.execSQL("CREATE TABLE cevap (bil_cevap TEXT, deg INTEGER)");
		db.execSQL("CREATE TABLE favori (_id INTEGER PRIMARY KEY AUTOINCREMENT, bil_id INTEGER, bil_adi TEXT)");
		db.execSQL("CREATE TABLE kal_bil (_id INTEGER PRIMARY KEY, idsi INTEGER, kategori INTEGER, bil_adi TEXT)");
		resim_cek resim = new resim_cek();
		try (Scanner lines = new Scanner(context.getResources().openRawResource(R.raw.bilmeceler), "UTF-8")) {
			while (lines.hasNextLine()) {
				// split drops trailing empty fields, so a line with fewer than five fields or an
				// empty answer throws on the indexing below. The failed onCreate then leaves no
				// database created.
				String[] field = lines.nextLine().split("\\|");
				int id = Integer.parseInt(field[0]);
				int kategori = Integer.parseInt(field[1]);
				// Values follow the table's column order, not the file's: the title field[3] comes
				// before kat_id, the category fills both kat_id and kat, and field[2] goes last as
				// bil_kat.
				db.execSQL("INSERT INTO bilmece VALUES (?, ?, ?, ?, ?)", new Object[] { id, field[3], kategori, kategori, field[2] });
				db.execSQL("INSERT INTO cevap VALUES (?, ?)", new Object[] { field[4], resim.computeValue(id, kategori) });
				// kal_bil: one row per category (its _id), at its first riddle.
				db.execSQL("INSERT OR IGNORE INTO kal_bil VALUES (?, ?, ?, ?)", new Object[] { kategori, id, kategori, field[3] });
			}
		}
		// Row 10 holds the resume setting, on at first.
		db.execSQL("INSERT INTO kal_bil (_id, idsi, kategori) VALUES (?, ?, ?)", new Object[] { 10, 1, 1 });
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
