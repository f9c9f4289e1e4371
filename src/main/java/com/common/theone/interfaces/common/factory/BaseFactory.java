/*
 * The SDK's shared HTTP client: one Retrofit (Gson, RxJava 1) on ConfigUtils.getBaseUrl(), made
 * on first use. Each request method answers an rx.Observable; request() runs one on an IO thread
 * and reports to a FactoryCallBack on the main thread.
 */
package com.common.theone.interfaces.common.factory;

import com.common.theone.https.ApiService;
import com.common.theone.https.entity.ReportType;
import com.common.theone.https.entity.ResultBean;
import com.common.theone.model.BaseConfigModel;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.log.LogUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Static and instance members work together: the server-side calls are built here, and the static
 * request() is the one place where an Observable is subscribed.
 */
public class BaseFactory {

    /**
     * Created on first getInstance() call and kept for the life of the process.
     */
    private static BaseFactory instance;

    private final ApiService apiService;

    private BaseFactory() {
        // Read only once, when the client is built, so the base URL must be set before the first
        // getInstance() call; a later change does not reach this client, and a null value throws
        // here.
        String baseUrl = ConfigUtils.getBaseUrl();
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized so that concurrent first calls build only one client.
     */
    public static synchronized BaseFactory getInstance() {
        if (instance == null) {
            instance = new BaseFactory();
        }
        return instance;
    }

    /**
     * ConfigUtils values are read each time an Observable is built, not cached.
     */
    public Observable<ResultBean<JsonObject>> getPreConfig() {
        return apiService.getPreConfig(ConfigUtils.getProductId(), ConfigUtils.getVestId(),
                ConfigUtils.getChannel(), ConfigUtils.getVersionCode());
    }

    public Observable<ResultBean<BaseConfigModel>> getConfig() {
        return apiService.getConfig(ConfigUtils.getProductId(), ConfigUtils.getVestId(),
                ConfigUtils.getChannel(), ConfigUtils.getVersionCode(), ConfigUtils.getMd5Udid());
    }

    public Observable<ResultBean<List<ReportType>>> getReportType() {
        return apiService.getReportType();
    }

    /**
     * One multipart request: the text fields (a null one is left out), the resource file as
     * "file" when given and each image as "images".
     */
    public Observable<ResultBean<Object>> contentReport(String typeId, String moduleCode, String resId, String resType,
                                                        String resUrl, String resContent, File file, String content,
                                                        String phone, String customParameters, List<File> images) {
        // Each non-null text value becomes a text/plain part keyed by its field name.
        Map<String, RequestBody> fields = new HashMap<>();
        // names[i] pairs with values[i], so both arrays must keep the same length and order.
        String[] names = {"typeId", "moduleCode", "resId", "resType", "resUrl", "resContent", "content", "phone",
                "customParameters"};
        String[] values = {typeId, moduleCode, resId, resType, resUrl, resContent, content, phone, customParameters};
        for (int i = 0; i < names.length; i++) {
            // A null value is left out entirely. For example, a null phone sends no "phone" part
            // rather than an empty one.
            if (values[i] != null) {
                fields.put(names[i], RequestBody.create(MediaType.parse("text/plain"), values[i]));
            }
        }
        List<MultipartBody.Part> files = new ArrayList<>();
        // The resource file is optional, but images must not be null, because the for-each loop
        // below would throw; an empty list adds no parts.
        if (file != null) {
            files.add(filePart("file", file));
        }
        for (File image : images) {
            files.add(filePart("images", image));
        }
        return apiService.contentReport(fields, files);
    }

    private static MultipartBody.Part filePart(String name, File file) {
        // The part's filename is the file's own name, and its content is sent as generic binary.
        return MultipartBody.Part.createFormData(name, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
    }

    /**
     * The ad SDK's placements, each with its ad source (placement id -> source object).
     */
    public void getAdConfig(Action1<JsonObject> keep, FactoryCallBack callBack) {
        // keep receives the data only for a code-0 answer.
        request(apiService.getAdConfig(), keep, callBack);
    }

    /**
     * On the main thread: a code-0 answer hands its data to keep, then calls onSuccess; another
     * code or a failed request calls onError.
     */
    static <T> void request(Observable<ResultBean<T>> observable, Action1<T> keep, FactoryCallBack callBack) {
        // The network call and JSON parsing run on an IO thread; observeOn moves the result to the
        // main thread, so keep and callBack both run there.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultBean<T>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when the request or Gson parsing fails; keep is not called.
                        LogUtils.e("BaseFactory", "request failed", e);
                        callBack.onError();
                    }

                    @Override
                    public void onNext(ResultBean<T> bean) {
                        // A non-zero code ignores any data and does not call keep.
                        if (bean.getCode() != 0) {
                            callBack.onError();
                            return;
                        }
                        // keep runs before onSuccess, so the callback can already read what keep
                        // stored.
                        keep.call(bean.getData());
                        callBack.onSuccess();
                    }
                });
    }
}
