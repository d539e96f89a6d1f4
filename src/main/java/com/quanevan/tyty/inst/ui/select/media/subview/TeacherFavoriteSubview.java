/*
 * Lists the teacher's favourite media to pick from by giving ContentPickSubview the loader that
 * MyMediaSubview.myMedias builds for the favorites query type.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;
import com.quanevan.tyty.inst.ui.user.info.userinfo.SubviewCloseListener;

/**
 * The teacher's favourites to pick from.
 */
public class TeacherFavoriteSubview extends ContentPickSubview {

    public TeacherFavoriteSubview(BaseActivity activity, SelectContentActivity picker, SubviewCloseListener closer) {
        // The loader is built for one query type, here favorites.
        super(activity, MyMediaSubview.myMedias(eMyMediaQueryType.favorites));
    }
}
