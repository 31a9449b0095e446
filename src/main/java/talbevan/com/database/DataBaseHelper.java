package talbevan.com.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import talbevan.com.Object.Brand;

import java.io.IOException;

/**
 * The app's own data: the brand table (id, name), made at the first start.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "talbevan_data.db";
	private SQLiteDatabase myDataBase;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE brand (id INTEGER PRIMARY KEY, name TEXT NOT NULL)");
		db.execSQL("INSERT INTO brand (id, name) VALUES (?, ?)", new Object[] { 33, "Panasonic" });
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Makes the database file and its tables when they are missing.
	 */
	public void CreateDataBase() throws IOException {
		getWritableDatabase();
	}

	public void openDataBase() throws IOException {
		myDataBase = getReadableDatabase();
	}

	/**
	 * The brand with this id, or null when there is none.
	 */
	public Brand get_app_brand(int id) {
		Cursor cur = myDataBase.rawQuery("SELECT id, name FROM brand WHERE id = ?",
				new String[] { String.valueOf(id) });
		Brand brand = null;
		if (cur.moveToFirst()) {
			brand = new Brand();
			brand.id = cur.getInt(0);
			brand.name = cur.getString(1);
		}
		cur.close();
		return brand;
	}
}
