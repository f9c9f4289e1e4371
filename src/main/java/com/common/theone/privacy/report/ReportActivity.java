/*
 * Runs a screen for reporting a piece of content. startActivity passes a ReportParams extra, and
 * onCreate builds a three-column grid of report types filled from the server and a four-column
 * grid of picked images. Opening the gallery first goes through a storage-permission check.
 * report() checks the form, gathers the type, description, optional RSA-encrypted phone, images
 * and an optional resource file, then submits them once. The image adapter's list is shared state:
 * it always ends with an empty-string add-button placeholder while fewer than four images are
 * chosen.
 */
package com.common.theone.privacy.report;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.theone.R;
import com.common.theone.https.entity.ReportParams;
import com.common.theone.https.entity.ReportType;
import com.common.theone.https.entity.ResultBean;
import com.common.theone.https.rx.SimpleSubscriber;
import com.common.theone.interfaces.common.factory.BaseFactory;
import com.common.theone.privacy.DmPermission;
import com.common.theone.privacy.PermissionListener;
import com.common.theone.privacy.PermissionTipDialog;
import com.common.theone.utils.GlideEngine;
import com.common.theone.utils.encrypt.RsaEncryptUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.theone.validate.ThoneLoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import np.NPSecureUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReportActivity extends AppCompatActivity {
    /**
     * Stops a second submit while one is in flight; report() sets it before the request and both
     * onError and onNext clear it.
     */
    private boolean isReporting = false;

    private RelativeLayout llContent;
    private RecyclerView rvType;
    private RecyclerView rvImages;
    private ReportImageAdapter reportImageAdapter;
    private ReportTypeAdapter reportTypeAdapter;
    private EditText etContent;
    private EditText etPhone;
    /**
     * Read from the "reportParams" extra in onCreate; report() reads its resource fields without a
     * null check, so the screen must be started with that extra.
     */
    private ReportParams mReportParams;
    ThoneLoadingDialog thoneLoadingDialog;

    /**
     * Opens the gallery with a pick limit of four minus the images already chosen, then merges the
     * picks back into the adapter list; with four images chosen it opens nothing.
     */
    private void checkImage() {
        int maxSelectNum = 4;
        if (reportImageAdapter.getImageList() != null) {
            int imageNum = 0;
            for (String image : reportImageAdapter.getImageList()) {
                if (!TextUtils.isEmpty(image)) {
                    imageNum++;
                }
            }
            // Empty entries are not counted, so the placeholder uses no slot; with ["a","b",""]
            // the count is 2 and the limit becomes 2.
            maxSelectNum = maxSelectNum - imageNum;
        }
        // Four images leave no slot and no placeholder, so the gallery does not open.
        if (maxSelectNum <= 0) {
            return;
        }
        // Images only, with no camera entry and Glide for thumbnails; every picked URI goes
        // through the sandbox engine below.
        PictureSelector.create(ReportActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .isDisplayCamera(false)
                .setMaxSelectNum(maxSelectNum)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSandboxFileEngine(new UriToFileTransformEngine() {
                    @Override
                    public void onUriToFileAsyncTransform(Context context, String srcUri, String mimeType, OnKeyValueResultCallbackListener call) {
                        // Copies the source URI into the app sandbox and reports the
                        // original-to-copy mapping back to the selector, so the path returned
                        // later can be opened as a plain File.
                        call.onCallback(srcUri, SandboxTransformUtils.copyPathToSandbox(context, srcUri, mimeType));
                    }

                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // A null result leaves the list untouched.
                        if (result != null) {
                            List<String> imagePathList = new ArrayList<>();
                            for (LocalMedia res : result) {
                                // These paths are what report() later wraps in File objects.
                                imagePathList.add(res.getAvailablePath());
                            }
                            List<String> imageList = reportImageAdapter.getImageList();
                            // 去掉末尾的添加按钮占位项，追加新图片后再按需补回
                            imageList.remove(imageList.size() - 1);
                            // With ["a","b",""] and one pick "c", removing the last entry gives
                            // ["a","b"] and appending gives ["a","b","c"].
                            imageList.addAll(imagePathList);
                            // In that example the size is 3, so the placeholder comes back;
                            // picking two instead gives four images and no placeholder, which ends
                            // further adding.
                            if (imageList.size() < 4) {
                                imageList.add("");
                            }
                            reportImageAdapter.setImageList(imageList);
                            reportImageAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Loads report types on an IO thread and delivers them on the main thread. The adapter is
     * updated only when the response code is 0; on any other code the list stays as it was, and
     * report() refuses to submit while it is empty.
     */
    private void getReportType() {
        BaseFactory.getInstance().getReportType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultBean<List<ReportType>>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors go to SimpleSubscriber's default handling only; the type grid is
                        // left unchanged.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResultBean<List<ReportType>> bean) {
                        if (bean.getCode() == 0) {
                            reportTypeAdapter.setReportTypes(bean.getData());
                            reportTypeAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Opens the gallery at once when both storage permissions are granted. Otherwise it asks for
     * them with an explanation dialog when DmPermission.isApply returns false, or only shows a
     * toast when isApply returns true.
     */
    private void openAlbum() {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED
                && PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
            checkImage();
        } else {
            if (!DmPermission.isApply(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                PermissionTipDialog permissionTipDialog = new PermissionTipDialog();
                permissionTipDialog.setTitle("存储权限使用说明");
                permissionTipDialog.setMsg("用于访问您本地设备上的媒体文件内容，对您的媒体文件内容（照片、视频等）进行排列展示，供您选择后进行举报图片上传");
                // The explanation dialog stays up while the system request runs and is dismissed
                // in the callback.
                permissionTipDialog.show(getSupportFragmentManager(), "PermissionTipDialog");
                DmPermission.init(ReportActivity.this)
                        .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .request(-1L, new PermissionListener() {
                            @Override
                            public void onResult(boolean all, List<String> granted, List<String> denied) {
                                // Dismissed on any outcome; the gallery opens only when every
                                // requested permission was granted.
                                permissionTipDialog.dismiss();
                                if (all) {
                                    checkImage();
                                }
                            }
                        });
            } else {
                Toast.makeText(this, "该功能需要用到存储权限，请先开启存储权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks the form in a fixed order: types loaded, then a non-empty trimmed description, each
     * failing with a toast and no request.
     */
    private void report() {
        if (reportTypeAdapter.getReportTypes() == null || reportTypeAdapter.getReportTypes().size() == 0) {
            Toast.makeText(this, "请选择举报类型", Toast.LENGTH_SHORT).show();
            return;
        }
        // checkIndex is the position the type grid's click listener last stored.
        ReportType reportType = reportTypeAdapter.getReportTypes().get(reportTypeAdapter.checkIndex);
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "举报描述不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = etPhone.getText().toString().trim();
        // The phone is optional; only a non-empty value is encrypted, so an empty field is sent as
        // an empty string.
        if (!TextUtils.isEmpty(phone)) {
            phone = RsaEncryptUtils.rsaEncryptByPublicKey(phone);
        }

        // Skips the placeholder entry so only picked images become files.
        List<File> imageList = new ArrayList<>();
        if (reportImageAdapter.getImageList() != null) {
            for (String image : reportImageAdapter.getImageList()) {
                if (!TextUtils.isEmpty(image)) {
                    imageList.add(new File(image));
                }
            }
        }
        File resFile = null;
        // The resource file is sent only when ReportParams has a non-empty resource path;
        // otherwise null is passed.
        if (!TextUtils.isEmpty(mReportParams.getResPath())) {
            resFile = new File(mReportParams.getResPath());
        }

        // The in-flight check comes after the checks above, so a second tap during a request
        // returns silently without a toast.
        if (isReporting) {
            return;
        }
        isReporting = true;
        thoneLoadingDialog.show("提交中");
        // Sends the type id, the ReportParams fields, the optional file, the description, the
        // phone, the custom parameters and the image files in one request on an IO thread, with
        // results on the main thread.
        BaseFactory.getInstance()
                .contentReport(reportType.getId(), mReportParams.getModuleCode(), mReportParams.getResId(),
                        mReportParams.getResType(), mReportParams.getResUrl(), mReportParams.getResContent(),
                        resFile, content, phone, mReportParams.getCustomParameters(), imageList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultBean>() {
                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag on error lets the user tap submit again; the screen
                        // stays open and a toast tells of the failure.
                        super.onError(e);
                        thoneLoadingDialog.dismiss();
                        isReporting = false;
                        Toast.makeText(ReportActivity.this, "举报失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ResultBean bean) {
                        // Any response ends the screen; the success toast shows only for code 0.
                        thoneLoadingDialog.dismiss();
                        isReporting = false;
                        if (bean.getCode() == 0) {
                            Toast.makeText(ReportActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                });
    }

    /**
     * Starts this screen with the params under the same "reportParams" key that onCreate reads.
     */
    public static void startActivity(Context context, ReportParams reportParams) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("reportParams", reportParams);
        context.startActivity(intent);
    }

    /**
     * Lays content out under a transparent status bar with dark status-bar icons.
     */
    protected void initStatusBar() {
        Window window = getWindow();
        // 取消半透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // 内容延伸到状态栏下，状态栏字体为黑色
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // 由窗口绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // >= 5.0 的才可使用，状态栏背景透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NPSecureUtils.s(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_theone_report_view);

        // Cast back from the Serializable extra set by startActivity.
        mReportParams = (ReportParams) this.getIntent().getSerializableExtra("reportParams");
        thoneLoadingDialog = new ThoneLoadingDialog(this);
        // Runs after setContentView so the window flags apply to the installed layout.
        initStatusBar();
        llContent = findViewById(R.id.ll_content);
        rvType = findViewById(R.id.rv_type);
        rvImages = findViewById(R.id.rv_images);
        etContent = findViewById(R.id.et_content);
        etPhone = findViewById(R.id.et_phone);
        ImageView ivBack = findViewById(R.id.iv_btn_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        reportTypeAdapter = new ReportTypeAdapter(this);
        // Report types are laid out three per row.
        GridLayoutManager manager = new GridLayoutManager(ReportActivity.this, 3);
        rvType.setLayoutManager(manager);
        // Keeps the type grid out of nested scrolling with its parent.
        rvType.setNestedScrollingEnabled(false);
        rvType.setAdapter(reportTypeAdapter);
        reportTypeAdapter.setClickListener(new ReportTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Keeps one selection: the tapped position replaces the previous one and the whole
                // grid redraws.
                reportTypeAdapter.checkIndex = position;
                reportTypeAdapter.notifyDataSetChanged();
            }
        });

        // The list starts as only the placeholder, so the grid first shows just the add cell.
        ArrayList<String> images = new ArrayList<>();
        images.add("");
        reportImageAdapter = new ReportImageAdapter(this);

        GridLayoutManager managerImg = new GridLayoutManager(
                ReportActivity.this, 4);
        rvImages.setLayoutManager(managerImg);
        rvImages.setAdapter(reportImageAdapter);
        reportImageAdapter.setImageList(images);
        // Any tapped cell opens the album; the position is not used.
        reportImageAdapter.setClickListener(new ReportImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openAlbum();
            }
        });

        // Called after the type adapter is set up, because onNext writes into it.
        getReportType();

        // The submit button runs the checks and the upload in report().
        findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });
    }
}
