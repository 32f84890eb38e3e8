// Stand-in for Realm's OrderedCollectionChangeSet (io.realm): the rows a commit deleted (indices
// in the old results), inserted and changed (indices in the new results), as runs of indices.
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups each sorted index list into runs of consecutive indices: for deletions 2, 3, 4, 7 the
 * loop in ranges yields Range(2, 3), then Range(7, 1).
 */
public class OrderedCollectionChangeSet {
    private final Range[] deletions;
    private final Range[] insertions;
    private final Range[] changes;

    OrderedCollectionChangeSet(List<Integer> deletions, List<Integer> insertions, List<Integer> changes) {
        this.deletions = ranges(deletions);
        this.insertions = ranges(insertions);
        this.changes = ranges(changes);
    }

    private static Range[] ranges(List<Integer> indices) {
        List<Range> ranges = new ArrayList<>();
        int i = 0;
        while (i < indices.size()) {
            int start = indices.get(i);
            int length = 1;
            while (i + length < indices.size() && indices.get(i + length) == start + length) {
                length++;
            }
            ranges.add(new Range(start, length));
            i += length;
        }
        return ranges.toArray(new Range[0]);
    }

    public Range[] getDeletionRanges() {
        return deletions;
    }

    public Range[] getInsertionRanges() {
        return insertions;
    }

    public Range[] getChangeRanges() {
        return changes;
    }

    public static class Range {
        public final int startIndex;
        public final int length;

        Range(int startIndex, int length) {
            this.startIndex = startIndex;
            this.length = length;
        }
    }
}
