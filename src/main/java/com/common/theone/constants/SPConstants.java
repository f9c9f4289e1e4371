/*
 * Preference keys of the device ids and of the session id.
 */
package com.common.theone.constants;

public class SPConstants {

    public static final String MIIT_OAID = "miit_oaid";
    public static final String MIIT_AAID = "miit_aaid";
    public static final String MIIT_VAID = "miit_vaid";
    public static final String DM_APP_SESSION_ID = "dm_app_session_id";
}
