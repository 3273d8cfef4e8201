package androidx.databinding;

/**
 * The mapper DataBindingUtil builds in its static initializer. It merges the app's own mapper,
 * which in turn brings the base adapters' mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // This is the only mapper added, and the app's layouts reach their binding classes through it.
    addMapper(new com.ellenia.direto.DataBinderMapperImpl());
  }
}
