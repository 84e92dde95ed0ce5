/*
 * Holds one process-wide greenDAO connection to the agronet.db file and hands out its session, its
 * readable and writable databases, and helpers that reset tables. The constructor opens the
 * writable database, then builds the master and then the session from it, and that single session
 * is shared by every query made through this manager.
 */
package com.valtelin.agronet.lib.common.framework.database

import com.valtelin.agronet.lib.common.framework.database.greendao.AreaEntityDao
import com.valtelin.agronet.lib.common.framework.database.greendao.DaoMaster
import com.valtelin.agronet.lib.common.framework.database.greendao.DaoSession
import com.valtelin.agronet.lib.common.utils.ContextUtil
import org.greenrobot.greendao.database.Database

class DatabaseManager private constructor() {

    private val daoSession: DaoSession
    private val daoMaster: DaoMaster
    private val devOpenHelper: DaoMaster.DevOpenHelper

    val readableDatabase: Database
        get() = devOpenHelper.readableDb

    val writableDatabase: Database
        get() = devOpenHelper.writableDb

    companion object {

        /**
         * JvmName gives the property getter the Java name instance(), so it does not clash with
         * the explicit getInstance() declared below.
         */
        @get:JvmName("instance")
        val instance: DatabaseManager
            get() = Holder.instance
        fun getInstance(): DatabaseManager = instance

        private const val DB_NAME = "agronet.db"
    }

    init {
        devOpenHelper = DaoMaster.DevOpenHelper(ContextUtil.getContext().applicationContext, DB_NAME)
        daoMaster = DaoMaster(devOpenHelper.writableDb)
        daoSession = daoMaster.newSession()
    }

    /**
     * Drops and then recreates every generated table; the true flags make each step skip tables
     * that are already absent or already present.
     */
    fun resetAllTable() {
        DaoMaster.dropAllTables(daoMaster.database, true)
        DaoMaster.createAllTables(daoMaster.database, true)
    }

    fun clearAllCleanableTables() {
        AreaEntityDao.dropTable(writableDatabase, true)
        AreaEntityDao.createTable(daoMaster.database, true)
    }

    internal fun getDaoSession(): DaoSession {
        return daoSession
    }

    private object Holder {

        val instance = DatabaseManager()

    }
}
