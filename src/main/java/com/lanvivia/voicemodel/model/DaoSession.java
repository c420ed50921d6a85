/*
 * Owns the DAOs for `EmoModel` and `MusicModel`. It clones each DAO's config from the supplied
 * map, gives each clone an identity scope of the requested type and registers each DAO for its
 * entity class.
 */
package com.lanvivia.voicemodel.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig emoModelDaoConfig;
    private final DaoConfig musicModelDaoConfig;

    private final EmoModelDao emoModelDao;
    private final MusicModelDao musicModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from the shared config in the map.
        // The map must contain an entry for each DAO class, or `get` returns null and `clone`
        // throws.
        emoModelDaoConfig = daoConfigMap.get(EmoModelDao.class).clone();
        emoModelDaoConfig.initIdentityScope(type);

        musicModelDaoConfig = daoConfigMap.get(MusicModelDao.class).clone();
        musicModelDaoConfig.initIdentityScope(type);

        emoModelDao = new EmoModelDao(emoModelDaoConfig, this);
        musicModelDao = new MusicModelDao(musicModelDaoConfig, this);

        registerDao(EmoModel.class, emoModelDao);
        registerDao(MusicModel.class, musicModelDao);
    }
    
    /**
     * Empties both identity scopes, so later loads read fresh entities from the database instead
     * of cached ones.
     */
    public void clear() {
        emoModelDaoConfig.clearIdentityScope();
        musicModelDaoConfig.clearIdentityScope();
    }

    public EmoModelDao getEmoModelDao() {
        return emoModelDao;
    }

    public MusicModelDao getMusicModelDao() {
        return musicModelDao;
    }

}
