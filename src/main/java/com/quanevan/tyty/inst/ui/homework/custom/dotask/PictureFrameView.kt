/*
 * Shows a picture frame: Glide fetches a frame bitmap into inline_bg, sizes it to fit the
 * layout_picture container, and lays an optional photo and a positioned caption over it. setData
 * drives the main path: reset inline_bg to wrap_content, load the bitmap, then on later UI-thread
 * passes resize it and place the caption from proportional JSON. setBian, setNoBian, setShowBian
 * and setBianWidth manage a border of four edge strips and four corners; the top and bottom strips
 * are rotated copies of the edge image. Views are looked up by id in the inflated layout each time
 * they are used, not kept in fields.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.quanevan.common.Utils.PathUtils
import com.quanevan.common.cominterface.FinishCallback
import com.quanevan.service.utils.LSLogUtils
import com.quanevan.tyty.common.app.AppInitializer
import com.quanevan.tyty.common.customView.AutoConstraintLayout
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.homework.custom.FrameKeyHelper
import com.quanevan.tyty.inst.ui.homework.custom.FrameLayoutHelper
import com.zhy.autolayout.c.b_2
import org.json.JSONException
import org.json.JSONObject

/**
 * Both constructors inflate the same layout into this view, so every findViewById below relies on
 * ids from layout_picture_frame.
 */
class PictureFrameView : RelativeLayout {
    //相框中部分容器是否需要重置的标记
    public var resetFlg: Boolean? = false

    constructor(context: Context) :
            super(context) {
        View.inflate(context, R.layout.layout_picture_frame, this)
    }

    constructor(context: Context, attributeSet: AttributeSet) :
            super(context, attributeSet) {
        View.inflate(context, R.layout.layout_picture_frame, this)
    }


    /**
     * imageUrl is the frame bitmap, photoUrl an optional photo for photo_draw_bg, and text is
     * either position JSON for the caption or plain caption text. The photo is loaded at once,
     * while the frame and caption wait for Glide's bitmap callback.
     */
    fun setData(imageUrl: String?, photoUrl: String?, text: String?) {

        //重置内容区的宽高为wrap_content
        var innerBgParams = findViewById<ImageView>(R.id.inline_bg).layoutParams
        // Going back to WRAP_CONTENT clears any size a previous setData call left on inline_bg, so
        // the new bitmap is fitted from scratch.
        innerBgParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        innerBgParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        findViewById<ImageView>(R.id.inline_bg).layoutParams = innerBgParams


        // Only onResourceReady is overridden, so if the load fails nothing below runs and the
        // frame, caption text and caption visibility stay as they were.
        Glide.with(context).asBitmap().load(imageUrl).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Posting lets the layout queued by the params change above run first, so
                // resizeFrame can read the measured size of layout_picture.
                findViewById<ImageView>(R.id.inline_bg).post {
                    //1、重设一下容器的宽高  --   根据相框的宽高
                    resizeFrame(resource)

                    findViewById<ImageView>(R.id.inline_bg).setImageBitmap(resource)
                    // A null or empty text hides the caption. Otherwise it is placed after one
                    // more post, so that inline_bg's new params have been laid out and its width
                    // and height match the resized frame.
                    if (!text.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.edit_text_tv).visibility = View.VISIBLE
                        findViewById<AutoConstraintLayout>(R.id.layout_picture).post {
                            positionEditText(text!!)
                        }
                    } else {
                        findViewById<TextView>(R.id.edit_text_tv).visibility = View.GONE
                    }
                }
            }
        })
        if (!photoUrl.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.photo_draw_bg).visibility = View.VISIBLE
            // Local file paths go through FrameLayoutHelper; anything else goes through the app's
            // shared image loader.
            if (PathUtils.isLocalPath(photoUrl)) {
                FrameLayoutHelper.loadLocalImage(photoUrl, findViewById<ImageView>(R.id.photo_draw_bg))
            } else {
                AppInitializer.imageLoader.loadImage(photoUrl, findViewById<ImageView>(R.id.photo_draw_bg))
            }
        } else {
            findViewById<ImageView>(R.id.photo_draw_bg).visibility = View.GONE
        }
    }


    /**
     * Reads the container's current size and the frame's natural size, then passes both, with
     * inline_bg's params, to FrameLayoutHelper.resizeToFit. A null bitmap falls back to
     * inline_bg's current size. The cast throws ClassCastException if inline_bg's params are not
     * AutoConstraintLayout.LayoutParams.
     */
    fun resizeFrame(frameBitmap: Bitmap?) {
        var parentWidth = findViewById<AutoConstraintLayout>(R.id.layout_picture).width
        var parentHeight = findViewById<AutoConstraintLayout>(R.id.layout_picture).height
        LSLogUtils.d("重置前的宽===" + parentWidth + "===高" + parentHeight)
        val layoutParams = findViewById<ImageView>(R.id.inline_bg).layoutParams as AutoConstraintLayout.LayoutParams
        var originWidth =
            frameBitmap?.width ?: findViewById<ImageView>(R.id.inline_bg).width
        var originHeight =
            frameBitmap?.height ?: findViewById<ImageView>(R.id.inline_bg).height
        LSLogUtils.d("重置前图片    的宽===" + originWidth + "===高" + originHeight)
        // Both values are computed from the same input 20 through two different b_2 methods and
        // are passed unchanged to resizeToFit.
        val minPadding = b_2.a(20)
        val bWidth = b_2.d(20)
        // 调整宽高比例
        FrameLayoutHelper.resizeToFit(
            layoutParams,
            parentWidth,
            parentHeight,
            originWidth,
            originHeight,
            minPadding,
            bWidth
        )

        // Setting the params again requests a layout. The width and height logged on the next line
        // are still the old ones, because they only change after that layout pass.
        findViewById<ImageView>(R.id.inline_bg).layoutParams = layoutParams
        LSLogUtils.d("重置后的宽===" + findViewById<ImageView>(R.id.inline_bg).width + "===高" + findViewById<ImageView>(R.id.inline_bg).height)
    }

    fun setBgView(imgUrl: String) {
        AppInitializer.imageLoader.loadImage(imgUrl, findViewById<ImageView>(R.id.bg_view))
    }

    /**
     * bianUrl fills all four edges: left and right use it as is, bottom is rotated -90° and top
     * +90°. bianTopUrl fills the four corners. imgFlg gets true once both rotated strips are set.
     * The left, right and corner loads are not waited for, and if either Glide load fails
     * onResourceReady never runs, so imgFlg is not called.
     */
    fun setBian(bianUrl: String, bianTopUrl: String, imgFlg: FinishCallback) {
        loadRotatedImage(
            bianUrl, findViewById<ImageView>(R.id.bottom_view), -90f,
            object : FinishCallback {
                override fun onFinish(success: Boolean) {
                    // The top strip is loaded only after the bottom one reports success, so imgFlg
                    // fires once, after both rotated strips are set.
                    if (success) {
                        loadRotatedImage(
                            bianUrl,
                            findViewById<ImageView>(R.id.top_view),
                            90f,
                            object :
                                FinishCallback {
                                override fun onFinish(success: Boolean) {
                                    // Posting on the caption view runs imgFlg after the layout
                                    // queued for the new top bitmap.
                                    findViewById<TextView>(R.id.edit_text_tv).post {
                                        imgFlg.onFinish(true)
                                    }
                                }
                            })
                    }
                }
            })

        AppInitializer.imageLoader.loadImage(bianUrl, findViewById<ImageView>(R.id.left_view))
        AppInitializer.imageLoader.loadImage(bianUrl, findViewById<ImageView>(R.id.right_view))
        AppInitializer.imageLoader.loadImage(bianTopUrl, findViewById<ImageView>(R.id.img_left_top))
        AppInitializer.imageLoader.loadImage(bianTopUrl, findViewById<ImageView>(R.id.img_left_bottom))
        AppInitializer.imageLoader.loadImage(bianTopUrl, findViewById<ImageView>(R.id.img_right_top))
        AppInitializer.imageLoader.loadImage(bianTopUrl, findViewById<ImageView>(R.id.img_right_bottom))
    }

    /**
     * Hides all eight border views. setShowBian below makes them visible again but does not reload
     * their images.
     */
    fun setNoBian() {
        findViewById<ImageView>(R.id.left_view).visibility = View.GONE
        findViewById<ImageView>(R.id.right_view).visibility = View.GONE
        findViewById<ImageView>(R.id.top_view).visibility = View.GONE
        findViewById<ImageView>(R.id.bottom_view).visibility = View.GONE

        findViewById<ImageView>(R.id.img_left_top).visibility = View.GONE
        findViewById<ImageView>(R.id.img_left_bottom).visibility = View.GONE
        findViewById<ImageView>(R.id.img_right_top).visibility = View.GONE
        findViewById<ImageView>(R.id.img_right_bottom).visibility = View.GONE
    }

    fun setShowBian() {
        findViewById<ImageView>(R.id.left_view).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.right_view).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.top_view).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.bottom_view).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.img_left_top).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_left_bottom).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_right_top).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_right_bottom).visibility = View.VISIBLE
    }

    /**
     * Replaces the background image with the white colour resource.
     */
    fun setNoBg() {
        findViewById<ImageView>(R.id.bg_view).setImageResource(R.color.white);
    }


    /**
     * Worked out again on every read from layout_photo with the photoFrame_ prefix; nothing is
     * cached.
     */
    val photoFrameKey: String
        get() = FrameKeyHelper.createKey(findViewById<AutoConstraintLayout>(R.id.layout_photo), "photoFrame_")

    private fun loadRotatedImage(url: String, imageView: ImageView, angle: Float, c: FinishCallback) {
        Glide.with(context).asBitmap().load(url).into(RotateTarget(angle, imageView, c))
    }

    /**
     * Because it is nested and not inner, the target holds no reference to the enclosing frame
     * view, only to the ImageView it fills.
     */
    private class RotateTarget internal constructor(
        private val angle: Float,
        private val imageView: ImageView,
        private val callback: FinishCallback
    ) :
        SimpleTarget<Bitmap>() {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // The crop rectangle covers the whole bitmap, so only the rotation changes the result.
            val width = resource?.width ?: 0
            val height = resource?.height ?: 0
            val matrix = Matrix().apply {
                setRotate(angle)
            }
            // A ±90° rotation swaps the output's dimensions: a 20×300 strip becomes 300×20. The
            // final true turns on bilinear filtering.
            val rotatedBitmap = Bitmap.createBitmap(resource, 0, 0, width, height, matrix, true)
            imageView.setImageBitmap(rotatedBitmap)
            // The callback is posted, so it runs after the layout the new bitmap requested.
            imageView.post {
                callback.onFinish(true)
            }
        }


    }

    /**
     * The JSON gives perX and perY as fractions of inline_bg's size, plus the text, colour and
     * scale. For example, with inline_bg 600 px wide and perX 0.25, pixPerX is 150. A string that
     * is not JSON is caught below and shown as the caption text where the caption already sits.
     */
    private fun positionEditText(positoionJson: String) {
        try {
            // The container is stretched to fill its parent before the caption is placed.
            val edPisition = findViewById<AutoConstraintLayout>(R.id.container).layoutParams
            edPisition.width = ViewGroup.LayoutParams.MATCH_PARENT
            edPisition.height = ViewGroup.LayoutParams.MATCH_PARENT
            findViewById<AutoConstraintLayout>(R.id.container).layoutParams = edPisition
            //获取相对位置信息  -  这里的位置信息是按照宽高比例的 - json解析
            //不是json格式时抛出JSONException
            JSONObject(positoionJson)
            val resData = Gson().fromJson(positoionJson, PositionText::class.java)
            //按比例计算偏移距离
            val pixPerX = (findViewById<ImageView>(R.id.inline_bg).width * resData.perX).toFloat()
            val pixPerY = (findViewById<ImageView>(R.id.inline_bg).height * resData.perY).toFloat()
            LSLogUtils.d(
                "获取计算缩放之后的宽+++$pixPerX 高+++$pixPerY +++缩放尺寸x${resData.perX}+++缩放尺寸y${resData.perY}"
            )
            // Adds half the width difference between layout_photo and inline_bg, minus b_2.d(20).
            // With layout_photo 800 and inline_bg 600 the offset is 100; the division is on Ints,
            // so a difference of 199 gives 99.
            findViewById<TextView>(R.id.edit_text_tv).x =
                pixPerX + (findViewById<AutoConstraintLayout>(R.id.layout_photo).width - findViewById<ImageView>(R.id.inline_bg).width) / 2 - b_2.d(
                    20
                )
            findViewById<TextView>(R.id.edit_text_tv).y = pixPerY
            //赋文字 - - - 文字颜色 - -缩放
            findViewById<TextView>(R.id.edit_text_tv).text = resData.text
            findViewById<TextView>(R.id.edit_text_tv).setTextColor(resData.getColorInt())
            // The stored scale is divided by 1.5, so scale 3 shows at 2×. View scaling leaves
            // width and height unchanged, so the overflow checks below use the unscaled caption
            // size.
            findViewById<TextView>(R.id.edit_text_tv).scaleY = resData.scale / 1.5f
            findViewById<TextView>(R.id.edit_text_tv).scaleX = resData.scale / 1.5f
            //缩放 - 位置重新确定
            findViewById<TextView>(R.id.edit_text_tv).post {
                findViewById<TextView>(R.id.edit_text_tv).x =
                    (pixPerX + (findViewById<AutoConstraintLayout>(R.id.layout_photo).width - findViewById<ImageView>(R.id.inline_bg).width) / 2 - b_2.d(
                        20
                    ))

                findViewById<TextView>(R.id.edit_text_tv).y = pixPerY

                //左右超出处理
                if (pixPerX + findViewById<TextView>(R.id.edit_text_tv).width > findViewById<ImageView>(
                        R.id.inline_bg
                    ).width
                ) {
                    findViewById<TextView>(R.id.edit_text_tv).x =
                        ((findViewById<ImageView>(R.id.inline_bg).width + findViewById<ImageView>(R.id.inline_bg).x
                                - findViewById<TextView>(R.id.edit_text_tv).width) - b_2.d(
                            10
                        ))
                }
                //上下超出
                if (findViewById<TextView>(R.id.edit_text_tv).y + findViewById<TextView>(R.id.edit_text_tv).height > findViewById<ImageView>(
                        R.id.inline_bg
                    ).height
                ) {
                    findViewById<TextView>(R.id.edit_text_tv).y =
                        ((findViewById<ImageView>(R.id.inline_bg).height)
                                - findViewById<TextView>(R.id.edit_text_tv).height - b_2.d(
                            15
                        )).toFloat()
                }
                //左右显示不完全
                if (findViewById<TextView>(R.id.edit_text_tv).x + findViewById<TextView>(R.id.edit_text_tv).width <= findViewById<TextView>(
                        R.id.edit_text_tv
                    ).width
                ) {
                    findViewById<TextView>(R.id.edit_text_tv).x =
                        findViewById<ImageView>(R.id.inline_bg).x + b_2.d(10)
                }
                //上下超出
                if (findViewById<TextView>(R.id.edit_text_tv).y + findViewById<TextView>(R.id.edit_text_tv).height <= findViewById<TextView>(
                        R.id.edit_text_tv
                    ).height
                ) {
                    findViewById<TextView>(R.id.edit_text_tv).y = b_2.d(10).toFloat()
                }
            }
        } catch (e: JSONException) {
            //不是json格式，直接将原本的字符串装到文字中
            findViewById<TextView>(R.id.edit_text_tv).text = positoionJson
        }

    }

    /**
     * The given width is converted with b_2.d into the border thickness bianWidth. Edge strips get
     * that thickness across and 0 along their length; corners become bianWidth squares.
     */
    fun setBianWidth(width: Int) {
        val bianWidth = b_2.d(width)
        findViewById<ImageView>(R.id.left_view).layoutParams = findViewById<ImageView>(R.id.left_view).layoutParams.apply {
            this.width = bianWidth
            this.height = 0
        }
        findViewById<ImageView>(R.id.right_view).layoutParams = findViewById<ImageView>(R.id.right_view).layoutParams.apply {
            this.width = bianWidth
            this.height = 0
        }
        findViewById<ImageView>(R.id.top_view).layoutParams = findViewById<ImageView>(R.id.top_view).layoutParams.apply {
            this.width = 0
            this.height = bianWidth
        }
        findViewById<ImageView>(R.id.bottom_view).layoutParams = findViewById<ImageView>(R.id.bottom_view).layoutParams.apply {
            this.width = 0
            this.height = bianWidth
        }
        findViewById<ImageView>(R.id.img_left_top).layoutParams = findViewById<ImageView>(R.id.img_left_top).layoutParams.apply {
            this.width = bianWidth
            this.height = bianWidth
        }
        findViewById<ImageView>(R.id.img_left_bottom).layoutParams = findViewById<ImageView>(R.id.img_left_bottom).layoutParams.apply {
            this.width = bianWidth
            this.height = bianWidth
        }
        findViewById<ImageView>(R.id.img_right_top).layoutParams = findViewById<ImageView>(R.id.img_right_top).layoutParams.apply {
            this.width = bianWidth
            this.height = bianWidth
        }
        findViewById<ImageView>(R.id.img_right_bottom).layoutParams = findViewById<ImageView>(R.id.img_right_bottom).layoutParams.apply {
            this.width = bianWidth
            this.height = bianWidth
        }
        //设置content的padding
        findViewById<ImageView>(R.id.inline_bg).setPadding(
            bianWidth,
            bianWidth,
            bianWidth,
            bianWidth
        )
    }
}
