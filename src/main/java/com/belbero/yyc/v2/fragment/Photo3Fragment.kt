/*
 * Builds a screen of image tiles. Some tiles open other screens, and the rest start a photo flow:
 * the user picks a PicSize, either from a bottom sheet or as a fixed entry behind a small dialog,
 * and then goes to the camera or makes a single-image gallery pick. The chosen size is held in
 * selectSize, which must be set before openCamera or openAlbum runs, because the camera and
 * preview intents read it as the "SIZE" extra. The camera opens only after a media or storage
 * permission check; if permission is refused, a dialog points the user to the app settings page. A
 * gallery result goes to openPreview, which passes the image path and the size on to the preview
 * screen.
 */
package com.belbero.yyc.v2.fragment

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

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
import com.belbero.yyc.ad.AdSdk
import com.belbero.yyc.model.PicSize
import com.belbero.yyc.utils.GlideEngine
import com.belbero.yyc.v2.GuideActivity
import com.belbero.yyc.v2.NewsAct
import com.belbero.yyc.v2.SkillAct
import com.belbero.yyc.v2.base.BaseFragment
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

import java.util.ArrayList

class Photo3Fragment : BaseFragment() {
    /**
     * Inflates with a null parent, so no container is used to resolve the root layout params of
     * fragment_photo3.
     */
    override fun onCreateView(): View {
        return LayoutInflater.from(activity).inflate(R.layout.fragment_photo3, null)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // requireView cannot fail here, because onViewCreated runs only after onCreateView has
        // returned the view.
        AdSdk.getInstance().showBanner(activity, requireView().findViewById<FrameLayout>(R.id.ad_container))

        requireView().findViewById<ImageView>(R.id.banner).setOnClickListener {
            startActivity(Intent(activity, GuideActivity::class.java))
        }

        // The sheet lists every PicSize title in list order, so the clicked position is the index
        // into Const.picSizeList; tapping the third row selects picSizeList[2].
        requireView().findViewById<ImageView>(R.id.func1).setOnClickListener {
            val builder = QMUIBottomSheet.BottomListSheetBuilder(activity)
            Const.picSizeList.forEach { builder.addItem(it.title) }
            builder.setOnSheetItemClickListener(
                QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener { dialog, itemView, position, tag ->
                    dialog.dismiss()
                    // The size is stored before openCamera because the camera intent reads
                    // selectSize straight away, in both the granted branch and the permission
                    // callback.
                    selectSize = Const.picSizeList[position]
                    openCamera()
                }).build().show()
        }

        requireView().findViewById<ImageView>(R.id.func2).setOnClickListener {
            val builder = QMUIBottomSheet.BottomListSheetBuilder(activity)
            Const.picSizeList.forEach { builder.addItem(it.title) }
            builder.setOnSheetItemClickListener(
                QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener { dialog, itemView, position, tag ->
                    dialog.dismiss()
                    selectSize = Const.picSizeList[position]
                    openAlbum()
                }).build().show()
        }

        requireView().findViewById<ImageView>(R.id.func3).setOnClickListener {
            activity?.startActivity(Intent(activity, NewsAct::class.java))
        }
        requireView().findViewById<ImageView>(R.id.func4).setOnClickListener {
            activity?.startActivity(Intent(activity, SkillAct::class.java))
        }
        // func5 to func12 skip the sheet and use a fixed entry. func10 and func11 use index 8, so
        // picSizeList needs at least nine entries for those taps to resolve.
        requireView().findViewById<ImageView>(R.id.func5).setOnClickListener {
            showItemDialog(Const.picSizeList[0])
        }
        requireView().findViewById<ImageView>(R.id.func6).setOnClickListener {
            showItemDialog(Const.picSizeList[2])
        }
        requireView().findViewById<ImageView>(R.id.func7).setOnClickListener {
            showItemDialog(Const.picSizeList[0])
        }
        requireView().findViewById<ImageView>(R.id.func8).setOnClickListener {
            showItemDialog(Const.picSizeList[1])
        }
        requireView().findViewById<ImageView>(R.id.func9).setOnClickListener {
            showItemDialog(Const.picSizeList[0])
        }
        requireView().findViewById<ImageView>(R.id.func10).setOnClickListener {
            showItemDialog(Const.picSizeList[8])
        }
        requireView().findViewById<ImageView>(R.id.func11).setOnClickListener {
            showItemDialog(Const.picSizeList[8])
        }
        requireView().findViewById<ImageView>(R.id.func12).setOnClickListener {
            showItemDialog(Const.picSizeList[0])
        }
    }

    /**
     * Offers album or camera for a size that is already chosen. Each choice stores the size,
     * closes the dialog and only then starts its flow.
     */
    private fun showItemDialog(picSize: PicSize){
        val builder = QMUIDialog.CustomDialogBuilder(context)
        builder.setLayout(R.layout.custom_dialog_layout)
        val dialog = builder.create()

        // Makes the parent of real_content fully transparent so that only the custom layout's own
        // background shows. This step is skipped when the view or its parent is missing.
        val content = dialog.findViewById<View>(R.id.real_content)
        if (content != null && content.parent != null) {
            val container = content.parent as ViewGroup
            container.setBackgroundColor(Color.parseColor("#00000000"))
        }

        dialog.findViewById<View>(R.id.custom_item_album)?.setOnClickListener {
            selectSize = picSize
            dialog.dismiss()
            openAlbum()
        }

        dialog.findViewById<View>(R.id.custom_item_photo)?.setOnClickListener {
            selectSize = picSize
            dialog.dismiss()
            openCamera()
        }

        dialog.show()
    }

    /**
     * Holds the last size picked from any tile, sheet or dialog, and each new pick overwrites it.
     * It stays null until the first pick.
     */
    private var selectSize: PicSize? = null

    /**
     * The path is passed through unchanged, including when getRealPath returns null.
     */
    fun openPreview(path: String?) {
        val intent = Intent(activity, PicturePreviewActivity::class.java)
        intent.putExtra("PICK_IMG", path)
        intent.putExtra("SIZE", selectSize)
        startActivity(intent)
    }

    /**
     * The launcher is a property initializer because it has to be registered before the fragment
     * starts. Its callback repeats the granted branch of openCamera and opens the camera only when
     * every requested permission comes back granted.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val allGranted = permissions.entries.all { it.value } // 检查所有权限是否授予
        if (allGranted) {
            val intent = Intent(activity, CameraActivity::class.java)
            intent.putExtra("SIZE", selectSize)
            startActivity(intent)
        } else {
            showPermissionDeniedDialog()
        }
    }

    private fun openCamera() {
        // Chooses permissions by API level: 33 and above ask for READ_MEDIA_IMAGES, 30 to 32 ask
        // for READ_EXTERNAL_STORAGE alone, and below 30 ask for both read and write external
        // storage.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            arrayOf(
                android.Manifest.permission.READ_MEDIA_IMAGES
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            arrayOf(
                android.Manifest.permission.READ_MEDIA_IMAGES
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                android.Manifest.permission.READ_MEDIA_IMAGES
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            arrayOf(
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
        } else {
            arrayOf(
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
        // When the permissions are already granted, the camera starts at once. Otherwise the
        // launcher asks for them and its callback decides what happens.
        if (hasPermissions(permissions)) {
            val intent = Intent(activity, CameraActivity::class.java)
            intent.putExtra("SIZE", selectSize)
            startActivity(intent)
        } else {
            requestPermissionLauncher.launch(permissions)
        }
    }

    /**
     * Returns true only if every listed permission is granted, so an empty array returns true.
     */
    private fun hasPermissions(permissions: Array<String>): Boolean {
        return permissions.all {
            ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Shown after a refusal. The confirm action opens this app's system settings page, where
     * storage access can be turned on.
     */
    private fun showPermissionDeniedDialog() {
        QMUIDialog.MessageDialogBuilder(activity)
            .setMessage("请打开存储权限")
            .addAction("取消") { dialog, _ -> dialog.dismiss() }
            .addAction("确定") { dialog, _ ->
                dialog.dismiss()
                AppUtils.launchAppDetailsSettings()
            }
            .create()
            .show()
    }

    private fun openAlbum() {
        // Opens a gallery pick of one image, with Glide loading the thumbnails. Only result[0] is
        // read, which matches the limit of one.
        PictureSelector.create(this@Photo3Fragment)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(1)
            .setImageEngine(GlideEngine.createGlideEngine())
            .isPreviewVideo(false)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    val path: String? = result[0].getRealPath()
                    openPreview(path)
                }

                // Cancelling opens nothing and leaves selectSize as it was.
                override fun onCancel() {

                }
            })

    }

    companion object {
        private const val REQUEST_CODE_CHOOSE = 23
    }

}
