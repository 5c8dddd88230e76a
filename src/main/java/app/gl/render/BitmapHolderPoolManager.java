package app.gl.render;

import com.go.gl.graphics.BitmapRecycler;
import com.go.gl.util.PoolableManager;

public class BitmapHolderPoolManager implements PoolableManager<BitmapRecycler.RecycleEntry> {
	@Override
	public void onAcquired(BitmapRecycler.RecycleEntry holder) {
	}

	@Override
	public void onReleased(BitmapRecycler.RecycleEntry holder) {
		// Make sure we have release the reference to the Bitmap
		holder.bitmap = null;
	}

	@Override
	public BitmapRecycler.RecycleEntry newInstance() {
		// New holders start with a null bitmap, the same state onReleased leaves.
		return new BitmapRecycler.RecycleEntry(null);
	}
}
