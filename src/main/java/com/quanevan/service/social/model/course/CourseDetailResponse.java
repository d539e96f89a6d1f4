package com.quanevan.service.social.model.course;

/**
 * A course as stored (the answer of creating one).
 */
public class CourseDetailResponse extends CourseArgResponse {
}
