package app.gl.render;

import com.go.gl.graphics.BitmapRecycler;
import com.go.gl.util.PoolableManager;

public class BitmapHolderPoolManager implements PoolableManager<BitmapRecycler.O000000o_2> {
	@Override
	public void onAcquired(BitmapRecycler.O000000o_2 holder) {
	}

	@Override
	public void onReleased(BitmapRecycler.O000000o_2 holder) {
		// Make sure we have release the reference to the Bitmap
		holder.O000000o = null;
	}

	@Override
	public BitmapRecycler.O000000o_2 newInstance() {
		// New holders start with a null bitmap, the same state onReleased leaves.
		return new BitmapRecycler.O000000o_2(null);
	}
}
