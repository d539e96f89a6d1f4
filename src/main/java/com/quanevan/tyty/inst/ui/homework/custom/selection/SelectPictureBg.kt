/*
 * Holds the frame editor's result: image URLs and paths plus the selected pluggable units.
 */
package com.quanevan.tyty.inst.ui.homework.custom.selection

import com.quanevan.service.social.model.PluggableUnitBean

data class SelectPictureBg(
        val imgBgUrl: String?,
        val imgBianTop: String?,
        val imgBian: String?,
        val imgPath: String?,
        val pluggableUnitList: List<PluggableUnitBean>
)
