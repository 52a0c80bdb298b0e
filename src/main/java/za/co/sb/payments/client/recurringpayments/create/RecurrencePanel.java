/*
 * Builds and checks the recurrence part of a schedule. The constructor groups the radio buttons,
 * lays out one card per pattern in a CardLayout that the pattern radios switch between, and calls
 * reset for the first values. The screen that owns the panel fills the combos, reads and sets the
 * components through the getters, and calls validatePanel before saving. validatePanel clears
 * earlier error marks and checks only the fields that the chosen end and pattern use. It marks
 * each failing field and adds its message to the caller's list. Dates are read in the server time
 * zone that both date fields are built with.
 */
package za.co.sb.payments.client.recurringpayments.create;

import java.awt.CardLayout;
import java.awt.GridBagLayout;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NRadioButton;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.checkbox.SBCheckbox;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.timezone.SBTimeZones;

/**
 * The recurrence of a schedule: the day it starts, when it ends (after a number of occurrences or
 * by a date), its pattern (daily, weekly, monthly or yearly, each with its details) and whether a
 * payment that falls on a non-business day goes the business day before or after. The combos of
 * days, weeks, weekdays and months are filled by the screen that shows the panel.
 */
public class RecurrencePanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    /** The message of a number outside its range; parameters: the field, the least, the most. */
    public static final String INVALID_NUMBER = "PAY_ERRinvalidRecurrenceNumber";
    /**
     * Message key for an empty required field, with the field's label as its one parameter.
     */
    private static final String MANDATORY = "gERRmandatoryField";
    /**
     * Card names: the same strings add each card and show it, so the two uses must stay equal.
     */
    private static final String DAILY = "Daily";
    private static final String WEEKLY = "Weekly";
    private static final String MONTHLY = "Monthly";
    private static final String YEARLY = "Yearly";

    /**
     * Both date fields use the server time zone; reset and validatePanel take it from the start
     * field to work out tomorrow and today.
     */
    private final SBDateFormattedField valueDateTxt = new SBDateFormattedField(null, SBTimeZones.SERVER);
    private final SBDateFormattedField valueDateEndTxt = new SBDateFormattedField(null, SBTimeZones.SERVER);
    private final SBI18NRadioButton endAfterRadbut = new SBI18NRadioButton("PAY_INIendAfter");
    private final SBI18NRadioButton endByRadbut = new SBI18NRadioButton("PAY_INIendBy");
    /**
     * Occurrence count for the end-after choice, checked as 1 to 999.
     */
    private final SBTextField endAfterTextbx = new SBTextField(4);

    private final SBI18NRadioButton dailyRadioBtn = new SBI18NRadioButton("PAY_INIdaily");
    private final SBI18NRadioButton weeklyRadioBtn = new SBI18NRadioButton("PAY_INIweekly");
    private final SBI18NRadioButton monthlyRadioBtn = new SBI18NRadioButton("PAY_INImonthly");
    private final SBI18NRadioButton yearlyRadioBtn = new SBI18NRadioButton("PAY_INIyearly");
    private final SBPanel patternCards = new SBPanel(new CardLayout());

    private final SBI18NRadioButton everyDayBtns = new SBI18NRadioButton("PAY_INIeveryDay");
    private final SBI18NRadioButton everyWeekBtns = new SBI18NRadioButton("PAY_INIeveryWeekday");

    /**
     * Number of weeks between weekly occurrences, checked as 1 to 99.
     */
    private final SBTextField recureverytxtbx = new SBTextField(3);
    /**
     * Made by dayCheckbox in the field initializers, so each label is looked up once, when the
     * panel is built.
     */
    private final JCheckBox mondayCheckbox = dayCheckbox("INImonday");
    private final JCheckBox tuesdayCheckbox = dayCheckbox("INItuesday");
    private final JCheckBox wednesDayCheckbox = dayCheckbox("INIwednesday");
    private final JCheckBox thursDayCheckbox = dayCheckbox("INIthursday");
    private final JCheckBox fridayCheckbox = dayCheckbox("INIfriday");
    private final JCheckBox satdayCheckbox = dayCheckbox("INIsaturday");
    private final JCheckBox sundayCheckbox = dayCheckbox("INIsunday");

    /**
     * Monthly on a day: dayTextbx holds the day of the month (1 to 31) and monthTextbx holds the
     * months between (1 to 99).
     */
    private final SBI18NRadioButton dayRadBtns = new SBI18NRadioButton("PAY_INIday");
    private final SBTextField dayTextbx = new SBTextField(3);
    private final SBTextField monthTextbx = new SBTextField(3);
    /**
     * Monthly on "the": a week and a weekday from the combos, with monthTextbx2 holding the months
     * between.
     */
    private final SBI18NRadioButton theRadBtns = new SBI18NRadioButton("PAY_INIthe");
    private final SBJComboBox weekcmbox = new SBJComboBox();
    private final SBJComboBox weekdaycmbox = new SBJComboBox();
    private final SBTextField monthTextbx2 = new SBTextField(3);

    /**
     * Number of years between yearly occurrences; both yearly choices take their values from the
     * combos.
     */
    private final SBTextField recureveryYeartxtbx = new SBTextField(3);
    private final SBI18NRadioButton year1RadBtn = new SBI18NRadioButton("PAY_INIon");
    private final SBJComboBox yearcmbox = new SBJComboBox();
    private final SBJComboBox year2cmbox = new SBJComboBox();
    private final SBI18NRadioButton year2RadBtn = new SBI18NRadioButton("PAY_INIonThe");
    private final SBJComboBox year3cmbox = new SBJComboBox();
    private final SBJComboBox year4cmbox = new SBJComboBox();
    private final SBJComboBox year5cmbox = new SBJComboBox();

    private final SBI18NRadioButton beforeRadioBtn = new SBI18NRadioButton("PAY_INIbusinessDayBefore");
    private final SBI18NRadioButton afterRadioBtn = new SBI18NRadioButton("PAY_INIbusinessDayAfter");

    public RecurrencePanel() {
        setBorder(new SBI18NTitledBorder("PAY_INIrecurrence"));
        // Each group makes its buttons exclusive; the ButtonGroup need not be kept, because adding
        // a button registers the group on that button's model.
        group(endAfterRadbut, endByRadbut);
        group(dailyRadioBtn, weeklyRadioBtn, monthlyRadioBtn, yearlyRadioBtn);
        group(everyDayBtns, everyWeekBtns);
        group(dayRadBtns, theRadBtns);
        group(year1RadBtn, year2RadBtn);
        group(beforeRadioBtn, afterRadioBtn);

        SBPanel daily = new SBPanel();
        // Daily card: every day, or every weekday.
        new FluentGridBagHelper(daily).anchorW().add(everyDayBtns).newRow().add(everyWeekBtns);
        SBPanel weekly = new SBPanel();
        // Weekly card: the week count, then Monday to Thursday on one row and Friday to Sunday on
        // the next.
        new FluentGridBagHelper(weekly).anchorW().add(new SBI18NLabel("PAY_INIrecurEvery")).add(recureverytxtbx)
                .add(new SBI18NLabel("PAY_INIweeksOn")).newRow().add(mondayCheckbox).add(tuesdayCheckbox)
                .add(wednesDayCheckbox).add(thursDayCheckbox).newRow().add(fridayCheckbox).add(satdayCheckbox)
                .add(sundayCheckbox);
        SBPanel monthly = new SBPanel();
        // Monthly card: one row per choice, either the day of the month or the week and weekday,
        // each with its own month count.
        new FluentGridBagHelper(monthly).anchorW().add(dayRadBtns).add(dayTextbx).add(new SBI18NLabel("PAY_INIofEvery"))
                .add(monthTextbx).add(new SBI18NLabel("PAY_INImonths")).newRow().add(theRadBtns).add(weekcmbox)
                .add(weekdaycmbox).add(new SBI18NLabel("PAY_INIofEvery")).add(monthTextbx2)
                .add(new SBI18NLabel("PAY_INImonths"));
        SBPanel yearly = new SBPanel();
        // Yearly card: the year count, then "on" with two combos and "on the" with three.
        new FluentGridBagHelper(yearly).anchorW().add(new SBI18NLabel("PAY_INIrecurEvery")).add(recureveryYeartxtbx)
                .add(new SBI18NLabel("PAY_INIyears")).newRow().add(year1RadBtn).add(yearcmbox).add(year2cmbox)
                .newRow().add(year2RadBtn).add(year3cmbox).add(year4cmbox).add(new SBI18NLabel("PAY_INIof"))
                .add(year5cmbox);
        patternCards.add(daily, DAILY);
        patternCards.add(weekly, WEEKLY);
        patternCards.add(monthly, MONTHLY);
        patternCards.add(yearly, YEARLY);
        // The cards are switched only by the radios' action events. Selecting a radio in code
        // fires no action event, so reset shows the daily card itself.
        dailyRadioBtn.addActionListener(e -> showPattern(DAILY));
        weeklyRadioBtn.addActionListener(e -> showPattern(WEEKLY));
        monthlyRadioBtn.addActionListener(e -> showPattern(MONTHLY));
        yearlyRadioBtn.addActionListener(e -> showPattern(YEARLY));

        setLayout(new GridBagLayout());
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        // First row: the start date, then the two end choices with their count field and end date.
        helper.insets(2, 5, 2, 5).anchorNW().add(new SBI18NLabel("PAY_INIstartDate")).add(valueDateTxt)
                .add(endAfterRadbut).add(endAfterTextbx).add(new SBI18NLabel("PAY_INIoccurrences"))
                .add(endByRadbut).add(valueDateEndTxt);
        // The card panel spans four rows and five columns beside the four pattern radios and
        // stretches across the spare width.
        helper.newRow().add(dailyRadioBtn).gridHeight(4).gridWidth(5).weightX(1).fillHoriz().add(patternCards);
        // Span, weight and fill are set back here so the remaining radios sit in single cells.
        helper.newRow().gridHeight(1).gridWidth(1).weightX(0).fillNone().add(weeklyRadioBtn);
        helper.newRow().add(monthlyRadioBtn);
        helper.newRow().add(yearlyRadioBtn);
        helper.newRow().add(new SBI18NLabel("PAY_INInonBusinessDay")).add(beforeRadioBtn).add(afterRadioBtn);
        // Called last, once every part exists, to select the first choices and fill the start
        // date.
        reset();
    }

    private static JCheckBox dayCheckbox(String key) {
        SBCheckbox checkbox = new SBCheckbox();
        checkbox.setText(Internationalizer.getInstance().retrieveValue(key));
        return checkbox;
    }

    private static void group(JRadioButton... buttons) {
        ButtonGroup group = new ButtonGroup();
        for (JRadioButton button : buttons) {
            group.add(button);
        }
    }

    /**
     * The name must be one given to patternCards.add; CardLayout ignores an unknown name and
     * leaves the current card showing.
     */
    private void showPattern(String pattern) {
        ((CardLayout) patternCards.getLayout()).show(patternCards, pattern);
    }

    /**
     * Back to the panel's first choices: starting tomorrow, no end, a daily pattern on weekdays,
     * monthly on a day, yearly on a date, and the business day after a non-business day.
     */
    public void reset() {
        // Errors are cleared first so a reset screen shows no marks left from an earlier check.
        resetErrors();
        // Tomorrow is counted in the field's time zone, because validatePanel rejects a start on
        // today in that zone.
        Calendar tomorrow = Calendar.getInstance(valueDateTxt.getTimeZone());
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        valueDateTxt.setSelectedDate(tomorrow.getTime());
        // The end-by date is cleared even though end-after is chosen, so switching to end-by
        // starts with an empty date.
        valueDateEndTxt.setSelectedDate(null);
        endAfterRadbut.setSelected(true);
        dailyRadioBtn.setSelected(true);
        // Selecting the daily radio in code fires no action event, so its card is shown here.
        showPattern(DAILY);
        everyWeekBtns.setSelected(true);
        dayRadBtns.setSelected(true);
        year1RadBtn.setSelected(true);
        afterRadioBtn.setSelected(true);
        for (SBTextField field : new SBTextField[] { endAfterTextbx, recureverytxtbx, dayTextbx, monthTextbx,
            monthTextbx2, recureveryYeartxtbx }) {
            field.setText("");
        }
        for (JCheckBox day : days()) {
            day.setSelected(false);
        }
        for (SBJComboBox combo : new SBJComboBox[] { weekcmbox, weekdaycmbox, yearcmbox, year2cmbox, year3cmbox,
            year4cmbox, year5cmbox }) {
            // The owning screen fills the combos after construction, so the reset in the
            // constructor finds them empty. JComboBox.setSelectedIndex(0) throws on an empty
            // combo, hence the count check.
            if (combo.getItemCount() > 0) {
                combo.setSelectedIndex(0);
            }
        }
    }

    private JCheckBox[] days() {
        return new JCheckBox[] { mondayCheckbox, tuesdayCheckbox, wednesDayCheckbox, thursDayCheckbox, fridayCheckbox,
            satdayCheckbox, sundayCheckbox };
    }

    private void resetErrors() {
        // The day check boxes are not listed here; a missing day is reported only as a message,
        // with no field mark.
        for (SBTextField field : new SBTextField[] { valueDateTxt, valueDateEndTxt, endAfterTextbx, recureverytxtbx,
            dayTextbx, monthTextbx, monthTextbx2, recureveryYeartxtbx }) {
            field.resetError();
        }
    }

    /**
     * Adds the panel's errors to the list and gives it back: the start day must be given, after
     * today and not after the threshold date (where there is one); an end date must come after the
     * start day, and the numbers of the end and of the pattern chosen must be whole numbers in
     * their ranges; a weekly pattern needs a day of the week.
     */
    public ArrayList<SBMessage> validatePanel(ArrayList<SBMessage> errorMessages, Date thresholdDate) {
        // Marks from an earlier check are cleared, so only the present errors stay marked.
        // Messages are only ever added to the caller's list, never removed.
        resetErrors();
        // Today and the threshold's day are both taken in the start field's zone, so a threshold
        // instant is compared as that zone's calendar day.
        ZoneId zone = valueDateTxt.getTimeZone().toZoneId();
        LocalDate start = date(valueDateTxt, "PAY_INIstartDate", errorMessages);
        // A start equal to today counts as past: with today the 10th, a start on the 10th fails
        // and one on the 11th passes.
        if (start != null && !start.isAfter(LocalDate.now(zone))) {
            error(valueDateTxt, errorMessages, "PAY_ERRvalueDateOccursInThePast");
        } else if (start != null && thresholdDate != null
                && start.isAfter(thresholdDate.toInstant().atZone(zone).toLocalDate())) {
            // Reached only when the start is valid and later than today. A start on the
            // threshold's own day passes and the day after fails. The threshold is formatted with
            // the date field's pattern and zone for the message.
            SimpleDateFormat format = new SimpleDateFormat(SBDateFormattedField.PATTERN);
            format.setTimeZone(valueDateTxt.getTimeZone());
            error(valueDateTxt, errorMessages, "PAY_ERRstartDateAfterThresholdDate", format.format(thresholdDate));
        }
        // Only the chosen end is checked: the end date for end-by, otherwise the occurrence count.
        if (endByRadbut.isSelected()) {
            LocalDate end = date(valueDateEndTxt, "PAY_INIendBy", errorMessages);
            // The end must be strictly after the start, so an end on the start day is an error.
            // The check is skipped when either date is missing or invalid, since each already has
            // its own error.
            if (start != null && end != null && !end.isAfter(start)) {
                error(valueDateEndTxt, errorMessages, "PAY_ERRendDateNotAfterStartDate");
            }
        } else {
            number(endAfterTextbx, "PAY_INIoccurrences", 999, errorMessages);
        }
        // Patterns are checked one at a time; daily needs nothing more, since its two choices are
        // exclusive radios.
        if (weeklyRadioBtn.isSelected()) {
            number(recureverytxtbx, "PAY_INIweeks", 99, errorMessages);
            boolean anyDay = false;
            for (JCheckBox day : days()) {
                // |= stays true once any day is ticked.
                anyDay |= day.isSelected();
            }
            if (!anyDay) {
                // This message has no field to mark, so it goes straight into the list.
                errorMessages.add(new SBMessage(SBMessage.ERROR, "PAY_ERRselectRecurrenceDay"));
            }
        } else if (monthlyRadioBtn.isSelected() && dayRadBtns.isSelected()) {
            // Monthly on a day: the day must be 1 to 31 and the month count 1 to 99.
            number(dayTextbx, "PAY_INIday", 31, errorMessages);
            number(monthTextbx, "PAY_INImonths", 99, errorMessages);
        } else if (monthlyRadioBtn.isSelected()) {
            // Monthly on "the": only the month count is typed; the week and weekday come from the
            // combos.
            number(monthTextbx2, "PAY_INImonths", 99, errorMessages);
        } else if (yearlyRadioBtn.isSelected()) {
            // Yearly: only the year count is a typed field.
            number(recureveryYeartxtbx, "PAY_INIyears", 99, errorMessages);
        }
        return errorMessages;
    }

    /** The day in the field; null, with its error added, where none or no valid one is given. */
    private static LocalDate date(SBDateFormattedField field, String labelKey, ArrayList<SBMessage> errorMessages) {
        // An empty field gets the mandatory message with the field's label, and nothing more is
        // checked.
        if (field.checkIfNull()) {
            error(field, errorMessages, MANDATORY, label(labelKey));
            return null;
        }
        // The field's own check returns a message for a date it can't accept. That message marks
        // the field and is added to the list as it is.
        SBMessage invalid = field.validateDate();
        if (invalid != null) {
            field.setInError(invalid.getKey(), invalid.getParams());
            errorMessages.add(invalid);
            return null;
        }
        // The selected day, read as a from-date, is turned into a calendar day in the field's
        // zone.
        return field.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE).toInstant()
                .atZone(field.getTimeZone().toZoneId()).toLocalDate();
    }

    private static void number(SBTextField field, String labelKey, int max, ArrayList<SBMessage> errorMessages) {
        // Surrounding spaces are trimmed, so " 12 " counts as 12.
        String text = field.getText().trim();
        if (text.isEmpty()) {
            error(field, errorMessages, MANDATORY, label(labelKey));
        } else if (!text.matches("[0-9]{1,4}") || Integer.parseInt(text) < 1 || Integer.parseInt(text) > max) {
            error(field, errorMessages, INVALID_NUMBER, label(labelKey), "1", String.valueOf(max));
        }
    }

    private static void error(SBTextField field, ArrayList<SBMessage> errorMessages, String key, String... params) {
        // The field is marked with the same key and parameters as the message that is added, so
        // the mark and the message agree.
        field.setInError(key, params);
        // The cast passes params as the varargs array itself rather than as a single element.
        errorMessages.add(new SBMessage(SBMessage.ERROR, key, (Object[]) params));
    }

    private static String label(String key) {
        // Labels are looked up when the error is made, so messages carry the label text rather
        // than its key.
        return Internationalizer.getInstance().retrieveValue(key);
    }

    /**
     * The getters below return the components themselves, so the owning screen reads and sets the
     * recurrence directly on them.
     */
    public SBDateFormattedField getValueDateTxt() {
        return valueDateTxt;
    }

    public SBDateFormattedField getValueDateEndTxt() {
        return valueDateEndTxt;
    }

    public SBI18NRadioButton getEndByRadbut() {
        return endByRadbut;
    }

    public SBTextField getEndAfterTextbx() {
        return endAfterTextbx;
    }

    public SBI18NRadioButton getDailyRadioBtn() {
        return dailyRadioBtn;
    }

    public SBI18NRadioButton getWeeklyRadioBtn() {
        return weeklyRadioBtn;
    }

    public SBI18NRadioButton getMonthlyRadioBtn() {
        return monthlyRadioBtn;
    }

    public SBI18NRadioButton getYearlyRadioBtn() {
        return yearlyRadioBtn;
    }

    public SBI18NRadioButton getEveryDayBtns() {
        return everyDayBtns;
    }

    public SBI18NRadioButton getEveryWeekBtns() {
        return everyWeekBtns;
    }

    public SBTextField getRecureverytxtbx() {
        return recureverytxtbx;
    }

    public JCheckBox getMondayCheckbox() {
        return mondayCheckbox;
    }

    public JCheckBox getTuesdayCheckbox() {
        return tuesdayCheckbox;
    }

    public JCheckBox getWednesDayCheckbox() {
        return wednesDayCheckbox;
    }

    public JCheckBox getThursDayCheckbox() {
        return thursDayCheckbox;
    }

    public JCheckBox getFridayCheckbox() {
        return fridayCheckbox;
    }

    public JCheckBox getsatdayCheckbox() {
        return satdayCheckbox;
    }

    public JCheckBox getsundayCheckbox() {
        return sundayCheckbox;
    }

    public SBI18NRadioButton getDayRadBtns() {
        return dayRadBtns;
    }

    public SBTextField getDayTextbx() {
        return dayTextbx;
    }

    public SBTextField getMonthTextbx() {
        return monthTextbx;
    }

    public SBI18NRadioButton getTheRadBtns() {
        return theRadBtns;
    }

    public SBJComboBox getWeekcmbox() {
        return weekcmbox;
    }

    public SBJComboBox getWeekdaycmbox() {
        return weekdaycmbox;
    }

    public SBTextField getMonthTextbx2() {
        return monthTextbx2;
    }

    public SBTextField getRecureveryYeartxtbx() {
        return recureveryYeartxtbx;
    }

    public SBI18NRadioButton getYear1RadBtn() {
        return year1RadBtn;
    }

    public SBJComboBox getYearcmbox() {
        return yearcmbox;
    }

    public SBJComboBox getYear2cmbox() {
        return year2cmbox;
    }

    public SBI18NRadioButton getYear2RadBtn() {
        return year2RadBtn;
    }

    public SBJComboBox getYear3cmbox() {
        return year3cmbox;
    }

    public SBJComboBox getYear4cmbox() {
        return year4cmbox;
    }

    public SBJComboBox getYear5cmbox() {
        return year5cmbox;
    }

    public SBI18NRadioButton getBeforeRadioBtn() {
        return beforeRadioBtn;
    }

    public SBI18NRadioButton getAfterRadioBtn() {
        return afterRadioBtn;
    }
}
