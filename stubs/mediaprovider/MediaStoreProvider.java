/*
 * Stand-in for the device's media store (authority "media"): on each query it indexes the image
 * or audio files on external storage, as the uri asks (content://media/external/images/media,
 * .../audio/media, with an optional /id), skipping folders that hold a .nomedia marker, and
 * answers the query from an in-memory table. Register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
package mediaprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    private static final Map<String, String> MIME_TYPES = new HashMap<String, String>();

    static {
        String[] types = {"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "bmp", "image/bmp", "webp", "image/webp", "mp3", "audio/mpeg", "m4a", "audio/mp4",
                "aac", "audio/aac", "wav", "audio/wav", "ogg", "audio/ogg", "3gp", "audio/3gpp", "amr", "audio/amr"};
        for (int i = 0; i < types.length; i += 2) {
            MIME_TYPES.put(types[i], types[i + 1]);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        // Each query indexes the files again into a new in-memory table, so ids come from the
        // sorted file order rather than from a lasting database as in the platform media provider.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " bucket_display_name TEXT, bucket_id TEXT, datetaken INTEGER, date_modified INTEGER,"
                + " mime_type TEXT, _size INTEGER)");
        index(db, Environment.getExternalStorageDirectory(), segments.get(1).equals("images") ? "image/" : "audio/");
        if (segments.size() > 3) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{segments.get(3)});
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("files");
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Files in name order, so ids stay the same between queries while the files do.
     */
    private void index(SQLiteDatabase db, File dir, String kind) {
        File[] files = dir.listFiles();
        if (files == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            String mime = MIME_TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
            if (file.isDirectory()) {
                index(db, file, kind);
            } else if (mime != null && mime.startsWith(kind)) {
                ContentValues values = new ContentValues();
                values.put("_data", file.getAbsolutePath());
                values.put("_display_name", name);
                values.put("title", name.substring(0, name.lastIndexOf('.')));
                values.put("bucket_display_name", dir.getName());
                values.put("bucket_id", String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode()));
                values.put("datetaken", file.lastModified());
                values.put("date_modified", file.lastModified() / 1000);
                values.put("mime_type", mime);
                values.put("_size", file.length());
                db.insert("files", null, values);
            }
        }
    }

    /**
     * This stub always returns null here, unlike the platform media provider, which reports a MIME
     * type for its media uris.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Insert, delete and update change nothing here: insert returns null and the others report
     * zero rows, whereas the platform provider writes to its media database.
     */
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
