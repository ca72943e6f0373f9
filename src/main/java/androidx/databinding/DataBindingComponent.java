package androidx.databinding;

/**
 * The binding component type the runtime and the binding classes name (generated code of the
 * app): empty, as the app has no binding adapters that need an instance.
 */
public interface DataBindingComponent {
}
