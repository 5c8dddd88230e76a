package com.go.gl.graphics;

/**
 * A shader effect that holds no program of its own: {@link #onRender(RenderContext)} binds and
 * sets up the program that really draws.
 */
public abstract class GLShaderWrapper extends GLShaderProgram {
    public boolean mWrapperCreated;

    public GLShaderWrapper() {
    }

    @Override
    public boolean bind() {
        if (!mWrapperCreated) {
            mWrapperCreated = onProgramCreated();
            if (!mWrapperCreated) {
                return false;
            }
        }
        onProgramBind();
        return true;
    }

    @Override
    public abstract boolean onProgramCreated();

    public abstract void onProgramBind();

    /**
     * Called on the UI thread when a draw with this wrapper is recorded.
     */
    public abstract void onDraw(RenderContext renderContext);

    @Override
    public abstract GLShaderProgram onRender(RenderContext renderContext);

    @Override
    public void onTextureInvalidate() {
        super.onTextureInvalidate();
        mWrapperCreated = false;
    }
}
