// Stand-in for the interface that the data-binding compiler generates; no layout here uses data
// binding, so it declares nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
