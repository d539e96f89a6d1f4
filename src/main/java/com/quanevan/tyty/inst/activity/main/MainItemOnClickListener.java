/*
 * The calls the home's middle list makes on its host: item clicks and clickability, red-dot
 * binding for items and for the message centre, loading of scores and of the next lecture, and
 * clicks on works.
 */
package com.quanevan.tyty.inst.activity.main;

import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.apppages.model.NextLectureInfo;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.SShare;

/**
 * What the home's middle list (MainNoveltyMiddleView) asks of its host.
 */
public interface MainItemOnClickListener {
    void onItemClick(SubassemblyBean bean, TextView titleView, ImageView iconView);

    boolean isItemClickable(eMainItemActionType actionType);

    void bindRedDot(SubassemblyBean bean, TextView redDot);

    void bindMsgCenterRedDot(TextView redDot);

    void loadScores(UserScoreView scoreView);

    /**
     * The host answers through the callback rather than a return value.
     */
    void loadNextLecture(ServiceCallback<NextLectureInfo> callback);

    void onMoreProductionsClick();

    void onProductionClick(SShare share);
}
