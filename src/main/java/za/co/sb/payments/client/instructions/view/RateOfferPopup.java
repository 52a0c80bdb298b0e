/*
 * Shows the exchange rate and account currency amount of a payment's first debit transaction, and
 * records the user's answer. setOffer must run before initializeAndLayoutComponents, which reads
 * the debit to fill the labels and to choose the buttons. notifyAction stores "accept" or
 * "reject", and the caller reads it through getDealConfirmationStatus.
 */
package za.co.sb.payments.client.instructions.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.math.BigDecimal;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupCRUDTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

/**
 * The rate the bank offers a payment at submission (its debit's rate and the amount debited at
 * it): a quote asked for (rate source RFQ) is accepted or declined; an auto rate is only taken
 * note of.
 */
public class RateOfferPopup extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    private final SBLabel rateTxt = new SBLabel();
    private final SBLabel debitAmountTxt = new SBLabel();
    /**
     * First debit of the offered instruction; null until setOffer runs, and layout needs it set.
     */
    private TransactionCRUDTO debit;
    /**
     * Null until an action arrives.
     */
    private String dealConfirmationStatus;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        rateTxt.setText(debit.getExchangeRate());
        BigDecimal amount = debit.getAccountCurrencyAmount();
        // E.g. 1500.00 debited in EUR shows "1500.00 (EUR)"; a null amount shows blank.
        debitAmountTxt.setText(amount == null ? "" : amount.toPlainString() + " (" + debit.getAccountCurrency() + ")");
        SBPanel fields = new SBPanel();
        new FluentGridBagHelper(fields).insets(2, 5, 2, 5).anchorNW().add(new SBI18NLabel("INIexchangeRate")).add(rateTxt)
            .newRow().add(new SBI18NLabel("INIdebitAmount")).add(debitAmountTxt);
        add(fields, BorderLayout.CENTER);
        SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
        // Both branches fire the action "Accept", so notifyAction records accept whether or not
        // the rate source is RFQ; only an RFQ rate offers Decline.
        if ("RFQ".equals(debit.getRateSource())) {
            buttons.add(new SBNavButton("Accept", "INIaccept"));
            buttons.add(new SBNavButton("Decline", "INIdecline"));
        } else {
            buttons.add(new SBNavButton("Accept", "INIok"));
        }
        add(buttons, BorderLayout.SOUTH);
    }

    @Override
    public void notifyAction(String action) {
        // Any action other than Accept, Decline included, records reject.
        dealConfirmationStatus = "Accept".equals(action) ? "accept" : "reject";
    }

    /** The payment offered the rate: a batch's first instruction, or the instruction. */
    public void setOffer(AbstractCRUDTO offer) {
        // A batch is represented by its first instruction, so its list must be non-empty; any
        // offer that is not a group must be an InstructionCRUDTO, or the cast fails.
        InstructionCRUDTO instruction = offer instanceof InstructionGroupCRUDTO
                ? ((InstructionGroupCRUDTO) offer).getInstructionCRUDTOList().getInstructionListCRUDTO().get(0)
                : (InstructionCRUDTO) offer;
        // Only the first debit's rate and amount are shown, so the instruction needs at least one
        // debit.
        debit = instruction.getDebitTransactions().get(0);
    }

    public String getDealConfirmationStatus() {
        return dealConfirmationStatus;
    }

    public SBLabel getRateTxt() {
        return rateTxt;
    }

    public SBLabel getDebitAmountTxt() {
        return debitAmountTxt;
    }
}
