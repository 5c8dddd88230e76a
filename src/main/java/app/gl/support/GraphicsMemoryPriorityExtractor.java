/*
 * Ranks memory listeners for sorting by the graphics memory priority that each listener reports
 * about itself.
 */
package app.gl.support;

import com.go.gl.MemoryManager;

public class GraphicsMemoryPriorityExtractor implements MemoryManager.PrioritySorter.PriorityExtractor<MemoryManager.MemoryListener> {
    public int getPriority(MemoryManager.MemoryListener listener) {
        return listener.getGraphicsMemoryPriority();
    }
}
