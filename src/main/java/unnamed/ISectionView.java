package unnamed;

/**
 * A section view whose column updates a RejectedHandler may hold back.
 */
public interface ISectionView {
}
