package com.go.gl.graphics;

/**
 * Marks a listener that lives as long as the process, such as a shared shader program.
 */
public interface StaticTextureListener extends TextureListener {
}
