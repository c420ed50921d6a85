/*
 * Opens a greenDAO session on a music.db file of the Robolectric application and runs one
 * MusicModel round trip: two inserts, a query ordered by name, a lookup by path, a delete by key
 * and a delete of all rows. The anonymous subclass is needed because DaoMaster.OpenHelper is
 * abstract.
 */
package com.lanvivia.voicemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.lanvivia.voicemodel.model.DaoMaster;
import com.lanvivia.voicemodel.model.MusicModel;
import com.lanvivia.voicemodel.model.MusicModelDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The room music list kept in SQLite through greenDAO: save, list, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicDbTest {

    @Test
    public void songsAreSavedListedAndDeleted() {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(RuntimeEnvironment.getApplication(), "music.db", null) {
        };
        MusicModelDao dao = new DaoMaster(helper.getWritableDatabase()).newSession().getMusicModelDao();

        // A null id lets the database assign the key, which insert returns for the lookup and the
        // delete below.
        long id = dao.insert(new MusicModel(null, "Song A", "/sdcard/Music/a.mp3", "Singer A", 1024L, 180000, 7L));
        dao.insertOrReplace(new MusicModel(null, "Song B", "/sdcard/Music/b.mp3", "Singer B", 2048L, 200000, 8L));

        // Ordered by name, Song A comes before Song B, so indexes 0 and 1 are fixed.
        List<MusicModel> all = dao.queryBuilder().orderAsc(MusicModelDao.Properties.Name).list();
        assertEquals(2, all.size());
        assertEquals("Song A", all.get(0).getName());
        assertEquals("/sdcard/Music/b.mp3", all.get(1).getPath());
        assertEquals(180000, all.get(0).getDuration());

        MusicModel a = dao.queryBuilder().where(MusicModelDao.Properties.Path.eq("/sdcard/Music/a.mp3")).unique();
        assertNotNull(a);
        // The row found by path carries the same key insert returned.
        assertEquals(id, (long) a.getId());

        dao.deleteByKey(id);
        // detachAll empties the session's entity cache, so loadAll reads rows from the database
        // rather than cached entities.
        dao.detachAll();
        List<MusicModel> left = dao.loadAll();
        assertEquals(1, left.size());
        assertEquals("Song B", left.get(0).getName());
        dao.deleteAll();
        assertTrue(dao.loadAll().isEmpty());
        // Closing the helper releases the database opened for this test.
        helper.close();
    }
}
