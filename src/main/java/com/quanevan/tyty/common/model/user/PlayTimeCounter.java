package com.quanevan.tyty.common.model.user;

/**
 * Counts the time an item is really played: runs from a start time, stops counting while paused,
 * and hands the played milliseconds over until it is reset.
 */
public class PlayTimeCounter {
    private static final long MAX_SPAN = 24L * 3600 * 1000;

    private long elapsed;
    private long segmentStart;
    private long resetTime;
    private boolean running;
    private boolean paused;

    public boolean isRunning() {
        return running;
    }

    /**
     * Counts from the given clock time when it is a recent one (the moment playing began),
     * else from now. Time paused before is kept; nothing before the last reset counts again.
     */
    public void start(long startTime) {
        long now = System.currentTimeMillis();
        segmentStart = startTime > 0 && startTime <= now && now - startTime < MAX_SPAN ? Math.max(startTime, resetTime) : now;
        running = true;
        paused = false;
    }

    public void pause() {
        if (running && !paused) {
            elapsed += System.currentTimeMillis() - segmentStart;
            paused = true;
        }
    }

    public void resume() {
        if (!running || paused) {
            segmentStart = System.currentTimeMillis();
            running = true;
            paused = false;
        }
    }

    public int getElapsed() {
        long total = elapsed;
        if (running && !paused) {
            total += System.currentTimeMillis() - segmentStart;
        }
        return (int) total;
    }

    public void reset() {
        elapsed = 0;
        resetTime = System.currentTimeMillis();
        segmentStart = resetTime;
    }
}
