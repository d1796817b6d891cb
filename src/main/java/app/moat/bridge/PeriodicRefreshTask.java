/*
 * Re-runs the owner's refresh every 60 seconds on the owner's handler while the shared registry
 * has entries, and ends the cycle once it is empty.
 */
package app.moat.bridge;

public class PeriodicRefreshTask implements Runnable {
    public final TrackerRegistry owner;

    public PeriodicRefreshTask(TrackerRegistry owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (TrackerRegistry.entries.size() > 0) {
                owner.refresh();
                // schedule next task
                owner.handler.postDelayed(this, 60000L);
            } else {
                // Clears the running flag and drops any queued copy of this task.
                owner.running.compareAndSet(true, false);
                owner.handler.removeCallbacks(this);
            }
        } catch (Exception e) {
            // Errors are reported, not rethrown, and no next run is posted, so the cycle stops.
            TrackingException.report(e);
        }
    }
}
