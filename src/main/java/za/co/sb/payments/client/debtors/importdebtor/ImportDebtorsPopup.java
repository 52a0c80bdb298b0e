/*
 * Fills in the customer-specific parts of AbstractImportDebtorsPopup: the signed-in user's
 * customer key, the keys for the standard-format choice and for the two file errors, and whether
 * the billing exemption applies.
 */
package za.co.sb.payments.client.debtors.importdebtor;

import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;

/**
 * The debtor import of the signed-in customer: the standard layout or one of the customer's
 * templates. The billing exemption is offered while the feature CVA_DEBTOR_BVA is on.
 */
public class ImportDebtorsPopup extends AbstractImportDebtorsPopup {

    private static final long serialVersionUID = 1L;

    static final String BVA_FEATURE = "CVA_DEBTOR_BVA";

    @Override
    public Long getCustomerKey() {
        return UserSingleton.getCustomerKey();
    }

    @Override
    public String getStandardImportUiKey() {
        return "PAY_INIstandardImportFormat";
    }

    @Override
    protected String getInvalidSchemaStdKey() {
        return "PAY_ERRdebtorFileLayoutInvalid";
    }

    @Override
    protected String getInvalidCustomerErrMsg() {
        return "PAY_ERRdebtorFileCustomerInvalid";
    }

    /**
     * The toggle is read on every call, so switching it takes effect the next time this is asked.
     */
    @Override
    public boolean isBVA() {
        return FeatureToggleEnhanced.getInstance().isFeatureEnabled(BVA_FEATURE);
    }
}
