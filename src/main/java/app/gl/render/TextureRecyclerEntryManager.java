/*
 * Pool callbacks for TextureRecycler.RecycleEntry objects: each new entry is built with a null
 * argument, and acquire and release leave entries untouched.
 */
package app.gl.render;

import com.go.gl.graphics.TextureRecycler;
import com.go.gl.util.PoolableManager;

public class TextureRecyclerEntryManager implements PoolableManager<TextureRecycler.RecycleEntry> {

    @Override
    public TextureRecycler.RecycleEntry newInstance() {
        return new TextureRecycler.RecycleEntry(null);
    }

    @Override
    public void onAcquired(TextureRecycler.RecycleEntry object) {
    }

    @Override
    public void onReleased(TextureRecycler.RecycleEntry object) {
    }

}
