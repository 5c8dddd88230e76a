/*
 * Contract for drawing a bitmap onto a Canvas with a given Paint and for accepting a clip Rect.
 */
package effect.graphics.layer.drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface LayerDrawer {
    void draw(Canvas canvas, Paint paint, Bitmap bitmap);

    void setClipRect(Rect clipRect);
}
