/*
 * Reuses the shared payment type account search panel and gives it the given popup's filterList as
 * the callback that each search runs.
 */
package za.co.sb.payments.client.inwardpaymenttypes.view;

/**
 * The search options of the inward payment type account selection popup.
 */
public class AccountSearchPanel extends za.co.sb.payments.client.paymenttypes.view.AccountSearchPanel {

    private static final long serialVersionUID = 1L;

    public AccountSearchPanel(SelectAccountsPopup popup) {
        super(popup::filterList);
    }
}
