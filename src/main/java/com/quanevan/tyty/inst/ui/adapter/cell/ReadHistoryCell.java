/*
 * Shows one SUserUsageRecord in a reading-history list: book cover, book title, lesson title, last
 * modified time and a delete button. buildView inflates item_read_history, wires a new holder and
 * tags the view with it, and createView delegates to it. bindRecord loads the cover through the
 * shared image loader, sets the texts, formats the date with a "--" fallback and shows the delete
 * button only in edit mode. bindItem always binds with edit mode off.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.AutoFitView.AutofitTextView;
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;

public class ReadHistoryCell extends BaseStudentCell {

	public ImageView bookImg;
	public AutofitTextView bookTitle;
	public AutofitTextView storyTitle;
	public AutofitTextView readTime;
	public CircleImageView deleteBtn;

	public ReadHistoryCell() {
		super(R.drawable.ls_book_default);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container)
	{
		return buildView(inflater, container);
	}

	public static View buildView(LayoutInflater inflater, ViewGroup container)
	{
		// Inflated with a null parent, so the layout root's layout_ attributes are not turned into
		// LayoutParams here.
		View view = inflater.inflate(R.layout.item_read_history, null);
		ReadHistoryCell holder = new ReadHistoryCell();
		holder.deleteBtn=(CircleImageView) view.findViewById(R.id.detele_read_history);
		holder.bookImg=(ImageView)view.findViewById(R.id.book_img);
		holder.bookTitle=(AutofitTextView)view.findViewById(R.id.book_title);
		holder.storyTitle=(AutofitTextView)view.findViewById(R.id.story_title);
		holder.readTime=(AutofitTextView)view.findViewById(R.id.read_time);
		ViewUtils.adjustViews(inflater.getContext(), holder.bookTitle,holder.storyTitle,holder.readTime);
		view.setTag(holder);

		return view;
	}
	@Override
	public void bindItem(int position, Object item, boolean selected)
	{

		if (item instanceof SUserUsageRecord)
		{
			// Binding from the adapter always passes isEdit false, so the delete button stays
			// hidden.
			bindRecord(position, (SUserUsageRecord) item, selected, false);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
	}

	public void bindRecord(int position, SUserUsageRecord hisbook, boolean selected, boolean isEdit) {
		AppInitializer.imageLoader.displayImage(hisbook.mediaCover,bookImg);
		// Auto-fit sizing is switched off for all three text views on every bind, before their
		// text is set.
		readTime.setSizeToFit(false);
		bookTitle.setSizeToFit(false);
		storyTitle.setSizeToFit(false);
		bookTitle.setText(hisbook.mediaTitle);
		storyTitle.setText(hisbook.lessonTitle);
		try {
			// A null or empty modifyDate shows "--". If formatting throws, the error is printed
			// and readTime also shows "--".
			if (!TextUtils.isEmpty(hisbook.modifyDate)) {
				readTime.setText(DateUtils.formatter.format(hisbook.modifyDate));
			} else {
				readTime.setText("--");
			}
		}catch (Exception e){
			e.printStackTrace();
			readTime.setText("--");
		}

		if (isEdit){
			deleteBtn.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the button's space, so the row layout does not
			// shift when edit mode toggles.
			deleteBtn.setVisibility(View.INVISIBLE);
		}
	}

}
