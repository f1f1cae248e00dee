// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data-binding compiler generates for the app.
package androidx.databinding;

/**
 * The app-wide mapper DataBindingUtil uses: the app module's mapper and, through it, every module's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.huawei.music.local.DataBinderMapperImpl");
    }
}
