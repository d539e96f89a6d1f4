package com.quanevan.tyty.inst.activity.main;

/**
 * A view that shows the user's three counts (stars, flowers, thumbs).
 */
public interface UserScoreView {
    void setUserScoreInfo(int starCount, int flowerCount, int thumbUpCount);
}
