/*
 * Starts a recurring schedule: it fetches the customer's third-party payment types, lists their
 * names, and on create fetches the service attributes of the chosen type's agreement.
 * fetchInitializationData returns the list that setInitializationDataOnScreen then shows. The
 * paymentTypes list and the combo are built in the same order, so the selected index picks the
 * profile whose key, name and agreement the getters return.
 */
package za.co.sb.payments.client.recurringpayments.create;

import java.awt.FlowLayout;
import java.util.List;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.common.to.StringParamQueryTO;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.common.to.BankingServiceAttributeListTO;
import za.co.sb.payments.instructionservice.to.AgreementTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.CustomerPaymentProfileTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.PaymentProfileListTO;

/**
 * Opens the creation of a recurring schedule for a payment type, in place of the recurring payment
 * screens that open it: the customer's third-party payment types as the server gives them, and for
 * the one picked its key, name and the attributes of its agreement, handed to the schedule.
 */
public class RecurringScheduleHost extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    public static final String CREATE_ACTION = "CreateSchedule";

    private final SBJComboBox paymentTypeCmbox = new SBJComboBox();
    private final SBNavButton createBtn = new SBNavButton(CREATE_ACTION, "PAY_INIcreateRecurringSchedule");
    private List<CustomerPaymentProfileTO> paymentTypes;
    private BankingServiceAttributeListTO bankingServiceAttributeListTO;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(new SBI18NLabel("INIpaymentType"));
        add(paymentTypeCmbox);
        add(createBtn);
    }

    @Override
    public Object fetchInitializationData() {
        StringParamQueryTO query = new StringParamQueryTO();
        query.setInputStringParam("ThirdPartyPayment");
        // Only third-party payment profiles are requested, under the RecurringPaymentProfileList
        // query.
        return FlowFactory.getInstance().getFlowController().getTO("RecurringPaymentProfileList", query);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        // paymentTypes keeps the fetched order, and the combo is filled in that same order, which
        // getPaymentType relies on.
        paymentTypes = ((PaymentProfileListTO) dataFromFetch).getPaymentProfiles();
        for (CustomerPaymentProfileTO paymentType : paymentTypes) {
            paymentTypeCmbox.addItem(paymentType.getCustomerPaymentProfileName());
        }
        // With no payment types the create button stays disabled, so create cannot run without a
        // profile to read.
        createBtn.setEnabled(!paymentTypes.isEmpty());
    }

    /** Fetches the attributes of the agreement of the payment type picked. */
    @Override
    public void notifyAction(String action) {
        if (CREATE_ACTION.equals(action)) {
            AgreementTO agreement = new AgreementTO();
            // The agreement is identified by the chosen profile's agreement key, with the name
            // fixed as RecurringPayment.
            agreement.setAgreementKey(getPaymentType().getAgreementKey());
            agreement.setAgreementName("RecurringPayment");
            // The returned object is mapped by DozerMapper into a BankingServiceAttributeListTO,
            // which replaces any earlier result.
            bankingServiceAttributeListTO = DozerMapper.map(FlowFactory.getInstance().getFlowController()
                    .getTO("FetchAgreementServiceDetails", agreement), BankingServiceAttributeListTO.class);
        }
    }

    private CustomerPaymentProfileTO getPaymentType() {
        return paymentTypes.get(paymentTypeCmbox.getSelectedIndex());
    }

    public Long getPaymentProfileEntityKey() {
        return getPaymentType().getEntityKey();
    }

    public String getPaymentProfileName() {
        return getPaymentType().getCustomerPaymentProfileName();
    }

    /**
     * Null until a create action has run.
     */
    public BankingServiceAttributeListTO getBankingServiceAttributeListTO() {
        return bankingServiceAttributeListTO;
    }

    public SBJComboBox getPaymentTypeCmbox() {
        return paymentTypeCmbox;
    }
}
