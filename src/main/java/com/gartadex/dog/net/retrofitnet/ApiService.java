/*
 * Declares Retrofit POST endpoints under api/. Each returns the reply body as one String inside an
 * RxJava Observable, which the scalars converter installed by RequestClient produces. The path
 * placeholder lets Api reuse post and upload for most endpoints, with the token sent as a header.
 */
package com.gartadex.dog.net.retrofitnet;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * The backend's calls: every reply is the raw code/msg/data text.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("api/{path}")
    Observable<String> post(@Header("token") String token, @Path("path") String path,
                            @FieldMap Map<String, String> fields);

    @Multipart
    @POST("api/{path}")
    Observable<String> upload(@Header("token") String token, @Path("path") String path,
                              @Part List<MultipartBody.Part> parts);

    /**
     * Uses a fixed path with named fields and sends no token header, unlike the two generic calls.
     */
    @FormUrlEncoded
    @POST("api/logoff")
    Observable<String> sendDeleteAccount(@Field("app_id") String appId, @Field("name") String name,
                                        @Field("password") String psw);
}
