/*
 * Holds the code-to-text tables of the mandate screens, plus helpers that move between those
 * tables and Swing combos. Each table is an insertion-ordered, read-only map from a code to the
 * internationalized text shown for it. setMapInCombobox fills a combo with a table's texts, and
 * getValueFromCombobox maps the selected text back to its code. All texts are looked up once, when
 * the class loads, and static fields are set in declaration order. Day arithmetic and date
 * formatting use the server time zone, not the zone of the client machine.
 */
package za.co.sb.payments.client.mandates;

import java.awt.Dimension;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
/**
 * Constants and helpers of the mandate screens: the "all" choice of their filters and the sizes
 * of their fields.
 */

public final class MandateConstants {

    /** The text of the filter choice that filters nothing. */
    public static final String INI_ALL = Internationalizer.getInstance().retrieveValue("INIall");

    /**
     * The two setSizeForComponents overloads read separate height constants, FIELD_HEIGHT and
     * HEIGHT, so changing one affects only that overload.
     */
    private static final int FIELD_HEIGHT = 22;

    private MandateConstants() {
    }

    /** Fixes each component at the width given and the field height. */
    public static void setSizeForComponents(int width, JComponent... components) {
        Dimension size = new Dimension(width, FIELD_HEIGHT);
        for (JComponent component : components) {
            component.setPreferredSize(size);
            component.setMinimumSize(size);
            component.setMaximumSize(size);
        }
    }

    /**
     * These are declared above the tables that use them because static fields are set in textual
     * order. Declared after those tables, they would still be null when the tables are built.
     */
    public static final String INI_SELECT = text("INIselect");
    public static final String INI_REALTIME = text("INIrealTime");
    public static final String INI_PREAUTH = text("INIpreAuthenticated");
    public static final String INI_FIXED = text("INIfixed");
    public static final String INI_VARIABLE = text("INIvariable");
    public static final String INI_ONCEOFF = text("INIonceOff");
    public static final String INI_QUARTERLY = text("INIquarterly");
    public static final String INI_BIANNUALLY = text("INIbiannually");
    public static final String INI_ANNUALLY = text("INIannually");
    public static final String INI_NEVER_REV_FREQ = text("INInever");
    public static final String INI_REPO_REV_FREQ = text("INIrepo");
    /** The currency of mandate amounts. */
    public static final String INI_ZAR = "ZAR";

    /** What a sign test (compareTo) is held against. */
    public static final int ZERO = 0;
    /** The largest collection or maximum collection amount a mandate may carry. */
    public static final BigDecimal NEW_MAXIMUM_COLLECTION_AMOUNT = new BigDecimal("999999999.99");
    /** How many times the collection amount the maximum collection amount may be. */
    public static final BigDecimal COLLECTION_AMOUNT_RATIO = new BigDecimal("1.5");

    /** A mandate date as the screens show it, e.g. 2024-06-30. */
    public static final SimpleDateFormat YYYY_MM_DD = serverFormat("yyyy-MM-dd");

    private static final int DEFAULT_WIDTH = 180;
    private static final int HEIGHT = 22;

    /**
     * In each table the codes are the keys and the texts are the values. A table with a "" key
     * carries the select text first, so a combo filled from it opens on the select entry, and
     * reading that entry back gives the code "".
     */
    private static final Map<String, String> ALL_AUTHENTICATION_TYPES = map("", INI_SELECT, "REAL TIME", INI_REALTIME,
            "SAME DAY", text("INIsameDay"), "BATCH", text("INIbatch"), "PREAUTH", INI_PREAUTH,
            "REGISTER MANDATE", text("INIregisterMandate"));
    private static final Map<String, String> CREATION_AUTHENTICATION_TYPES = map("", INI_SELECT, "REAL TIME",
            INI_REALTIME, "SAME DAY", text("INIsameDay"), "BATCH", text("INIbatch"), "PREAUTH", INI_PREAUTH);
    private static final Map<String, String> RM_AUTHENTICATION_TYPES = map("", INI_SELECT, "REGISTER MANDATE",
            text("INIregisterMandate"));
    private static final Map<String, String> DEBTOR_IDENTIFICATION_TYPES = map("", INI_SELECT, "I",
            text("INIidentityNumber"), "P", text("INIpassportNumber"));
    private static final Map<String, String> RM_DEBTOR_IDENTIFICATION_TYPES = map("", INI_SELECT, "I",
            text("INIidentityNumber"), "P", text("INIpassportNumber"), "R", text("INIregistrationNumber"));
    private static final Map<String, String> DEBTOR_ACCOUNT_TYPES = map("", INI_SELECT, "CURRENT", text("INIcurrent"),
            "SAVINGS", text("INIsavings"), "TRANSMISSION", text("INItransmission"));
    /**
     * These two tables have no select entry, so a combo filled from either of them always holds a
     * real choice, and the yes text comes first.
     */
    private static final Map<String, String> TRACKING_REQUIRED = map("T", text("INIyes"), "F", text("INIno"));
    private static final Map<String, String> COLLECTION_DAY_ADJUSTMENT = map("Y", text("INIyes"), "N", text("INIno"));
    private static final Map<String, String> OCCURRENCES = map("", INI_SELECT, "OOFF", INI_ONCEOFF, "RCUR",
            text("INIrecurring"));
    private static final Map<String, String> DEBIT_VALUE_TYPES = map("", INI_SELECT, "FIXED", INI_FIXED, "VARIABLE",
            INI_VARIABLE, "USAGE BASED", text("INIusageBased"));
    private static final Map<String, String> FREQUENCIES = map("", INI_SELECT, "WEEK", text("INIweekly"), "FRTN",
            text("INIfortnightly"), "MNTH", text("INImonthly"), "QURT", INI_QUARTERLY, "MIAN", text("INIsemiAnnually"),
            "YEAR", INI_ANNUALLY, "ADHO", text("INIadhoc"));
    private static final Map<String, String> ADJUSTMENT_CATEGORIES = map("", INI_SELECT, "N", INI_NEVER_REV_FREQ, "Q",
            INI_QUARTERLY, "B", INI_BIANNUALLY, "A", INI_ANNUALLY, "R", INI_REPO_REV_FREQ);
    private static final Map<String, String> AMENDMENT_REASONS_ACTIVE = map("", INI_SELECT, "MD16",
            text("INIamendedOnDebtorRequest"), "MD17", text("INIamendedOnCreditorRequest"), "MD18",
            text("INIamendedDebtorBankDetails"));
    /**
     * This table, unlike the one for active mandates, has no select entry, so a text that matches
     * none of its codes reads back as "".
     */
    private static final Map<String, String> AMENDMENT_REASONS = map("MD16", text("INIamendedOnDebtorRequest"), "MD17",
            text("INIamendedOnCreditorRequest"), "MD18", text("INIamendedDebtorBankDetails"), "MD19",
            text("INIsuspendedMandateAmended"), "MD20", text("INIsuspendedMandateUnchanged"), "MD21",
            text("INIregisteredMandateUpgraded"), "MD22", text("INIregisteredMandateUpgradedAndAmended"));
    private static final Map<String, String> CANCELLATION_REASONS = map("CR01", text("INIcancelledOnCreditorRequest"),
            "DR01", text("INIcancelledOnDebtorRequest"), "BK01", text("INIcancelledByDebtorBank"));
    private static final Map<String, String> SUSPENSION_REASONS = map("SP01", text("INIsuspendedOnDebtorRequest"),
            "SP02", text("INIsuspendedByDebtorBank"));
    private static final Map<String, String> REQUEST_TYPES = map("I", text("INIinitiation"), "A", text("INIamendment"),
            "C", text("INIcancellation"));
    private static final Map<String, String> ORIGINATION_TYPES = map("0226", text("PAY_INIoriginationAmendment"),
            "0227", text("PAY_INIoriginationAuthenticated"), "0228", text("PAY_INIoriginationPreAuthenticated"),
            "0229", text("PAY_INIoriginationMobileOnMandate"), "0230", text("PAY_INIoriginationMobileOnRecord"),
            "0997", text("PAY_INIoriginationRegistered"));
    private static final Map<String, String> MANDATE_STATUSES = map("ACTV", text("INIactive"), "SUSP",
            text("INIsuspended"), "CNCL", text("INIcancelled"));
    /**
     * REJ and RJCT share one text, so looking up a code by that text with getValueFromCombobox
     * always returns REJ, the first in order.
     */
    private static final Map<String, String> INSTRUCTION_STATUSES = map("ACI", text("INIawaitingCustomerAudit"), "ACA",
            text("INIawaitingCustomerAuthorise"), "ACR", text("INIawaitingCustomerRepair"), "PEN",
            text("INIpendingFeedback"), "SAV", text("INIdraft"), "PR", text("INIprocessing"), "NRSP",
            text("ININoResponse"), "ACTC", text("INIsentToDebtor"), "REJ", text("INIrejected"), "ACC",
            text("INIaccepted"), "RJCT", text("INIrejected"));
    private static final Map<String, String> WEEK_DAYS = map("", INI_SELECT, "01", text("INImonday"), "02",
            text("INItuesday"), "03", text("INIwednesday"), "04", text("INIthursday"), "05", text("INIfriday"), "06",
            text("INIsaturday"), "07", text("INIsunday"));
    private static final Map<String, String> MONTH_DAYS = monthDays();

    public static Map<String, String> getAllAuthenticationTypeMap() {
        return ALL_AUTHENTICATION_TYPES;
    }

    /** The authentication types a new or authorised mandate may take. */
    public static Map<String, String> getCreationAuthenticationTypeMap() {
        return CREATION_AUTHENTICATION_TYPES;
    }

    /** The authentication type of a registered mandate. */
    public static Map<String, String> getRMAuthenticationTypeMap() {
        return RM_AUTHENTICATION_TYPES;
    }

    public static Map<String, String> getDebtorIdentificationTypeMap() {
        return DEBTOR_IDENTIFICATION_TYPES;
    }

    /** The debtor identification types of a registered mandate: those of any mandate and R. */
    public static Map<String, String> getRMDebtorIdentificationTypeMap() {
        return RM_DEBTOR_IDENTIFICATION_TYPES;
    }

    public static Map<String, String> getDebtorAccountTypeMap() {
        return DEBTOR_ACCOUNT_TYPES;
    }

    public static Map<String, String> getTrackingRequiredMap() {
        return TRACKING_REQUIRED;
    }

    public static Map<String, String> getCollectionDayAdjMap() {
        return COLLECTION_DAY_ADJUSTMENT;
    }

    public static Map<String, String> getOccurenceMap() {
        return OCCURRENCES;
    }

    public static Map<String, String> getDebitValueTypeMap() {
        return DEBIT_VALUE_TYPES;
    }

    public static Map<String, String> getFrequencyMap() {
        return FREQUENCIES;
    }

    public static Map<String, String> getAdjustmentCategoryMap() {
        return ADJUSTMENT_CATEGORIES;
    }

    /** The reasons a user may give for amending an active mandate. */
    public static Map<String, String> getAmendmentReasonMapForActiveMandate() {
        return AMENDMENT_REASONS_ACTIVE;
    }

    /** Every amendment reason, also those the client sets itself for suspended and registered mandates. */
    public static Map<String, String> getAmendmentReasonMap() {
        return AMENDMENT_REASONS;
    }

    public static Map<String, String> getCancellationReasonMap() {
        return CANCELLATION_REASONS;
    }

    public static Map<String, String> getSuspensionReasonMap() {
        return SUSPENSION_REASONS;
    }

    /** The request an instruction makes, by its action code. */
    public static Map<String, String> getRequestTypeMap() {
        return REQUEST_TYPES;
    }

    /** The statuses of a mandate. */
    public static Map<String, String> getMandateStatusMap() {
        return MANDATE_STATUSES;
    }

    /** The statuses of mandates and of mandate instructions. */
    public static Map<String, String> getStatusMap() {
        // Builds a fresh, modifiable map on each call, with the mandate statuses first. The two
        // tables share no code, so the result holds 3 + 11 = 14 entries.
        Map<String, String> all = new LinkedHashMap<>(MANDATE_STATUSES);
        all.putAll(INSTRUCTION_STATUSES);
        return all;
    }

    /** The text of a mandate instruction's status, or of a mandate's; null for a code it does not know. */
    public static String getStatusForSelectedMandateInstruction(String status) {
        // The instruction table is checked first, so a code in both tables would show its
        // instruction text. For example, SUSP misses the instruction table and gives the mandate's
        // suspended text. A null status misses both tables and yields null.
        return INSTRUCTION_STATUSES.containsKey(status) ? INSTRUCTION_STATUSES.get(status) : MANDATE_STATUSES.get(status);
    }

    /** The text of the debtor authentication code that tells how a mandate originated; null for none. */
    public static String getOriginationTypeDescription(String debtorAuthenticationCode) {
        return ORIGINATION_TYPES.get(debtorAuthenticationCode);
    }

    /**
     * The collection days of a frequency, by the frequency's text: the days of the week for weekly
     * and fortnightly collections, the days of the month for the others; empty for no frequency.
     */
    public static Map<String, String> getCollectionDayMapForFrequency(String frequency) {
        // The select text is itself a value of FREQUENCIES, so it needs its own test to give the
        // empty map; containsValue turns away any other unknown text.
        if (frequency == null || INI_SELECT.equals(frequency) || !FREQUENCIES.containsValue(frequency)) {
            return Collections.emptyMap();
        }
        // The comparison is on texts, so the caller passes the combo's text and not a code. The
        // text of FRTN gives WEEK_DAYS, with codes 01 to 07; the text of MNTH gives MONTH_DAYS,
        // with codes 01 to 31. Both maps begin with the select entry.
        if (frequency.equals(FREQUENCIES.get("WEEK")) || frequency.equals(FREQUENCIES.get("FRTN"))) {
            return WEEK_DAYS;
        }
        return MONTH_DAYS;
    }

    /** Adds the map's texts to the combo, in order. */
    public static void setMapInCombobox(JComboBox<Object> combo, Map<String, String> map) {
        // The texts are added after any items the combo already holds, in the map's order; the
        // combo is not cleared first.
        for (String value : map.values()) {
            combo.addItem(value);
        }
    }

    /** The text of the combo's selected item; null when none is selected. */
    public static String getValueFromCombobox(JComboBox<?> combo) {
        Object selected = combo.getSelectedItem();
        // Uses the selected item's toString, so an item that is not a String reads back as that
        // text.
        return selected == null ? null : selected.toString();
    }

    /** The code whose text the combo has selected; "" when none or no code of the map has that text. */
    public static String getValueFromCombobox(Map<String, String> map, JComboBox<?> combo) {
        String selected = getValueFromCombobox(combo);
        if (selected != null) {
            // A linear scan that ignores case and returns the first match. Selecting the select
            // entry gives its code "", the same result as no selection or an unknown text, so a
            // caller cannot tell those cases apart.
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (selected.equalsIgnoreCase(e.getValue())) {
                    return e.getKey();
                }
            }
        }
        return "";
    }

    /** The text of the combo's selected item; "" for none or the select entry. */
    public static String getValueFromComboboxForSelect(JComboBox<?> combo) {
        String selected = getValueFromCombobox(combo);
        // The select text is matched ignoring case, as in the code lookup above.
        return selected == null || INI_SELECT.equalsIgnoreCase(selected) ? "" : selected;
    }

    /** The value as text: "" for none, an amount in plain digits (150.00). */
    public static String getStringInObject(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof BigDecimal) {
            // toPlainString avoids exponent notation: an amount parsed from 1E+3 gives 1000 here,
            // where toString would give 1E+3.
            return ((BigDecimal) value).toPlainString();
        }
        return value.toString();
    }

    /** The amount the text gives; null for a blank text. */
    public static BigDecimal getAmountInBigDecimalDataType(String text) throws TanzaniteBusinessException {
        // A blank text yields null rather than an error, so a caller must treat an empty field as
        // no amount.
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            // Surrounding spaces are dropped and the scale is kept as typed, with no rounding: "
            // 150.5 " gives 150.5. A negative text such as -5 also parses.
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            // A text that is not a plain decimal number, such as 1,000 or 12a, ends in the
            // ERRinvalidAmount business exception, with the parse error kept as its cause.
            throw new TanzaniteBusinessException("ERRinvalidAmount", e);
        }
    }

    /** The last moment of yesterday; a date before it is in the past. */
    public static Date getYesterdayEndDateTime() throws TanzaniteBusinessException {
        Calendar day = startOfToday();
        // Midnight today minus one millisecond gives 23:59:59.999 of the day before, in the server
        // time zone.
        day.add(Calendar.MILLISECOND, -1);
        return day.getTime();
    }

    /** True when the date falls on today. */
    public static boolean isDateEqual(Date date) {
        Calendar day = serverCalendar();
        // Calendar.setTime needs a date, so a null date fails here with a NullPointerException.
        day.setTime(date);
        Calendar today = startOfToday();
        // Only the year and the day of the year are compared, in the server time zone, so the time
        // of day never matters; 23:30 server time today gives true.
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The day a mandate's amounts are first revised: a quarter, half a year or a year (as the
     * adjustment category's text names) after the mandate's initiation date.
     */
    public static Date getRevisionCommencementDate(Date initiationDate, String adjustmentCategory)
            throws TanzaniteBusinessException {
        if (initiationDate == null) {
            throw new TanzaniteBusinessException("ERRinvalidDateForm");
        }
        int months;
        // The category is matched by its text, not by its code. The never and repo texts, the
        // select text and anything else fall through to the ERRinvalidAdjustmentCategory
        // exception.
        if (INI_QUARTERLY.equals(adjustmentCategory)) {
            months = 3;
        } else if (INI_BIANNUALLY.equals(adjustmentCategory)) {
            months = 6;
        } else if (INI_ANNUALLY.equals(adjustmentCategory)) {
            months = 12;
        } else {
            throw new TanzaniteBusinessException("ERRinvalidAdjustmentCategory");
        }
        Calendar day = serverCalendar();
        day.setTime(initiationDate);
        // Calendar.add clamps the day to the length of the target month. A mandate initiated on
        // the 31st with quarterly revision lands three months on, on the 30th when that month has
        // only 30 days.
        day.add(Calendar.MONTH, months);
        return day.getTime();
    }

    /** Gives the component the screens' usual field size. */
    public static void setSizeForComponents(JComponent component) {
        // Goes through the overload below, so only the preferred and minimum size become
        // DEFAULT_WIDTH by HEIGHT.
        setSizeForComponents(DEFAULT_WIDTH, component);
    }

    /** Gives the component the width given at the screens' usual field height. */
    public static void setSizeForComponents(int width, JComponent component) {
        Dimension size = new Dimension(width, HEIGHT);
        // The maximum size is left as the component gives it, so a layout that stretches
        // components can still widen this one.
        component.setPreferredSize(size);
        component.setMinimumSize(size);
    }

    private static Calendar serverCalendar() {
        // Every day computation in this class goes through this calendar, so all of them follow
        // the server time zone.
        return Calendar.getInstance(DateConverter2.getTimeZone(SBTimeZones.SERVER));
    }

    private static Calendar startOfToday() {
        Calendar day = serverCalendar();
        // Zeroing the hour, minute, second and millisecond fields gives midnight at the start of
        // today in the server time zone.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private static SimpleDateFormat serverFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
        return format;
    }

    private static String text(String key) {
        // Called only while static fields are being set, so each text is looked up once per key,
        // when the class loads.
        return Internationalizer.getInstance().retrieveValue(key);
    }

    private static Map<String, String> map(String... codesAndTexts) {
        Map<String, String> map = new LinkedHashMap<>();
        // Takes the arguments as code, text pairs. An odd count fails on the last code with an
        // index error while the class loads. A repeated code keeps its first position and takes
        // the later text.
        for (int i = 0; i < codesAndTexts.length; i += 2) {
            map.put(codesAndTexts[i], codesAndTexts[i + 1]);
        }
        // A read-only view, so a caller's put on any table throws UnsupportedOperationException.
        return Collections.unmodifiableMap(map);
    }

    private static Map<String, String> monthDays() {
        Map<String, String> days = new LinkedHashMap<>();
        days.put("", INI_SELECT);
        for (int day = 1; day <= 31; day++) {
            // Codes are padded to two digits and texts are not: day 7 becomes code 07 with text 7.
            days.put(String.format("%02d", day), String.valueOf(day));
        }
        return Collections.unmodifiableMap(days);
    }

    /**
     * Declared last and filled by the static block below, which runs after every field above it.
     * Its texts are fixed English and are not looked up through the internationalizer.
     */
    private static final Map<String, String> DEBIT_SEQUENCES = new LinkedHashMap<>();

    static {
        DEBIT_SEQUENCES.put("FRST", "First");
        DEBIT_SEQUENCES.put("OOFF", "Once-Off");
        DEBIT_SEQUENCES.put("RCUR", "Recurring");
        DEBIT_SEQUENCES.put("RPRE", "Represented");
        DEBIT_SEQUENCES.put("FNAL", "Final");
    }

    /** The description of each debit sequence type code. */
    public static Map<String, String> getDebitSequenceMap() {
        // Wraps the backing map on each call, so callers cannot change it, while the view they get
        // still shows that map.
        return Collections.unmodifiableMap(DEBIT_SEQUENCES);
    }
}
