/*
 * Lists the customer's payment types and lets the user narrow the list by name and by service
 * agreement. The initialization data brings the agreements, the host-to-host agreement list and
 * the payment types. These fill the agreement combo behind an "all" entry and fill the table, and
 * each listing also rebuilds the report object from the same types. A search sends the query
 * object that populateQueryTO builds to the flow controller. getFilters turns the search fields
 * into row filters over the table's name and agreement columns.
 */
package za.co.sb.payments.client.paymenttypes.view;

import java.util.ArrayList;
import java.util.List;

import javax.swing.RowFilter;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.utility.RegexUtility;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.customerpaymenttypeservice.to.AgreementTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CustomerPaymentTypeListTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CustomerPaymentTypeTO;
import za.co.sb.payments.customerpaymenttypeservice.to.PaymentTypeListInfoTO;

/**
 * The customer payment type list: the payment types of the customer's agreements, searched by the
 * type's name and the service agreement.
 */
public class PaymentTypeListView extends CustPaymentTypeListView {

    private static final long serialVersionUID = 1L;

    /** The flow that searches the payment types. */
    public static final String SEARCH_FLOW = "CVACustomerPaymentType";

    /**
     * Key of the first combo entry. As plain text it is not an AgreementTO, so picking it means no
     * agreement filter.
     */
    private static final String INI_ALL = "INIall";
    /**
     * Passed to the base class and used again by getFilters to look up the name column's index in
     * the table model.
     */
    private static final String NAME_COLUMN = "PaymentTypeName";

    private SBNavButton btnCreate;

    public PaymentTypeListView() {
        super(SEARCH_FLOW, "PAY_INIsearchPaymentTypes", "pay_custPaymentTypeListTable.xml", "PaymentType",
                NAME_COLUMN, "PaymentTypeKey");
    }

    @Override
    protected String getLblCustPaymentType() {
        return "PAY_INIpaymentTypeName";
    }

    @Override
    protected TransferObject doSearch() {
        return FlowFactory.getInstance().getFlowController().getTO(modelName, populateQueryTO());
    }

    /** Fills the agreement choice ("all" first), shows the host-to-host column where needed and lists the types. */
    @Override
    @SuppressWarnings("unchecked")
    public void setInitializationDataOnScreen(Object initializationData) {
        PaymentTypeListInfoTO info = (PaymentTypeListInfoTO) initializationData;
        // The host-to-host flag is set from the host-to-host agreement list before the table is
        // reset and filled.
        setShowH2H(isH2HAgrementExists(info.getAgreementListH2HTO()));
        resetTable();
        SBJComboBox agreements = getCustPaymtTypeListSearchPanel().getCboServiceAgreement();
        // Added before the agreements so it sits at index 0, which the selection below picks.
        agreements.addItem(Internationalizer.getInstance().retrieveValue(INI_ALL));
        for (AgreementTO agreement : info.getAgreementList().getAgreements()) {
            agreements.addItem(agreement);
        }
        agreements.setSelectedIndex(0);
        // Rows come from getDataList, which also replaces the report's list of types.
        getCustPaymtTypeTable().getSBTable3()
                .setData(getDataList((ListTransferObject<TransferObject>) info.getPaymentTypeList()));
        // An empty result still fills the table with no rows; the user is told that nothing
        // matched.
        if (getCustPaymtTypeTable().getSBTable3().getRowCount() == 0) {
            showInformationMessage(MSG_NO_MATCHING_RESULTS);
        }
    }

    @Override
    protected SBNavButton getBtnCreate() {
        if (btnCreate == null) {
            btnCreate = new SBNavButton(CREATE, "PAY_INIcreatePaymentType");
        }
        return btnCreate;
    }

    /** One row a payment type, its status shown as text; the listed types become the report's. */
    @Override
    protected List<Data> getDataList(ListTransferObject<TransferObject> list) {
        List<Data> rows = new ArrayList<>();
        // A new report object is made on each call, so after it the report holds exactly the types
        // of this listing.
        CustomerPaymentTypeListTO report = new CustomerPaymentTypeListTO();
        for (TransferObject item : list.getList()) {
            CustomerPaymentTypeTO paymentType = (CustomerPaymentTypeTO) item;
            // The shown status is worked out from both the status code and the authorise status
            // and written back into the transfer object. That same object is then added to the
            // report and turned into a row.
            paymentType.setStatus(getI8nDisplayStatus(paymentType.getStatusCode(), paymentType.getAuthoriseStatus()));
            report.getCustomerPaymentTypeList().add(paymentType);
            rows.add(TransferObjectUtil.returnAsData(paymentType));
        }
        setReportTypeListTO(report);
        return rows;
    }

    /** Rows whose name holds the name typed and whose agreement holds the agreement picked, ignoring case. */
    @Override
    public ArrayList getFilters() {
        // A filter is added only for a field that has text, so with both fields empty the returned
        // list is empty.
        ArrayList<RowFilter<Object, Object>> filters = new ArrayList<>();
        String name = getCustPaymtTypeListSearchPanel().getCustPaymentTypeName();
        if (name != null && !name.trim().isEmpty()) {
            // (?i) makes the match ignore case. The typed name is trimmed first, so typing " Pay "
            // matches names holding "Pay", "pay" or "PAY".
            filters.add(RowFilter.regexFilter("(?i).{0,}" + RegexUtility.quoteReplacement(name.trim()),
                    getCustPaymtTypeTable().getSBTable3().getTableModel().getColumnDefinitionIndex(NAME_COLUMN)));
        }
        String agreement = getCustPaymtTypeListSearchPanel().getServiceAgreementName();
        // The agreement name comes from the AgreementTO picked; the "all" entry gives null and
        // adds no filter.
        if (agreement != null && !agreement.trim().isEmpty()) {
            filters.add(RowFilter.regexFilter("(?i).{0,}" + RegexUtility.quoteReplacement(agreement),
                    getCustPaymtTypeTable().getSBTable3().getTableModel().getColumnDefinitionIndex(SERVICE_AGREEMENT_NAME)));
        }
        return filters;
    }
}
