package unnamed;

/**
 * Told which sticker of the strip was tapped.
 */
public interface StickerClickListener {
    void onStickerClick(int position);
}
