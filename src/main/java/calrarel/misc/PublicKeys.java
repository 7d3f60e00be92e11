package calrarel.misc;

/**
 * The key methods of a hosted canvas that CalraRel's global key handlers call.
 */
public interface PublicKeys {

    public void __keyPressed(int keyCode);

    public void __keyReleased(int keyCode);

    public void __keyRepeated(int keyCode);
}
