package com.quanevan.tyty.common.app;

/**
 * The red dots (unread counts) of the app, one group per kind; every group is forgotten on
 * logout (clearAll).
 */
public class RedDots {
    /** Counts by dot type, as the server gives them. */
    public final DotGroup typeDots = new DotGroup(), message = typeDots;
    public final DotGroup messageDots = new DotGroup();
    public final DotGroup lectureDots = new DotGroup();
    public final DotGroup courseDots = new DotGroup(), course = courseDots;
    public final DotGroup chatDots = new DotGroup();
    public final DotGroup friendDots = new DotGroup();
    public final DotGroup teacherFriendDots = new DotGroup();
    public final DotGroup workcellDots = new DotGroup();
    public final DotGroup otherDots = new DotGroup();
    public final DotGroup materialDots = new DotGroup();
    public final DotGroup libraryDots = new DotGroup();
    public final DotGroup familyDots = new DotGroup();
    public final DotGroup reportDots = new DotGroup();
    public final DotGroup profileDots = new DotGroup();
    public final DotGroup instNoticeDots = new DotGroup();
    public final DotGroup systemNoticeDots = new DotGroup();
    public final DotGroup inviteDots = new DotGroup();
    public final DotGroup accountDots = new DotGroup();
    public final DotGroup annualReport = new DotGroup();
    /** A new password is to be set (the user's first login). */
    public final DotGroup password = new DotGroup();

    private DotGroup[] groups() {
        return new DotGroup[]{typeDots, messageDots, lectureDots, courseDots, chatDots, friendDots,
                teacherFriendDots, workcellDots, otherDots, materialDots, libraryDots, familyDots, reportDots,
                profileDots, instNoticeDots, systemNoticeDots, inviteDots, accountDots, annualReport, password};
    }

    public void clearAll() {
        for (DotGroup g : groups()) {
            g.clear();
        }
    }

    /**
     * The badge is taken off every group it was bound to and hidden (a recycled row's badge no
     * longer shows the previous item's count).
     */
    public void reset(android.widget.TextView badge) {
        if (badge == null) return;
        for (DotGroup g : groups()) {
            g.unbind(badge);
        }
        badge.setVisibility(android.view.View.GONE);
    }
}
