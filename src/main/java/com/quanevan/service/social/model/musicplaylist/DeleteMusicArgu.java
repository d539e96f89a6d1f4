/*
 * Serializable request holding a list of integer music ids, filled through its setter after
 * construction.
 */
package com.quanevan.service.social.model.musicplaylist;

import java.io.Serializable;

import java.util.List;

public class DeleteMusicArgu implements java.io.Serializable {
    public List<Integer> deleteMusicIds;

    public void setDeleteMusicIds(List<Integer> deleteMusicIds) {
        this.deleteMusicIds = deleteMusicIds;
    }
}
