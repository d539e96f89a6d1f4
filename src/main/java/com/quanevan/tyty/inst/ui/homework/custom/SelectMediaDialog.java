/*
 * Options are indexes into LABELS. imageOptions and videoOptions return the usual sets, and the
 * caller passes one of them to the constructor. onCreate titles the dialog and adds a header
 * chosen from the first option. It then adds one button per option, in the given order. A tap
 * reports the option's index to the listener and closes the dialog.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Picks how to add media: pictures (0 several from the album, 1 one from the album, 2 a photo)
 * or a video (5 from the album, 6 a recording). The listener hears the chosen index.
 */
public class SelectMediaDialog extends BaseDialog2 {

    public interface OnSelectListener {
        void onClick(int index);
    }

    /**
     * Indexed by option number, so an option's value is its position in this array. No set
     * returned by imageOptions or videoOptions contains 3 or 4.
     */
    private static final int[] LABELS = {R.string.button_select_images, R.string.button_select_image, R.string.description_p_zhao,
            0, 0, R.string.button_select_video, R.string.button_record_video};

    private final int[] options;
    private String title, imageTitle, videoTitle;
    private OnSelectListener listener;

    public SelectMediaDialog(BaseActivity activity, int[] options) {
        super(activity);
        this.options = options;
    }

    /**
     * single gives {1, 2}, otherwise {0, 2}. Either way the photo option (2) comes second.
     */
    public static int[] imageOptions(boolean single) {
        return single ? new int[]{1, 2} : new int[]{0, 2};
    }

    public static int[] videoOptions() {
        return new int[]{5, 6};
    }

    public void setTitles(String title, String imageTitle, String otherTitle, String videoTitle) {
        this.title = title;
        this.imageTitle = imageTitle;
        this.videoTitle = videoTitle;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogTitle(title);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // The first option decides the header. {5, 6} gets videoTitle, {0, 2} gets imageTitle, and
        // an empty array also falls to imageTitle. An empty header is left out.
        String subTitle = options.length > 0 && options[0] >= 5 ? videoTitle : imageTitle;
        if (!TextUtils.isEmpty(subTitle)) {
            TextView header = new TextView(getContext());
            header.setText(subTitle);
            list.addView(header);
        }
        // The same index picks the label and is the value reported to the listener.
        for (int index : options) {
            Button button = new Button(getContext());
            button.setText(g.c(LABELS[index]));
            button.setOnClickListener(v -> {
                // With no listener set, the tap still closes the dialog.
                if (listener != null) {
                    listener.onClick(index);
                }
                dismiss();
            });
            list.addView(button);
        }
        getContentContainer().addView(list);
    }
}
