package app.gl.render;

import android.graphics.Bitmap;

import com.go.gl.graphics.BitmapRecycler;
import com.go.gl.util.FastQueue;

public class BitmapRecycleProcessor implements FastQueue.Processor<BitmapRecycler.RecycleEntry> {
	@Override
	public void process(BitmapRecycler.RecycleEntry holder) {
		// Null holders are skipped.
		if (holder == null) {
			return;
		}

		// Holders whose stamp is not below BitmapRecycler.getCurrentStamp() are queued again instead
		// of recycled.
		if (holder.stamp < BitmapRecycler.getCurrentStamp()) {
			// Recycle the bitmap and release the holder
			Bitmap bitmap = holder.bitmap;
			// Drop the holder's reference before recycling
			holder.bitmap = null;
			if (bitmap != null) {
				// Lock on the bitmap while recycling it
				synchronized (bitmap) {
					bitmap.recycle();
				}
			}
			// Release and requeue both take the same lock, BitmapRecycler.getLock().
			synchronized (BitmapRecycler.getLock()) {
				holder.release();
			}
		} else {
			// Queue the holder again for a later pass
			synchronized (BitmapRecycler.getLock()) {
				BitmapRecycler.getPendingQueue().pushBack(holder);
			}
		}

	}
}
