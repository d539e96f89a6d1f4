package com.quanevan.common.loading;

/**
 * Shows how far a loading has come (0 to 100).
 */
public interface LoadingProgress {
    void setProgress(int percent);
}
