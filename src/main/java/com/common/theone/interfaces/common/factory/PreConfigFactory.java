/*
 * Fetches the pre-config (before the user's consent) and keeps its privacy flag with
 * ConfigUtils.setOpenPrivacyFlag.
 */
package com.common.theone.interfaces.common.factory;

import com.common.theone.utils.ConfigUtils;

public class PreConfigFactory {

    private static final PreConfigFactory instance = new PreConfigFactory();

    public static PreConfigFactory getInstance() {
        return instance;
    }

    public void preData(FactoryCallBack callBack) {
        BaseFactory.request(BaseFactory.getInstance().getPreConfig(),
                data -> ConfigUtils.setOpenPrivacyFlag(data.get("openPrivacyPolicyFlag").getAsBoolean()), callBack);
    }
}
