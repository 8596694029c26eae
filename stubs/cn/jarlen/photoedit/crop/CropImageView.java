/*
 * Crop coordinates are bitmap pixels. Unlike the real view, no side can be dragged on its own:
 * only a corner or the inside of the frame.
 */
package cn.jarlen.photoedit.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Stand-in for cn.jarlen.photoedit's CropImageView: shows a bitmap under a crop frame that is dragged by a corner or moved, free or at a fixed ratio, and cuts the framed part out. */
public class CropImageView extends View {

    private static final int MOVE = 4;
    private final RectF crop = new RectF();
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint paint = new Paint();
    private Bitmap bitmap;
    private boolean fixedRatio;
    private int ratioX = 1, ratioY = 1, guidelines;
    private int handle = -1;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetFrame();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedRatio = fixed;
        resetFrame();
    }

    /** 0 hides the lines that cut the frame in thirds. */
    public void setGuidelines(int guidelines) {
        // Any non-zero value shows the lines at all times; in the real view, 1 shows them only
        // while touching and 2 shows them always.
        this.guidelines = guidelines;
        invalidate();
    }

    /** Sets the aspect ratio used while it is fixed. */
    public void a(int x, int y) {
        ratioX = x;
        ratioY = y;
        resetFrame();
    }

    public Bitmap getCroppedImage() {
        Rect r = new Rect();
        crop.round(r);
        return Bitmap.createBitmap(bitmap, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
    }

    /** The largest frame of the ratio (or the whole image), centred. */
    private void resetFrame() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Without a fixed ratio the frame covers the whole image, where the real view leaves a 10%
        // margin on each side.
        if (fixedRatio) {
            w = Math.min(w, h * ratioX / ratioY);
            h = w * ratioY / ratioX;
        }
        crop.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
        invalidate();
    }

    /** Fits the picture into the view, centred. */
    private void fit() {
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        fit();
        canvas.drawBitmap(bitmap, matrix, null);
        RectF frame = new RectF();
        matrix.mapRect(frame, crop);
        canvas.drawRect(frame, paint);
        for (int i = 1; guidelines != 0 && i < 3; i++) {
            float x = frame.left + frame.width() * i / 3, y = frame.top + frame.height() * i / 3;
            canvas.drawLine(x, frame.top, x, frame.bottom, paint);
            canvas.drawLine(frame.left, y, frame.right, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        fit();
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // corners 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right
            handle = crop.contains(p[0], p[1]) ? MOVE : -1;
            for (int i = 0; i < 4; i++) {
                float cx = i % 2 == 0 ? crop.left : crop.right, cy = i < 2 ? crop.top : crop.bottom;
                if (Math.hypot(p[0] - cx, p[1] - cy) < inverse.mapRadius(40)) {
                    handle = i;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && handle == MOVE) {
            crop.offset(Math.max(-crop.left, Math.min(bw - crop.right, p[0] - lastX)),
                    Math.max(-crop.top, Math.min(bh - crop.bottom, p[1] - lastY)));
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && handle >= 0) {
            boolean left = handle % 2 == 0, top = handle < 2;
            float ax = left ? crop.right : crop.left, ay = top ? crop.bottom : crop.top;
            float maxW = left ? ax : bw - ax, maxH = top ? ay : bh - ay;
            float w = Math.min(maxW, Math.max(20, Math.abs(p[0] - ax)));
            float h = Math.min(maxH, Math.max(20, Math.abs(p[1] - ay)));
            if (fixedRatio) {
                w = Math.min(w, maxH * ratioX / ratioY);
                h = w * ratioY / ratioX;
            }
            crop.set(left ? ax - w : ax, top ? ay - h : ay, left ? ax : ax + w, top ? ay : ay + h);
        }
        lastX = p[0];
        lastY = p[1];
        invalidate();
        return true;
    }
}
