/*
 * A LazyValue whose source is factoryProducer, with the view model class kept alongside.
 */
package unnamed;

import java.util.function.Supplier;

// The activity's view model, made once by the factory producer.
public final class ViewModelDelegate extends LazyValue {
    public final Class viewModelClass;

    public ViewModelDelegate(Class viewModelClass, Supplier storeProducer, Supplier factoryProducer, Supplier extrasProducer) {
        super(factoryProducer);
        this.viewModelClass = viewModelClass;
    }
}
