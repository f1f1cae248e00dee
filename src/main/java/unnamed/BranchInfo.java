package unnamed;

import java.util.Arrays;

/**
 * One branch of the agreements: its id, the version it starts from, the agreement codes it asks for, and
 * whether agreeing must be signed again.
 */
public class BranchInfo {
    private final String branchId;

    private final String version;

    private final int[] agreementCodes;

    private final boolean resign;

    public BranchInfo(String branchId, String version, int[] agreementCodes, boolean resign) {
        this.branchId = branchId;
        this.version = version;
        this.agreementCodes = agreementCodes == null ? new int[0] : agreementCodes.clone();
        this.resign = resign;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getVersion() {
        return version;
    }

    public int[] getAgreementCodes() {
        return agreementCodes.clone();
    }

    public boolean isResign() {
        return resign;
    }

    @Override
    public String toString() {
        return "BranchInfo{branchId=" + branchId + ", version=" + version + ", agreementCodes="
            + Arrays.toString(agreementCodes) + ", resign=" + resign + '}';
    }
}
