/*
 * Inflates product_item_layout and wires a ProductItemCell holder to its title, time, cover,
 * delete, collect, index, flag and red-dot views, then stores the holder as the view tag.
 * createView delegates to the static buildView, which creates a new holder rather than reusing the
 * receiver. The flag text size depends on the app language. bindItem changes nothing, so the views
 * show only what is set through the public fields.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.app.eLan;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.IndexView;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;

/**
 * 作品Cell
 */
public class ProductItemCell extends BaseStudentCell {

	public TextView titleText;
	public TextView timeText;
	public ColorFiltImageView collectBtn;

	public ColorFiltImageView deleteBtn;

	public IndexView indexView;
	public TextView flagText;
	public ColorFiltImageView flagIcon;
	public TextView redDotText;

	public ProductItemCell() {
		super(R.drawable.ls_book_default);
	}

	public static View buildView(LayoutInflater inflater, ViewGroup container) {

		View view = inflater.inflate(R.layout.product_item_layout, container, false);

		ProductItemCell holder = new ProductItemCell();
		holder.titleText = (TextView) view.findViewById(R.id.base_title_bottom);
		holder.timeText = (TextView) view.findViewById(R.id.base_title_time);

		holder.coverView = (ImageView) view.findViewById(R.id.base_cover);
		holder.deleteBtn = (ColorFiltImageView) view.findViewById(R.id.delete_btn);
		holder.collectBtn = (ColorFiltImageView) view.findViewById(R.id.collect_btn);
		holder.indexView = (IndexView) view.findViewById(R.id.index);
		holder.flagText = (TextView) view.findViewById(R.id.books_content_flag);
		holder.flagIcon = (ColorFiltImageView) view.findViewById(R.id.flag_cfiv);
		// Chinese uses text_button_normal_font_small and any other language uses
		// text_button_name_mini_font; the size is applied as raw pixels through COMPLEX_UNIT_PX,
		// so it is not scaled again.
		int textsize=AppInitializer.kidsSetting.language == eLan.ch ?R.dimen.text_button_normal_font_small:R.dimen.text_button_name_mini_font;
		holder.flagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(holder.flagText.getContext(), textsize));

		holder.redDotText = (TextView)view.findViewById(R.id.book_red_dot_tv);

		// Only the title and the index view go through adjustViews; the flag text keeps the size
		// set above.
		ViewUtils.adjustViews(inflater.getContext(), holder.titleText, holder.indexView);
		view.setTag(holder);
		return view;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return buildView(inflater, container);
	}

	@Override
	public void bindItem(int position, Object item, boolean selected) {

	}
}
