/*
 * Starts the SDK in two static phases. preInitSdk prepares storage, resets the stored config code
 * and fetches preliminary data through PreConfigFactory. initSdk records feature flags, prepares
 * storage and a new session ID, then obtains the OAID through one of two providers chosen by
 * reflection. When that OAID is empty, doNextStep may try an Honor advertising ID. doInit finally
 * loads configuration and reports through InitCallback, while the Application stays in a static
 * field for getContext.
 */
package com.common.theone.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.common.operator.utils.OperatorLogUtil;
import com.common.theone.constants.ACacheConstants;
import com.common.theone.constants.SPConstants;
import com.common.theone.factory.DeviceFactory;
import com.common.theone.factory.DeviceHelper;
import com.common.theone.factory.OaidListener;
import com.common.theone.interfaces.common.factory.ConfigFactory;
import com.common.theone.interfaces.common.factory.FactoryCallBack;
import com.common.theone.interfaces.common.factory.PreConfigFactory;
import com.common.theone.model.SDKType;
import com.common.theone.utils.AppActiveManager;
import com.common.theone.utils.data.MmkvUtils;
import com.common.theone.utils.device.MachineUtil;
import com.easy.login.utils.LogUtils;
import com.hihonor.ads.identifier.AdvertisingIdClient;
import com.taptap.infinite.ui.SpUtils;
import com.theone.analytics.TheoneConfigure;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class TheoneSDKApplication {

    private static final String TAG = "TheoneSDKApplication->";
 

    private static Context sContext;

    /**
     * Overwritten by every initSdk call before dealInitSdk and doInit read them, so the values
     * passed to the latest initSdk decide configure loading and the TheoneConfigure.innerInit
     * arguments.
     */
    public static boolean openCrashLog = true;
    public static boolean autoPage = true;
    public static boolean openConfigure = true;

    public static boolean updateFlag(SDKType type) {
        return false;
    }

 
    private static void LogVersion() {
        //打印类中所有方法
        try {
            Class<?> cls = Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");

            Method[] methods = cls.getMethods();
            for (Method method : methods) {
                System.out.println(method);
            }
            Method method = cls.getMethod("getAdManager");
            Object obj = method.invoke(null);
            System.out.println("getAdManager = " + obj);

            Method[] managerMethods = obj.getClass().getMethods();
            for (Method managerMethod : managerMethods) {
                System.out.println(managerMethod);
            }
            System.out.println("------------------------------");
            Class<?> versionClass = Class.forName("com.bytedance.sdk.openadsdk.core.v");
            method = versionClass.getMethod("getSDKVersion");
            System.out.println("------------------------------");
            Log.e(TAG, "LogVersion" + method.invoke(null));

        } catch (ClassNotFoundException e) {
            Log.e(TAG, "LogVersion  ClassNotFoundException");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "LogVersion  NoSuchMethodException");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e(TAG, "LogVersion  IllegalAccessException");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e(TAG, "LogVersion  InvocationTargetException");
            e.printStackTrace();
        }
    }

    /**
     * Debug off, with configure loading, page collection, crash logging and config fetching all
     * enabled.
     */
    public static void initSdk(Application application, InitCallback initCallback) {
        initSdk(application, false, initCallback);
    }

    /**
     * @param application  Application
     * @param initCallback InitCallback
     */
    public static void initSdk(Application application, boolean isDebug, InitCallback initCallback) {
        initSdk(application, isDebug, true, true, true, true, initCallback);
    }

    //不初始化获取配置类
    public static void initNoConfig(Application application, boolean isDebug, InitCallback initCallback) {
        // Differs from the three-argument initSdk only in needData being false, so doInit reports
        // success without contacting ConfigFactory.
        initSdk(application, isDebug, true, true, true, false, initCallback);
    }

    /**
     * init theone sdk
     *
     * @param application         Application
     * @param isDebug             是否调试
     * @param openConfigure       是否启动配置
     * @param autoCollectPage     是否自动搜集Fragment 和 Activity
     * @param sendCrashLogOnDebug 是否处理错误
     * @param initCallback        InitCallback
     */
    public static void initSdk(Application application, boolean isDebug, boolean openConfigure, boolean autoCollectPage, boolean sendCrashLogOnDebug, InitCallback initCallback) {
        initSdk(application, isDebug, openConfigure, autoCollectPage, sendCrashLogOnDebug, true, initCallback);
    }

    /**
     * init theone sdk
     *
     * @param application         Application
     * @param isDebug             是否调试
     * @param openConfigure       是否启动配置
     * @param autoCollectPage     是否自动搜集Fragment 和 Activity
     * @param sendCrashLogOnDebug 是否处理错误
     * @param needData            是否获取配置
     * @param initCallback        InitCallback
     */
    private static void initSdk(Application application, boolean isDebug, boolean openConfigure, boolean autoCollectPage, boolean sendCrashLogOnDebug, boolean needData, InitCallback initCallback) {
        // These assignments must precede dealInitSdk, which passes autoPage and openCrashLog to
        // TheoneConfigure.innerInit and lets openConfigure gate both innerInit and the later load
        // in doInit.
        TheoneSDKApplication.openConfigure = openConfigure;
        TheoneSDKApplication.autoPage = autoCollectPage;
        TheoneSDKApplication.openCrashLog = sendCrashLogOnDebug;

        dealInitSdk(application, isDebug, needData, initCallback);
 

        // Runs as soon as dealInitSdk returns, without waiting for initCallback.
        AppActiveManager.get().registerActivityLifecycleCallbacks(application);
    }

    /**
     * Last step of initSdk. With needData the result comes from ConfigFactory.initConfig: failure
     * reports false, and success reports true and then starts operator logging, but only if the
     * operator module classes are present. Without needData, success is reported at once.
     * initCallback may be null on every path.
     */
    private static void doInit(boolean needData, InitCallback initCallback) {
        if (openConfigure) {
            TheoneConfigure.load();
        }
        if (needData) {
            ConfigFactory.getInstance().initConfig(new FactoryCallBack() {
                @Override
                public void onError() {
                    if (initCallback != null) {
                        initCallback.onFinish(false);
                    }
                }

                @Override
                public void onSuccess() {
                    if (initCallback != null) {
                        initCallback.onFinish(true);
                    }
                    if (isSupportOperator()) {
                        OperatorLogUtil.innerStartApp();
                    }
                }
            });
        } else {
            if (initCallback != null) {
                initCallback.onFinish(true);
            }
        }
    }

    /**
     * Receives the OAID from either provider. Only when it is empty and isHonor holds does it
     * query the Honor advertising ID, on a new thread, so doInit and initCallback then run on that
     * thread instead of the caller's; every path ends in exactly one doInit.
     */
    private static void doNextStep(String oaid, boolean needData, InitCallback initCallback) {
        if (TextUtils.isEmpty(oaid)) {
            if (isHonor()) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(sContext);
                            if (info != null) {
                                LogUtils.LogD("DeviceHelper", "getAdvertisingIdInfo id=" + info.id + ", isLimit=" + info.isLimit);
                                // Saves the Honor ID under MIIT_OAID only when getSpAndSpId
                                // returns false for that key.
                                if (!MachineUtil.getSpAndSpId(SPConstants.MIIT_OAID)) {
                                    MachineUtil.saveIdToSpAndFile(SPConstants.MIIT_OAID, info.id);
                                }
                            }
                        } catch (Exception e) {
                        }
                        // Runs after the try whether the lookup succeeded, returned null or threw,
                        // so initialization continues without an Honor ID.
                        doInit(needData, initCallback);
                    }
                }.start();
            } else {
                doInit(needData, initCallback);
            }
        } else {
            doInit(needData, initCallback);
        }
    }

    /**
     * Tells the two OAID library variants apart by whether MdidSdkHelper declares a field named
     * SDK_VERSION_CODE. The answer selects DeviceHelper over DeviceFactory in dealInitSdk and
     * gates the native library load in preInitSdk.
     */
    private static boolean isNewOaid() {
        try {
            MdidSdkHelper.class.getDeclaredField("SDK_VERSION_CODE");
            Log.e(TAG, "isNewOaid");
            return true;
        } catch (NoSuchFieldException ignored) {
        }
        Log.e(TAG, "isOldOaid");
        return false;
    }

    /**
     * Requires both that the Honor identifier class can be loaded and that Build.BRAND equals
     * HONOR ignoring case; a HONOR-branded device without that class on the classpath gets false.
     */
    private static boolean isHonor() {
        boolean isHonor = false;
        try {
            Class.forName("com.hihonor.ads.identifier.AdvertisingIdClient");
            isHonor = true;
        } catch (Exception ignored) {
        }
        return isHonor && "HONOR".equalsIgnoreCase(Build.BRAND);
    }


    /**
     * Detects the operator module by trying to load OperatorLogUtil; a ClassNotFoundException or
     * any other Exception yields false.
     */
    public static boolean isSupportOperator() {
        boolean isSupport = false;
        try {
            Class.forName("com.common.operator.utils.OperatorLogUtil");
            isSupport = true;
        } catch (Exception ignored) {
        }
        return isSupport;
    }


    /**
     * Shared body of initSdk. A null Application returns early, so initCallback is never called in
     * that case. Otherwise storage is prepared before any write, a fresh random session ID
     * replaces the previous one on each call, and CONFIG_CODE is reset to 0 before the OAID lookup
     * starts.
     */
    private static void dealInitSdk(Application application, boolean isDebug, boolean needData, InitCallback initCallback) {
        //判断如果传进来的是空，则直接返回不进行下面动作
        if (application == null) {
            Log.e(TAG, "You cannot start a init on a null Application");
            return;
        }
        //赋值
        sContext = application;
        //初始化
        SpUtils.init(application);
        MmkvUtils.init(sContext);
        SpUtils.putBoolean(ACacheConstants.Is_Debug, isDebug);
        //生成本次启动的会话标识
        SpUtils.putString(SPConstants.DM_APP_SESSION_ID, UUID.randomUUID().toString());
        SpUtils.putInt("CONFIG_CODE", 0);
        if (openConfigure) {
            TheoneConfigure.innerInit(sContext, autoPage, openCrashLog);
        }
        // Both branches hand their OAID to doNextStep through an OaidListener; an empty value
        // there is treated as missing.
        if (isNewOaid()) {
            getNewOaid(application, needData, initCallback);
        } else {
            getOldOaid(application, needData, initCallback);
        }
    }

    private static void getOldOaid(Application application, boolean needData, InitCallback initCallback) {
        DeviceFactory.initDeviceId(application, new OaidListener() {
            @Override
            public void onFinish(String value) {
                doNextStep(value, needData, initCallback);
            }
        });
    }

    private static void getNewOaid(Application application, boolean needData, InitCallback initCallback) {
        DeviceHelper helper = new DeviceHelper(new OaidListener() {
            @Override
            public void onFinish(String value) {
                doNextStep(value, needData, initCallback);
            }
        });
        helper.getDeviceIds(application);
    }

    public static void preInitSdk(Application application, InitCallback initCallback) {
        preInitSdk(application, false, initCallback);
    }

    /**
     * Lighter first phase: unlike dealInitSdk it writes no session ID, reads no feature flags and
     * runs no OAID lookup. A null Application returns without calling initCallback, and otherwise
     * the outcome is exactly the PreConfigFactory.preData result.
     */
    public static void preInitSdk(Application application, boolean isDebug, InitCallback initCallback) {
        //判断如果传进来的是空，则直接返回不进行下面动作
        if (application == null) {
            Log.e(TAG, "You cannot start a init on a null Application");
            return;
        }
        //赋值
        sContext = application;
        //初始化
        SpUtils.init(application);
        MmkvUtils.init(sContext);
        SpUtils.putBoolean(ACacheConstants.Is_Debug, isDebug);
        SpUtils.putInt("CONFIG_CODE", 0);
        // Only the newer OAID library variant gets the msaoaidsec native library loaded here,
        // ahead of the OAID lookup that initSdk performs later.
        if (isNewOaid()) {
            try {
                System.loadLibrary("msaoaidsec");
            } catch (Throwable ignored) {
            }
        }
        PreConfigFactory.getInstance().preData(new FactoryCallBack() {
            @Override
            public void onError() {
                if (initCallback != null) {
                    initCallback.onFinish(false);
                }
            }

            @Override
            public void onSuccess() {
                if (initCallback != null) {
                    initCallback.onFinish(true);
                }
            }
        });
    }

    /**
     * Null until preInitSdk or initSdk has run with a non-null Application.
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     * Returns a fixed string literal rather than reading build metadata.
     */
    public static String getComSDKVersion() {
        return "4.5.0-beta";
    }
}
