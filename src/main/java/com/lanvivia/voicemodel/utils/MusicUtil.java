/*
 * Queries the media store's external audio table for rows flagged as music, in the default sort
 * order, and maps each row to a MusicModel. A null cursor or a permission error returns the list
 * built so far, which may be empty.
 */
package com.lanvivia.voicemodel.utils;

import android.database.Cursor;
import android.provider.MediaStore;

import android.app.ActivityThread;
import com.lanvivia.voicemodel.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描本机音乐
 */
public class MusicUtil {

    public static List<MusicModel> getmusic() {
        List<MusicModel> list = new ArrayList<>();
        // The column order fixes the indexes read below: 0 id, 1 title, 2 data path, 3 artist, 4
        // size, 5 duration, 6 album id.
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM_ID};
        // try-with-resources closes the cursor on every exit, including the early return on null.
        try (Cursor cursor = ActivityThread.currentApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER)) {
            if (cursor == null) return list;
            while (cursor.moveToNext()) {
                list.add(new MusicModel(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getLong(4), cursor.getInt(5), cursor.getLong(6)));
            }
        } catch (SecurityException e) {
            // Only SecurityException is caught here; other failures propagate to the caller.
            LogUtil.e("getmusic: no permission " + e);
        }
        return list;
    }
}
