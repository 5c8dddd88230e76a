/*
 * Bundles the render info node, vertex block and index block for one render so they can be reused
 * as a unit; reset clears all three in place.
 */
package gl.view;

import com.go.gl.graphics.IndexBufferBlock;
import com.go.gl.graphics.RenderInfoNode;
import com.go.gl.graphics.VertexBufferBlock;

public class RenderBufferHolder {
    /**
     * 渲染数据引用.
     */
    public RenderInfoNode renderInfo;
    /**
     * 顶点数据块.
     */
    public VertexBufferBlock vertexBlock;
    /**
     * 索引数据块.
     */
    public IndexBufferBlock indexBlock;
    /**
     * Volatile, so writes on one thread are seen by readers on another without locking; reset
     * leaves these three fields untouched.
     */
    public volatile int version;
    public volatile boolean dirty;
    public volatile int dirtyCount;

    public RenderBufferHolder() {
        this.renderInfo = new RenderInfoNode();
        this.vertexBlock = new VertexBufferBlock();
        this.indexBlock = new IndexBufferBlock();
    }

    /**
     * 重置其对应的内部变量数据.以供后续复用.
     */
    public void reset() {
        this.renderInfo.reset();
        this.vertexBlock.reset();
        this.indexBlock.reset();
    }
}
