/*
 * Keeps hero records in a private SQLite table "Heroes". Each row holds an integer id, a nama text
 * column and one integer column per SceneRelativeLayout.ScenesNum entry. The constructor opens the
 * database and creates the table, query, insert and delete then work on it, and release closes it.
 * If opening throws, db stays null and every later method returns early.
 */
package com.belnotec.superherolite.assets;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belnotec.superherolite.view.SceneRelativeLayout;

public class DBHero
{
	static final String TABLE_NAME = "Heroes";
	
	SQLiteDatabase db = null;
	
	public DBHero(Context context, String dbName)
	{
		try
		{
			db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
			Log.d("Superhero", db.getPath());
			// With three ScenesNum entries this builds "...(id INTEGER PRIMARY KEY, nama
			// VARCHAR,id0 INTEGER,id1 INTEGER,id2 INTEGER);".
			String create_table = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(id INTEGER PRIMARY KEY, nama VARCHAR" ; 
			for(int i = 0; i < SceneRelativeLayout.ScenesNum.length; i ++)
			{
				create_table += ",id" + String.valueOf(i) + " INTEGER";
			}
			create_table += ");";
			db.execSQL(create_table);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	public void release()
	{
		if(db != null)
		{
			db.close();
		}
	}
	
	public RawDATA[] query()
	{
		if(db == null)
			return null;
		String sql = "SELECT * from " + TABLE_NAME;
		Cursor cursor = db.rawQuery(sql, null);
		if(cursor == null)
			return null;
		int count = cursor.getCount();
		cursor.moveToFirst();

		int column_count = cursor.getColumnCount();
		// IF NOT EXISTS keeps an existing table's columns, so a table built for a different scene
		// count gives null here rather than misaligned arrays.
		if(column_count != SceneRelativeLayout.ScenesNum.length + 2)
		{
			cursor.close();
			return null;
		}
		
		RawDATA[] outputs = new RawDATA[count];
		for(int i = 0; i < count; i ++)
		{
			int[] ids = new int[SceneRelativeLayout.ScenesNum.length];
			// Column j fills ids[j - 2], skipping the id and nama columns.
			for(int j = 2; j < column_count; j ++)
			{
				ids[j - 2] = cursor.getInt(j);
			}			
			outputs[i] = new RawDATA(cursor.getInt(0), cursor.getString(1), ids);
			cursor.moveToNext();
		}		
		cursor.close();
		return outputs;
	}
	
	/**
	 * The new id is one above the current largest id; with no database the result is -1.
	 */
	int getMaxID()
	{
		if(db == null)
		{
			return -1;
		}
		String sql = "SELECT MAX(id) FROM " + TABLE_NAME;
		Cursor cursor = db.rawQuery(sql, null);
		if(cursor == null)
		{
			return 0;
		}
		cursor.moveToFirst();
		int id = cursor.getInt(0) + 1;
		cursor.close();
		return id;
	}
	
	/**
	 * Returns -1 for missing input or a failed statement, -2 when the ids length differs from the
	 * scene count, and otherwise the new row id.
	 */
	public int insert(RawDATA rawData)
	{
		if(db == null || rawData == null || rawData.ids == null)
			return -1;
		if(rawData.ids.length != SceneRelativeLayout.ScenesNum.length)
			return -2;
		int id = getMaxID();
		// the name is bound as a parameter
		String sql = "INSERT INTO " + TABLE_NAME + " VALUES (" + id + ", ?";
		for(int i = 0; i < SceneRelativeLayout.ScenesNum.length; i ++)
		{
			sql += (", " + Integer.toString(rawData.ids[i]));
		}
		sql += ");";
		int resId = -1;
		db.beginTransaction();
		try
		{
			// An empty name is stored as the id's text, so id 7 gives the name "7".
			db.execSQL(sql, new Object[]{rawData.name.length() == 0 ? Integer.toString(id) : rawData.name});
			resId = id;
			db.setTransactionSuccessful();
			Log.d("Superhero", "Insert to database success");
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			Log.d("Superhero", "Insert to database fail");
		}
		finally
		{
			// If execSQL throws, setTransactionSuccessful is skipped and endTransaction rolls the
			// insert back.
			db.endTransaction();
		}
		return resId;
	}
	
	public void delete(int id)
	{
		if(db == null)
			return;
		String sql = "DELETE FROM " + TABLE_NAME + " WHERE id=" + Integer.toString(id);
		db.beginTransaction();
		try
		{
			db.execSQL(sql);
			db.setTransactionSuccessful();
			Log.d("Superhero", "Delete to database success");
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			Log.d("Superhero", "Delete to database fail");
		}
		finally
		{
			db.endTransaction();
		}
	}
}
