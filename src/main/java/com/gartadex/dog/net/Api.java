/*
 * Sends every backend call in one of two shapes. post builds a form from alternating key/value
 * strings and sends it to api/<path>; editMineData sends multipart parts to api/edit. Both pass
 * token() along and hand the reply and its target type to LibApi.request, which calls back the
 * given IBaseRequestImp. onLoginNeeded opens LoginActivity.
 */
package com.gartadex.dog.net;

import android.content.Context;
import android.content.Intent;

import com.gartadex.dog.activitys.LoginActivity;
import com.gartadex.dog.beans.LoginBean;
import com.gartadex.dog.beans.MineDataBean;
import com.gartadex.dog.beans.PlayBean;
import com.gartadex.dog.beans.PlayDetailBean;
import com.gartadex.dog.beans.SwitchBean;
import com.gartadex.dog.net.retrofitnet.ApiService;
import com.gartadex.dog.net.retrofitnet.RequestClient;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.net.BaseBack;
import com.gartadex.lib_base.net.LibApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The app's calls to its backend.
 */
public class Api extends LibApi {
    private static final String BASE_URL = "https://app.example/";
    /**
     * Built once per Api instance, from BASE_URL unless the system property checked in
     * RequestClient overrides it.
     */
    private final ApiService service = RequestClient.getUrlApiInstance(BASE_URL);

    public Api(Context context) {
        super(context);
    }

    @Override
    protected void onLoginNeeded() {
        Intent intent = new Intent(context, LoginActivity.class);
        // The new-task flag lets the start work when context is the application or any other
        // non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * keyValues must come in pairs: ("phone", p, "password", w) gives {phone=p, password=w}. An
     * odd count throws ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps
     * its last value.
     */
    private <T> void post(String path, Class<T> type, IBaseRequestImp<T> imp, String... keyValues) {
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            fields.put(keyValues[i], keyValues[i + 1]);
        }
        request(service.post(token(), path, fields), type, imp);
    }

    public void bgSwitch(IBaseRequestImp<SwitchBean> imp) {
        post("switch", SwitchBean.class, imp);
    }

    public void mineData(IBaseRequestImp<MineDataBean> imp) {
        post("mine", MineDataBean.class, imp);
    }

    public void toLogin(String name, String psw, IBaseRequestImp<LoginBean> imp) {
        post("login", LoginBean.class, imp, "phone", name, "password", psw);
    }

    public void toRegister(String phone, String code, String pwd, IBaseRequestImp<BaseBack> imp) {
        post("register", BaseBack.class, imp, "phone", phone, "code", code, "password", pwd);
    }

    public void sendCode(String phone, int type, IBaseRequestImp<BaseBack> imp) {
        // type is sent as its decimal text, so 1 goes as "1".
        post("code", BaseBack.class, imp, "phone", phone, "type", String.valueOf(type));
    }

    /**
     * Text fields go as form parts, a File as the file part of the same name.
     */
    public void editMineData(Map<String, Object> map, IBaseRequestImp<BaseBack> imp) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                parts.add(MultipartBody.Part.createFormData(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file)));
            } else {
                parts.add(MultipartBody.Part.createFormData(entry.getKey(), String.valueOf(entry.getValue())));
            }
        }
        // Unlike post, this goes through upload, a multipart request, to api/edit.
        request(service.upload(token(), "edit", parts), BaseBack.class, imp);
    }

    public void getAllVip(String blueId, IBaseRequestImp<BaseBack> imp) {
        // In MainActivity, blue_id is the install id from MathUtils.getBlueId.
        post("vip", BaseBack.class, imp, "blue_id", blueId);
    }

    public void setWxPay(String blueId, String money, String body, IBaseRequestImp<BaseBack> imp) {
        // wxpay and alipay take the same three fields; only the path differs.
        post("wxpay", BaseBack.class, imp, "blue_id", blueId, "money", money, "body", body);
    }

    public void setZfbPay(String blueId, String money, String body, IBaseRequestImp<BaseBack> imp) {
        post("alipay", BaseBack.class, imp, "blue_id", blueId, "money", money, "body", body);
    }

    public void playList(int page, IBaseRequestImp<PlayBean> imp) {
        // page is sent as its decimal text.
        post("play_list", PlayBean.class, imp, "page", String.valueOf(page));
    }

    public void playDetail(String id, IBaseRequestImp<PlayDetailBean> imp) {
        post("play_detail", PlayDetailBean.class, imp, "id", id);
    }

    public void feedback(String content, IBaseRequestImp<BaseBack> imp) {
        post("feedback", BaseBack.class, imp, "content", content);
    }
}
