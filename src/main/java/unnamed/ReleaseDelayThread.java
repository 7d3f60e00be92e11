/*
 * Background thread that calls Delay.pause(500) and then releaseExternalApp on its activator; its
 * static hooks only report the class to CalraRel.classLoaded.
 */
package unnamed;

import calrarel.CalraRel;

final class ReleaseDelayThread extends Thread {

    private final DemoShellActivator activator;

    static {
        CalraRel.classLoaded("d");
    }

    ReleaseDelayThread(DemoShellActivator activator) {
        this.activator = activator;
    }

    public final void run() {
        Delay.pause(500);
        activator.releaseExternalApp();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("d");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
