package com.quanevan.tyty.inst.ui.group.content;

import com.quanevan.common.UI.SubviewStock;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eQueryMeidaType;

/**
 * The music-score and course tab of a class whose subject has a material library: the music
 * materials shared with the class.
 */
public class MusicCourseGroupTabSubview extends TeachingMaterialSubview {

    public static class Parameter {
        public SGroupInfo mClassGroupInfo;
        public SubviewStock mSubviewStock;
    }

    public MusicCourseGroupTabSubview(BaseActivity activity, Parameter parameter) {
        super(activity, null, parameter.mClassGroupInfo, true);
        mediaType = eQueryMeidaType.show_music;
        attach(parameter.mSubviewStock, null);
    }
}
