/*
 * Builds the search fields of a customer payment type list and gives the list view access to them.
 * Each part is made on its first getter call and then kept, so the panel, text field, combo and
 * buttons that the list view wires up are always the same instances. The list view supplies the
 * border title and the key of the name label. It reads the typed name and the picked agreement
 * back through getCustPaymentTypeName and getServiceAgreementName.
 */
package za.co.sb.payments.client.paymenttypes.view;

import java.awt.Dimension;
import java.awt.GridBagLayout;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.payments.customerpaymenttypeservice.to.AgreementTO;

/**
 * The search fields of a customer payment type list: the type's name, the service agreement, and
 * the search and reset buttons (the list view listens to them).
 */
public class CustPaymentTypeListSearchPanel {

    private final String borderTitle;
    /**
     * Asked only for the key of the name label, so each kind of list can title the name field
     * itself.
     */
    private final CustPaymentTypeListView listView;

    private SBPanel searchPanel;
    private SBTextField txtCustPaymentType;
    private SBJComboBox cboServiceAgreement;
    private SBI18NButton btnSearch;
    private SBI18NButton btnReset;

    public CustPaymentTypeListSearchPanel(String borderTitle, CustPaymentTypeListView listView) {
        this.borderTitle = borderTitle;
        this.listView = listView;
    }

    /** The panel: the name and agreement labels over their fields, the buttons below. */
    public SBPanel getSearchPanel() {
        // The panel is built on the first call only; later calls return the same panel, so its
        // rows are never added twice.
        if (searchPanel == null) {
            searchPanel = new SBPanel(new GridBagLayout());
            searchPanel.setBorder(new SBI18NTitledBorder(borderTitle));
            FluentGridBagHelper helper = new FluentGridBagHelper(searchPanel);
            // Column 0 holds the name label, field and search button; column 1 holds the agreement
            // label, combo and reset button, over rows 0 to 2.
            helper.x(0).y(0).anchorNW().insets(5, 5, 0, 10).add(new SBI18NLabel(listView.getLblCustPaymentType()));
            helper.x(1).y(0).anchorNW().insets(5, 5, 0, 10).add(new SBI18NLabel("PAY_INIcustomerAgreements"));
            helper.x(0).y(1).anchorNW().insets(2, 5, 5, 30).add(getTxtCustPaymentType());
            // Only the combo's cell gets weight 1, so column 1 takes any spare width; the next row
            // sets the weight back to 0.
            helper.x(1).y(1).anchorNW().insets(2, 5, 5, 30).weightX(1).add(getCboServiceAgreement());
            helper.x(0).y(2).anchorNW().insets(3, 5, 5, 0).weightX(0).add(getBtnSearch());
            helper.x(1).y(2).anchorNW().insets(3, 5, 5, 0).add(getBtnReset());
        }
        return searchPanel;
    }

    public SBTextField getTxtCustPaymentType() {
        if (txtCustPaymentType == null) {
            txtCustPaymentType = new SBTextField("txtCustPaymentType");
            txtCustPaymentType.setPreferredSize(new Dimension(200, 22));
        }
        return txtCustPaymentType;
    }

    public void setTxtCustPaymentType(String text) {
        getTxtCustPaymentType().setText(text);
    }

    /** The payment type name as typed. */
    public String getCustPaymentTypeName() {
        return getTxtCustPaymentType().getText();
    }

    public SBJComboBox getCboServiceAgreement() {
        if (cboServiceAgreement == null) {
            cboServiceAgreement = new SBJComboBox();
            cboServiceAgreement.setPreferredSize(new Dimension(200, 22));
        }
        return cboServiceAgreement;
    }

    /** The name of the agreement picked; null for the "all" entry or no pick. */
    public String getServiceAgreementName() {
        Object selected = getCboServiceAgreement().getSelectedItem();
        // The combo can hold entries that are not AgreementTO, such as the plain text "all" entry
        // that PaymentTypeListView puts first. These give null, and PaymentTypeListView.getFilters
        // then adds no agreement filter.
        return selected instanceof AgreementTO ? ((AgreementTO) selected).getAgreementName() : null;
    }

    public SBI18NButton getBtnSearch() {
        if (btnSearch == null) {
            btnSearch = new SBI18NButton("INIsearch");
        }
        return btnSearch;
    }

    public SBI18NButton getBtnReset() {
        if (btnReset == null) {
            btnReset = new SBI18NButton("INIreset");
        }
        return btnReset;
    }
}
