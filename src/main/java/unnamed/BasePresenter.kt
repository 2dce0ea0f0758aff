/*
 * Holds the attached view of type T and a CompositeDisposable for the presenter's Rx
 * subscriptions. attachView sets the view, and checkViewAttached throws while the view is null.
 * detachView clears the view and disposes every subscription collected through addDisposable.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * MVP-Presenter
 *
 */
open class BasePresenter<T : BaseView> {

    /**
     * Created once in init and never replaced. After detachView disposes it, RxJava disposes any
     * Disposable later passed to addDisposable at once.
     */
    private val disposables: CompositeDisposable
    /**
     * 获取当前的view
     */
    var view: T? = null
        private set

    /**
     * 检查View
     */
    @Throws(ViewNotAttachedException::class)
    fun checkViewAttached() {
        if (!isViewAttached()) {
            throw ViewNotAttachedException()
        }
    }

    private class ViewNotAttachedException :
        RuntimeException("Please call IPresenter.attachView(IBaseView) before" + " requesting data to the IPresenter")

    /**
     * 绑定view，一般在初始化中调用该方法
     */
    open fun attachView(mRootView: T) {
        this.view = mRootView
    }

    /**
     * 解除绑定view，一般在onDestroy中调用
     */
    open fun detachView() {
        this.view = null
        // 保证activity结束时取消所有正在执行的订阅
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    /**
     * 是否与View建立联系
     */
    private fun isViewAttached(): Boolean {
        return view != null
    }

    /**
     * 将Disposable放入集合中，统一管理
     *
     * @param disposable
     */
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    init {
        disposables = CompositeDisposable()
    }

}
