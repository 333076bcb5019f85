package com.gartadex.lib_base.funinterfaces;

/**
 * Receives a successful reply: the BaseBack itself, or its data parsed into T; onRequestFailed
 * hears of any other end, after the failure has been shown.
 */
public abstract class IBaseRequestImp<T> {

    public abstract void onRequestSuccess(T t);

    public void onRequestFailed() {
    }
}
