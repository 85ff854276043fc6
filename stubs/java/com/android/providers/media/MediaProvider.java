/* Stand-in for the device's media store (the provider behind MediaStore, authority "media"), which Robolectric lacks, so
   the gallery (PictureSelector) would list nothing. Each query indexes the photos and videos of the device's Pictures
   folder into an in-memory SQLite table with the columns the gallery reads, and answers with the selection, sort order
   and limit as given; a media item's content URI opens its file. The launcher registers it. */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class MediaProvider extends ContentProvider {
    private static final int MEDIA_TYPE_IMAGE = 1, MEDIA_TYPE_VIDEO = 3;
    /** Each file keeps the id it was first given, so its content URI stays valid. */
    private final Map<String, Long> ids = new HashMap<>();
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT,"
                + " media_type INTEGER, width INTEGER, height INTEGER, duration INTEGER, _size INTEGER, bucket_id INTEGER,"
                + " bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER, orientation INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        if (args == null) args = Bundle.EMPTY;
        return select(uri, projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER), args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return select(uri, projection, selection, selectionArgs, sortOrder, null);
    }

    private synchronized Cursor select(Uri uri, String[] projection, String selection, String[] args, String sortOrder, String limit) {
        String path = uri.getPath();
        if (!path.matches("/external/(file|images/media|video/media).*")) return null;
        // the table is filled anew in one transaction, so a cursor still being read sees it whole
        db.beginTransaction();
        try {
            index();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (path.startsWith("/external/images")) selection = and("media_type = " + MEDIA_TYPE_IMAGE, selection);
        if (path.startsWith("/external/video")) selection = and("media_type = " + MEDIA_TYPE_VIDEO, selection);
        if (uri.getLastPathSegment().matches("\\d+")) selection = and("_id = " + ContentUris.parseId(uri), selection);
        return db.query("files", projection, selection, args, null, null, sortOrder, limit);
    }

    /** The condition, narrowed by the caller's selection when there is one. */
    private static String and(String condition, String selection) {
        return condition + (selection == null ? "" : " AND (" + selection + ")");
    }

    /** Fills the table with the photos and videos now in the Pictures folder. */
    private void index() {
        db.delete("files", null, null);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        for (File f : files == null ? new File[0] : files) {
            String ext = f.getName().replaceAll(".*\\.", "").toLowerCase();
            String mime = ext.matches("jpe?g") ? "image/jpeg" : ext.matches("png|gif|webp") ? "image/" + ext
                    : ext.matches("mp4|3gp|webm") ? "video/" + ext : null;
            if (mime == null) continue;
            ContentValues row = new ContentValues();
            Long id = ids.get(f.getPath());
            if (id == null) ids.put(f.getPath(), id = (long) ids.size() + 1);
            row.put("_id", id);
            row.put("_data", f.getPath());
            row.put("_display_name", f.getName());
            row.put("mime_type", mime);
            row.put("_size", f.length());
            row.put("bucket_id", f.getParent().hashCode());
            row.put("bucket_display_name", f.getParentFile().getName());
            row.put("date_added", f.lastModified() / 1000);
            row.put("date_modified", f.lastModified() / 1000);
            row.put("orientation", 0);
            if (mime.startsWith("image/")) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                try (InputStream in = new FileInputStream(f)) {
                    BitmapFactory.decodeStream(in, null, o);
                } catch (IOException e) {
                    // unreadable: no size
                }
                row.put("media_type", MEDIA_TYPE_IMAGE);
                row.put("width", o.outWidth);
                row.put("height", o.outHeight);
                row.put("duration", 0);
            } else {
                row.put("media_type", MEDIA_TYPE_VIDEO);
                row.put("duration", durationMs(f));
            }
            db.insert("files", null, row);
        }
    }

    /** A video's length from its MP4 movie header ("mvhd": time scale and duration). */
    private static long durationMs(File f) {
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            byte[] all = new byte[(int) Math.min(f.length(), 8 << 20)];
            in.readFully(all);
            for (int i = 0; i + 32 < all.length; i++) {
                if (all[i] == 'm' && all[i + 1] == 'v' && all[i + 2] == 'h' && all[i + 3] == 'd') {
                    boolean v1 = all[i + 4] == 1;
                    int at = i + 8 + (v1 ? 16 : 8);
                    long scale = readInt(all, at, 4), duration = readInt(all, at + 4, v1 ? 8 : 4);
                    return scale == 0 ? 0 : duration * 1000 / scale;
                }
            }
        } catch (IOException e) {
            // unreadable: no length
        }
        return 0;
    }

    private static long readInt(byte[] b, int at, int n) {
        long v = 0;
        for (int i = 0; i < n; i++) v = (v << 8) | (b[at + i] & 0xff);
        return v;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long id = ContentUris.parseId(uri);
        for (Map.Entry<String, Long> e : ids.entrySet()) {
            if (e.getValue() == id) return ParcelFileDescriptor.open(new File(e.getKey()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
