/*
 * Registers the app-package mapper at construction, so lookups made through this merged mapper
 * reach the app's layouts.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name. It answers for the app's layouts through
 * com.allafen.mystory.DataBinderMapperImpl, which in turn adds the library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.allafen.mystory.DataBinderMapperImpl());
  }
}
