/*
 * Adds no behaviour to EditPaymentView; only the type differs.
 */
package za.co.sb.payments.client.instructions.view.tpp;

/** The repair of a payment awaiting customer repair: the payment edited as EditPaymentView edits it. */
public class RepairPaymentView extends EditPaymentView {

    private static final long serialVersionUID = 1L;
}
