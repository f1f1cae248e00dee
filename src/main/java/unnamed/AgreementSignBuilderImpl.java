/*
 * Collects agreements in a list. On sign, it logs them and passes the whole list, together with
 * the signing flags and app info, to the repository's saveLocalSign.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.core.initservice.impl.agreement.database.AgreeRepository;

import java.util.ArrayList;
import java.util.List;

public class AgreementSignBuilderImpl implements AgreementSignBuilder {
    private final AgreeRepository agreementDao;
    /**
     * Starts with capacity two and grows as needed. The list is never cleared here, so signing a
     * second time resends the earlier agreements.
     */
    final List<Agreement> agreements = new ArrayList<>(2);

    public AgreementSignBuilderImpl(AgreeRepository helper) {
        this.agreementDao = helper;
    }

    /**
     * Reads the list through the builder argument. sign passes this, so it is the same list that
     * addAgreement fills.
     */
    private void signLocally(AgreementSignBuilderImpl builder, boolean signByUser, String other, AppInfo appInfo) {
        AppLogger.info("Music_Fwk_Init.SignLocalBuilderImpl", "signLocally: " + builder.agreements.toString());
        this.agreementDao.saveLocalSign(builder.agreements, signByUser, other, appInfo);
    }

    @Override
    public AgreementSignBuilder addAgreement(Agreement childAgreement) {
        // Duplicates are kept. Returning this lets calls chain, as in
        // addAgreement(a).addAgreement(b).sign(...).
        this.agreements.add(childAgreement);
        return this;
    }

    @Override
    public void sign(boolean signByUser, String other, AppInfo appInfo) {
        AppLogger.info("Music_Fwk_Init.SignLocalBuilderImpl", "call signLocally:" + this.agreements.toString());
        this.signLocally(this, signByUser, other, appInfo);
    }
}
