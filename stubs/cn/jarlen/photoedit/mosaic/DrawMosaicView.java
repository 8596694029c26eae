package cn.jarlen.photoedit.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Stand-in for cn.jarlen.photoedit's DrawMosaicView: shows a photo; finger strokes paint the chosen layer onto it, or the original back (eraser). */
public class DrawMosaicView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private Bitmap original;
    private Bitmap result;
    private Bitmap layer;
    private b_2.b_3 type = b_2.b_3.MOSAIC;
    private int brushWidth = 20;
    private float lastX, lastY;

    public DrawMosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMosaicBackgroundResource(Bitmap bitmap) {
        original = bitmap;
        result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        invalidate();
    }

    /** Keeps a copy, so the caller may recycle its bitmap; strokes paint this layer again. */
    public void setMosaicResource(Bitmap bitmap) {
        layer = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        type = b_2.b_3.MOSAIC;
    }

    public void setMosaicBrushWidth(int width) {
        brushWidth = width;
    }

    public void setMosaicType(b_2.b_3 type) {
        this.type = type;
    }

    public Bitmap getMosaicBitmap() {
        return result;
    }

    /** Fits the picture into the view, centred. */
    private void fit() {
        float scale = Math.min((float) getWidth() / result.getWidth(), (float) getHeight() / result.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - result.getWidth() * scale) / 2, (getHeight() - result.getHeight() * scale) / 2);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (result == null) {
            return;
        }
        fit();
        canvas.drawBitmap(result, matrix, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap source = type == b_2.b_3.ERASER ? original : layer;
        if (result == null || source == null) {
            return false;
        }
        fit();
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = p[0];
            lastY = p[1];
        }
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setStrokeWidth(inverse.mapRadius(brushWidth));
        new Canvas(result).drawLine(lastX, lastY, p[0], p[1], paint);
        lastX = p[0];
        lastY = p[1];
        invalidate();
        return true;
    }
}
