package com.valtelin.agronet.lib.common.base.presenter

import com.valtelin.agronet.lib.common.base.contract.BaseWebContract

/**
 * 所有界面的中介者的基类，在这里有对界面的控制很重要的接口
 *
 * [V] 所有的界面基类 ，用于操作视图更新，只需要在模板传入由特定泛型类型的 [BaseWebContract.View]
 * [M] 所有的界面基类 ，用于操作数据更新，只需要在模板传入泛型类型的 [BaseWebContract.Model]
 *
 * @property model 所有界面提供操作数据的接口，提供泛型支持，只需要将具体通过各自的基类继承下来即可实现
 * @property view  所有界面用于操作更新视图的接口，提供泛型支持，同样只需要将具体通过各自的基类继承下来即可实现
 */
abstract class BaseWebPresenter<V : BaseWebContract.View, M : BaseWebContract.Model> protected constructor(
        view: V?,
        model: M?) : BasePresenter<V, M>(view, model), BaseWebContract.Presenter {

    /** 提供网络请求处理，如果没有可以将其传递为空值 **/
    override var model: M? = model

    /** 界面视图的接口 **/
    override var view: V? = view
        protected set

    /**
     * 只传入 view 的构造方法，model 为空
     */
    protected constructor(view: V) : this(view, null)

    override fun onStart() {
        super.onStart()
        refresh()
    }
}
