/*
 * Wraps a plain Runnable as an a_2 task named TaskRunnable, whose run() just calls the wrapped
 * Runnable.
 */
package com.applovin.impl.sdk.e;

public class y extends a_2
{
    public final Runnable a;

    public y(com.applovin.impl.sdk.k_2 sdk, Runnable runnable)
    {
        this(sdk, false, runnable);
    }

    /**
     * The two-argument constructor passes false for isShowTask.
     */
    public y(com.applovin.impl.sdk.k_2 sdk, boolean isShowTask, Runnable runnable)
    {
        super("TaskRunnable", sdk, isShowTask);

        this.a = runnable;
    }

    @Override
    public void run()
    {
        a.run();
    }
}
