package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects that EditActivity sets on an ImageView as a colour filter. Each effect is a
 * different colour matrix; the original clears the filter.
 */
public class ImageEffects {

    public static void applyOriginal(ImageView view) {
        view.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView view) {
        apply(view, saturation(0f));
    }

    /** Sepia. */
    public static void applyEffect2(ImageView view) {
        apply(view, saturation(0f), channels(1.07f, 0.74f, 0.43f, 0f));
    }

    /** Negative. */
    public static void applyEffect3(ImageView view) {
        apply(view, channels(-1f, -1f, -1f, 255f));
    }

    /** Warm. */
    public static void applyEffect4(ImageView view) {
        apply(view, channels(1.2f, 1.05f, 0.8f, 0f));
    }

    /** Cool. */
    public static void applyEffect5(ImageView view) {
        apply(view, channels(0.8f, 1.0f, 1.25f, 0f));
    }

    /** Brighter. */
    public static void applyEffect6(ImageView view) {
        apply(view, channels(1f, 1f, 1f, 50f));
    }

    /** Darker. */
    public static void applyEffect7(ImageView view) {
        apply(view, channels(0.6f, 0.6f, 0.6f, 0f));
    }

    /** More contrast. */
    public static void applyEffect8(ImageView view) {
        apply(view, contrast(1.6f));
    }

    /** Less contrast. */
    public static void applyEffect9(ImageView view) {
        apply(view, contrast(0.6f));
    }

    /** Vivid colours. */
    public static void applyEffect10(ImageView view) {
        apply(view, saturation(2f));
    }

    /** Muted colours. */
    public static void applyEffect11(ImageView view) {
        apply(view, saturation(0.4f));
    }

    /** Red tint. */
    public static void applyEffect12(ImageView view) {
        apply(view, channels(1.3f, 0.8f, 0.8f, 0f));
    }

    /** Green tint. */
    public static void applyEffect13(ImageView view) {
        apply(view, channels(0.8f, 1.3f, 0.8f, 0f));
    }

    /** Blue tint. */
    public static void applyEffect14(ImageView view) {
        apply(view, channels(0.8f, 0.8f, 1.3f, 0f));
    }

    /** Red and blue swapped. */
    public static void applyEffect15(ImageView view) {
        apply(view, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Channels turned round: red from green, green from blue, blue from red. */
    public static void applyEffect16(ImageView view) {
        apply(view, new ColorMatrix(new float[]{
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Faded sepia. */
    public static void applyEffect17(ImageView view) {
        apply(view, saturation(0f), channels(1.07f, 0.74f, 0.43f, 0f), contrast(0.7f));
    }

    /** Hard black and white. */
    public static void applyEffect18(ImageView view) {
        apply(view, saturation(0f), contrast(2f));
    }

    /** Purple. */
    public static void applyEffect19(ImageView view) {
        apply(view, channels(1.1f, 0.7f, 1.2f, 0f));
    }

    /** Gold. */
    public static void applyEffect20(ImageView view) {
        apply(view, channels(1.2f, 1.05f, 0.6f, 20f));
    }

    /** Cyan. */
    public static void applyEffect21(ImageView view) {
        apply(view, channels(0.6f, 1.1f, 1.2f, 0f));
    }

    /** Faded. */
    public static void applyEffect22(ImageView view) {
        apply(view, contrast(0.7f), channels(1f, 1f, 1f, 30f));
    }

    /** Sets the matrices, applied in the order given, as the view's colour filter. */
    private static void apply(ImageView view, ColorMatrix... steps) {
        ColorMatrix matrix = new ColorMatrix();
        for (ColorMatrix step : steps) {
            matrix.postConcat(step);
        }
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    /** Scales each colour channel, then adds the shift to all three. */
    private static ColorMatrix channels(float red, float green, float blue, float shift) {
        return new ColorMatrix(new float[]{
                red, 0, 0, 0, shift,
                0, green, 0, 0, shift,
                0, 0, blue, 0, shift,
                0, 0, 0, 1, 0});
    }

    /** Stretches the channels away from mid-grey, or pulls them towards it below 1. */
    private static ColorMatrix contrast(float contrast) {
        return channels(contrast, contrast, contrast, 128f * (1f - contrast));
    }
}
