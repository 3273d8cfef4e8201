package androidx.databinding;

/**
 * The component that bindings receive and pass on to their included layouts. The app declares no
 * instance binding adapters, so it has no getters.
 */
public interface DataBindingComponent {
}
