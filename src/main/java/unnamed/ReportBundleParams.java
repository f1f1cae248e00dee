/*
 * Bundle parameters carrying a title, a category type and a parcelable report bean. The
 * constructor reads them from a Bundle, and handleBundle writes them back under the same keys.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.music.framework.core.report.ReportBean;
import com.huawei.music.common.core.utils.BundleUtils;

public class ReportBundleParams implements BundleConsumer {

    private String title;

    private String categoryType;

    private ReportBean reportBean;

    /**
     * 构造函数
     *
     * @param savedInstance bundle
     */
    public ReportBundleParams(Bundle savedInstance) {
        this.title = BundleUtils.getString(savedInstance, "title_name");
        this.categoryType = BundleUtils.getString(savedInstance, "category_type");
        // The cast requires that any parcelable stored under reportBean is a ReportBean.
        this.reportBean = (ReportBean) BundleUtils.getParcelable(savedInstance, "reportBean");
    }

    public ReportBean getReportBean() {
        return reportBean;
    }

    @Override
    public void handleBundle(Bundle bundle) {
        BundleUtils.putString(bundle, "title_name", title);
        BundleUtils.putString(bundle, "category_type", categoryType);
        // A null report bean is skipped, so the reportBean key is absent from the output rather
        // than present with a null value.
        if (reportBean != null) {
            bundle.putParcelable("reportBean", reportBean);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getCategoryType() {
        return categoryType;
    }
}
