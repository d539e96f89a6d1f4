/*
 * WaterMelon subject settings: base defaults, with only the WaterMelon style flag turned on.
 */
package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

public class WaterMelonSubjectModel extends SubjectModelConfig {
	public WaterMelonSubjectModel() {
        super(eSubjectType.watermelon);
	}

	@Override
	public boolean isWaterMelonStyle(){
		return true;
	}
}
