/*
 * Builds the Intent that opens CropActivity and starts it through an ActivityResultHost, which
 * hands the outcome to the given callback. A builder is made by of() with a fixed source and
 * output Uri, and withOptions may replace its default CropOptions before getIntent or start is
 * called. getIntent copies the source, the output, the ratio list, the chosen ratio index and the
 * free-style flag into extras that CropActivity reads.
 */
package com.quanevan.tyty.common.customView.crop;

import android.content.Intent;
import android.net.Uri;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.yalantis.ucrop.model.AspectRatio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts CropActivity on an image: CropBuilder.of(source, output).withOptions(options)
 * .start(host, callback). On RESULT_OK the result intent carries the output file's Uri under
 * CropActivity.EXTRA_OUTPUT_URI ("2.2.0-native.OutputUri").
 */
public class CropBuilder {

    private final Uri source;
    private final Uri output;
    /**
     * Used when withOptions is never called or gets null: no ratios, index 0, free style off.
     */
    private CropOptions options = new CropOptions();

    private CropBuilder(Uri source, Uri output) {
        this.source = source;
        this.output = output;
    }

    public static CropBuilder of(Uri source, Uri output) {
        return new CropBuilder(source, output);
    }

    public CropBuilder withOptions(CropOptions options) {
        // A null argument keeps the options already held, so the intent never reads fields of a
        // null object.
        if (options != null) {
            this.options = options;
        }
        return this;
    }

    public Intent getIntent(android.content.Context context) {
        Intent intent = new Intent(context, CropActivity.class);
        intent.putExtra(CropActivity.EXTRA_INPUT_URI, source);
        intent.putExtra(CropActivity.EXTRA_OUTPUT_URI, output);
        intent.putParcelableArrayListExtra(CropActivity.EXTRA_RATIOS, options.ratios);
        intent.putExtra(CropActivity.EXTRA_RATIO_INDEX, options.selectedRatio);
        intent.putExtra(CropActivity.EXTRA_FREE_STYLE, options.freeStyle);
        return intent;
    }

    public void start(ActivityResultHost host, ActivityResultHost.ActivityResultCallback callback) {
        // The intent is built with the host's own context, so getIntent needs no separate context
        // here.
        host.startForResult(getIntent(host.getContext()), callback);
    }

    /** How the image may be cropped: the ratios offered (and the first chosen), free style. */
    public static class CropOptions {
        ArrayList<AspectRatio> ratios = new ArrayList<>();
        int selectedRatio;
        boolean freeStyle;
        int[] gestures = {3, 0, 3};

        public CropOptions setAspectRatioOptions(int selectedIndex, AspectRatio... ratios) {
            return setAspectRatioOptions(selectedIndex, Arrays.asList(ratios));
        }

        public CropOptions setAspectRatioOptions(int selectedIndex, List<AspectRatio> ratios) {
            // The ArrayList copy means later changes to the caller's list do not reach these
            // options.
            this.ratios = new ArrayList<>(ratios);
            // Clamps the index into the list: index 5 with 3 ratios gives 2, and -1 gives 0. With
            // an empty list, min(sel, -1) is -1 and max(0, -1) is 0, so the index is 0 with no
            // ratio behind it.
            this.selectedRatio = Math.max(0, Math.min(selectedIndex, this.ratios.size() - 1));
            return this;
        }

        /** The gestures allowed on the scale, rotate and all tabs (kept for the callers' form). */
        public CropOptions setAllowedGestures(int scale, int rotate, int all) {
            this.gestures = new int[]{scale, rotate, all};
            return this;
        }

        public CropOptions setFreeStyleCropEnabled(boolean enabled) {
            this.freeStyle = enabled;
            return this;
        }
    }
}
