package app.gl.render;

import android.graphics.Bitmap;

import com.go.gl.graphics.BitmapRecycler;
import com.go.gl.util.FastQueue;

public class BitmapRecycleProcessor implements FastQueue.Processor<BitmapRecycler.O000000o_2> {
	@Override
	public void process(BitmapRecycler.O000000o_2 holder) {
		// Null holders are skipped.
		if (holder == null) {
			return;
		}

		// Holders whose O00000Oo is not below BitmapRecycler.O000000o() are queued again instead
		// of recycled.
		if (holder.O00000Oo < BitmapRecycler.O000000o()) {
			// Recycle the bitmap and release the holder
			Bitmap bitmap = holder.O000000o;
			// Drop the holder's reference before recycling
			holder.O000000o = null;
			if (bitmap != null) {
				// Lock on the bitmap while recycling it
				synchronized (bitmap) {
					bitmap.recycle();
				}
			}
			// Release and requeue both take the same lock, BitmapRecycler.O00000Oo().
			synchronized (BitmapRecycler.O00000Oo()) {
				holder.O000000o();
			}
		} else {
			// Queue the holder again for a later pass
			synchronized (BitmapRecycler.O00000Oo()) {
				BitmapRecycler.O00000o0().pushBack(holder);
			}
		}

	}
}
