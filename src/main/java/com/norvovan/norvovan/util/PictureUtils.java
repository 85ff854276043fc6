package com.norvovan.norvovan.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.norvovan.norvovan.util.image.PictureSelectorUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Gallery picks through PictureSelector, and the image helpers the posting screens use to re-encode
 * picks as JPEG files.
 */
public class PictureUtils {
    private static final int MAX = PictureSelectorUtils.MAX_SELECT_NUM;

    /** Images and videos, up to 9 minus the count already chosen. */
    public void chooseAll(Activity activity, int requestCode, boolean isCamera, int chosen) {
        PictureSelectorUtils.openPicture(activity, requestCode, PictureMimeType.ofAll(), PictureConfig.MULTIPLE,
                isCamera, MAX - chosen, 1, false);
    }

    /** Images only, up to 9 minus the count already chosen. */
    public static void chooseImages(Activity activity, int requestCode, boolean isCamera, int chosen) {
        PictureSelectorUtils.openPicture(activity, requestCode, PictureMimeType.ofImage(), PictureConfig.MULTIPLE,
                isCamera, MAX - chosen, 1, false);
    }

    public void chooseVideo(Activity activity, int requestCode, boolean isCamera, int max) {
        PictureSelectorUtils.openPicture(activity, requestCode, PictureMimeType.ofVideo(), PictureConfig.MULTIPLE,
                isCamera, max, 1, false);
    }

    /** The file path behind a content: or file: Uri (null when unknown). */
    public String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /** The image decoded at most 1280 px on its longer side. */
    public Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public Locale getLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    /** Writes the bitmap to the file as a JPEG of quality 80; false, with no file left, when that fails. */
    public boolean qualityCompress(Bitmap bitmap, File file) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        file.delete();
        return false;
    }
}
