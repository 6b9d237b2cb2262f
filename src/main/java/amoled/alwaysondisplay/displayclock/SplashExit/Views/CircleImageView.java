/*
 * An ImageView that renders itself into an offscreen bitmap, erases the corners with a cached
 * alpha mask, then copies the result to the real canvas, so the image shows as a rounded rectangle
 * with a fixed 150-pixel corner radius.
 */
package amoled.alwaysondisplay.displayclock.SplashExit.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

@SuppressLint({ "AppCompatCustomView"})
public class CircleImageView extends ImageView {

    private float cornerRadius;
    private Paint imagePaint;
    private Paint maskPaint;
    private Bitmap mask;

    public CircleImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.1093934E09F, context.getResources().getDisplayMetrics());
        imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With CLEAR mode, drawing the mask onto the layer erases layer pixels where the mask is
        // opaque, which is the corners.
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas)
    {
        // A new ARGB_8888 layer is allocated on every draw; super.draw renders into it so corners
        // can be erased without touching the real canvas.
        Bitmap layerBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas layerCanvas = new Canvas(layerBitmap);
        super.draw(layerCanvas);
        // The mask is opaque everywhere except a rounded rectangle; it is reused until the size
        // changes
        if (this.mask == null || this.mask.getWidth() != canvas.getWidth() || this.mask.getHeight() != canvas.getHeight())
        {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            // ALPHA_8 holds only alpha, which is all the mask needs.
            Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
            Canvas maskCanvas = new Canvas(maskBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            maskCanvas.drawRect(0.0F, 0.0F, width, height, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // The radius is fixed at 150 in canvas pixels and does not scale with display density.
            maskCanvas.drawRoundRect(new RectF(0.0F, 0.0F, width, height), 150.0F, 150.0F, paint);
            this.mask = maskBitmap;
        }
        layerCanvas.drawBitmap(this.mask, 0.0F, 0.0F, this.maskPaint);
        // Only the masked layer reaches the real canvas, so nothing the ImageView drew in the
        // erased corners shows.
        canvas.drawBitmap(layerBitmap, 0.0F, 0.0F, this.imagePaint);
    }
}
