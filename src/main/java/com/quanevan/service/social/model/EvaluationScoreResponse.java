/*
 * A service answer that carries a list of SEvaluationScore entries in evaluationScores.
 */
package com.quanevan.service.social.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class EvaluationScoreResponse extends ServiceResult {
    public List<SEvaluationScore> evaluationScores;
}
