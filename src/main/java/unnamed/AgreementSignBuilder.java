/*
 * Fluent builder: collect agreements with addAgreement, then record them all with one sign call.
 */
package unnamed;

public interface AgreementSignBuilder {
    AgreementSignBuilder addAgreement(Agreement agreement);

    void sign(boolean signByUser, String other, AppInfo appInfo);
}
