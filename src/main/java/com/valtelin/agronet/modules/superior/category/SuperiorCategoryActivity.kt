/*
 * A two-column category browser. The left list shows top-level categories supplied by the
 * presenter. Tapping one asks the presenter for its children and flags whether it was the first
 * row. The right list shows those children, or an empty-state view. Tapping a child whose id is
 * not 0 opens AgricultureListFragment in a container activity, passing the child's id and name.
 * Both adapters are lazy and are first created when initRecyclerView assigns them.
 */
package com.valtelin.agronet.modules.superior.category

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtelin.agronet.R
import com.valtelin.agronet.adapters.FirstCategoryAdapter
import com.valtelin.agronet.adapters.SecondCategoryAdapter
import com.valtelin.agronet.lib.common.base.activity.BaseContainerActivity
import com.valtelin.agronet.lib.common.base.activity.BaseToolbarActivity
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity
import com.valtelin.agronet.lib.common.widgets.stateview.StateViewHelper
import com.valtelin.agronet.modules.superior.agriculture.list.AgricultureListFragment

class SuperiorCategoryActivity : BaseToolbarActivity<SuperiorCategoryContract.Presenter>(),
    SuperiorCategoryContract.View {

    companion object {
        /**
         * Uses a plain intent with no extras; the screen needs no input.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SuperiorCategoryActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_superior_category
    }

    override fun getPresenter(): SuperiorCategoryPresenter? {
        return SuperiorCategoryPresenter(this)
    }

    override fun initView() {
        super.initView()
        setTitle(R.string.category)
        initRecyclerView()
    }

    /**
     * This getter calls findViewById on every access instead of caching the view.
     */
    private val firstRecyclerView: RecyclerView
        get() = findViewById<View>(R.id.first_recycler_view) as RecyclerView

    private val secondRecyclerView: RecyclerView
        get() = findViewById<View>(R.id.second_recycler_view) as RecyclerView

    private fun initRecyclerView() {
        firstRecyclerView.run {
            isNestedScrollingEnabled = false
            layoutManager =
                LinearLayoutManager(hostActivity)
            // The first access here runs the lazy initializer. That initializer reads
            // firstRecyclerView to bind the adapter, which works because the layout is already
            // inflated.
            adapter = firstCategoryAdapter
        }

        secondRecyclerView.run {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(hostActivity)
            adapter = secondCategoryAdapter
        }
    }

    private val firstCategoryAdapter by lazy {
        initFirstCategoryAdapter()
    }

    private fun initFirstCategoryAdapter(): FirstCategoryAdapter {
        val categoryAdapter = FirstCategoryAdapter()
        categoryAdapter.isFirstOnly(true)
        categoryAdapter.setOnItemClickListener { _, _, position ->
            categoryAdapter.getItem(position)?.let {
                mPresenter?.requestChildrenCategoryList(
                    it.categoryId,
                    position == 0
                )
            }
        }
        // Only the first adapter is bound to its RecyclerView here; the second is attached only
        // through the adapter assignment in initRecyclerView.
        categoryAdapter.bindToRecyclerView(firstRecyclerView)
        return categoryAdapter
    }

    private val secondCategoryAdapter by lazy {
        initSecondCategoryAdapter()
    }

    private fun initSecondCategoryAdapter(): SecondCategoryAdapter {
        val categoryAdapter = SecondCategoryAdapter()
        categoryAdapter.isFirstOnly(true)
        categoryAdapter.setOnItemClickListener { item: CategoryEntity ->
            if (item.categoryId != 0L) {
                // The two pairs use the keys that AgricultureListFragment.handleArguments reads:
                // the id as a Long and the name as a String.
                BaseContainerActivity.start(
                    hostActivity,
                    AgricultureListFragment::class.java,
                    Pair(
                        AgricultureListFragment.KEY_CATEGORY_ID,
                        item.categoryId
                    ),
                    Pair(AgricultureListFragment.KEY_CATEGORY_NAME, item.categoryName)
                )
            }
        }
        return categoryAdapter
    }

    override fun showTopCategoryList(categoryList: List<CategoryEntity>) {
        firstCategoryAdapter.setNewData(categoryList)
    }

    override fun showChildrenCategoryList(categoryList: List<CategoryEntity>) {
        // Scrolls to the top before swapping data, so a new parent's children start at the first
        // row.
        secondRecyclerView.smoothScrollToPosition(0)
        secondCategoryAdapter.setNewData(categoryList)
    }

    override fun showEmptyData() {
        secondCategoryAdapter.run {
            // Clears the old children first, so the previous category's rows do not stay beside
            // the empty view.
            setNewData(null)
            emptyView = StateViewHelper.getEmptyDataView()
        }
    }
}
