/*
 * Orders objects in ascending order of the priority that the sorter's extractor reports. Ties are
 * broken by hash code, so two objects compare as equal only when both their priority and their
 * hash match.
 */
package app.gl.support;

import com.go.gl.MemoryManager;

import java.util.Comparator;

public class MemoryListenerComparator implements Comparator<Object> {
    public final MemoryManager.PrioritySorter extractor;

    public MemoryListenerComparator(MemoryManager.PrioritySorter extractor) {
        this.extractor = extractor;
    }

    public int compare(Object obj1, Object obj2) {
        int priority1 = this.extractor.priorityExtractor.getPriority(obj1);
        int priority2 = this.extractor.priorityExtractor.getPriority(obj2);
        // Comparing explicitly instead of subtracting avoids int overflow when priorities lie far
        // apart.
        if (priority1 != priority2) {
            return priority1 > priority2 ? 1 : -1;
        }
        int hash1 = obj1.hashCode();
        int hash2 = obj2.hashCode();
        if (hash1 != hash2) {
            return hash1 > hash2 ? 1 : -1;
        }
        return 0;
    }
}
