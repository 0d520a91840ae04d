/*
 * Immutable value holding two flags, whether the import screen's processing bottom sheet and its
 * error bottom sheet are visible, with equality, hashing and text form all built over both flags.
 */
package app.importscreen;

public final class ImportFromScreenState {
    public final boolean isErrorBottomSheetVisible;
    public final boolean isProcessingBottomSheetVisible;

    /**
     * Takes the processing flag first and the error flag second, the reverse of the field order
     * above; swapping the two booleans at a call site still compiles, so argument order matters.
     */
    public ImportFromScreenState(boolean isProcessingBottomSheetVisible, boolean isErrorBottomSheetVisible) {
        this.isProcessingBottomSheetVisible = isProcessingBottomSheetVisible;
        this.isErrorBottomSheetVisible = isErrorBottomSheetVisible;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null and for other types, so both return false; the class is
        // final, so no subclass can make equality one-sided.
        if (!(obj instanceof ImportFromScreenState)) {
            return false;
        }
        ImportFromScreenState other = (ImportFromScreenState) obj;
        if (this.isProcessingBottomSheetVisible != other.isProcessingBottomSheetVisible) {
            return false;
        }
        return this.isErrorBottomSheetVisible == other.isErrorBottomSheetVisible;
    }

    @Override
    public final int hashCode() {
        // Uses 1231 for true and 1237 for false, as Boolean.hashCode does, combined as
        // processing*31 + error; e.g. (true, false) gives 1231*31 + 1237 = 38161 + 1237 = 39398.
        return ((this.isProcessingBottomSheetVisible ? 1231 : 1237) * 31)
                + (this.isErrorBottomSheetVisible ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return new StringBuilder("ImportFromScreenState(isProcessingBottomSheetVisible=").append(this.isProcessingBottomSheetVisible)
                .append(", isErrorBottomSheetVisible=").append(this.isErrorBottomSheetVisible).append(')').toString();
    }
}
