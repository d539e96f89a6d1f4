/*
 * Picks the manage type from the intent, titles the header and shows one MemberManageFragment for
 * the session user's group, then adds header buttons by role and type. The search button toggles
 * between asking for a keyword and resetting the list, relying on the fragment's keyword flag as
 * the only record of search state.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;

import solid.ren.skinlibrary.b.g;

/**
 * Management of the institution's students (member) or staff (employee, the default when no
 * type is given is member): the member table with add and search in the header, and for staff
 * the role-permission picture.
 */
public class UserManageActivity extends HeaderTopMenuActivity {

    /**
     * Read back as a serializable eManageType in onCreate.
     */
    public static final String EXTRA_MANAGE_TYPE = "kManageType";

    private MemberManageFragment memberList;
    private ColorFiltButton lockButton;

    public static void start(Context context, eManageType type) {
        Intent intent = new Intent(context, UserManageActivity.class);
        intent.putExtra(EXTRA_MANAGE_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eManageType type = (eManageType) getIntent().getSerializableExtra(EXTRA_MANAGE_TYPE);
        if (type == null) {
            type = eManageType.member;
        }
        getHeader().setTitleText(g.c(type == eManageType.employee ? R.string.title_yggl : R.string.title_xygl));
        // A null title lets the add screen fall back to its default title.
        memberList = new MemberManageFragment(getActivity(), AppInitializer.userSession.user.groupId, type, null);
        setContentPage(memberList);

        // The add button follows the same role rule as the fragment's delete item.
        if ((AppInitializer.userSession.isManager() || AppInitializer.userSession.isEduAffairs())) {
            getHeader().addRightButton(R.string.button_t_jia).setOnClickListener(v -> memberList.addMember());
        }
        // Kept in a field because toggleSearch passes it on with each change of search state.
        lockButton = getHeader().addRightButton(R.string.button_s_suo);
        lockButton.setOnClickListener(v -> toggleSearch());
        if (type == eManageType.employee) {
            getHeader().addRightButton(R.string.button_jsqx).setOnClickListener(v ->
                    RoleAuthorityActivity.start(getActivity(), AppInitializer.userSession.campusInfo.isTytyPayment));
        }
    }

    private void toggleSearch() {
        // With a search active, the same button resets the list instead of asking again.
        if (memberList.keyword) {
            g.a(lockButton, R.string.button_s_suo);
            memberList.onReset();
            return;
        }
        new InputDialog(getActivity(), "", g.c(R.string.description_qsryhmhsjhjxss), input -> {
            // Empty input, or a fragment that is not yet ready, leaves everything as it was.
            if (!TextUtils.isEmpty(input) && memberList.isReady()) {
                g.a(lockButton, R.string.button_q_xiao);
                // The keyword is lowercased and trimmed first; for example, " Abc " becomes "abc".
                memberList.onKeywordChanged(input.toLowerCase().trim());
            }
        }).show();
    }
}
