/*
 * Queue processor for recycle entries: entries that are old enough have their clearable cleared or
 * yielded and are then released; the rest return to the pending queue for a later pass.
 */
package app.gl.render;

import com.go.gl.graphics.GLClearable;
import com.go.gl.graphics.TextureRecycler;
import com.go.gl.util.FastQueue;

public class TextureRecyclerEntryReleaser implements FastQueue.Processor<TextureRecycler.RecycleEntry> {

    @Override
    public void process(TextureRecycler.RecycleEntry entry) {
        if (entry == null)
            return;

        // Entries older than the recycler's current stamp are handled now, the rest are queued again
        if (entry.stamp < TextureRecycler.getCurrentStamp()) {
            GLClearable o = entry.clearable;
            // Detached first so the released entry keeps no reference to it.
            entry.clearable = null;
            if (o != null) {
                // Any other behavior value just detaches and releases.
                final int behavior = entry.behavior;
                // 2: clear, 1: yield
                if (behavior == 2) {
                    o.onClear();
                } else if (behavior == 1) {
                    o.onYield();
                }
            }

            // Release and re-queue both happen under the recycler lock.
            synchronized (TextureRecycler.getLock()) {
                entry.release();
            }
        } else {
            synchronized (TextureRecycler.getLock()) {
                TextureRecycler.getPendingQueue().pushBack(entry);
            }
        }
    }

}
