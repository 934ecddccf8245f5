package androidx.databinding;

/**
 * Written by the data binding compiler in the app module; empty because no binding adapter here is
 * an instance method.
 */
public interface DataBindingComponent {
}
