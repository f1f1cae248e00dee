package unnamed;

/**
 * Decides whether a section view skips a column/layout update.
 */
public interface RejectedHandler {
    boolean shouldSkip(ISectionView sectionView);
}
