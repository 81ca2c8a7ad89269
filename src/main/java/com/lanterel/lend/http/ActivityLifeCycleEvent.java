/*
 * Lifecycle stages that RxLifecycle.bindUntilEvent compares to end a request stream.
 */
package com.lanterel.lend.http;

/**
 * fragment/activity生命周期事件
 */

public enum ActivityLifeCycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
