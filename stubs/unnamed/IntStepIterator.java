// Stand-in for a Kotlin helper, done by the JDK.
package unnamed;

public final class IntStepIterator {
    public boolean hasNext;
    private int next;
    private final int last;
    private final int step;

    public IntStepIterator(int first, int last, int step) {
        this.hasNext = first <= last;
        this.next = first;
        this.last = last;
        this.step = step;
    }

    /**
     * No end check, unlike Kotlin, which throws NoSuchElementException when done.
     */
    public Object next() {
        next += step;
        hasNext = next <= last;
        return next - step;
    }
}
