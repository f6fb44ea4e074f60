// Stand-in for the DataBindingComponent that the data-binding compiler generates: empty, since every @BindingAdapter in the app is static.
package android.databinding;

public interface DataBindingComponent {
}
