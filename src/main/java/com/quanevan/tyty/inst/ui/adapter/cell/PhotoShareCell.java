/*
 * Builds and fills a grid cell that shows one SShare: an image, title, author name, flower count
 * and an optional action icon. buildView inflates one of two layouts depending on
 * subjectModelConfig, creates a fresh PhotoShareCell as holder, wires its views and stores it as
 * the view tag; createView just delegates to it. bindItem and the bindShare family then fill those
 * views. The session user's hasProfilePic setting decides, in both the constructor and bindShare,
 * whether the image is the sharer's profile photo or the share's snapshot. One static factory
 * serves every caller of getFactory.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.IndexView;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.factory.HolderFactory;
import com.quanevan.tyty.common.ui.adapter.factory.HolderFactoryImpl;
import com.quanevan.tyty.inst.R;

public class PhotoShareCell extends PhotoWithActionCell {

    public TextView title;
    public TextView author;
    public TextView flowerText;
    public IndexView indexView;

    public PhotoShareCell() {
        // The drawable passed up is ls_head when the session user hasProfilePic, the same case in
        // which bindShare loads profile photos; otherwise it is ls_book_default, matching the
        // snapshot case.
        super(AppInitializer.userSession.user.hasProfilePic() ? R.drawable.ls_head : R.drawable.ls_book_default);
    }

    public static View buildView(LayoutInflater inflater, ViewGroup container) {
        // When recordShowBigCard is true the big-card layout is used; either layout has to contain
        // every id looked up below, because each cast and the setVisibility call on indexView
        // assume the view is there.
        int layoutId = (AppInitializer.subjectModelConfig.recordShowBigCard()) ?
                R.layout.grid_cell_record_show_big : R.layout.grid_cell_record_show;
        View view = inflater.inflate(layoutId, container, false);

        // The holder placed in the tag is a new instance, not the object createView was called on,
        // so callers must read the cell back with getTag.
        PhotoShareCell holder = new PhotoShareCell();

        holder.coverView = (ImageView) view.findViewById(R.id.grid_cell_photo);
        holder.actionView = (ColorFiltImageView) view.findViewById(R.id.grid_cell_action);
        holder.flowerText = (TextView) view.findViewById(R.id.record_flower_tv);
        holder.author = (TextView) view.findViewById(R.id.grid_cell_auther);
        holder.title = (TextView) view.findViewById(R.id.grid_cell_title);
        holder.indexView = (IndexView) view.findViewById(R.id.indexview);
        holder.indexView.setVisibility(View.GONE); //设置编号不显示

        ViewUtils.adjustViews(inflater.getContext(), holder.flowerText, holder.author, holder.title);

        view.setTag(holder);
        return view;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return buildView(inflater, container);
    }

    @Override
    public void bindItem(int position, Object item, boolean selected) {
        // Items of any other type leave the views as they were; SShare items are bound with the
        // action icon hidden.
        if (item instanceof SShare) {
            bindShare((SShare) item, false);
        }
    }

    public void bindShare(SShare share, boolean needShowActionBtn) {

        // With profile pictures on, the sharer's photourl is shown, or null is passed to loadPhoto
        // when the share has no user; otherwise the share's snapshotUrl is used.
        if (AppInitializer.userSession.user.hasProfilePic()) {
            if (share.user != null) {
                loadPhoto(share.user.photourl);
            } else {
                loadPhoto(null);
            }
        } else {
            loadPhoto(share.snapshotUrl);
        }

        title.setText(share.title);

        flowerText.setText(String.valueOf(share.flower).trim());

        // The author is set only when a formatted name exists. Otherwise the author text is
        // cleared.
        if (share.user != null && UserNameFormatter.format(share.user) != null) {
            author.setText(UserNameFormatter.format(share.user));
        } else {
            author.setText("");
        }

        if (needShowActionBtn) {
            actionView.setVisibility(View.VISIBLE);
        } else {
            actionView.setVisibility(View.GONE);
        }
    }

    /**
     * position is not used, so this behaves exactly like bindShare.
     */
    public void bindShareAt(SShare share,int position,boolean needShowActionBtn){
        bindShare(share,needShowActionBtn);
    }

    public void bindShareWithAction(SShare share, int position, boolean needShowActionBtn, eActionType eActionType) {
        // The action type is set first and the views are then bound through bindShareAt.
        setActionType(eActionType);
        bindShareAt(share,position,needShowActionBtn);
    }

    /**
     * A single factory instance is created once and returned by every getFactory call.
     */
    private static HolderFactory<PhotoShareCell> factory = new HolderFactoryImpl<>(PhotoShareCell.class);

    public static HolderFactory<PhotoShareCell> getFactory() {
        return factory;
    }

}
