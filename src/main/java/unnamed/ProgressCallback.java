/*
 * Declares callbacks for preparing, reporting integer progress and completing.
 */
package unnamed;

public interface ProgressCallback
{
    void onPrepare();

    void onProgress(final int progress);

    void onComplete();

}
