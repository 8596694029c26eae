package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the photo-edit library's sticker view: the photo with stickers on it; a tap selects a sticker (framed) and dragging moves it. */
public class StickerView extends View {

    private final Bitmap base;
    private final List<StickerItem> items = new ArrayList<>();
    private final Paint frame = new Paint();
    private StickerItem selected;
    private boolean multiAdd;
    private float lastX, lastY;

    public StickerView(Context context, Bitmap base) {
        super(context);
        this.base = base;
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(Color.WHITE);
        frame.setStrokeWidth(3);
    }

    /** Without it a new sticker replaces the ones before. */
    public void setMultiAdd(boolean multiAdd) {
        this.multiAdd = multiAdd;
    }

    public void addStickerItem(StickerItem item) {
        if (!multiAdd) {
            items.clear();
        }
        items.add(item);
        selected = item;
        invalidate();
    }

    public void clearSelection() {
        selected = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(base, null, new Rect(0, 0, getWidth(), getHeight()), null);
        for (StickerItem item : items) {
            canvas.drawBitmap(item.bitmap, null, item.rect, null);
        }
        if (selected != null) {
            canvas.drawRect(selected.rect, frame);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            selected = null;
            for (StickerItem item : items) {
                if (item.rect.contains(event.getX(), event.getY())) {
                    selected = item;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && selected != null) {
            selected.rect.offset(event.getX() - lastX, event.getY() - lastY);
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
    }
}
