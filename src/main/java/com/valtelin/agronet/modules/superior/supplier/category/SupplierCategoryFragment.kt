/*
 * Shows a two-level category picker in a bottom dialog: the first list holds top categories and
 * the second holds the children of the tapped one. The presenter is built on first use and,
 * through its model, fills the first list on the first show; tapping a first-list item asks it for
 * that category's children, which come back through showChildrenCategoryList or showEmptyData.
 * Tapping a second-list item passes its name and id to the callback set through
 * setOnSelectListener and then dismisses the dialog. Destroying the dialog drops the presenter, so
 * the next show builds a new presenter with a new model.
 */
package com.valtelin.agronet.modules.superior.supplier.category

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valtelin.agronet.R
import com.valtelin.agronet.adapters.FirstCategoryAdapter
import com.valtelin.agronet.adapters.SecondCategoryAdapter
import com.valtelin.agronet.lib.common.base.activity.BaseActivity
import com.valtelin.agronet.lib.common.dialog.BaseBottomDialog
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity
import com.valtelin.agronet.lib.common.widgets.stateview.StateViewHelper

/**
 * 供货商商品分类弹窗
 */
class SupplierCategoryFragment : BaseBottomDialog(), SupplierCategoryContract.View {

    /**
     * initView can run again on a later show; this flag keeps the top-level request to the first
     * show after the dialog was created or destroyed.
     */
    private var isFirstShow: Boolean = true
    //第一次显示时会加载数据

    private val firstCategoryAdapter: FirstCategoryAdapter by lazy { initFirstCategoryAdapter() }
    //一级分类的 Adapter

    private val secondCategoryAdapter: SecondCategoryAdapter by lazy { initSecondCategoryAdapter() }
    //二级分类的 Adapter

    private var presenter: SupplierCategoryContract.Presenter? = null
    //P 层接口

    fun getPresenter(): SupplierCategoryContract.Presenter {
        // Built on demand so that initView and both adapters' click handlers share one presenter;
        // after onDestroy sets it to null, the next call here builds a new presenter whose new
        // model starts with empty caches.
        if (presenter == null) {
            presenter = SupplierCategoryPresenter(this)
        }
        return presenter!!
    }

    override fun initView() {
        super.initView()

        initRecyclerView()

        if (isFirstShow) {
            // onStart asks for the top list and, when it is not empty, for the children of its
            // first entry, so the second list is filled before any tap.
            getPresenter().onStart()
            isFirstShow = false
        }
    }

    // A closed dialog is destroyed: its requests are released and the next show loads again
    override fun onDestroy() {
        super.onDestroy()
        isFirstShow = true
        presenter?.onDestroy()
        presenter = null
    }

    //视图

    private fun getFirstRecyclerView(): RecyclerView = view!!.findViewById<View>(R.id.first_recycler_view) as RecyclerView

    /**
     * Both lookups use view!!, so they may only run once the dialog's view exists, such as from
     * initView or from later callbacks.
     */
    private fun getSecondRecyclerView(): RecyclerView = view!!.findViewById<View>(R.id.second_recycler_view) as RecyclerView

    private fun initRecyclerView() {
        //设置第一个 RecyclerView
        getFirstRecyclerView().apply {
            isNestedScrollingEnabled = false

            layoutManager = LinearLayoutManager(hostActivity)

            // The first read of this lazy adapter runs initFirstCategoryAdapter, which looks up
            // the same RecyclerView again to bind to it.
            adapter = firstCategoryAdapter
        }

        //设置第二个 RecyclerView
        getSecondRecyclerView().apply {
            isNestedScrollingEnabled = false

            layoutManager = LinearLayoutManager(hostActivity)

            adapter = secondCategoryAdapter
        }
    }

    private fun initFirstCategoryAdapter(): FirstCategoryAdapter {
        val adapter = FirstCategoryAdapter().apply {

            isFirstOnly(true)

            // The tapped entry's categoryId goes to the presenter; when getItem gives null for the
            // position, the tap is ignored.
            setOnItemClickListener { _, _, position ->
                getItem(position)?.let {
                    getPresenter().requestChildrenCategoryList(it.categoryId)
                }
            }

            bindToRecyclerView(getFirstRecyclerView())
        }

        return adapter
    }

    private fun initSecondCategoryAdapter(): SecondCategoryAdapter {
        val adapter = SecondCategoryAdapter().apply {

            isFirstOnly(true)

            // The handler receives the tapped entity itself; its name and id reach the callback
            // only when one has been set, and the dialog closes either way.
            setOnItemClickListener {
                onSelectListener?.invoke(it.categoryName, it.categoryId)
                dismiss()
            }
        }

        return adapter
    }

    //消息

    override fun showTopCategoryList(categoryList: List<CategoryEntity>) {
        firstCategoryAdapter.setNewData(categoryList)
    }

    override fun showChildrenCategoryList(categoryList: List<CategoryEntity>) {
        // Scrolling to the top before swapping the data means a newly chosen category's children
        // start at the first item, not at the previous list's position.
        getSecondRecyclerView().smoothScrollToPosition(0)
        secondCategoryAdapter.setNewData(categoryList)
    }

    override fun showEmptyData() {
        secondCategoryAdapter.run {
            // Drops the previous category's children so they are not left on screen when the
            // tapped category has none.
            setNewData(null)
            emptyView = StateViewHelper.getEmptyDataView()
        }
    }

    /**
     * The dialog's context must be a BaseActivity or this cast throws; it is also the context
     * given to both layout managers.
     */
    override val hostActivity: BaseActivity<*>
        get() = context as BaseActivity<*>

    override fun getLayoutRes(): Int =
        R.layout.fragment_supplier_category

    //事件

    private var onSelectListener: ((String, Long) -> Unit)? = null
    //选中了某个三级分类的事件回调函数

    override fun showDialog(message: String?, cancelable: Boolean) {

    }

    override fun cancelDialog() {

    }

    /**
     * 设置选中了某个三级分类的事件回调函数
     * @param onSelectListener Function2<String, Long, Unit>?
     */
    fun setOnSelectListener(onSelectListener: ((String, Long) -> Unit)?) {
        // May be set before or after the dialog is shown, because the callback is read only when a
        // second-list item is tapped.
        this.onSelectListener = onSelectListener
    }
}
