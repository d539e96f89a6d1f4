/*
 * Shows an image picker grid whose list starts with a single add cell, followed by the picked
 * pictures. The view acts as both data source and cell binder for its PagedRecyclerAdapter.
 * Tapping the add cell opens a source dialog; once a CAMERA permission request succeeds, the
 * gallery choice adds up to the remaining room and the camera choice adds one photo. Both then
 * redraw the grid. getRealPicList strips the add cell, and its size is what the limit of maxCount
 * is checked against. Tapping a picture previews it, and its delete button removes it by adapter
 * position.
 */
package com.quanevan.tyty.inst.customView.SelectPic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.DeviceSupport;
import com.quanevan.common.UI.activity.ActivityResultHandler;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.Utils.PermissionUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.crop.CropActivity;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.PagedRecyclerAdapter;
import com.quanevan.tyty.common.ui.base.RecycleGridDivider;
import com.quanevan.tyty.inst.customView.MedialSelector.MediaSelector;
import com.quanevan.tyty.inst.ui.homework.custom.CustomAttachesActivity;
import com.quanevan.tyty.inst.ui.homework.custom.PhotoSourceDialog;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class SelectPictrueView extends AutoRelativeLayout implements DataRequester<SelectPictrueView.PicItem>, CellAdapter {
    /**
     * Set only when the context is a BaseActivity; while it is null, showAddPicDialog returns at
     * once and no pictures can be added.
     */
    BaseActivity activity;
    private PagedRecyclerAdapter<PicItem, SelectPicCell> picAdapter;
    /**
     * Compared with getRealPicList().size(), so the add cell does not count toward the limit.
     */
    int maxCount = 5;//最多5张图片

    public SelectPictrueView(Context context) {
        super(context);
        initView(context);
    }

    public SelectPictrueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelectPictrueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context ctx) {
        if (ctx instanceof BaseActivity)
            this.activity = (BaseActivity) ctx;

        View view = LayoutInflater.from(ctx).inflate(R.layout.layout_select_pictrue_view, this, true);
        RecyclerView gridView = view.findViewById(R.id.gridview);
        picAdapter = new PagedRecyclerAdapter<>(ctx, gridView, new RecycleGridDivider(15), 2, 4);
        // Registers this view as both DataRequester and CellAdapter, so onRequesterData,
        // onCreateCell and onBindCell below supply the grid's data and cells.
        picAdapter.setup(this, this, -1);
        picAdapter.refresh();
    }

    /**
     * Index 0 holds the add cell once onRequesterData has run, and pictures are appended after it;
     * adapter positions index this list directly.
     */
    List<PicItem> picList = new ArrayList<PicItem>();

    public class PicItem {
        public eType type;
        public String path;
        public String remark;
    }

    enum eType {add, pic}

    /**
     * This buffer is reused: each getRealPicList call clears and refills it, so a list returned
     * earlier changes under its holder.
     */
    List<PicItem> realPicList = new ArrayList<>();

    public List<PicItem> getRealPicList() {
        realPicList.clear();
        realPicList.addAll(picList);

        // Iterator.remove drops the add cells without a ConcurrentModificationException; for
        // example, [add, p1, p2] becomes [p1, p2].
        Iterator<PicItem> iterator = realPicList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().type == eType.add) {
                iterator.remove();
            }
        }
        return realPicList;
    }


    @Override
    public void onRequesterData(int pageIndex, int pageSize, ArrayReceiver<PicItem> arrayReceiver) {
        // The add cell is created only when the list is empty, so it exists once at index 0.
        // pageIndex and pageSize are not used, and the whole list goes out every time.
        if (picList.size() == 0) {
            PicItem item = new PicItem();
            item.type = eType.add;
            picList.add(item);
        }
        arrayReceiver.receiveArray(picList, null);
    }

    @Override
    public void onBindCell(RecyclerView.ViewHolder viewHolder, int position, Object object) {
        // The casts assume each holder came from createCell and each item is a PicItem.
        bindCell((SelectPicCell) viewHolder, position, (PicItem) object);
    }

    @Override
    public RecyclerView.ViewHolder onCreateCell(ViewGroup parent, int layoutId) {
        return createCell(parent, layoutId);
    }

    public SelectPicCell createCell(ViewGroup parent, int layoutId) {
        return new SelectPicCell(parent, layoutId);
    }

    /**
     * position is the adapter position at bind time, and the click listeners below capture it.
     */
    public void bindCell(final SelectPicCell h, final int position, PicItem item) {
        if (item.type == eType.add) {
            h.addIcon.setVisibility(View.VISIBLE);
            h.mediaContainer.setVisibility(View.GONE);
            h.addIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAddPicDialog();
                }
            });
        } else {
            h.addIcon.setVisibility(View.GONE);
            h.mediaContainer.setVisibility(View.VISIBLE);
            // A local path that is empty shows the ls_book_default drawable instead; non-local
            // paths use the two-argument displayImage overload.
            if (FileUtils.isLocalPath(item.path)) {
                if (!TextUtils.isEmpty(item.path)) {
                    AppInitializer.imageLoader.displayImage(item.path, h.mediaImage, false, false);
                } else {
                    g.a(h.mediaImage, com.quanevan.tyty.inst.R.drawable.ls_book_default);
                }
            } else {
                AppInitializer.imageLoader.displayImage(item.path, h.mediaImage);
            }

            // For example, adapter position 1, the first picture, previews index 0 of
            // getRealPicList.
            h.mediaImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the add cell sits before the pictures in the list
                    previewPic(position - 1);
                }
            });

            h.deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes from picList, which includes the add cell, so position 1 removes the
                    // first picture.
                    removePic(position);
                }
            });
        }

    }

    private void previewPic(int index) {
        CustomAttachesActivity.AttachList list = new CustomAttachesActivity.AttachList();
        // Only real pictures go in, each tagged PagePhoto, so the preview index follows
        // getRealPicList order.
        for (PicItem item : getRealPicList()) {
            CustomAttachesActivity.AttachItem attach = new CustomAttachesActivity.AttachItem();
            attach.path = item.path;
            attach.fileType = eFileType.PagePhoto;
            list.add(attach);
        }
        // The result callback is empty, so nothing the preview activity returns changes this view.
        CustomAttachesActivity.start(activity, index, list, new ActivityResultHandler.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int requestCode, Intent data) {
            }
        });
    }

    public void removePic(int position) {
        // An out-of-range position makes List.remove throw IndexOutOfBoundsException.
        picList.remove(position);
        picAdapter.updateView();
    }

    private void showAddPicDialog() {
        // Needs the BaseActivity for the dialog, permission requests and pickers.
        if (activity == null) return;
        // For example, with five pictures plus the add cell the real size is 5, so a toast naming
        // maxCount is shown and no dialog opens.
        if (getRealPicList().size() >= maxCount) {
            ToastUtils.showToastShort(getContext(), String.format(g.c(R.string.message_alt_select_photo_count_limit_enq), maxCount));
            return;
        }

        PhotoSourceDialog dlg = new PhotoSourceDialog(activity);
        dlg.setSubTitle(g.c(R.string.description_tplx_sub))
                .addOption(R.string.description_t_pian, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionUtils.instance.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (success)
                                    pickFromGallery();
                            }
                        });
                    }
                }).addOption(R.string.description_p_zhao, new OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.instance.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (success)
                            takePhoto();
                    }
                });
            }
        });
        dlg.show();
        dlg.setTitleText(g.c(R.string.title_xztp));
    }

    private void pickFromGallery() {
        // Checked again here because this runs from the permission callback, after the dialog's
        // own check.
        if (getRealPicList().size() >= maxCount) {
            ToastUtils.showToastShort(getContext(), String.format(g.c(R.string.message_alt_select_photo_count_limit_enq), maxCount));
            return;
        }

        // For example, with 3 pictures and maxCount 5, setMaxFileNum lets the selector return at
        // most 2 images.
        MediaSelector.create().setCropSize(CropActivity.CROP_WIDTH, CropActivity.CROP_HEIGHT)
                .setMaxFileNum(maxCount - getRealPicList().size())
                .pickImages(activity, new FinishCallback2() {
                    @Override
                    public void onFinish(Object object) {
                        // This local name hides the field, which is why the grid's list is reached
                        // through SelectPictrueView.this; each returned path is appended as a pic
                        // item.
                        List<String> picList = (List<String>) object;
                        for (int i = 0; i < picList.size(); i++) {
                            PicItem item = new PicItem();
                            item.type = eType.pic;
                            item.path = picList.get(i);
                            SelectPictrueView.this.picList.add(item);
                        }
                        picAdapter.updateView();
                    }
                });
    }

    private void takePhoto() {
        // Unsupported devices get a toast and the camera is never opened.
        if (DeviceSupport.isUnsupportedDevice()) {
            ToastUtils.showToastShort(getContext(), g.c(com.easemob.chatui.R.string.message_tst_your_device_not_support_this_function));
            return;
        }

        if (getRealPicList().size() >= maxCount) {
            ToastUtils.showToastShort(getContext(), String.format(g.c(R.string.message_alt_select_photo_count_limit_enq), maxCount));
            return;
        }

        MediaSelector.create().takePhoto(activity, new FinishCallback2() {
            @Override
            public void onFinish(Object object) {
                // The result is cast to a single String path and appended after the existing
                // pictures.
                String photoPath = (String) object;
                PicItem item = new PicItem();
                item.type = eType.pic;
                item.path = photoPath;
                SelectPictrueView.this.picList.add(item);
                picAdapter.updateView();
            }
        });
    }
}
