/*
 * Queue processor appending each non-null texture entry to TextureManager's shared pending array.
 */
package app.gl.render;

import com.go.gl.graphics.TextureManager;
import com.go.gl.util.FastQueue;

public class TextureEntryRecycler implements FastQueue.Processor<TextureManager.TextureEntry> {

    @Override
    public void process(TextureManager.TextureEntry entry) {
        if (entry == null)
            return;

        // Needs a free slot; the count then points past it.
        TextureManager.pendingEntries[TextureManager.pendingEntryCount++] = entry;
    }

}
