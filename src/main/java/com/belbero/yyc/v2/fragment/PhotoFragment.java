/*
 * Builds the photo-size screen: one tile per entry in Const.picSizeList, laid out two per row,
 * where each tile offers gallery or camera. Choosing either stores the tile's PicSize in
 * selectSize, then runs a permission step (rationale dialog, system request through launchers
 * registered in onCreate, settings dialog after a denial with no rationale) before opening
 * CameraActivity or the PictureSelector gallery. A picked image path goes with selectSize to
 * PicturePreviewActivity. Other rows open SpecListActivity or GuideActivity, and a banner ad is
 * placed in its container.
 */
package com.belbero.yyc.v2.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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
import com.belbero.yyc.ad.AdSdk;
import com.belbero.yyc.model.PicSize;
import com.belbero.yyc.utils.GlideEngine;
import com.belbero.yyc.v2.GuideActivity;
import com.belbero.yyc.v2.SpecListActivity;
import com.belbero.yyc.v2.base.BaseFragment;
import com.belbero.yyc.view.HomeItemView;

import java.util.ArrayList;
import java.util.Iterator;

public class PhotoFragment extends BaseFragment {
    /**
     * Stays null until a tile's gallery or camera action runs; startCameraActivity and openPreview
     * both do nothing while it is null.
     */
    private PicSize selectSize = null;
    private HomeItemView clickedItemView; // 当前点击的HomeItemView

    // 权限请求启动器
    private ActivityResultLauncher<String> cameraPermissionLauncher;
    /**
     * Takes a String array because it is registered with RequestMultiplePermissions, unlike the
     * single-permission camera launcher.
     */
    private ActivityResultLauncher<String[]> galleryPermissionLauncher;
    /**
     * Its result is ignored; permissions are checked again the next time a tile action or the
     * selector asks for them.
     */
    private ActivityResultLauncher<Intent> settingsLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // registerForActivityResult has to run before the fragment reaches STARTED, so registering
        // in onCreate keeps the launchers usable from any later click.
        initPermissionLaunchers();
    }

    @Override
    protected View onCreateView() {
        FrameLayout mContainer = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_photo, null);
        initViews(mContainer);
        return mContainer;
    }


    private void initViews(View view) {
        LinearLayout content = view.findViewById(R.id.content);
        TextView appVersion = view.findViewById(R.id.tv_app_name);
        appVersion.setText("免费证件照相");

        // 打开规格列表
        view.findViewById(R.id.visaPhotoreference).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SpecListActivity.class);
            startActivity(intent);
        });
        // 添加Banner
        FrameLayout bannerContainer = view.findViewById(R.id.banner_container);
        // banner
        AdSdk.getInstance().showBanner(getActivity(), bannerContainer);
        // 打开引导页
        view.findViewById(R.id.check_close_up).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), GuideActivity.class);
            startActivity(intent);
        });

        // 设置各种照片规格
        setupPicSizeGrid(content);
    }

    /**
     * 设置图片尺寸网格
     */
    private void setupPicSizeGrid(LinearLayout content) {
        // The row stays null only until the first item: at count 0 the modulo test creates a row,
        // so the addView at the end of the loop always has one.
        LinearLayout linearLayout = null;
        Iterator<PicSize> it = Const.picSizeList.iterator();
        int count = 0;

        while (it.hasNext()) {
            PicSize size = it.next();

            // 每两个HomeItemView创建一个新的水平LinearLayout
            if (count % 2 == 0) {
                // Example with five sizes: rows are made at counts 0, 2 and 4, giving three rows,
                // and the last row holds one tile.
                linearLayout = new LinearLayout(getActivity());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // A weight sum of 2 with weight 1 per tile keeps a lone last tile at half width
                // instead of letting it fill the row.
                linearLayout.setWeightSum(2);
                content.addView(linearLayout);
            }

            // 创建HomeItemView
            final HomeItemView homeItemView = new HomeItemView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp.weight = 1; // 每一项占用1/2位置
            homeItemView.setLayoutParams(lp);

            // The first listener leads to the gallery and the second to the camera; both dismiss
            // the dialog when one is given and store this tile and size before asking for
            // permission, so later callbacks read the chosen size.
            homeItemView.setItemData(size,
                    (dialog, which) -> {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // homeItemView and size are final per iteration, so each lambda captures
                        // its own tile and size.
                        clickedItemView = homeItemView;
                        selectSize = size;
                        requestGalleryPermission();
                    },
                    (dialog, which) -> {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        clickedItemView = homeItemView;
                        selectSize = size;
                        requestCameraPermission();
                    });

            linearLayout.addView(homeItemView);
            count++;
        }
    }






    private static final int REQUEST_CODE_CHOOSE = 23;

    private void initPermissionLaunchers() {
        // 相机权限请求启动器
        cameraPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    // A grant goes straight on to the camera, using the size already stored in
                    // selectSize.
                    if (isGranted) {
                        // 权限已授予，继续相机操作
                        startCameraActivity();
                    } else {
                        // 权限被拒绝，检查是否应该显示理由
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            // 用户选择了"不再询问"，显示设置对话框
                            showPermissionSettingsDialog("相机");
                        }
                    }
                }
        );

        // 相册权限请求启动器
        galleryPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                results -> {
                    // An empty result map also counts as all granted, since allMatch is true on an
                    // empty stream.
                    boolean allGranted = results.values().stream().allMatch(granted -> granted);
                    if (allGranted) {
                        // 权限已授予，继续相册操作
                        startAlbumSelection();
                    } else {
                        // 权限被拒绝，检查是否应该显示理由
                        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? 
                            Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
                        
                        // The rationale check uses the same permission that the request launched
                        // for this SDK level.
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            // 用户选择了"不再询问"，显示设置对话框
                            showPermissionSettingsDialog("相册");
                        }
                    }
                }
        );

        // 设置页面返回启动器
        settingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // 从设置页面返回，无需处理
                }
        );
    }

    /**
     * 显示权限理由对话框
     */
    private void showPermissionRationaleDialog(Activity activity, String title, String message, Runnable onAccept) {
        // Only the positive button runs onAccept, so cancelling leaves the permission unrequested
        // and the pending action dropped.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton("允许", (dialog, which) -> {
                    dialog.dismiss();
                    onAccept.run();
                })
                .create()
                .show();
    }

    /**
     * 请求相机权限（带理由说明）
     */
    private void requestCameraPermission() {
        // When the camera permission is missing, the rationale dialog always comes first, even on
        // the first request; the system prompt starts only after the user accepts it.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // 显示权限理由说明
            showPermissionRationaleDialog(getActivity(),
                "相机访问权限",
                "为了让您能够拍摄照片，我们需要访问您的相机权限。" +
                        "这将允许您拍摄新照片进行编辑和使用。",
                () -> cameraPermissionLauncher.launch(Manifest.permission.CAMERA));
        } else {
            // 权限已授予，继续相机操作
            startCameraActivity();
        }
    }

    /**
     * 请求相册权限（带理由说明）
     */
    private void requestGalleryPermission() {
        // 支持Android 13+的新媒体权限模型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The two branches differ only in the permission string they check and request, and
            // both end in startAlbumSelection once access is granted.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_IMAGES)
                    != PackageManager.PERMISSION_GRANTED) {
                // 显示权限理由说明
                showPermissionRationaleDialog(getActivity(),
                    "相册访问权限",
                    "为了让您能够选择照片，我们需要访问您的相册权限。" +
                            "这将允许您从相册中选择照片进行编辑和使用。",
                    () -> galleryPermissionLauncher.launch(new String[]{Manifest.permission.READ_MEDIA_IMAGES}));
            } else {
                // 权限已授予，继续相册操作
                startAlbumSelection();
            }
        } else {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // 显示权限理由说明
                showPermissionRationaleDialog(getActivity(),
                    "相册访问权限",
                    "为了让您能够选择照片，我们需要访问您的相册权限。" +
                            "这将允许您从相册中选择照片进行编辑和使用。",
                    () -> galleryPermissionLauncher.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}));
            } else {
                // 权限已授予，继续相册操作
                startAlbumSelection();
            }
        }
    }

    /**
     * 显示权限设置对话框
     */
    private void showPermissionSettingsDialog(String permissionName) {
        // Shown by the launcher callbacks after a denial with no rationale to show; permissionName
        // is the label passed by the caller.
        new AlertDialog.Builder(getActivity())
                .setMessage(String.format("请在系统设置中打开 %s 权限", permissionName))
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton("去设置", (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // ACTION_APPLICATION_DETAILS_SETTINGS takes a package: URI so that it opens
                    // this app's own details page.
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    settingsLauncher.launch(intent);
                })
                .create()
                .show();
    }

    /**
     * 启动相机Activity
     */
    private void startCameraActivity() {
        // Needs both a chosen size and an attached activity; otherwise the camera is not opened
        // and nothing is reported.
        if (selectSize != null && getActivity() != null) {
            Intent intent = new Intent(getActivity(), CameraActivity.class);
            // The size goes under key SIZE, the same key openPreview uses for
            // PicturePreviewActivity.
            intent.putExtra("SIZE", selectSize);
            startActivity(intent);
        }
    }

    /**
     * Opens the PictureSelector gallery for images only, with at most one pick, Glide loading and
     * video preview off; the pick arrives in onResult below.
     */
    private void startAlbumSelection() {
        // getActivity is null once the fragment is detached, so the selector is not built then.
        if (getActivity() == null) {
            return;
        }
        // 进入相册
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)
                .setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
                    @Override
                    public void requestPermission(Fragment fragment, String[] permissionNames, OnRequestPermissionListener call) {
                        // The selector calls this instead of requesting permissions itself,
                        // passing the names it wants and a callback for the outcome.
                        FragmentActivity activity = fragment.getActivity();
                        // Records only whether CAMERA is among the requested names.
                        boolean isCameraPermission = false;
                        for (String permission : permissionNames) {
                            if (permission.equals(Manifest.permission.CAMERA)) {
                                isCameraPermission = true;
                                break;
                            }
                        }
                        // For any non-camera request the requested names are not checked one by
                        // one; the media permission for this SDK level is checked instead.
                        if (!isCameraPermission) {
                            // 判断媒体资源权限是否授予
                            String[] permissionArray = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                                new String[]{Manifest.permission.READ_MEDIA_IMAGES} :
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

                            boolean isHasPermission = true;
                            for (String permission : permissionArray) {
                                if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                                    isHasPermission = false;
                                    break;
                                }
                            }

                            // When media access is missing, call is never invoked; if the user
                            // then grants it, the gallery launcher's callback runs
                            // startAlbumSelection, which opens a new selector.
                            if (!isHasPermission) {
                                // 显示权限理由说明
                                showPermissionRationaleDialog(activity,
                                    "相册访问权限",
                                    "为了让您能够选择照片制作证件照，我们需要访问您的相册权限。" +
                                            "这将允许您从相册中选择照片进行编辑和使用。",
                                    () -> galleryPermissionLauncher.launch(permissionArray));
                                return;
                            } else {
                                if (call != null) {
                                    // The library's original names are reported as granted, not
                                    // the media permission that was actually checked.
                                    call.onCall(permissionNames, true);
                                }
                            }
                        } else {
                            // 判断相机权限是否授予
                            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {
                                // 显示权限理由说明
                                showPermissionRationaleDialog(activity,
                                    "相机访问权限",
                                    "为了让您能够拍摄照片用于证件照制作，我们需要访问您的相机权限。" +
                                            "这将允许您拍摄新照片进行编辑和使用。",
                                    () -> cameraPermissionLauncher.launch(Manifest.permission.CAMERA));
                            } else {
                                // When camera access was missing instead, the rationale path goes
                                // through cameraPermissionLauncher to startCameraActivity, not
                                // back into the selector.
                                if (call != null) {
                                    call.onCall(permissionNames, true);
                                }
                            }
                        }
                    }

                    @Override
                    public boolean hasPermissions(Fragment fragment, String[] permissionNames) {
                        // 检查权限是否已授予
                        for (String permission : permissionNames) {
                            // Every name must be granted; an empty array returns true.
                            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                                return false;
                            }
                        }
                        return true;
                    }
                })
                .setImageEngine(GlideEngine.Companion.createGlideEngine())
                .isPreviewVideo(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {

                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Only the first item is used, and a null real path leaves the screen as
                        // it is.
                        if (result != null && !result.isEmpty()) {
                            LocalMedia media = result.get(0);
                            String path = media.getRealPath();
                            if (path != null) {
                                openPreview(path);
                            }
                        }
                    }

                    // Cancelling the selector changes nothing, and selectSize keeps its value.
                    @Override
                    public void onCancel() {
                    }
                });

    }

    private void openPreview(String path) {
        // Passes the picked path under PICK_IMG along with the chosen size; without a size or an
        // attached activity nothing opens.
        if (selectSize != null && getActivity() != null) {
            Intent intent = new Intent(getActivity(), PicturePreviewActivity.class);
            intent.putExtra("PICK_IMG", path);
            intent.putExtra("SIZE", selectSize);
            startActivity(intent);
        }
    }
}
