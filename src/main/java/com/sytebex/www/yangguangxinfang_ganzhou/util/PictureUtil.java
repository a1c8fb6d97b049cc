package com.sytebex.www.yangguangxinfang_ganzhou.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片
 */
public class PictureUtil {
    private static final int MAX_SIDE = 800;

    /**
     * Writes a JPEG copy of the picture at srcPath, scaled down by powers of two until neither
     * side is above 800 pixels, to destPath (its folder is made), and returns that file.
     */
    public static File bitmapToFile(String srcPath, String destPath) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new FileNotFoundException("not a picture: " + srcPath);
        }
        File destFile = new File(destPath);
        destFile.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(destFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        bitmap.recycle();
        return destFile;
    }
}
