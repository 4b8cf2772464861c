// Stand-in for the DataBindingComponent interface that the data-binding compiler generates per app; the app's
// binding adapters are all static, so it declares nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
