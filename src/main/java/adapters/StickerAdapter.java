/*
 * Adds nothing to FilterAdapter, so stickers bind, select and report taps exactly as filters do.
 */
package adapters;

import android.content.Context;

/**
 * The sticker strip: the same icon-over-name list as the filters.
 */
public class StickerAdapter extends FilterAdapter {

    public StickerAdapter(Context context, int[] nameIds, int[] iconIds) {
        super(context, nameIds, iconIds);
    }
}
