package com.valtelin.agronet.modules.mine.collection

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Only the visible page reaches RESUMED. getItem hands back the activity's own instances, so both
 * share fragment state.
 */
class CollectionPagerAdapter constructor(fragmentManager: FragmentManager,
                                         private val fragments: Array<AbstractCollectionFragment<*, *>>)
    : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    // After recreation the manager may hand back a restored fragment instead of the array's
    // instance, so the array follows the attached one.
    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also {
            fragments[position] = it as AbstractCollectionFragment<*, *>
        }

    override fun getCount(): Int {
        return fragments.size
    }
}
