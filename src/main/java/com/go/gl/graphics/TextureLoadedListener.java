package com.go.gl.graphics;

/**
 * Told after a texture has been uploaded.
 */
public interface TextureLoadedListener {

    void onTextureLoaded(Texture texture);
}
