package androidx.databinding;

/**
 * The binding component of this app. No layout names a binding adapter that needs an instance, so
 * it declares no getters.
 */
public interface DataBindingComponent {
}
