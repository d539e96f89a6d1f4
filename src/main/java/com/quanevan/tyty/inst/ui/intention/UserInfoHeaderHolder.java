/*
 * Inflates and fills the header that shows an intended user's profile. createHeaderView inflates
 * the layout, puts its widgets into a new holder, and sets that holder as the view's tag. Callers
 * then take the holder from the tag and call bindUser and setEditClickListener. createView only
 * delegates, and bindItem and onSelectionChanged are empty, so adapter binding alone never fills
 * the header.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.SIntendUser;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.adapter.holder.AdapterCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.zhy.autolayout.AutoLinearLayout;

public class UserInfoHeaderHolder implements AdapterCallback {
    TextView nicknameTitleView;
    TextView nicknameView;
    TextView genderView;
    TextView nameTitleView;
    TextView appAccountView;
    TextView birthdayTitleView;
    TextView birthdayView;
    TextView mobileView;
    TextView gradeView;
    TextView schoolView;
    TextView addressView;

    AutoLinearLayout editLayout;
    DisguiseImageView photoView;

    /**
     * parent is not used. Inflating with a null root means the layout's root layout_ attributes
     * are not applied against a parent.
     */
    public static View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
        View headerView;

        headerView = inflater.inflate(R.layout.intend_header_user_layout, null);

        UserInfoHeaderHolder holder = new UserInfoHeaderHolder();
        holder.nicknameTitleView = headerView.findViewById(R.id.user_info_nickname_title);
        holder.nicknameView = headerView.findViewById(R.id.user_info_nickname);
        holder.genderView = headerView.findViewById(R.id.user_info_gender);
        holder.nameTitleView = headerView.findViewById(R.id.user_info_name_title);
        holder.appAccountView = headerView.findViewById(R.id.user_info_name);
        holder.birthdayTitleView = headerView.findViewById(R.id.user_info_birthday_title);
        holder.birthdayView = headerView.findViewById(R.id.user_info_birthday);
        holder.mobileView = headerView.findViewById(R.id.user_info_mobile);
        holder.gradeView = headerView.findViewById(R.id.user_info_grade);
        holder.schoolView = headerView.findViewById(R.id.user_info_school);
        holder.addressView = headerView.findViewById(R.id.user_address);

        holder.editLayout = headerView.findViewById(R.id.user_info_edit_parent);
        holder.photoView = headerView.findViewById(R.id.user_info_photo_imgv);

        headerView.setTag(holder);
        return headerView;
    }

    /**
     * 绑定数据并显示
     */
    public void bindUser(SIntendUser user) {

        nicknameTitleView.setText(solid.ren.skinlibrary.b.g.c(R.string.description_x_ming_sub));
        nicknameView.setText(user.studentName);

        // Gender 1 and 2 map to their labels, and any other value shows the unknown text.
        if (user.gender == 1) {
            genderView.setText(solid.ren.skinlibrary.b.g.c(R.string.button_nan));
        } else if (user.gender == 2) {
            genderView.setText(solid.ren.skinlibrary.b.g.c(R.string.button_nv));
        } else {
            genderView.setText(solid.ren.skinlibrary.b.g.c(R.string.description_unknown));
        }

        nameTitleView.setText(solid.ren.skinlibrary.b.g.c(R.string.description_appzh_sub));
        // An appAccountStatus of -1 appends a status suffix to the account text. Any other value
        // appends nothing.
        String statusTxt = user.appAccountStatus == -1 ? solid.ren.skinlibrary.b.g.c(R.string.description_work_deleted) : "";
        appAccountView.setText(user.appAccount + statusTxt);

        birthdayTitleView.setText(solid.ren.skinlibrary.b.g.c(R.string.description_n_ling_mh));
        // Age 0 shows "-". Otherwise the prebuilt ageDesc is shown rather than the number.
        birthdayView.setText(user.age == 0 ? "-" : user.ageDesc);

        // An invalid phone shows as empty text, not as the "-" used by the other fields.
        String userPhone = IntentExtras.isValidPhone(user.phone) ? user.phone : "";

        mobileView.setText(userPhone);
        gradeView.setText(TextUtils.isEmpty(user.gradeDesc) ? "-" : user.gradeDesc);
        schoolView.setText(TextUtils.isEmpty(user.school) ? "-" : user.school);


        String detailedAddress = user.detailedAddress;
        String cityStr = user.province + user.city + user.district;

        // The region prefix is added only when the detailed address lacks it. Example: with
        // province, city and district "A", "B" and "C", the prefix is "ABC". "ABC Rd 1" is kept as
        // it is, "Rd 1" becomes "ABCRd 1", and an empty detail becomes "ABC".
        if (TextUtils.isEmpty(detailedAddress)) {
            detailedAddress = cityStr;
        } else if (!detailedAddress.startsWith(cityStr)) {
            detailedAddress = cityStr + user.detailedAddress;
        }

        addressView.setText(TextUtils.isEmpty(detailedAddress) ? "-" : detailedAddress);

        photoView.setSourceUrl(user.avatar);

        editLayout.setVisibility(isEditable(user) ? View.VISIBLE : View.GONE);
    }

    /**
     * 用户信息是否可编辑
     */
    private boolean isEditable(SIntendUser user) {
        // Editable only when appAccountStatus is 0 or below and the user is not in the recycle
        // bin. A status of -1 therefore still allows editing.
        return user.appAccountStatus <= 0 && user.isCycleBin <= 0;
    }

    /**
     * Must be called after createHeaderView has set editLayout.
     */
    public void setEditClickListener(View.OnClickListener listener) {
        editLayout.setOnClickListener(listener);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return createHeaderView(inflater, parent);
    }

    @Override
    public void bindItem(int index, Object data, boolean isSelection) {

    }


    @Override
    public void onSelectionChanged(boolean selected) {

    }
}
