package com.garbedor.zgtxmall.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbedor.zgtxmall.common.util.CharacterParser;
import com.garbedor.zgtxmall.common.util.XmlParserHandler;
import com.garbedor.zgtxmall.entity.City;
import com.garbedor.zgtxmall.entity.CityEntity;
import com.garbedor.zgtxmall.entity.ProvinceEntity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * The city list of the city pickers, kept in a SQLite database (databases/china_cities.db, table
 * city: name, pinyin, id). The database is built from the cities of assets/address_data.xml, the
 * same file the pickers read provinces from, so a city's id here is its id there. A city name
 * loses a trailing "市" ("石家庄市" is stored as "石家庄"); pinyin is the name's spelling by
 * CharacterParser, used for sorting and searching.
 */
public class CityDBManager {
	public static final String ASSET_NAME = "address_data.xml";
	public static final String DB_NAME = "china_cities.db";
	public static final String TABLE_NAME = "city";
	/** Raise when the table layout changes, so existing databases are built again. */
	private static final int DB_VERSION = 1;

	private final Context context;

	public CityDBManager(Context context) {
		// Keeps the application context when there is one, so a manager held in a field does not
		// keep an activity alive.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	private SQLiteDatabase open() {
		File file = context.getDatabasePath(DB_NAME);
		File dir = file.getParentFile();
		// On a fresh install the databases directory may not exist yet, and a database file cannot
		// be opened in a missing directory.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		return SQLiteDatabase.openOrCreateDatabase(file, null);
	}

	/**
	 * Makes sure the database holds the city list: builds it from the asset when it is missing,
	 * empty or of an older version. Call before getAllCities and searchCity. A missing or broken
	 * asset leaves an empty table.
	 */
	public void copyDBFile() {
		SQLiteDatabase db = open();
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
					+ " (id TEXT PRIMARY KEY, name TEXT NOT NULL, pinyin TEXT NOT NULL)");
			// A new database reads version 0, so it is always built. An empty table is rebuilt on
			// every call, even at the current version.
			if (db.getVersion() == DB_VERSION && count(db) > 0) {
				return;
			}
			// The asset is read before the transaction begins. A parse failure gives an empty
			// list, so the delete below leaves the table empty.
			List<ProvinceEntity> provinces = readAsset();
			db.beginTransaction();
			try {
				// The delete and the inserts run in one transaction. If an insert throws,
				// endTransaction rolls back and the old rows and version remain.
				db.delete(TABLE_NAME, null, null);
				// With OR REPLACE, a city id repeated in the asset keeps its last name and pinyin
				// instead of failing the build.
				SQLiteStatement insert = db.compileStatement("INSERT OR REPLACE INTO " + TABLE_NAME
						+ " (id, name, pinyin) VALUES (?, ?, ?)");
				for (ProvinceEntity province : provinces) {
					if (province.getCityList() == null) {
						continue;
					}
					for (CityEntity city : province.getCityList()) {
						if (city.getId() == null || city.getName() == null) {
							continue;
						}
						String name = city.getName();
						// The length > 1 check keeps a name that is only "市" as it is.
						if (name.length() > 1 && name.endsWith("市")) {
							name = name.substring(0, name.length() - 1);
						}
						insert.clearBindings();
						insert.bindString(1, city.getId());
						insert.bindString(2, name);
						insert.bindString(3, CharacterParser.getSelling(name).toLowerCase());
						insert.executeInsert();
					}
				}
				// The version is set inside the transaction, so it takes effect only once the rows
				// are committed.
				db.setVersion(DB_VERSION);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			db.close();
		}
	}

	private static long count(SQLiteDatabase db) {
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
		try {
			return c.moveToFirst() ? c.getLong(0) : 0;
		} finally {
			c.close();
		}
	}

	private List<ProvinceEntity> readAsset() {
		try (InputStream input = context.getAssets().open(ASSET_NAME)) {
			XmlParserHandler handler = new XmlParserHandler();
			SAXParserFactory.newInstance().newSAXParser().parse(input, handler);
			return handler.getDataList();
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<ProvinceEntity>();
		}
	}

	/**
	 * Every city, ordered by pinyin.
	 */
	public List<City> getAllCities() {
		return query(null, null);
	}

	/**
	 * Cities whose name contains keyword or whose pinyin starts with it (ignoring case), ordered
	 * by pinyin; an empty list when none match.
	 */
	public List<City> searchCity(String keyword) {
		// Backslash is escaped first so that the escapes added for % and _ are not doubled: "a_b"
		// becomes "a\_b" and matches only a literal underscore. A null keyword matches every city.
		String key = keyword == null ? "" : keyword.trim().toLowerCase()
				.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
		return query("name LIKE ? ESCAPE '\\' OR pinyin LIKE ? ESCAPE '\\'",
				new String[] { "%" + key + "%", key + "%" });
	}

	private List<City> query(String where, String[] args) {
		List<City> result = new ArrayList<City>();
		SQLiteDatabase db = open();
		try {
			// Ordered by pinyin, then by name for cities spelled alike.
			Cursor c = db.query(TABLE_NAME, new String[] { "name", "pinyin", "id" }, where, args, null, null,
					"pinyin, name");
			try {
				while (c.moveToNext()) {
					result.add(new City(c.getString(0), c.getString(1), c.getString(2)));
				}
			} finally {
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return result;
	}
}
