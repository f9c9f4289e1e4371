/*
 * The SDK server's endpoints (stubs/server/StubServer.java), for BaseFactory's Retrofit client.
 */
package com.common.theone.https;

import com.common.theone.https.entity.ReportType;
import com.common.theone.https.entity.ResultBean;
import com.common.theone.model.BaseConfigModel;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Retrofit turns each method into an HTTP request against BaseFactory's base URL; each returns an
 * rx Observable, and the request is only sent when something subscribes.
 */
public interface ApiService {

    /**
     * BaseFactory fills these four query values from ConfigUtils at call time; Retrofit leaves a
     * null query value out of the URL.
     */
    @GET("sdk/pre-config")
    Observable<ResultBean<JsonObject>> getPreConfig(@Query("productId") String productId, @Query("vestId") String vestId,
                                                    @Query("channel") String channel, @Query("versionNum") String versionNum);

    /**
     * Same four values as the pre-config, plus udid, which BaseFactory fills from
     * ConfigUtils.getMd5Udid().
     */
    @GET("sdk/config")
    Observable<ResultBean<BaseConfigModel>> getConfig(@Query("productId") String productId, @Query("vestId") String vestId,
                                                      @Query("channel") String channel, @Query("versionNum") String versionNum,
                                                      @Query("udid") String udid);

    @GET("ad/config")
    Observable<ResultBean<JsonObject>> getAdConfig();

    @GET("sdk/report-types")
    Observable<ResultBean<List<ReportType>>> getReportType();

    @Multipart
    @POST("sdk/report")
    Observable<ResultBean<Object>> contentReport(@PartMap Map<String, RequestBody> fields, @Part List<MultipartBody.Part> files);
}
