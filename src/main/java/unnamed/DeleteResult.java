package unnamed;

/**
 * Outcome of deleting a batch of songs: how many were deleted and how many were not.
 */
public interface DeleteResult {
    int getDeletedCount();

    int getRemaining();
}
