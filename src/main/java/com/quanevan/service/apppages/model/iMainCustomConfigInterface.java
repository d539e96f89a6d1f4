package com.quanevan.service.apppages.model;

/**
 * A home-page configuration answer.
 */
public interface iMainCustomConfigInterface {
}
