package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads by this name (generated code of the app): it
 * merges the app's own mapper, which in turn brings in the base adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new org.zalmenex.goentrance.DataBinderMapperImpl());
  }
}
