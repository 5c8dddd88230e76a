/*
 * Draws an indexed, textured triangle mesh for the wrapped NinePatchTexture using the context's
 * texture and shader. Positions, texture coordinates and indices are read back from the shared
 * vertex and index buffer blocks. Every early return first pops the same point and index counts
 * that a successful draw reads.
 */
package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.GLShaderProgram;
import com.go.gl.graphics.IndexBufferBlock;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;
import com.go.gl.graphics.Texture;
import com.go.gl.graphics.TextureShader;
import com.go.gl.graphics.VertexBufferBlock;

public class TexturedMeshRenderable implements Renderable {
    public final NinePatchTexture buffers;

    public TexturedMeshRenderable(NinePatchTexture buffers) {

        this.buffers = buffers;
    }

    @Override
    public void run(long time, RenderContext rc) {
        VertexBufferBlock.popVertexData(this);
        
        int vCount = NinePatchTexture.getVertexPositions(buffers).length;
        int tCount = NinePatchTexture.getTexCoords(buffers).length;
        // Sums the two array lengths, e.g. 48 position elements plus 32 texture elements give 80.
        int pointsCount = vCount + tCount;
        int indexCount = NinePatchTexture.getIndexCount(buffers);

        
        // Step 1: Bind the texture
        Texture tex = rc.texture;
        // Stops when there is no texture or it fails to bind.
        if(tex == null || !tex.bind()) {
            VertexBufferBlock.popVertexData(null, 0, pointsCount);
            IndexBufferBlock.popVertexData(null, 0, indexCount);
            return;
        }
        
        // Step 2: Setup the shader
        GLShaderProgram prog = rc.shader;
        if(prog == null) {
            VertexBufferBlock.popVertexData(null, 0, pointsCount);
            IndexBufferBlock.popVertexData(null, 0, indexCount);
            return;
        }

        // onRender may return a different program, and drawing needs a TextureShader.
        prog = prog.onRender(rc);
        if(prog == null || !(prog instanceof TextureShader)) {
        	VertexBufferBlock.popVertexData(null, 0, pointsCount);
            IndexBufferBlock.popVertexData(null, 0, indexCount);
            return;
        }

        TextureShader shader = (TextureShader) prog;
        // Binding and the alpha, color and matrix uniforms happen here only when onRender returned
        // rc.shader itself.
        if(rc.shader == shader) {
            shader = (TextureShader) rc.shader;

            if(shader == null || !shader.bind()) {
            	VertexBufferBlock.popVertexData(null, 0, pointsCount);
                IndexBufferBlock.popVertexData(null, 0, indexCount);
                return;
            }

            shader.setAlpha(rc.alpha);
            shader.setMaskColor(rc.color);
            shader.setMatrix(rc.matrix, 0);
        }

        // rewind the vertex buffer for reading
        VertexBufferBlock.rewindReadingBuffer(pointsCount);
        // Reads positions as 3 components and then texture coordinates as 2, the order vCount and
        // tCount were summed in.
        shader.setPosition(VertexBufferBlock.popVertexData(vCount), 3);
        shader.setTexCoord(VertexBufferBlock.popVertexData(tCount), 2);

        IndexBufferBlock.rewindReadingBuffer(indexCount);
        // GL_UNSIGNED_SHORT indices limit the mesh to 65536 addressable vertices.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, IndexBufferBlock.popVertexData(indexCount));
    }
}
