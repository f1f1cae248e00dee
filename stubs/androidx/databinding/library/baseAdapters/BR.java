// Stand-in for androidx.databinding:databinding-adapters (library.baseAdapters.BR), which is not served.
package androidx.databinding.library.baseAdapters;

public class BR {
    public static final int _all = 0;
}
