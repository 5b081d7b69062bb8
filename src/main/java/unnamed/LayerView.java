/*
 * Base for the layers placed over the photo. It is a FrameLayout that a subclass fills with
 * content, with a delete handle in its top-end corner and a frame background that
 * setControlItemsHidden shows or hides together. Every new touch is reported to the LayerListener.
 * Movement moves the layer by the raw finger offset once it passes the touch slop, and a touch
 * that never went that far becomes a click.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import renroto.replacephotobackground.R;

/**
 * A layer over the photo. A drag moves it and a tap clicks it; its controls are a frame around
 * it and a handle that deletes it.
 */
public abstract class LayerView extends FrameLayout {

    /**
     * Called at the start of every touch on the layer, before any drag or click.
     */
    public interface LayerListener {
        void onLayerTouched();
    }

    private final LayerListener layerListener;
    private final ImageView deleteHandle;
    private final int touchSlop;
    private float lastX;
    private float lastY;
    private boolean dragged;

    public LayerView(Context context, LayerListener layerListener) {
        super(context);
        this.layerListener = layerListener;
        // How far, in this screen's pixels, a finger may wander before a touch counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The layer starts centred in its parent.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        deleteHandle = new ImageView(context);
        deleteHandle.setImageResource(R.drawable.layer_delete);
        // The handle removes the whole layer from its parent, not just itself.
        deleteHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(LayerView.this);
            }
        });
        addView(deleteHandle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Layers start with neither frame nor handle.
        setControlItemsHidden(true);
    }

    /** Hides or shows the frame and the delete handle. */
    public void setControlItemsHidden(boolean hidden) {
        // Resource 0 clears the background.
        setBackgroundResource(hidden ? 0 : R.drawable.layer_frame);
        deleteHandle.setVisibility(hidden ? GONE : VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                layerListener.onLayerTouched();
                // Raw screen coordinates don't shift when the translation below moves the view;
                // view-local ones would, and the deltas would then fight the movement.
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                // The last position is only updated once dragging starts, so small moves add up
                // from the down point. Example with a slop of 8: a move of (5, 5) is about 7.1 and
                // is ignored, while a later (6, 6) from the same start is about 8.5 and starts the
                // drag. From then on every move follows the finger.
                if (dragged || Math.hypot(dx, dy) > touchSlop) {
                    dragged = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A touch that never passed the slop counts as a tap.
                if (!dragged) {
                    performClick();
                }
                return true;
        }
        // Other actions, such as a cancel, fall back to FrameLayout's handling.
        return super.onTouchEvent(event);
    }
}
