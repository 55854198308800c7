/*
 * Records a thread and throws IllegalStateException when checkThread runs on any other thread. A
 * null thread is bound to whichever thread checks next.
 */
package f.d.a.videodecode;

public class ThreadChecker {
    public Thread thread;

    public ThreadChecker() {
        thread = Thread.currentThread();
    }

    public void checkThread() {
        if (thread == null) {
            thread = Thread.currentThread();
        }
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Wrong thread");
        }
    }
}
