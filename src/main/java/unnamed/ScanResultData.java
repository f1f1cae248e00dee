package unnamed;

/**
 * Result of a local music scan: how many audio files were found, and how many were not taken in
 * (the second count of the scan).
 */
public class ScanResultData {
    private final int scanCount;

    private final int newScanCount;

    public ScanResultData(int scanCount, int newScanCount) {
        this.scanCount = scanCount;
        this.newScanCount = newScanCount;
    }

    public int getScanCount() {
        return scanCount;
    }

    public int getNewScanCount() {
        return newScanCount;
    }
}
