/*
 * Keeps one shared SQLite connection to RailWay.db in a RsConnection folder on external storage,
 * and assigns each channel of a file a stable number. init must run before either query, since
 * both use mDatabase directly; close releases the connection and clears the field. Numbers for one
 * file start at 1 and grow in the order channels are first requested.
 */
package cn.com.quavilia.connection.RailWay;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

// 铁路助手数据库管理
public final class DBManager {
    // 数据库对象
    private static SQLiteDatabase mDatabase;
    // 初始化数据库
    public static void init(Context context) throws Exception {
        // 数据库文件夹
        File storage = Environment.getExternalStorageDirectory();
        if (storage == null) {
            throw new Exception("未能创建(基础)数据文件夹");
        }
        String path = storage.toString() + "/RsConnection/";
        File folder = new File(path);
        if (!folder.exists()) {
            // Only the last folder level is created; if that fails, init stops with an exception.
            if (!folder.mkdir()) {
                throw new Exception("未能创建数据文件夹 " + path);
            }
        }
        // 创建数据库
        DBHelper helper = new DBHelper(context.getApplicationContext(), path + "RailWay.db");
        mDatabase = helper.getWritableDatabase();
    }
    // 关闭数据库
    public static void close() {
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }
    // 获取测区通道编号
    public static int getDcChannelNumber(String fileUuid, String channelUuid) {
        // 哈希
        int index = fileUuid.hashCode();
        String[] args = new String[2];
        args[0] = String.format("%d", index);
        args[1] = fileUuid;
        // 查询
        int number = 0;
        Cursor cursor = mDatabase.rawQuery("SELECT channelUuid,channelNumber FROM Dc_Channel WHERE (uuidIndex=?) AND (fileUuid=?)", args);
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(0).equals(channelUuid)) {
                    number = cursor.getInt(1);
                    break;
                }
            } while (cursor.moveToNext());
        }
        // 添加
        if (number == 0) {
            number = cursor.getCount() + 1;
            mDatabase.execSQL("INSERT INTO Dc_Channel VALUES(?,?,?,?)", new Object[]{ index, fileUuid, channelUuid, number });
        }
        // 关闭
        cursor.close();
        return number;
    }
    // 获取测区通道数目
    public static int getDcChannelCount(String fileUuid) {
        String[] args = new String[2];
        args[0] = String.format("%d", fileUuid.hashCode());
        args[1] = fileUuid;
        Cursor cursor = mDatabase.rawQuery("SELECT uuidIndex FROM Dc_Channel WHERE (uuidIndex=?) AND (fileUuid=?)", args);
        int number = cursor.getCount();
        cursor.close();
        return number;
    }
}
