/*
 * Robolectric tests of the area table. Both tests first wait through awaitAreaImport and then
 * compare the database with the area.json asset, which they treat as the expected data. The first
 * test checks the row count and the province, city and district levels, both by parent id and by
 * name. The second test renames a row, calls initDatabase again, and expects the new name and the
 * row count to stay, so a later start neither overwrites nor duplicates rows.
 */
package com.valtelin.agronet

import org.robolectric.RuntimeEnvironment
import com.valtelin.agronet.lib.common.framework.database.DatabaseManager
import com.valtelin.agronet.lib.common.framework.database.extension.getAreaSize
import com.valtelin.agronet.lib.common.framework.database.extension.queryArea
import com.valtelin.agronet.lib.common.framework.database.extension.queryCity
import com.valtelin.agronet.lib.common.framework.database.extension.queryDistrict
import com.valtelin.agronet.lib.common.framework.database.extension.queryProvince
import com.valtelin.agronet.lib.common.framework.database.extension.saveArea
import com.valtelin.agronet.lib.common.preference.Profile
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication() as AgronetApplication

    /**
     * Read from the app's own assets, so the expected data always matches the packaged file.
     */
    private val areaJson = JSONArray(app.assets.open("area.json").bufferedReader().readText())

    private fun awaitAreaImport() {
        awaitStartUp()
        // Besides waiting, this requires the area count that Profile keeps to equal the table's
        // row count before any test goes on.
        assertEquals(Profile.areaSize, DatabaseManager.instance.getAreaSize())
    }

    /**
     * Expected names for one level, narrowed to one parent when pid is given. Both sides are
     * sorted, so query order does not matter: namesOf("city", province.id) keeps the entries whose
     * level is "city" and whose pid is that province's id.
     */
    private fun namesOf(level: String, pid: Long? = null) = (0 until areaJson.length()).map { areaJson.getJSONObject(it) }
        .filter { it.getString("level") == level && (pid == null || it.getLong("pid") == pid) }
        .map { it.getString("name") }.sorted()

    @Test
    fun startImportsAreasOnItsWorkerThread() {
        awaitAreaImport()
        val db = DatabaseManager.instance
        assertEquals(areaJson.length(), db.getAreaSize())

        val provinces = db.queryProvince()
        assertEquals(namesOf("province"), provinces.map { it.name }.sorted())
        // first() needs at least one row at each level, so an empty level fails with
        // NoSuchElementException.
        val province = provinces.first()
        val cities = db.queryCity(provinceId = province.id)
        assertEquals(namesOf("city", province.id), cities.map { it.name }.sorted())
        val city = cities.first()
        val districts = db.queryDistrict(cityId = city.id)
        assertEquals(namesOf("district", city.id), districts.map { it.name }.sorted())
        // names lead to their parents too
        assertEquals(listOf(province.id), db.queryProvince(cityName = city.name).map { it.id })
        assertEquals(city.id, db.queryCity(districtName = districts.first().name).single().id)
        // The !! fails the test when the district's id finds no row.
        assertTrue(db.queryArea(districts.first().id)!!.longitude != null)
    }

    @Test
    fun laterStartKeepsTheFilledTable() {
        awaitAreaImport()
        val db = DatabaseManager.instance
        val area = db.queryProvince().first()
        area.name = "renamed"
        db.saveArea(area)

        // Runs the start-up database step a second time on the filled table.
        app.initDatabase()

        assertEquals("renamed", db.queryArea(area.id)!!.name)
        assertEquals(areaJson.length(), db.getAreaSize())
    }
}
