/*
 * Shows suppliers in a pull-to-refresh list that can be narrowed by area or category through two
 * lazily built dialog fragments, and opens an enterprise page when an item is tapped. Each
 * selection sets the matching header label, shows the refresh indicator, then passes the chosen id
 * to the presenter's filter, which stores both criteria and calls refresh. The default button
 * resets both labels and calls filter with no arguments. Item taps look up the entity by position
 * and pass its organization id and name on.
 */
package com.valtelin.agronet.modules.superior.supplier.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valtelin.agronet.R
import com.valtelin.agronet.adapters.EnterpriseAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.base.fragment.BaseListFragment
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.modules.superior.landmark.venue.enterprise.EnterpriseActivity
import com.valtelin.agronet.modules.superior.supplier.SupplierActivity
import com.valtelin.agronet.modules.superior.supplier.area.SupplierAreaFragment
import com.valtelin.agronet.modules.superior.supplier.category.SupplierCategoryFragment

class SupplierListFragment : BaseListFragment<EnterpriseEntity, SupplierListContract.Presenter>()
	, SupplierListContract.View, View.OnClickListener {

	companion object {
		/**
		 * Launches SupplierActivity, not this fragment on its own.
		 */
		fun start(context: Context) {
			context.startActivity(Intent(context, SupplierActivity::class.java))
		}
	}

	/**
	 * Both dialogs are created on the first tap and kept, so later taps reuse the same instance,
	 * height and listener.
	 */
	private var areaDialog: SupplierAreaFragment? = null
	private var categoryDialog: SupplierCategoryFragment? = null

	override fun createAdapter(): BaseRecyclerViewAdapter<EnterpriseEntity, BaseRecyclerViewHolder> {
		return EnterpriseAdapter()
	}

	override fun getPresenter(): SupplierListContract.Presenter {
		return SupplierListPresenter(this)
	}

	override fun getSwipeRefreshLayout(): SwipeRefreshLayout {
		// requireView throws if the view is not yet created or already destroyed, so this is only
		// valid while the view exists.
		return requireView().findViewById(R.id.swipe_refresh_layout)
	}

	override fun initCustomerView(view: View, savedInstanceState: Bundle?) {
		super.initCustomerView(view, savedInstanceState)
		setTitle(R.string.title_superior_tab_supplier)
	}

	/**
	 * The three views passed here with this fragment as listener are exactly the ones onClick
	 * tells apart.
	 */
	override fun getClickViews(): ClickViewEntity {
		return ClickViewEntity(this,
			requireView().findViewById(R.id.tv_area),
			requireView().findViewById(R.id.tv_category),
			requireView().findViewById(R.id.tv_default))
	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_superior_supplier
	}

	override fun onClick(v: View) {
		// View equality is identity, so each branch matches only the same view instance found by
		// id.
		when (v) {
			requireView().findViewById<AppCompatTextView>(R.id.tv_area) -> {
				showAreaSelectFragment()
			}

			requireView().findViewById<AppCompatTextView>(R.id.tv_category) -> {
				showCategorySelectFragment()
			}

			// Resets both labels and calls filter() with no arguments, so area and category both
			// go back to empty.
			requireView().findViewById<AppCompatTextView>(R.id.tv_default) -> {
				requireView().findViewById<AppCompatTextView>(R.id.tv_area).setText(R.string.text_area)
				requireView().findViewById<AppCompatTextView>(R.id.tv_category).setText(R.string.category)
				showRefreshing()
				mPresenter?.filter()
			}
		}
	}

	private fun showAreaSelectFragment() {
		if (areaDialog == null) {
			areaDialog = SupplierAreaFragment()
			// The height is read once, when the dialog is first built, so later changes to the
			// list height do not reach it.
			areaDialog!!.dialogHeight = getRecyclerView().height
			areaDialog!!.setOnSelectListener { name, areaId ->
				requireView().findViewById<AppCompatTextView>(R.id.tv_area).setText(name)
				showRefreshing()
				// Only areaId is passed, so categoryId falls back to empty and the presenter drops
				// any category chosen earlier.
				mPresenter?.filter(areaId.toString())
			}
		}
		areaDialog!!.show(childFragmentManager)
	}

	private fun showCategorySelectFragment() {
		if (categoryDialog == null) {
			categoryDialog = SupplierCategoryFragment()
			categoryDialog!!.dialogHeight = getRecyclerView().height
			categoryDialog!!.setOnSelectListener { name, categoryId ->
				requireView().findViewById<AppCompatTextView>(R.id.tv_category).setText(name)
				showRefreshing()
				// The named argument leaves areaId at its empty default, so choosing a category
				// drops any area chosen earlier.
				mPresenter?.filter(categoryId = categoryId.toString())
			}
		}
		categoryDialog!!.show(childFragmentManager)
	}

	override fun onItemClick(adapter: BaseRecyclerViewAdapter<EnterpriseEntity, BaseRecyclerViewHolder>,
							 view: View, position: Int) {
		// A null item, for example from a position out of range, is skipped and nothing is
		// started.
		adapter.getItem(position)?.let { enterprise ->
			EnterpriseActivity.start(hostActivity as Context, enterprise.organizationId,
				enterprise.organizationName)
		}
	}
}
