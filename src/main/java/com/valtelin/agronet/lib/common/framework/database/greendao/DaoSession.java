/*
 * Builds one unit of work over the database. For each of the three entity types it takes the
 * config DaoMaster registered, gives it an identity scope of the requested type, and constructs
 * that entity's DAO against this session. DaoMaster.newSession supplies the map and the scope
 * type, which is Session by default. If the map lacks an entry for AreaEntityDao,
 * CategoryEntityDao or UserEntityDao, get returns null and the clone throws. The DAOs and configs
 * are fixed once built, and callers reach them through the getters.
 */
package com.valtelin.agronet.lib.common.framework.database.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.valtelin.agronet.lib.common.model.entity.AreaEntity;
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity;
import com.valtelin.agronet.lib.common.model.entity.UserEntity;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept as fields so that clear() reaches the same identity scopes the DAOs were built with.
     */
    private final DaoConfig areaEntityDaoConfig;
    private final DaoConfig categoryEntityDaoConfig;
    private final DaoConfig userEntityDaoConfig;

    private final AreaEntityDao areaEntityDao;
    private final CategoryEntityDao categoryEntityDao;
    private final UserEntityDao userEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each session clones the master's configs, so identity scopes are never shared between
        // sessions.
        areaEntityDaoConfig = daoConfigMap.get(AreaEntityDao.class).clone();
        // With IdentityScopeType.Session, entities are cached by key, so loading the same row
        // twice in this session returns the same object; IdentityScopeType.None turns the cache
        // off.
        areaEntityDaoConfig.initIdentityScope(type);

        categoryEntityDaoConfig = daoConfigMap.get(CategoryEntityDao.class).clone();
        categoryEntityDaoConfig.initIdentityScope(type);

        userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityDaoConfig.initIdentityScope(type);

        areaEntityDao = new AreaEntityDao(areaEntityDaoConfig, this);
        categoryEntityDao = new CategoryEntityDao(categoryEntityDaoConfig, this);
        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);

        // Registering by entity class lets the generic session methods such as insert or load find
        // the right DAO from the entity alone.
        registerDao(AreaEntity.class, areaEntityDao);
        registerDao(CategoryEntity.class, categoryEntityDao);
        registerDao(UserEntity.class, userEntityDao);
    }
    
    /** Empties the identity scopes of all DAOs; the rows in the database are not touched. */
    public void clear() {
        areaEntityDaoConfig.clearIdentityScope();
        categoryEntityDaoConfig.clearIdentityScope();
        userEntityDaoConfig.clearIdentityScope();
    }

    public AreaEntityDao getAreaEntityDao() {
        return areaEntityDao;
    }

    public CategoryEntityDao getCategoryEntityDao() {
        return categoryEntityDao;
    }

    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }

}
