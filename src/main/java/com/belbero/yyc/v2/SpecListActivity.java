/*
 * Lists the photo sizes in Const.allPicList and turns a chosen size into a photo, taken with
 * CameraActivity or picked from the gallery. An item's gallery or camera action stores the size in
 * selectSize, then a permission step runs: an explanation dialog, the system request through
 * launchers registered in onCreate, and on grant the camera screen or a single-image picture
 * selector. A picked path goes through openPreview, which runs DetectTask and opens
 * PicturePreviewActivity. The field mCall is shared between the selector's permission interceptor
 * and the camera launcher's callback.
 */
package com.belbero.yyc.v2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.belbero.yyc.CameraActivity;
import com.belbero.yyc.Const;
import com.belbero.yyc.PicturePreviewActivity;
import com.belbero.yyc.R;
import com.belbero.yyc.model.PicSize;
import com.belbero.yyc.net.DetectTask;
import com.belbero.yyc.utils.GlideEngine;
import com.belbero.yyc.v2.util.ToastUtil;
import com.belbero.yyc.view.HomeItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SpecListActivity extends AppCompatActivity {

    private RecyclerView rvList;
    /**
     * Size from the most recently tapped item. It is null until an item is tapped, and while it is
     * null startCameraActivity and openPreview do nothing.
     */
    private PicSize selectSize;
    /**
     * Each item tap overwrites this with the view of the tapped row.
     */
    private HomeItemView clickedItemView; // 记录当前点击的 itemview
    private ActivityResultLauncher<String> cameraPermissionLauncher;
    private ActivityResultLauncher<String[]> galleryPermissionLauncher;
    /**
     * Opens the system app-details screen from the settings dialog.
     */
    private ActivityResultLauncher<Intent> settingsLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spec);
        // registerForActivityResult must be called before the activity reaches STARTED.
        // Registering here in onCreate meets that, and moving it into a click handler would throw
        // IllegalStateException.
        initPermissionLaunchers();
        initTopBar();
        initList();
    }

    private void initPermissionLaunchers() {
        cameraPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    // On denial, the dialog shows only when the system will no longer show a
                    // rationale, as after "don't ask again". A plain first denial does nothing.
                    if (isGranted) {
                        // mCall is set while the picture selector asks for permissions and cleared
                        // when a list item asks, so a grant goes to whichever asked.
                        if (mCall != null) {
                            mCall.onCall(new String[]{Manifest.permission.CAMERA}, true);
                        } else {
                            startCameraActivity();
                        }
                    } else if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        showPermissionSettingsDialog("相机");
                    }
                }
        );

        galleryPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                permissions -> {
                    // The loop treats the result as granted only if no entry is false. An empty
                    // map leaves allGranted true, so the album opens.
                    boolean allGranted = true;
                    for (Boolean granted : permissions.values()) {
                        if (!granted) {
                            allGranted = false;
                            break;
                        }
                    }

                    if (allGranted) {
                        // This grant opens a new selector and does not answer mCall.
                        startAlbumSelection();
                    } else if (!shouldShowRequestPermissionRationale(
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                                    Manifest.permission.READ_MEDIA_IMAGES :
                                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showPermissionSettingsDialog("相册");
                    }
                }
        );


        // The result is ignored. A permission turned on in settings takes effect the next time an
        // item is tapped, because each tap checks the permission again.
        settingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                }
        );
    }

    private void initList() {
        rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps a reference to the shared list, not a copy, so the item count follows
        // Const.allPicList at each call.
        SpecAdapter adapter = new SpecAdapter(this, Const.allPicList);
        rvList.setAdapter(adapter);
    }

    private void initTopBar() {
        MaterialToolbar toolbar = findViewById(R.id.topbar);
        // setSupportActionBar must run before getSupportActionBar, which otherwise returns no
        // toolbar. The null check skips the title setup if no action bar is set.
        setSupportActionBar(toolbar);

        // 设置标题
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("全部尺寸");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // 设置返回按钮点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity has no back-press override, so this closes it and returns to the
                // previous screen.
                onBackPressed();
            }
        });
    }

    /**
     * The context passed in must be a SpecListActivity, because onBindViewHolder casts it. Any
     * other context makes binding throw ClassCastException.
     */
    public static class SpecAdapter extends RecyclerView.Adapter<SpecAdapter.SpecHolder> {

        private final Context context;
        private final List<PicSize> sizes;

        public SpecAdapter(Context context, List<PicSize> sizeList) {
            this.context = context;
            this.sizes = sizeList;
        }

        @NonNull
        @Override
        public SpecHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are built in code, not inflated. Each gets full width, wrapped height and the
            // home_item_margin dimension on all four sides.
            HomeItemView homeItemView = new HomeItemView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            int margin = context.getResources().getDimensionPixelSize(R.dimen.home_item_margin);
            params.setMargins(margin, margin, margin, margin);
            homeItemView.setLayoutParams(params);
            return new SpecHolder(homeItemView);
        }

        @Override
        public void onBindViewHolder(@NonNull SpecHolder holder, int position) {
            // position runs from 0 to getItemCount() - 1, so it always indexes inside sizes.
            PicSize size = sizes.get(position);
            holder.bind(size, (SpecListActivity) context);
        }


        @Override
        public int getItemCount() {
            return sizes.size();
        }

        public static class SpecHolder extends RecyclerView.ViewHolder {
            private HomeItemView itemView;

            public SpecHolder(@NonNull View iv) {
                super(iv);
                // The cast holds because onCreateViewHolder only ever creates HomeItemView rows.
                this.itemView = (HomeItemView) iv;
            }

            public void bind(PicSize size, SpecListActivity activity) {
                // The first listener starts the gallery flow and the second the camera flow. Both
                // store the size on the activity first, because the permission callbacks read
                // selectSize later instead of the row. dialog may be null, hence the guarded
                // dismiss.
                itemView.setItemData(
                    size,
                    (dialog, which) -> {
                        activity.selectSize = size;
                        activity.clickedItemView = itemView;
                        activity.requestGalleryPermission();
                        if (dialog != null) dialog.dismiss();
                    },
                    (dialog, which) -> {
                        activity.selectSize = size;
                        activity.clickedItemView = itemView;
                        activity.requestCameraPermission();
                        if (dialog != null) dialog.dismiss();
                    }
                );
            }
        }
    }

    /**
     * Callback the picture selector passed to its permission interceptor. It is set in
     * requestPermission and cleared by requestCameraPermission, and it is null until the selector
     * first asks.
     */
    OnRequestPermissionListener mCall;
    /**
     * Does nothing without a selected size or a path. On success the preview receives the path
     * returned by DetectTask, not the input path. A failure shows its message.
     */
    public void openPreview(String path) {
        if (selectSize != null && path != null) {
            // DetectTask gets the image path and reports back through DetectBack once start is
            // called.
            DetectTask task = new DetectTask(this, path);
            DetectTask.DetectBack back = new DetectTask.DetectBack() {
                @Override
                public void onSuccess(String p) {
                    Intent i = new Intent(SpecListActivity.this, PicturePreviewActivity.class);
                    i.putExtra("PICK_IMG", p);
                    // selectSize is read when detection finishes, not when openPreview ran.
                    // Tapping another item before then sends the newer size.
                    i.putExtra("SIZE", selectSize);
                    startActivity(i);
                }

                @Override
                public void onFail(String m) {
                    ToastUtil.showToast(SpecListActivity.this, m);
                }
            };

            task.start(back);
        }

    }

    private void startCameraActivity() {
        // 检查 selectSize 是否为 null
        if (selectSize == null) {
            return;
        }
        // CameraActivity gets only the size, so whatever it captures is handled from there.
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("SIZE", selectSize);
        startActivity(intent);
    }

    private void startAlbumSelection() {
        // The selector allows one image, loads thumbnails through Glide and skips video preview.
        // The intercept listener replaces the selector's own permission requests with this
        // activity's dialogs and launchers.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)
                .setImageEngine(GlideEngine.Companion.createGlideEngine())
                .isPreviewVideo(false)
                .setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
                    @Override
                    public void requestPermission(Fragment fragment, String[] permissionArray, OnRequestPermissionListener call) {
                        // mCall is saved so cameraPermissionLauncher can report a later grant back
                        // to the selector.
                        mCall = call;
                        FragmentActivity activity = fragment.getActivity();
                        boolean isCameraPermission = false;
                        // 判断是否包含相机权限
                        for (String permission : permissionArray) {
                            // Any CAMERA entry sends the request down the camera branch. Otherwise
                            // the storage branch checks its own API-based permission set and
                            // ignores the other entries of permissionArray.
                            if (permission.equals(Manifest.permission.CAMERA)) {
                                isCameraPermission = true;
                                break;
                            }
                        }

                        // 处理相册权限
                        if (!isCameraPermission) {
                            String[] storagePermissions;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                storagePermissions = new String[]{
                                        Manifest.permission.READ_MEDIA_IMAGES
                                };
                            } else {
                                storagePermissions = new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                };
                            }

                            boolean hasStoragePermission = true;
                            for (String s : storagePermissions) {
                                if (ContextCompat.checkSelfPermission(activity, s) != PackageManager.PERMISSION_GRANTED) {
                                    hasStoragePermission = false;
                                    break;
                                }
                            }

                            // Without the storage permission, the selector's callback is not
                            // answered here. Confirming the dialog starts a system request whose
                            // grant opens a new selector.
                            if (!hasStoragePermission) {
                                // 添加权限说明对话框
                                showPermissionRationaleDialog(
                                    activity,
                                    "相册访问权限",
                                    "为了让您能够选择照片制作证件照，我们需要访问您的相册权限。这将允许您从相册中选择照片进行编辑和使用。",
                                    () -> galleryPermissionLauncher.launch(storagePermissions)
                                );
                            } else {
                                if (call != null) {
                                    // Already granted, so the selector is answered at once with
                                    // true for its whole array.
                                    call.onCall(permissionArray, true);
                                }
                            }
                        } else {
                            // A missing camera grant shows the dialog, then
                            // cameraPermissionLauncher, whose grant answers mCall.
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                // 添加权限说明对话框
                                showPermissionRationaleDialog(
                                    activity,
                                    "相机访问权限",
                                    "为了让您能够拍摄照片用于证件照制作，我们需要访问您的相机权限。这将允许您拍摄新照片进行编辑和使用。",
                                    () -> cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                                );
                            } else {
                                if (call != null) {
                                    call.onCall(permissionArray, true);
                                }
                            }
                        }
                    }

                    @Override
                    public boolean hasPermissions(Fragment fragment, String[] permissionArray) {
                        // Returns true only when every requested permission is granted, and true
                        // for an empty array. requireNonNull throws if the fragment is no longer
                        // attached to an activity.
                        boolean isResult = true;
                        for (String s : permissionArray) {
                            if (ContextCompat.checkSelfPermission(Objects.requireNonNull(fragment.getActivity()), s) != PackageManager.PERMISSION_GRANTED) {
                                isResult = false;
                                break;
                            }
                        }
                        return isResult;
                    }
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Since at most one image can be picked, only the first entry is used. A
                        // null real path means nothing happens.
                        if (result != null && !result.isEmpty()) {
                            String path = result.get(0).getRealPath();
                            if (path != null) {
                                openPreview(path);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void showPermissionSettingsDialog(String permissionName) {
        // Not cancelable, so the user must tap one of the two buttons.
        new AlertDialog.Builder(this)
                .setMessage(String.format("请在系统设置中打开 %s 权限，以继续使用该功能。", permissionName))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("去设置", (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package-scheme URI with this app's name makes the settings screen open
                    // this app's details.
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    settingsLauncher.launch(intent);
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 显示权限说明对话框
     */
    private void showPermissionRationaleDialog(Activity activity, String title, String message, Runnable onConfirm) {
        // The dialog can be cancelled with back or an outside tap. Then onConfirm never runs and
        // no system request is made.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("允许", (dialog, which) -> {
                    dialog.dismiss();
                    onConfirm.run();
                })
                .create()
                .show();
    }

    private void requestCameraPermission() {
        // While the permission is not granted, the explanation dialog appears before every system
        // request. The grant is for this list item, not for an earlier selector request.
        mCall = null;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showPermissionRationaleDialog(
                this,
                "相机访问权限",
                "为了让您能够拍摄照片，我们需要访问您的相机权限。这将允许您拍摄新照片进行编辑和使用。",
                () -> cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            );
        } else {
            // Already granted, so the camera opens straight away with no dialog.
            startCameraActivity();
        }
    }

    private void requestGalleryPermission() {
        String[] permissions;
        // From API 33 (TIRAMISU) image access uses READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }

        // The dialog comes before the system request, and the launcher's callback opens the album
        // on grant.
        if (!allGranted) {
            showPermissionRationaleDialog(
                this,
                "相册访问权限",
                "为了让您能够选择照片，我们需要访问您的相册权限。这将允许您从相册中选择照片进行编辑和使用。",
                () -> galleryPermissionLauncher.launch(permissions)
            );
        } else {
            // When granted, the selector opens, and its interceptor's hasPermissions then finds
            // the permission already present.
            startAlbumSelection();
        }
    }
}
