/*
 * A single Robolectric test that walks the landmark section from the home tab. It checks the venue
 * grid, the product page and the advertisement's link. It then opens a venue's enterprise list and
 * its culture video list, down to a news detail. Each started activity is read from the
 * Robolectric shadow of the activity that started it. nextStartedActivity takes each intent off
 * the list, so every check reads the one intent its own tap produced.
 */
package com.valtelin.agronet.superior

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.valtelin.agronet.AppTest
import com.valtelin.agronet.R
import com.valtelin.agronet.launch
import com.valtelin.agronet.lib.common.base.activity.BaseX5WebViewActivity
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.lib.common.model.entity.LandmarkEntity
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity
import com.valtelin.agronet.modules.MainActivity
import com.valtelin.agronet.modules.news.detail.NewsDetailActivity
import com.valtelin.agronet.modules.superior.landmark.LandmarkCategoryFragment
import com.valtelin.agronet.modules.superior.landmark.venue.VenueFragment
import com.valtelin.agronet.modules.superior.landmark.venue.culture.CultureVideoActivity
import com.valtelin.agronet.modules.superior.landmark.venue.enterprise.EnterpriseActivity
import com.valtelin.agronet.startedFrom
import com.valtelin.agronet.visibleTexts
import com.valtelin.agronet.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LandmarkTest : AppTest() {

    @Test
    fun landmarkOpensAVenueItsEnterprisesAndItsCultureVideo() {
        val main = launch(MainActivity::class.java)
        tap(main.findViewById(R.id.itv_superior_tab_landmark))
        val activity = startedFrom(main) as FragmentActivity
        val page = activity.shown(LandmarkCategoryFragment::class.java)
        val rows = page.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // Adapter position 0 is the header row, which holds both the venue grid and the
        // advertisement image.
        val header = rows.itemAt(0)
        val grid = header.findViewById<RecyclerView>(R.id.rv_landmark_category)
        waitUntil { rows.items<ProductionEntity>().size == 20 && grid.items<LandmarkEntity>().isNotEmpty() }
        // The grid lists three venues and then a fourth entry, 我要入驻.
        assertEquals(listOf("Yangshan Peach Land", "Dongshan Tea Hills", "Gaoyou Duck Farms", "我要入驻"), grid.items<LandmarkEntity>().map { it.name })
        // Products are compared with the store's section "venue", category 0 and price sort "0".
        assertEquals(expectedProducts("venue", 0, "0", ""), rows.items<ProductionEntity>().map { it.productId })

        // the advertisement opens its link page once it has come
        waitUntil { tap(header.find(R.id.iv_landmark_advertisement)); shadowOf(activity).peekNextStartedActivity() != null }
        val ad = shadowOf(activity).nextStartedActivity
        assertEquals(BaseX5WebViewActivity::class.java.name, ad.component!!.className)
        assertEquals("http://api.example/page/banner/7", ad.getStringExtra("KEY_URL"))

        grid.tapItem(0)
        val venue = activity.shown(VenueFragment::class.java)
        val orgs = venue.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // Also waits for the venue text in the header row, which is filled apart from the
        // enterprise page.
        waitUntil { orgs.items<EnterpriseEntity>().size == 20 && (orgs.itemAt(0).find(R.id.tv_venue_info) as TextView).text.isNotEmpty() }
        assertEquals("Home of the juicy peach.", (orgs.itemAt(0).find(R.id.tv_venue_info) as TextView).text.toString())
        assertTrue("Yangshan Peach Land" in visibleTexts(activity))
        // The first page holds the 20 enterprise ids 301 to 320.
        assertEquals((301L..320L).toList(), orgs.items<EnterpriseEntity>().map { it.organizationId })
        // Data index 1 is the second enterprise, so the intent carries 302.
        orgs.tapItem(1)
        val enterprise = shadowOf(activity).nextStartedActivity
        assertEquals(EnterpriseActivity::class.java.name, enterprise.component!!.className)
        // 0 is only the fallback for a missing extra.
        assertEquals(302L, enterprise.getLongExtra("KEY_ORGANIZATION_ID", 0))

        // The venue image in the header opens the venue's culture videos.
        tap(orgs.itemAt(0).find(R.id.iv_venue))
        val culture = startedFrom(activity) as CultureVideoActivity
        val news = culture.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { news.items<NewsEntity>().size == 20 && (news.itemAt(0).find(R.id.tv_video_name) as TextView).text.isNotEmpty() }
        assertEquals("A tour of the peach orchards", (news.itemAt(0).find(R.id.tv_video_name) as TextView).text.toString())
        // The video screen takes the venue name as its title.
        assertEquals("Yangshan Peach Land", culture.title.toString())
        assertEquals((1101L..1120L).toList(), news.items<NewsEntity>().map { it.newsId })
        news.tapItem(0)
        val detail = shadowOf(culture).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, detail.component!!.className)
        // The news item's href is passed on as the KEY_URL extra.
        assertEquals(news.items<NewsEntity>()[0].newsHref, detail.getStringExtra("KEY_URL"))
    }
}
