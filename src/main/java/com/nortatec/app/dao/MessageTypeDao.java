/*
 * Reads MessageType rows with plain SQLiteDatabase queries rather than the ORM, mapping the id,
 * title and content columns into objects. queryData is a static helper that opens its own readable
 * database from a new DatabaseHelper, walks the cursor, and closes both the cursor and the
 * database in finally. The instance methods pass the stored context and the "MessageType" table
 * name.
 */
package com.nortatec.app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.ab.util.AbLogUtil;
import com.nortatec.app.global.cache.DatabaseHelper;
import com.nortatec.app.model.help.MessageType;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息类型业务操作类
 */
public class MessageTypeDao extends AbDBDaoImpl<MessageType>{
    /**
     * Context saved for the static queryData calls.
     */
    private Context context;
    public MessageTypeDao(Context context) {
        super(new DatabaseHelper(context), MessageType.class);
        this.context = context;
    }
    
    /**
     * Arguments map one-to-one onto SQLiteDatabase.query; null columns selects all. The list is
     * never null: an error while reading is logged and the rows read so far are returned. An
     * exception thrown by query itself reaches the caller.
     */
    public static List<MessageType> queryData(Context context,String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy)  {
        List<MessageType> list = new ArrayList<MessageType>(); //查询数据库
        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        Cursor cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
        try {
            if (cursor != null) {
                while(cursor.moveToNext()){
                	 // A missing column makes getColumnIndex return -1 and the read fail, which
                	 // the catch below turns into an early end.
                	 int id = cursor.getInt(cursor.getColumnIndex("id"));
                     String title= cursor.getString(cursor.getColumnIndex("title"));
                     String content = cursor.getString(cursor.getColumnIndex("content"));
                    MessageType data = null; 
                    data = new MessageType(); 
                    data.setId(id);
                    data.setTitle(title);
                    data.setContent(content);
                    list.add(data); 
                } 
            }
        }catch (Exception e) {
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
     * Every row in the table, in no stated order.
     */
    public List<MessageType> getAllMessageType() {
        return queryData(this.context, "MessageType", null, null, null, null, null, null);
    }
    
    /**
     * The title is bound as a selection argument; returns the first match, or null when none
     * exists.
     */
    public MessageType queryFileByTitle(String title) {
        List<MessageType> list = queryData(this.context,"MessageType",null,"title = ?", new String[]{title}, null, null, null);
        if(list!=null&&list.size()>0){
            return list.get(0);
        }
        return null;
    }
}
