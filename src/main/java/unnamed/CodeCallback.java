package unnamed;

/**
  * OnCode
  *
 */

public interface CodeCallback {
    /**
     * onCode
     *
     * @param code int
     */
    void onCode(int code);
}
