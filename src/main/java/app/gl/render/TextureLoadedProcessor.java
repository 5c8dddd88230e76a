/*
 * Queue processor that, for each non-null texture with a loaded listener, calls that listener's
 * onTextureLoaded with the texture; other items are skipped.
 */
package app.gl.render;

import com.go.gl.graphics.Texture;
import com.go.gl.graphics.TextureLoadedListener;
import com.go.gl.util.FastQueue;

public class TextureLoadedProcessor implements FastQueue.Processor<Texture> {
     @Override
     public void process(Texture texture) {
         if (texture != null) {
             TextureLoadedListener listener = texture.loadedListener;
             if (listener != null) {
                 listener.onTextureLoaded(texture);
             }
         }
     }
}
