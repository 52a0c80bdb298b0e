/*
 * Holds the account search fields of an account selection popup. The constructor only stores the
 * filter; initialize must run before the panel is shown to build the fields and the search button.
 * A click hands the account number and name typed at that moment to the filter, and
 * setAgreementName fills the agreement shown above them.
 */
package za.co.sb.payments.client.paymenttypes.view;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.function.BiConsumer;

import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.textfield.SBTextField;

/**
 * The search options of an account selection popup: the agreement the accounts belong to, an
 * account number and an account name; the search filters the popup's list by them.
 */
public class AccountSearchPanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    private final BiConsumer<String, String> filter;
    private final SBLabel lblAgreementName = new SBLabel();
    private final SBTextField txtAccountNumber = new SBTextField("txtAccountNumber");
    private final SBTextField txtAccountName = new SBTextField("txtAccountName");

    public AccountSearchPanel(SelectAccountsPopup popup) {
        // Binds the filter to the popup's filterList; the protected constructor takes any consumer
        // instead.
        this(popup::filterList);
    }

    /** A search panel that hands the account number and name typed to the filter given. */
    protected AccountSearchPanel(BiConsumer<String, String> filter) {
        this.filter = filter;
    }

    /** Lays out the fields and the search button. */
    public void initialize() {
        setLayout(new GridBagLayout());
        txtAccountNumber.setPreferredSize(new Dimension(150, 22));
        txtAccountName.setPreferredSize(new Dimension(200, 22));
        SBI18NButton btnSearch = new SBI18NButton("INIsearch");
        // The texts are read when the button is clicked, not when initialize runs, so the filter
        // gets what is typed at that moment, empty text included.
        btnSearch.addActionListener(e -> filter.accept(txtAccountNumber.getText(), txtAccountName.getText()));

        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        helper.x(0).y(0).anchorNW().insets(2, 5, 2, 10).add(new SBI18NLabel("PAY_INIcustomerAgreement"));
        helper.x(1).y(0).add(lblAgreementName);
        helper.x(0).y(1).add(new SBI18NLabel("INIaccountNumber"));
        helper.x(1).y(1).add(txtAccountNumber);
        helper.x(0).y(2).add(new SBI18NLabel("INIaccountName"));
        // Under GridBagLayout a column's weight is the largest weightx of its cells, so this gives
        // column 1 the spare width and the captions' column stays at its preferred width.
        helper.x(1).y(2).weightX(1).add(txtAccountName);
        helper.x(1).y(3).fillNone().add(btnSearch);
    }

    public void setAgreementName(String agreementName) {
        lblAgreementName.setText(agreementName);
    }
}
