/*
 * Holds the project ID, province code and model type from the server configuration. The values are
 * kept in an AsyncValueHolder cache that is given a loader reading key-value storage and a saver
 * writing it. updateFromResponse builds a fresh instance from a response, replacing null fields
 * with empty strings, and passes it to setValue. A model type of exactly "0" marks the default
 * model.
 */
package unnamed;

import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.base.common.AsyncValueHolder;
import com.huawei.music.framework.base.serverbean.QueryAppConfigDetailResp;
import com.huawei.music.framework.core.storage.KeyValueStorage;

/**
 * 项目信息.
 */
public class ProjectInfo {
    private String projectId = "";

    private String provinceCode = "";

    private boolean isDefaultModel = false;

    private String modelType = "";

    public String getProjectId() {
        return projectId;
    }

    public String getModelType() {
        return modelType;
    }

    static class ProjectInfoCache extends AsyncValueHolder<ProjectInfo> {
        public ProjectInfoCache() {
            // The loader and saver are handed to AsyncValueHolder, which decides when each one is
            // called.
            super(ProjectInfoCache::loadFromStorage, ProjectInfoCache::saveToStorage);
        }

        private static ProjectInfo loadFromStorage() {
            ProjectInfo projectInfo = new ProjectInfo();
            projectInfo.modelType = KeyValueStorage.getString("modelType", "");
            projectInfo.projectId = KeyValueStorage.getString("projectID", "");
            projectInfo.provinceCode = KeyValueStorage.getString("provinceCode", "");
            // isDefaultModel is never stored; it is recomputed from modelType each time the values
            // are loaded.
            projectInfo.isDefaultModel = StringUtils.equalsSafe(projectInfo.modelType, "0");
            return projectInfo;
        }

        private static void saveToStorage(ProjectInfo projectInfo) {
            // A null value writes nothing, so the previously stored keys remain.
            if (null != projectInfo) {
                KeyValueStorage.putString(
                        "modelType",
                        projectInfo.modelType);
                KeyValueStorage.putString(
                        "projectID",
                        projectInfo.projectId);
                KeyValueStorage.putString(
                        "provinceCode",
                        projectInfo.provinceCode);
            }
        }

        /**
         * The response must be non-null. Example: a model type of null becomes "" and gives
         * isDefaultModel false, while "0" gives true.
         */
        public void updateFromResponse(QueryAppConfigDetailResp
                                               queryAppConfigDetailResp) {
            ProjectInfo newInfo = new ProjectInfo();
            newInfo.modelType =
                    queryAppConfigDetailResp.getModelType() == null
                            ? ""
                            : queryAppConfigDetailResp.getModelType();
            newInfo.projectId =
                    queryAppConfigDetailResp.getProjectID() == null
                            ? ""
                            : queryAppConfigDetailResp.getProjectID();
            newInfo.provinceCode =
                    queryAppConfigDetailResp.getProvinceCode() == null
                            ? ""
                            : queryAppConfigDetailResp.getProvinceCode();
            newInfo.isDefaultModel = StringUtils.equalsSafe(newInfo.modelType, "0");
            // The whole object is replaced at once, so readers never see a mix of old and new
            // fields.
            setValue(newInfo);
        }
    }
}
