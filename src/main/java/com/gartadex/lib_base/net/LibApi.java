package com.gartadex.lib_base.net;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.lib_base.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends a request off the main thread and reads its code/msg/data reply on the main thread:
 * success hands over the BaseBack or its data parsed into the bean asked for, a failure toasts
 * the server's msg, and "login needed" calls onLoginNeeded while redirect is on; every failure
 * then calls onRequestFailed.
 */
public abstract class LibApi {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_LOGIN_NEEDED = 401;

    protected final Context context;
    private boolean redirect = true;

    protected LibApi(Context context) {
        this.context = context;
    }

    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    /**
     * The saved login token, "" when logged out.
     */
    protected String token() {
        return SPUtil.getString(context, "apptoken", "apptoken_key");
    }

    protected abstract void onLoginNeeded();

    protected <T> void request(Observable<String> call, Class<T> type, IBaseRequestImp<T> imp) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> onReply(body, type, imp), error -> {
                    LogUtils.e(error.getMessage());
                    ToastUtil.showShort(context, "网络异常,请稍后重试");
                    imp.onRequestFailed();
                });
    }

    @SuppressWarnings("unchecked")
    private <T> void onReply(String body, Class<T> type, IBaseRequestImp<T> imp) {
        JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
        JsonElement data = reply.get("data");
        String dataText = data == null || data.isJsonNull() ? null
                : data.isJsonPrimitive() ? data.getAsString() : data.toString();
        BaseBack bb = new BaseBack(reply.get("code").getAsInt(), reply.get("msg").getAsString(), dataText);
        if (bb.getCode() == CODE_SUCCESS) {
            imp.onRequestSuccess(type == BaseBack.class ? (T) bb : new Gson().fromJson(bb.getData(), type));
            return;
        }
        if (bb.getCode() == CODE_LOGIN_NEEDED && redirect) {
            onLoginNeeded();
        } else {
            ToastUtil.showShort(context, bb.getMsg());
        }
        imp.onRequestFailed();
    }
}
