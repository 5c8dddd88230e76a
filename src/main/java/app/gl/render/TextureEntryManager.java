/*
 * Pool callbacks for TextureManager.TextureEntry objects: each new entry is built with a null
 * argument, and acquire and release leave entries untouched.
 */
package app.gl.render;

import com.go.gl.graphics.TextureManager;
import com.go.gl.util.PoolableManager;

public class TextureEntryManager implements PoolableManager<TextureManager.TextureEntry> {

    @Override
    public TextureManager.TextureEntry newInstance() {
        return new TextureManager.TextureEntry(null);
    }

    @Override
    public void onAcquired(TextureManager.TextureEntry object) {
    }

    @Override
    public void onReleased(TextureManager.TextureEntry object) {
    }

}
