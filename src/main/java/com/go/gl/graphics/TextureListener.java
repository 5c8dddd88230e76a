package com.go.gl.graphics;

/**
 * Told when the GL context was lost, so that every GL id held is no longer valid.
 */
public interface TextureListener {

    void onTextureInvalidate();
}
