package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil creates by name. The app mapper is named rather
 * than constructed, the way a feature module's is, so this compiles while some of the bindings it
 * names are still missing; it is loaded on the first layout the others don't know.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.garlelio.gainer.basemvvm.DataBinderMapperImpl());
        addMapper("com.garlelio.gainer.rwapp");
    }
}
