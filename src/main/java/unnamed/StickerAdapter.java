/*
 * Feeds a RecyclerView strip of stickers from a list of asset paths. Each holder wraps a bare
 * ImageView made in onCreateViewHolder. Binding decodes that position's asset into it and sets a
 * click listener that reports the tapped position to the StickerClickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The sticker strip: one picture for each asset path. A tap tells the listener its position.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
    private final Context context;
    private final ArrayList<String> stickerPaths;
    private final StickerClickListener clickListener;

    public StickerAdapter(Context context, ArrayList<String> stickerPaths, StickerClickListener clickListener) {
        this.context = context;
        this.stickerPaths = stickerPaths;
        this.clickListener = clickListener;
    }

    /**
     * The ImageView itself is the holder's itemView, so binding reads it back by casting.
     */
    static class StickerHolder extends RecyclerView.ViewHolder {
        StickerHolder(ImageView imageView) {
            super(imageView);
        }
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Full strip height with wrap width and adjustViewBounds lets each sticker keep its
        // proportions.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setAdjustViewBounds(true);
        return new StickerHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final StickerHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        // Each bind decodes the asset again on the calling thread. A failed open is only logged
        // and leaves the view's previous picture.
        try (InputStream input = context.getAssets().open(stickerPaths.get(position))) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(input));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The position is read when the tap happens rather than captured at bind time, so it stays
        // right after items shift.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives RecyclerView.NO_POSITION if the holder's item is no
                // longer in the adapter.
                clickListener.onStickerClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickerPaths.size();
    }
}
