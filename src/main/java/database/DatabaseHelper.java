package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calrefen.bilmeceler.R;
import com.calrefen.bilmeceler.resim_cek;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The riddles database. On creation it is filled from res/raw/bilmeceler.txt, whose lines are
 * _id|kat_id|bil_kat|bil_adi|bil_cevap, each category's riddles in ascending _id.
 */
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
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(R.raw.bilmeceler), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] field = line.split("\\|");
				int id = Integer.parseInt(field[0]);
				int kategori = Integer.parseInt(field[1]);
				ContentValues bilmece = new ContentValues();
				bilmece.put("_id", id);
				bilmece.put("kat_id", kategori);
				bilmece.put("kat", kategori);
				bilmece.put("bil_kat", field[2]);
				bilmece.put("bil_adi", field[3]);
				db.insertOrThrow("bilmece", null, bilmece);
				ContentValues cevap = new ContentValues();
				cevap.put("bil_cevap", field[4]);
				cevap.put("deg", resim.computeValue(id, kategori));
				db.insertOrThrow("cevap", null, cevap);
				// One row per category, starting at its first riddle; kal_bil's _id is the category.
				ContentValues kalBil = new ContentValues();
				kalBil.put("_id", kategori);
				kalBil.put("idsi", id);
				kalBil.put("kategori", kategori);
				kalBil.put("bil_adi", field[3]);
				db.insertWithOnConflict("kal_bil", null, kalBil, SQLiteDatabase.CONFLICT_IGNORE);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Row 10 holds the resume setting, on at first.
		ContentValues setting = new ContentValues();
		setting.put("_id", 10);
		setting.put("idsi", 1);
		setting.put("kategori", 1);
		db.insertOrThrow("kal_bil", null, setting);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
