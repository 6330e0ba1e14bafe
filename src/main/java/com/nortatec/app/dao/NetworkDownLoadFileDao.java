/*
 * Looks up saved records of downloaded network files with direct SQLiteDatabase queries, mapping
 * seven columns (id, name, path, download URL, update time, size and type) into
 * NetworkDownLoadFile objects. queryFile is a static helper that opens a fresh readable database
 * per call and always closes its cursor and database. The instance lookups match by download URL,
 * or by URL plus update time, and return the first matching record or null.
 */
package com.nortatec.app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.ab.util.AbLogUtil;
import com.nortatec.app.global.cache.DatabaseHelper;
import com.nortatec.app.model.netdisk.NetworkDownLoadFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作类
 */
public class NetworkDownLoadFileDao extends AbDBDaoImpl<NetworkDownLoadFile>{
    /**
     * Context saved for the static queryFile calls.
     */
    private Context context;
    
    public NetworkDownLoadFileDao(Context context) {
        super(new DatabaseHelper(context), NetworkDownLoadFile.class);
        this.context = context;
    }
    
    /**
     * Arguments go straight into SQLiteDatabase.query by position: args as columns, cullum as
     * selection, value as selectionArgs, num as groupBy, changeTimes as having, then orderBy.
     */
    public static List<NetworkDownLoadFile> queryFile(Context context,String tableName, String[] args,String cullum,String[] value,String num, String changeTimes, String orderBy)  {
        List<NetworkDownLoadFile> list = new ArrayList<NetworkDownLoadFile>(); //查询数据库
        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        // Exceptions from the query call itself are not caught here and go to the caller.
        Cursor cursor = db.query(tableName, args, cullum, value, num, changeTimes, orderBy);
        try {
            if (cursor != null) {
                while(cursor.moveToNext()){
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String filename = cursor.getString(cursor.getColumnIndex("filename"));
                    String pathString = cursor.getString(cursor.getColumnIndex("filepath"));
                    String downLoadUrl  = cursor.getString(cursor.getColumnIndex("downloadurl"));
                    String updateTime = cursor.getString(cursor.getColumnIndex("updatetime"));
                    // The size is read as a long, so values above the int range keep their full
                    // width.
                    long fileSize = cursor.getLong(cursor.getColumnIndex("filesize"));
                    String fileType= cursor.getString(cursor.getColumnIndex("filetype"));
                    
                    
                    NetworkDownLoadFile file = null; 
                    file = new NetworkDownLoadFile(); 
                    file.setId(id);
                    file.setFilepath(pathString);
                    file.setFilename(filename);
                    file.setUpdatetime(updateTime);
                    file.setDownloadurl(downLoadUrl);
                    file.setFilesize(fileSize);
                    file.setFiletype(fileType);
                    
                    
                    list.add(file); 
                } 
            }
        }catch (Exception e) {
            // A failure partway through the cursor is only logged; the records built up to that
            // row are still returned.
            AbLogUtil.e(context, "database error");
        }finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.close();
            }
        }
        return list; //返回数据
    } 

    /**
     * Several rows may share a URL; only the first returned by the query is used, and null means
     * nothing is stored for it.
     */
    public NetworkDownLoadFile queryFileByUrl(String downLoadUrl) {
        List<NetworkDownLoadFile> list = queryFile(this.context,"NetworkDownLoadFile",null,"downloadurl = ?", new String[]{downLoadUrl}, null, null, null);
        if(list!=null&&list.size()>0){
            return list.get(0);
        }
        return null;
    }
    /**
     * 根据下载地址和更新的时间拿到文件
     * @param downLoadUrl
     * @param UpdateTime 更新的时间
     * @return
     */
    public NetworkDownLoadFile queryFileByUrlAndUpdateTime(String downLoadUrl,String UpdateTime) {
        // Both values must equal the stored strings exactly; a record whose URL matches but whose
        // update time is "t1", queried with "t2", yields null.
        List<NetworkDownLoadFile> list = queryFile(this.context,"NetworkDownLoadFile",null,"downloadurl = ? and updatetime = ?", new String[]{downLoadUrl,UpdateTime}, null, null, null);
        if(list!=null&&list.size()>0){
            return list.get(0);
        }
        return null;
    }
}
