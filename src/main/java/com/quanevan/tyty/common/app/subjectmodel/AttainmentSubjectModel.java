/*
 * Attainment subject settings: every base default kept, except that the attainment style reports
 * true.
 */
package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

public class AttainmentSubjectModel extends SubjectModelConfig {
	public AttainmentSubjectModel() {
        super(eSubjectType.attainment);
	}
	@Override
	public boolean isAttainmentStyle(){
		return true;
	}
}
