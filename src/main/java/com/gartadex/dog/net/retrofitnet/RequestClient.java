package com.gartadex.dog.net.retrofitnet;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RequestClient {
    /**
     * The setting: when this system property holds a base URL, every request goes there instead
     * of the host the caller names.
     */
    public static final String SERVER_PROPERTY = "dog.server.url";

    public static ApiService getUrlApiInstance(String url) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_PROPERTY, url))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
