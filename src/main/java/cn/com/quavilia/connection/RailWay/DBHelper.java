/*
 * Creates the SQLite database at a given path with one channel table, indexed on its hash column,
 * at schema version 1.
 */
package cn.com.quavilia.connection.RailWay;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// 铁路助手数据库(创建与更新)
public class DBHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context, String path) {
        super(context, path, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 测区通道
        db.execSQL("CREATE TABLE Dc_Channel(uuidIndex INTEGER, fileUuid TEXT, channelUuid TEXT, channelNumber INTEGER)");
        // The lookups filter on uuidIndex, so this index serves the searches by file hash.
        db.execSQL("CREATE INDEX index_dc_channel ON Dc_Channel(uuidIndex)");
    }

    /**
     * Nothing runs on upgrade, so raising DATABASE_VERSION alone leaves existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
