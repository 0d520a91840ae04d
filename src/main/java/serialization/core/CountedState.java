package serialization.core;

/**
 * State with a counter that can be incremented and a current value.
 */
public abstract class CountedState {
        /**
         * Adds one through the abstract accessors; at Integer.MAX_VALUE the count wraps to
         * negative.
         */
        public static void increment(CountedState state) {
                state.setCount(state.getCount() + 1);
        }

        public abstract Object getValue();

        public abstract void setCount(int count);

        public abstract int getCount();
}
