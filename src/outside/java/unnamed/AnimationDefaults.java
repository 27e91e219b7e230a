package unnamed;

public final class AnimationDefaults {
    public static final AnimationDefaults INSTANCE = new AnimationDefaults();

    /**
     * Builds a new WeightElement(1.0f, true) on each call; nothing is cached.
     */
    public static ElementChain createDefaultSpec() {
        return new WeightElement(1.0f, true);
    }
}
