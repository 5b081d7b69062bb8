package unnamed;

/**
 * One step of a block transformation from an input buffer to an output buffer.
 */
public interface BlockTransform {
    void transform(byte[] input, byte[] output);
}
