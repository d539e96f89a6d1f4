/*
 * Builds the three address strings from an SUser and shows them in a single-button ConfirmDialog
 * made by Builder.create. The static getters drop empty fields and the literal text "null", and
 * their results are meant for setRegion, setDetail and setContact. A value left unset shows as
 * empty after its label.
 */
package com.quanevan.tyty.inst.ui.user.mine;

import android.content.Context;
import android.text.TextUtils;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Shows a member's delivery address: region, street address and contact, with one button that
 * closes it.
 */
public class AddressDialog {

    public static String getRegion(SUser user) {
        StringBuilder region = new StringBuilder();
        // Parts are joined by one space, and empty or "null" parts are skipped. For example,
        // province "Guangdong", city "null" and district "Tianhe" give "Guangdong Tianhe".
        for (String part : new String[]{user.province, user.city, user.district}) {
            if (!TextUtils.isEmpty(part) && !"null".equals(part)) {
                if (region.length() > 0) region.append(' ');
                region.append(part);
            }
        }
        return region.toString();
    }

    public static String getDetail(SUser user) {
        return TextUtils.isEmpty(user.receiveAddress) || "null".equals(user.receiveAddress) ? "" : user.receiveAddress;
    }

    public static String getContact(SUser user) {
        String name = TextUtils.isEmpty(user.nickname) ? "" : user.nickname;
        // The mobile is added after a space only when present. With no nickname the result starts
        // with that space: an empty nickname and mobile "123" give " 123".
        return TextUtils.isEmpty(user.mobile) ? name : name + " " + user.mobile;
    }

    public static class Builder {
        private String title;
        private String region = "";
        private String detail = "";
        private String contact = "";
        private String buttonText;
        /**
         * Defaults to true, so the back key can close the dialog unless setCancelable(false) is
         * called.
         */
        private boolean cancelable = true;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        public Builder setContact(String contact) {
            this.contact = contact;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ConfirmDialog create(Context context) {
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(g.c(R.string.description_address_region) + region + "\n"
                    + g.c(R.string.description_address_detail) + detail + "\n"
                    + g.c(R.string.description_address_contact) + contact);
            // The button gets no listener here, so tapping it does only what ConfirmDialog does by
            // default.
            dialog.setConfirmButton(buttonText, null);
            dialog.setSingleButton();
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
