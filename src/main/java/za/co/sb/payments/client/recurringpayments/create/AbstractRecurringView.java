/*
 * Shared base of the recurring payment screens. It creates one payment details panel and one
 * recurrence panel on first use and keeps the account and option values a subclass fills in.
 * Subclasses supply the transfer object preparation, the reset and the beneficiary country code.
 * Other code reads the panels and values through the getters.
 */
package za.co.sb.payments.client.recurringpayments.create;

import za.co.sb.core.client.components.containers.SBPanel;

/**
 * Base of the recurring payment screens: the panel of the payment details and the panel of the
 * recurrence, and the ordering account, currency, service level, posting and funding options of a
 * screen that pays from an account (a schedule pays through its instructions, so for it they stay
 * empty).
 */
public abstract class AbstractRecurringView extends SBPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Both panels are created on the first getter call and kept, so every caller works on the same
     * panel.
     */
    private RecurringPaymentDetailsPanel payDetailsPnl;
    private RecurrencePanel recurrencePnl;
    /**
     * These have no setters and are assigned only by subclasses; they stay null until a subclass
     * sets them.
     */
    protected Long selectedAccountId;
    protected String transferCurrency;
    protected String serviceLevel;
    protected String postingOption;
    protected String fundingOption;

    /** Fills the screen's transfer object from what the screen shows. */
    public abstract void prepareCRUDTO();

    /** Takes the screen back to what it showed when opened. */
    public abstract void reset();

    public abstract String getSelectedBeneficiaryCountryCode();

    public abstract void setSelectedBeneficiaryCountryCode(String selectedBeneficiaryCountryCode);

    public RecurringPaymentDetailsPanel getPayDetailsPnl() {
        if (payDetailsPnl == null) {
            payDetailsPnl = new RecurringPaymentDetailsPanel();
        }
        return payDetailsPnl;
    }

    public RecurrencePanel getRecurrencePnl() {
        if (recurrencePnl == null) {
            recurrencePnl = new RecurrencePanel();
        }
        return recurrencePnl;
    }

    public Long getSelectedAccountId() {
        return selectedAccountId;
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public String getPostingOption() {
        return postingOption;
    }

    public String getFundingOption() {
        return fundingOption;
    }
}
