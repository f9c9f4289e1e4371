/*
 * ConfigUtils after start-up: policy URLs and the server's pages, base URL rules, cached keys,
 * hashed ids and the encrypted time.
 */
package com.common.theone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.common.theone.TestServer;
import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.constants.ACacheConstants;
import com.common.theone.constants.SPConstants;
import com.common.theone.utils.cache.ACacheUtil;
import com.common.theone.utils.device.MachineUtil;
import com.taptap.infinite.ui.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class ConfigUtilsTest {

    /**
     * Same host and port as TestServer.
     */
    private static final String BASE = "http://127.0.0.1:8765";
    private final Application app = RuntimeEnvironment.getApplication();
    private Bundle meta;

    @Before
    public void start() {
        // initNoConfig with no callback is enough for the getters; only tests that call
        // ensureRunning need the server.
        TheoneSDKApplication.initNoConfig(app, false, null);
        // The live manifest meta-data bundle; writes to it change what the SDK reads afterwards.
        meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    @Test
    public void policyUrlsOpenTheServersPages() throws Exception {
        TestServer.ensureRunning();
        // Every page URL must end with this exact query.
        String query = "?productId=1001&vestId=2001&channel=official&versionNum=32&appName=Infinite";
        assertEquals(BASE + "/privacy-policy/v2/app-client-policy.do" + query, ConfigUtils.getPrivateUrl());
        // Reading the private URL is expected to leave sdk-open-privacy-policy set to true.
        assertTrue(SpUtils.getBoolean("sdk-open-privacy-policy"));
        String[][] pages = {{ConfigUtils.getPrivateUrl(), "隐私政策"}, {ConfigUtils.getAgreementUrl(), "用户协议"},
                {ConfigUtils.getChildPrivateUrl(), "儿童隐私保护指引"}, {ConfigUtils.getVipAgreementUrl(), "会员服务协议"},
                {ConfigUtils.getBrowseUrl(), "浏览模式说明"}};
        for (String[] page : pages) {
            assertTrue(page[0], page[0].endsWith(query));
            // Fetches each page from the stub server and checks that it names the app and the
            // page.
            try (InputStream in = new URL(page[0]).openStream()) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(html, html.contains("Infinite " + page[1]));
            }
        }
    }

    @Test
    public void baseUrlFallsBackAndManifestWinsOverCache() {
        // A stale cached base URL loses to the manifest value, and the cache is rewritten with
        // that value.
        ACacheUtil.putKeyValue(ACacheConstants.BASE_URL, "http://stale");
        assertEquals(BASE, ConfigUtils.getBaseUrl());
        assertEquals(BASE, ACacheUtil.getKeyValue(ACacheConstants.BASE_URL));
        meta.putString("THEONTHE_BASE_URL", "");
        assertEquals("http://api.example", ConfigUtils.getBaseUrl());
        meta.putString("THEONTHE_BASE_URL", "http://XXX.example");
        assertEquals("http://api.example", ConfigUtils.getBaseUrl());
        assertEquals("http://api.example", ACacheUtil.getKeyValue(ACacheConstants.BASE_URL));
    }

    @Test
    public void keysComeFromCacheElseManifest() {
        assertEquals("1001", ConfigUtils.getProductId());
        // Unlike the base URL, a later manifest change does not alter the product id already
        // returned.
        meta.putString("THEOTHE_PRODUCT_ID", "9");
        assertEquals("1001", ConfigUtils.getProductId());
        assertEquals("official", ConfigUtils.getChannel());
    }

    @Test
    public void deviceIdsAreHashedOrRandom() {
        // Before a user token exists, each call returns a new id.
        assertNotEquals(ConfigUtils.getExistUdid(), ConfigUtils.getExistUdid());
        ConfigUtils.updateUserToken("token");
        // Once a token is set, the existing udid equals the hashed one, which is 32 lower-case hex
        // digits.
        assertEquals(ConfigUtils.getMd5Udid(), ConfigUtils.getExistUdid());
        assertTrue(ConfigUtils.getMd5Udid().matches("[0-9a-f]{32}"));

        // Without an OAID the hashed value is null, and the ad id falls back to the hashed udid.
        assertNull(ConfigUtils.getMd5MiitXo());
        assertEquals(ConfigUtils.getMd5Udid(), ConfigUtils.getMd5AdId());
        // The id is saved to SP and file and then removed from SP, so the value must come from the
        // file; the string is the fixed expected result for oaid-1.
        MachineUtil.saveIdToSpAndFile(SPConstants.MIIT_OAID, "oaid-1");
        SpUtils.remove(SPConstants.MIIT_OAID);
        assertEquals("222b89f285c433efd48e76dfbbbebb0e", ConfigUtils.getMd5MiitXo());
        assertEquals("222b89f285c433efd48e76dfbbbebb0e", ConfigUtils.getMd5AdId());
    }

    @Test
    public void ttDecryptsWithTheServersKeyToNow() throws Exception {
        String pem = new String(Files.readAllBytes(Path.of("stubs/server/data/private_key.pem")), StandardCharsets.US_ASCII);
        // Strips the PEM header and footer, and the MIME decoder skips the line breaks, leaving
        // the PKCS#8 DER bytes.
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der)));
        // getTT must be Base64 RSA ciphertext of the current epoch milliseconds as decimal text,
        // within 60 s of now.
        long tt = Long.parseLong(new String(cipher.doFinal(Base64.getDecoder().decode(ConfigUtils.getTT())), StandardCharsets.UTF_8));
        assertTrue(Math.abs(System.currentTimeMillis() - tt) < 60_000);
    }
}
