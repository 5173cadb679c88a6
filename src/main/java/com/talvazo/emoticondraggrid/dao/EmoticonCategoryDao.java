/*
 * Keeps emoticon categories in one table of their own SQLite file and returns rows as
 * column-to-string maps in orderId order. The helper built in the constructor opens the database
 * lazily, so the table is created on the first read or write. All reads go through listCache, with
 * viewCache taking its first row. The writes each open the writable database and report whether a
 * row was touched.
 */
package com.talvazo.emoticondraggrid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvazo.emoticondraggrid.bean.EmoticonCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 功能：表情分类表 category(id, name, orderId, selected)，按 orderId 排序读出
*/
public class EmoticonCategoryDao implements EmoticonCategoryDaoInterface {
	private static final String DB_NAME = "emoticon_category.db";
	private static final String TABLE = "category";
	private static final String[] COLUMNS = { "id", "name", "orderId", "selected" };

	private final SQLiteOpenHelper helper;

	public EmoticonCategoryDao(Context context) throws SQLException {
		// The application context keeps the helper from holding an activity; with version 1,
		// onCreate runs only when the database file does not exist yet.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE
						+ " (id INTEGER PRIMARY KEY, name TEXT, orderId INTEGER, selected INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	@Override
	public Map<String, String> viewCache(String selection, String[] selectionArgs) {
		List<Map<String, String>> list = listCache(selection, selectionArgs);
		// A null selection and null args match every row; the lowest orderId wins, and no match
		// gives null rather than an empty map.
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public List<Map<String, String>> listCache(String selection, String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = helper.getReadableDatabase().query(TABLE, COLUMNS, selection, selectionArgs, null, null, "orderId");
		try {
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < COLUMNS.length; i++) {
					// Every column is read as text, so id 3 becomes "3" and a SQL NULL becomes a
					// null value.
					map.put(COLUMNS[i], cursor.getString(i));
				}
				list.add(map);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	@Override
	public boolean addCache(EmoticonCategory category) {
		ContentValues values = new ContentValues();
		values.put("id", category.getId());
		values.put("name", category.getName());
		values.put("orderId", category.getOrderId());
		values.put("selected", category.getSelected());
		// insert returns -1 when the row is refused, e.g. an id already used as primary key, so
		// false means nothing was added.
		return helper.getWritableDatabase().insert(TABLE, null, values) != -1;
	}

	@Override
	public boolean deleteCache(String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs) > 0;
	}

	@Override
	public boolean updateCache(ContentValues updateValues, String whereClause, String[] whereArgs) {
		return helper.getWritableDatabase().update(TABLE, updateValues, whereClause, whereArgs) > 0;
	}

	@Override
	public void clearTable() {
		helper.getWritableDatabase().delete(TABLE, null, null);
	}
}
