/*
 * Background thread that calls Delay.pause(10000) and then activates the activator's
 * activationForm; its static hooks only report the class to CalraRel.classLoaded.
 */
package unnamed;

import calrarel.CalraRel;

final class ActivationDelayThread extends Thread {

    private final DemoShellActivator activator;

    static {
        CalraRel.classLoaded("c");
    }

    ActivationDelayThread(DemoShellActivator activator) {
        this.activator = activator;
    }

    public final void run() {
        Delay.pause(10000);
        activator.activationForm.activate();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("c");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
