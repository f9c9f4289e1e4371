/*
 * The SDK's shared HTTP client: one Retrofit (Gson, RxJava 1) on ConfigUtils.getBaseUrl(), made
 * on first use. Each request method answers an rx.Observable; request() runs one on an IO thread
 * and reports to a FactoryCallBack on the main thread.
 */
package com.common.theone.interfaces.common.factory;

import com.common.theone.https.ApiService;
import com.common.theone.https.entity.ResultBean;
import com.common.theone.model.BaseConfigModel;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.log.LogUtils;
import com.google.gson.JsonObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BaseFactory {

    private static BaseFactory instance;

    private final ApiService apiService;

    private BaseFactory() {
        String baseUrl = ConfigUtils.getBaseUrl();
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized BaseFactory getInstance() {
        if (instance == null) {
            instance = new BaseFactory();
        }
        return instance;
    }

    public Observable<ResultBean<JsonObject>> getPreConfig() {
        return apiService.getPreConfig(ConfigUtils.getProductId(), ConfigUtils.getVestId(),
                ConfigUtils.getChannel(), ConfigUtils.getVersionCode());
    }

    public Observable<ResultBean<BaseConfigModel>> getConfig() {
        return apiService.getConfig(ConfigUtils.getProductId(), ConfigUtils.getVestId(),
                ConfigUtils.getChannel(), ConfigUtils.getVersionCode(), ConfigUtils.getMd5Udid());
    }

    /**
     * On the main thread: a code-0 answer hands its data to keep, then calls onSuccess; another
     * code or a failed request calls onError.
     */
    static <T> void request(Observable<ResultBean<T>> observable, Action1<T> keep, FactoryCallBack callBack) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultBean<T>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("BaseFactory", "request failed", e);
                        callBack.onError();
                    }

                    @Override
                    public void onNext(ResultBean<T> bean) {
                        if (bean.getCode() != 0) {
                            callBack.onError();
                            return;
                        }
                        keep.call(bean.getData());
                        callBack.onSuccess();
                    }
                });
    }
}
