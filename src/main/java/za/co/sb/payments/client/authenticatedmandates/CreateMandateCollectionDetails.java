/*
 * Lays out the collection fields of the mandate capture screen in grid rows and creates each field
 * lazily in its getter. The constructor's layout is the first caller, so every later getter call
 * returns the same instance. The reset, error-reset and disable methods all work through these
 * same getters. Amount fields use AmountDocument, which rejects any insertion that would leave
 * text that does not match the field's number pattern. The rate, adjustment amount and revision
 * date start disabled.
 */
package za.co.sb.payments.client.authenticatedmandates;

import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import za.co.sb.core.client.components.button.SBI18NRadioButton;
import za.co.sb.core.client.components.calendar.SBCalendarTextField;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.StateAwareField;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.payments.client.mandates.MandateConstants;

/**
 * The collection tab of the mandate capture screen: how often and how much is collected (the
 * occurrence, the first collection, the debit value type, the frequency and day, the amounts) and
 * how the amounts are revised (the adjustment category, rate, amount and the day revision starts).
 * Amount fields take amounts only (two decimals, a rate five; an adjustment may be negative). The
 * screen ties the fields to each other.
 */
public class CreateMandateCollectionDetails extends SBPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Each field stays null until its getter first runs; code in this class always goes through
     * the getter, so a field is never used before it exists.
     */
    private SBJComboBox occurenceCombo;
    private SBCalendarTextField firstCollectionDate;
    private SBTextField firstCollectionAmount;
    private SBLabel initialCollectionCurrency;
    private SBJComboBox debitValueTypeCombo;
    private SBJComboBox frequencycombo;
    private SBJComboBox collectionDay;
    private SBTextField collectionAmount;
    private SBLabel collectionCurrency;
    private SBI18NRadioButton collectionDayAdjustmentYesRadio;
    private SBI18NRadioButton collectionDayAdjustmentNoRadio;
    /**
     * Made with the panel so that the yes and no buttons can be joined into it in the constructor,
     * which makes them exclusive.
     */
    private final ButtonGroup collectionDayAdjustmentGroup = new ButtonGroup();
    private SBTextField maximumCollectionAmountTextField;
    private SBTextField maximumCollectionCurrencyTextField;
    private SBJComboBox adjustmentCategoryCombo;
    private SBTextField adjustmentRateTextField;
    private SBTextField adjustmentAmountTextField;
    private SBLabel adjustmentCurrencyLabel;
    private SBCalendarTextField revisionCommencementDate;

    /** The tab is the same for a new and an amended mandate. */
    public CreateMandateCollectionDetails(Boolean isAmendSelected) {
        // The yes and no buttons go into a panel of their own, so the pair fills one grid cell as
        // a single labelled field.
        SBPanel adjustmentPanel = new SBPanel();
        new FluentGridBagHelper(adjustmentPanel).add(getCollectionDayAdjustmentYesRadio())
                .add(getCollectionDayAdjustmentNoRadio());
        collectionDayAdjustmentGroup.add(getCollectionDayAdjustmentYesRadio());
        collectionDayAdjustmentGroup.add(getCollectionDayAdjustmentNoRadio());

        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        // The chain runs left to right, and newRow starts the next row. The weightY(1) before the
        // last row gives that row the spare height, which keeps the fields above it at the top of
        // the panel.
        helper.weightX(1).anchorNW().insets(5, 5, 5, 5)
                .add(field("occurrence", getOccurenceCombo(), true, "INIoccurence"))
                .add(field("firstCollectionDate", getFirstCollectionDate(), false, "INIinitialCollectionDate"))
                .add(amount("firstCollectionAmount", getFirstCollectionAmount(), getInitialCollectionCurrency(), false,
                        "INIinitialCollectionAmount"))
                .newRow()
                .add(field("debitValueType", getDebitValueTypeCombo(), true, "INIdebitValueType"))
                .add(field("frequency", getFrequencycombo(), true, "INIfrequency"))
                .add(field("collectionDay", getCollectionDay(), true, "INIcollectionDay"))
                .newRow()
                .add(amount("collectionAmount", getCollectionAmount(), getCollectionCurrency(), false,
                        "INIcollectionAmount"))
                .add(amount("maximumCollectionAmount", getMaximumCollectionAmountTextField(),
                        getMaximumCollectionCurrencyTextField(), true, "INImaximumCollectionAmount"))
                .add(field("collectionDayAdjustment", adjustmentPanel, true, "INIcollectionDayAdjustment"))
                .newRow()
                .add(field("adjustmentCategory", getAdjustmentCategoryCombo(), true, "INIadjustmentCategory"))
                .add(field("adjustmentRate", getAdjustmentRateTextField(), false, "INIadjustmentRate"))
                .add(amount("adjustmentAmount", getAdjustmentAmountTextField(), getAdjustmentCurrencyLabel(), false,
                        "INIadjustmentAmount"))
                .newRow()
                .weightY(1)
                .add(field("revisionCommencementDate", getRevisionCommencementDate(), false,
                        "INIrevisionCommencementDate"));
        // Nothing in this class enables these three fields again, and
        // disableComponentForRegisterMandate disables them as well.
        getAdjustmentRateTextField().setEnabled(false);
        getAdjustmentAmountTextField().setEnabled(false);
        getRevisionCommencementDate().setEnabled(false);
    }

    private static StateAwareField field(String name, JComponent component, boolean mandatory, String labelKey) {
        // Every field here uses FillBehavior.NONE, so a component keeps the size that
        // MandateConstants.setSizeForComponents gave it.
        return new StateAwareField(name, component, mandatory, FillBehavior.NONE, labelKey);
    }

    /** An amount field with its currency beside it. */
    private static StateAwareField amount(String name, JComponent field, JComponent currency, boolean mandatory,
            String labelKey) {
        // The field and its currency share one panel, with a 5-pixel gap before the currency, and
        // that panel is what gets wrapped; the mandatory flag and the label therefore belong to
        // the pair.
        SBPanel panel = new SBPanel();
        new FluentGridBagHelper(panel).add(field).insets(0, 5, 0, 0).add(currency);
        return field(name, panel, mandatory, labelKey);
    }

    private static SBJComboBox combo() {
        SBJComboBox combo = new SBJComboBox();
        MandateConstants.setSizeForComponents(combo);
        return combo;
    }

    private static SBTextField amountField(int decimals, boolean signed) {
        SBTextField field = new SBTextField();
        // The document decides what can be typed: decimals sets the digits allowed after the
        // point, and signed allows a leading minus.
        field.setDocument(new AmountDocument(decimals, signed));
        MandateConstants.setSizeForComponents(120, field);
        return field;
    }

    private static SBCalendarTextField dateField() {
        // Dates are kept in the server's time zone, so a chosen day is the same day in the
        // server's time zone.
        SBCalendarTextField field = new SBCalendarTextField(null, SBTimeZones.SERVER);
        MandateConstants.setSizeForComponents(field);
        return field;
    }

    public SBJComboBox getOccurenceCombo() {
        if (occurenceCombo == null) {
            occurenceCombo = combo();
            // The combo is filled from its map only once, when it is created, so a later call does
            // not add the entries again.
            MandateConstants.setMapInCombobox(occurenceCombo, MandateConstants.getOccurenceMap());
        }
        return occurenceCombo;
    }

    public SBCalendarTextField getFirstCollectionDate() {
        if (firstCollectionDate == null) {
            firstCollectionDate = dateField();
        }
        return firstCollectionDate;
    }

    public SBTextField getFirstCollectionAmount() {
        if (firstCollectionAmount == null) {
            firstCollectionAmount = amountField(2, false);
        }
        return firstCollectionAmount;
    }

    public SBLabel getInitialCollectionCurrency() {
        if (initialCollectionCurrency == null) {
            initialCollectionCurrency = new SBLabel();
        }
        return initialCollectionCurrency;
    }

    public SBJComboBox getDebitValueTypeCombo() {
        if (debitValueTypeCombo == null) {
            debitValueTypeCombo = combo();
            MandateConstants.setMapInCombobox(debitValueTypeCombo, MandateConstants.getDebitValueTypeMap());
        }
        return debitValueTypeCombo;
    }

    public SBJComboBox getFrequencycombo() {
        if (frequencycombo == null) {
            frequencycombo = combo();
            MandateConstants.setMapInCombobox(frequencycombo, MandateConstants.getFrequencyMap());
        }
        return frequencycombo;
    }

    /** The days of the frequency chosen; until one is chosen, the select entry only. */
    public SBJComboBox getCollectionDay() {
        if (collectionDay == null) {
            collectionDay = combo();
            // Until other entries are added, the select entry is the combo's only item.
            collectionDay.addItem(MandateConstants.INI_SELECT);
        }
        return collectionDay;
    }

    public SBTextField getCollectionAmount() {
        if (collectionAmount == null) {
            collectionAmount = amountField(2, false);
        }
        return collectionAmount;
    }

    public SBLabel getCollectionCurrency() {
        if (collectionCurrency == null) {
            collectionCurrency = new SBLabel();
        }
        return collectionCurrency;
    }

    public SBI18NRadioButton getCollectionDayAdjustmentYesRadio() {
        if (collectionDayAdjustmentYesRadio == null) {
            collectionDayAdjustmentYesRadio = new SBI18NRadioButton("INIyes", true);
        }
        return collectionDayAdjustmentYesRadio;
    }

    public SBI18NRadioButton getCollectionDayAdjustmentNoRadio() {
        if (collectionDayAdjustmentNoRadio == null) {
            collectionDayAdjustmentNoRadio = new SBI18NRadioButton("INIno", false);
        }
        return collectionDayAdjustmentNoRadio;
    }

    public SBTextField getMaximumCollectionAmountTextField() {
        if (maximumCollectionAmountTextField == null) {
            maximumCollectionAmountTextField = amountField(2, false);
        }
        return maximumCollectionAmountTextField;
    }

    /** The currency of the maximum amount; shown, not typed. */
    public SBTextField getMaximumCollectionCurrencyTextField() {
        if (maximumCollectionCurrencyTextField == null) {
            // The field is three columns wide and cannot be edited, so its text can only be set
            // from code.
            maximumCollectionCurrencyTextField = new SBTextField(3);
            maximumCollectionCurrencyTextField.setEditable(false);
        }
        return maximumCollectionCurrencyTextField;
    }

    public SBJComboBox getAdjustmentCategoryCombo() {
        if (adjustmentCategoryCombo == null) {
            adjustmentCategoryCombo = combo();
            MandateConstants.setMapInCombobox(adjustmentCategoryCombo, MandateConstants.getAdjustmentCategoryMap());
        }
        return adjustmentCategoryCombo;
    }

    /** The rate, in per cent, the amounts grow by at each revision. */
    public SBTextField getAdjustmentRateTextField() {
        if (adjustmentRateTextField == null) {
            // A rate takes five decimals and may be negative; the adjustment amount takes two and
            // may be negative too.
            adjustmentRateTextField = amountField(5, true);
        }
        return adjustmentRateTextField;
    }

    public SBTextField getAdjustmentAmountTextField() {
        if (adjustmentAmountTextField == null) {
            adjustmentAmountTextField = amountField(2, true);
        }
        return adjustmentAmountTextField;
    }

    public SBLabel getAdjustmentCurrencyLabel() {
        if (adjustmentCurrencyLabel == null) {
            adjustmentCurrencyLabel = new SBLabel();
        }
        return adjustmentCurrencyLabel;
    }

    public SBCalendarTextField getRevisionCommencementDate() {
        if (revisionCommencementDate == null) {
            revisionCommencementDate = dateField();
        }
        return revisionCommencementDate;
    }

    /** Clears what the user captured: every combo back to its select entry, no dates, no amounts. */
    public void mandateCollectionDetailsReset() {
        getOccurenceCombo().setSelectedItem(MandateConstants.INI_SELECT);
        getFirstCollectionDate().setSelectedDate(null);
        getFirstCollectionAmount().setText("");
        getDebitValueTypeCombo().setSelectedItem(MandateConstants.INI_SELECT);
        getFrequencycombo().setSelectedItem(MandateConstants.INI_SELECT);
        getCollectionDay().setSelectedItem(MandateConstants.INI_SELECT);
        getCollectionAmount().setText("");
        // Selecting Yes through the button group clears No, so a reset always returns the
        // adjustment to Yes.
        getCollectionDayAdjustmentYesRadio().setSelected(true);
        getMaximumCollectionAmountTextField().setText("");
        getAdjustmentCategoryCombo().setSelectedItem(MandateConstants.INI_SELECT);
        getAdjustmentRateTextField().setText("");
        getAdjustmentAmountTextField().setText("");
        getRevisionCommencementDate().setSelectedDate(null);
        // Error marks are cleared last, so no error stays on a field that has just been emptied.
        collectionDetailsResetError();
    }

    /**
     * Clears only the error marks, not the values; the radio buttons and the currency labels have
     * no error mark to clear.
     */
    public void collectionDetailsResetError() {
        getOccurenceCombo().resetError();
        getFirstCollectionDate().resetError();
        getFirstCollectionAmount().resetError();
        getDebitValueTypeCombo().resetError();
        getFrequencycombo().resetError();
        getCollectionDay().resetError();
        getCollectionAmount().resetError();
        getMaximumCollectionAmountTextField().resetError();
        getAdjustmentCategoryCombo().resetError();
        getAdjustmentRateTextField().resetError();
        getAdjustmentAmountTextField().resetError();
        getRevisionCommencementDate().resetError();
    }

    /** A registered mandate is submitted again as it was registered: nothing here may change. */
    public void disableComponentForRegisterMandate() {
        // Only the inputs are disabled; the currency labels are left as they are.
        getOccurenceCombo().setEnabled(false);
        getFirstCollectionDate().setEnabled(false);
        getFirstCollectionAmount().setEnabled(false);
        getDebitValueTypeCombo().setEnabled(false);
        getFrequencycombo().setEnabled(false);
        getCollectionDay().setEnabled(false);
        getCollectionAmount().setEnabled(false);
        getCollectionDayAdjustmentYesRadio().setEnabled(false);
        getCollectionDayAdjustmentNoRadio().setEnabled(false);
        getMaximumCollectionAmountTextField().setEnabled(false);
        getAdjustmentCategoryCombo().setEnabled(false);
        getAdjustmentRateTextField().setEnabled(false);
        getAdjustmentAmountTextField().setEnabled(false);
        getRevisionCommencementDate().setEnabled(false);
    }

    /** The document of an amount field: digits with up to so many decimals, a leading minus where signed. */
    private static final class AmountDocument extends PlainDocument {

        private static final long serialVersionUID = 1L;

        /**
         * The amount pattern is built once for each field, from that field's decimals and sign.
         */
        private final Pattern amount;

        AmountDocument(int decimals, boolean signed) {
            // With 2 decimals and no sign, the pattern is \d{0,12}(\.\d{0,2})?. It accepts "",
            // "12.", ".5" and "123.45", but rejects "1.234", a thirteenth whole digit and a minus
            // sign.
            amount = Pattern.compile((signed ? "-?" : "") + "\\d{0,12}(\\.\\d{0," + decimals + "})?");
        }

        @Override
        public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
            // A null insert is ignored, and nothing is added.
            if (text == null) {
                return;
            }
            // The text is checked as it would read after the insert, so a paste is taken whole or
            // not at all: typing "45" after "12.3" gives "12.345", which fails with two decimals.
            // Only insertions are checked, because remove is not overridden.
            String current = getText(0, getLength());
            String result = current.substring(0, offset) + text + current.substring(offset);
            if (amount.matcher(result).matches()) {
                super.insertString(offset, text, attributes);
            }
        }
    }
}
