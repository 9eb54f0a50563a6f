/*
 * Stores game records in one SQLite table and reads them back as lists of String arrays. The
 * nested helper creates the table on first use and drops and recreates it when the version
 * changes. The adapter owns a helper and a writable connection: open sets them up, every query and
 * write uses them, and close releases them. List reads sort by row id descending, so the newest
 * insert comes first, and the best-time and best-move lookups return -1 when nothing matches.
 */
package com.galledor.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class RememberDbAdapter {

	/**
	 * Column names of the history table
	 */
	public static final String HISTORY_ROWID = "_id";
	public static final String HISTORY_TIME = "timevalue";
	public static final String HISTORY_MOVE = "movevalue";
	public static final String HISTORY_LEVEL = "level";
	public static final String HISTORY_RECORD = "history";
	public static final String HISTORY_PLAYTIME = "playtime";
	public static final String HISTORY_RESULT = "result";

	/**
	 * Raising this number makes the helper run onUpgrade on the next open, which deletes every
	 * stored record.
	 */
	private static final int DATABASE_VERSION = 3;
	private static final String TAG = "MyCustomTrace";
	private static final String TABLE_HISTORY_CACHE = "rememberhistory";
	private static final String DATABASE_NAME = "remember1_3.db";
	private static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Column order here is time, move, level, playtime, history, result. This schema must
			// stay identical to the one in CreateTable, since either may create the table.
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ TABLE_HISTORY_CACHE
					+ " ("
					+ HISTORY_ROWID
					+ " integer primary key autoincrement,"
					+ HISTORY_TIME
					+ " integer not null,"
					+ HISTORY_MOVE
					+ " integer not null,"
					+ HISTORY_LEVEL
					+ " integer not null," 
					+ HISTORY_PLAYTIME
					+ " text not null," 
					+ HISTORY_RECORD + " text not null,"
					+ HISTORY_RESULT + " integer not null"
					+ ")");
		}

		/**
		 * Drops and recreates the history table.
		 * 
		 * @param db
		 * @param oldVersion
		 * @param newVersion
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Log the version upgrade.
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");

			// Because the table is dropped before onCreate runs, no rows survive an upgrade,
			// whatever the old and new versions are.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY_CACHE);
			onCreate(db);
		}
	}

	private final Context ctx;
	private DatabaseHelper dbHelper = null;
	private SQLiteDatabase sqlconnection = null;

	/**
	 * Constructor
	 * 
	 * @param ctx
	 */
	public RememberDbAdapter(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * IF NOT EXISTS makes this a no-op on an existing table. open calls it so that the table comes
	 * back after dropTable.
	 */
	public void CreateTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ TABLE_HISTORY_CACHE
				+ " ("
				+ HISTORY_ROWID
				+ " integer primary key autoincrement,"
				+ HISTORY_TIME
				+ " integer not null,"
				+ HISTORY_MOVE
				+ " integer not null,"
				+ HISTORY_LEVEL
				+ " integer not null,"
				+ HISTORY_PLAYTIME
				+ " text not null,"
				+ HISTORY_RECORD + " text not null,"
				+ HISTORY_RESULT + " integer not null"
				+ ")");
	}
	/**
	 * open the history database
	 */
	public RememberDbAdapter open() throws SQLException {
			// Each call builds a new helper, and getWritableDatabase runs onCreate or onUpgrade as
			// needed. Until this runs, dbHelper and sqlconnection are null, so any other method
			// throws NullPointerException.
			dbHelper = new DatabaseHelper(ctx);
			sqlconnection = dbHelper.getWritableDatabase();
			this.CreateTable(sqlconnection);
		return this;
	}

	/**
	 * close the history database
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * insert one record into the history table
	 * 
	 * @param value
	 */
	public long insert(String value[]) {
		// value needs at least six elements in the order time, move, level, result, record,
		// playtime, which differs from the column order. Fewer elements throw
		// ArrayIndexOutOfBoundsException, and a null element breaks a NOT NULL column. The method
		// returns the new row id, or -1 when SQLiteDatabase.insert fails.
		ContentValues initialValues = new ContentValues();
		initialValues.put(HISTORY_TIME, value[0]);
		initialValues.put(HISTORY_MOVE, value[1]);
		initialValues.put(HISTORY_LEVEL, value[2]);
		initialValues.put(HISTORY_RESULT, value[3]);
		initialValues.put(HISTORY_RECORD, value[4]);
		initialValues.put(HISTORY_PLAYTIME, value[5]);

		return sqlconnection.insert(TABLE_HISTORY_CACHE, null, initialValues);
	}


	/** 
     * drop the history table
     */
    public void dropTable() {
        // Queries and inserts fail after this until open is called again, because only CreateTable
        // restores the table.
        sqlconnection.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY_CACHE);
    }
    
	// returns the given page of records, newest first
	public ArrayList selectListbycolumn(int page, int size) {
		ArrayList list = new ArrayList();
		// LIMIT takes the offset first and then the count, so page is zero-based: page 2 with size
		// 20 skips 40 rows and returns the 41st to 60th newest.
		String sql = "SELECT * FROM " + TABLE_HISTORY_CACHE + " order by " + HISTORY_ROWID + " desc LIMIT " + page*size  + ","
				+ size;
		Cursor c = sqlconnection.rawQuery(sql, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			// Here record sits at index 4 and result at index 5, the reverse of the other list
			// methods, so callers must read indexes to match.
			String tmp[] = {c.getString(c.getColumnIndexOrThrow(HISTORY_ROWID)), c.getString(c.getColumnIndexOrThrow(HISTORY_TIME)),
					c.getString(c.getColumnIndexOrThrow(HISTORY_MOVE)),
					c.getString(c.getColumnIndexOrThrow(HISTORY_LEVEL)),
					c.getString(c.getColumnIndexOrThrow(HISTORY_RECORD)),
					c.getString(c.getColumnIndexOrThrow(HISTORY_RESULT)),
					c.getString(c.getColumnIndexOrThrow(HISTORY_PLAYTIME))
			};
			list.add(tmp);
			c.moveToNext();
		}
		c.close();
		
		return list;
	}
	// returns size records starting at offset start, newest first
	public ArrayList selectListbysize(int start, int size) {
		ArrayList list = new ArrayList();
		// start is a raw row offset, not a page number: start 5 with size 10 returns the 6th to
		// 15th newest rows.
		String sql = "SELECT * FROM " + TABLE_HISTORY_CACHE + " order by " + HISTORY_ROWID + " desc LIMIT " + start  + ","
				+ size;
		Cursor c = sqlconnection.rawQuery(sql, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			// The array holds id, time, move, level, result, record and playtime at indexes 0 to
			// 6, with every value read as a string.
			String tmp[] = {c.getString(c.getColumnIndexOrThrow(HISTORY_ROWID)), c.getString(c.getColumnIndexOrThrow(HISTORY_TIME)),
					c.getString(c.getColumnIndexOrThrow(HISTORY_MOVE)),
					c.getString(c.getColumnIndexOrThrow(HISTORY_LEVEL)),
					c.getString(c.getColumnIndexOrThrow(HISTORY_RESULT)),
					c.getString(c.getColumnIndexOrThrow(HISTORY_RECORD)),
					c.getString(c.getColumnIndexOrThrow(HISTORY_PLAYTIME))
			};
			list.add(tmp);
			c.moveToNext();
		}
		c.close();
		
		return list;
	}
	public ArrayList selectListAll() {
		ArrayList list = new ArrayList();
		String sql = "SELECT * FROM " + TABLE_HISTORY_CACHE + " order by " + HISTORY_ROWID + " desc";
		Cursor c = sqlconnection.rawQuery(sql, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			String tmp[] = {c.getString(c.getColumnIndexOrThrow(HISTORY_ROWID)), c.getString(c.getColumnIndexOrThrow(HISTORY_TIME)),
					c.getString(c.getColumnIndexOrThrow(HISTORY_MOVE)),
					c.getString(c.getColumnIndexOrThrow(HISTORY_LEVEL)),
					c.getString(c.getColumnIndexOrThrow(HISTORY_RESULT)),
					c.getString(c.getColumnIndexOrThrow(HISTORY_RECORD)),
					c.getString(c.getColumnIndexOrThrow(HISTORY_PLAYTIME))
			};
			list.add(tmp);
			c.moveToNext();
		}
		c.close();
		
		return list;
	}
	// lowest time of a won game on the level, -1 if none
	public int getBestTime(int level) {
		int num=-1;
		// Only rows on the given level with result 1 count. Ascending order with LIMIT 0,1 leaves
		// at most one row, so the loop runs at most once and num stays -1 when no row matches.
		String sql = "SELECT * FROM " + TABLE_HISTORY_CACHE + " WHERE "+HISTORY_LEVEL +"="+level+" AND " +HISTORY_RESULT +"=1 order by " + HISTORY_TIME + " asc LIMIT 0,1";
		System.out.println(sql);
		Cursor c = sqlconnection.rawQuery(sql, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			num = c.getInt(c.getColumnIndexOrThrow(HISTORY_TIME)); 
			c.moveToNext();
		}
		c.close();
		
		return num;
	}
	// lowest move count of a won game on the level, -1 if none
	public int getBestMove(int level) {
		int num=-1;
		// Works like getBestTime but orders by move count, so it returns the fewest moves, or -1
		// when no row matches.
		String sql = "SELECT * FROM " + TABLE_HISTORY_CACHE + " WHERE "+HISTORY_LEVEL +"="+level+" AND " +HISTORY_RESULT +"=1 order by " + HISTORY_MOVE + " asc LIMIT 0,1";
		Cursor c = sqlconnection.rawQuery(sql, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			num = c.getInt(c.getColumnIndexOrThrow(HISTORY_MOVE)); 
			c.moveToNext();
		}
		c.close();
		
		return num;
	}
	public int getSize() {
		int size=0;
		// count() with no argument counts all rows and always yields exactly one row, so size ends
		// as that count.
		String sql = "SELECT count() as rownumber FROM " + TABLE_HISTORY_CACHE + "";
		Cursor c = sqlconnection.rawQuery(sql, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			size = c.getInt(0); 
			c.moveToNext();
		}
		c.close();
		
		return size;
	}
	public ArrayList getLastItem(int number)
	{
		ArrayList list = new ArrayList();
		// Gives the same result as selectListbysize(0, number): the number newest rows.
		String sql = "SELECT * FROM " + TABLE_HISTORY_CACHE + " order by " + HISTORY_ROWID + " desc LIMIT 0,"+number;
		Cursor c = sqlconnection.rawQuery(sql, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			String tmp[] = {c.getString(c.getColumnIndexOrThrow(HISTORY_ROWID)), c.getString(c.getColumnIndexOrThrow(HISTORY_TIME)),
					c.getString(c.getColumnIndexOrThrow(HISTORY_MOVE)),
					c.getString(c.getColumnIndexOrThrow(HISTORY_LEVEL)),
					c.getString(c.getColumnIndexOrThrow(HISTORY_RESULT)),
					c.getString(c.getColumnIndexOrThrow(HISTORY_RECORD)),
					c.getString(c.getColumnIndexOrThrow(HISTORY_PLAYTIME))
			};
			list.add(tmp);
			c.moveToNext();
		}
		c.close();
		
		return list;
		
	}
	public void deleteOldData(String id)
	{
		// Removes every row whose id is at most id, so "15" deletes row 15 and every row with a
		// lower id.
		sqlconnection.execSQL("DELETE FROM " + TABLE_HISTORY_CACHE + " WHERE "+HISTORY_ROWID+"<=?", new Object[] {id});
	}
	public void deleteAllData()
	{
		// Unlike dropTable, this keeps the table and only empties it.
		sqlconnection.execSQL("DELETE FROM " + TABLE_HISTORY_CACHE + "");
	}
	public void deleteData(String rowid)
	{
		sqlconnection.execSQL("DELETE FROM " + TABLE_HISTORY_CACHE + " WHERE "+HISTORY_ROWID+"=?", new Object[] {rowid});
	}
}
