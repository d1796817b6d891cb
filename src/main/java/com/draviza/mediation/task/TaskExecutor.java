/*
 * Runs background Callables on one cached thread pool shared through a lazily created instance.
 * execute discards the Future from submit, so a task's result or thrown exception never reaches
 * the caller.
 */
package com.draviza.mediation.task;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor
{
    public final ExecutorService executor;
    public static TaskExecutor instance;

    public TaskExecutor() {
        executor = Executors.newCachedThreadPool();
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(Callable callable) {
        executor.submit(callable);
    }


}
