/*
 * Ranks memory listeners for sorting by the general memory priority that each listener reports
 * about itself.
 */
package app.gl.support;

import com.go.gl.MemoryManager;

public class MemoryPriorityExtractor implements MemoryManager.PrioritySorter.PriorityExtractor<MemoryManager.MemoryListener> {
    public int getPriority(MemoryManager.MemoryListener object) {
        return object.getMemoryPriority();
    }
}
