/*
 * Holds the session user's institution as public fields kept by ConfigBase, with its feature
 * switches in a separate InstExtendConfig. load, save and clear each act on both parts, the base
 * first. update merges the server's institution into these fields and the switches, then saves.
 * The getters combine the fields and the switches into yes/no answers.
 */
package com.quanevan.tyty.common.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanevan.common.config.ConfigBase;
import com.quanevan.service.social.model.InstExtendConfig;


/**
 * The institution (campus) of the session's user, kept across restarts: its names and addresses,
 * its settings and its feature switches (instExtendConfig).
 */
public class SessionCampus extends ConfigBase {
    public String id;
    public String code;
    public String title;
    public String shortTitle;
    public String groupId;
    public String logoUrl;
    public String homeUrl;
    public String bgImgUrl;
    public String adQrCodeUrl;
    public String wcProgAddQrCodeUrl;
    public String wechatProgUrl;
    public String wechatProgTitle;
    public String paymentUrl;
    public String tytyPaymentAdUrl;
    public String homePageType;
    public String[] lans;
    public boolean hasFriend;
    public boolean hasApp;
    public boolean hasOnlineUsers;
    public boolean hasUseTytyLive;
    public boolean hasProhibitLive;
    public boolean isOpenActivityCenter;
    public boolean isTytyPayment;
    public boolean hasDubbing;
    public boolean hasDubbingCategory;
    public boolean hasExaminationPaper;
    public boolean hasPublicTextbooks;
    public boolean showNationalGeographic;
    public boolean supportRememberWord;
    public boolean supportRaz;
    public boolean showAi;
    public boolean hasLevelTest;
    public int liveStudentUpperLimit;
    /** Reward settings: special reward mode (points past the presets, confirmed above 15) and restricted rewards. */
    public boolean specialRewardMode;
    public boolean rewardRestricted;
    /**
     * The institution's feature switches; kept in a preferences file of their own.
     */
    public transient InstExtendConfig instExtendConfig;

    public SessionCampus(Context context) {
        super(context);
        // Created here, so instExtendConfig exists from construction on and load, save and clear
        // can always forward to it.
        instExtendConfig = new InstExtendConfig(context);
    }

    @Override
    public void load() {
        super.load();
        instExtendConfig.load();
    }

    @Override
    public void save() {
        super.save();
        instExtendConfig.save();
    }

    @Override
    public void clear() {
        super.clear();
        instExtendConfig.clear();
        // Saving after clear writes the emptied switches back to their own file as well.
        instExtendConfig.save();
    }

    /**
     * Takes the institution as the server describes it (its members of the same names, and its
     * instExtendConfig) and keeps it.
     */
    public void update(Object institution) {
        if (institution == null) return;
        // The InstanceCreators make Gson build both types through their Context constructors with
        // mContext.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(InstExtendConfig.class, (InstanceCreator<InstExtendConfig>) t -> new InstExtendConfig(mContext))
                .registerTypeAdapter(SessionCampus.class, (InstanceCreator<SessionCampus>) t -> new SessionCampus(mContext))
                .create();
        JsonObject json = gson.toJsonTree(institution).getAsJsonObject();
        // instExtendConfig is transient, so Gson leaves it out of this copy; it is merged
        // separately below.
        SessionCampus copy = gson.fromJson(json, SessionCampus.class);
        // Only fields the server's JSON names are copied, so absent ones keep their current
        // values: with no "paymentUrl" in the JSON, paymentUrl stays as it was rather than
        // becoming null. Fields that fail to copy are skipped quietly.
        for (java.lang.reflect.Field f : configFields()) {
            if (!json.has(f.getName())) continue;
            try {
                f.set(this, f.get(copy));
            } catch (IllegalAccessException ignored) {
            }
        }
        JsonElement ext = json.get("instExtendConfig");
        // The switches change only when the JSON carries them as an object; otherwise the kept
        // switches stay.
        if (ext != null && ext.isJsonObject()) {
            InstExtendConfig received = gson.fromJson(ext, InstExtendConfig.class);
            instExtendConfig.fromInstExtendConfig(received);
        }
        // Persists both the merged fields and the switches.
        save();
    }

    public boolean isOpenActivityCenter() {
        // The activity center is open when either the institution's own flag or its switch says
        // so.
        return isOpenActivityCenter || (instExtendConfig != null && instExtendConfig.openActivityCenter);
    }

    public boolean hasPaymentUrl() {
        // False for both null and "".
        return !TextUtils.isEmpty(paymentUrl);
    }

    public boolean hasProfilePic() {
        return instExtendConfig != null && instExtendConfig.hasProfilePic;
    }

    public boolean isHasShowLessonTranslation() {
        return instExtendConfig != null && instExtendConfig.hasShowLessonTranslation;
    }

    /**
     * Whether speech evaluation is on: the institution's evaluation level is above 0.
     */
    public boolean canEvaluate() {
        return instExtendConfig != null && instExtendConfig.evaluteLevel > 0;
    }
}
