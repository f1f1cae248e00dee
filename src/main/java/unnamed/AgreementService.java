/*
 * Contract for migrating stored privacy records and for creating builders that sign agreements.
 */
package unnamed;

public interface AgreementService {
    void migrateFromAgreement(PrivacyAgreement migrateStates, String productName);

    AgreementSignBuilder createSignBuilder();
}
