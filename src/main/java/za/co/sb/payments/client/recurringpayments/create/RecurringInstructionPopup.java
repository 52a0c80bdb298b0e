/*
 * Builds one instruction of a recurring schedule from an account, a service level, a statement
 * reference and a set of uploaded credit transactions, and hands it back together with one table
 * row that describes it. The resolver, the action string, the row or unique id and any instruction
 * being edited must be set before initializeAndLayoutComponents runs, because layout reads them.
 * Picking an account reloads its service levels, and any change of account or service level drops
 * the uploaded transactions. On save, validateScreen checks the input and notifyAction then builds
 * the instruction and the row, which are read back through the getters, as is the cancel flag.
 */
package za.co.sb.payments.client.recurringpayments.create;

import java.awt.GridBagLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.common.to.StringParamQueryTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.payments.common.to.instruction.InstrumentTO;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.instructionservice.to.CustomerPaymentProfileTO;
import za.co.sb.payments.instructionservice.to.PaymentProfileListTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.InstructionTemplateCRUDTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.InstructionTemplateTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.TransactionCRUDTO;

/**
 * Adds an instruction to a recurring schedule, or changes one of its instructions, in place of the
 * recurring instruction screen the schedule opens: the account it pays from and the service level
 * (of the schedule's accounts and instruments), the reference on the account's statement and the
 * credit transactions, uploaded from a file with the pay alerts that the schedule's payment type and
 * its agreement allow. It hands the schedule the instruction and the row that
 * shows it in the schedule's table; a cancel hands back none.
 */
public class RecurringInstructionPopup extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    /**
     * The save button carries this action when the popup adds a new instruction; isEdit is false
     * for any action string other than EDIT_ACTION.
     */
    public static final String ADD_ACTION = "AddInstruction";
    /** The schedule merges a returned instruction into its row when it returns under this key. */
    public static final String EDIT_ACTION = "EditSelected";
    public static final String UPLOAD_ACTION = "UploadTransactions";
    public static final String CANCEL_ACTION = "Cancel";
    /** Names each instruction added, as the schedule's row and the server's issues name it. */
    private static final AtomicLong INSTRUCTION_IDS = new AtomicLong();

    private final SBJComboBox accountCmbox = new SBJComboBox();
    private final SBJComboBox serviceLevelCmbox = new SBJComboBox();
    private final SBTextField debitReferenceTxt = new SBTextField(20);
    private final SBI18NLabel transactionsLbl = new SBI18NLabel();
    private InstrumentResolverThirdParty instrumentResolver;
    private Long paymentProfileEntityKey;
    private List<Data> accounts = new ArrayList<>();
    private String actionString;
    private String rows;
    private String uniqueId;
    private InstructionTemplateTO recurringInstructionTO;
    private InstructionTemplateCRUDTO recurringInstructionCRUDTO;
    /**
     * The uploaded transactions for the current account and service level; an empty list means
     * nothing has been uploaded yet, and saving is refused.
     */
    private List<TransactionCRUDTO> creditTransactions = new ArrayList<>();
    /**
     * Holds exactly one row after a save and null after a cancel; it stays null until the first
     * save or cancel.
     */
    private List<Data> selectedTaskScheduleDetail;
    /**
     * Set again on every action, so an upload or a save after a cancel sets it back to false.
     */
    private boolean cancel;

    private boolean isEdit() {
        return EDIT_ACTION.equalsIgnoreCase(actionString);
    }

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new GridBagLayout());
        debitReferenceTxt.setMaxLength(20);
        accounts = instrumentResolver.getOrderingAccountsList();
        for (Data account : accounts) {
            // The combo items are built in the same order as accounts, so a combo index is also an
            // index into accounts; every getSelected method relies on this.
            accountCmbox.addItem(account.getValue("AccountNumber") + " " + account.getValue("AccountName"));
        }
        // Both listeners are added only after the combo has been filled, so filling it runs
        // neither; the explicit showServiceLevels calls below do the first load.
        accountCmbox.addActionListener(e -> showServiceLevels());
        serviceLevelCmbox.addActionListener(e -> clearTransactions());
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        helper.insets(5, 10, 5, 10).anchorW().add(new SBI18NLabel("INIaccount")).add(accountCmbox);
        helper.newRow().add(new SBI18NLabel("INIserviceLevel")).add(serviceLevelCmbox);
        helper.newRow().add(new SBI18NLabel("PAY_INIstatementReference")).add(debitReferenceTxt);
        helper.newRow().add(new SBNavButton(UPLOAD_ACTION, "INIuploadTransactions")).add(transactionsLbl);
        // The save button sends EDIT_ACTION or ADD_ACTION, and validateScreen and notifyAction
        // branch on that action.
        helper.newRow().add(new SBNavButton(isEdit() ? EDIT_ACTION : ADD_ACTION, "INIsave"))
                .add(new SBNavButton(CANCEL_ACTION, "INIcancel"));
        if (isEdit() && recurringInstructionTO != null) {
            String accountKey = String.valueOf(recurringInstructionTO.getAccountKey());
            // The loop does not stop at a match, so if several accounts share the key the last one
            // is selected; with no match the default selection stays.
            for (int i = 0; i < accounts.size(); i++) {
                if (accountKey.equals(accounts.get(i).getValue("AccountID"))) {
                    accountCmbox.setSelectedIndex(i);
                }
            }
            // Service levels must be loaded for the chosen account before the saved level can be
            // selected, since setSelectedItem only finds items already in the list.
            showServiceLevels();
            serviceLevelCmbox.setSelectedItem(recurringInstructionTO.getServiceLevel());
            debitReferenceTxt.setText(recurringInstructionTO.getCreditReference());
        } else {
            showServiceLevels();
        }
        // Transactions are restored last because loading service levels and selecting a level both
        // clear them through clearTransactions.
        if (isEdit() && recurringInstructionCRUDTO != null) {
            setUploadedTxList(recurringInstructionCRUDTO.getCreditTransactions());
        }
    }

    /** The service levels of the account's instruments in its currency. */
    private void showServiceLevels() {
        // Changing the items may fire the service level listener, which clears the transactions;
        // the explicit clear below also covers the case where no account is selected.
        serviceLevelCmbox.removeAllItems();
        if (getSelectedAccountId() != null) {
            for (String level : instrumentResolver.getServiceLevelList(getSelectedAccountId(),
                    getSelectedTransferCurrency(), null, false)) {
                serviceLevelCmbox.addItem(level);
            }
        }
        // Every reload of service levels drops uploaded transactions, even when the same levels
        // come back.
        clearTransactions();
    }

    /** Transactions uploaded for one account and service level are not kept for another. */
    private void clearTransactions() {
        setUploadedTxList(new ArrayList<>());
    }

    /** Keeps the transactions the upload handed back and shows their number and total. */
    public void setUploadedTxList(List<TransactionCRUDTO> uploadedTxList) {
        // The list is copied, so later changes to the caller's list do not reach this popup, but
        // getCreditTransactions hands out this copy directly.
        creditTransactions = new ArrayList<>(uploadedTxList);
        // The label gets the count and the total; for two transactions of 100.50 and 20 it
        // receives 2 and 120.50.
        transactionsLbl.setText("PAY_INIuploadedTransactions", creditTransactions.size(), getTotal());
    }

    private BigDecimal getTotal() {
        // Starts at zero, so an empty list gives a total of 0.
        BigDecimal total = BigDecimal.ZERO;
        for (TransactionCRUDTO transaction : creditTransactions) {
            total = total.add(transaction.getAmount());
        }
        return total;
    }

    /** An instruction needs an account, a service level and transactions. */
    @Override
    public boolean validateScreen(String action) {
        resetMessage();
        // Only save actions are checked; upload and cancel always pass.
        if (ADD_ACTION.equals(action) || EDIT_ACTION.equals(action)) {
            List<SBMessage> errors = new ArrayList<>();
            // The service level is null when the combo is empty, which happens when no account is
            // selected or the account has no levels.
            if (getSelectedServiceLevel() == null) {
                errors.add(new SBMessage(SBMessage.ERROR, "gERRmandatoryFieldSelection", "INIserviceLevel"));
            }
            if (creditTransactions.isEmpty()) {
                errors.add(new SBMessage(SBMessage.ERROR, "PAY_ERRnoTransactionsUploaded"));
            }
            // All errors are shown together, so a missing service level and missing transactions
            // are both reported at once.
            setMessages(errors);
            return errors.isEmpty();
        }
        return true;
    }

    /** Builds the instruction and its table row for the schedule; a cancel hands back neither. */
    @Override
    public void notifyAction(String action) {
        // Computed before branching, so any action other than cancel leaves the flag false.
        cancel = CANCEL_ACTION.equals(action);
        if (cancel) {
            // Both results are cleared so a cancelled popup hands back no row and no instruction.
            selectedTaskScheduleDetail = null;
            recurringInstructionCRUDTO = null;
        } else if (ADD_ACTION.equals(action) || EDIT_ACTION.equals(action)) {
            Data account = accounts.get(accountCmbox.getSelectedIndex());
            InstructionTemplateCRUDTO instruction = new InstructionTemplateCRUDTO();
            // An edit keeps the instruction's existing id; an add takes the next value of the
            // shared counter, which is 1 for the first add in the process and is never reused.
            instruction.setUniqueId(isEdit() && recurringInstructionCRUDTO != null ? recurringInstructionCRUDTO.getUniqueId()
                    : INSTRUCTION_IDS.incrementAndGet());
            instruction.setAccountKey(getSelectedAccountId());
            instruction.setFromAccount(account.getValue("AccountNumber"));
            List<InstrumentTO> instruments = instrumentResolver.getListOfThirdPartyTransferInstruments(
                    getSelectedAccountId(), getSelectedTransferCurrency(), getSelectedServiceLevel(), null);
            // The first matching instrument is used; when there are none the key is left null.
            instruction.setInstrumentKey(instruments.isEmpty() ? null : instruments.get(0).getInstrumentKey());
            // Leading and trailing spaces are removed, so a reference of only spaces is saved as
            // empty.
            instruction.setDebitReference(debitReferenceTxt.getText().trim());
            instruction.setServiceLevel(getSelectedServiceLevel());
            instruction.setTransferCurrency(getSelectedTransferCurrency());
            // The display currency is always set to the transfer currency, which is the account's
            // own currency.
            instruction.setDisplayCurrency(getSelectedTransferCurrency());
            instruction.setBatchTotal(getTotal());
            // The instruction holds the same list object as this popup; a later upload replaces
            // the field with a new list instead of changing this one.
            instruction.setCreditTransactions(creditTransactions);
            recurringInstructionCRUDTO = instruction;

            // An edit reuses the edited row's id; an add uses rows as parsed, so null gives "0"
            // and "07" gives "7". Text that is not a number throws NumberFormatException.
            String row = isEdit() ? uniqueId : String.valueOf(rows == null ? 0 : Integer.parseInt(rows));
            DataImpl detail = new DataImpl();
            // id and selectedRow hold the same row value.
            detail.addValue("id", row);
            detail.addValue("selectedRow", row);
            detail.addValue("InstructionId", String.valueOf(instruction.getUniqueId()));
            detail.addValue("SelectedAccountId", account.getValue("AccountID"));
            detail.addValue("SelectedAccountNumber", account.getValue("AccountNumber"));
            detail.addValue("SelectedBeneficiaryCountryCode", account.getValue("CountryCode"));
            detail.addValue("DebitReference", instruction.getDebitReference());
            detail.addValue("ServiceLevel", getSelectedServiceLevel());
            detail.addValue("TransferCurrency", getSelectedTransferCurrency());
            // toPlainString avoids exponent notation, so a total held as 1E+3 is written as
            // "1000".
            detail.addValue("TransferAmount", getTotal().toPlainString());
            detail.addValue("NoOfTransactions", String.valueOf(creditTransactions.size()));
            selectedTaskScheduleDetail = new ArrayList<>();
            selectedTaskScheduleDetail.add(detail);
        }
    }

    public Long getSelectedAccountId() {
        int index = accountCmbox.getSelectedIndex();
        // AccountID is parsed from its string form; the result is null only when nothing is
        // selected, such as when the account list is empty.
        return index < 0 ? null : Long.valueOf(accounts.get(index).getValue("AccountID"));
    }

    /** The account's own currency. */
    public String getSelectedTransferCurrency() {
        int index = accountCmbox.getSelectedIndex();
        // This is the account's CurrencyCode, which becomes the instruction's transfer currency.
        return index < 0 ? null : accounts.get(index).getValue("CurrencyCode");
    }

    public String getSelectedServiceLevel() {
        return (String) serviceLevelCmbox.getSelectedItem();
    }

    public String getOrderingAccCountryCode() {
        int index = accountCmbox.getSelectedIndex();
        return index < 0 ? null : accounts.get(index).getValue("CountryCode");
    }

    /** The schedule's payment type as the server gives the payment types of uploads. */
    private CustomerPaymentProfileTO getPaymentType() {
        // Each call goes back to the server for the full list, so getPayAlertsEnabledCPT and
        // getAgreementKey each make their own request.
        StringParamQueryTO query = new StringParamQueryTO();
        query.setInputStringParam("ThirdPartyPayment");
        for (CustomerPaymentProfileTO type : ((PaymentProfileListTO) FlowFactory.getInstance().getFlowController()
                .getTO("UploadPaymentProfileList", query)).getPaymentProfiles()) {
            // Keys are compared with equals on the profile's key, so a payment profile key that
            // was never set matches no profile.
            if (type.getEntityKey().equals(paymentProfileEntityKey)) {
                return type;
            }
        }
        // When nothing matches, an empty profile is returned instead of null, so the callers below
        // can read it without a null check.
        return new CustomerPaymentProfileTO();
    }

    public Boolean getPayAlertsEnabledCPT() {
        // Boolean.TRUE.equals treats a null flag as false, so pay alerts are off unless the
        // profile enables them.
        return Boolean.TRUE.equals(getPaymentType().getPayAlertsEnabled());
    }

    public Long getAgreementKey() {
        return getPaymentType().getAgreementKey();
    }

    public void setPaymentProfileEntityKey(Long paymentProfileEntityKey) {
        this.paymentProfileEntityKey = paymentProfileEntityKey;
    }

    public InstrumentResolverThirdParty getInstrumentResolver() {
        return instrumentResolver;
    }

    public void setInstrumentResolver(InstrumentResolverThirdParty instrumentResolver) {
        this.instrumentResolver = instrumentResolver;
    }

    /** "EditSelected" when the schedule opens the popup for the instruction of a row. */
    public void setActionString(String actionString) {
        this.actionString = actionString;
    }

    /** The row the schedule gives a new instruction; none for its first. */
    public void setRows(String rows) {
        this.rows = rows;
    }

    /** The row of the instruction changed. */
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setRecurringInstructionTO(InstructionTemplateTO recurringInstructionTO) {
        this.recurringInstructionTO = recurringInstructionTO;
    }

    public InstructionTemplateCRUDTO getRecurringInstructionCRUDTO() {
        return recurringInstructionCRUDTO;
    }

    public void setRecurringInstructionCRUDTO(InstructionTemplateCRUDTO recurringInstructionCRUDTO) {
        this.recurringInstructionCRUDTO = recurringInstructionCRUDTO;
    }

    public List<Data> getSelectedTaskScheduleDetail() {
        return selectedTaskScheduleDetail;
    }

    public boolean getIsCancel() {
        return cancel;
    }

    public List<TransactionCRUDTO> getCreditTransactions() {
        return creditTransactions;
    }

    public SBTextField getDebitReferenceTxt() {
        return debitReferenceTxt;
    }
}
