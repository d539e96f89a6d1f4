/*
 * Joins the two view contracts into one. An implementer writes the nine abstract methods declared
 * here, and the defaults route each inherited call to one of them. Both parent interfaces declare
 * onItemClick and bindRedDot with the same signatures, so a single default serves the strip and
 * the list alike.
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
 * The one click listener that MainPageController gives both the top strip and the middle list: it
 * serves each view's calls through the controller's methods.
 */
public interface MainItemListener extends MainItemOnClickListener, MainItemClickHandler {
    void onSubassemblyItemClick(SubassemblyBean itemBean, TextView textView, ImageView imageView);

    void onShareClick(SShare share);

    void onWorkShowClick();

    void onSubassemblyTextClick(SubassemblyBean itemBean, TextView textView);

    boolean canClickItem(eMainItemActionType actionType);

    boolean isSubassemblyShown(SubassemblyBean itemBean);

    void onNextLectureLoad(ServiceCallback<NextLectureInfo> callback);

    void onUserScoreViewReady(UserScoreView scoreView);

    void onTextClick(TextView textView);

    @Override
    default void onItemClick(SubassemblyBean bean, TextView titleView, ImageView iconView) {
        onSubassemblyItemClick(bean, titleView, iconView);
    }

    /**
     * Both clickability checks, the list's isItemClickable and the strip's isClickable, go to
     * canClickItem, so the two views always agree.
     */
    @Override
    default boolean isItemClickable(eMainItemActionType actionType) {
        return canClickItem(actionType);
    }

    @Override
    default boolean isClickable(eMainItemActionType actionType) {
        return canClickItem(actionType);
    }

    @Override
    default boolean isItemVisible(SubassemblyBean bean) {
        return isSubassemblyShown(bean);
    }

    /**
     * Red-dot binding for a subassembly goes to onSubassemblyTextClick, with the badge view passed
     * as its text view.
     */
    @Override
    default void bindRedDot(SubassemblyBean bean, TextView redDot) {
        onSubassemblyTextClick(bean, redDot);
    }

    /**
     * The message-centre badge goes to onTextClick.
     */
    @Override
    default void bindMsgCenterRedDot(TextView redDot) {
        onTextClick(redDot);
    }

    @Override
    default void loadScores(UserScoreView scoreView) {
        onUserScoreViewReady(scoreView);
    }

    @Override
    default void loadNextLecture(ServiceCallback<NextLectureInfo> callback) {
        onNextLectureLoad(callback);
    }

    /**
     * The list's "more works" action maps to onWorkShowClick.
     */
    @Override
    default void onMoreProductionsClick() {
        onWorkShowClick();
    }

    @Override
    default void onProductionClick(SShare share) {
        onShareClick(share);
    }
}
