/*
 * Hosts the photo home screen: a banner ad, a spec list entry, a guide banner and a grid of
 * function tiles that either open web pages or start a photo flow. The photo flows share one piece
 * of state, selectSize, which a bottom sheet or custom dialog sets before calling openCamera or
 * openAlbum. Those methods read it when they build the next intent, so it must be set first. The
 * camera path checks storage or media permissions and, if any are missing, requests them through
 * requestPermissionLauncher, whose callback starts CameraActivity. The album path picks one image
 * and hands its path to PicturePreviewActivity.
 */
package com.belbero.yyc.v2.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.AppUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.belbero.yyc.CameraActivity
import com.belbero.yyc.Const
import com.belbero.yyc.PicturePreviewActivity
import com.belbero.yyc.R
import com.belbero.yyc.WebPage
import com.belbero.yyc.ad.AdSdk
import com.belbero.yyc.model.PicSize
import com.belbero.yyc.utils.GlideEngine
import com.belbero.yyc.v2.GuideActivity
import com.belbero.yyc.v2.SpecListActivity
import com.belbero.yyc.v2.base.BaseFragment
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class Photo2Fragment : BaseFragment() {
    /**
     * Holds the size chosen by the last bottom sheet or dialog. It stays null until one of them
     * sets it, and keeps its last value across later taps.
     */
    private var selectSize: PicSize? = null

    override fun onCreateView(): View {
        return LayoutInflater.from(activity).inflate(R.layout.fragment_photo2, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RelativeLayout>(R.id.section_view).setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    SpecListActivity::class.java
                )
            )
        }

        AdSdk.getInstance().showBanner(
            activity,
            requireView().findViewById<FrameLayout>(R.id.ad_container)
        )

        requireView().findViewById<ImageView>(R.id.banner).setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    GuideActivity::class.java
                )
            )
        }

        // func1 and func2 offer every entry of Const.picSizeList, and the sheet position indexes
        // that same list, so the items added here must stay in list order. func1 leads to the
        // camera and func2 to the album.
        requireView().findViewById<ImageView>(R.id.func1).setOnClickListener {
            val builder = QMUIBottomSheet.BottomListSheetBuilder(activity)
            for (picSize in Const.picSizeList) {
                builder.addItem(picSize.title)
            }
            builder.setOnSheetItemClickListener { dialog, itemView, position, tag ->
                dialog.dismiss()
                this.selectSize = Const.picSizeList[position]
                openCamera()
            }
            builder.build().show()
        }
        requireView().findViewById<ImageView>(R.id.func2).setOnClickListener {
            val builder = QMUIBottomSheet.BottomListSheetBuilder(activity)
            for (picSize in Const.picSizeList) {
                builder.addItem(picSize.title)
            }
            builder.setOnSheetItemClickListener { dialog, itemView, position, tag ->
                dialog.dismiss()
                this.selectSize = Const.picSizeList[position]
                openAlbum()
            }
            builder.build().show()
        }

        // These tiles skip the size sheet and pass a fixed entry of Const.picSizeList to the album
        // or camera chooser dialog, so the list must hold at least three entries.
        requireView().findViewById<ImageView>(R.id.func3).setOnClickListener {
            showItemDialog(Const.picSizeList[0])
        }
        requireView().findViewById<ImageView>(R.id.func4).setOnClickListener {
            showItemDialog(Const.picSizeList[2])
        }
        requireView().findViewById<ImageView>(R.id.func5).setOnClickListener {
            showItemDialog(Const.picSizeList[0])
        }
        requireView().findViewById<ImageView>(R.id.func6).setOnClickListener {
            showItemDialog(Const.picSizeList[2])
        }
        requireView().findViewById<ImageView>(R.id.func7).setOnClickListener {
            showItemDialog(Const.picSizeList[0])
        }
        // func8 to func10 open fixed pages in WebPage with an empty title.
        requireView().findViewById<ImageView>(R.id.func8).setOnClickListener {
            val browserIntent = Intent(context, WebPage::class.java)
            browserIntent.putExtra("data:title", "")
            browserIntent.putExtra(
                "data:link",
                "https://app.yinxiang.com/fx/dffd9cfc-3419-41e3-9d08-086bb50724bb"
            )
            context?.startActivity(browserIntent)
        }
        requireView().findViewById<ImageView>(R.id.func9).setOnClickListener {
            val browserIntent = Intent(context, WebPage::class.java)
            browserIntent.putExtra("data:title", "")
            browserIntent.putExtra(
                "data:link",
                "https://app.yinxiang.com/fx/2898aaa8-c0e9-47fd-b0e6-9623c2f2b6db"
            )
            context?.startActivity(browserIntent)
        }
        requireView().findViewById<ImageView>(R.id.func10).setOnClickListener {
            val browserIntent = Intent(context, WebPage::class.java)
            browserIntent.putExtra("data:title", "")
            browserIntent.putExtra(
                "data:link",
                "https://app.yinxiang.com/fx/e32cb117-e9a9-461c-89d2-98d4649d6564"
            )
            context?.startActivity(browserIntent)
        }
    }

    /**
     * Shows a chooser dialog for album or camera. Whichever option is tapped stores picSize in
     * selectSize, dismisses the dialog, then starts that flow.
     */
    private fun showItemDialog(picSize: PicSize) {
        val customDialog =
            QMUIDialog.CustomDialogBuilder(this.context)
        customDialog.setLayout(R.layout.custom_dialog_layout)
        val dialog: QMUIDialog = customDialog.create()
        // The parent of real_content is made fully transparent so only the custom layout's own
        // background shows. If the view is not found, this step is skipped.
        val parent: ViewParent? = dialog.findViewById<View>(R.id.real_content)?.parent
        if (parent != null) {
            (parent as ViewGroup).setBackgroundColor(Color.parseColor("#00000000"))
        }
        val albumContent =
            dialog.findViewById<View>(R.id.custom_item_album)

        albumContent?.setOnClickListener(View.OnClickListener {
            this.selectSize = picSize
            dialog.dismiss()
            openAlbum()
        })

        val photoContent =
            dialog.findViewById<View>(R.id.custom_item_photo)
        photoContent?.setOnClickListener(View.OnClickListener {
            this.selectSize = picSize
            dialog.dismiss()
            openCamera()
        })

        dialog.show()
    }


    /**
     * Starts PicturePreviewActivity with the picked image path under PICK_IMG and the current
     * selectSize under SIZE.
     */
    fun openPreview(path: String?) {
        val toPreview = Intent(activity, PicturePreviewActivity::class.java)
        toPreview.putExtra("PICK_IMG", path)
        // A null size is passed through as null.
        toPreview.putExtra("SIZE", this.selectSize)
        startActivity(toPreview)
    }

    private fun openCamera() {
        // Picks the permissions to check by SDK level: READ_MEDIA_IMAGES on API 33 and above,
        // READ_EXTERNAL_STORAGE on API 30 to 32, and both read and write external storage below
        // 30.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        // If every permission is already granted, CameraActivity starts at once with selectSize.
        // Otherwise the request runs, and the launcher callback starts the activity later.
        if (hasPermissions(permissions)) {
            val toCamera = Intent(activity, CameraActivity::class.java)
            toCamera.putExtra("SIZE", this.selectSize)
            startActivity(toCamera)
        } else { //权限拒绝
            requestPermissionLauncher.launch(permissions)
        }
    }

    /**
     * 检查权限
     */
    private fun hasPermissions(permissions: Array<String>): Boolean {
        // Returns true only when each permission is granted; an empty array would also give true.
        return permissions.all {
            ContextCompat.checkSelfPermission(requireContext(),it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * 申请权限
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            // Handle the permission results
            val allPermissionGranted = permissions.entries.all { it.value }
            // This callback is registered in a property initializer because
            // registerForActivityResult must be called before the fragment is created. It starts
            // CameraActivity only when every requested permission was granted, reading selectSize
            // at that moment. Any denial shows the settings dialog.
            if (allPermissionGranted) {
                val toCamera = Intent(activity, CameraActivity::class.java)
                toCamera.putExtra("SIZE", this.selectSize)
                startActivity(toCamera)
            } else {
                showPermissionDeniedDialog()
            }

        }


    /**
     * Offers a cancel button or a jump to this app's system settings page, where the user can
     * grant the storage permission by hand.
     */
    private fun showPermissionDeniedDialog() {
        QMUIDialog.MessageDialogBuilder(activity)
            .setMessage("请打开存储权限")
            .addAction("取消") { dialog, index ->
                dialog.dismiss()
            }
            .addAction("确定") { dialog, index ->
                dialog.dismiss()
                AppUtils.launchAppDetailsSettings()
            }
            .create().show()
    }


    /**
     * Opens the gallery limited to images and a single selection, using Glide for thumbnails.
     * Cancelling does nothing.
     */
    private fun openAlbum() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(1)
            .setImageEngine(GlideEngine.createGlideEngine())
            .isPreviewVideo(false)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Since at most one pick is allowed, the first result is the chosen image, and
                    // its realPath is sent on to the preview.
                    openPreview(result[0].realPath)
                }

                override fun onCancel() {}
            })
    }

    companion object {
        private const val REQUEST_CODE_CHOOSE = 23
    }
}
