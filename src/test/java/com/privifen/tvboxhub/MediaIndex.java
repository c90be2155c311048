/*
 * Answers every media query with a MatrixCursor built by walking the static storage folder two
 * levels deep: each subfolder counts as an album, and each entry inside it becomes one row. The
 * uri, selection, args and sort order are ignored, so a caller gets every file in listing order.
 * The other provider operations change nothing: onCreate reports success, getType gives null, and
 * insert, update and delete do nothing. The storage field must be set, and every entry in it must
 * be a readable folder, before the first query.
 */
package com.privifen.tvboxhub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Objects;

/** Android's media index of the audio files on storage: one row per file, with the columns asked for. */
public class MediaIndex extends ContentProvider {
    /** The storage whose folders of audio files the index lists. */
    public static File storage;
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Columns come from the projection, and MatrixCursor's RowBuilder.add(column, value) skips
        // any column not in it, so only the columns asked for are filled.
        MatrixCursor cursor = new MatrixCursor(projection);
        // Pre-increment makes ids start at 1: two folders of two files each give ids 1 to 4.
        long id = 0;
        // listFiles returns null for a path that is not a readable folder, so query then throws
        // NullPointerException instead of returning an empty cursor.
        for (File folder : Objects.requireNonNull(storage.listFiles())) {
            for (File file : Objects.requireNonNull(folder.listFiles())) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                // DATE_MODIFIED is in seconds, so 5123 ms becomes 5; every row gets the same fixed
                // duration.
                row.add(MediaStore.Audio.Media._ID, ++id).add(MediaStore.Audio.Media.DATA, file.getAbsolutePath())
                        .add(MediaStore.Audio.Media.DISPLAY_NAME, file.getName()).add(MediaStore.Audio.Media.TITLE, file.getName())
                        .add(MediaStore.Audio.Media.ALBUM, folder.getName()).add(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME, folder.getName()).add(MediaStore.Audio.Media.DURATION, 180000)
                        .add(MediaStore.Audio.Media.DATE_MODIFIED, file.lastModified() / 1000);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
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
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
