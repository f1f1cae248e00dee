// Stand-in for androidx.databinding:databinding-runtime (DataBindingComponent), which is not served.
package androidx.databinding;

/**
 * Holder of binding-adapter instances passed to bindings; the project declares no instance adapters.
 */
public interface DataBindingComponent {
}
