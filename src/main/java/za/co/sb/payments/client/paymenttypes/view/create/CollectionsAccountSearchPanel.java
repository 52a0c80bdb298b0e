/*
 * An account search panel for the collection account popup; its searches run the popup's
 * filterList, handed over as a method reference.
 */
package za.co.sb.payments.client.paymenttypes.view.create;

import za.co.sb.payments.client.paymenttypes.view.AccountSearchPanel;

/**
 * The search options of the collection account selection popup.
 */
public class CollectionsAccountSearchPanel extends AccountSearchPanel {

    private static final long serialVersionUID = 1L;

    public CollectionsAccountSearchPanel(CollectionsSelectAccountsPopup popup) {
        super(popup::filterList);
    }
}
