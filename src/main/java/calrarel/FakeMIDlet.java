package calrarel;

/**
 * A MIDlet hosted by CalraRel. The shell calls its life-cycle methods; notifyDestroyed hands it
 * back to the shell.
 */
public abstract class FakeMIDlet {

    protected abstract void startApp();

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional);

    /**
     * The shell cleans the statics, clears this MIDlet's FakeDisplay and shows its list.
     */
    public final void notifyDestroyed() {
        CalraRel.ref.midletDestroyed(this);
    }
}
