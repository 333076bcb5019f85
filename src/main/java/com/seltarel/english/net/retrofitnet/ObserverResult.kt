/*
 * Adapts an RxJava Observer so subclasses implement only onResult, which receives each emitted
 * item.
 */
package com.seltarel.english.net.retrofitnet

import com.apkfuns.logutils.LogUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class ObserverResult<T>:Observer<T>{
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {
        LogUtils.d("d========" + d.isDisposed)
    }

    override fun onNext(t: T) {
        onResult(t)
    }

    override fun onError(e: Throwable) {
        // Errors are only logged and never reach onResult.
        LogUtils.e("e========'" + e.message)
    }

    abstract fun onResult(result:T)

}
