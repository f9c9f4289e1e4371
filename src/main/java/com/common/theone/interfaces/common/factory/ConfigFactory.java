/*
 * Fetches the SDK config: keeps the model (user create time and days) and writes the filing
 * number and service phone to MMKV, where ConfigUtils reads them.
 */
package com.common.theone.interfaces.common.factory;

import com.common.theone.model.BaseConfigModel;
import com.common.theone.utils.data.MmkvUtils;

public class ConfigFactory {

    private static final ConfigFactory instance = new ConfigFactory();

    /**
     * Empty until a fetch succeeds.
     */
    private static BaseConfigModel baseConfigModel = new BaseConfigModel();

    public static ConfigFactory getInstance() {
        return instance;
    }

    public static BaseConfigModel getBaseConfigModel() {
        return baseConfigModel;
    }

    public void initConfig(FactoryCallBack callBack) {
        getConfig(callBack);
    }

    public void getConfig(FactoryCallBack callBack) {
        BaseFactory.request(BaseFactory.getInstance().getConfig(), model -> {
            baseConfigModel = model;
            MmkvUtils.getInstance().encode("app_sdk_filingnum", model.getFilingNumber());
            MmkvUtils.getInstance().encode("app_sdk_phnum", model.getServicePhone());
        }, callBack);
    }
}
