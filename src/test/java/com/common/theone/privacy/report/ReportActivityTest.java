/*
 * The content report screen against the stub server: a whole report, the submit checks and a failed
 * submit, the image-list rule and the storage-permission branches.
 */
package com.common.theone.privacy.report;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.theone.R;
import com.common.theone.TestServer;
import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.https.entity.ReportParams;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    /**
     * The order must match the screen's request, because answerRequest compares the arrays
     * exactly.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ReportActivity> controller;
    private ReportActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.ensureRunning();
        // Pre-init with a null callback; the stub server must already be up for the type list and
        // submit.
        TheoneSDKApplication.preInitSdk(app, null);
        // PictureSelector keeps its last-open time in a static, while Robolectric's clock restarts per test.
        Field lastClick = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // ReportActivity is started through its own startActivity from a plain host, and the
        // captured intent rebuilds it, so the extras are exactly those startActivity writes.
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        ReportActivity.startActivity(host, new ReportParams("video", "r7", "2", "http://127.0.0.1/r7", "a clip", null, "{\"k\":1}"));
        controller = Robolectric.buildActivity(ReportActivity.class, shadowOf(host).getNextStartedActivity());
        activity = controller.create().start().resume().get();
    }

    @Test
    public void reportReachesServerAndClosesScreen() throws Exception {
        // visible() attaches the views to a window so the RecyclerViews lay out cells and
        // findViewHolderForAdapterPosition returns holders.
        controller.visible();
        RecyclerView types = activity.findViewById(R.id.rv_type);
        await(() -> types.getAdapter().getItemCount() > 0);
        tapCell(R.id.rv_type, 1);
        idleFor(0);
        // Only the tapped type cell may be selected afterwards.
        assertTrue(types.findViewHolderForAdapterPosition(1).itemView.isSelected());
        assertFalse(types.findViewHolderForAdapterPosition(0).itemView.isSelected());
        // nanoTime makes the description unique, so the later search picks out this run's report
        // among earlier runs' directories in the store.
        String description = "spam " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.et_content)).setText(description);
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800001111");
        // A real three-byte file, so the bytes the server stored can be compared.
        File image = File.createTempFile("pick", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        shadowOf(app).grantPermissions(STORAGE);
        pick(openGallery(), image.getPath());
        submit();
        // A second tap while the first request is running must not send another report; the later
        // count of exactly one stored report checks this.
        submit();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The loading dialog's text sits in the first child of its content view.
        assertEquals("提交中", ((TextView) ((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        await(activity::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        List<File> stored = new ArrayList<>();
        Properties report = new Properties();
        // Each report has its own directory holding report.properties; only those whose content
        // equals this run's description are kept.
        for (File dir : new File(TestServer.storeDir(), "reports").listFiles()) {
            Properties fields = new Properties();
            try (Reader in = Files.newBufferedReader(new File(dir, "report.properties").toPath())) {
                fields.load(in);
            }
            if (description.equals(fields.getProperty("content"))) {
                stored.add(dir);
                report = fields;
            }
        }
        assertEquals(1, stored.size());
        assertEquals("2", report.getProperty("typeId"));
        assertEquals("13800001111", report.getProperty("phone"));
        assertEquals("r7", report.getProperty("resId"));
        // The server stores the image as 0-images- followed by the temp file's name, for example
        // 0-images-pick123.jpg for pick123.jpg.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(stored.get(0), "0-images-" + image.getName()).toPath()));
    }

    @Test
    public void submitChecksFormAndAllowsRetryAfterFailure() throws Exception {
        // The type list cannot have arrived yet: nothing has run on the main looper.
        submit();
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        controller.visible();
        await(() -> ((RecyclerView) activity.findViewById(R.id.rv_type)).getAdapter().getItemCount() > 0);
        ((EditText) activity.findViewById(R.id.et_content)).setText("   ");
        submit();
        assertEquals("举报描述不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // An image that is gone by submit time makes the request fail.
        ((EditText) activity.findViewById(R.id.et_content)).setText("spam");
        shadowOf(app).grantPermissions(STORAGE);
        pick(openGallery(), "/gone/pick.jpg");
        submit();
        Dialog loading = ShadowDialog.getLatestDialog();
        // After the failure the dialog closes and the screen stays open; the next submit shows the
        // same dialog again, so a failure must not block a retry.
        await(() -> !loading.isShowing());
        assertFalse(activity.isFinishing());
        submit();
        assertTrue(loading.isShowing());
    }

    @Test
    public void picksReplaceAddCellUpToFourImages() {
        controller.visible();
        shadowOf(app).grantPermissions(STORAGE);
        SelectorConfig gallery = openGallery();
        // An empty list allows four picks; after one image the limit drops to three, 4 minus 1.
        assertEquals(4, gallery.maxSelectNum);
        pick(gallery, "/p/a.jpg");
        // An empty-string add cell stays at the end until four images fill the list; openGallery
        // finds it at images().size() - 1.
        assertEquals(Arrays.asList("/p/a.jpg", ""), images());
        gallery = openGallery();
        assertEquals(3, gallery.maxSelectNum);
        pick(gallery, "/p/b.jpg", "/p/c.jpg", "/p/d.jpg");
        // With four images the add cell is gone.
        assertEquals(Arrays.asList("/p/a.jpg", "/p/b.jpg", "/p/c.jpg", "/p/d.jpg"), images());
    }

    @Test
    public void galleryWaitsForStoragePermission() {
        controller.visible();
        // Not asked before: the tip shows while DmPermission asks; a refusal opens nothing.
        tapCell(R.id.rv_images, 0);
        ShadowActivity.PermissionsRequest request = answerRequest(PERMISSION_DENIED);
        assertFalse(galleryOpened());
        // Asked before and refused: only the toast.
        tapCell(R.id.rv_images, 0);
        assertEquals("该功能需要用到存储权限，请先开启存储权限", ShadowToast.getTextOfLatestToast());
        // assertSame shows that the second tap made no new permission request.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertFalse(galleryOpened());
        // Granted in the settings since: the gallery opens at once.
        shadowOf(app).grantPermissions(STORAGE);
        // openGallery itself asserts that the gallery started.
        openGallery();
    }

    @Test
    public void galleryOpensWhenTheAskIsGranted() {
        controller.visible();
        tapCell(R.id.rv_images, 0);
        shadowOf(app).grantPermissions(STORAGE);
        answerRequest(PERMISSION_GRANTED);
        assertTrue(galleryOpened());
    }

    /** Checks the tip and the request are up, answers the request, checks the tip is gone. */
    private ShadowActivity.PermissionsRequest answerRequest(int grant) {
        // idleFor(0) runs the tasks due now, so the tip fragment is committed before it is looked
        // up.
        idleFor(0);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PermissionTipDialog"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Answers with the request's own code and one result for each permission.
        activity.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{grant, grant});
        idleFor(0);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PermissionTipDialog"));
        return request;
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Drains the main looper every 20 ms; the assert fails with "timed out" once 10 s pass
        // while done is still false.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void tapCell(int grid, int position) {
        // Moves the main looper's clock forward one second and runs what falls due before the cell
        // is looked up and tapped.
        idleFor(1000);
        ((RecyclerView) activity.findViewById(grid)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private List<String> images() {
        return ((ReportImageAdapter) ((RecyclerView) activity.findViewById(R.id.rv_images)).getAdapter()).getImageList();
    }

    /** Taps the add cell; PictureSelector's screen must start; its config holds the limit and result callback. */
    private SelectorConfig openGallery() {
        tapCell(R.id.rv_images, images().size() - 1);
        assertTrue(galleryOpened());
        // The selector config just opened, holding maxSelectNum and onResultCallListener.
        return SelectorProviders.getInstance().getSelectorConfig();
    }

    private boolean galleryOpened() {
        // Consumes every started intent while searching, so a later call only sees activities
        // started after this one.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (new ComponentName(activity, PictureSelectorSupporterActivity.class).equals(started.getComponent())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands the paths straight to the result callback as if they had been picked; they need not
     * exist, which the failed-submit test relies on.
     */
    private static void pick(SelectorConfig gallery, String... paths) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (String path : paths) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            result.add(media);
        }
        gallery.onResultCallListener.onResult(result);
    }

    private void submit() {
        // tv_report is the submit control.
        activity.findViewById(R.id.tv_report).performClick();
    }
}
