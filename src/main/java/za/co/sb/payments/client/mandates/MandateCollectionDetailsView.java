/*
 * Shows a mandate's collection terms as read-only labels, each shown under its own text key, three
 * to a row in five rows. The labels are created empty together with the view. A caller fills them
 * through the getters, and the view never reads or changes their text itself. field, imported from
 * MandateCreditorDetailsView, places a single label, and amount places a value label with its
 * currency label beside it.
 */
package za.co.sb.payments.client.mandates;

import static za.co.sb.payments.client.mandates.MandateCreditorDetailsView.field;

import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.StateAwareField;
import za.co.sb.core.client.components.label.SBLabel;

/**
 * The collection tab of a mandate's details: the occurrence and first collection, the debit value
 * type, frequency and day, the amounts with their currencies, and how the amounts are revised.
 */
public class MandateCollectionDetailsView extends SBPanel {

    private static final long serialVersionUID = 1L;

    /**
     * All labels are final and created where they are declared, so the constructor can place them,
     * and each getter returns the very label that is on screen.
     */
    private final SBLabel occuranceL = new SBLabel();
    private final SBLabel initialCollDateL = new SBLabel();
    private final SBLabel initialCollAmtL = new SBLabel();
    private final SBLabel initialCollectionCurrencyL = new SBLabel();
    private final SBLabel debitValueL = new SBLabel();
    private final SBLabel frequencyL = new SBLabel();
    private final SBLabel collectionDayL = new SBLabel();
    private final SBLabel collectionAmountL = new SBLabel();
    private final SBLabel collectionCurrL = new SBLabel();
    private final SBLabel maxCollAmtL = new SBLabel();
    private final SBLabel maxColCurrencyL = new SBLabel();
    private final SBLabel collectionDayAdjusmntL = new SBLabel();
    private final SBLabel adjustmentCategoryL = new SBLabel();
    private final SBLabel adjustmentRateL = new SBLabel();
    private final SBLabel adjustmentAmtL = new SBLabel();
    private final SBLabel adjustmentCurrencyL = new SBLabel();
    private final SBLabel commencementDateL = new SBLabel();

    public MandateCollectionDetailsView() {
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        // weightX, the north-west anchor and the 5-pixel insets are set once before the first
        // field and then serve every row. weightY(1) is set only before the last row, so that row
        // takes the spare height and the rows above stay packed at the top of the panel.
        helper.weightX(1).anchorNW().insets(5, 5, 5, 5)
                .add(field("occurrence", occuranceL, "INIoccurence"))
                .add(field("firstCollectionDate", initialCollDateL, "INIinitialCollectionDate"))
                .add(amount("firstCollectionAmount", initialCollAmtL, initialCollectionCurrencyL,
                        "INIinitialCollectionAmount"))
                .newRow()
                .add(field("debitValueType", debitValueL, "INIdebitValueType"))
                .add(field("frequency", frequencyL, "INIfrequency"))
                .add(field("collectionDay", collectionDayL, "INIcollectionDay"))
                .newRow()
                .add(amount("collectionAmount", collectionAmountL, collectionCurrL, "INIcollectionAmount"))
                .add(amount("maximumCollectionAmount", maxCollAmtL, maxColCurrencyL, "INImaximumCollectionAmount"))
                .add(field("collectionDayAdjustment", collectionDayAdjusmntL, "INIcollectionDayAdjustment"))
                .newRow()
                .add(field("adjustmentCategory", adjustmentCategoryL, "INIadjustmentCategory"))
                .add(field("adjustmentRate", adjustmentRateL, "INIadjustmentRate"))
                .add(amount("adjustmentAmount", adjustmentAmtL, adjustmentCurrencyL, "INIadjustmentAmount"))
                .newRow()
                .weightY(1)
                .add(field("revisionCommencementDate", commencementDateL, "INIrevisionCommencementDate"));
    }

    /** An amount with its currency beside it, under its label. */
    private static StateAwareField amount(String name, SBLabel value, SBLabel currency, String labelKey) {
        // Value and currency sit together in their own small panel, so the pair fills one grid
        // cell under one label.
        SBPanel panel = new SBPanel();
        // With a single component, Java resolves this call to MandateConstants' single-component
        // overload. That overload fixes the preferred and minimum size at width 120 and leaves the
        // maximum size unset.
        MandateConstants.setSizeForComponents(120, value);
        // The insets are set between the two adds, so only the currency gets a 5-pixel gap on its
        // left.
        new FluentGridBagHelper(panel).add(value).insets(0, 5, 0, 0).add(currency);
        return new StateAwareField(name, panel, false, FillBehavior.NONE, labelKey);
    }

    /**
     * These getters hand out the on-screen labels themselves, so a caller that sets a label's text
     * changes the view at once.
     */
    public SBLabel getOccuranceL() {
        return occuranceL;
    }

    public SBLabel getInitialCollDateL() {
        return initialCollDateL;
    }

    public SBLabel getInitialCollAmtL() {
        return initialCollAmtL;
    }

    public SBLabel getInitialCollectionCurrencyL() {
        return initialCollectionCurrencyL;
    }

    public SBLabel getDebitValueL() {
        return debitValueL;
    }

    public SBLabel getFrequencyL() {
        return frequencyL;
    }

    public SBLabel getCollectionDayL() {
        return collectionDayL;
    }

    public SBLabel getCollectionAmountL() {
        return collectionAmountL;
    }

    public SBLabel getCollectionCurrL() {
        return collectionCurrL;
    }

    public SBLabel getMaxCollAmtL() {
        return maxCollAmtL;
    }

    public SBLabel getMaxColCurrencyL() {
        return maxColCurrencyL;
    }

    public SBLabel getCollectionDayAdjusmntL() {
        return collectionDayAdjusmntL;
    }

    public SBLabel getAdjustmentCategoryL() {
        return adjustmentCategoryL;
    }

    public SBLabel getAdjustmentRateL() {
        return adjustmentRateL;
    }

    public SBLabel getAdjustmentAmtL() {
        return adjustmentAmtL;
    }

    public SBLabel getAdjustmentCurrencyL() {
        return adjustmentCurrencyL;
    }

    public SBLabel getCommencementDateL() {
        return commencementDateL;
    }
}
