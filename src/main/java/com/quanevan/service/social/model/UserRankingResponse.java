/*
 * Ranking response that holds the caller's own stats in me and the ranked list in userStats. Each
 * get...Array method creates its sparse array on first call and writes one value per list entry,
 * keyed by that entry's position.
 */
package com.quanevan.service.social.model;

import android.util.SparseIntArray;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

public class UserRankingResponse extends ServiceResult {

    // 在获取排行榜的时候返回本人信息
    public SUserStats me;

    public List<SUserStats> userStats;

    private SparseIntArray mFlowerArray;// 小红花排行榜分数
    private SparseIntArray mStarArray; // 小星星排行榜星数
    private SparseIntArray mThumbArray; //点赞Top排行榜点赞数

    /**
     * Keys run from 0 to size-1, so a three-entry list fills keys 0, 1 and 2. A later call
     * overwrites those keys but keeps entries beyond a shorter list, and a null or empty list
     * leaves the array unchanged.
     */
    public void getFlowerArray() {
        if (mFlowerArray == null) {
            mFlowerArray = new SparseIntArray();
        }
        if (userStats != null && userStats.size() > 0) {
            for (int i = 0; i < userStats.size(); i++) {
                mFlowerArray.put(i, userStats.get(i).flower);
            }
        }
    }

    public void getStarArray() {
        if (mStarArray == null) {
            mStarArray = new SparseIntArray();
        }
        if (userStats != null && userStats.size() > 0) {
            for (int i = 0; i < userStats.size(); i++) {
                mStarArray.put(i, userStats.get(i).star);
            }
        }
    }

    public void getThumbArray() {
        if (mThumbArray == null) {
            mThumbArray = new SparseIntArray();
        }
        if (userStats != null && userStats.size() > 0) {
            for (int i = 0; i < userStats.size(); i++) {
                mThumbArray.put(i, userStats.get(i).thumb);
            }
        }
    }
}
