package unnamed;

/**
 * The members that the activation and release delay threads call. Nothing in the project starts
 * those threads, so nothing is joined to this class.
 */
final class DemoShellActivator {

    ActivationForm activationForm = new ActivationForm();

    void releaseExternalApp() {
    }

    static final class ActivationForm {

        boolean active;

        void activate() {
            active = true;
        }
    }
}
