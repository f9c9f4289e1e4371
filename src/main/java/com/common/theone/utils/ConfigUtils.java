/*
 * Provides static accessors for SDK and app configuration. Identity keys come through ACacheUtil,
 * flags and the token through SpUtils, filing and service numbers through MMKV, and app and
 * device details through DDMHSystemUtil and MachineUtil, with several device identifiers hashed
 * before return. getBaseUrl picks and caches the server base URL. The five policy-URL builders
 * join that base URL with the product id, vest id, channel, version code and URL-encoded app name.
 */
package com.common.theone.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.common.theone.R;
import com.common.theone.SdkConstants;
import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.constants.ACacheConstants;
import com.common.theone.constants.SPConstants;
import com.common.theone.interfaces.common.factory.ConfigFactory;
import com.common.theone.utils.cache.ACacheUtil;
import com.common.theone.utils.data.MmkvUtils;
import com.common.theone.utils.device.DDMHSystemUtil;
import com.common.theone.utils.device.MachineUtil;
import com.common.theone.utils.encrypt.Base64;
import com.common.theone.utils.encrypt.Md5Utils;
import com.common.theone.utils.encrypt.RsaEncryptUtils;
import com.common.theone.utils.string.StringUtils;
import com.easy.login.utils.LogUtils;
import com.taptap.infinite.ui.SpUtils;

import java.net.URLEncoder;
import java.util.UUID;

public class ConfigUtils {
    private static final String TAG = "ConfigUtils";

    /**
     * Fallback base URL used by getBaseUrl when the manifest value is empty or still contains
     * "XXX".
     */
    public static final String COMMON_AD_URL = "http://api.example";

    /**
     * Both creation values come from ConfigFactory's base config model.
     */
    public static String getUserCreateTime() {
        return ConfigFactory.getBaseConfigModel().getCreateTime();
    }

    public static Integer getUserCreateDays() {
        return ConfigFactory.getBaseConfigModel().getCreateDays();
    }

    public static String getSecretSalt() {
        // These identity getters all read through ACacheUtil.getKeyValueOrMetaWithPut, each with
        // its cache constant and a second key name string.
        return ACacheUtil.getKeyValueOrMetaWithPut(ACacheConstants.APP_SECRET_SALT, "THEOTHE_APP_SECRETSALT");
    }

    public static String getAppPrivateKey() {
        return ACacheUtil.getKeyValueOrMetaWithPut(ACacheConstants.THEONE_APP_PRIVATE_KEY, "THEOTHE_APP_PRIVATEKEY");
    }

    public static String getSecretPlatformPublicKey() {
        return ACacheUtil.getKeyValueOrMetaWithPut(ACacheConstants.APP_PUBLIC_KEY, "THEOTHE_PLATFROM_PUBLICKEY");
    }

    public static String getPhoneType() {
        return "android";
    }

    public static String getProductId() {
        return ACacheUtil.getKeyValueOrMetaWithPut(ACacheConstants.PRODUCT_ID, "THEOTHE_PRODUCT_ID");
    }

    public static String getVestId() {
        String vestId = "";
        // Any exception is logged and an empty string is returned instead.
        try {
            vestId = ACacheUtil.getKeyValueOrMetaWithPut(ACacheConstants.VEST_ID, "THEOTHE_VEST_ID");
        } catch (Exception e) {
            Log.e(TAG, "getVestId: error ");
        }
        return vestId;
    }

    public static boolean agentFlag() {
        return SpUtils.getBoolean("AGENT_FLAG");
    }

    public static String getChannel() {
        // Reads the channel from the app's manifest meta value under the channel key.
        return DDMHSystemUtil.getMetaValue(TheoneSDKApplication.getContext(), "UMENG_CHANNEL");
    }

    public static String getVersionName() {
        return DDMHSystemUtil.getVersionName(TheoneSDKApplication.getContext());
    }

    public static String getVersionCode() {
        return DDMHSystemUtil.getVersionCode(TheoneSDKApplication.getContext());
    }

    public static String getAppName() {
        return TheoneSDKApplication.getContext().getString(R.string.app_name);
    }

    public static String getComSDKVersion() {
        // A fixed string that does not come from SdkConstants.CODE, which getComSDKNumberVersion
        // returns.
        return "4.5.0-beta";
    }

    public static int getComSDKNumberVersion() {
        return SdkConstants.CODE;
    }

    /**
     * 备案号
     */
    public static String getFilingNumber() {
        return MmkvUtils.getInstance().decodeString("app_sdk_filingnum");
    }

    /**
     * 客服电话
     */
    public static String getServicePhone() {
        return MmkvUtils.getInstance().decodeString("app_sdk_phnum");
    }


    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取 User-Agent  进行 base64加密
     * 如果字段为空，就返回 null
     */
    public static String getEncodeUa() {
        String value = MachineUtil.getUa(TheoneSDKApplication.getContext());
        String encodeStr = null;
        if (value != null) {
            // getBytes() with no argument encodes in the platform's default charset before Base64.
            encodeStr = Base64.encode(value.getBytes());
        }
        return encodeStr;
    }

    /**
     * 获取 md5 后的設備標記
     */
    public static String getMd5Udid() {
        return MachineUtil.getMd5Udid();
    }

    /**
     * 获取 設備標記
     * 已有用户token时取 md5 后的設備標記，否则用UUID 随机生成
     */
    public static String getExistUdid() {
        String existVal;
        // With no token, each call makes a new random UUID and nothing is stored here, so two
        // calls return different values.
        if (!TextUtils.isEmpty(getUserToken())) {
            existVal = getMd5Udid();
        } else {
            existVal = String.valueOf(UUID.randomUUID());

            LogUtils.LogD("TheOneSDK", "udid 随机获取-----------> " + existVal);
        }

        return existVal;
    }

    /**
     * 获取 md5 后的 oaid
     */
    public static String getMd5MiitXo() {
        String value = MachineUtil.getUniqueFromSpAndFile(SPConstants.MIIT_OAID);
        // A null or empty value is returned unchanged instead of being hashed.
        if (!TextUtils.isEmpty(value)) {
            value = Md5Utils.string2MD5(value);
        }
        return value;
    }

    /**
     * 获取 md5 后的 aaid
     */
    public static String getMiitAaid() {

        // Same pattern as getMd5MiitXo: the stored value is hashed only when non-empty.
        String value = MachineUtil.getUniqueFromSpAndFile(SPConstants.MIIT_AAID);
        if (!TextUtils.isEmpty(value)) {
            value = Md5Utils.string2MD5(value);
        }
        return value;
    }

    /**
     * 获取 md5 后的 vaid
     */
    public static String getMiitVaid() {

        // Same pattern again for the vaid entry.
        String value = MachineUtil.getUniqueFromSpAndFile(SPConstants.MIIT_VAID);
        if (!TextUtils.isEmpty(value)) {
            value = Md5Utils.string2MD5(value);
        }
        return value;
    }

    // 广告唯一标识
    public static String getMd5AdId() {
        // The false flag is passed straight to MachineUtil.getMd5AdId.
        return MachineUtil.getMd5AdId(TheoneSDKApplication.getContext(), false);
    }

    public static String getTT() {
        return RsaEncryptUtils.getTT();
    }

    /**
     * 获取用户token
     * 如果缓存中有，就取缓存中的token，如没有，返回空字符串
     */
    public static String getUserToken() {
        // Null or empty stored values both become "", so callers never get null.
        if (!TextUtils.isEmpty(SpUtils.getString("USER_TOKEN"))) {
            return SpUtils.getString("USER_TOKEN");
        }
        return "";
    }

    /**
     * 更新缓存中的用户token
     */
    public static void updateUserToken(String value) {
        SpUtils.putString("USER_TOKEN", value);
    }

    public static String getAppSessionId() {
        // Same rule as getUserToken: null or empty becomes "".
        if (!TextUtils.isEmpty(SpUtils.getString(SPConstants.DM_APP_SESSION_ID))) {
            return SpUtils.getString(SPConstants.DM_APP_SESSION_ID);
        }
        return "";
    }

    public static boolean openPrivacyFlag() {
        return SpUtils.getBoolean("openPrivacyPolicyFlag");
    }

    public static boolean setOpenPrivacyFlag(boolean openPrivacyFlag) {
        // Returns whatever SpUtils.putBoolean reports for the write.
        return SpUtils.putBoolean("openPrivacyPolicyFlag", openPrivacyFlag);
    }

    /**
     * The manifest value is the source of truth, and the cache is reused only when it matches.
     * Equal values return the cache with no write. Different, empty or "XXX"-containing manifest
     * values are resolved, with COMMON_AD_URL replacing the last two, and the result is written
     * back to the cache.
     */
    public static String getBaseUrl() {
        String cacheUrl = ACacheUtil.getKeyValue(ACacheConstants.BASE_URL);
        String manifestUrl = DDMHSystemUtil.getMetaValue(TheoneSDKApplication.getContext(), "THEONTHE_BASE_URL");
        if (StringUtils.isNotEmpty(cacheUrl) && StringUtils.isNotEmpty(manifestUrl) && manifestUrl.equals(cacheUrl)) {
            return cacheUrl;
        }
        if (!StringUtils.isNotEmpty(manifestUrl) || manifestUrl.contains("XXX")) {
            manifestUrl = COMMON_AD_URL;

        }
        ACacheUtil.putKeyValue(ACacheConstants.BASE_URL, manifestUrl);

        return manifestUrl;
    }

    public static String getBrowseUrl() {
        String appName = ConfigUtils.getAppName();
        try {
            // If encoding throws, the raw app name is used in the query.
            appName = URLEncoder.encode(appName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The version code, not the version name, goes in as versionNum.
        return String.format("%s/privacy-policy/browse/model/getBrowseModeUrl.do?productId=%s&vestId=%s&channel=%s&versionNum=%s&appName=%s",
                getBaseUrl(), getProductId(), getVestId(), getChannel(), getVersionCode(), appName);
    }

    public static String getPrivateUrl() {
        String appName = ConfigUtils.getAppName();
        try {
            appName = URLEncoder.encode(appName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Records that the privacy policy was opened whenever this URL is built.
        SpUtils.putBoolean("sdk-open-privacy-policy", true);
        return String.format("%s/privacy-policy/v2/app-client-policy.do?productId=%s&vestId=%s&channel=%s&versionNum=%s&appName=%s",
                getBaseUrl(), getProductId(), getVestId(), getChannel(), getVersionCode(), appName);
    }

    public static String getAgreementUrl() {
        String appName = ConfigUtils.getAppName();
        try {
            // Same encoding fallback as the other URL builders.
            appName = URLEncoder.encode(appName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.format("%s/privacy-policy/app-client-agreement.do?productId=%s&vestId=%s&channel=%s&versionNum=%s&appName=%s",
                getBaseUrl(), getProductId(), getVestId(), getChannel(), getVersionCode(), appName);
    }

    public static String getChildPrivateUrl() {
        String appName = ConfigUtils.getAppName();
        // Same encoding fallback as the other URL builders.
        try {
            appName = URLEncoder.encode(appName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.format("%s/privacy-policy/app-client-children.do?productId=%s&vestId=%s&channel=%s&versionNum=%s&appName=%s",
                getBaseUrl(), getProductId(), getVestId(), getChannel(), getVersionCode(), appName);
    }

    public static String getVipAgreementUrl() {
        String appName = ConfigUtils.getAppName();
        // Same encoding fallback as the other URL builders.
        try {
            appName = URLEncoder.encode(appName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.format("%s/privacy-policy/app-client-membership-agreement.do?productId=%s&vestId=%s&channel=%s&versionNum=%s&appName=%s",
                getBaseUrl(), getProductId(), getVestId(), getChannel(), getVersionCode(), appName);
    }
}
