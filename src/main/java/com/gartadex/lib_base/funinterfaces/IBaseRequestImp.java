package com.gartadex.lib_base.funinterfaces;

/**
 * Receives a successful reply: the BaseBack itself, or its data parsed into T.
 */
public abstract class IBaseRequestImp<T> {

    public abstract void onRequestSuccess(T t);
}
