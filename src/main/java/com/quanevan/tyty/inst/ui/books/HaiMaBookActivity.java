package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity;

/**
 * A HaiMa class book (paid type "Hmketang_Book"): it opens in the paid book screen of its series.
 */
public class HaiMaBookActivity extends NGMainActivity {

    public static void start(BaseActivity activity, Paper paper, eActiveOrigin origin, FinishCallback callback) {
        NGMainActivity.start(activity, paper.mediaId, paper.contentType, null, origin, "Hmketang_Book", callback);
    }
}
