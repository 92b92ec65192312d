// Stand-in for the OneSignal push SDK's continuation helper: a callback for an asynchronous answer.
package com.onesignal;

public abstract class Continue<T> {
    public abstract void resume(T result);

    /** A continuation that ignores the answer. */
    public static <T> Continue<T> none() {
        return new Continue<T>() {
            @Override
            public void resume(T result) {
            }
        };
    }
}
