/*
 * Extends SQLiteOpenHelper for two separate jobs. The insert, replace, update, execSQL and
 * rawQuery wrappers act on the helper's own writable database. openCityDatabase opens an
 * independent database file at a path the caller gives, first copying it from the bundled city raw
 * resource when that file is absent. Each wrapper catches SQLiteException, logs it through LogUtil
 * and returns 0 or null instead of throwing. onCreate and onUpgrade only print a line and create
 * no tables.
 */
package net.sydavik.zd.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.sydavik.zd.R;

/**
 * 数据库操作主类
 */
public class DbUtils extends SQLiteOpenHelper {
    /**
     * Size in bytes of each chunk read from the raw resource while the city database is copied.
     */
    public final int BUFFER_SIZE = 1024;
    /**
     * Schema version handed to SQLiteOpenHelper by the two-argument constructor.
     */
    public static final int VERSION = 1;

    public DbUtils(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, databaseName, factory, version);
    }

    public DbUtils(Context context, String databaseName, int version) {
        this(context, databaseName, null, version);
    }

    public DbUtils(Context context, String databaseName) {
        this(context, databaseName, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("创建数据库");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("升级数据库");
    }

    /**
     * Returns null on any failure instead of throwing. An IOException during the copy deletes the
     * partial file and is rethrown to the outer catches, which log it. A FileNotFoundException
     * from the FileOutputStream constructor keeps its type through that rethrow, so it reaches the
     * first outer catch. An existing file is opened as it is and never copied again, so a changed
     * city resource does not replace a file already on the device.
     */
    public SQLiteDatabase openCityDatabase(Context context, String dbfile) {
        try {
            Log.d("openCityDatabase", "open and return");
            File file = new File(dbfile);
            if (!file.exists()) {
                Log.d("openCityDatabase", "file");
                InputStream is = context.getResources().openRawResource(
                        R.raw.city);
                if (is != null) {
                    Log.e("openCityDatabase", "is null");
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(dbfile);
                    if (is != null) {
                        Log.e("openCityDatabase", "fosnull");
                    }
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int count = 0;
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                        Log.d("openCityDatabase", "while");
                        fos.flush();
                    }
                    fos.close();
                    // Cleared after a successful close so the finally block does not close it a
                    // second time; on failure it stays set, and the finally closes it before
                    // closing the input stream.
                    fos = null;
                } catch (IOException e) {
                    file.delete();
                    throw e;
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        is.close();
                    }
                }
            }
            SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(
                    dbfile, null);
            Log.d("openCityDatabase", "open Success");
            return database;

        } catch (FileNotFoundException e) {
            Log.e("openCityDatabase", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("openCityDatabase", "IO exception");
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("openCityDatabase", "exception " + e.toString());
        }
        return null;
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, or -1 when that call reports failure without
     * throwing, or 0 after a caught SQLiteException. replace follows the same rules. Because the
     * finally block returns, any other exception from the try is dropped as well and 0 comes back.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        long nRet = 0;
        try {
            long nResult = getWritableDatabase().insert(table, nullColumnHack, values);
            nRet = nResult;
        } catch (SQLiteException se) {
            LogUtil.logE("SQLiteException: insert  --- " + se.toString());
        }
        finally {
            return nRet;
        }
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        long nRet = 0;
        try {
            long nResult = getWritableDatabase().replace(table, nullColumnHack, values);
            nRet = nResult;
        } catch (SQLiteException se) {
            LogUtil.logE("SQLiteException: replace  --- " + se.toString());
        }
        finally {
            return nRet;
        }
    }

    /**
     * Returns the count of changed rows; 0 means either that no row matched or that an exception
     * was caught, and the result cannot tell these two cases apart.
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        int nRet = 0;
        try {
            int nResult = getWritableDatabase().update(table, values, whereClause, whereArgs);
            nRet = nResult;
        } catch (SQLiteException se) {
            LogUtil.logE("SQLiteException: update   --- " + se.toString());
        }
        finally {
            return nRet;
        }
    }

    public void execSQL(String sql) {
        try {
            getWritableDatabase().execSQL(sql);
        } catch (SQLiteException se) {
            LogUtil.logE("SQLiteException: execSQL  --- " + se.toString());
        }
    }

    /**
     * Opens through getWritableDatabase even for reads. Returns null after a caught exception;
     * otherwise the caller owns the cursor and must close it.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        Cursor cur = null;
        try {
            Cursor cs = getWritableDatabase().rawQuery(sql, selectionArgs);
            cur = cs;
        } catch (SQLiteException se) {
            LogUtil.logE("SQLiteException: rawQuery   --- " + se.toString());
        }
        finally {
            return cur;
        }
    }
}
