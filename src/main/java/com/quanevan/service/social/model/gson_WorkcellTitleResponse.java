/*
 * Holds one WorkcellTitleResponse under the member WorkcellTitleArgu; the empty constructor starts
 * with a new instance, the other replaces it with the caller's.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

/**
 * Request body: the argument under the member "WorkcellTitleArgu".
 */
public class gson_WorkcellTitleResponse implements java.io.Serializable {
    public WorkcellTitleResponse WorkcellTitleArgu = new WorkcellTitleResponse();

    public gson_WorkcellTitleResponse() {
    }

    public gson_WorkcellTitleResponse(WorkcellTitleResponse argu) {
        this.WorkcellTitleArgu = argu;
    }
}
