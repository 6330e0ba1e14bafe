/*
 * Decodes a Base64 string and writes the bytes to the named file, but returns at once if that file
 * already exists, so an existing file is never overwritten.
 */
package com.beltanex.base;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

abstract class Base64FileWriter {
    protected static void writeBase64ToFile(String base64String, String fileName) throws Exception{
        File file = new File(fileName);
        if(file.exists()){
            return;
        }
        byte[] fileBytes = Base64.decode(base64String,Base64.DEFAULT);
        FileOutputStream fileOutputStream = new FileOutputStream(fileName);
        fileOutputStream.write(fileBytes);
        fileOutputStream.flush();
        fileOutputStream.close();
    }
}
