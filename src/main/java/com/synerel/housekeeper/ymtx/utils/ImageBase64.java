/*
 * Turns an image file path into a Base64 string, either from the file's raw bytes or by decoding
 * the image and re-compressing it as JPEG. Each method returns null when the file can't be read or
 * decoded.
 */
package com.synerel.housekeeper.ymtx.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片转成 Base64；文件读不了（getImageStr1：解不出图片）时返回 null，由调用处提示
 */
public class ImageBase64 {
    public static String getImageStr(String imgFile){
        byte[] data=null;
        try {
            InputStream inputStream = new FileInputStream(imgFile);
            // For a FileInputStream, available() gives the bytes left in the file, so the buffer
            // is sized to hold the whole file for the single read that follows.
            data= new byte[inputStream.available()];
            inputStream.read(data);
            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Base64.DEFAULT inserts line breaks into long output.
        return Base64.encodeToString(data, Base64.DEFAULT);
    }
    public static String getImageStr1(String imgFile){
        Bitmap bitmap=null;
        bitmap= BitmapFactory.decodeFile(imgFile);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 50 gives smaller output that is not byte-identical to the file; a PNG input, for
        // example, comes back as JPEG data.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        //进行Base64编码。
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }
    public static void main(String[] args) {
    }
}
