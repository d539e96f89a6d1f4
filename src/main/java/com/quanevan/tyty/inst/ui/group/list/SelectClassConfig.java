/*
 * Holds serializable list options that travel in an intent extra to the class list screen: link
 * and fast-link display, class size, author, multiple selection, tab titles, tabs without links,
 * sorting, the empty-list message and the course. The shorter constructors chain down to the
 * seven-argument one, defaulting multipleSelect to false, hasAuthor to true and the no-data
 * message to empty. It also stores a creator that builds a PageDataRequester on demand against a
 * given activity's listener. Since the whole object is serialized into the intent, the creator and
 * course travel with it.
 */
package com.quanevan.tyty.inst.ui.group.list;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.group.list.Requseter.PageDataRequester;

import java.io.Serializable;
import java.util.List;

public class SelectClassConfig implements Serializable {
    private boolean mHasLink = false;
    private boolean mHasFastLink = false;
    private boolean mHasClassNumber = false;
    /**
     * Defaults to true; only the six- and seven-argument constructors or their callers change it.
     */
    private boolean mHasAuthor = true;
    private boolean mMineInClassList = false;
    /**
     * A non-empty sid also switches on mMineInClassList in the constructor.
     */
    private String mSid;
    private boolean mMultipleSelect;
    private List<String> mTabTitleList;

    public SelectClassConfig(boolean hasLink, boolean hasFastLink, boolean hasClassNumber, String sid) {
      this(hasLink,hasFastLink,hasClassNumber,sid,false);
    }
    public SelectClassConfig(boolean hasLink, boolean hasFastLink, boolean hasClassNumber, String sid, boolean multipleSelect) {
        this(hasLink,hasFastLink,hasClassNumber,sid,multipleSelect, true);
    }
    public SelectClassConfig(boolean hasLink, boolean hasFastLink, boolean hasClassNumber, String sid, boolean multipleSelect, boolean hasAuthor) {
        this(hasLink, hasFastLink, hasClassNumber, sid, multipleSelect, hasAuthor, "");
    }

    /**
     * Every other constructor ends here. The class-number flag depends on permissions as well as
     * the argument.
     */
    public SelectClassConfig(boolean hasLink, boolean hasFastLink, boolean hasClassNumber, String sid, boolean multipleSelect, boolean hasAuthor, String noDataMessage) {
        mNoDataMessage = noDataMessage;
        mHasClassNumber = hasClassNumber;
        mHasFastLink = hasFastLink;
        mHasLink = hasLink;
        mSid = sid;
        // A non-null, non-empty sid turns on showing the user's own classes in the list; a null
        // sid leaves it false unless setMineInClassList is called.
        mMineInClassList = sid != null && !sid.isEmpty();
        mMultipleSelect = multipleSelect;
        mHasAuthor = hasAuthor;
        // Without permission to view class size, mHasClassNumber is forced off whatever was
        // passed; only the later setter can turn it back on.
        if (!AppInitializer.canViewClassSize()) {
            mHasClassNumber = false;
        }
    }

    public SelectClassConfig(boolean hasLink, boolean hasFastLink, boolean hasClassNumber) {
        this(hasLink, hasFastLink, hasClassNumber, null);
    }

    public boolean hasLink() {
        return mHasLink;
    }

    public boolean hasFastLink() {
        return mHasFastLink;
    }

    public boolean hasClassNumber() {
        return mHasClassNumber;
    }

    public boolean hasMultipleSelect() {
        return mMultipleSelect;
    }

    public boolean hasAuthor() {
        return mHasAuthor;
    }

    public boolean getMineInClassList() {
        return mMineInClassList;
    }

    public String getSid() {
        return mSid;
    }

    public List<String> getTabTitleList() {
        return mTabTitleList;
    }

    public void setTabTitleList(List<String> mTabTitleList) {
        this.mTabTitleList = mTabTitleList;
    }

    /**
     * Returns null when no creator was set. Otherwise each call builds a new requester bound to
     * the activity's listener.
     */
    public PageDataRequester<SGroupInfo> getPageDataRequester(BaseActivity activity) {
        if (creator != null) {
            return creator.create(activity.getActivityListener());
        }
        return null;
    }

    public void setActivityListenerCreator(iActivityListenerCreator<PageDataRequester<SGroupInfo>> creator) {
        this.creator = creator;
    }

    public void setHasLink(boolean mHasLink) {
        this.mHasLink = mHasLink;
    }

    public void setHasFastLink(boolean mHasFastLink) {
        this.mHasFastLink = mHasFastLink;
    }

    public void setHasClassNumber(boolean mHasClassNumber) {
        this.mHasClassNumber = mHasClassNumber;
    }

    public void setMineInClassList(boolean mMineInClassList) {
        this.mMineInClassList = mMineInClassList;
    }

    public void setMultipleSelect(boolean mMultipleSelect) {
        this.mMultipleSelect = mMultipleSelect;
    }

    /**
     * Package-private and set through setActivityListenerCreator; it is serialized with the
     * config, so it must be Serializable itself.
     */
    iActivityListenerCreator<PageDataRequester<SGroupInfo>> creator;

    /**
     * Set by the start methods that carry a course; the activity checks it to decide whether an
     * assistant gets the mine panel.
     */
    private SCourseArgu courseArgu;

    public SCourseArgu getCourseArgu() {
        return courseArgu;
    }

    public void setCourseArgu(SCourseArgu courseArgu) {
        this.courseArgu = courseArgu;
    }

    public boolean isShowSort() {
        return mShowSort;
    }

    public void setShowSort(boolean mShowSort) {
        this.mShowSort = mShowSort;
    }

    private List<Integer> mNotShowLinkIndexList; // 不显示链接的tab下标
    private boolean mShowSort; // 显示排序

    public void setNotShowLinkIndexList(List<Integer> mNotShowLinkIndexList) {
        this.mNotShowLinkIndexList = mNotShowLinkIndexList;
    }

    public List<Integer> getNotShowLinkIndexList() {
        return mNotShowLinkIndexList;
    }

    public String getNoDataMessage() {
        return mNoDataMessage;
    }

    public void setNoDataMessage(String noDataMessage) {
        this.mNoDataMessage = noDataMessage;
    }

    /**
     * Set to empty by the constructor chain unless given; the start methods overwrite it with a
     * string resource.
     */
    private String mNoDataMessage;
}
