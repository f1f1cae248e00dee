// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data-binding compiler generates for the app.
package androidx.databinding;

/**
 * The app-wide mapper DataBindingUtil uses: the app module's mapper (which names the others as its
 * dependencies) and each module's mapper, loaded by class name as the runtime loads feature mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.huawei.music.local.DataBinderMapperImpl");
        addMapper("com.huawei.music.local.library.DataBinderMapperImpl");
        addMapper("com.huawei.music.local.content.DataBinderMapperImpl");
        addMapper("com.huawei.music.local.musicbase.DataBinderMapperImpl");
        addMapper("com.huawei.music.local.common.DataBinderMapperImpl");
        addMapper("com.huawei.music.playback.DataBinderMapperImpl");
        addMapper("com.huawei.music.common.lifecycle.DataBinderMapperImpl");
    }
}
