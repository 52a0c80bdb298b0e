/*
 * Edits the values of a payment's customer pay codes in one of two modes, chosen by whether
 * setTransactionPayCodeValues gave a map. Without a map, the instrument's own codes are shown with
 * the instruction values. With one, the codes of all the instrument's transaction types are shown
 * with the values stored for selectedRow. The setters must run before fetchInitializationData and
 * setInitializationDataOnScreen: the fetch sends paymentTypeKey, and the layout reads instrument,
 * the values and selectedRow. Each code shown gets a text field in fields and its condition in
 * mandatory, both keyed by pay code key; validateScreen reads them on Save, and the getUpdated
 * methods turn the fields back into value lists.
 */
package za.co.sb.payments.client.instructions.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.instructionservice.to.InstrTransTypeCustPayCodevaluesTO;
import za.co.sb.payments.instructionservice.to.InstructionCustomerPayCodeValueTO;
import za.co.sb.payments.instructionservice.to.InstrumentCusPayCodeValuesTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.PaymentCreateInitializationTO;
import za.co.sb.payments.instructionservice.to.PaymentTypeTO;
import za.co.sb.payments.instructionservice.to.TransactionPayCodeValueTO;

/**
 * The values of the customer's pay codes a payment carries: those of its instrument, or, for one
 * payment row, those of the instrument's transaction types. The codes and whether each is
 * mandatory come from what the payment type's payments are set up with
 * (FetchDataForCreatePaymentInitialization).
 */
public class PayCodesPopup extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Sent with the fetch, which returns the pay code set-up for this payment type.
     */
    private Long paymentTypeKey;
    private InstrumentTO instrument;
    /**
     * Read only in instruction mode, when transactionValues is null; it must then be non-null, or
     * the loop over it throws.
     */
    private List<InstructionCustomerPayCodeValueTO> instructionValues;
    /**
     * Pay code values per payment row index; null selects instruction mode. The map is the
     * caller's own: getUpdatedInstrTransPayCodeValues writes the edited row into it and returns
     * the same map.
     */
    private HashMap<Integer, List<TransactionPayCodeValueTO>> transactionValues;
    /**
     * Row whose values are prefilled and later replaced in transaction mode; defaults to 0 when
     * never set.
     */
    private int selectedRow;
    /**
     * Insertion-ordered, so the updated value lists follow the on-screen order of the fields;
     * holds one field per pay code key.
     */
    private final Map<Long, SBTextField> fields = new LinkedHashMap<Long, SBTextField>();
    /**
     * Condition text of each shown code, compared in validateScreen with the localized mandatory
     * text.
     */
    private final Map<Long, String> mandatory = new HashMap<Long, String>();

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
        // The "Save" action is the one validateScreen checks; "Cancel" passes validation
        // unchecked.
        buttons.add(new SBNavButton("Save", "INIsave"));
        buttons.add(new SBNavButton("Cancel", "INIcancel"));
        add(buttons, BorderLayout.SOUTH);
    }

    @Override
    public Object fetchInitializationData() {
        PaymentTypeTO type = new PaymentTypeTO();
        type.setPaymentTypeKey(paymentTypeKey);
        // The cast in setInitializationDataOnScreen expects this result to be a
        // PaymentCreateInitializationTO.
        return FlowFactory.getInstance().getFlowController().getTO("FetchDataForCreatePaymentInitialization", type);
    }

    /** A field for each pay code, holding the value already given. */
    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        PaymentCreateInitializationTO init = (PaymentCreateInitializationTO) dataFromFetch;
        // Existing value per pay code key, used only to prefill the fields; a code with no entry
        // gets a null text.
        Map<Long, String> given = new HashMap<Long, String>();
        SBPanel codes = new SBPanel();
        FluentGridBagHelper grid = new FluentGridBagHelper(codes).insets(2, 5, 2, 5).anchorNW();
        if (transactionValues == null) {
            for (InstructionCustomerPayCodeValueTO value : instructionValues) {
                given.put(value.getCustomerPayCodeKey(), value.getValue());
            }
            for (InstrumentCusPayCodeValuesTO code : init.getInstrCustPayCodeValuesListTO().getInstrumentCusPayCodeValuesTO()) {
                // Only set-up codes of this instrument are shown. equals is called on the
                // instrument's ID, so a code whose instrument key is null is skipped.
                if (instrument.getInstrumentID().equals(code.getInstrumentKey())) {
                    add(grid, Long.valueOf(code.getCustomerPayCodeKey()), code.getPayCodeName(), code.getCondition(), given);
                }
            }
        } else {
            // A row with no stored values yet, e.g. selectedRow 2 when the map holds only row 0,
            // reads as an empty list, so every field starts blank.
            for (TransactionPayCodeValueTO value : transactionValues.get(selectedRow) == null ? new ArrayList<TransactionPayCodeValueTO>()
                    : transactionValues.get(selectedRow)) {
                given.put(value.getCustomerPayCodeKey(), value.getValue());
            }
            for (InstrTransTypeCustPayCodevaluesTO code : init.getInstrTransCustPayCodeValuesListTO().getInstrTransCusPayCodeValuesTO()) {
                for (InstrumentTransactionTypeTO type : instrument.getInstrumentTransactionTypeTOs()) {
                    // A code is shown when its transaction type belongs to the instrument. The
                    // fields check keeps one field per key when the same code is set up on several
                    // of the instrument's types, and the first match supplies the name and
                    // condition.
                    if (type.getInstrumentTransactionTypeKey().equals(code.getInstrumentTransactionTypeKey())
                            && !fields.containsKey(Long.valueOf(code.getCustomerPayCodeKey()))) {
                        add(grid, Long.valueOf(code.getCustomerPayCodeKey()), code.getPayCodeName(), code.getCondition(), given);
                    }
                }
            }
        }
        // The code grid fills the centre, above the button row placed at layout.
        add(codes, BorderLayout.CENTER);
    }

    /**
     * Builds one labelled field on its own grid row, prefilled from given. It records the field
     * and the condition under the same key, so fields and mandatory stay aligned for
     * validateScreen.
     */
    private void add(FluentGridBagHelper grid, Long key, String name, String condition, Map<Long, String> given) {
        // Component name per key, e.g. key 12 gives "txtPayCode12".
        SBTextField field = new SBTextField("txtPayCode" + key);
        field.setText(given.get(key));
        fields.put(key, field);
        mandatory.put(key, condition);
        grid.add(new SBLabel(name)).add(field).newRow();
    }

    /** A mandatory pay code needs its value. */
    @Override
    public boolean validateScreen(String action) {
        for (Map.Entry<Long, SBTextField> field : fields.entrySet()) {
            // Only Save is checked, and the first blank mandatory field ends the loop with one
            // error. Text is trimmed, so spaces alone count as blank. The comparison is
            // case-insensitive, and a null condition never matches, so such a code is never
            // mandatory.
            if ("Save".equals(action) && field.getValue().getText().trim().isEmpty()
                    && Internationalizer.getInstance().retrieveValue("PAY_INImandatory").equalsIgnoreCase(mandatory.get(field.getKey()))) {
                setMessage(new SBMessage(SBMessage.ERROR, "ERRmandatoryPaycodeField"));
                return false;
            }
        }
        return true;
    }

    public void setPaymentTypeKey(Long paymentTypeKey) {
        this.paymentTypeKey = paymentTypeKey;
    }

    public void setInstrument(InstrumentTO instrument) {
        this.instrument = instrument;
    }

    public void setSelectedRow(int selectedRow) {
        this.selectedRow = selectedRow;
    }

    public void setInstructionPayCodeValues(List<InstructionCustomerPayCodeValueTO> values) {
        this.instructionValues = values;
    }

    public void setTransactionPayCodeValues(HashMap<Integer, List<TransactionPayCodeValueTO>> values) {
        this.transactionValues = values;
    }

    /** The field of the pay code of that key. */
    public SBTextField getField(long payCodeKey) {
        // The primitive key is boxed to Long to match the map; returns null when no field was
        // built for that key.
        return fields.get(payCodeKey);
    }

    /** The instrument's pay code values given. */
    public List<InstructionCustomerPayCodeValueTO> getUpdatedInstructionPayCodeValues() {
        // One entry per field in display order; blank fields give empty strings rather than being
        // left out.
        List<InstructionCustomerPayCodeValueTO> values = new ArrayList<InstructionCustomerPayCodeValueTO>();
        for (Map.Entry<Long, SBTextField> field : fields.entrySet()) {
            InstructionCustomerPayCodeValueTO value = new InstructionCustomerPayCodeValueTO();
            value.setCustomerPayCodeKey(field.getKey());
            value.setValue(field.getValue().getText().trim());
            values.add(value);
        }
        return values;
    }

    /** The pay code values of the payment rows, those of the row given replaced by the values given. */
    public HashMap<Integer, List<TransactionPayCodeValueTO>> getUpdatedInstrTransPayCodeValues() {
        // Call only in transaction mode, since transactionValues is written. The whole list for
        // selectedRow is replaced, so stored codes that have no field are dropped from that row;
        // other rows are untouched.
        List<TransactionPayCodeValueTO> values = new ArrayList<TransactionPayCodeValueTO>();
        for (Map.Entry<Long, SBTextField> field : fields.entrySet()) {
            TransactionPayCodeValueTO value = new TransactionPayCodeValueTO();
            value.setCustomerPayCodeKey(field.getKey());
            value.setValue(field.getValue().getText().trim());
            values.add(value);
        }
        transactionValues.put(selectedRow, values);
        return transactionValues;
    }
}
