/*
 * Binds AttainmentBookItem entries into fixed-size book cards with a cover, a title, an optional
 * detail link and a delete button. A single showDelete flag is shared by all rows and passed to
 * helper.b for delete_btn on each bind. Tapping the detail link opens BookDetailDialog with the
 * item's details.
 */
package com.quanevan.tyty.inst.ui.attainment.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.model.devUtil.DevUtil;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.detail.BookDetailDialog;
import com.quanevan.tyty.inst.ui.attainment.model.AttainmentBookItem;

import java.util.List;

/**
 * 类型内容
 */
public class BookContentAdapter extends BaseQuickAdapter<AttainmentBookItem, BaseViewHolder> {

    /**
     * Starts false; setShowDelete only stores it, so a row picks up a new value the next time
     * convert runs for it.
     */
    private boolean showDelete;// 是否显示删除按钮

    public BookContentAdapter(List<AttainmentBookItem> data) {
        super(R.layout.item_book_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AttainmentBookItem item) {
        TextView textView = helper.getView(R.id.tv_book_detail);
        // Both branches set visibility because a recycled row would otherwise keep the last item's
        // setting.
        if (item.hasDetails) {
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(v -> {
                openBookDetail(item, v);
            });
        } else {
            textView.setVisibility(View.GONE);
        }

        // 绘本内容
        RelativeLayout rlBookContent = helper.getView(R.id.rl_book_content);

        // 计算封面图片大小
        int bookContentSize = DevUtil.getScreenWidth(((BaseActivity) mContext)) / 4 - AppInitializer.appRuntime.densityUtil.scaleWidth(60);
        // For example, a 1440-pixel screen with a scale result of 60 gives 360 - 60 = 300 wide and
        // 300 plus scaleHeight(10) high.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(bookContentSize, AppInitializer.appRuntime.densityUtil.scaleHeight(10) + bookContentSize);
        rlBookContent.setLayoutParams(layoutParams);

        helper.setText(R.id.tv_book_desc, item.title);
        RoundImageView imageView = helper.getView(R.id.iv_item_book);
        AppInitializer.imageLoader.loadImage(item.coverUrl, imageView, R.drawable.ls_book_default);

        // The same flag goes to every row, so delete mode is all-or-nothing across the list.
        helper.b(R.id.delete_btn, showDelete);
    }

    /**
     * 打开绘本详情
     */
    private void openBookDetail(AttainmentBookItem item, View v) {
        // mContext must be a BaseActivity, or this cast throws ClassCastException.
        new BookDetailDialog(((BaseActivity) mContext), item.details).show();
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public boolean getShowDelete() {
        return showDelete;
    }
}
