/*
 * Background loop for GraphActivity that keeps the activity's counter chasing the static
 * sharedCpuValue and pushes each new counter value to the UI through updateCpuOnUiThread.
 * Out-of-range targets snap immediately: anything below 1 sets 0 and anything above 99 sets 100.
 * The loop has no exit except thread interruption.
 */
package com.cynovan.phonecoolermaster.cpucooler;

class ProgressAnimationRunnable implements Runnable {
    final GraphActivity activity;

    ProgressAnimationRunnable(GraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Moves the displayed value one step per tick towards the shared CPU value
        while (true) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // GraphActivity.onDestroy interrupts this thread, which ends the loop.
                e.printStackTrace();
                // Returning here is the only way out of the while (true) loop.
                return;
            }
            try {
                // When the counter already equals the target, nothing is posted, so an idle value
                // costs only the sleep.
                if (GraphActivity.sharedCpuValue != activity.counter) {
                    if (GraphActivity.sharedCpuValue < 1) {
                        activity.counter = 0;
                        activity.updateCpuOnUiThread(activity.counter);
                    } else if (GraphActivity.sharedCpuValue > 99) {
                        activity.counter = 100;
                        activity.updateCpuOnUiThread(activity.counter);
                    } else if (GraphActivity.sharedCpuValue < activity.counter) {
                        activity.counter--;
                        activity.updateCpuOnUiThread(activity.counter);
                    } else if (GraphActivity.sharedCpuValue > activity.counter) {
                        activity.counter++;
                        activity.updateCpuOnUiThread(activity.counter);
                    }
                }
            } catch (Exception e) {
                // Catching inside the loop lets a failed UI update skip one tick instead of ending
                // the thread.
                e.printStackTrace();
            }
        }
    }
}
