/*
 * Ties the shared account search panel to an unpaid option popup by handing it the popup's
 * filterList as a method reference.
 */
package za.co.sb.payments.client.unpaidoptions.create;

/**
 * The search options of the unpaid option account selection popup.
 */
public class AccountSearchPanel extends za.co.sb.payments.client.paymenttypes.view.AccountSearchPanel {

    private static final long serialVersionUID = 1L;

    public AccountSearchPanel(UnpaidOptionsSelectAccountsPopup popup) {
        super(popup::filterList);
    }
}
