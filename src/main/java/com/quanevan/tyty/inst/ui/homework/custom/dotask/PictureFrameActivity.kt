/*
 * Shows an editor for framing a picture and hands the user's choice back to whoever opened it. The
 * launch method packs all inputs into Intent extras and wraps the caller's callback so the
 * returned Intent is read as a SelectPictureBg. Then onCreate picks a header, reads the same extra
 * keys back and builds the editor from them. The editor is stored in the only field, which the tab
 * listener and the save path use. Saving finishes the screen with RESULT_OK and the editor's
 * current selection.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.quanevan.common.UI.activity.ActivityResultHost
import com.quanevan.common.cominterface.ResultCallback
import com.quanevan.service.apppages.model.PictureBgResponse
import com.quanevan.service.apppages.model.PictureFrameResponse
import com.quanevan.service.social.model.PluggableUnitBean
import com.quanevan.service.utils.LSLogUtils
import com.quanevan.tyty.common.app.AppInitializer
import com.quanevan.tyty.common.tools.IntentExtras
import com.quanevan.tyty.common.ui.ClickGuard
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity
import com.quanevan.tyty.inst.ui.common.header.CommonHeader
import com.quanevan.tyty.inst.ui.common.header.MultiTabHeader
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader
import com.quanevan.tyty.inst.ui.homework.custom.selection.SelectPictureBg
import solid.ren.skinlibrary.b.g
import java.io.Serializable

class PictureFrameActivity : ViewBaseActivity() {
	private lateinit var pictureFrameView: PictureFrameEditor

	companion object {
		/**
		 * Passes the result code through unchanged, with whatever SelectPictureBg IntentExtras can
		 * read from the returned Intent; the value is nullable, so listeners must handle a missing
		 * result.
		 */
		private class ActivityResultAdapter(private val resultListener: ResultCallback<SelectPictureBg>) : ActivityResultHost.ActivityResultCallback {
			override fun onActivityForResult(resultCode: Int, intent: Intent?) {
				val result: SelectPictureBg? = IntentExtras.getObject(intent, SelectPictureBg::class.java)
				resultListener.onActivityResult(resultCode, result)
			}
		}


		fun launch(
				activityForResult: ActivityResultHost,
				picture: String?,
				photoDraw: String?,
				editText: String?,
				resetPicture: Boolean,
				selectFrameList: List<PluggableUnitBean>?,
				pictureFrameList: List<PictureFrameResponse.PictureFrameBean>,
				backgroundList: List<PictureBgResponse.PictureBgBean>,
				resultListener: ResultCallback<SelectPictureBg>) {
			val intent = Intent(activityForResult.hostContext, PictureFrameActivity::class.java)

			// 把所需数据，全部传过去
			intent.putExtra("picture", picture)
			intent.putExtra("photoDraw", photoDraw)
			intent.putExtra("editText", editText)
			intent.putExtra("resetPicture", resetPicture)
			// These casts need the lists to be Serializable at runtime, and each key here must
			// match the key onCreate reads.
			intent.putExtra("mutableFrameList", pictureFrameList as Serializable)
			intent.putExtra("mutableBgList", backgroundList as Serializable)
			// A null selection becomes an empty list, so the non-null cast in onCreate still
			// receives a list.
			intent.putExtra("selectFrameList", (selectFrameList ?: ArrayList<PluggableUnitBean>()) as Serializable)

			activityForResult.startActivityForResult(intent, ActivityResultAdapter(resultListener))
		}



	}




	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val header: CommonHeader

		// With backgrounds enabled there are two tabs, frame at index 0 and background at index 1;
		// otherwise only the frame title is shown.
		if (AppInitializer.subjectModelConfig.showFrameBackground())
		{
			header = MultiTabHeader(
					g.c(com.quanevan.tyty.inst.R.string.desc_picture_hc),
					g.c(com.quanevan.tyty.inst.R.string.desc_picture_bg)
			)
			header.setTabMode(true)
			setHeader(header)

			// Tab index 1 puts the editor into background mode, and any other index switches it
			// back to frames.
			header.getTabMenu().setOnItemClickListener { _, i ->
				pictureFrameView.setBackgroundSelected(i == 1)
			}
		} else {
			header = WorkcellHeader(g.c(com.quanevan.tyty.inst.R.string.desc_picture_hc))
			setHeader(header)
		}

		val picture: String? = intent.extras?.getString("picture")
		val photoDraw: String? = intent.extras?.getString("photoDraw")
		val editText: String? = intent.extras?.getString("editText")
		// This is null only when the Intent carries no extras, and false when the key is absent.
		val resetPictrue: Boolean? = intent.extras?.getBoolean("resetPicture", false)
		// The casts are to non-null types, so this screen must be started with all three list
		// extras, as launch provides.
		val mutableFrameList = intent.extras?.getSerializable("mutableFrameList") as MutableList<PictureFrameResponse.PictureFrameBean>
		val mutableBgList = intent.extras?.getSerializable("mutableBgList") as MutableList<PictureBgResponse.PictureBgBean>
		val selectFrameList = intent.extras?.getSerializable("selectFrameList") as MutableList<PluggableUnitBean>

		pictureFrameView = PictureFrameEditor(activity, picture, photoDraw, editText, resetPictrue, selectFrameList, mutableFrameList, mutableBgList)
		pictureFrameView.attachTo(getContentLayout() as ViewGroup)

		// Taps that ClickGuard rejects are ignored, so saveResult runs only when it allows the
		// click.
		header.addRightButton(com.quanevan.tyty.inst.R.string.button_b_cun).setOnClickListener {
			if (!ClickGuard.canClick()) {
				return@setOnClickListener
			}
			saveResult()
		}
	}

	/**
	 * Puts the editor's current selection into the result Intent, which the launcher's adapter
	 * reads back as a SelectPictureBg, then closes the screen.
	 */
	private fun saveResult() {
		LSLogUtils.d("保存带画框的图片++++" + pictureFrameView.getBackgroundUrl())
		val intent = Intent()
		IntentExtras.put(intent, pictureFrameView.getSelection())
		setResult(RESULT_OK, intent)
		finish()
	}
}
