/*
 * Copies a prebuilt SQLite file from the app assets into the app's database folder and reads from
 * it. createDatabase copies the asset only when no file is there, so it must run before the read
 * methods. getMsg, getQuotes and getThought each read the status column of one table into a list.
 * The favourite methods insert, delete and look up fevorit_list rows by message text. All but
 * insertToFavourite close the helper's connection when done, so the next call reopens it.
 * onUpgrade deletes the file when the version rises.
 */
package com.dorsatec.suvichar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dorsatec.suvichar.classes.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {

	public static final int DATABASE_VERSION = 1;
	/**
	 * Ends with a separator, so DATABASE_PATH + DATABASE_NAME is the full file path each file
	 * method here uses.
	 */
	public final String DATABASE_PATH;
	private static final String DATABASE_NAME = "suvicharam.db";

	private SQLiteDatabase myDataBase;

	private final Context myContext;


    /**
     * Holds the last isFavourite result and is overwritten on each call.
     */
    boolean isFevorite = false;

	public DataBaseHelper(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.myContext = context;
		// The folder where the helper itself opens suvicharam.db.
		DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + File.separator;
	}

	/**
	 * Only copies when no file exists at DATABASE_PATH, so an existing file is never overwritten
	 * here.
	 */
	public void createDatabase() throws IOException {

		this.checkDataBase();

		boolean dbExist = checkDataBase();

		if (!dbExist) {

			// Opening through the helper makes the database folder exist before copyDataBase
			// writes a file into it.
			this.getReadableDatabase();

			try {
				// Closed first so the helper's connection is not left on the file the copy
				// replaces.
				this.close();
				copyDataBase();
			} catch (IOException e) {

				// The IOException becomes an Error, so a caller's IOException handling never sees
				// a failed copy.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * A presence test only: any file at the path counts, whatever it holds.
	 */
	private boolean checkDataBase() {

		boolean checkDB = false;

		try {

			String myPath = DATABASE_PATH + DATABASE_NAME;

			File dbfile = new File(myPath);

			checkDB = dbfile.exists();

		} catch (SQLiteException e) {

			e.printStackTrace();
		}

		return checkDB;
	}

	private void copyDataBase() throws IOException {

		// Streams the asset of the same name into the database path in chunks until read returns
		// no more bytes.
		InputStream myInput = myContext.getAssets().open(
				DATABASE_NAME);

		String outFileName = DATABASE_PATH + DATABASE_NAME;

		OutputStream myOutput = new FileOutputStream(outFileName);

		byte[] buffer = new byte[2024];
		int length;

		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}



		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	
	/**
	 * Once the file is gone, the next createDatabase call copies the asset again.
	 */
	public void db_delete()
	{
	    File file = new File(DATABASE_PATH + DATABASE_NAME);
	    if(file.exists())
	    {
	        file.delete();
	        System.out.println("delete database file.");
	    }
	}

	/**
	 * Keeps its own read-write connection in myDataBase, apart from getWritableDatabase;
	 * closeDataBase closes both.
	 */
	public void openDatabase() throws SQLException {

		String path = DATABASE_PATH + DATABASE_NAME;

		myDataBase = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);

	}

	public synchronized void closeDataBase() throws SQLException {

		if (myDataBase != null)
			myDataBase.close();

		super.close();
	}

	/**
	 * Left empty because the tables come from the copied asset.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {

	}

	
	
	 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    // A higher version deletes the file so that a later createDatabase copies the asset
	    // afresh.
	    if (newVersion > oldVersion) {
	        Log.v("Database Upgrade", "Database version higher than old.");
	        db_delete();
	    }

	}

	public ArrayList<String> getMsg() {
		ArrayList<String> list = new ArrayList<String>();

		SQLiteDatabase db = this.getWritableDatabase();

		String selectAll = "select * FROM " + Constant.TABLE_CATEGORY_MSG;

		// Rows come in table order, one status value each; an empty table gives an empty list
		// because moveToFirst returns false.
		Cursor cursor = db.rawQuery(selectAll, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {

				String msg = cursor.getString(cursor.getColumnIndex(Constant.STATUS));

				list.add(msg);

			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Same steps as getMsg, on the quotes table.
	 */
	public ArrayList<String> getQuotes() {
		ArrayList<String> list = new ArrayList<String>();

		SQLiteDatabase db = this.getWritableDatabase();

		String selectAll = "select * FROM " + Constant.TABLE_CATEGORY_QUOTES;

		Cursor cursor = db.rawQuery(selectAll, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {

				String quote = cursor.getString(cursor.getColumnIndex(Constant.STATUS));

				list.add(quote);

			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Same steps as getMsg, on the thoughts table.
	 */
	public ArrayList<String> getThought() {
		ArrayList<String> list = new ArrayList<String>();

		SQLiteDatabase db = this.getWritableDatabase();

		String selectAll = "select * FROM " + Constant.TABLE_CATEGORY_THOUGHTS;

		Cursor cursor = db.rawQuery(selectAll, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {

				String thought = cursor.getString(cursor.getColumnIndex(Constant.STATUS));

				list.add(thought);

			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Each call adds a row, so the same message can be stored more than once; the row id from
	 * insert is not used.
	 */
	public void insertToFavourite(String categry, String sms){
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

		ContentValues sqLiteValues = new ContentValues();

		sqLiteValues.put("categry", categry);
		sqLiteValues.put("sms", sms);





		sqLiteDatabase.insert("fevorit_list",
				null, sqLiteValues);

	}

	public void removeFromFavourite(String sms)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// The text is a bound argument, so quotes in it need no escaping, and every row with that
		// text is removed, duplicates included.
		db.execSQL("DELETE FROM fevorit_list WHERE SMS=?", new Object[]{String.valueOf(sms)});
		db.close();
	}

	public boolean isFavourite(String sms){
		SQLiteDatabase db = this.getWritableDatabase();

		String checkfevorit =
				"select sms FROM fevorit_list WHERE SMS=?";

		Cursor c = db.rawQuery(checkfevorit, new String[]{String.valueOf(sms)});

		// Any count above zero, such as 2 after two inserts of the same text, makes this true.
		if(c.getCount()>0) {

			isFevorite =true;

		}else {

			isFevorite =false;

		}
		c.close();
		db.close();


		return  isFevorite;
	}

}
