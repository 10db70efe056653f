package app.graphics;

/**
 * State of the transition set up last by EffectRenderer.applyTransitionN: frameCount is the number
 * of frames that renderFrameN draws for it.
 */
public class EffectConfig {
    public static int frameCount = 0;

    /**
     * Called before each pair; a pair with no transition applied then renders no frames.
     */
    public static void reset() {
        frameCount = 0;
    }
}
