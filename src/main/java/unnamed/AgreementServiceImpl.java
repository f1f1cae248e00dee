/*
 * Copies the privacy records of a PrivacyAgreement into SignRecord rows and writes them to the
 * AgreeRepository in one batch. It also hands out sign builders that use that same repository.
 * Each call to migrateFromAgreement decides once whether user ids are rewritten. It then converts
 * every non-null record with one of two mappers, which differ only in how they set the user id.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.core.initservice.impl.agreement.database.AgreeRepository;
import com.huawei.music.framework.core.initservice.impl.agreement.database.SignRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AgreementServiceImpl implements AgreementService {
    private final TmsServer tmsServer;
    private final AgreeRepository agreementDao;

    public AgreementServiceImpl(TmsServer tmsServer, AppInfo appInfo) {
        this.tmsServer = tmsServer;
        // The repository is built here from appInfo, so each service instance owns one
        // AgreeRepository, and every builder from createSignBuilder writes through it.
        this.agreementDao = new AgreeRepository(appInfo);
    }

    /**
     * Copies a PrivacyRecord into a new SignRecord field by field, then stamps appClientVersion,
     * which comes from the caller rather than from the record.
     */
    private SignRecord toRecord(PrivacyRecord record, String appClientVersion) {
        SignRecord signRecord = new SignRecord();
        signRecord.setUserId(record.getUserId());
        signRecord.setIsAgree(record.isAgree());
        signRecord.setCountry(record.getCountry());
        signRecord.setLanguage(record.getLanguage());
        signRecord.setAgrType(record.getAgrType());
        signRecord.setNeedSign(record.isNeedSign());
        signRecord.setVersion(record.getVersion());
        signRecord.setUploadResult(record.isUploadResult());
        signRecord.setSignTime(record.getSignTime());
        signRecord.setLatestVersion(record.getLatestVersion());
        signRecord.setBranchId(record.getBranchId());
        signRecord.setUpdateTime(record.getUpdateTime());
        signRecord.setAppClientVersion(appClientVersion);
        return signRecord;
    }

    // Same as toRecord, but replaces a user id equal to oldVersion with oldUserId.
    private SignRecord toRecordWithOverride(PrivacyRecord record, String oldVersion, String oldUserId,
            String appClientVersion) {
        SignRecord signRecord = new SignRecord();
        // Example: with oldVersion "v1" and oldUserId "u9", a record whose user id is "v1" is
        // stored with "u9", and any other user id is copied unchanged.
        signRecord.setUserId(!StringUtils.equalsSafe(record.getUserId(), oldVersion) ? record.getUserId() : oldUserId);
        signRecord.setIsAgree(record.isAgree());
        signRecord.setCountry(record.getCountry());
        signRecord.setLanguage(record.getLanguage());
        signRecord.setAgrType(record.getAgrType());
        signRecord.setNeedSign(record.isNeedSign());
        signRecord.setVersion(record.getVersion());
        signRecord.setUploadResult(record.isUploadResult());
        signRecord.setSignTime(record.getSignTime());
        signRecord.setLatestVersion(record.getLatestVersion());
        signRecord.setBranchId(record.getBranchId());
        signRecord.setUpdateTime(record.getUpdateTime());
        signRecord.setAppClientVersion(appClientVersion);
        return signRecord;
    }

    @Override
    public AgreementSignBuilder createSignBuilder() {
        // Each call returns a fresh builder with its own empty agreement list, and all of these
        // builders write to this service's repository.
        return new AgreementSignBuilderImpl(this.agreementDao);
    }

    @Override
    public void migrateFromAgreement(PrivacyAgreement agreement, String appClientVersion) {
        List<PrivacyRecord> records = agreement.getRecords();
        // An empty record list writes nothing to the repository and only logs the skip.
        if (ArrayUtils.isEmpty(records)) {
            AppLogger.info("Music_Fwk_Init.AgreeService", "migrateData: migrateRecords is empty, ignore.");
        } else {
            int size = records.size();
            // Sized to the input count, but null entries are skipped, so the final list can be
            // shorter.
            List<SignRecord> signRecords = new ArrayList<>(size);
            AppLogger.info("Music_Fwk_Init.AgreeService", "migrateRecords size:" + size);
            String oldVersion = agreement.getOldVersion();
            String oldUserId = agreement.getOldUserId();
            // The rewrite applies only when both oldVersion and oldUserId contain characters. If
            // either is empty, every record keeps its own user id.
            boolean needOverride = !StringUtils.isEmptyChars(oldVersion) && !StringUtils.isEmptyChars(oldUserId);
            Iterator<PrivacyRecord> iterator = records.iterator();

            while (iterator.hasNext()) {
                PrivacyRecord record = iterator.next();
                // A null entry is logged and dropped, and the migration carries on with the
                // remaining records.
                if (record == null) {
                    AppLogger.warn("Music_Fwk_Init.AgreeService", "encounter null migrateRecord");
                } else {
                    SignRecord signRecord = needOverride
                            ? this.toRecordWithOverride(record, oldVersion, oldUserId, appClientVersion)
                            : this.toRecord(record, appClientVersion);
                    signRecords.add(signRecord);
                }
            }

            // All converted records go to the repository in a single call after the loop, so an
            // input holding only nulls still makes this call with an empty list.
            this.agreementDao.batchInsertForMigrate(signRecords);
        }
    }
}
