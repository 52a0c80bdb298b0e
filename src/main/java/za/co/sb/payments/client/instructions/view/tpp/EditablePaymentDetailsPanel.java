/*
 * Lays out the payment details fields of a payment screen on a grid and moves their values between
 * the combos and the instruction and debit transaction objects. Each service level and posting
 * option is shown as translated text, and the two maps translate that text back to codes when the
 * instruction is prepared. The screen fills the combos through the populate methods, reads them
 * back through the prepare methods, and checks them with validatePanel. The service level that was
 * last set in code is kept, so the screen can tell when the user has chosen a different one.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import za.co.sb.core.client.components.calendar.SBCalendarTextField;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.combobox.SBComboTable3;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.hyperlink.SBI18NHyperLink;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.client.paymenttypes.StatementReferenceUtil;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

/**
 * The payment details part of a payment screen: the payment type, the value date, the service
 * level, the posting and funding options, who pays the charges and the class of entry; on repair
 * also the payment's id and status. The combos show texts; their maps give the codes behind them.
 */
public class EditablePaymentDetailsPanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    /** The text shown of each service level, and its code. */
    public Map<String, String> serviceLevelMap = new LinkedHashMap<String, String>();
    /** Each posting option's key, and the text shown of it. */
    public Map<String, String> postingOptionMap = new LinkedHashMap<String, String>();

    private final SBLabel paymentTypeTxt = new SBLabel();
    /**
     * Starts at today's date, in the server time zone.
     */
    private final SBCalendarTextField valueDateTxt = new SBCalendarTextField(new Date(), SBTimeZones.SERVER);
    private final SBI18NHyperLink linkApply = new SBI18NHyperLink("PAY_INIviewLimits");
    private final SBJComboBox serviceLevelCmbox = new SBJComboBox();
    private final SBJComboBox postingOptionCmbox = new SBJComboBox();
    private final SBJComboBox fundingOptionCmbox = new SBJComboBox();
    private final SBJComboBox chargesPaidByCmbox = new SBJComboBox();
    private final SBI18NLabel chargesPaidByLbl = new SBI18NLabel("PAY_INIchargesPaidBy");
    private final SBI18NLabel mandatoryChargesPaidByLbl = new SBI18NLabel("PAY_INIchargesPaidByMandatory");
    /**
     * Starts with no rows; its data is supplied through getClassOfEntryComboTable.
     */
    private final SBComboTable3 classOfEntryComboTable = new SBComboTable3(new ArrayList<Data>(),
            "pay_classOfEntryTable.xml", 0, 6);
    private final SBI18NLabel classOfEntryLbl = new SBI18NLabel("INIclassOfEntry");
    private final SBI18NLabel paymentIdLbl = new SBI18NLabel("INIpaymentId");
    private final SBLabel paymentIdTxt = new SBLabel();
    private final SBI18NLabel statusLbl = new SBI18NLabel("INIstatus");
    private final SBLabel statusTxt = new SBLabel();
    private final SBI18NLabel submissionCodeLbl = new SBI18NLabel("PAY_INIsubmissionCode");
    private final SBLabel submissionCodeTxt = new SBLabel();

    private String paymentTypeName;
    /**
     * Holds a code, not the shown text. It is compared by callers against getSelectedServiceLevel
     * to detect a change made by the user.
     */
    private String previouslySelectedServiceLevel;

    public EditablePaymentDetailsPanel() {
        setLayout(new GridBagLayout());
        // Every cell is anchored top-left with 2/5 pixel insets and is not stretched. The four
        // newRow groups give four rows of label and field pairs.
        FluentGridBagHelper helper = new FluentGridBagHelper(this).insets(2, 5, 2, 5).anchorNW().fillNone();
        helper.add(new SBI18NLabel("INIpaymentType")).add(paymentTypeTxt).add(new SBI18NLabel("INIvalueDate"))
            .add(valueDateTxt).add(linkApply).newRow()
            .add(new SBI18NLabel("INIserviceLevel")).add(serviceLevelCmbox)
            .add(new SBI18NLabel("PAY_INIpostingOption")).add(postingOptionCmbox).newRow()
            .add(new SBI18NLabel("PAY_INIfundingOption")).add(fundingOptionCmbox).add(chargesPaidByLbl)
            .add(mandatoryChargesPaidByLbl).add(chargesPaidByCmbox).newRow()
            .add(classOfEntryLbl).add(classOfEntryComboTable).add(paymentIdLbl).add(paymentIdTxt).add(statusLbl)
            .add(statusTxt).add(submissionCodeLbl).add(submissionCodeTxt);
        // The mandatory label appears only when enableChargesPaidBy(true) is called. The limits
        // link stays disabled until the screen enables it.
        mandatoryChargesPaidByLbl.setVisible(false);
        linkApply.setEnabled(false);
        // The limits of the value date are shown on the screen's DoubleClickViewLimits action.
        linkApply.addActionListener(e -> FlowFactory.getInstance().getFlowController().fireAction("DoubleClickViewLimits"));
    }

    /** A new payment: no id, status or submission code yet. */
    public void initializeComponentsForCreate() {
        paymentIdLbl.setVisible(false);
        paymentIdTxt.setVisible(false);
        statusLbl.setVisible(false);
        statusTxt.setVisible(false);
        // A new payment also hides the submission code, which repair leaves for the screen to set
        // through setVisibleSubmissionCode.
        setVisibleSubmissionCode(false);
    }

    /** A payment being repaired shows its id and status. */
    public void initializeComponentsForRepair() {
        paymentIdLbl.setVisible(true);
        paymentIdTxt.setVisible(true);
        statusLbl.setVisible(true);
        statusTxt.setVisible(true);
    }

    public void setVisibleSubmissionCode(boolean visible) {
        submissionCodeLbl.setVisible(visible);
        submissionCodeTxt.setVisible(visible);
    }

    public String getPaymentTypeName() {
        return paymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        this.paymentTypeName = paymentTypeName;
        paymentTypeTxt.setText(paymentTypeName);
    }

    public SBCalendarTextField getValueDateTxt() {
        return valueDateTxt;
    }

    public SBI18NHyperLink getLinkApply() {
        return linkApply;
    }

    public SBJComboBox getServiceLevelCmbox() {
        return serviceLevelCmbox;
    }

    /**
     * The service levels offered; the one given stays chosen where offered, else the first. Offering
     * them is no change of level by the user: each level the combo comes to show is the previous
     * one by then.
     */
    public void populateServiceLevels(Set<?> serviceLevels, String selected) {
        serviceLevelCmbox.removeAllItems();
        serviceLevelMap.clear();
        for (Object level : serviceLevels) {
            // The level is shown translated, and the map keeps the translated text paired with its
            // code.
            String text = Internationalizer.getInstance().retrieveValue(level.toString());
            serviceLevelMap.put(text, level.toString());
            // The first level added is remembered even before any selection is made.
            if (serviceLevelCmbox.getItemCount() == 0) {
                previouslySelectedServiceLevel = level.toString();
            }
            serviceLevelCmbox.addItem(text);
        }
        // containsValue checks the codes, because the codes are the map's values.
        if (selected != null && serviceLevelMap.containsValue(selected)) {
            previouslySelectedServiceLevel = selected;
            // Selection is made by the translated text, since that is what the combo holds.
            serviceLevelCmbox.setSelectedItem(Internationalizer.getInstance().retrieveValue(selected));
        } else if (serviceLevelCmbox.getItemCount() > 0) {
            serviceLevelCmbox.setSelectedIndex(0);
        }
        // Makes the chosen level the previous one. E.g. levels L1 and L2 with L2 given leave the
        // previous level as L2; with a level given that is not offered, it becomes L1.
        setPreviousSelectedServiceLevel();
    }

    /** The code of the service level chosen, or null. */
    public String getSelectedServiceLevel() {
        Object item = serviceLevelCmbox.getSelectedItem();
        // Returns null when nothing is chosen or when the shown text is not in the map.
        return item == null ? null : serviceLevelMap.get(item.toString());
    }

    /**
     * Call this after any selection made in code, so that only the user's changes differ from the
     * previous level.
     */
    public void setPreviousSelectedServiceLevel() {
        previouslySelectedServiceLevel = getSelectedServiceLevel();
    }

    public String getPreviouslySelectedServiceLevel() {
        return previouslySelectedServiceLevel;
    }

    public void enableServiceLevel(boolean enabled) {
        serviceLevelCmbox.setEnabled(enabled);
    }

    public SBJComboBox getPostingOptionCmbox() {
        return postingOptionCmbox;
    }

    public Map<String, String> getPostingOptionMap() {
        return postingOptionMap;
    }

    /** The posting options offered, as their texts; the one given stays chosen where offered. */
    public void populatePostingOptions(SortedSet<String> postingOptions, String selected) {
        postingOptionCmbox.removeAllItems();
        postingOptionMap.clear();
        for (String option : postingOptions) {
            // Options other than itemised and consolidated are shown as their raw key.
            String text = postingOptionText(option);
            postingOptionMap.put(option, text);
            postingOptionCmbox.addItem(text);
        }
        if (selected != null) {
            // A known key is selected by its text. Any other value is tried as given, in case it
            // is already a text.
            postingOptionCmbox.setSelectedItem(postingOptionMap.containsKey(selected) ? postingOptionMap.get(selected) : selected);
        }
    }

    private static String postingOptionText(String option) {
        // The match ignores case, so "itemized" and "ITEMIZED" both get the translated text.
        if (StatementReferenceUtil.ITEMIZED.equalsIgnoreCase(option)) {
            return Internationalizer.getInstance().retrieveValue("PAY_INIitemized");
        }
        if (StatementReferenceUtil.CONSOLIDATED.equalsIgnoreCase(option)) {
            return Internationalizer.getInstance().retrieveValue("PAY_INIconsolidated");
        }
        return option;
    }

    public void enablePostingOption(boolean enabled) {
        postingOptionCmbox.setEnabled(enabled);
    }

    public SBJComboBox getFundingOptionCmbox() {
        return fundingOptionCmbox;
    }

    /** The funding options offered; the one given stays chosen where offered. */
    public void populateFundingOptions(SortedSet<String> fundingOptions, String selected) {
        fundingOptionCmbox.removeAllItems();
        for (String option : fundingOptions) {
            fundingOptionCmbox.addItem(option);
        }
        // A selected option that is not in the set is ignored.
        if (selected != null && fundingOptions.contains(selected)) {
            fundingOptionCmbox.setSelectedItem(selected);
        }
    }

    public void enableFundingOption(boolean enabled) {
        fundingOptionCmbox.setEnabled(enabled);
    }

    public SBJComboBox getChargesPaidByCmbox() {
        return chargesPaidByCmbox;
    }

    public SBI18NLabel getChargesPaidByLbl() {
        return chargesPaidByLbl;
    }

    public SBI18NLabel getMandatoryChargesPaidByLbl() {
        return mandatoryChargesPaidByLbl;
    }

    /** Who may pay the charges: the beneficiary, both shared, or the payer. */
    public void populateChargesPaidBy() {
        chargesPaidByCmbox.removeAllItems();
        // Order in the combo: beneficiary, shared, then payer (our). Each is shown as translated
        // text.
        for (String key : new String[] { "INIBEN", "INISHA", "INIOUR" }) {
            chargesPaidByCmbox.addItem(Internationalizer.getInstance().retrieveValue(key));
        }
        // Starts with nothing chosen, so the user has to pick.
        chargesPaidByCmbox.setSelectedIndex(-1);
    }

    /** Who pays the charges must be chosen where the payment offers it. */
    public void enableChargesPaidBy(boolean enabled) {
        chargesPaidByCmbox.setEnabled(enabled);
        // The combo always stays visible; only the labels switch between the mandatory and the
        // plain one.
        chargesPaidByCmbox.setVisible(true);
        mandatoryChargesPaidByLbl.setVisible(enabled);
        chargesPaidByLbl.setVisible(!enabled);
        if (!enabled) {
            // Disabling clears the choice, so prepareDebitTransaction will not send a stale value.
            chargesPaidByCmbox.setSelectedIndex(-1);
        }
    }

    public SBComboTable3 getClassOfEntryComboTable() {
        return classOfEntryComboTable;
    }

    public SBI18NLabel getClassOfEntryLbl() {
        return classOfEntryLbl;
    }

    public SBI18NLabel getPaymentIdLbl() {
        return paymentIdLbl;
    }

    public SBLabel getPaymentIdTxt() {
        return paymentIdTxt;
    }

    public SBI18NLabel getStatusLbl() {
        return statusLbl;
    }

    public SBLabel getStatusTxt() {
        return statusTxt;
    }

    /** Clears what was chosen; the value date goes back to today. */
    public void reset() {
        // Funding options are only deselected, not removed, while the service level and posting
        // option combos and their maps are emptied.
        valueDateTxt.getTxtDate().setDate(new Date());
        serviceLevelCmbox.removeAllItems();
        serviceLevelMap.clear();
        postingOptionCmbox.removeAllItems();
        postingOptionMap.clear();
        fundingOptionCmbox.setSelectedIndex(-1);
        chargesPaidByCmbox.setSelectedIndex(-1);
        previouslySelectedServiceLevel = null;
        linkApply.setEnabled(false);
    }

    /**
     * Adds a message for a value date that is missing, not a date, before today or after the
     * threshold date, and for a service level not chosen.
     */
    public ArrayList<SBMessage> validatePanel(ArrayList<SBMessage> errorMessages, Date thresholdDate) {
        SBDateFormattedField date = valueDateTxt.getTxtDate();
        // A blank date is reported as a missing mandatory field and skips the other date checks.
        if (date.checkIfNull()) {
            errorMessages.add(new SBMessage(SBMessage.ERROR, "gERRmandatoryField", text("INIvalueDate")));
        } else if (date.validateDate() != null) {
            errorMessages.add(date.validateDate());
        } else {
            Date valueDate = date.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE);
            // Today is cut to midnight in server time, so a value date of today passes and
            // yesterday fails.
            Date today = DateConverter2.minimizeTime(new Date(), SBTimeZones.SERVER);
            if (valueDate.before(today)) {
                errorMessages.add(new SBMessage(SBMessage.ERROR, "ERRvalueDateInPast"));
            } else if (thresholdDate != null && valueDate.after(thresholdDate)) {
                errorMessages.add(new SBMessage(SBMessage.ERROR, "ERRvalueDateTooFarAhead"));
            }
        }
        if (getSelectedServiceLevel() == null) {
            errorMessages.add(new SBMessage(SBMessage.ERROR, "gERRmandatoryField", text("INIserviceLevel")));
        }
        // Required only while the mandatory label shows, which is after enableChargesPaidBy(true).
        if (mandatoryChargesPaidByLbl.isVisible() && chargesPaidByCmbox.getSelectedItem() == null) {
            errorMessages.add(new SBMessage(SBMessage.ERROR, "gERRmandatoryField", text("PAY_INIchargesPaidBy")));
        }
        // Returns the same list that was passed in, with any new messages added.
        return errorMessages;
    }

    /** The instruction with the value date, service level and options chosen here. */
    public InstructionCRUDTO prepareInstruction(InstructionCRUDTO instruction) {
        Date valueDate = valueDateTxt.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE);
        // Sent as epoch milliseconds, or null when no date is chosen.
        instruction.setExecutionDate(valueDate == null ? null : valueDate.getTime());
        instruction.setServiceLevel(getSelectedServiceLevel());
        // Turns the shown posting text back into its key through postingOptionMap.
        instruction.setPostingOption(StatementReferenceUtil.getKeyFromMap(
                postingOptionCmbox.getSelectedItem() == null ? null : postingOptionCmbox.getSelectedItem().toString(),
                postingOptionMap));
        // Funding options are sent as the shown text, since they have no map.
        instruction.setFundingOptions(fundingOptionCmbox.getSelectedItem() == null ? null
                : fundingOptionCmbox.getSelectedItem().toString());
        return instruction;
    }

    /** As prepareInstruction, the value date moved on to the next day (the cut-off time has passed). */
    public InstructionCRUDTO prepareInstructionWithCalculatedDate(InstructionCRUDTO instruction) {
        prepareInstruction(instruction);
        if (instruction.getExecutionDate() != null) {
            // The day is added in the server time zone, so a value date on the 31st moves to the
            // 1st of the next month.
            Calendar next = Calendar.getInstance(DateConverter2.getTimeZone(SBTimeZones.SERVER));
            next.setTimeInMillis(instruction.getExecutionDate());
            next.add(Calendar.DAY_OF_MONTH, 1);
            instruction.setExecutionDate(next.getTimeInMillis());
        }
        // Marked as awaiting the next business day even when there is no execution date.
        instruction.setAwaitingNextBusinessday(true);
        return instruction;
    }

    /** The debit with the service level and, where charges apply, who pays them. */
    public TransactionCRUDTO prepareDebitTransaction(TransactionCRUDTO debit, boolean chargesOnTransaction) {
        debit.setUnpaidServiceLevel(getSelectedServiceLevel());
        if (chargesOnTransaction && chargesPaidByCmbox.getSelectedItem() != null) {
            // Stores the shown, translated text; populateTransactionLevelDetail selects it back by
            // that same text.
            debit.setChargesPaidBy(chargesPaidByCmbox.getSelectedItem().toString());
        }
        Date valueDate = valueDateTxt.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE);
        // The quotation date is the value date, and it may be null.
        debit.setQuotationDate(valueDate);
        return debit;
    }

    /** Shows an instruction's id, status, value date, service level and options. */
    public void populateInstructionLevelDetail(InstructionCRUDTO instruction) {
        // A payment with no id yet shows an empty field.
        paymentIdTxt.setText(instruction.getInstructionId() == null ? "" : instruction.getInstructionId().toString());
        statusTxt.setText(instruction.getStatusDesc());
        submissionCodeTxt.setText(instruction.getSubmissionCode());
        if (instruction.getExecutionDate() != null) {
            valueDateTxt.getTxtDate().setDate(new Date(instruction.getExecutionDate()));
        }
        if (instruction.getServiceLevel() != null) {
            // Selected by translated text, then recorded as the previous level so it does not look
            // like a change by the user.
            serviceLevelCmbox.setSelectedItem(Internationalizer.getInstance().retrieveValue(instruction.getServiceLevel()));
            setPreviousSelectedServiceLevel();
        }
        if (instruction.getPostingOption() != null) {
            // Selected by the text postingOptionText gives, which matches what
            // populatePostingOptions added.
            postingOptionCmbox.setSelectedItem(postingOptionText(instruction.getPostingOption()));
        }
        if (instruction.getFundingOptions() != null) {
            fundingOptionCmbox.setSelectedItem(instruction.getFundingOptions());
        }
    }

    /** Shows who pays the charges of a debit transaction. */
    public void populateTransactionLevelDetail(TransactionCRUDTO debit) {
        if (debit.getChargesPaidBy() != null) {
            // Only selects the value when it matches one of the combo's shown texts.
            chargesPaidByCmbox.setSelectedItem(debit.getChargesPaidBy());
        }
    }

    private static String text(String key) {
        return Internationalizer.getInstance().retrieveValue(key);
    }
}
