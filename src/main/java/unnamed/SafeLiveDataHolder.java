/*
 * Exposes one integer and one boolean SafeMutableLiveData holder for observers and writers.
 */
package unnamed;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataInteger;

/**
 * safe live data helper.
 */
public interface SafeLiveDataHolder {

    SafeMutableLiveDataInteger getIntLiveData();

    SafeMutableLiveDataBoolean getBoolLiveData();
}
