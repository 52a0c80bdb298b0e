/*
 * Captures the dated part of a collection instruction and turns it into instruction fields. A
 * caller fills the service level and posting option lists, enables those lists and the limits link
 * itself, and calls validatePanel. Only when that adds no message does it call prepareInstruction
 * or prepareInstructionWithCalculatedDate, which parse the value date and copy the selections
 * through prepareRest. The value date is always read in the server time zone, both when it is
 * checked against today and when it is parsed, so the check and the stored execution date agree on
 * which day is meant. reset returns the row to its just-built state.
 */
package za.co.sb.payments.client.collection.create;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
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
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.DateUtilities;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTO;

/**
 * The details row of a collection instruction being captured: its collection type, value date,
 * service level, posting option, class of entry and (for some batches) submission code, and the
 * limits link, enabled while what is captured can be checked against the collection limits (the
 * limits view itself is not part of this client).
 */
public class EditableCollectionDetailsPanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    private final SBLabel collectionTypeTxt = new SBLabel();
    /**
     * The calendar uses the server time zone, the same zone that validatePanel and parseValueDate
     * use to work out days.
     */
    private final SBCalendarTextField valueDateTxt = new SBCalendarTextField(null, SBTimeZones.SERVER);
    private final SBJComboBox serviceLevelCmbox = new SBJComboBox();
    private final SBJComboBox postingOptionCmbox = new SBJComboBox();
    private final SBI18NLabel classOfEntryLbl = new SBI18NLabel("PAY_INIclassOfEntry");
    private final SBComboTable3 classOfEntryComboTable = new SBComboTable3(new ArrayList<>(), "pay_classOfEntryTable.xml", 0, 5);
    private final SBI18NLabel submissionCodeLbl = new SBI18NLabel("PAY_INIsubmissionCode");
    private final SBTextField submissionCodeField = new SBTextField("submissionCode");
    private final SBI18NHyperLink linkApply = new SBI18NHyperLink("PAY_INIviewLimits");
    /**
     * Set only through the two setPreviousSelectedServiceLevel methods and cleared by reset; this
     * class only stores it, and the comparison with the current selection is left to the caller.
     */
    private String previouslySelectedServiceLevel;

    public EditableCollectionDetailsPanel() {
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        // Two rows in matching column order: each label sits above its field, and the limits link,
        // given all spare width, ends the field row.
        helper.anchorNW().insets(2, 5, 2, 5).add(new SBI18NLabel("PAY_INIcollectionType"))
                .add(new SBI18NLabel("INIvalueDate", true, 0)).add(new SBI18NLabel("INIserviceLevel", true, 0))
                .add(new SBI18NLabel("PAY_INIpostingOption", true, 0)).add(classOfEntryLbl).add(submissionCodeLbl)
                .newRow().add(collectionTypeTxt).add(valueDateTxt).add(serviceLevelCmbox).add(postingOptionCmbox)
                .add(classOfEntryComboTable).add(submissionCodeField).weightX(1f).add(linkApply);
        // Both lists and the link stay disabled until a caller enables them through
        // enableServiceLevel, enablePostingOption or getLinkApply; reset disables them again.
        serviceLevelCmbox.setEnabled(false);
        postingOptionCmbox.setEnabled(false);
        linkApply.setEnabled(false);
    }

    public String getCollectionTypeName() {
        return collectionTypeTxt.getText();
    }

    public void setCollectionTypeName(String name) {
        collectionTypeTxt.setText(name);
    }

    public SBCalendarTextField getValueDateTxt() {
        return valueDateTxt;
    }

    public SBJComboBox getServiceLevelCmbox() {
        return serviceLevelCmbox;
    }

    public SBJComboBox getPostingOptionCmbox() {
        return postingOptionCmbox;
    }

    public SBComboTable3 getClassOfEntryComboTable() {
        return classOfEntryComboTable;
    }

    public SBI18NLabel getClassOfEntryLbl() {
        return classOfEntryLbl;
    }

    public SBTextField getSubmissionCodeField() {
        return submissionCodeField;
    }

    public SBI18NHyperLink getLinkApply() {
        return linkApply;
    }

    /** Shows or hides the submission code and its label. */
    public void setVisibleSubmissionCode(boolean visible) {
        submissionCodeLbl.setVisible(visible);
        submissionCodeField.setVisible(visible);
    }

    /** The service level selected, or null. */
    public String getSelectedServiceLevel() {
        return (String) serviceLevelCmbox.getSelectedItem();
    }

    public String getPreviouslySelectedServiceLevel() {
        return previouslySelectedServiceLevel;
    }

    /** Remembers the service level selected now, to tell a later change from it. */
    public void setPreviousSelectedServiceLevel() {
        previouslySelectedServiceLevel = getSelectedServiceLevel();
    }

    public void setPreviousSelectedServiceLevel(String serviceLevel) {
        previouslySelectedServiceLevel = serviceLevel;
    }

    /** Offers the service levels; the one named is selected where offered, else the first. */
    public void populateServiceLevels(SortedSet<String> serviceLevels, String selected) {
        fill(serviceLevelCmbox, serviceLevels, selected);
    }

    /** Offers the posting options; the one named is selected where offered, else the first. */
    public void populatePostingOptions(SortedSet<String> postingOptions, String selected) {
        fill(postingOptionCmbox, postingOptions, selected);
    }

    /**
     * Clears the combo before adding, so a repeat call replaces the items rather than appending to
     * them. Null items leave the combo empty; for the service level list that makes
     * getSelectedServiceLevel null, which validatePanel reports. A selected value that is not
     * among the items is ignored.
     */
    private static void fill(SBJComboBox combo, SortedSet<String> items, String selected) {
        combo.removeAllItems();
        if (items != null) {
            for (String item : items) {
                combo.addItem(item);
            }
        }
        if (selected != null && items != null && items.contains(selected)) {
            combo.setSelectedItem(selected);
        }
    }

    public void enableServiceLevel(boolean enable) {
        serviceLevelCmbox.setEnabled(enable);
    }

    public void enablePostingOption(boolean enable) {
        postingOptionCmbox.setEnabled(enable);
    }

    /**
     * Adds the messages of what is missing or wrong: the value date must be given, be a date,
     * not lie in the past, nor after the threshold date where there is one; a service level must
     * be selected.
     */
    public List<SBMessage> validatePanel(List<SBMessage> errorMessages, Date thresholdDate) {
        // The value date checks form one chain, so at most one date message is added, in this
        // order of precedence: empty, unparseable, past, after threshold. The service level check
        // is separate, so one call adds at most two messages.
        SBDateFormattedField date = valueDateTxt.getTxtDate();
        String[] valueDateParams = {Internationalizer.getInstance().retrieveValue("INIvalueDate")};
        if (date.checkIfNull()) {
            date.setInError("gERRmandatoryField", valueDateParams);
            errorMessages.add(new SBMessage(SBMessage.ERROR, "gERRmandatoryField", (Object[]) valueDateParams));
        } else if (date.validateDate() != null) {
            // Unlike the other messages, this one also carries the field's date pattern as a
            // second parameter.
            String[] params = {valueDateParams[0], date.getPattern()};
            date.setInError("gERRinvalidDateFormat", params);
            errorMessages.add(new SBMessage(SBMessage.ERROR, "gERRinvalidDateFormat", (Object[]) params));
        } else {
            Date valueDate = date.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE);
            // Today is midnight in the server zone and before is strict, so a value date of today
            // passes; after is also strict, so a value date equal to the threshold passes.
            Date today = DateUtilities.minimizeTime(new Date(), DateConverter2.getTimeZone(SBTimeZones.SERVER));
            if (valueDate.before(today)) {
                date.setInError("gERRdateEnteredcantPastDate", valueDateParams);
                errorMessages.add(new SBMessage(SBMessage.ERROR, "gERRdateEnteredcantPastDate", (Object[]) valueDateParams));
            } else if (thresholdDate != null && valueDate.after(thresholdDate)) {
                date.setInError("PAY_ERRvalueDateAfterThreshold", valueDateParams);
                errorMessages.add(new SBMessage(SBMessage.ERROR, "PAY_ERRvalueDateAfterThreshold", (Object[]) valueDateParams));
            }
        }
        if (getSelectedServiceLevel() == null) {
            String[] params = {Internationalizer.getInstance().retrieveValue("INIserviceLevel")};
            serviceLevelCmbox.setInError("gERRmandatoryField", params);
            errorMessages.add(new SBMessage(SBMessage.ERROR, "gERRmandatoryField", (Object[]) params));
        }
        // The list given is the one filled and returned, so several panels can add to the same
        // list in turn.
        return errorMessages;
    }

    /**
     * The instruction with this row's value date, service level, posting option and submission code.
     *
     * @throws ParseException the value date is not a date of the field's pattern
     */
    public InstructionCRUDTO prepareInstruction(InstructionCRUDTO instruction) throws ParseException {
        // Relies on validatePanel having passed first; an empty or malformed date throws from
        // parseValueDate. getTime gives the epoch milliseconds of the day's start in server time.
        instruction.setExecutionDate(parseValueDate().getTime());
        return prepareRest(instruction);
    }

    /** The start of the value date's day in the server's time zone. */
    private Date parseValueDate() throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(valueDateTxt.getTxtDate().getPattern());
        // Non-lenient, so a date such as the 31st of February is rejected instead of rolling over
        // into March.
        format.setLenient(false);
        format.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
        // Trimmed so that surrounding spaces do not fail the parse.
        return format.parse(valueDateTxt.getTxtDate().getText().trim());
    }

    /**
     * The instruction as prepareInstruction gives it, but executed on the business day after the
     * value date (Saturdays and Sundays are passed over): its cut-off time has passed.
     *
     * @throws ParseException the value date is not a date of the field's pattern
     */
    public InstructionCRUDTO prepareInstructionWithCalculatedDate(InstructionCRUDTO instruction) throws ParseException {
        // The calendar is in the server zone, so DAY_OF_WEEK reads the weekday of the parsed day
        // rather than the weekday in the client's zone.
        Calendar next = Calendar.getInstance(DateConverter2.getTimeZone(SBTimeZones.SERVER));
        next.setTime(parseValueDate());
        // The do-while always moves at least one day: a Thursday value date gives Friday, a Friday
        // gives Monday after skipping Saturday and Sunday, and a Saturday gives Monday.
        do {
            next.add(Calendar.DAY_OF_MONTH, 1);
        } while (next.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || next.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        instruction.setExecutionDate(next.getTimeInMillis());
        return prepareRest(instruction);
    }

    private InstructionCRUDTO prepareRest(InstructionCRUDTO instruction) {
        // Copied as selected, which is null when nothing is selected; validatePanel reports that
        // case beforehand.
        instruction.setServiceLevel(getSelectedServiceLevel());
        instruction.setPostingOption((String) postingOptionCmbox.getSelectedItem());
        // A hidden or blank submission code leaves the instruction's existing submission code
        // unchanged rather than clearing it.
        if (submissionCodeField.isVisible() && !submissionCodeField.getText().trim().isEmpty()) {
            instruction.setSubmissionCode(submissionCodeField.getText().trim());
        }
        return instruction;
    }

    /** Shows the instruction's value date and submission code. */
    public void populateInstructionLevelDetail(InstructionCRUDTO instruction) {
        // A null execution date clears the date field. The service level and posting option are
        // not shown here; they come through populateServiceLevels and populatePostingOptions.
        valueDateTxt.getTxtDate().setDate(instruction.getExecutionDate() == null ? null : new Date(instruction.getExecutionDate()));
        submissionCodeField.setText(instruction.getSubmissionCode());
    }

    /** Empties the row for a new capture. */
    public void reset() {
        // Clears the error marks from an earlier validatePanel as well as the values; the class of
        // entry choice and the submission code's visibility are left as they are.
        resetError();
        valueDateTxt.getTxtDate().setText("");
        serviceLevelCmbox.removeAllItems();
        postingOptionCmbox.removeAllItems();
        serviceLevelCmbox.setEnabled(false);
        postingOptionCmbox.setEnabled(false);
        submissionCodeField.setText("");
        // Cleared so that a later comparison does not see a selection from the previous capture.
        previouslySelectedServiceLevel = null;
        linkApply.setEnabled(false);
    }

    public void resetError() {
        // The submission code and class of entry keep any error marks; only these three fields are
        // cleared.
        valueDateTxt.resetError();
        serviceLevelCmbox.resetError();
        postingOptionCmbox.resetError();
    }
}
