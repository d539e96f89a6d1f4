/*
 * Lets the user crop, view or rotate a picture and then returns the path of the chosen image file.
 * launch starts the activity with the path in the "picture" extra and hands the returned path to
 * the callback only on RESULT_OK. onCreate decodes a downsampled copy into the crop view, loads
 * the file into iv_yuan, and adds three mode cells by index: crop, original and rotate.
 * picturePath and cropMode are shared by the cells and the done button. Each rotation or crop
 * writes a new cache file whose path replaces picturePath, so the done button returns the latest
 * image.
 */
package com.quanevan.tyty.inst.customView.MedialSelector

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.common.UI.activity.ActivityResultHost
import com.quanevan.common.cominterface.ResultCallback
import com.quanevan.tyty.common.app.AppInitializer
import com.quanevan.tyty.common.tools.BitmapFileUtils
import com.quanevan.tyty.common.tools.IntentExtras
import com.quanevan.tyty.common.ui.ClickFilter
import com.quanevan.tyty.common.ui.ViewUtils
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.homework.custom.FrameLayoutHelper
import com.yalantis.ucrop.model.AspectRatio
import com.yalantis.ucrop.view.widget.AspectRatioTextView

import java.io.File
import java.util.UUID

import me.pqpo.smartcropperlib.SmartCropper
import me.pqpo.smartcropperlib.view.CropImageView

import solid.ren.skinlibrary.utils.SkinResourcesUtils

/**
 * 图片裁剪界面
 */
class SmartCropImageActivity : BaseActivity() {
    private lateinit var picturePath: String
    /**
     * True while cell 0 shows the crop view and false while cell 1 shows iv_yuan; the done button
     * saves a crop only when it is true.
     */
    private var cropMode = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_crop_img)
        val intent = intent
        val extras = intent.extras
        // Calling toString() on a null string gives the text "null", so a missing extra becomes
        // that path rather than failing here.
        picturePath = extras?.getString("picture").toString()
        val bitmap = decodeSampledBitmap(picturePath)
        findViewById<CropImageView>(R.id.iv_crop).setImageToCrop(bitmap)

        FrameLayoutHelper.loadImage(picturePath, findViewById<ImageView>(R.id.iv_yuan))
        setupAspectRatios()

        findViewById<TextView>(R.id.crop_cancel).setOnClickListener { v: View? -> finish() }
        findViewById<TextView>(R.id.crop_done).setOnClickListener { view: View? ->
            if (!ClickFilter.isAllowed()) {
                return@setOnClickListener
            }
            // In original mode, or when the crop view holds no bitmap, the current picturePath is
            // returned unchanged.
            if (cropMode) {
                if (findViewById<CropImageView>(R.id.iv_crop).bitmap != null) {
                    // The bitmap returned by a() is written to a new cache JPEG, and that file's
                    // path replaces picturePath.
                    val cropBitmap = findViewById<CropImageView>(R.id.iv_crop).a()
                    //保存本地
                    picturePath = saveBitmap(cropBitmap)
                }
            }
            // The path is read back in launch through IntentExtras.getPicturePath.
            val result = Intent()
            IntentExtras.putPicturePath(result, picturePath)
            setResult(RESULT_OK, result)
            finish()
        }
    }

    /**
     * Integer division on the longer side against 1000 gives the rate. For example, 4000 high by
     * 3000 wide gives 4000/1000 = 4, and 1500 by 1200 gives 1. BitmapFactory rounds the value down
     * to a power of two, so 3 acts as 2.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options): Int {
        // 原始图片的尺寸
        val height = options.outHeight
        val width = options.outWidth

        // 设定目标尺寸
        val targetHeight = 1000
        val targetWidth = 1000

        // 计算采样率
        var inSampleSize = 1
        // Images no larger than 1000 in either side keep a rate of 1.
        if (height > targetHeight || width > targetWidth) {
            inSampleSize = if (height > width) {
                height / targetHeight // 根据高度计算采样率
            } else {
                width / targetWidth // 根据宽度计算采样率
            }
        }

        // 采样率必须大于等于1
        if (inSampleSize < 1) {
            inSampleSize = 1
        }

        return inSampleSize
    }

    private fun decodeSampledBitmap(imgUrl: String): Bitmap {
        // 创建BitmapFactory.Options对象
        val options = BitmapFactory.Options()

        // 设置inJustDecodeBounds为true，这样解析器只返回图片的边界和尺寸信息，不加载实际的图片
        options.inJustDecodeBounds = true

        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and returns
        // null.
        BitmapFactory.decodeFile(imgUrl, options)

        // 设置inJustDecodeBounds为false，这样解析器将加载实际的图片
        options.inJustDecodeBounds = false
        // 根据当前图片尺寸计算采样率
        options.inSampleSize = calculateInSampleSize(options)

        return BitmapFactory.decodeFile(imgUrl, options)
    }

    /**
     * The rotation uses the same downsampled decode. For 90 degrees the width and height of the
     * output swap, and filtering smooths the resampled pixels.
     */
    private fun rotateBitmap(path: String, degree: Float): Bitmap {
        val bitmap = decodeSampledBitmap(path)
        val w = bitmap.width
        val h = bitmap.height
        val matrix = Matrix()
        matrix.setRotate(degree)
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true)
    }

    /**
     * A random UUID in the name gives each save a new file. The bitmap is recycled afterwards, so
     * callers must not draw it again.
     */
    private fun saveBitmap(bitmap: Bitmap): String {
        val file = File(
            AppInitializer.appRuntime.cachePath, "cropImg" + UUID.randomUUID()
                .toString() + ".jpg"
        )
        val bitmapPath = file.absolutePath
        if (file.exists()) {
            file.delete()
        }
        BitmapFileUtils.saveToFile(file, bitmap, Bitmap.CompressFormat.JPEG)
        bitmap.recycle()
        return bitmapPath
    }

    private fun setupAspectRatios() {
        val aspectRatioList: MutableList<AspectRatio> = ArrayList()
        val imgWithAspectRatioViews: MutableList<ViewGroup> = ArrayList()
        aspectRatioList.add(AspectRatio(SkinResourcesUtils.getString(R.string.description_jiao_z), 0f, 0f))
        aspectRatioList.add(AspectRatio(SkinResourcesUtils.getString(R.string.description_y_tu), 0f, 0f))
        aspectRatioList.add(AspectRatio(SkinResourcesUtils.getString(R.string.description_x_zhuan), 1f, 1f))
        // The same weighted LayoutParams object is given to every cell, so the three cells split
        // the row width equally.
        val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        lp.weight = 1f
        for (ratio in aspectRatioList) {
            val cell =
                layoutInflater.inflate(R.layout.ucrop_aspect_ratio, null) as FrameLayout
            cell.layoutParams = lp
            val imgWithAspectRatio = cell.getChildAt(0) as AspectRatioTextView
            imgWithAspectRatio.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ViewUtils.getDimenPx(this, R.dimen.text_button_name_mini_font)
            )
            imgWithAspectRatio.setActiveColor(
                ContextCompat.getColor(
                    this,
                    R.color.ucrop_color_widget_active
                )
            )
            imgWithAspectRatio.setAspectRatio(ratio)
            imgWithAspectRatio.tag = ratio
            findViewById<LinearLayout>(R.id.crop_aspect_ratio_controls).addView(cell)
            imgWithAspectRatioViews.add(cell)
        }
        // The first cell starts selected to match the initial cropMode of true.
        imgWithAspectRatioViews[0].isSelected = true
        for (i in imgWithAspectRatioViews.indices) {
            // Each listener captures its own index, which picks the action below.
            val index = i
            imgWithAspectRatioViews[i].setOnClickListener { v ->
                when (index) {
                    0 -> {
                        findViewById<CropImageView>(R.id.iv_crop).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_yuan).visibility = View.GONE
                        cropMode = true
                        // Selecting a cell deselects all the others; tapping the already selected
                        // cell leaves the selection as it is.
                        if (!v.isSelected) {
                            for (view in imgWithAspectRatioViews) {
                                view.isSelected = view === v
                            }
                        }
                    }

                    1 -> {
                        findViewById<CropImageView>(R.id.iv_crop).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_yuan).visibility = View.VISIBLE
                        cropMode = false
                        if (!v.isSelected) {
                            for (view in imgWithAspectRatioViews) {
                                view.isSelected = view === v
                            }
                        }
                    }

                    // Rotation leaves the selection and cropMode alone. It rotates the current
                    // picturePath file, which may already be an earlier rotation, so two taps turn
                    // the original by 180 degrees. Both views are then reloaded from the new file.
                    2 -> {
                        val rotationBitmap = rotateBitmap(picturePath, 90f)
                        picturePath = saveBitmap(rotationBitmap)
                        val bitmap = decodeSampledBitmap(picturePath)
                        findViewById<CropImageView>(R.id.iv_crop).setImageToCrop(bitmap)
                        FrameLayoutHelper.loadImage(picturePath, findViewById<ImageView>(R.id.iv_yuan))

                    }
                }
            }
        }
    }

    companion object {
        /**
         * SmartCropper.a receives the host context before the activity starts. The cancel button
         * finishes without calling setResult, so the result code is RESULT_CANCELED and the
         * listener is not called.
         */
        fun launch(activityResultHost: ActivityResultHost, picturePath: String?, listener: ResultCallback<String>) {
            SmartCropper.a(activityResultHost.getContext())
            val intent = Intent(activityResultHost.getContext(), SmartCropImageActivity::class.java)
            intent.putExtra("picture", picturePath)
            activityResultHost.startForResult(intent) { resultCode, data ->
                // 裁剪完成后把图片路径交给调用方
                if (resultCode == Activity.RESULT_OK) {
                    listener.onResult(IntentExtras.getPicturePath(data))
                }
            }
        }
    }


}
