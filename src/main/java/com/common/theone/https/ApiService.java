/*
 * The SDK server's endpoints (stubs/server/StubServer.java), for BaseFactory's Retrofit client.
 */
package com.common.theone.https;

import com.common.theone.https.entity.ResultBean;
import com.common.theone.model.BaseConfigModel;
import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface ApiService {

    @GET("sdk/pre-config")
    Observable<ResultBean<JsonObject>> getPreConfig(@Query("productId") String productId, @Query("vestId") String vestId,
                                                    @Query("channel") String channel, @Query("versionNum") String versionNum);

    @GET("sdk/config")
    Observable<ResultBean<BaseConfigModel>> getConfig(@Query("productId") String productId, @Query("vestId") String vestId,
                                                      @Query("channel") String channel, @Query("versionNum") String versionNum,
                                                      @Query("udid") String udid);
}
