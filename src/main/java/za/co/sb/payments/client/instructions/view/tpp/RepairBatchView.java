/*
 * Opens a batch for repair by reusing the copy-batch screen. Its one override runs the copy's
 * population first, then moves the transfer currency from CopyBatchView's static field into this
 * class's own static field. Both fields are static, so the value is shared by every instance of
 * each class.
 */
package za.co.sb.payments.client.instructions.view.tpp;

/**
 * The repair of a payment batch awaiting customer repair: like a copy, the batch's payments are
 * listed to be edited and the batch submitted again, here in place of the one repaired. The
 * transfer currency of the payments repaired is kept apart from that of a copy.
 */
public class RepairBatchView extends CopyBatchView {

    private static final long serialVersionUID = 1L;

    /** The transfer currency of the batch being repaired; the payments' table shows amounts in it. */
    protected static String payToPanelTransferCurrency = "";

    @Override
    public void populateScreen() {
        super.populateScreen();
        // Super runs first because it sets CopyBatchView's currency. Resetting that field to ""
        // keeps a later copy screen from starting with the repaired batch's currency.
        payToPanelTransferCurrency = CopyBatchView.payToPanelTransferCurrency;
        CopyBatchView.payToPanelTransferCurrency = "";
    }
}
