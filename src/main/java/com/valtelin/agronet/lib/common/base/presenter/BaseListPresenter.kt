package com.valtelin.agronet.lib.common.base.presenter

import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.model.ListEntity

/**
 * 分页 List 界面的基类实现
 *
 * 这个 class 中提供接口通过分页的状态自动显示正确的界面，同时各类状态也会有切换
 *
 * [T] 分页的数据列表 Entity 的类型
 * [V] List 列表界面的基类 ，用于操作视图更新，只需要在模板传入由特定泛型类型的 [BaseListContract.View]
 * [M] List 列表界面的基类 ，用于操作数据更新，只需要在模板传入泛型类型的 [BaseListContract.Model]
 *
 * @param view  用于操作更新界面的接口 ，统一继承 [BaseListContract.View] 接口
 * @param model 用于操作更新数据的接口，统一继承 [BaseListContract.Model] 接口
 */
abstract class BaseListPresenter<T, V : BaseListContract.View<T>, M : BaseListContract.Model> protected constructor(
        view: V?,
        model: M?) : BasePresenter<V, M>(view, model), BaseListContract.Presenter {

    /** 用于操作更新界面的接口 ，统一继承 [BaseListContract.View] 接口 **/
    override var view: V? = view
        protected set

    /** 用于操作更新数据的接口，统一继承 [BaseListContract.Model] 接口 **/
    override var model: M? = model

    private var currentPage = 1

    protected constructor(view: V) : this(view, null)

    override fun onStart() {
        super.onStart()
        /* 显示刷新界面，并默认请求第一页数据 */
        view?.showRefreshing()
        refresh()
    }

    override fun refresh() {
        currentPage = 1
        paging(currentPage)
    }

    override fun loadMore() {
        currentPage++
        paging(currentPage)
    }

    /**
     * 分页方法，所有的分页网络请求都会调用这一个方法，需要统一分页开放
     *
     * @param page 需要请求的页数
     */
    protected abstract fun paging(page: Int)

    /**
     * 当分页数据网络请求成功之后调用，会统一处理 UI 更新
     */
    protected open fun pagingSuccess(data: ListEntity<T>?) {
        currentPage = Paging.pagingSuccess(currentPage, data,
                { view?.showEmptyData() },
                { list -> view?.refreshSuccess(list) },
                { list -> view?.loadMoreSuccess(list) },
                { view?.showNoMore() },
                refreshFailureCallback,
                loadMoreFailureCallback)
    }

    /**
     * 当分页数据网络请求失败的时候调用，会统一处理 UI 更新
     */
    protected open fun pagingFailure() {
        currentPage = Paging.pagingFailure(currentPage, refreshFailureCallback, loadMoreFailureCallback)
    }

    private val refreshFailureCallback: () -> Unit = { this.view?.refreshFailure() }
    private val loadMoreFailureCallback: () -> Unit = { this.view?.loadMoreFailure() }
}
