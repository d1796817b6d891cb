/*
 * Wall-clock stopwatch: start stores the current time and stop stores the gap from it.
 */
package com.draviza.mediation.helper;

/**
 * Measures milliseconds between start() and stop().
 */
public class PerfTimer {
    private long startTime;
    private long elapsed;

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        // Without an earlier start, startTime is 0, so the result is the full current time in
        // milliseconds.
        elapsed = System.currentTimeMillis() - startTime;
    }

    public void reset() {
        startTime = 0;
        elapsed = 0;
    }

    /**
     * Returns the value from the last stop; it does not change while the timer is running.
     */
    public long getElapsedTime() {
        return elapsed;
    }
}
