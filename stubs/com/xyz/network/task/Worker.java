/* Stand-in for the task library's Worker: a piece of work that TaskManager runs off the main thread. */
package com.xyz.network.task;

public abstract class Worker {

    public abstract void work();
}
