/*
 * Shows one biller's customer agreement name and its accounts in a titled panel. The constructor
 * stores the biller transfer object and lays the panel out at once. The getters build the nested
 * panels, label and table lazily, each on first call, and cache them. The table is filled from the
 * biller object only when it is first created, so later changes to that object do not reach the
 * screen.
 */
package za.co.sb.payments.client.biller.view;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.StateAwareField;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.payments.biller.to.BillerTO;
import za.co.sb.payments.common.client.utils.CountryConversionUtil;

public class CVABillerAccountDetailsViewPanel extends SBPanel implements ScreenComponent {
    private SBPanel mainPanel = null;
    private SBPanel customerAgreementDetailsPanel = null;
    private SBLabel customerAgreement = null;
    private SBScrollableTable3 scrollableTable = null;
    /**
     * Message key passed with any failure to build the accounts table.
     */
    private static final String ERR_LOADING_FAILURE10 = "ERRloadingFailure";
    /**
     * The constructor replaces this default object, so every getter reads the biller passed in.
     */
    BillerTO billerTO = new BillerTO();


    public CVABillerAccountDetailsViewPanel(BillerTO billerTO) {
        this.billerTO = billerTO;
        initialize();
    }

    /**
     * Runs the layout again, reusing the cached main panel rather than building a new one.
     */
    public void initializeAndLayoutComponents() {
        initialize();
    }

    private void initialize() {
        // The helper adds each component to this panel with the grid constraints set up in the
        // chained calls.
        FluentGridBagHelper gb = new FluentGridBagHelper(this);
        setLayout(new GridBagLayout());
        gb.weightX(1).weightY(1).fillBoth().add(getMainPanel());
    }

    public SBPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new SBPanel();
            FluentGridBagHelper gb = new FluentGridBagHelper(mainPanel);
            // The agreement panel fills the main panel in both directions, so it grows with the
            // window.
            gb.weightX(1).weightY(1).fillBoth().add(getCustomerAgreementDetailsPanel());
        }
        return mainPanel;
    }

    public SBPanel getCustomerAgreementDetailsPanel() {

        if (customerAgreementDetailsPanel == null) {
            customerAgreementDetailsPanel = new SBPanel();
            customerAgreementDetailsPanel.setBorder(new SBI18NTitledBorder("INIcustomerAgreementDetails"));
            // Wraps the agreement label with its caption and does not stretch it to fill its cell.
            StateAwareField customerAgreementBiller = new StateAwareField("customerAgreementBiller", getCustomerAgreement(), false, FillBehavior.NONE, "INIcustomerAgreement");
            FluentGridBagHelper gb = new FluentGridBagHelper(customerAgreementDetailsPanel);
            // Row one holds the agreement field with no vertical weight; row two holds the table
            // with weight 1, so the table takes all extra height and sits at the top of its cell.
            gb.weightX(1).weightY(0).fillBoth().add(customerAgreementBiller).weightY(1).newRow().anchorN().add(getScrollableTable());
        }
        return customerAgreementDetailsPanel;
    }

    public SBLabel getCustomerAgreement() {
        if (customerAgreement == null) {
            customerAgreement = new SBLabel();
            // The text is read once, when the label is created.
            customerAgreement.setText(billerTO.getAgreementName());
            // All four sizes are set to 250 by 22 so the layout can neither shrink nor stretch the
            // label.
            customerAgreement.setPreferredSize(new Dimension(250, 22));
            customerAgreement.setMaximumSize(new Dimension(250, 22));
            customerAgreement.setMinimumSize(new Dimension(250, 22));
            customerAgreement.setSize(new Dimension(250, 22));
        }

        return customerAgreement;
    }

    public SBScrollableTable3 getScrollableTable() {
        try {
            if (scrollableTable == null) {
                // The column layout comes from a descriptor on the classpath; any failure here or
                // while filling the rows is rethrown as a runtime exception with the
                // loading-failure key.
                SBTable3 table = new SBTable3(Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_billerAccountDetails.xml"));
                scrollableTable = new SBScrollableTable3(table);
                scrollableTable.setMaximumSize(new Dimension(590, 250));
                scrollableTable.setMinimumSize(new Dimension(590, 250));
                scrollableTable.setPreferredSize(new Dimension(590, 250));

                // The rows are computed only when the table is first built.
                scrollableTable.getSBAbstractTable3().setData(populateTable());
            }
        } catch (Exception e) {
            throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE10, e);
        }
        return scrollableTable;
    }

    /**
     * Builds the table rows, with at most one settlement row object and one billing row object.
     * For example, with accounts [5, 7], settlement key 5 and billing key 7, the result is the
     * settlement row followed by the billing row. If an account key occurs more than once in the
     * list, the same row object is added again for each match.
     */
    public List populateTable() {
        List dataList = new ArrayList();
        Data data = new DataImpl();
        List<Long> accountsList = (ArrayList<Long>) this.billerTO.getBillersAccountsList();
        if (accountsList != null) {
            for (int check = 0; check < accountsList.size(); check++) {
                // A settlement row is added only when the settlement key is one of the biller's
                // accounts, and it is filled from the biller's own settlement fields.
                if (accountsList.get(check).equals(this.billerTO.getBillerSettlementAccountKey())) {
                    data.addValue("AccountNumber", this.billerTO.getBillerAccNumber());
                    data.addValue("Bic", this.billerTO.getBillerBankBic());
                    data.addValue("SortCode", this.billerTO.getBillerBranchSortCode());
                    data.addValue("CurrencyCode", this.billerTO.getBillerCurrency());
                    data.addValue("AccountName", this.billerTO.getBillerAccountName());
                    data.addValue("CountryDisplayName", CountryConversionUtil.countryCodeToCountryName(this.billerTO.getBillerBankCountry()));
                    // The posting method is fixed text here; the billing row takes its value from
                    // the account details.
                    data.addValue("PostingMethod", "Settlement Account");
                    dataList.add(data);
                }
            }
        }
        // A billing row needs the account details object; without it only the settlement row, if
        // any, is returned.
        if (this.billerTO.getBillerAccountDetailsTO() != null) {
            Data data1 = new DataImpl();
            List<Long> accountsListBilling = (ArrayList<Long>) this.billerTO.getBillersAccountsList();
            if (accountsList != null) {
                for (int checkBilling = 0; checkBilling < accountsListBilling.size(); checkBilling++) {
                    if (accountsList.get(checkBilling).equals(this.billerTO.getBillerAccountDetailsTO().getAccountKey())) {
                        data1.addValue("AccountNumber", this.billerTO.getBillerAccountDetailsTO().getAccountNumber());
                        data1.addValue("Bic", this.billerTO.getBillerAccountDetailsTO().getBic());
                        data1.addValue("SortCode", this.billerTO.getBillerAccountDetailsTO().getSortCodeBill().toString());
                        data1.addValue("CurrencyCode", this.billerTO.getBillerAccountDetailsTO().getCurrency());
                        data1.addValue("AccountName", this.billerTO.getBillerAccountDetailsTO().getAccountName());
                        // Only the billing row carries an account key column.
                        data1.addValue("AccountKey", String.valueOf(this.billerTO.getBillerAccountDetailsTO().getAccountKey()));
                        data1.addValue("CountryDisplayName", CountryConversionUtil.countryCodeToCountryName(this.billerTO.getBillerAccountDetailsTO().getAccountCountry()));
                        data1.addValue("PostingMethod", this.billerTO.getBillerAccountDetailsTO().getPostingMethod());
                        dataList.add(data1);
                    }
                }
            }

        }

        return dataList;
    }

    @Override
    public Object fetchInitializationData() {
        return null;
    }

    /**
     * Empty, because the data is already on the screen once the constructor returns.
     */
    public void setInitializationDataOnScreen(Object dataFromFetch) {

    }

    /**
     * Empty; the panel reacts to no actions.
     */
    public void notifyAction(String actionKey) {

    }
}
