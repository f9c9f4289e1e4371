/*
 * Keys of the SDK's cached settings (ACacheUtil) and of the debug flag.
 */
package com.common.theone.constants;

public class ACacheConstants {

    public static final String Is_Debug = "is_debug";
    public static final String APP_SECRET_SALT = "app_secret_salt";
    public static final String THEONE_APP_PRIVATE_KEY = "theone_app_private_key";
    public static final String APP_PUBLIC_KEY = "app_public_key";
    public static final String PRODUCT_ID = "product_id";
    public static final String VEST_ID = "vest_id";
    public static final String BASE_URL = "base_url";
}
